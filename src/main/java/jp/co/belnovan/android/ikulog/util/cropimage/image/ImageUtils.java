/*
 * Loads images for cropping: reads the EXIF rotation, estimates the GPU texture limit and decodes
 * within that limit. A caller would typically pass getMaxTextureSize to decodeBitmap and turn
 * getRotationDegree into a matrix through getRotationMatrix. open serves both file URIs and
 * content URIs, so the other methods accept either.
 */
package jp.co.belnovan.android.ikulog.util.cropimage.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 切り抜き画像の表示に使う読み込み・回転の補助。
 */
public final class ImageUtils {

    /** GPU の上限が分からないときの値。 */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;

    private ImageUtils() {
    }

    private static InputStream open(final Context context, final Uri uri) throws IOException {
        // File URIs are opened by path, and other schemes go through the ContentResolver.
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** EXIF の向きから時計回りの回転角 (0/90/180/270) を返す。 */
    public static int getRotationDegree(final Context context, final Uri uri) {
        try (InputStream in = open(context, uri)) {
            // Only the three pure rotations are mapped. Flipped or transposed orientations, a
            // missing tag and any read failure all give 0.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** EGL の pbuffer の最大幅をテクスチャの上限とみなす (取れなければ 2048)。 */
    public static int getMaxTextureSize() {
        try {
            final EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            final int[] version = new int[2];
            // Fills the major version into version[0] and the minor into version[1]. If
            // initialisation fails, the default is returned.
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                return DEFAULT_MAX_TEXTURE_SIZE;
            }
            final int[] count = new int[1];
            // The first call with a null array only counts the configs. The second call fills an
            // array of that size.
            EGL14.eglGetConfigs(display, null, 0, 0, count, 0);
            final EGLConfig[] configs = new EGLConfig[count[0]];
            EGL14.eglGetConfigs(display, configs, 0, count[0], count, 0);
            int max = 0;
            final int[] value = new int[1];
            for (EGLConfig config : configs) {
                EGL14.eglGetConfigAttrib(display, config, EGL14.EGL_MAX_PBUFFER_WIDTH, value, 0);
                // Keeps the largest pbuffer width over all configs.
                max = Math.max(max, value[0]);
            }
            EGL14.eglTerminate(display);
            return max > 0 ? max : DEFAULT_MAX_TEXTURE_SIZE;
        } catch (Throwable e) {
            return DEFAULT_MAX_TEXTURE_SIZE;
        }
    }

    /** 長い辺が max 以下になるよう縮めて読み込む。 */
    public static Bitmap decodeBitmap(final Context context, final Uri uri, final int max) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is consumed by the bounds pass, so the image is reopened for the real decode.
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Halves only while the longest side stays above twice max, so the decoded bitmap is at
        // most about 2×max and keeps detail for the exact scale that follows. An 8000×6000 file
        // with max 2048 stops at sample 2, giving 4000×3000.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        final Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            // decodeStream returns null for data it cannot decode. That becomes an IOException
            // here rather than a null return.
            throw new IOException("cannot decode " + uri);
        }
        final int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= max) {
            return bitmap;
        }
        // Exact scale-down to max. Continuing the 4000×3000 example, scale 0.512 gives 2048×1536,
        // with filtering on.
        final float scale = (float) max / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** 時計回りに degree 度回す行列。 */
    public static Matrix getRotationMatrix(final int degree) {
        final Matrix matrix = new Matrix();
        // Rotation is about the origin. On Android's y-down canvas, a positive angle turns
        // clockwise.
        matrix.setRotate(degree);
        return matrix;
    }
}
