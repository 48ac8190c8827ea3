/*
 * Health-check data response that pairs an all_last_update_datetime string with an array of
 * HealthCheckData records under datas.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class GetHealthCheckDataResponse extends BaseResponse {
	@JsonProperty("all_last_update_datetime")
	private String allLastUpdateDatetime;
	/**
	 * Has no annotation, so Jackson binds it by its plain name, datas.
	 */
	private HealthCheckData[] datas;

	/**
	 * @return   all_last_update_datetime
	 */
	public String getAllLastUpdateDatetime() {
		return allLastUpdateDatetime;
	}
	/**
	 * @return   datas
	 */
	public HealthCheckData[] getDatas() {
		return datas;
	}
	/**
	 * @param allLastUpdateDatetime セットする all_last_update_datetime
	 */
	public void setAllLastUpdateDatetime(String allLastUpdateDatetime) {
		this.allLastUpdateDatetime = allLastUpdateDatetime;
	}
	/**
	 * @param datas セットする datas
	 */
	public void setDatas(HealthCheckData[] datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		// Arrays.toString calls each element's toString, and prints null when the array is unset.
		return "GetHealthCheckDataResponse [allLastUpdateDatetime="
				+ allLastUpdateDatetime + ", datas="
				+ Arrays.toString(datas) + "]";
	}
}
