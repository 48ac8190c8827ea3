/*
 * Builds the path, URI and File for each child's profile image under AppState.basePath and
 * creates, checks, replaces and deletes that image through FileUtils. The basePath-based methods
 * need AppState to be set up first. getChildImageFile reaches the same file from the Context.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 子供のプロフィール画像 (res/&lt;子供ID&gt;/child.jpg) を扱うクラス。
 */
public final class ChildImageFiles {

    private ChildImageFiles() {
    }

    private static String getChildDir(final int childId) {
        // basePath is prepended as-is, so it must already end with a separator.
        return AppState.basePath + String.format("%d/", childId);
    }

    public static String getChildImagePath(final int childId) {
        return getChildDir(childId) + "child.jpg";
    }

    public static Uri getChildImageUri(final int childId) {
        return Uri.fromFile(new File(getChildImagePath(childId)));
    }

    /** AppState.init 前 (ウィジェット) でも使えるよう Context から求める。 */
    public static File getChildImageFile(final Context context, final int childId) {
        return new File(context.getFilesDir(), String.format("res/%d/child.jpg", childId));
    }

    public static boolean childImageExists(final int childId) {
        return FileUtils.fileExists(getChildImagePath(childId));
    }

    public static void ensureChildDir(final int childId) {
        FileUtils.ensureDirectory(getChildDir(childId));
    }

    /** source のファイルを子供の画像として移動する。 */
    public static void saveChildImage(final Uri source, final int childId) {
        ensureChildDir(childId);
        // Only source.getPath() is used, so source must be a file URI. An existing child.jpg is
        // replaced.
        FileUtils.renameFile(source.getPath(), getChildImagePath(childId));
        // Sets the image readable by everyone after the move.
        FileUtils.resetFilePermissions(getChildImagePath(childId));
    }

    public static void deleteChildImage(final int childId) {
        // Does nothing when no image exists.
        FileUtils.deleteFileIfExists(getChildImagePath(childId));
    }
}
