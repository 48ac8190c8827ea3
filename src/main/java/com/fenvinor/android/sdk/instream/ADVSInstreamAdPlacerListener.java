/*
 * Listener set on an ADVSInstreamAdPlacer: the loaded ad models or an error, main and icon images
 * loaded, image failures, and clicked URLs.
 */
package com.fenvinor.android.sdk.instream;

import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

import java.util.List;

public interface ADVSInstreamAdPlacerListener {
    void onAdsLoaded(List<? extends ADVSInstreamInfoModel> ads);

    void onAdsLoadedFail(String errorMessage);

    void onAdMainImageLoaded(String url);

    void onAdIconImageLoaded(String url);

    void onAdImageLoadedFail(String url, String errorMessage);

    void onAdClicked(String url);
}
