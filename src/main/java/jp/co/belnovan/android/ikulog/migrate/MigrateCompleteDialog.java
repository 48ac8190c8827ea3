/*
 * Shows a full-screen dialog with a transparent background that reports the end of a data
 * migration and passes a result code back to whoever opened it. The OK button sends RESULT_OK
 * through sendResult. Only when that delivery works does it record an analytics dimension and call
 * a(false). A cancel sends RESULT_CANCELED. After creation, d sizes the inner layout to a share of
 * the screen width with an upper bound.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v4.app.j;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

/**
 * データ移行完了を表示するダイアログです。
 */
public final class MigrateCompleteDialog extends i {
    /**
     * ダイアログからの結果を返します。
     *
     * @param resultCode 結果コード
     * @return 結果を返せた場合true
     */
    private boolean sendResult(final int resultCode) {
        // The result Intent carries no extras, so only the result code tells the receiver what
        // happened.
        final Intent result = new Intent();
        // When s is set, the result goes straight to s.a with request code u; otherwise it is
        // delivered as a one-shot PendingIntent made by f().createPendingResult with the same code
        // u.
        if (s != null) {
            s.a(u, resultCode, result);
        } else {
            final PendingIntent pendingResult = f().createPendingResult(u, result, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingResult.send(resultCode);
            } catch (final PendingIntent.CanceledException e) {
                Toast.makeText(f(), "\u5931\u6557\u3057\u307e\u3057\u305f\u3002", Toast.LENGTH_SHORT).show();
                // This is the only path that returns false; the OK handler then skips the tracking
                // call and a(false).
                return false;
            }
        }
        return true;
    }

    /**
     * <code>MigrateCompleteDialog</code>の新しいインスタンスを作成します。
     *
     * @return 新しい<code>MigrateCompleteDialog</code>インスタンス
     */
    public static MigrateCompleteDialog newInstance() {
        final MigrateCompleteDialog instance = new MigrateCompleteDialog();
        instance.a((j) null, 3);
        instance.b(false);
        return instance;
    }

    @Override
    public Dialog c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // The dialog is built here with the transparent dialog theme; the value returned by
        // super.c is not used.
        final Dialog dialog = new Dialog(f(), R.style.Theme_Dialog_Transparent);
        final View view = LayoutInflater.from(f()).inflate(R.layout.dialog_migrate_wellcome, null);

        // OKボタン
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tracking and a(false) run only when sendResult reports that the result was
                // delivered.
                if (sendResult(Activity.RESULT_OK)) {
                    AnalyticsTracker.sendIndexedDimension(getLogTag(), 5, "\u30c7\u30fc\u30bf\u79fb\u884c");
                    a(false);
                }
            }
        });

        dialog.setContentView(view);
        // The window is transparent and fills the screen, so the visible size comes from the
        // R.id.layout width set in d.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // layoutの大きさを設定
        final Resources res = g();
        DisplayMetrics dm = res.getDisplayMetrics();
        int dest;
        // The width is 90% of the screen width in pixels, truncated, then capped at
        // dialog_max_width; a 1080 px wide screen gives 972 px, which a 600 px cap would lower to
        // 600.
        dest = (int) (dm.widthPixels * 0.9);
        int max = res.getDimensionPixelSize(R.dimen.dialog_max_width);
        if (dest >= max) {
            dest = max;
        }

        final View dialog = f.findViewById(R.id.layout);
        final ViewGroup.LayoutParams layoutParams = dialog.getLayoutParams();
        // Only the width of the existing LayoutParams object is changed; the height stays as
        // inflated.
        layoutParams.width = dest;
    }

    @Override
    public void e(final Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // キャンセル時は、キャンセルを返す
        sendResult(Activity.RESULT_CANCELED);
        // The return value of sendResult is ignored on cancel, so a failed delivery only shows the
        // toast before super.onCancel runs.
        super.onCancel(dialog);
    }

    protected static String getLogTag() {
        return "\u30c7\u30fc\u30bf\u79fb\u884c\u5b8c\u4e86\u30c0\u30a4\u30a2\u30ed\u30b0";
    }
}
