/*
 * Request with a function ID and an expiry date string. makeParameter from BaseRequest emits them
 * as function_id and expired_date, so a functionId of 3 becomes the string "3". A field left null
 * is omitted.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCancelListRequest extends BaseRequest {
	@JsonProperty("function_id")
	private Integer functionId;
	@JsonProperty("expired_date")
	private String expiredDate;
	/**
	 * @return   functionId
	 */
	public Integer getFunctionId() {
		return functionId;
	}
	/**
	 * @return   expiredDate
	 */
	public String getExpiredDate() {
		return expiredDate;
	}
	/**
	 * @param functionId セットする functionId
	 */
	public void setFunctionId(Integer functionId) {
		this.functionId = functionId;
	}
	/**
	 * @param expiredDate セットする expiredDate
	 */
	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
	@Override
	public String toString() {
		return "GetCancelListRequest [functionId=" + functionId
				+ ", expiredDate=" + expiredDate + "]";
	}
}
