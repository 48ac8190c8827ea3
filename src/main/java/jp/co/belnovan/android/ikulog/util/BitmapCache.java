/*
 * Builds a bitmap cache as an anonymous subclass of android.support.v4.e.e, with a capacity of one
 * eighth of the VM's maximum heap in KB. It overrides b to recycle each bitmap it receives and c
 * to report a bitmap's size in KB, so the capacity and the sizes share one unit.
 */
package jp.co.belnovan.android.ikulog.util;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * 使用済みBitmapのキャッシュ。
 *
 */
public final class BitmapCache {

    // アプリ全体で使用するメモリーの上限。
    static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    // このBitmapCacheでのキャッシュの上限。
    private static final int cacheSizeKb = maxMemoryKb / 8;

    /**
     * This field is static, so each new BitmapCache replaces the cache built by earlier instances.
     */
    private static android.support.v4.e.e<String, Bitmap> cache;

    public BitmapCache() {
        cache = new android.support.v4.e.e<String, Bitmap>(cacheSizeKb) {

            /*
             * キャッシュからはずれたら明示的にrecycle()。
             */
            @Override
            protected void b(Object value) {
                Bitmap bitmap = (Bitmap) value;
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            }

            /*
             * キャッシュサイズ計算用にサイズを取得。
             */
            @Override
            protected int c(Object value) {
                int bitmapSizeKb = 0;
                Bitmap bitmap = (Bitmap) value;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                    bitmapSizeKb = bitmap.getByteCount() / 1024;
                else
                    bitmapSizeKb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                // Integer division truncates, e.g. 640000 bytes gives 625 KB but 1000 bytes gives
                // 0.
                return bitmapSizeKb;
            }
        };
    }

}
