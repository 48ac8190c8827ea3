package jp.co.belnovan.android.ikulog.ui;

final class RefreshListener implements OnFragmentSelectedListener {

	final ConsultFragment f;

	RefreshListener(ConsultFragment f) {
		this.f = f;
	}

	@Override
	public final void onSelected() {
		// Rebuilds every table for the current child and period whenever this fragment is selected
		// again.
		f.populateTables(f.S);
	}

}
