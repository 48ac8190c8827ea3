/*
 * Applies a choice from the child dialog: closes it, stores the chosen child's id as the selection
 * and notifies the listener held by the opening click listener.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

import java.util.List;

import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AppState;

final class ChildSelectDialogListener implements DialogInterface.OnClickListener {
	final List<Record> children;
	final ChildSelectClickListener parent;
	
	ChildSelectDialogListener(ChildSelectClickListener parent, List<Record> children){
		this.parent = parent;
		this.children = children;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		// which indexes the list captured when the dialog opened, so positions match the shown
		// items.
		AppState.setSelectedChildId(children.get(which).childId);
		
		parent.listener.onSelected();
	}
}
