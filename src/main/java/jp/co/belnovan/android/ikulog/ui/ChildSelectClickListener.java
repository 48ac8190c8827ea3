/*
 * Opens a single-choice dialog of all children by nickname, with the selected child checked;
 * ChildSelectDialogListener maps the chosen position back to a child through the same list.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AppState;

final class ChildSelectClickListener implements View.OnClickListener {
	final ChildSelectListener listener;
	final ImageCropFragment fragment;
	
	ChildSelectClickListener(ImageCropFragment fragment, ChildSelectListener listener){
		this.fragment = fragment;
		this.listener = listener;
	}
	@Override
	public final void onClick(View view) {
		final List<Record> children = SickNoteDatabase.getInstance().getChildren();
		final DialogInterface.OnClickListener l = new ChildSelectDialogListener(this, children);

		final String[] items = new String[children.size()];
		// Stays 0 when no child matches the selected id, so the first entry is checked; e.g. with
		// ids 3, 7, 9 and selection 7, position 1 is checked.
		int checkedPosition = 0;
		for (int i = 0; i < children.size(); i++) {
			items[i] = children.get(i).nickname;
			if (AppState.getSelectedChildId() == children.get(i).childId) {
				checkedPosition = i;
			}
		}

		fragment.showSingleChoiceDialog("こども選択", items, -1, checkedPosition, l);
	}
}
