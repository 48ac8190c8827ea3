/*
 * One dated measurement record: a data type code, the measurement date as an unparsed string, and
 * a payload of the MeasureData subtype T. Jackson maps dataType from "data_type" and the other two
 * fields by their property names.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Vital<T extends MeasureData> {

	@JsonProperty("data_type")
	private Short dataType;

	private T measuredatas;

	private String measuredate;

	public Vital() {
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

	public void setDataType(Short dataType) {
		this.dataType = dataType;
	}

	public void setMeasuredatas(T measuredatas) {
		this.measuredatas = measuredatas;
	}

	public void setMeasuredate(String measuredate) {
		this.measuredate = measuredate;
	}

	@Override
	public String toString() {
		return "Vital [measuredate=" + measuredate + ", dataType=" + dataType + ", measuredatas=" + measuredatas + "]";
	}

}
