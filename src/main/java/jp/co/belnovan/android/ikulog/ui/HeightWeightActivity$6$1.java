/*
 * Confirmation-dialog handler for deleting one history entry. Only the positive button acts (which
 * == -1, BUTTON_POSITIVE). It deletes the height_weight row whose id comes from the Note tagged on
 * the clicked delete button, then refresh rebuilds the table.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;
import android.view.View;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Note;

final class HeightWeightActivity$6$1 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            SickNoteDatabase.getInstance().executeWrite(
                    String.format("DELETE FROM height_weight WHERE id=%d", new Object[] {
                        Integer.valueOf(((Note) view.getTag()).id)
                    }));
            owner.activity.refresh();
        }
    }

    HeightWeightActivity$6$1(HeightWeightActivity$6 heightweightactivity$6, View view) {
        owner = heightweightactivity$6;
        this.view = view;
    }

    final View view;
    final HeightWeightActivity$6 owner;
}
