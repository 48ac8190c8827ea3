/*
 * Represents one icon ad's click and tracking data, and parses a list of these from a JSON string
 * whose "items" array holds one object per ad. Parsing keeps only items that have all nine string
 * fields, in their original order. click_time is never read from JSON and starts at 0. Public
 * fields, getters and setters all reach the same values. Equality and hashing use only
 * advertiser_id and url_scheme, so ads that differ in any other field count as the same entry in
 * sets and maps.
 */
package com.fenvinor.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconInfoModelImpl implements ADVSClickURLInfoModel {

    /**
     * A missing "items" key or a non-object element throws JSONException. An empty array gives an
     * empty list.
     */
    static public List<ADVSClickURLInfoModel> parseJson(String jsonStr) throws JSONException {
        List<ADVSClickURLInfoModel> infos = new ArrayList<ADVSClickURLInfoModel>();

        JSONObject o = new JSONObject(jsonStr);
        JSONArray jsonArray = o.getJSONArray("items");
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject item = jsonArray.getJSONObject(i);
            // A new object is made for every item. When a later field is missing, the values
            // already copied are dropped along with it.
            IconInfoModelImpl info = new IconInfoModelImpl();
            // Items missing any of the expected fields are skipped
            if (item.has("ad_id")) {
                info.ad_id = item.getString("ad_id");
            } else {
                continue;
            }
            if (item.has("advertiser_id")) {
                info.advertiser_id = item.getString("advertiser_id");
            } else {
                continue;
            }
            if (item.has("dat")) {
                info.dat = item.getString("dat");
            } else {
                continue;
            }
            if (item.has("url_scheme")) {
                info.url_scheme = item.getString("url_scheme");
            } else {
                continue;
            }
            if (item.has("redirect_url")) {
                info.redirect_url = item.getString("redirect_url");
            } else {
                continue;
            }
            if (item.has("session_id")) {
                info.session_id = item.getString("session_id");
            } else {
                continue;
            }
            if (item.has("creative_url")) {
                info.creative_url = item.getString("creative_url");
            } else {
                continue;
            }
            if (item.has("title")) {
                info.title = item.getString("title");
            } else {
                continue;
            }
            if (item.has("conv_type")) {
                info.conv_type = item.getString("conv_type");
            } else {
                continue;
            }
            infos.add(info);
        }
        return infos;
    }

    public String ad_id = null;
    public String advertiser_id = null;
    public String dat = null;
    public String url_scheme = null;
    public String redirect_url = null;
    public String session_id = null;
    public String creative_url = null;
    public String title = null;
    public String conv_type = null;
    /**
     * Set only through setClickTime; parsed items start at 0.
     */
    public long click_time = 0;

    @Override
    public String ad_id() {
        return ad_id;
    }

    @Override
    public String advertiser_id() {
        return advertiser_id;
    }

    @Override
    public String dat() {
        return dat;
    }

    @Override
    public String session_id() {
        return session_id;
    }

    @Override
    public String url_scheme() {
        return url_scheme;
    }

    @Override
    public String redirect_url() {
        return redirect_url;
    }

    public String creative_url() {
        return creative_url;
    }

    public String title() {
        return title;
    }

    /**
     * Gives "beacon" when conv_type is "0" and an empty string for any other value, so "1" gives
     * "".
     */
    @Override
    public String mode() {
        return conv_type().equals("0") ? "beacon" : "";
    }

    @Override
    public String conv_type() {
        return conv_type;
    }

    @Override
    public long click_time() {
        return click_time;
    }

    @Override
    public void setAdId(String adId) {
        ad_id = adId;
    }

    @Override
    public void setAdvertiserId(String advertiserId) {
        advertiser_id = advertiserId;
    }

    @Override
    public void setDat(String dat) {
        this.dat = dat;
    }

    @Override
    public void setSessionId(String sessionId) {
        session_id = sessionId;
    }

    @Override
    public void setUrlScheme(String urlScheme) {
        url_scheme = urlScheme;
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        redirect_url = redirectUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        creative_url = creativeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setConvType(String convType) {
        conv_type = convType;
    }

    @Override
    public void setClickTime(long clickTime) {
        click_time = clickTime;
    }

    /**
     * Compares advertiser_id and url_scheme, treating two nulls as equal. The instanceof check
     * lets a subclass instance equal this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof IconInfoModelImpl))
            return false;
        IconInfoModelImpl r = (IconInfoModelImpl) o;
        if (advertiser_id() == null) {
            if (r.advertiser_id() != null) {
                return false;
            }
        } else if (!advertiser_id().equals(r.advertiser_id())) {
            return false;
        }
        if (url_scheme() == null) {
            if (r.url_scheme() != null) {
                return false;
            }
        } else if (!url_scheme().equals(r.url_scheme())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Joins the class's simple name with the two fields that equals compares, so equal objects
        // build the same string. For example, advertiser "a1" and scheme "s1" give
        // "IconInfoModelImpla1s1". Null fields appear as "null".
        String h = getClass().getSimpleName() + advertiser_id() + url_scheme();
        return h.hashCode();
    }
}
