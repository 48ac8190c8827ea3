package com.fenvinor.android.sdk.model;

/**
 * An ad's click, impression and conversion data, as sent back to the ad server.
 */
public interface ADVSClickURLInfoModel {
    String ad_id();

    String advertiser_id();

    String dat();

    String session_id();

    String url_scheme();

    String redirect_url();

    /**
     * mode has no setter, unlike the other strings, so through this interface it can only be read.
     */
    String mode();

    String conv_type();

    long click_time();

    void setAdId(String adId);

    void setAdvertiserId(String advertiserId);

    void setDat(String dat);

    void setSessionId(String sessionId);

    void setUrlScheme(String urlScheme);

    void setRedirectUrl(String redirectUrl);

    void setConvType(String convType);

    void setClickTime(long clickTime);
}
