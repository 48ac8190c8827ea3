package com.fenvinor.android.sdk.wall;

/**
 * Shows the wall ad page in a WallAdActivity once the SDK is initialized.
 */
public interface ADVSWallAdLoader {
	void setOnWallAdLoadListener(ADVSWallAdLoadListener wallAdLoadListener);

	void show();

	/**
	 * Takes the WallAdActivity subclass to show the page in; show() offers no such choice.
	 */
	void show(Class<? extends WallAdActivity> wallAdActivityClass);
}
