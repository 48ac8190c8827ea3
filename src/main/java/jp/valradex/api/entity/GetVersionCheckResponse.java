package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * VERSION-CHECK Response Data.
 */
public class GetVersionCheckResponse extends BaseResponse {
    /*
     * 判定結果 0: 不要、 1: 推奨、 2: 要求、 4: メッセージ表示のみ
     */
    private Short result;
    /*
     * メッセージID
     */
    @JsonProperty("message_id")
    private Integer messageId;
    /*
     * messageの値
     */
    private String message;
    /*
     * 各ストアへの遷移ＵＲＬ
     */
    private String url;
    /*
     * 各ストアの名称
     */
    @JsonProperty("url_name")
    private String urlName;
    /*
     * 新アプリが新ユーザー「0」か否か「1」
     */
    @JsonProperty("first_login_status")
    private Short firstLoginStatus;

    /**
     * @return Value for "firstLoginStatus".
     */
    public Short getFirstLoginStatus() {
        // Per the field comment 0 marks a new user and 1 marks everyone else.
        return this.firstLoginStatus;
    }

    /**
     * @return Value for "message".
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return Value for "messageId".
     */
    public Integer getMessageId() {
        return this.messageId;
    }

    /**
     * @return Value for "result".
     */
    public Short getResult() {
        // Per the field comment the codes are 0, 1, 2 and 4; there is no code 3.
        return this.result;
    }

    /**
     * @return Value for "url".
     */
    public String getUrl() {
        // The url and urlName fields are named for each store and come from the same response.
        return this.url;
    }

    /**
     * @return Value for "urlName".
     */
    public String getUrlName() {
        return this.urlName;
    }

    /**
     * Sets Value for "firstLoginStatus".
     * @param firstLoginStatus 新アプリが新ユーザー「0」か否か「1」
     */
    public void setFirstLoginStatus(final Short firstLoginStatus) {
        this.firstLoginStatus = firstLoginStatus;
    }

    /**
     * Sets Value for "message".
     * @param message messageの値
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Sets Value for "messageId".
     * @param messageId メッセージID
     */
    public void setMessageId(final Integer messageId) {
        this.messageId = messageId;
    }

    /**
     * Sets Value for "result".
     * @param result   判定結果 0: 不要、 1: 推奨、 2: 要求、 4: メッセージ表示のみ
     */
    public void setResult(final Short result) {
        this.result = result;
    }

    /**
     * Sets Value for "url".
     * @param url 各ストアへの遷移ＵＲＬ
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Sets Value for "urlName".
     * @param urlName 各ストアの名称
     */
    public void setUrlName(final String urlName) {
        this.urlName = urlName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetVersionCheckResponse [");
        sb.append("result=").append(this.result);
        sb.append(", messageId=").append(this.messageId);
        sb.append(", message=").append(this.message);
        sb.append(", url=").append(this.url);
        sb.append(", urlName=").append(this.urlName);
        sb.append(", firstLoginStatus=").append(this.firstLoginStatus);
        sb.append("]");
        return sb.toString();
    }
}
