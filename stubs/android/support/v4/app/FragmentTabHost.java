package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's FragmentTabHost (the platform has none): a TabHost whose tabs are
 * fragments, shown one at a time in a container of the layout. The tab widget itself holds empty views.
 * Also used as a tag in layout XML.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class Tab {
        final String tag;
        final Class<?> type;
        android.app.Fragment fragment;

        Tab(String tag, Class<?> type) {
            this.tag = tag;
            this.type = type;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;
    private Tab current;
    private boolean attached;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the tab host up; its fragments go to the container with the given id. */
    public void setup(Context context, r manager, int containerId) {
        a(context, manager, containerId);
    }

    /** Same as {@link #setup(Context, r, int)}. */
    public void a(Context context, r manager, int containerId) {
        super.setup();
        this.context = context;
        this.manager = manager.m;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    /** The app's listener is called after the tab's fragment is switched. */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        listener = l;
    }

    /** Adds a tab showing a fragment of the given class. */
    public void a(TabSpec spec, Class<?> type) {
        spec.setContent(tag -> new View(getContext()));
        tabs.add(new Tab(spec.getTag(), type));
        addTab(spec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (manager == null) {
            return; // not set up yet: the first tab is shown when tabs are added
        }
        // Fragments kept by the manager from an earlier view are taken over; all but the current one are detached.
        FragmentTransaction ft = manager.beginTransaction();
        for (Tab tab : tabs) {
            tab.fragment = manager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached() && !tab.tag.equals(getCurrentTabTag())) {
                ft.detach(tab.fragment);
            }
        }
        current = null;
        show(getCurrentTabTag(), ft);
        ft.commit();
        manager.executePendingTransactions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tag) {
        if (attached) {
            FragmentTransaction ft = manager.beginTransaction();
            show(tag, ft);
            ft.commit();
        }
        if (listener != null) {
            listener.onTabChanged(tag);
        }
    }

    private void show(String tag, FragmentTransaction ft) {
        for (Tab tab : tabs) {
            if (tab.tag.equals(tag) && tab != current) {
                if (current != null && current.fragment != null) {
                    ft.detach(current.fragment);
                }
                if (tab.fragment == null) {
                    tab.fragment = android.app.Fragment.instantiate(context, tab.type.getName(), null);
                    ft.add(containerId, tab.fragment, tab.tag);
                } else {
                    ft.attach(tab.fragment);
                }
                current = tab;
            }
        }
    }
}
