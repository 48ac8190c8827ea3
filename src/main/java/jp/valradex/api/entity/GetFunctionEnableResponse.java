/*
 * Response giving a service use status as a Short under service_use_status and an end limit string
 * under end_limit, both bound through Jackson annotations.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetFunctionEnableResponse extends BaseResponse {
	/**
	 * A boxed Short, so it stays null when the key is missing instead of defaulting to 0.
	 */
	@JsonProperty("service_use_status")
	private Short   serviceUseStatus;
	@JsonProperty("end_limit")
	private String  endLimit;

	/**
	 * @return   service_use_status
	 */
	public Short getServiceUseStatus() {
		return serviceUseStatus;
	}

	/**
	 * @return   end_limit
	 */
	public String getEndLimit() {
		return endLimit;
	}

	/**
	 * @param serviceUseStatus セットする service_use_status
	 */
	public void setServiceUseStatus(Short serviceUseStatus) {
		this.serviceUseStatus = serviceUseStatus;
	}

	/**
	 * @param endLimit セットする end_limit
	 */
	public void setEndLimit(String endLimit) {
		this.endLimit = endLimit;
	}

	@Override
	public String toString() {
		return "GetFunctionEnableResponse [serviceUseStatus="
				+ serviceUseStatus + ", endLimit=" + endLimit + "]";
	}
}
