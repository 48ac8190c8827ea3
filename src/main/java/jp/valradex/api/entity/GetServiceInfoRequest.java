package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * makeParameter sends service_id while it is not null.
 */
public class GetServiceInfoRequest extends BaseRequest {
	/**
	 * Integer rather than int, so an unset id stays null and is left out.
	 */
	@JsonProperty("service_id")
	private Integer serviceId;
	/**
	 * @return   serviceId
	 */
	public Integer getServiceId() {
		return serviceId;
	}
	/**
	 * @param serviceId セットする serviceId
	 */
	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}
}
