/*
 * Builds a dialog from the layout id stored under ARG_LAYOUT_ID, with a transparent window that
 * fills the screen, and turns its optional OK and cancel buttons into result codes. dispatchResult
 * delivers each code through s.a(u, code, intent) when s is set. Otherwise it sends a one-shot
 * pending result with request code u. onCancel always dispatches RESULT_CANCELED before calling
 * the superclass.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import jp.co.belnovan.android.ikulog.R;

public final class ConfirmDialogFragment extends android.support.v4.app.i {

    @Override
    public final Dialog c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // A missing key yields 0 from getInt, which is not a usable layout id.
        int layoutId = r_2.getInt("ARG_LAYOUT_ID");

        Dialog dialog = new Dialog(f(), R.style.Theme_Dialog_Transparent);
        View view = LayoutInflater.from(f()).inflate(layoutId, null);

        View okBtn = view.findViewById(R.id.btn_ok);
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // a(false) runs only when the result was delivered; after a failed send only
                    // the toast appears.
                    if (dispatchResult(Activity.RESULT_OK)) {
                        a(false);
                    }
                }
            });
        }
        View cancelBtn = view.findViewById(R.id.btn_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (dispatchResult(Activity.RESULT_CANCELED)) {
                        a(false);
                    }
                }
            });
        }

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        return dialog;
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Example: a 1080-pixel-wide display gives 972; with dialog_max_width at 600 pixels the
        // width is clamped to 600, while a larger maximum leaves 972.
        DisplayMetrics dMetrics = g().getDisplayMetrics();
        int width = (int) (dMetrics.widthPixels * 0.90);
        int maxW = g().getDimensionPixelSize(R.dimen.dialog_max_width);
        if(width >= maxW){
   	       width = maxW;
   	    }
        // The view with id layout is looked up through f; if it is missing, the next line throws a
        // NullPointerException.
        View layout = f.findViewById(R.id.layout);
        layout.getLayoutParams().width = width;
    }

    @Override
    public final void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The boolean from dispatchResult is ignored here, so a failed send does not stop the
        // cancellation.
        dispatchResult(Activity.RESULT_CANCELED);
        super.onCancel(dialog);
    }

    /**
     * Returns false only when PendingIntent.send reports the intent as cancelled. The Intent
     * carries no extras, so a receiver learns only the request code u and resultCode.
     */
    private boolean dispatchResult(int resultCode) {
        Intent intent = new Intent();
        if (s != null) {
            s.a(u, resultCode, intent);
        } else {
            PendingIntent pendingIntent = f().createPendingResult(u, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingIntent.send(resultCode);
            } catch (PendingIntent.CanceledException e) {
                Toast.makeText(f(), "失敗しました。", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
