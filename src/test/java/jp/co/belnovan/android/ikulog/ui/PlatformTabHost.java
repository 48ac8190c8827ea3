package jp.co.belnovan.android.ikulog.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default TabHost shadow keeps the tab indicators out of the TabWidget, where MainActivity
 * looks up the notices tab's badge (getChildTabViewAt(4)); with this shadow the platform's own TabHost runs.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {
	/** The same for the tab specs, whose indicator the default shadow keeps to itself. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
