/*
 * Shows a migration progress dialog, transparent and full-screen, whose single button calls
 * a(false). On dismissal it reports dismissResultCode through sendResult. It skips that report
 * while the owning activity is changing configuration, so a rotation does not deliver a result.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import jp.co.belnovan.android.ikulog.R;

public final class MigrateLoadingDialog extends i {
    /**
     * Code reported on dismissal. It stays RESULT_CANCELED unless something changes it before
     * dismissal; no method in this class does.
     */
    int dismissResultCode = Activity.RESULT_CANCELED;

    /**
     * Delivers the code through s.a when s is set, otherwise through a one-shot PendingIntent from
     * f(). Returns false only when that intent was cancelled.
     */
    private boolean sendResult(int aResultCode) {
        Intent intent = new Intent();
        if (s != null) {
            s.a(u, aResultCode, intent);
        } else {
            PendingIntent pending = f().createPendingResult(u, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            try {
                pending.send(aResultCode);
            } catch (PendingIntent.CanceledException e) {
                Toast.makeText(f(), "失敗しました。", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public static MigrateLoadingDialog newInstance() {
        MigrateLoadingDialog instance = new MigrateLoadingDialog();
        instance.a((j) null, 2);
        instance.b(false);
        return instance;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        Dialog dialog = new Dialog(f(), R.style.Theme_Dialog_Transparent);
        LayoutInflater inflater = LayoutInflater.from(f());
        View content = inflater.inflate(R.layout.dialog_migrate_loading, null);

        content.findViewById(R.id.btn_ng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(false);
            }
        });

        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Width is 90% of the display width, capped at dialog_max_width. For example, a 720 px
        // display gives 648 px unless the cap is smaller.
        int width = (int) (g().getDisplayMetrics().widthPixels * 0.9);
        int maxWidth = g().getDimensionPixelSize(R.dimen.dialog_max_width);
        if (width >= maxWidth) {
            width = maxWidth;
        }

        View layout = f.findViewById(R.id.layout);
        LayoutParams params = layout.getLayoutParams();
        params.width = width;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity owner = ((Dialog) dialog).getOwnerActivity();
        // A null owner activity still lets the result go out; only an owner that is changing
        // configuration suppresses it.
        if (owner == null || !owner.isChangingConfigurations()) {
            sendResult(dismissResultCode);
        }
        super.onDismiss(dialog);
    }
}
