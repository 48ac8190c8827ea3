/*
 * Carries the OAuth request-token fields that Jackson reads from JSON, and builds the URL a user
 * is sent to for authorizing that token. The setters only store values. The query string is built
 * on each call to getAuthenticationURL, so set the token and consumer name before calling it.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.valradex.api.internal.util.WMUtility;

public class RequestToken {

	@JsonProperty("consumer_name")
	private String consumerName;

	@JsonProperty("oauth_callback_confirmed")
	private Integer oauthCallbackConfirmed;

	@JsonProperty("oauth_expires_in")
	private Integer oauthExpiresIn;

	@JsonProperty("oauth_token")
	private String oauthToken;

	@JsonProperty("oauth_token_secret")
	private String oauthTokenSecret;

	@JsonProperty("user_authorization_url")
	private String authenticationURL = null;

	/**
	 * Appends the token, and also the consumer name when WMUtility.isEmpty reports it as not
	 * empty. For example, base U, token "abc" and consumer "app" give
	 * "U?oauth_token=abc&consumer_name=app". A null base returns null with no query added.
	 */
	public String getAuthenticationURL() {
		String q = "";
		if (!WMUtility.isEmpty(consumerName)) {
			q = "&consumer_name=" + consumerName;
		}
		return (authenticationURL != null) ? authenticationURL + "?oauth_token=" + oauthToken + q : authenticationURL;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public Integer getOauthCallbackConfirmed() {
		return oauthCallbackConfirmed;
	}

	public Integer getOauthExpiresIn() {
		return oauthExpiresIn;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setAuthenticationURL(String authenticationURL) {
		this.authenticationURL = authenticationURL;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public void setOauthCallbackConfirmed(Integer oauthCallbackConfirmed) {
		this.oauthCallbackConfirmed = oauthCallbackConfirmed;
	}

	public void setOauthExpiresIn(Integer oauthExpiresIn) {
		this.oauthExpiresIn = oauthExpiresIn;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	/**
	 * Prints the stored base URL, not the one getAuthenticationURL builds.
	 */
	@Override
	public String toString() {
		return "RequestToken [oauthToken=" + oauthToken + ", oauthTokenSecret=" + oauthTokenSecret
				+ ", oauthExpiresIn=" + oauthExpiresIn + ", oauthCallbackConfirmed=" + oauthCallbackConfirmed
				+ ", consumerName=" + consumerName + ", authenticationURL=" + authenticationURL + "]";
	}

}
