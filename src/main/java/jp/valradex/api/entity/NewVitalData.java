/*
 * Holds one device's measurement payload as Jackson maps it to and from JSON: a device code, the
 * last update timestamp, the generic vitals array typed by the MeasureData subtype T, and two
 * extra series under the JSON keys "312_ex1" and "312_ex2". Those two series always hold
 * workout-log and weekly-goal data, whatever T is.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class NewVitalData<T extends MeasureData> {

	@JsonProperty("device")
	private Short device;

	@JsonProperty("312_ex1")
	private VitalEx<MeasureDataWorkoutLog>[] ex312Ex1;

	@JsonProperty("312_ex2")
	private VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2;

	@JsonProperty("last_update_datetime")
	private String lastUpdateDatetime;

	/**
	 * This field has no annotation, so Jackson uses the property name "vitals" from its getter and
	 * setter.
	 */
	private Vital<T>[] vitals;

	public Short getDevice() {
		return device;
	}

	public VitalEx<MeasureDataWorkoutLog>[] getEx312Ex1() {
		return ex312Ex1;
	}

	public VitalEx<MeasureDataWeeklyGoal>[] getEx312Ex2() {
		return ex312Ex2;
	}

	public String getLastUpdateDatetime() {
		return lastUpdateDatetime;
	}

	public Vital<T>[] getVitals() {
		return vitals;
	}

	public void setDevice(Short device) {
		this.device = device;
	}

	public void setEx312Ex1(VitalEx<MeasureDataWorkoutLog>[] ex312Ex1) {
		this.ex312Ex1 = ex312Ex1;
	}

	public void setEx312Ex2(VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2) {
		this.ex312Ex2 = ex312Ex2;
	}

	public void setLastUpdateDatetime(String lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}

	public void setVitals(Vital<T>[] vitals) {
		this.vitals = vitals;
	}

	/**
	 * Arrays.toString prints "null" for an unset array instead of throwing.
	 */
	@Override
	public String toString() {
		return "NewVitalData [lastUpdateDatetime=" + lastUpdateDatetime + ", device=" + device + ", vitals="
				+ Arrays.toString(vitals) + ", ex312Ex1=" + Arrays.toString(ex312Ex1) + ", ex312Ex2="
				+ Arrays.toString(ex312Ex2) + "]";
	}

}
