/*
 * Request body for uploading measurements, grouped per device. Each Data entry holds a device
 * code, a vitals array, and the extra "312_ex1" workout-log and "312_ex2" weekly-goal series.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class UpdateMeasureDataRequest<T extends MeasureData> extends BaseRequest {

	/**
	 * Non-static inner class, so an instance is created as request.new Data() against an existing
	 * request.
	 */
	public class Data {

		private Short device;

		@JsonProperty("312_ex1")
		private VitalEx<MeasureDataWorkoutLog>[] ex312Ex1;

		@JsonProperty("312_ex2")
		private VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2;

		/**
		 * Declared with the raw Vital type, so its elements may carry any MeasureData subtype and
		 * the class's T does not constrain them.
		 */
		private Vital[] vitals;

		public Data() {
		}

		public Short getDevice() {
			return device;
		}

		public VitalEx<MeasureDataWorkoutLog>[] getEx312Ex1() {
			return ex312Ex1;
		}

		public VitalEx<MeasureDataWeeklyGoal>[] getEx312Ex2() {
			return ex312Ex2;
		}

		public Vital[] getVitals() {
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

		public void setVitals(Vital[] vitals) {
			this.vitals = vitals;
		}

		@Override
		public String toString() {
			return "Data [device=" + device + ", vitals=" + Arrays.toString(vitals) + ", ex312Ex1="
					+ Arrays.toString(ex312Ex1) + ", ex312Ex2=" + Arrays.toString(ex312Ex2) + "]";
		}

	}

	private Data[] datas;

	public Data[] getDatas() {
		return datas;
	}

	public void setDatas(Data[] datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		return "UpdateMeasureDataRequest [datas=" + Arrays.toString(datas) + "]";
	}

}
