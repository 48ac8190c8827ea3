/*
 * On each broadcast, starts loading notices through NoticeLoader. Once the listener reports result
 * code 0, it reads the doctor notice with the static loadDoctorNotice and saves it as an update
 * when one exists. Any other result code leaves everything as it was.
 */
package jp.co.belnovan.android.ikulog.nortification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.belnovan.android.ikulog.model.Group;
import jp.co.belnovan.android.ikulog.util.NoticeLoader;
import jp.co.belnovan.android.ikulog.util.ResultListener;

/**
 * お知らせの通知を行うブロードキャストレシーバクラス
 */
public class AlertNotifyReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;

        // アラートデータのロードを開始する
        final NoticeLoader noticeLoader = new NoticeLoader(context);
        noticeLoader.loadNotices(new ResultListener() {
            @Override
            public void onResult(final int resultCode) {
                // 処理が成功していた場合
                if (resultCode == 0) {
                    // The loader used for saving is built from the context field stored at the
                    // start of onReceive.
                    final NoticeLoader noticeLoader = new NoticeLoader(AlertNotifyReceiver.this.context);
                    final Group notice = NoticeLoader.loadDoctorNotice();
                    if (notice != null) {
                        noticeLoader.saveDoctorNoticeUpdate(notice);
                    }
                }
            }
        });
    }
}
