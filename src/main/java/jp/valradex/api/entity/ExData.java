/*
 * One 312_ex1 or 312_ex2 item, identified by a measuredate string and a sequence number bound to
 * sequence_no. DeleteMeasureDataRequest$Data holds an array of these for each set.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 312_ex1/312_ex2
 */
public class ExData {

	private String measuredate;

	/**
	 * A boxed Integer, so it is null when sequence_no is absent or was never set.
	 */
	@JsonProperty("sequence_no")
	private Integer sequenceNo;

	/**
	 * @return   measuredate
	 */
	public String getMeasuredate() {
		return measuredate;
	}

	/**
	 * @return   sequence_no
	 */
	public Integer getSequenceNo() {
		return sequenceNo;
	}

	/**
	 * @param measuredate セットする measuredate
	 */
	public void setMeasuredate(String measuredate) {
		this.measuredate = measuredate;
	}

	/**
	 * @param sequenceNo セットする sequence_no
	 */
	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	@Override
	public String toString() {
		return "ExData [measuredate=" + measuredate + ", sequenceNo="
				+ sequenceNo + "]";
	}
}
