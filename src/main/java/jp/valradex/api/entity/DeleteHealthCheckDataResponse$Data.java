/*
 * Per-entry result of a health-check deletion: the healthid and its deleted count. Jackson binds
 * delCount to del_count, and healthid binds by its plain name.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteHealthCheckDataResponse$Data {
	@JsonProperty("del_count")
	private Integer delCount;
	private Short healthid;

	/**
	 * @return   del_count
	 */
	public Integer getDelCount() {
		return delCount;
	}

	/**
	 * @return   healthid
	 */
	public Short getHealthid() {
		return healthid;
	}

	/**
	 * @param delCount セットする del_count
	 */
	public void setDelCount(Integer delCount) {
		this.delCount = delCount;
	}

	/**
	 * @param healthid セットする healthid
	 */
	public void setHealthid(Short healthid) {
		this.healthid = healthid;
	}

	@Override
	public String toString() {
		return "Data [healthid=" + healthid + ", delCount=" + delCount + "]";
	}
}
