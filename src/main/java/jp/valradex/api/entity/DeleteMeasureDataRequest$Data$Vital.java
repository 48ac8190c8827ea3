/*
 * Carries one measuredate string for a measure-data deletion entry and keeps the owning Data
 * passed to its only constructor.
 */
package jp.valradex.api.entity;

public class DeleteMeasureDataRequest$Data$Vital {
	/**
	 * Set once in the constructor; no method of this class reads it.
	 */
	final DeleteMeasureDataRequest$Data data;
	private String measuredate;

	public DeleteMeasureDataRequest$Data$Vital(DeleteMeasureDataRequest$Data data) {
		this.data = data;
	}

	/**
	 * @return   measuredate
	 */
	public String getMeasuredate() {
		return measuredate;
	}

	/**
	 * @param measuredate セットする measuredate
	 */
	public void setMeasuredate(String measuredate) {
		this.measuredate = measuredate;
	}

	@Override
	public String toString() {
		return "Vital [measuredate=" + measuredate + "]";
	}
}
