/*
 * Holds an OAuth access token, its secret, a session handle and two expiry values. Jackson
 * @JsonProperty annotations bind each field to a snake_case key such as oauth_token. An instance
 * is either built empty or built from a token and secret, then filled through setters. equals
 * compares it to another instance field by field.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * アクセストークン
 */
public class AccessToken {
	/** access token */
	@JsonProperty("oauth_token")
	private String oauthToken;
	/** accesss token secret */
	@JsonProperty("oauth_token_secret")
	private String oauthTokenSecret;
	/** session handle */
	@JsonProperty("oauth_session_handle")
	private String oauthSessionHandle;
	/** access token expires in*/
	@JsonProperty("oauth_authorization_expires_in")
	private Integer oauthAuthorizationExpiresIn;
	/** access token expires */
	@JsonProperty("oauth_expires_in")
	private Integer oauthExpiresIn;
	/**
	 * Leaves every field null so that setters, or Jackson through this no-argument constructor,
	 * can fill it afterwards.
	 */
	public AccessToken() {
		
	}
	/**
	 * Sets only the token and its secret, so the session handle and both expiry values stay null.
	 * Such an instance equals a deserialized one only if those three fields are null there too.
	 */
	public AccessToken(String oauthToken, String oauthTokenSecret) {
		this.oauthToken       = oauthToken;
		this.oauthTokenSecret = oauthTokenSecret;
	}
	@Override
	public boolean equals(Object obj) {
		// Stays false when obj is null or is not an AccessToken, because instanceof is false for
		// null.
		boolean result = false;
		
		if (obj instanceof AccessToken) {
			result = true;
			
			AccessToken comparison = (AccessToken)obj;
			
			// oauthToken
			if (this.oauthToken != null) {
				// Only the first field assigns result directly, and every later field ANDs its
				// outcome into it. One mismatch anywhere therefore makes the whole result false.
				result = this.oauthToken.equals(comparison.getOauthToken());
			} else {
				// With this side null, == is true only when the other side is also null, so null
				// matches null but never a value.
				result = (this.oauthToken == comparison.getOauthToken());
			}
			// oauthTokenSecret
			if (this.oauthTokenSecret != null) {
				result = (this.oauthTokenSecret.equals(comparison.getOauthTokenSecret()) && result);
			} else {
				result = (this.oauthTokenSecret == comparison.getOauthTokenSecret() && result);
			}
			// oauthSessionHandle
			if (this.oauthSessionHandle != null) {
				result = (this.oauthSessionHandle.equals(comparison.getOauthSessionHandle()) && result);
			} else {
				result = (this.oauthSessionHandle == comparison.getOauthSessionHandle() && result);
			}
			// oauthAuthorizationExpiresIn
			if (this.oauthAuthorizationExpiresIn != null) {
				// Integer values are compared with equals, so 3600 matches another boxed 3600 even
				// when they are different objects; == is used only when this side is null.
				result = (this.oauthAuthorizationExpiresIn.equals(comparison.getOauthAuthorizationExpiresIn()) && result);
			} else {
				result = (this.oauthAuthorizationExpiresIn == comparison.getOauthAuthorizationExpiresIn() && result);
			}
			// oauthExpiresIn
			if (this.oauthExpiresIn != null) {
				result = (this.oauthExpiresIn.equals(comparison.getOauthExpiresIn()) && result);
			} else {
				result = (this.oauthExpiresIn == comparison.getOauthExpiresIn() && result);
			}
		}
		
		// Example: two tokens built with ("t", "s") and nothing else set give true at every step.
		// Setting oauthExpiresIn to 10 on just one of them makes the last step false.
		return result;
	}
	/**
	 * @return   oauthAuthorizationExpiresIn
	 */
	public Integer getOauthAuthorizationExpiresIn() {
		return oauthAuthorizationExpiresIn;
	}
	/**
	 * @return   oauthExpiresIn
	 */
	public Integer getOauthExpiresIn() {
		return oauthExpiresIn;
	}
	/**
	 * @return   oauthSessionHandle
	 */
	public String getOauthSessionHandle() {
		return oauthSessionHandle;
	}
	/**
	 * @return   oauthToken
	 */
	public String getOauthToken() {
		return oauthToken;
	}
	/**
	 * @return   oauthTokenSecret
	 */
	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}
	/**
	 * @param oauthAuthorizationExpiresIn セットする oauthAuthorizationExpiresIn
	 */
	public void setOauthAuthorizationExpiresIn(Integer oauthAuthorizationExpiresIn) {
		this.oauthAuthorizationExpiresIn = oauthAuthorizationExpiresIn;
	}
	/**
	 * @param oauthExpiresIn セットする oauthExpiresIn
	 */
	public void setOauthExpiresIn(Integer oauthExpiresIn) {
		this.oauthExpiresIn = oauthExpiresIn;
	}
	/**
	 * @param oauthSessionHandle セットする oauthSessionHandle
	 */
	public void setOauthSessionHandle(String oauthSessionHandle) {
		this.oauthSessionHandle = oauthSessionHandle;
	}
	/**
	 * @param oauthToken セットする oauthToken
	 */
	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}
	/**
	 * @param oauthTokenSecret セットする oauthTokenSecret
	 */
	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}
	/**
	 * Lists all five fields in declaration order, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "AccessToken [oauthToken=" + oauthToken + ", oauthTokenSecret="
				+ oauthTokenSecret + ", oauthSessionHandle="
				+ oauthSessionHandle + ", oauthAuthorizationExpiresIn="
				+ oauthAuthorizationExpiresIn + ", oauthExpiresIn="
				+ oauthExpiresIn + "]";
	}
}
