/*
 * Forwards backup archive extraction progress to the owning task, which publishes two strings: a
 * stage label, then a message carrying the percent.
 */
package jp.co.belnovan.android.ikulog.wm;

import jp.co.belnovan.android.ikulog.wm.backup.ProgressListener;

final class BackupRestoreTask$1
implements ProgressListener
{
  final BackupRestoreTask task;

  BackupRestoreTask$1(BackupRestoreTask task)
  {
    this.task = task;
  }

  public final void onProgress(int percent)
  {
    new StringBuilder().append("zip dec : ").append(percent).append("%");
    this.task.publishProgress(new String[] { "認証", "バックアップファイル展開中(" + percent + "%)" });
  }
}
