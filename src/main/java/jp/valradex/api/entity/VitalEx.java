/*
 * Same record shape as Vital (data type code, date string and T payload), plus a sequence number
 * read from "sequence_no". The extra series use it with workout-log and weekly-goal payloads.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VitalEx<T extends MeasureData> {

	@JsonProperty("data_type")
	private Short dataType;

	private T measuredatas;

	private String measuredate;

	/**
	 * An Integer, so it stays null when the JSON has no "sequence_no"; nothing in this class
	 * orders or checks it.
	 */
	@JsonProperty("sequence_no")
	private Integer sequenceNo;

	public VitalEx() {
	}

	public Short getDataType() {
		return dataType;
	}

	public T getMeasuredatas() {
		return measuredatas;
	}

	public String getMeasuredate() {
		return measuredate;
	}

	public Integer getSequenceNo() {
		return sequenceNo;
	}

	public void setDataType(Short dataType) {
		this.dataType = dataType;
	}

	public void setMeasuredatas(T measuredatas) {
		this.measuredatas = measuredatas;
	}

	public void setMeasuredate(String measuredate) {
		this.measuredate = measuredate;
	}

	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	@Override
	public String toString() {
		return "VitalEx [measuredate=" + measuredate + ", sequenceNo=" + sequenceNo + ", dataType=" + dataType
				+ ", measuredatas=" + measuredatas + "]";
	}

}
