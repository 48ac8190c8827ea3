/*
 * Requests ads, builds and binds their views, and reports clicks and impressions. loadAd runs an
 * InstreamAdTask that reads this object's spot id, count, positions and sequence, then fills the
 * shared adjuster. placeAd binds a model to a view and records the pair in a weak map. The click
 * listener later reads that map to learn which ad was tapped, and touches on an embedded web view
 * become clicks on its parent. Listener events go to internalAdListener, which is also handed to
 * the view binder.
 */
package com.fenvinor.android.sdk.instream;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinor.android.sdk.R;
import com.fenvinor.android.sdk.http.ImpTask;
import com.fenvinor.android.sdk.http.ImpTaskInfoCache;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;
import com.fenvinor.android.sdk.util.AppInstallationMonitor;

import java.util.List;
import java.util.WeakHashMap;

/**
 * ネイティブ広告をレイアウトするライブラリ
 *
 */
public class InstreamAdPlacerImpl implements ADVSInstreamAdPlacer {

    String adSpotId;
    List<Integer> positions;
    /**
     * Counter sent with each ad request. The task advances it after each non-failed response and
     * wraps it at 1000.
     */
    int sequence;
    int adCount;
    final Context context;
    final InstreamAdPositionAdjusterImpl adjuster;
    private InstreamAdTask instreamAdTask;
    private InstreamAdViewBinderImpl adViewBinder;
    private final int maxSequence = 1000;
    /**
     * Weak keys let views that are no longer referenced be collected along with their entries.
     */
    final WeakHashMap<View, ADVSInstreamInfoModel> adDataWeakMap = new WeakHashMap<View, ADVSInstreamInfoModel>();
    ADVSInstreamAdPlacerListener internalAdListener;

    public InstreamAdPlacerImpl(Context context, InstreamAdPositionAdjusterImpl positionAdjuster, String adSpotId, int adCount,
                                List<Integer> positions) {
        this.context = context;
        this.adSpotId = adSpotId;
        this.adCount = adCount;
        this.positions = positions;
        this.adjuster = positionAdjuster == null ? new InstreamAdPositionAdjusterImpl() : positionAdjuster;
        this.adViewBinder = new InstreamAdViewBinderImpl(context);
        this.sequence = 0;
    }

    @Override
    public void loadAd() {
        if (instreamAdTask != null) {
            // cancel(false) does not interrupt the thread, but the task's wait loop checks
            // isCancelled and ends.
            instreamAdTask.cancel(false);
            instreamAdTask = null;
        }

        instreamAdTask = new InstreamAdTask(this);
        instreamAdTask.execute();

    }

    @Override
    public void measureImp(ADVSInstreamInfoModel data) {
        if (data != null) {
            ADVSClickURLInfoModel dto = (ADVSClickURLInfoModel) data;
            // An impression already held in the cache is not sent again.
            if (ImpTaskInfoCache.contains(dto)) return;
            new ImpTask(context).execute(dto);
        }
    }

    @Override
    public View placeAd(ADVSInstreamInfoModel data, View convertView, ViewGroup view) {
        InstreamInfoModelImpl dto = ((InstreamInfoModelImpl) data);
        final View adView = convertView != null ? convertView : adViewBinder.createView(view, dto.visualFormat());
        final ADVSInstreamInfoModel boundAdData = adDataWeakMap.get(adView);
        // When this view already shows the same model, there is no rebinding and no second
        // impression call.
        if (boundAdData == data) return adView;

        adDataWeakMap.put(adView, data);
        adViewBinder.bindAdData(adView, dto);

        adView.setOnClickListener(clickListener);
        // Taps on the embedded web view reach the frame through touchListner.
        if (adView.getId() == R.id.appdavis_instream_ad_webview_frame) {
            View webView = adView.findViewById(R.id.appdavis_instream_ad_webview);
            webView.setOnTouchListener(touchListner);
        }

        measureImp(data);
        return adView;
    }

    @Override
    public void registerAdViewBinder(ADVSInstreamAdViewBinder adBinder) {
        adViewBinder = (InstreamAdViewBinderImpl) adBinder;
        // The current listener is passed on so that the new binder reports to the same place.
        adViewBinder.setAdListener(internalAdListener);
    }

    @Override
    public void sendClickEvent(ADVSInstreamInfoModel data) {
        if (data == null) return;
        ADVSClickURLInfoModel dto = (ADVSClickURLInfoModel) data;

        if (internalAdListener != null) {
            internalAdListener.onAdClicked(dto.redirect_url());
        }

        // アプリインストール監視を開始
        AppInstallationMonitor.getInstance().addMonitorAppClickInfo(context, dto);

    }

    @Override
    public void setAdListener(ADVSInstreamAdPlacerListener listener) {
        this.internalAdListener = listener;
        adViewBinder.setAdListener(internalAdListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InstreamInfoModelImpl data = (InstreamInfoModelImpl) adDataWeakMap.get(v);
            sendClickEvent(data);
        }
    };
    private View.OnTouchListener touchListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only the finger-up on the web view becomes a click on its direct parent. Other
            // events return false, so the web view handles them as usual.
            if (event.getAction() == MotionEvent.ACTION_UP && view
                    .getId() == R.id.appdavis_instream_ad_webview) {
                View adFrame = (View) view.getParent();
                return adFrame.performClick();
            }
            return false;
        }
    };


}
