/*
 * When a child is selected, refills the consult fragment's tables from its S field.
 */
package jp.co.belnovan.android.ikulog.ui;

final class ConsultRefreshListener implements ChildSelectListener {

	final ConsultFragment f;

	ConsultRefreshListener(ConsultFragment f) {
		this.f = f;
	}

	@Override
	public final void onSelected() {
		f.populateTables(f.S);
	}

}
