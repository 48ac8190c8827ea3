/*
 * Hosts four graph tabs (milk, sleep, fever, growing) in a FragmentTabHost and relays refresh
 * requests to whichever child fragment last stored itself in changeListener. A refresh fires when
 * the ChildSelectListener passed to bindButtons reports a selection, and when a(int, int, Intent)
 * sees request code 1. Most of the other overrides only call the superclass; d() also drops the
 * tabHost reference.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;

public class GraphTabFragment extends ImageCropFragment {

    /**
     * Package-private so child graph fragments can assign it. It holds only the last listener set
     * and stays null until one is set.
     */
    DataChangeListener changeListener;

    /**
     * Stored in a(...) before any tab is created, because createTabSpec inflates its indicators
     * with it.
     */
    private LayoutInflater inflater = null;
    private FragmentTabHost tabHost;
    private final int defaultTab = 1;

    private TabHost.TabSpec createTabSpec(FragmentTabHost tabHost, String tag, int iconId, String label) {
        // Each tab gets a fresh indicator view with its own icon and label, since one view cannot
        // have two parents.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.sub_graph_tab, null);
        ((ImageView) ll.findViewById(R.id.img_graph_tab)).setImageResource(iconId);
        ((TextView) ll.findViewById(R.id.txt_graph_tab)).setText(label);

        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(ll);
        return spec;
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View root = inflater.inflate(R.layout.fragment_graph, container, false);
        bindButtons(root, new ChildSelectListener() {
			@Override
			public final void onSelected() {
				// bindChildView runs on S first; then the registered graph, if any, reloads for
				// the newly selected child.
				bindChildView(S);
		        if (changeListener != null) {
		            changeListener.onDataChanged();
		        }

			}
		});

        tabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);

        tabHost.a(f(), h(), R.id.content);
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget != null) {
            tabWidget.setBackgroundResource(R.drawable.bt_4tab_on);
        }

        // Tags gtab1 to gtab4 name the tabs in the order shown; each tab is given a class, not an
        // instance.
        tabHost.a(
                createTabSpec(tabHost, "gtab1", R.drawable.selector_graph_ic_milk, g().getString(R.string.milk)),
                MilkGraphFragment.class);
        tabHost.a(
                createTabSpec(tabHost, "gtab2", R.drawable.selector_graph_ic_sleep, g().getString(R.string.sleep)),
                SleepGraphFragment.class);
        tabHost.a(
                createTabSpec(tabHost, "gtab3", R.drawable.selector_graph_ic_fever, g().getString(R.string.heat)),
                FeverGraphFragment.class);
        tabHost.a(
                createTabSpec(tabHost, "gtab4", R.drawable.selector_graph_ic_growing, g().getString(R.string.growing)),
                GrowingGraphFragment.class);

	   bindChildView(root);
       return root;
    }

    @Override
    public final void a() {
    	super.a();
    }

    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Request code 1 is the code GrowingGraphFragment passes when it launches
        // HeightWeightActivity through this fragment, so that result reloads the registered graph.
        if (requestCode == 1) {
            if (changeListener != null) {
                changeListener.onDataChanged();
            }
        }
    }

	@Override
	public final void a(Context context) {
		super.a(context);
	}

	@Override
    public final void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
    public final void b() {
		super.b();
	}

    @Override
    public final void c() {
    	super.c();
    }

    @Override
    protected final String getLogMessage() {
        return "グラフ画面";
    }

	@Override
	public final void d() {
		super.d();

		// Cleared after the superclass call, so the fragment holds no tab host once d() has run.
		tabHost = null;
	}

	@Override
    public final void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}

	@Override
	public final void o() {
	   super.o();
	}

	@Override
	public final void p() {
	   super.p();
	}

	@Override
	public final void q() {
	   super.q();
	}
}
