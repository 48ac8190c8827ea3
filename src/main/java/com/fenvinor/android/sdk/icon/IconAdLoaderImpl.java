/*
 * Manages a list of icon ad views and fills them with ad data on a one-shot timer that is armed
 * again after each successful load. The constructor takes the default refresh interval from app
 * config and at once schedules the first load for that many seconds later. loadAd cancels any
 * running IconAdTask and starts a new one. On success that task clears iconAdTask, calls
 * startAutoRefreshing for the next round and advances sequence. setRefreshInterval only records a
 * pending interval, which is clamped and applied the next time startAutoRefreshing runs.
 */
package com.fenvinor.android.sdk.icon;

import android.content.Context;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.util.CustomLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IconAdLoaderImpl implements ADVSIconAdLoader {

	ADVSIconAdLoadListener listener;
	final private int maxSequence = 1000;

	Context mContext = null;
	Timer timer = null;

    // temporary value of refresh interval
    private Float           tempRefreshInterval;

    /**
     * Counter sent with each ad request; IconAdTask advances it after every successful load,
     * wrapping 999 back to 0.
     */
    int sequence;
    /**
     * The load in flight; loadAd and stopAutoRefreshing cancel it before replacing or clearing it,
     * so at most one is tracked.
     */
    IconAdTask iconAdTask = null;

	/**
	 * Seconds between loads; the timer delay is 1000 times this, e.g. 30 gives 30000 ms.
	 */
	private float refreshInterval;

	/**
	 * Views are filled in index order by IconAdTask, and the list size is also the ad count
	 * requested from the server.
	 */
	final List<IconAdView> iconList = new ArrayList<IconAdView>();

	public IconAdLoaderImpl(Context context) {
		super();
        this.mContext = context;
        this.refreshInterval = AppDavis.getAppConfInfo().getIconAdConf().getRefreshDefault();
        this.sequence = 0;
        this.startAutoRefreshing();
	}

    /**
     * Moves the temporary value to refreshInterval.
     */
    private void updateRefreshIntervalFromTemporaryValue(){
        // Null means no change is pending.
        if(tempRefreshInterval != null){
            float temp = tempRefreshInterval;
            tempRefreshInterval = null;
            int min = AppDavis.getAppConfInfo().getIconAdConf().getRefreshMin();
            int max = AppDavis.getAppConfInfo().getIconAdConf().getRefreshMax();

            // Clamp to the configured range, e.g. min 10, max 120: a pending 5 becomes 10 and 300
            // becomes 120.
            if(temp < min){
                temp = min;
            }else if(temp>max){
                temp = max;
            }

            if(temp != refreshInterval){
                refreshInterval = temp;
                tempRefreshInterval = null;

                // A timer that is already armed is restarted so the new delay takes effect.
                // stopAutoRefreshing also cancels any running load. The nested startAutoRefreshing
                // re-enters this method, but the pending value is already null, so it does nothing
                // there.
                if (timer != null){
                    stopAutoRefreshing();
                    startAutoRefreshing();
                }
            }

        }
    }

	/*
	 * Public function
	 */
	@Override
	public void addIconView(IconAdView iconAdView) {
		if (iconAdView != null)
		{
			iconList.add(iconAdView);
		}
	}

    /**
     *  Task method for loading Ad data .
     * @see ADVSIconAdLoader#loadAd()
     */
	@Override
	public void loadAd() {
        // With no views registered, the failure is reported and no task is started.
        if(iconList.size() == 0){
            if (listener != null){
                listener.iconAdLoaderDidFailToLoadAdError("Need to set the ADVSIconAdView in advance");
            }
        }else {
            if (iconAdTask != null){
                iconAdTask.cancel(false);
                iconAdTask = null;
            }

            if (listener != null){
                listener.iconAdLoaderDisStartLoadingAd();
            }

            iconAdTask = new IconAdTask(this);
            iconAdTask.execute();
        }
	}

	@Override
	public void setOnIconAdLoadListener(ADVSIconAdLoadListener onIconAdLoadListener) {
		listener = onIconAdLoadListener;
	}

	@Override
	public void setRefreshInterval(float refreshInterval) {
        // Compare with the pending value if there is one, otherwise with the current interval, so
        // repeating the same value queues nothing.
        if((tempRefreshInterval == null ? this.refreshInterval : tempRefreshInterval)!= refreshInterval){
            tempRefreshInterval = refreshInterval;
        }
	}


	@Override
	public void startAutoRefreshing() {
        updateRefreshIntervalFromTemporaryValue();

        // The timer fires only once. A call while it is armed only applies a pending interval.
        if (timer == null)
        {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CustomLogger.d("timer", "timer running");
                    // Runs on the Timer thread, so the listener's start callback in loadAd comes
                    // from that thread.
                    loadAd();
                    // Clearing the reference lets the startAutoRefreshing call in
                    // IconAdTask.onPostExecute arm a fresh timer.
                    timer = null;  // release reference
                }
            }, (long)(1000*refreshInterval));
        }
	}

	@Override
	public void stopAutoRefreshing() {
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

        if (iconAdTask != null){
            iconAdTask.cancel(false);
            iconAdTask = null;
        }
	}

}
