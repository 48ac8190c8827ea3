/*
 * Holds one vital measurement with its payload as a plain Object and converts it to and from the
 * typed Vital of MeasureDataAllDevice, where the device id picks which single slot of
 * MeasureDataAllDevice is used. setAllVitalData copies the matching slot's value out of a Vital.
 * getAllVitalData goes back by encoding the stored object to JSON with JSONParser and parsing it
 * into the device's specific class. Both methods accept the same eleven device ids and throw
 * WatashiMoveException for any other, but only when a payload is present; date and data type pass
 * through unchanged.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.code.DeviceId;
import jp.valradex.api.entity.MeasureDataActivity;
import jp.valradex.api.entity.MeasureDataAllDevice;
import jp.valradex.api.entity.MeasureDataBasalThermometer;
import jp.valradex.api.entity.MeasureDataBasalThermometerIcon;
import jp.valradex.api.entity.MeasureDataBloodPressureMeasure;
import jp.valradex.api.entity.MeasureDataBloodPressureMemo;
import jp.valradex.api.entity.MeasureDataBodyComposition;
import jp.valradex.api.entity.MeasureDataMemo;
import jp.valradex.api.entity.MeasureDataPedometer;
import jp.valradex.api.entity.MeasureDataSleepDesignLight;
import jp.valradex.api.entity.MeasureDataSleepDesignMeasure;
import jp.valradex.api.entity.MeasureDataSleepMemo;
import jp.valradex.api.entity.Vital;
import jp.valradex.api.internal.json.JSONParser;

public class TempVital {

	/**
	 * Its runtime type is not fixed, which is why getAllVitalData reads it through a JSON round
	 * trip rather than a cast.
	 */
	private Object measuredatas;
	private String measuredate;

	@JsonProperty("data_type")
	private Short dataType;

	/**
	 * Builds a new Vital on each call; the TempVital itself is not changed.
	 */
	public Vital<MeasureDataAllDevice> getAllVitalData(
			final Short deviceEntity) throws WatashiMoveException {
		final JSONParser parser = new JSONParser();
		final Vital<MeasureDataAllDevice> vital = new Vital<>();
		vital.setMeasuredate(measuredate);
		vital.setDataType(dataType);
		// With no payload the device id is never checked, so an unknown or null id still returns a
		// Vital carrying only date and type.
		if (measuredatas != null) {
			final MeasureDataAllDevice allMeasureData = new MeasureDataAllDevice();
			// A null deviceEntity matches no constant through equals and ends at the throw below.
			if (DeviceId.BloodPressure.equals(deviceEntity)) {
				// The encode-then-parse round trip rebuilds the stored object as the device's
				// typed class, while the anonymous TypeReference subclass keeps that target type
				// available at runtime; each branch below follows the same pattern.
				allMeasureData.setBloodPressureMeasure(
						parser.parse(parser.encode(measuredatas),
								new TypeReference<MeasureDataBloodPressureMeasure>() {
								}));

			} else if (DeviceId.BodyComposition.equals(deviceEntity)) {
				allMeasureData.setBodyComposition(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataBodyComposition>() {
						}));

			} else if (DeviceId.Pedometer.equals(deviceEntity)) {
				allMeasureData.setPedometer(
						parser.parse(parser.encode(measuredatas),
								new TypeReference<MeasureDataPedometer>() {
								}));

			} else if (DeviceId.Activity.equals(deviceEntity)) {
				allMeasureData.setActivity(
						parser.parse(parser.encode(measuredatas),
								new TypeReference<MeasureDataActivity>() {
								}));

			} else if (DeviceId.SleepDesignLight.equals(deviceEntity)) {
				allMeasureData.setSleepDesignLight(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataSleepDesignLight>() {
						}));

			} else if (DeviceId.BasalThermometer.equals(deviceEntity)) {
				allMeasureData.setBasalThermometer(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataBasalThermometer>() {
						}));
			} else if (DeviceId.SleepDesign.equals(deviceEntity)) {
				allMeasureData.setSleepDesignMeasure(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataSleepDesignMeasure>() {
						}));
			} else if (DeviceId.BloodPressureMemo.equals(deviceEntity)) {
				allMeasureData.setBloodPressureMemo(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataBloodPressureMemo>() {
						}));
			} else if (DeviceId.Memo.equals(deviceEntity)) {
				allMeasureData.setMemo(
						parser.parse(parser.encode(measuredatas),
								new TypeReference<MeasureDataMemo>() {
								}));
			} else if (DeviceId.SleepMemo.equals(deviceEntity)) {
				allMeasureData.setSleepMemo(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataSleepMemo>() {
						}));
			} else if (DeviceId.BasalThermometerIcon.equals(deviceEntity)) {
				allMeasureData.setBasalThermometerIcon(parser.parse(
						parser.encode(measuredatas),
						new TypeReference<MeasureDataBasalThermometerIcon>() {
						}));

			} else {
				// Reached only for an unlisted or null device id together with a non-null payload.
				throw new WatashiMoveException("規定値以外の値");
			}

			// Only the slot for this device is filled; every other slot is left as a new
			// MeasureDataAllDevice has it.
			vital.setMeasuredatas(allMeasureData);
		}
		return vital;
	}

	public Short getDataType() {
		return dataType;
	}

	public Object getMeasuredatas() {
		return measuredatas;
	}

	public String getMeasuredate() {
		return measuredate;
	}

	/**
	 * Does the reverse of getAllVitalData by keeping only the payload slot that matches device;
	 * for example, with BodyComposition it stores getBodyComposition() and ignores any blood
	 * pressure slot.
	 */
	public void setAllVitalData(final Short device,
			final Vital<MeasureDataAllDevice> vital)
			throws WatashiMoveException {
		if (vital != null) {
			// date and type are kept even when the device id is rejected below
			measuredate = vital.getMeasuredate();
			dataType = vital.getDataType();
			Object measuredatasEntity = null;
			// A null payload skips the device check, so an unknown device passes without error and
			// measuredatas becomes null.
			if (vital.getMeasuredatas() != null) {
				if (DeviceId.BloodPressure.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getBloodPressureMeasure();
				} else if (DeviceId.BodyComposition.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getBodyComposition();
				} else if (DeviceId.Pedometer.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas().getPedometer();
				} else if (DeviceId.Activity.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas().getActivity();
				} else if (DeviceId.SleepDesignLight.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getSleepDesignLight();
				} else if (DeviceId.BasalThermometer.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getBasalThermometer();
				} else if (DeviceId.SleepDesign.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getSleepDesignMeasure();
				} else if (DeviceId.BloodPressureMemo.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getBloodPressureMemo();
				} else if (DeviceId.Memo.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas().getMemo();
				} else if (DeviceId.SleepMemo.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas().getSleepMemo();
				} else if (DeviceId.BasalThermometerIcon.equals(device)) {
					measuredatasEntity = vital.getMeasuredatas()
							.getBasalThermometerIcon();
				} else {
					// The throw comes before measuredatas is assigned, so that field keeps its
					// earlier value while date and type are already overwritten.
					throw new WatashiMoveException("規定値以外の値");
				}
			}
			measuredatas = measuredatasEntity;
		} else {
			// A null vital clears all three fields, leaving the TempVital empty.
			dataType = null;
			measuredate = null;
			measuredatas = null;
		}
	}

	public void setDataType(final Short dataType) {
		this.dataType = dataType;
	}

	public void setMeasuredatas(final Object measuredatas) {
		this.measuredatas = measuredatas;
	}

	public void setMeasuredate(final String measuredate) {
		this.measuredate = measuredate;
	}

	@Override
	public String toString() {
		return "TempVital [measuredate=" + measuredate + ", dataType="
				+ dataType + ", measuredatas=" + measuredatas + "]";
	}

}
