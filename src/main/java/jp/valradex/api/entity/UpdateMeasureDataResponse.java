/*
 * Reply to a measurement upload: overall added and updated totals, plus per-device counts in
 * datas. Each Data has one add count and one update count for each of the three arrays that an
 * UpdateMeasureDataRequest.Data carries: the plain vitals and the "312_ex1" and "312_ex2" series.
 * Jackson fills the fields through the JSON keys in the annotations.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class UpdateMeasureDataResponse extends BaseResponse {

	/**
	 * Per-device entries of the static nested Data below, which is a different type from the
	 * request's Data.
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
		return "UpdateMeasureDataResponse [totalAddCount=" + totalAddCount + ", totalUpdateCount=" + totalUpdateCount
				+ ", datas=" + Arrays.toString(datas) + "]";
	}

	/**
	 * Static nested class, created by Jackson through its no-argument constructor. Every count is
	 * an Integer, so a key missing from the JSON leaves that count null rather than zero.
	 */
	public static class Data {

		@JsonProperty("add_count")
		private Integer addCount;

		private Short device;

		@JsonProperty("312_ex1_add_count")
		private Integer ex312Ex1AddCount;

		@JsonProperty("312_ex1_update_count")
		private Integer ex312Ex1UpdateCount;

		@JsonProperty("312_ex2_add_count")
		private Integer ex312Ex2AddCount;

		@JsonProperty("312_ex2_update_count")
		private Integer ex312Ex2UpdateCount;

		/**
		 * Counts only the plain vitals array; the extra series have their own count fields above.
		 */
		@JsonProperty("update_count")
		private Integer updateCount;

		public Data() {
		}

		public Integer getAddCount() {
			return addCount;
		}

		public Short getDevice() {
			return device;
		}

		public Integer getEx312Ex1AddCount() {
			return ex312Ex1AddCount;
		}

		public Integer getEx312Ex1UpdateCount() {
			return ex312Ex1UpdateCount;
		}

		public Integer getEx312Ex2AddCount() {
			return ex312Ex2AddCount;
		}

		public Integer getEx312Ex2UpdateCount() {
			return ex312Ex2UpdateCount;
		}

		public Integer getUpdateCount() {
			return updateCount;
		}

		public void setAddCount(Integer addCount) {
			this.addCount = addCount;
		}

		public void setDevice(Short device) {
			this.device = device;
		}

		public void setEx312Ex1AddCount(Integer ex312Ex1AddCount) {
			this.ex312Ex1AddCount = ex312Ex1AddCount;
		}

		public void setEx312Ex1UpdateCount(Integer ex312Ex1UpdateCount) {
			this.ex312Ex1UpdateCount = ex312Ex1UpdateCount;
		}

		public void setEx312Ex2AddCount(Integer ex312Ex2AddCount) {
			this.ex312Ex2AddCount = ex312Ex2AddCount;
		}

		public void setEx312Ex2UpdateCount(Integer ex312Ex2UpdateCount) {
			this.ex312Ex2UpdateCount = ex312Ex2UpdateCount;
		}

		public void setUpdateCount(Integer updateCount) {
			this.updateCount = updateCount;
		}

		/**
		 * Prints the update counts before the add counts for the extra series, which differs from
		 * the field order.
		 */
		@Override
		public String toString() {
			return "Data [device=" + device + ", addCount=" + addCount + ", updateCount=" + updateCount
					+ ", ex312Ex1UpdateCount=" + ex312Ex1UpdateCount + ", ex312Ex2UpdateCount=" + ex312Ex2UpdateCount
					+ ", ex312Ex1AddCount=" + ex312Ex1AddCount + ", ex312Ex2AddCount=" + ex312Ex2AddCount + "]";
		}

	}

}
