/*
 * Builds a general-purpose AlertDialog from string and flag values read out of r_2 under fixed
 * keys, and reports the user's choice as a result code. Title, message, items and the three button
 * labels are each added only when present. One shared AlertDialogClickListener serves every item
 * and button. sendResult copies the nested "params" bundle into an Intent and delivers it through
 * s.a with code u, or, when s is null, through a one-shot pending result from f(). Cancelling
 * reports BUTTON_NEUTRAL, the code Android uses for the neutral button, which carries cancelLabel.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.i;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 多目的ダイアログを表示する
 *
 */
public final class AlertDialogFragment extends i {
    /**
     * @param callback 送り返すメッセージ
     * @return true: 送信成功
     */
    boolean sendResult(final int callback) {
        final Intent intent = new Intent();
        // When there is no "params" entry, the Intent has no extras, but the result code is still
        // sent.
        final Bundle params = r_2.getBundle("params");
        if (params != null) {
            intent.putExtras(params);
        }
        if (s != null) {
            s.a(u, callback, intent);
        } else {
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. If it is already cancelled,
            // send throws, the user sees a short failure toast and the method returns false.
            final PendingIntent pendingIntent = f().createPendingResult(u, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingIntent.send(callback);
            } catch (final PendingIntent.CanceledException e) {
                Toast.makeText(f(), "失敗しました。", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    public final void a(final Activity activity) {
        super.a(activity);
    }

    @Override
    public final void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final Dialog c(final Bundle savedInstanceState) {
        final String title = r_2.getString("title");
        final String message = r_2.getString("message");
        final String[] items = r_2.getStringArray("items");
        final String positiveLabel = r_2.getString("positive_label");
        final String negativeLabel = r_2.getString("negative_label");
        final String cancelLabel = r_2.getString("cancel_label");
        // getBoolean gives false for a missing key, so a bundle without "cancelable" produces a
        // dialog that cannot be cancelled.
        final boolean cancelable = r_2.getBoolean("cancelable");
        b(cancelable);
        final AlertDialog.Builder builder = new AlertDialog.Builder(f());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        final AlertDialogClickListener listener = new AlertDialogClickListener(this);
        // An empty array is skipped just like null, so an empty item list is never shown.
        if (items != null && items.length > 0) {
            builder.setItems(items, listener);
        }
        if (!TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(positiveLabel, listener);
        }
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, listener);
        }
        if (!TextUtils.isEmpty(cancelLabel)) {
            builder.setNeutralButton(cancelLabel, listener);
        }
        return builder.create();
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // The result is sent before the superclass handles the cancel, so the receiver learns of
        // the cancel as a neutral choice.
        sendResult(DialogInterface.BUTTON_NEUTRAL);
        super.onCancel(dialog);
    }
}
