/*
 * Builds a click-tracking model from the query parameters of a URI and exposes the fields through
 * the ADVSClickURLInfoModel accessors. parseUrl returns a filled instance only when all seven
 * required parameters are present, and null otherwise. Equality and hashing depend on
 * advertiser_id and url_scheme, and mode() derives a beacon flag from conv_type.
 */
package com.fenvinor.android.sdk.model;

import android.net.Uri;

public class WallInfoModelImpl implements ADVSClickURLInfoModel {
    /**
     * The fields are public, so direct writes and the setters change the same state that the
     * accessors return.
     */
    public String redirect_url = null;
    public String dat = null;
    public String session_id = null;
    public String ad_id = null;
    public String advertiser_id = null;
    public String conv_type = null;
    public String url_scheme = null;
    /**
     * No query parameter supplies this value; it stays 0 until setClickTime is called.
     */
    public long click_time = 0;

    // Returns null unless every required query parameter is present.
    public static ADVSClickURLInfoModel parseUrl(Uri uri) {
        // The checks are nested in a fixed order, and the first missing parameter stops parsing;
        // the partly filled impl is then dropped and null is returned. A key present with an empty
        // value, as in "ad_id=", yields an empty string rather than null, so it passes its check.
        // When a key repeats, getQueryParameter returns its first value.
        ADVSClickURLInfoModel infoModel = null;
        WallInfoModelImpl impl = new WallInfoModelImpl();
        if (uri.getQueryParameter("ad_id") != null) {
            impl.setAdId(uri.getQueryParameter("ad_id"));
            if (uri.getQueryParameter("advertiser_id") != null) {
                impl.setAdvertiserId(uri.getQueryParameter("advertiser_id"));
                if (uri.getQueryParameter("dat") != null) {
                    impl.setDat(uri.getQueryParameter("dat"));
                    if (uri.getQueryParameter("url_scheme") != null) {
                        impl.setUrlScheme(uri.getQueryParameter("url_scheme"));
                        if (uri.getQueryParameter("conv_type") != null) {
                            impl.setConvType(uri.getQueryParameter("conv_type"));
                            if (uri.getQueryParameter("redirect_url") != null) {
                                impl.setRedirectUrl(uri.getQueryParameter("redirect_url"));
                                if (uri.getQueryParameter("session_id") != null) {
                                    impl.setSessionId(uri.getQueryParameter("session_id"));
                                    infoModel = impl;
                                }
                            }
                        }
                    }
                }
            }
        }
        return infoModel;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String ad_id() {
        return this.ad_id;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String advertiser_id() {
        return this.advertiser_id;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public long click_time() {
        return this.click_time;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String conv_type() {
        return this.conv_type;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String dat() {
        return this.dat;
    }

    /**
     * Only advertiser_id and url_scheme decide equality, each compared null-aware. Instances of
     * InstreamInfoModelImpl never match, even with identical values, because of the class check.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (!(obj instanceof WallInfoModelImpl)) {
                z = false;
            } else {
                WallInfoModelImpl impl = (WallInfoModelImpl) obj;
                if (advertiser_id() == null) {
                    if (impl.advertiser_id() != null) {
                        return false;
                    }
                } else if (!advertiser_id().equals(impl.advertiser_id())) {
                    return false;
                }
                if (url_scheme() == null) {
                    if (impl.url_scheme() != null) {
                        z = false;
                    }
                } else if (!url_scheme().equals(impl.url_scheme())) {
                    return false;
                }
            }
        }
        return z;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The class simple name is prefixed, so a wall model and an in-stream model with the same
        // advertiser and scheme hash different strings. Null fields are appended as "null".
        return (getClass().getSimpleName() + advertiser_id() + url_scheme()).hashCode();
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String mode() {
        // Returns "beacon" when conv_type is "0" and the empty string for any other value.
        // conv_type is always set when the object comes from parseUrl, since parseUrl requires
        // that parameter.
        return conv_type().equals("0") ? "beacon" : "";
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String redirect_url() {
        return this.redirect_url;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String session_id() {
        return this.session_id;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setAdId(String ad_id) {
        this.ad_id = ad_id;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setAdvertiserId(String advertiser_id) {
        this.advertiser_id = advertiser_id;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setClickTime(long click_time) {
        this.click_time = click_time;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setConvType(String conv_type) {
        this.conv_type = conv_type;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setDat(String dat) {
        this.dat = dat;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setRedirectUrl(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setUrlScheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String url_scheme() {
        return this.url_scheme;
    }
}
