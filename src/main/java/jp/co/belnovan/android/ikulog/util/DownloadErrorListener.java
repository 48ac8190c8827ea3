package jp.co.belnovan.android.ikulog.util;

/**
 * ファイルのダウンロードエラーを通知するリスナ。
 *
 */
public interface DownloadErrorListener {

    /**
     * ファイルのダウンロードに失敗した場合に通知する。
     * @param localFileDirectory ファイルの保管ディレクトリ（ローカル）
     * @param localFileName ファイルのファイル名
     * @param exception 例外
     */
    void onDownloadError(String localFileDirectory, String localFileName, Exception exception);

}
