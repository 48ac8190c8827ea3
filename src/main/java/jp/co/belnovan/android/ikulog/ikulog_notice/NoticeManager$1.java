/*
 * Handles the result of a notice-file download. On success it parses the downloaded file; only
 * when parsing yields a notice group does it copy that file over the stored config file and make
 * the group the live config through NoticeManager.swapConfig. On error nothing is changed.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import java.io.File;

import jp.co.belnovan.android.ikulog.util.DownloadErrorListener;
import jp.co.belnovan.android.ikulog.util.FileUtils;

public final class NoticeManager$1
implements DownloadErrorListener {
    /**
     * Destination that a parsed download is copied to, set once by the constructor.
     */
    final File configFile;

    public NoticeManager$1(File file) {
        this.configFile = file;
    }

    @Override
    public final void onDownloadError(String directory, String fileName, Exception error) {
        if (error == null) {
            File file = new File(directory + File.separator + fileName);
            StringBuilder stringBuilder = new StringBuilder("Kii download success : ").append(file);
            NoticeParser noticeParser = new NoticeParser();
            // the saved config is only replaced when the downloaded file parses
            NoticeGroup notices = NoticeParser.loadNotices(file.getAbsolutePath());
            if (notices != null) {
                FileUtils.copyFile(file, this.configFile);
                NoticeManager.swapConfig(notices);
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder("Kii download error:").append(error.toString());
        }
    }
}
