/*
 * Turns an ad server's JSON response into a list of in-stream ad models and holds each ad's
 * tracking, text, creative and size fields. parseJson reads the top-level "items" array and an
 * optional "visual_format" number. It builds one instance per item and copies only the keys that
 * are present. Equality and hashing use only advertiser_id and url_scheme. visualFormat() turns
 * the stored format number into a layout resource for rendering.
 */
package com.fenvinor.android.sdk.model;

import com.fenvinor.android.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstreamInfoModelImpl implements ADVSClickURLInfoModel, ADVSInstreamInfoModel {
    private String ad_id = null;
    private String advertiser_id = null;
    private String dat = null;
    private String url_scheme = null;
    private String redirect_url = null;
    private String session_id = null;
    private String creative_url = null;
    private String icon_creative_url = null;
    private String title = null;
    private String content = null;
    private String conv_type = null;
    private int position = 0;
    /**
     * Never read from the JSON; it stays 0 until a caller sets it through setClickTime.
     */
    private long click_time = 0;
    /**
     * Stays 0 unless parseJson applies a non-negative "visual_format", and 0 selects the
     * thumbnail_middle layout in visualFormat().
     */
    private int visualFormatId = 0;
    private String html = null;
    private double width = 0.0d;
    private double height = 0.0d;
    private String displayedAdvertiser = null;

    /**
     * Throws JSONException if the response is not a JSON object, if "items" is missing or not an
     * array, or if a present key cannot be read as the requested type. An empty "items" array
     * yields an empty list.
     */
    public static List<InstreamInfoModelImpl> parseJson(String response) throws JSONException {
        List<InstreamInfoModelImpl> result = new ArrayList<>();
        JSONObject json = new JSONObject(response);
        JSONArray items = json.getJSONArray("items");
        // -1 marks "not given". A negative "visual_format" in the response is treated the same
        // way, so those items keep the default 0.
        int visualFormatId = -1;
        if (json.has("visual_format")) {
            visualFormatId = json.getInt("visual_format");
        }
        // Each element gets its own instance, and the list keeps the array's order. Keys missing
        // from an element leave that field at its default (null, 0 or 0.0).
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            InstreamInfoModelImpl instream = new InstreamInfoModelImpl();
            if (item.has("ad_id")) {
                instream.ad_id = item.getString("ad_id");
            }
            if (item.has("advertiser_id")) {
                instream.advertiser_id = item.getString("advertiser_id");
            }
            if (item.has("dat")) {
                instream.dat = item.getString("dat");
            }
            if (item.has("url_scheme")) {
                instream.url_scheme = item.getString("url_scheme");
            }
            if (item.has("redirect_url")) {
                instream.redirect_url = item.getString("redirect_url");
            }
            if (item.has("session_id")) {
                instream.session_id = item.getString("session_id");
            }
            if (item.has("creative_url")) {
                instream.creative_url = item.getString("creative_url");
            }
            if (item.has("icon_creative_url")) {
                instream.icon_creative_url = item.getString("icon_creative_url");
            }
            if (item.has("title")) {
                instream.title = item.getString("title");
            }
            // The response key is "description", but the value is stored in content and returned
            // by content().
            if (item.has("description")) {
                instream.content = item.getString("description");
            }
            if (item.has("conv_type")) {
                instream.conv_type = item.getString("conv_type");
            }
            if (item.has("position")) {
                instream.position = item.getInt("position");
            }
            if (item.has("html")) {
                instream.html = item.getString("html");
            }
            if (item.has("width")) {
                instream.width = item.getDouble("width");
            }
            if (item.has("height")) {
                instream.height = item.getDouble("height");
            }
            if (item.has("displayed_advertiser")) {
                instream.setDisplayedAdvertiser(item.getString("displayed_advertiser"));
            }
            // The one top-level format number is copied into every item; for example,
            // "visual_format": 2 gives each item the landscape_photo layout.
            if (visualFormatId >= 0) {
                instream.setVisualFormatId(visualFormatId);
            }
            result.add(instream);
        }
        return result;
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

    @Override // com.fenvinor.android.sdk.model.ADVSInstreamInfoModel
    public String content() {
        return this.content;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String conv_type() {
        return this.conv_type;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSInstreamInfoModel
    public String creative_url() {
        return this.creative_url;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String dat() {
        return this.dat;
    }

    @Override
    public String displayedAdvertiser() {
        return this.displayedAdvertiser;
    }

    /**
     * Only advertiser_id and url_scheme are compared, each null-aware. Two ads with the same
     * advertiser and scheme are equal even when ad_id, title or position differ. Any other class,
     * including WallInfoModelImpl, is never equal.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (!(obj instanceof InstreamInfoModelImpl)) {
                z = false;
            } else {
                InstreamInfoModelImpl impl = (InstreamInfoModelImpl) obj;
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
        // Null fields are appended as the text "null", so advertiser "42" with no scheme hashes
        // the string "InstreamInfoModelImpl42null". Objects that are equal under equals build the
        // same string, so they get the same hash.
        return (getClass().getSimpleName() + advertiser_id() + url_scheme()).hashCode();
    }

    public double height() {
        return this.height;
    }

    public String html() {
        return this.html;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSInstreamInfoModel
    public String icon_creative_url() {
        return this.icon_creative_url;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String mode() {
        // Returns "beacon" only when conv_type is exactly "0". Any other value, including null,
        // gives the empty string because the comparison is called on the literal.
        return "0".equals(conv_type()) ? "beacon" : "";
    }

    @Override
    public int position() {
        return this.position;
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

    public void setContent(String content) {
        this.content = content;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setConvType(String conv_type) {
        this.conv_type = conv_type;
    }

    public void setCreativeUrl(String creative_url) {
        this.creative_url = creative_url;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setDat(String dat) {
        this.dat = dat;
    }

    public void setDisplayedAdvertiser(String displayedAdvertiser) {
        this.displayedAdvertiser = displayedAdvertiser;
    }

    /**
     * The float argument is widened into the double field; setWidth does the same.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIconCreativeUrl(String icon) {
        this.icon_creative_url = icon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setRedirectUrl(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public void setUrlScheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }

    public void setVisualFormatId(int visualFormatId) {
        this.visualFormatId = visualFormatId;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSInstreamInfoModel
    public String title() {
        return this.title;
    }

    @Override // com.fenvinor.android.sdk.model.ADVSClickURLInfoModel
    public String url_scheme() {
        return this.url_scheme;
    }

    // Maps the visual format id to its layout resource; unknown ids fall back to thumbnail_middle.
    public int visualFormat() {
        int layoutId;
        // For example, a stored 6 returns the web layout, while 7 or any other unlisted value
        // falls to the default and returns thumbnail_middle, the same as 0.
        switch (this.visualFormatId) {
            case 0:
                layoutId = R.layout.appdavis_instream_internal_ad_view_thumbnail_middle;
                break;
            case 1:
                layoutId = R.layout.appdavis_instream_internal_ad_view_thumbnail_small;
                break;
            case 2:
                layoutId = R.layout.appdavis_instream_internal_ad_view_landscape_photo;
                break;
            case 3:
                layoutId = R.layout.appdavis_instream_internal_ad_view_photo_bottom;
                break;
            case 4:
                layoutId = R.layout.appdavis_instream_internal_ad_view_photo_middle;
                break;
            case 5:
                layoutId = R.layout.appdavis_instream_internal_ad_view_text_only;
                break;
            case 6:
                layoutId = R.layout.appdavis_instream_internal_ad_view_web;
                break;
            default:
                layoutId = R.layout.appdavis_instream_internal_ad_view_thumbnail_middle;
                break;
        }
        return layoutId;
    }

    public double width() {
        return this.width;
    }
}
