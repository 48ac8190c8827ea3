/*
 * Response carrying user IDs under user_ids and an expired_date string, both bound through Jackson
 * annotations.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class GetCancelListResponse extends BaseResponse {
	/**
	 * Declared as Integer[] rather than int[], so the array and each of its entries can hold null.
	 */
	@JsonProperty("user_ids")
	private Integer[] userIds;
	@JsonProperty("expired_date")
	private String expiredDate;

	/**
	 * @return   userIds
	 */
	public Integer[] getUserIds() {
		return userIds;
	}

	/**
	 * @return   expiredDate
	 */
	public String getExpiredDate() {
		return expiredDate;
	}

	/**
	 * @param userIds セットする userIds
	 */
	public void setUserIds(Integer[] userIds) {
		this.userIds = userIds;
	}

	/**
	 * @param expiredDate セットする expiredDate
	 */
	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the IDs, e.g. [1, 2], or null when the array is unset.
		return "GetCancelListResponse [expiredDate=" + expiredDate
				+ ", userIds=" + Arrays.toString(userIds) + "]";
	}
}
