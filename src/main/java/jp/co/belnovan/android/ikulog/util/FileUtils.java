/*
 * Static helpers for directories, file moves and copies, size queries, downsampled bitmap decoding
 * and the app's temporary and cache files. The temp URIs mark the camera, crop-output and pre-crop
 * copy stages. moveToCacheDir and clearCachedFile share the single static cachedFile, so only the
 * most recent move can be cleared.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイル・ディレクトリ・画像ファイルの操作をまとめたクラス。
 */
public final class FileUtils {

    /** moveToCacheDir で最後にキャッシュへ移したファイル (clearCachedFile が消す)。 */
    private static File cachedFile;

    private FileUtils() {
    }

    public static void ensureDirectory(final String path) {
        // mkdirs creates missing parents too. Its result is ignored, so a directory that already
        // exists is not treated as an error.
        new File(path).mkdirs();
    }

    public static boolean fileExists(final String path) {
        return new File(path).exists();
    }

    public static void deleteFileIfExists(final String path) {
        final File file = new File(path);
        // isFile skips directories and missing paths. Use removeDirectory for a tree.
        if (file.isFile()) {
            file.delete();
        }
    }

    /** ディレクトリを中身ごと削除する。 */
    public static void removeDirectory(final String path) {
        remove(new File(path));
    }

    private static void remove(final File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because File.delete cannot remove a non-empty directory.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }

    /** from を to へ移動する。to に既にあるものは置き換える。 */
    public static boolean renameFile(final String from, final String to) {
        final File source = new File(from);
        if (!source.exists()) {
            return false;
        }
        final File target = new File(to);
        // The target is cleared first, whether a file or a whole tree, so renameTo can take its
        // place. A renameTo failure returns false.
        remove(target);
        return source.renameTo(target);
    }

    public static boolean copyFile(final File from, final File to) {
        // The input stream is closed here, and copyStreamToFile closes the output stream.
        try (InputStream in = new FileInputStream(from)) {
            return copyStreamToFile(in, to);
        } catch (IOException e) {
            return false;
        }
    }

    /** in の残りを file に書く (in は閉じない)。 */
    public static boolean copyStreamToFile(final InputStream in, final File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 幅・高さとも要求サイズ以上を保つ最大の間引きで読み込む。 */
    public static Bitmap decodeSampledBitmap(final String path, final int width, final int height) {
        return decode(path, width, height, false);
    }

    /** 幅・高さとも要求サイズ以下に収まるまで間引いて読み込む。 */
    public static Bitmap decodeSmallBitmap(final String path, final int width, final int height) {
        return decode(path, width, height, true);
    }

    private static Bitmap decode(final String path, int width, int height, final boolean fit) {
        // Requests below 1 are raised to 1 so the loops compare against a positive target.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (fit) {
            // Doubles the sample until both sides fit. For a 4000×3000 file into 1000×1000, sample
            // 4 gives 1000×750.
            while (options.outWidth / sample > width || options.outHeight / sample > height) {
                sample *= 2;
            }
        } else {
            // Doubles only while the next halving still meets both sides. For the same 4000×3000
            // file and request, sample stays 2 and gives 2000×1500.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second decode uses the power-of-two sample. decodeFile returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** 保存した画像を誰からも読めるようにする。 */
    public static void resetFilePermissions(final String path) {
        final File file = new File(path);
        file.setReadable(true, false);
        // Write access stays owner-only (ownerOnly true), while read access is open to all.
        file.setWritable(true, true);
    }

    /** アプリのデータがある領域の空き容量。 */
    public static long getAvailableStorageBytes() {
        // Falls back to the system data directory when AppState.context is not set.
        final File dir = AppState.context != null ? AppState.context.getFilesDir() : Environment.getDataDirectory();
        return dir.getUsableSpace();
    }

    public static long getDirectorySize(final String path) {
        return size(new File(path));
    }

    private static long size(final File file) {
        final File[] children = file.listFiles();
        if (children == null) {
            // A plain file contributes its length, and a missing path contributes 0.
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** カメラの撮影先。 */
    public static Uri getTempImageUri(final Context context) {
        return tempUri(context, "temp_image.jpg");
    }

    /** 切り抜き結果の保存先。 */
    public static Uri getTempImage2Uri(final Context context) {
        return tempUri(context, "temp_image2.jpg");
    }

    /** 切り抜き前の画像のコピー先。 */
    public static Uri getTempImage3Uri(final Context context) {
        return tempUri(context, "temp_image3.jpg");
    }

    private static Uri tempUri(final Context context, final String name) {
        // getExternalCacheDir can return null when external storage is unavailable, so internal
        // cache is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name));
    }

    /** uri のファイルをアプリのキャッシュディレクトリへ移し、移動先を返す (失敗は null)。 */
    public static Uri moveToCacheDir(final Context context, final Uri uri) {
        // Keeps the source's file name inside the cache directory and replaces any file already
        // there with that name.
        final File target = new File(context.getCacheDir(), new File(uri.getPath()).getName());
        if (!renameFile(uri.getPath(), target.getPath())) {
            return null;
        }
        // Recorded only after a successful move. A later move overwrites the reference without
        // deleting the earlier file.
        cachedFile = target;
        return Uri.fromFile(target);
    }

    public static void clearCachedFile() {
        if (cachedFile != null) {
            cachedFile.delete();
            cachedFile = null;
        }
    }

    /** 記事サムネイルのキャッシュファイル。 */
    public static File getThumbnailFile(final Context context, final String name) {
        final File dir = new File(context.getCacheDir(), "thumbnail");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static void clearThumbnailCache(final Context context) {
        // Deletes the thumbnail directory along with its contents. getThumbnailFile recreates it
        // on the next call.
        remove(new File(context.getCacheDir(), "thumbnail"));
    }
}
