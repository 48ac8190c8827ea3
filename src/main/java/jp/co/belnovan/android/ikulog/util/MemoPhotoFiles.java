/*
 * Maps a date to one memo photo per child and day, at basePath + "<childId>/MEMO/" +
 * "<year>-<MM>-<dd>.jpg", and saves, locates, deletes or tests that file. Each method rebuilds the
 * path from AppState at call time, so the methods agree only while the selected child and basePath
 * stay the same.
 */
package jp.co.belnovan.android.ikulog.util;

import android.net.Uri;

import java.io.File;

/**
 * メモ画像ファイルのパスを扱うクラス。
 */
public final class MemoPhotoFiles {

    /**
     * 写真用のファイル格納ディレクトリを返す。
     */
    private static String getMemoPhotoDirectory() {
        // basePath is joined without a separator, so it must end with one.
        return String.format("%d/MEMO/", AppState.getSelectedChildId());
    }

    /**
     * 引数の日付から画像ファイルのファイル名を生成して返す。
     */
    private static String getMemoPhotoFileName(int year, int monthOfYear, int dayOfMonth) {
        // Month and day are zero-padded to two digits and used as given, e.g. month 9 gives "09";
        // the year is not padded.
        return String.format("%d-%02d-%02d.jpg", year, monthOfYear, dayOfMonth);
    }

    /**
     * 引数の日付を元に画像ファイルのパスを返す。
     */
    public static String getMemoPhotoPath(int year, int monthOfYear, int dayOfMonth) {
        return AppState.basePath
                + getMemoPhotoDirectory() + getMemoPhotoFileName(
                        year, monthOfYear, dayOfMonth);
    }

    /**
     * 画像ファイルを引数の日付から生成したパスに保存する。
     */
    public static void saveMemoPhoto(Uri source, int year, int monthOfYear, int dayOfMonth) {
        String directory = AppState.basePath + MemoPhotoFiles.getMemoPhotoDirectory();
        // Creates the folder first so the rename has a target directory.
        FileUtils.ensureDirectory(directory);
        String fileName = AppState.basePath
                + getMemoPhotoDirectory() + getMemoPhotoFileName(
                        year, monthOfYear, dayOfMonth);
        // source.getPath() is used as a filesystem path, so source must be a file Uri.
        FileUtils.renameFile(source.getPath(), fileName);
        FileUtils.resetFilePermissions(fileName);
    }

    /**
     * 引数の日付を元に画像ファイルのUriを取得する。
     */
    public static Uri getMemoPhotoUri(int year, int monthOfYear, int dayOfMonth) {
        String fileName = AppState.basePath
                + getMemoPhotoDirectory() + getMemoPhotoFileName(
                        year, monthOfYear, dayOfMonth);
        return Uri.fromFile(new File(fileName));
    }

    /**
     * 引数の日付を元に写真ファイルを削除する
     */
    public static void deleteMemoPhoto(int year, int monthOfYear, int dayOfMonth) {
        String fileName = AppState.basePath
                + getMemoPhotoDirectory() + getMemoPhotoFileName(
                        year, monthOfYear, dayOfMonth);
        FileUtils.deleteFileIfExists(fileName);
    }

    /**
     * 引数の日付を元にファイルの存在チェックをする
     */
    public static Boolean memoPhotoExists(int year, int monthOfYear, int dayOfMonth) {
        String fileName = AppState.basePath
                + getMemoPhotoDirectory() + getMemoPhotoFileName(
                        year, monthOfYear, dayOfMonth);
        return FileUtils.fileExists(fileName);
    }
}
