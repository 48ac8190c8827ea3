package jp.valradex.api.entity;

import java.util.List;
import java.util.Map;

/**
 * HTTP Response and Request information.
 */
public class HttpInfo {
	/** Request Header */
	private Map<String, List<String>> requestHeader;

	/** Request Body */
	private String requestBody;

	/** Response Header */
	private Map<String, List<String>> responseHeader;

	/** Response Body */
	private String responseBody;

	/** URL partial information */
	private String requestURL;

	/**
	 * @return Value for "requestURL".
	 */
	public String getRequestURL() {
		return this.requestURL;
	}
	/**
	 * Gets Value for "requestHeader".
	 * @return Value for "requestHeader".
	 */
	public Map<String, List<String>> getRequestHeader() {
		return this.requestHeader;
	}

	/**
	 * Gets Value for "requestBody".
	 * @return Value for "requestBody".
	 */
	public String getRequestBody() {
		return this.requestBody;
	}

	/**
	 * Gets Value for "responseHeader".
	 * @return Value for "responseHeader".
	 */
	public Map<String, List<String>> getResponseHeader() {
		return this.responseHeader;
	}

	/**
	 * Gets Value for "responseBody".
	 * @return Value for "responseBody".
	 */
	public String getResponseBody() {
		return this.responseBody;
	}

	/**
	 * @param requestURL Value for "requestURL".
	 */
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}
	/**
	 * Sets "requestHeader" value.
	 * @param requestHeader "requestHeader" value.
	 */
	public void setRequestHeader(final Map<String, List<String>> requestHeader) {
		this.requestHeader = requestHeader;
	}

	/**
	 * Sets "requestBody" value.
	 * @param requestBody "requestBody" value.
	 */
	public void setRequestBody(final String requestBody) {
		this.requestBody = requestBody;
	}

	/**
	 * Sets "responseHeader" value
	 * @param responseHeader "responseHeader" value.
	 */
	public void setResponseHeader(final Map<String, List<String>> responseHeader) {
		this.responseHeader = responseHeader;
	}

	/**
	 * Sets "responseBody" value
	 * @param responseBody "responseBody" value.
	 */
	public void setResponseBody(final String responseBody) {
		this.responseBody = responseBody;
	}

	@Override
	public String toString() {
		// Bodies and headers go into the output in full, so the string can be as large as the
		// request and response together.
		final StringBuilder sb = new StringBuilder();
		sb.append("HttpInfo [");
		sb.append("requestHeader=").append(this.requestHeader);
		sb.append(", requestBody=").append(this.requestBody);
		sb.append(", responseHeader=").append(this.responseHeader);
		sb.append(", responseBody=").append(this.responseBody);
		sb.append(", requestURL=").append(this.requestURL);
		sb.append("]");
		return sb.toString();
	}
}
