/*
 * Adapts a list row click into a dialog button click. The row's position is passed as the which
 * argument together with the stored dialog, so a DialogInterface listener can handle taps on a
 * custom list view.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final ImagePickerActivity activity;
    final DialogInterface.OnClickListener listener;

    SingleChoiceClickListener(ImagePickerActivity activity, DialogInterface.OnClickListener listener, AlertDialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position i becomes which, and the row id l is not passed on.
        listener.onClick(dialog, i);
    }
}
