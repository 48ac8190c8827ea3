/*
 * Reply to a health-check data update: overall added and updated counts, plus a breakdown per
 * health id in datas, with JSON keys mapped by Jackson. The class only stores these numbers.
 * Nothing here checks that the totals equal the sum of the per-id counts.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class UpdateHealthCheckDataResponse extends BaseResponse {

	/**
	 * Holds the nested Data declared below, not the request's Data type of the same name.
	 */
	private Data[] datas;

	@JsonProperty("total_add_count")
	private Integer totalAddCount;

	@JsonProperty("total_update_count")
	private Integer totalUpdateCount;

	public Data[] getDatas() {
		return datas;
	}

	public Integer getTotalAddCount() {
		return totalAddCount;
	}

	public Integer getTotalUpdateCount() {
		return totalUpdateCount;
	}

	public void setDatas(Data[] datas) {
		this.datas = datas;
	}

	public void setTotalAddCount(Integer totalAddCount) {
		this.totalAddCount = totalAddCount;
	}

	public void setTotalUpdateCount(Integer totalUpdateCount) {
		this.totalUpdateCount = totalUpdateCount;
	}

	@Override
	public String toString() {
		return "UpdateHealthCheckDataResponse [totalAddCount=" + totalAddCount + ", totalUpdateCount="
				+ totalUpdateCount + ", datas=" + Arrays.toString(datas) + "]";
	}

	/**
	 * Static nested class, so Jackson can build it through the no-argument constructor without an
	 * enclosing response.
	 */
	public static class Data {

		@JsonProperty("add_count")
		private Integer addCount;

		private Short healthid;

		@JsonProperty("update_count")
		private Integer updateCount;

		public Data() {
		}

		public Integer getAddCount() {
			return addCount;
		}

		public Short getHealthid() {
			return healthid;
		}

		public Integer getUpdateCount() {
			return updateCount;
		}

		public void setAddCount(Integer addCount) {
			this.addCount = addCount;
		}

		public void setHealthid(Short healthid) {
			this.healthid = healthid;
		}

		public void setUpdateCount(Integer updateCount) {
			this.updateCount = updateCount;
		}

		@Override
		public String toString() {
			return "Data [healthid=" + healthid + ", addCount=" + addCount + ", updateCount=" + updateCount + "]";
		}

	}

}
