/*
 * Converts a typed update-measure-data request into one whose vitals hold their payloads as plain
 * objects, with one Data per incoming entry. setUpdateMeasureDataRequest walks the request's
 * entries and fills a new Data for each through setUpdateMeasureDataRequestData. That method turns
 * every Vital into a TempVital through TempVital.setAllVitalData, passing the entry's device id.
 * The two extension arrays are taken as their getters return them, with no conversion.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.entity.BaseRequest;
import jp.valradex.api.entity.MeasureDataAllDevice;
import jp.valradex.api.entity.MeasureDataWeeklyGoal;
import jp.valradex.api.entity.MeasureDataWorkoutLog;
import jp.valradex.api.entity.UpdateMeasureDataRequest;
import jp.valradex.api.entity.Vital;
import jp.valradex.api.entity.VitalEx;

/**
 * Holds the converted entries; datas is null when the source request had no datas array, and
 * otherwise has the same length as it.
 */
public class TempUpdateMeasureDataRequest extends BaseRequest {

	private Data[] datas;

	public Data[] getDatas() {
		return datas;
	}

	public void setDatas(final Data[] datas) {
		this.datas = datas;
	}

	public void setUpdateMeasureDataRequest(
			final UpdateMeasureDataRequest<MeasureDataAllDevice> request)
			throws WatashiMoveException {
		// the converted entries are bound to a separate request instance
		final TempUpdateMeasureDataRequest owner = new TempUpdateMeasureDataRequest();
		// temp stays null for a null source array, so datas becomes null rather than empty; an
		// empty source array gives an empty array.
		Data[] temp = null;
		if (request.getDatas() != null) {
			final List<Data> list = new ArrayList<>();
			for (var i = 0; i < request.getDatas().length; i++) {
				Data data = null;
				// A null source entry stays a null slot so index i lines up with the request; for
				// example [a, null, b] becomes [Data(a), null, Data(b)].
				if (request.getDatas()[i] != null) {
					data = owner.new Data();
					// May throw WatashiMoveException for a device id TempVital does not handle;
					// datas is assigned only after the loop, so it then keeps its previous value.
					data.setUpdateMeasureDataRequestData(request.getDatas()[i]);
				}
				list.add(data);
			}
			temp = list.toArray(new Data[0]);
		}
		datas = temp;
	}

	@Override
	public String toString() {
		return "TempUpdateMeasureDataRequest [datas=" + Arrays.toString(datas)
				+ "]";
	}

	/**
	 * One device's entry: the device id, its vitals with untyped payloads, and two extension
	 * arrays bound to JSON keys by their annotations.
	 */
	public class Data {
		private Short device;
		private TempVital[] vitals;

		@JsonProperty("312_ex1")
		private VitalEx<MeasureDataWorkoutLog>[] ex312Ex1;

		@JsonProperty("312_ex2")
		private VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2;

		public Short getDevice() {
			return device;
		}

		public VitalEx<MeasureDataWorkoutLog>[] getEx312Ex1() {
			return ex312Ex1;
		}

		public VitalEx<MeasureDataWeeklyGoal>[] getEx312Ex2() {
			return ex312Ex2;
		}

		public TempVital[] getVitals() {
			return vitals;
		}

		public void setDevice(final Short device) {
			this.device = device;
		}

		public void setEx312Ex1(
				final VitalEx<MeasureDataWorkoutLog>[] ex312Ex1) {
			this.ex312Ex1 = ex312Ex1;
		}

		public void setEx312Ex2(
				final VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2) {
			this.ex312Ex2 = ex312Ex2;
		}

		/**
		 * A null entry clears all four fields to null; otherwise every vital in the entry is
		 * converted with the entry's single device id.
		 */
		public void setUpdateMeasureDataRequestData(
				final UpdateMeasureDataRequest<MeasureDataAllDevice>.Data data)
				throws WatashiMoveException {
			Short deviceEntity = null;
			TempVital[] vitalsEntity = null;
			VitalEx<MeasureDataWorkoutLog>[] ex312Ex1Entity = null;
			VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2Entity = null;
			if (data != null) {
				if (data.getVitals() != null) {
					final List<TempVital> list = new ArrayList<>();
					for (final Vital<MeasureDataAllDevice> vital : data
							.getVitals()) {
						TempVital vitalEntity = null;
						if (vital != null) {
							vitalEntity = new TempVital();
							vitalEntity.setAllVitalData(data.getDevice(), vital);
						}
						list.add(vitalEntity);
					}
					vitalsEntity = list.toArray(new TempVital[0]);
				}
				// The four fields are assigned only at the end, so if a vital conversion throws,
				// none of them change.
				deviceEntity = data.getDevice();
				ex312Ex1Entity = data.getEx312Ex1();
				ex312Ex2Entity = data.getEx312Ex2();
			}
			device = deviceEntity;
			vitals = vitalsEntity;
			ex312Ex1 = ex312Ex1Entity;
			ex312Ex2 = ex312Ex2Entity;
		}

		public void setVitals(final TempVital[] vitals) {
			this.vitals = vitals;
		}

		@Override
		public String toString() {
			return "Data [device=" + device + ", vitals="
					+ Arrays.toString(vitals) + ", ex312Ex1="
					+ Arrays.toString(ex312Ex1) + ", ex312Ex2="
					+ Arrays.toString(ex312Ex2) + "]";
		}

	}

}
