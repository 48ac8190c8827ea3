/*
 * Forwards a tap on a row of the showNurseDialog list to a DialogInterface click listener, passing
 * the stored dialog and the row position as which, so one listener type serves both list dialogs.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final DialogInterface.OnClickListener listener;
    final AlertDialog dialog;

    final ImageCropFragment fragment;
    ListItemClickListener(ImageCropFragment fragment, DialogInterface.OnClickListener listener, AlertDialog dialog){
        this.fragment = fragment;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        listener.onClick(dialog, position);
    }
}
