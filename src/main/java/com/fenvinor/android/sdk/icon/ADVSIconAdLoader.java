package com.fenvinor.android.sdk.icon;

/**
 * Loads icon ads into the registered IconAdViews, optionally refreshing them on a timer.
 */
public interface ADVSIconAdLoader {
	void addIconView(IconAdView iconAdView);

	/**
	 * Only views added with addIconView get ads, so add them before loading.
	 */
	void loadAd();

	void setOnIconAdLoadListener(ADVSIconAdLoadListener onIconAdLoadListener);

	void setRefreshInterval(float refreshInterval);

	void startAutoRefreshing();

	void stopAutoRefreshing();
}
