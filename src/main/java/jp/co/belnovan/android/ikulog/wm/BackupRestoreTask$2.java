/*
 * Forwards backup archive creation progress to the owning task as a two-string update, stage label
 * first and a message with the percent second.
 */
package jp.co.belnovan.android.ikulog.wm;

import jp.co.belnovan.android.ikulog.wm.backup.ProgressListener;

final class BackupRestoreTask$2
implements ProgressListener
{
  final BackupRestoreTask task;

  BackupRestoreTask$2(BackupRestoreTask task)
  {
    this.task = task;
  }

  public final void onProgress(int percent)
  {
    new StringBuilder().append("zip enc : ").append(percent).append("%");
    this.task.publishProgress(new String[] { "バックアップ", "バックアップファイル作成中(" + percent + "%)" });
  }
}
