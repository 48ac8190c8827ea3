/*
 * Per-device result of a measure-data deletion, with separate deleted counts for the main data and
 * for the 312_ex1 and 312_ex2 sets. Jackson binds each count to its annotated key, and device
 * binds by its plain name.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteMeasureDataResponse$Data {
	/**
	 * The three counts are independent Integers, and none is derived from the others. Each one
	 * stays null if its key is missing.
	 */
	@JsonProperty("del_count")
	private Integer delCount;
	@JsonProperty("312_ex1_del_count")
	private Integer ex312Ex1DelCount;
	@JsonProperty("312_ex2_del_count")
	private Integer ex312Ex2DelCount;
	private Short device;

	/**
	 * @return   del_count
	 */
	public Integer getDelCount() {
		return delCount;
	}

	/**
	 * @return   device
	 */
	public Short getDevice() {
		return device;
	}

	/**
	 * @return   ex312_ex1_del_count
	 */
	public Integer getEx312Ex1DelCount() {
		return ex312Ex1DelCount;
	}

	/**
	 * @return   ex312_ex2_del_count
	 */
	public Integer getEx312Ex2DelCount() {
		return ex312Ex2DelCount;
	}

	/**
	 * @param delCount セットする del_count
	 */
	public void setDelCount(Integer delCount) {
		this.delCount = delCount;
	}

	/**
	 * @param device セットする device
	 */
	public void setDevice(Short device) {
		this.device = device;
	}

	/**
	 * @param ex312Ex1DelCount セットする ex312_ex1_del_count
	 */
	public void setEx312Ex1DelCount(Integer ex312Ex1DelCount) {
		this.ex312Ex1DelCount = ex312Ex1DelCount;
	}

	/**
	 * @param ex312Ex2DelCount セットする ex312_ex2_del_count
	 */
	public void setEx312Ex2DelCount(Integer ex312Ex2DelCount) {
		this.ex312Ex2DelCount = ex312Ex2DelCount;
	}

	@Override
	public String toString() {
		// Prints device first, ahead of the counts, although device is declared last.
		return "Data [device=" + device + ", delCount=" + delCount
				+ ", ex312Ex1DelCount=" + ex312Ex1DelCount
				+ ", ex312Ex2DelCount=" + ex312Ex2DelCount + "]";
	}
}
