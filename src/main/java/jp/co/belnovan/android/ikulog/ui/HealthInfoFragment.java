/*
 * Builds a health info screen whose view adds a FragmentTabHost to the fragment_health_info
 * layout, with tabs for HealthInfoNewFragment and HealthInfoBackFragment. onCreateView passes
 * tabListener to setCurrentFragment, and d() passes null. When tabListener gets position 3, it
 * calls refreshListener, which HealthInfoNewFragment sets so it can reload its list.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;

/**
 * ヘルスケア情報画面表示フラグメントクラス
 *
 */
public class HealthInfoFragment extends ImageCropFragment {
	private FragmentTabHost tabHost;
	/**
	 * Stays null until HealthInfoNewFragment's onCreateView sets it; while null, selecting
	 * position 3 does nothing.
	 */
	RefreshListener refreshListener = null;
	OnSelectListener tabListener = new OnSelectListener() {
		@Override
		public final void onSelect(final int position) {
			// Only position 3 triggers a refresh; every other position is ignored.
			if (position == 3) {
				if (refreshListener != null) {
					refreshListener.refresh();
				}
			}
		}
	};

	/**
	 * Each indicator is a centred TextView with selector-driven text colour and background. Its
	 * size comes from getDimension, which returns pixels, so COMPLEX_UNIT_PX keeps it from being
	 * scaled a second time.
	 */
	private TabHost.TabSpec createTabSpec(final FragmentTabHost tabHost, final String tag, final String title) {

		final TextView view = new TextView(f());
		view.setGravity(Gravity.CENTER);

		view.setText(title);
		view.setTextColor(android.support.v4.a.a_2.b(e(), R.drawable.selector_graph_tab_txt));
		view.setPadding(0, 5, 0, 5);
		view.setBackgroundResource(R.drawable.selector_healthinfo);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, g().getDimension(R.dimen.txt_m));

		final TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(view);

		return tabSpec;
	}

	@Override
	protected final String getLogMessage() {
		return "健康情報画面";
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(R.layout.fragment_health_info, container, false);
		final View tapView = inflater.inflate(R.layout.fragment_tabs, container, false);
		// The root of fragment_tabs is itself the FragmentTabHost. It is appended to v, which must
		// be a LinearLayout for the cast to hold.
		tabHost = (FragmentTabHost) tapView;
		((LinearLayout) v).addView(tapView);

		// Setup must run before any tab is added; realtabcontent is the view that holds each tab's
		// fragment.
		tabHost.setup(f(), h(), R.id.realtabcontent);

		final TabWidget widget = tabHost.getTabWidget();
		if (widget != null) {
			tabHost.getTabWidget().setBackgroundResource(R.drawable.bk_info_tab);
		}

		// Tabs are added in order: gtab1 (new) first, then gtab2 (back).
		tabHost.a(createTabSpec(tabHost, "gtab1", g().getString(R.string.dr_new)), HealthInfoNewFragment.class);
		tabHost.a(createTabSpec(tabHost, "gtab2", g().getString(R.string.dr_back)), HealthInfoBackFragment.class);

		setCurrentFragment(tabListener);

		return v;
	}

	/**
	 * After super.d(), this passes null to setCurrentFragment, undoing the tabListener
	 * registration made in onCreateView.
	 */
	@Override
	public final void d() {
		super.d();
		// リスナーを解除
		super.setCurrentFragment(null);
	}
}
