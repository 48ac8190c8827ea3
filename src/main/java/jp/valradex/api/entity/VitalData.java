/*
 * Per-device measurement result that holds both the single records and their totals. The vitals
 * carry T-typed payloads and totals is a single T, while the two extra series "312_ex1" and
 * "312_ex2" each have their own totals array. Compared with NewVitalData it adds three totals
 * fields. Jackson fills it through the annotated JSON keys, and through the plain property names
 * for the other fields.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class VitalData<T extends MeasureData> {

	/**
	 * Not annotated here, unlike in NewVitalData, but the JSON key is still "device" because it
	 * comes from the property name.
	 */
	private Short device;

	@JsonProperty("312_ex1")
	private VitalEx<MeasureDataWorkoutLog>[] ex312Ex1;

	/**
	 * The workout-log series keeps its totals as an array of workout-log data, whereas the main
	 * totals field holds a single T.
	 */
	@JsonProperty("312_ex1_totals")
	private MeasureDataWorkoutLog[] ex312Ex1Totals;

	@JsonProperty("312_ex2")
	private VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2;

	@JsonProperty("312_ex2_totals")
	private MeasureDataWeeklyGoal[] ex312Ex2Totals;

	@JsonProperty("last_update_datetime")
	private String lastUpdateDatetime;

	/**
	 * Not annotated, so it maps to the JSON key "totals" from its getter and setter.
	 */
	private T totals;

	private Vital<T>[] vitals;

	public VitalData() {
	}

	public Short getDevice() {
		return device;
	}

	public VitalEx<MeasureDataWorkoutLog>[] getEx312Ex1() {
		return ex312Ex1;
	}

	public MeasureDataWorkoutLog[] getEx312Ex1Totals() {
		return ex312Ex1Totals;
	}

	public VitalEx<MeasureDataWeeklyGoal>[] getEx312Ex2() {
		return ex312Ex2;
	}

	public MeasureDataWeeklyGoal[] getEx312Ex2Totals() {
		return ex312Ex2Totals;
	}

	public String getLastUpdateDatetime() {
		return lastUpdateDatetime;
	}

	public T getTotals() {
		return totals;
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

	public void setEx312Ex1Totals(MeasureDataWorkoutLog[] ex312Ex1Totals) {
		this.ex312Ex1Totals = ex312Ex1Totals;
	}

	public void setEx312Ex2(VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2) {
		this.ex312Ex2 = ex312Ex2;
	}

	public void setEx312Ex2Totals(MeasureDataWeeklyGoal[] ex312Ex2Totals) {
		this.ex312Ex2Totals = ex312Ex2Totals;
	}

	public void setLastUpdateDatetime(String lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}

	public void setTotals(T totals) {
		this.totals = totals;
	}

	public void setVitals(Vital<T>[] vitals) {
		this.vitals = vitals;
	}

	@Override
	public String toString() {
		return "VitalData [lastUpdateDatetime=" + lastUpdateDatetime + ", device=" + device + ", vitals="
				+ Arrays.toString(vitals) + ", ex312Ex1=" + Arrays.toString(ex312Ex1) + ", ex312Ex2="
				+ Arrays.toString(ex312Ex2) + ", totals=" + totals + ", ex312Ex1Totals=" + Arrays.toString(ex312Ex1Totals)
				+ ", ex312Ex2Totals=" + Arrays.toString(ex312Ex2Totals) + "]";
	}

}
