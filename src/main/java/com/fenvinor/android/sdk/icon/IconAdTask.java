/*
 * Waits for SDK initialization, then fetches icon ad JSON in the background. Failed attempts are
 * retried with a doubling delay until a list is parsed or the task is cancelled. On the result
 * side, any initialization exception, request or parse error, or empty list is reported through
 * the loader's listener. Otherwise the loader's views are filled, impressions are sent for ads not
 * yet in ImpTaskInfoCache, and the loader's next refresh is scheduled. The task reads and writes
 * the loader's fields directly.
 */
package com.fenvinor.android.sdk.icon;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.http.HttpRequest;
import com.fenvinor.android.sdk.http.HttpRequestException;
import com.fenvinor.android.sdk.http.ImpTask;
import com.fenvinor.android.sdk.http.ImpTaskInfoCache;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.model.IconInfoModelImpl;
import com.fenvinor.android.sdk.util.BaseAsyncTask;
import com.fenvinor.android.sdk.util.CustomLogger;

import java.util.List;

import org.json.JSONException;

/**
 * An asynchronous task that sends HttpRequest to get ICON AD information.
 *
 */
class IconAdTask extends BaseAsyncTask <Void, Void, List<ADVSClickURLInfoModel>> {

    /**
     * Upper bound for the delay between failed attempts.
     */
    private static final long   MAX_CONNECT_INTERVAL = 60*1000; // 1 minute

	final IconAdLoaderImpl loader;
    /**
     * Last failure, cleared when a request parses. It stays set if cancellation ends the loop
     * after a failure.
     */
    private Exception           mException = null;

    public IconAdTask(IconAdLoaderImpl loader) {
        super();
        this.loader = loader;
    }

	/**
	 * Renders ICON ADs on screen.
	 * 
	 * @param iconInfoModelList	Data of ICON ADs
     * @see IconAdView
     */
    private void drawAds(List<ADVSClickURLInfoModel> iconInfoModelList) {

        int i = 0;
        // Only the smaller of the view count and the configured maximum is filled, e.g. 5 views
        // and max 4 fill views 0 to 3.
        int maxnum = Math.min(loader.iconList.size(), AppDavis.getAppConfInfo().getIconAdConf().getMaxNum());
        for (i = 0; i < maxnum; i++) {

            if (loader.iconList.get(i) == null){
                continue;
            }

            // If there are fewer ads than views, the extra views keep their previous item.
            if (i < iconInfoModelList.size()) {
                IconInfoModelImpl iim = (IconInfoModelImpl)iconInfoModelList
                        .get(i);
                (loader.iconList.get(i)).setItem(iim);
            }
        }
    }

    /**
     * Interrupts are ignored; the calling loops recheck their own conditions.
     */
    private void sleep(long ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {

        }

    }

    @Override
    protected List<ADVSClickURLInfoModel> doInBackground(Void... v) {

        List<ADVSClickURLInfoModel> iconInfoModelList = null;

        // Wait until the SDK initialization is done.
        while(AppDavis.ADVSInitStatus != AppDavis.ADVSInitStatusType.ADVSInitStatusTypeDone){

            // An initialization failure ends the task at once with that exception.
            if(AppDavis.ADVSInitException != null){
                mException = AppDavis.ADVSInitException;
                return null;
            }

            CustomLogger.d("IconAdTask waits until ADVSInitStatusTypeDone");
            sleep(100);
        }


        long nextTry = System.currentTimeMillis();
        // Config gives seconds; converted to milliseconds.
        long interval = (long) (AppDavis.getAppConfInfo().getAppconfRetryInterval() * 1000.0);

        while ((iconInfoModelList == null) && !isCancelled()) {

            long t = System.currentTimeMillis();

            // Polls in 100 ms steps rather than one long sleep, so a cancel is seen within about
            // 100 ms.
            if (nextTry > t){
                CustomLogger.d("IconAdTask waits until getting iconInfoList");
                sleep(100);
                continue;
            }

            HttpRequest request = new HttpRequest();

            try {
                String jsonStr = request.adIconRequest(
                        loader.mContext, loader.iconList.size(), loader.sequence);
                // A parse error leaves the list null, so the loop tries again.
                iconInfoModelList = IconInfoModelImpl.parseJson(jsonStr);
                mException = null;

            } catch (HttpRequestException e) {
                mException = e;
            } catch (JSONException e) {
                mException = e;
            }

            // Doubling backoff, e.g. a 5 s start retries at 5, 15, 35 and 75 s, then every 60 s
            // once capped.
            nextTry = System.currentTimeMillis() + interval;
            interval = Math.min(interval*2, MAX_CONNECT_INTERVAL);
        }

        return iconInfoModelList;
    }

    @Override
    protected void onPostExecute(List<ADVSClickURLInfoModel> result) {

        // A successful but empty response is turned into a "No ads" failure.
        if(mException == null && (result == null || result.size() == 0)){
            mException = new Exception("No ads");
        }

        // On failure no next timer is armed here. Refreshing resumes only when the loader's
        // startAutoRefreshing or loadAd is called again.
        if(mException != null){

            if(loader.listener != null){
                String msg;
                // An exception without a message falls back to a fixed text.
                if(mException.getMessage() != null){
                    msg = mException.getMessage();
                }else{
                    msg = "Failed to load ads, due to an internal error";
                }

                loader.listener.iconAdLoaderDidFailToLoadAdError(msg);
            }

        }else {
            drawAds(result);

            // only if the impression along with the icon is not yet sent
            List<ADVSClickURLInfoModel> notContained = ImpTaskInfoCache.getListNotContained(result);
            // Impressions are sent only for ads that are not already in the cache.
            if (notContained.size() > 0){
                new ImpTask(loader.mContext)
                        .execute(notContained.toArray(new ADVSClickURLInfoModel[]{}));
            }

            if(loader.listener != null){
                loader.listener.iconAdLoaderDidFinishLoadingAd();
            }
            // Marks no load in flight before the next timer is armed.
            loader.iconAdTask = null;
            // The timer's run already nulled the loader's timer, so this arms a new one.
            loader.startAutoRefreshing(); // next Task

            loader.sequence = (loader.sequence + 1) % 1000;
        }
    }
}
