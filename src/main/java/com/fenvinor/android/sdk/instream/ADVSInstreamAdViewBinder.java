package com.fenvinor.android.sdk.instream;

import android.view.View;

import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

/**
 * Fills an ad view with one ad's data.
 */
public interface ADVSInstreamAdViewBinder {
    /**
     * Set on a placer with ADVSInstreamAdPlacer.registerAdViewBinder.
     */
    void bindAdData(View view, ADVSInstreamInfoModel data);
}
