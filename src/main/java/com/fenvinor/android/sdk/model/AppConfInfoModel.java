/*
 * Holds app-wide settings parsed from a JSON string whose "appconf" object carries an HTTP
 * timeout, a retry interval, and flat prefixed keys for icon-ad and wall-ad settings. The
 * top-level parseJson reads its two values, then hands the same object to each nested class's
 * parser. A missing or mistyped key makes parsing throw instead of falling back, so field
 * initializers only matter for DEFAULT and for objects that were never parsed. DEFAULT gets fresh
 * nested configs in its static block, whereas a bare new instance returns null from both nested
 * getters.
 */
package com.fenvinor.android.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfInfoModel {

    /**
     * Shared fallback instance. There are no setters, so its values stay as initialized.
     */
    public static final AppConfInfoModel DEFAULT = new AppConfInfoModel();
    static {
        DEFAULT.iconAdConf = new IconAdConf();
        DEFAULT.wallAdConf = new WallAdConf();
    }

    public static class IconAdConf {
        private int maxNum = 6;
        private int refreshMax = 120;
        private int refreshMin = 30;
        private int refreshDefault = 30;
        /**
         * 65.0 * 1.5 gives 97.5, so by default the icon cell is larger than its 65.0 image.
         */
        private double width = 65.0 * 1.5;
        private double height = 65.0 * 1.5;
        private double imgWidth = 65.0;
        private double imgHeight = 65.0;
        /**
         * The colours are 24-bit RGB values without alpha bits; opacity is kept in the separate
         * double fields. By default the text is fully opaque (1.0) and the background has alpha
         * 0.0.
         */
        private int textColor = 0x000000;
        private double textAlpha = 1.0;
        private int textBgColor = 0xffffff;
        private double textBgAlpha = 0.0;
        private boolean textVisible = true;
        private double textFontSize = 10.4;
        private double textWidth = 65.0;
        private double textHeight = 16.9;
        private double textPadding = 5.0;
        private boolean textFontAdjustWidth = true;

        static IconAdConf parseJson(JSONObject jo) throws JSONException {
            IconAdConf c = new IconAdConf();
            // Every key is required, and any missing key throws JSONException. A failure partway
            // through discards c, so no half-filled config escapes.
            c.maxNum = jo.getInt("iconad_max_num");
            c.refreshMax = jo.getInt("iconad_refresh_max");
            c.refreshMin = jo.getInt("iconad_refresh_min");
            c.refreshDefault = jo.getInt("iconad_refresh_default");
            c.width = jo.getDouble("iconad_width");
            c.height = jo.getDouble("iconad_height");
            c.imgWidth = jo.getDouble("iconad_img_width");
            c.imgHeight = jo.getDouble("iconad_imp_height");
            // Parses the colour string as hex, so "ff0000" becomes 16711680. A prefix such as "#"
            // or "0x" throws NumberFormatException, which is not a JSONException.
            c.textColor = Integer.parseInt(jo.getString("iconad_text_color"), 16);
            c.textAlpha = jo.getDouble("iconad_text_alpha");
            c.textBgColor = Integer.parseInt(jo.getString("iconad_text_bg_color"), 16);
            c.textBgAlpha = jo.getDouble("iconad_text_bg_alpha");
            // Only 1 means true; 0, 2 or -1 all give false.
            c.textVisible = jo.getInt("iconad_text_visible") == 1 ? true : false;
            c.textFontSize = jo.getDouble("iconad_text_font_size");
            c.textWidth = jo.getDouble("iconad_text_width");
            c.textHeight = jo.getDouble("iconad_text_height");
            c.textPadding = jo.getDouble("iconad_text_padding");
            c.textFontAdjustWidth = jo.getInt("iconad_text_font_ajust_width") == 1 ? true : false;
            return c;
        }

        public boolean isTextVisible() {
            return textVisible;
        }

        public int getTextColor() {
            return textColor;
        }

        public double getTextAlpha() {
            return textAlpha;
        }

        public int getTextBgColor() {
            return textBgColor;
        }

        public double getTextBgAlpha() {
            return textBgAlpha;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public double getImgWidth() {
            return imgWidth;
        }

        public double getImgHeight() {
            return imgHeight;
        }

        public double getTextFontSize() {
            return textFontSize;
        }

        public double getTextWidth() {
            return textWidth;
        }

        public double getTextHeight() {
            return textHeight;
        }

        public double getTextPadding() {
            return textPadding;
        }

        public boolean isTextFontAdjustWidth() {
            return textFontAdjustWidth;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getRefreshMax() {
            return refreshMax;
        }

        public int getRefreshMin() {
            return refreshMin;
        }

        public int getRefreshDefault() {
            return refreshDefault;
        }
    }

    public static class WallAdConf {
        /**
         * Empty unless parsed; DEFAULT keeps it empty.
         */
        private String loadingUrl = "";
        private double refresh = 60.0;

        static WallAdConf parseJson(JSONObject jo) throws JSONException {
            WallAdConf c = new WallAdConf();
            c.loadingUrl = jo.getString("wallad_loading_url");
            c.refresh = jo.getDouble("wallad_refresh");
            return c;
        }

        public String getLoadingUrl() {
            return loadingUrl;
        }

        public double getRefresh() {
            return refresh;
        }
    }

    /**
     * The input must be a JSON object that contains an "appconf" object. Otherwise JSONException
     * is thrown and no config is returned.
     */
    public static AppConfInfoModel parseJson(String jsonStr) throws JSONException {
        JSONObject o = new JSONObject(jsonStr);
        JSONObject jo = o.getJSONObject("appconf");
        AppConfInfoModel c = new AppConfInfoModel();
        c.httpTimeout = jo.getDouble("http_timeout");
        c.appconfRetryInterval = jo.getDouble("appconf_retry_interval");
        c.iconAdConf = IconAdConf.parseJson(jo);
        c.wallAdConf = WallAdConf.parseJson(jo);

        return c;
    }

    private double httpTimeout = 60.0;
    private double appconfRetryInterval = 3.0;
    /**
     * Stays null unless parseJson or DEFAULT's static block sets it, so callers holding other
     * instances must handle null.
     */
    private IconAdConf iconAdConf = null;
    private WallAdConf wallAdConf = null;

    public double getAppconfRetryInterval() {
        return appconfRetryInterval;
    }

    public double getHttpTimeout() {
        return httpTimeout;
    }

    public IconAdConf getIconAdConf() {
        return iconAdConf;
    }

    public WallAdConf getWallAdConf() {
        return wallAdConf;
    }

}
