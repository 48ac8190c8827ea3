/*
 * Opens ChildActivity in edit mode for the child whose row was tapped in the settings list.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.model.Record;

final class ChildItemListener implements View.OnClickListener {
    final SettingFragment outer;

    ChildItemListener(SettingFragment f) {
        outer = f;
    }

    @Override
    public final void onClick(View v) {
        // populateChildList tags each child row with its Record, so the cast holds for those rows.
        Record childItem = (Record) v.getTag();
        Intent intent = new Intent(outer.getActivity(), ChildActivity.class);
        intent.putExtra("CMD", ChildActivity.MODE_EDIT);
        intent.putExtra("CHILD_ID", childItem.childId);
        // Uses request code 1, the same as adding a child, so the list is rebuilt after a
        // successful edit.
        outer.startActivityForResult(intent, 1);
    }
}
