package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the support library's DialogFragment (obfuscated name i). Its base {@link j} already is a
 * platform DialogFragment; this adds the obfuscated dialog API and routes onCreateDialog to the hook c(Bundle).
 */
public class i extends j {
    /** The dialog, from onCreateDialog until the view is destroyed. */
    public Dialog f;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        f = c(savedInstanceState);
        return f;
    }

    /** onCreateDialog. */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f = null;
    }

    /** setCancelable. */
    public final void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Dismisses the dialog, allowing state loss or not. */
    public final void a(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** Shows the dialog: adds it to the manager under the tag. */
    public final void a(r manager, String tag) {
        show(manager.m, tag);
    }
}
