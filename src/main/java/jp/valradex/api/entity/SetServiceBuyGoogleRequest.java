/*
 * Carries the two strings of a Google in-app purchase, its signed data and its signature, under
 * the JSON keys "inapp_signed_data" and "inapp_signature". The class only stores them and does no
 * checking of its own.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetServiceBuyGoogleRequest {

	@JsonProperty("inapp_signature")
	private String inappSignature;

	@JsonProperty("inapp_signed_data")
	private String inappSignedData;

	public String getInappSignature() {
		return inappSignature;
	}

	public String getInappSignedData() {
		return inappSignedData;
	}

	public void setInappSignature(String inappSignature) {
		this.inappSignature = inappSignature;
	}

	public void setInappSignedData(String inappSignedData) {
		this.inappSignedData = inappSignedData;
	}

	@Override
	public String toString() {
		return "SetServiceBuyGoogleRequest [inappSignature=" + inappSignature + ", inappSignedData=" + inappSignedData
				+ "]";
	}

}
