/*
 * One measure-data deletion entry holding a device number, an array of Vital items and two ExData
 * arrays. Jackson maps ex312Ex1 and ex312Ex2 to the keys 312_ex1 and 312_ex2. Those keys cannot be
 * Java field names because they start with a digit.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class DeleteMeasureDataRequest$Data {
	/**
	 * Owning request, set once in the constructor; no method here reads it.
	 */
	final DeleteMeasureDataRequest request;
	private Short device;
	private DeleteMeasureDataRequest$Data$Vital[] vitals;
	@JsonProperty("312_ex1")
	private ExData[] ex312Ex1;
	@JsonProperty("312_ex2")
	private ExData[] ex312Ex2;
	
	public DeleteMeasureDataRequest$Data(DeleteMeasureDataRequest request) {
		this.request = request;
	}

	/**
	 * @return   device
	 */
	public Short getDevice() {
		return device;
	}

	/**
	 * @return   vitals
	 */
	public DeleteMeasureDataRequest$Data$Vital[] getVitals() {
		return vitals;
	}

	/**
	 * @param device セットする device
	 */
	public void setDevice(Short device) {
		this.device = device;
	}

	/**
	 * @param vitals セットする vitals
	 */
	public void setVitals(DeleteMeasureDataRequest$Data$Vital[] vitals) {
		this.vitals = vitals;
	}

	/**
	 * @return   ex312_ex1
	 */
	public ExData[] getEx312Ex1() {
		return ex312Ex1;
	}

	/**
	 * @return   ex312_ex2
	 */
	public ExData[] getEx312Ex2() {
		return ex312Ex2;
	}

	/**
	 * @param ex312Ex1 セットする ex312_ex1
	 */
	public void setEx312Ex1(ExData[] ex312Ex1) {
		this.ex312Ex1 = ex312Ex1;
	}

	/**
	 * @param ex312Ex2 セットする ex312_ex2
	 */
	public void setEx312Ex2(ExData[] ex312Ex2) {
		this.ex312Ex2 = ex312Ex2;
	}

	@Override
	public String toString() {
		// Each array goes through Arrays.toString, so a null array prints as null and each element
		// prints through its own toString.
		return "Data [device=" + device + ", vitals=" + Arrays.toString(vitals) + ", ex312Ex1="
				+ Arrays.toString(ex312Ex1) + ", ex312Ex2=" + Arrays.toString(ex312Ex2) + "]";
	}
}
