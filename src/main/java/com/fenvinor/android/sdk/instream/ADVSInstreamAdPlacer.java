package com.fenvinor.android.sdk.instream;

import android.view.View;
import android.view.ViewGroup;

import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

/**
 * Loads in-stream ads and lays them out, sending their impressions and clicks.
 */
public interface ADVSInstreamAdPlacer {
    void loadAd();

    void measureImp(ADVSInstreamInfoModel data);

    /**
     * Has the same parameters as ListAdapter.getView, where convertView may be a recycled row to
     * reuse or null.
     */
    View placeAd(ADVSInstreamInfoModel data, View convertView, ViewGroup parent);

    void registerAdViewBinder(ADVSInstreamAdViewBinder adBinder);

    void sendClickEvent(ADVSInstreamInfoModel data);

    void setAdListener(ADVSInstreamAdPlacerListener listener);
}
