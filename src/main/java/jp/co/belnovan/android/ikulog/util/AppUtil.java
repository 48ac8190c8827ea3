/*
 * Reads app assets and arbitrary streams into UTF-8 strings and looks up the installed version
 * name. Lookup and read failures come back as null.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * アセットとアプリ情報を読むクラス。
 */
public final class AppUtil {

    private AppUtil() {
    }

    /** assets の path を UTF-8 の文字列で返す (読めなければ null)。 */
    public static String readAsset(final String path, final Context context) {
        // Try-with-resources closes the asset stream whether or not the read succeeds. An
        // IOException from opening or reading returns null.
        try (InputStream in = context.getAssets().open(path)) {
            return readUtf8(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** in を終わりまで読み、UTF-8 の文字列で返す (in は閉じない)。 */
    public static String readUtf8(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int len;
        // Reads in 8 KB chunks until read reports end of stream. Decoding happens once at the end,
        // so multi-byte characters split across chunks still come out correctly.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** versionName (取れなければ null)。 */
    public static String getVersionName(final Context context) {
        try {
            // Flags 0 asks only for the basic package info that carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
