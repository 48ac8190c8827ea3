/*
 * Measure-data deletion response with a total deleted count under total_del_count and one Data
 * result per device under datas.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class DeleteMeasureDataResponse extends BaseResponse {
	/**
	 * Read as-is from total_del_count; this class does not compute it from the per-Data counts.
	 */
	@JsonProperty("total_del_count")
	private Integer totalDelCount;
	private DeleteMeasureDataResponse$Data[] datas;

	/**
	 * @return   datas
	 */
	public DeleteMeasureDataResponse$Data[] getDatas() {
		return datas;
	}

	/**
	 * @return   total_del_count
	 */
	public Integer getTotalDelCount() {
		return totalDelCount;
	}

	/**
	 * @param datas セットする datas
	 */
	public void setDatas(DeleteMeasureDataResponse$Data[] datas) {
		this.datas = datas;
	}

	/**
	 * @param totalDelCount セットする total_del_count
	 */
	public void setTotalDelCount(Integer totalDelCount) {
		this.totalDelCount = totalDelCount;
	}

	@Override
	public String toString() {
		return "DeleteMeasureDataResponse [totalDelCount=" + totalDelCount + ", datas="
				+ Arrays.toString(datas) + "]";
	}
}
