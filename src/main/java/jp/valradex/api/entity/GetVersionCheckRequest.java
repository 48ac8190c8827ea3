package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * VERSION-CHECK Request Data.
 */
public class GetVersionCheckRequest extends BaseRequest {
    /*
     * バージョン番号 ”1.0” “2” など
     */
    @JsonProperty("app_version")
    private Float appVersion;
    /*
     * オリジナルバージョン番号
     */
    @JsonProperty("original_app_version")
    private Float originalAppVersion;

    /**
     * @return Value for "appVersion".
     */
    public Float getAppVersion() {
        // The version is a Float, so a string form such as "1.0" becomes 1.0f and "1.10" reads the
        // same as "1.1".
        return this.appVersion;
    }

    /**
     * @return Value for "originalAppVersion".
     */
    public Float getOriginalAppVersion() {
        return this.originalAppVersion;
    }

    /**
     * Sets Value for "appVersion".
     * @param appVersion バージョン番号 ”1.0” “2” など
     */
    public void setAppVersion(final Float appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Sets Value for "originalAppVersion".
     * @param originalAppVersion オリジナルバージョン番号
     */
    public void setOriginalAppVersion(final Float originalAppVersion) {
        this.originalAppVersion = originalAppVersion;
    }

    /**
     * Float values print through Float.toString, so 2 prints as "2.0".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetVersionCheckRequest [");
        sb.append("appVersion=").append(this.appVersion);
        sb.append(", originalAppVersion=").append(this.originalAppVersion);
        sb.append("]");
        return sb.toString();
    }
}
