/*
 * Holds one device's vital data as first read from JSON, with the per-device records and totals
 * still in loosely typed form, and turns it into a typed VitalData through getVitalData. The
 * setters and JSON-mapped fields fill the state. getVitalData then copies the update time, device
 * id and ex312 arrays across unchanged. It converts each TempVital using the device id and rebinds
 * the Object-typed totals to the measure class chosen by that same id. The device field therefore
 * steers both conversions and must hold the right id before getVitalData is called.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.code.DeviceId;
import jp.valradex.api.entity.MeasureDataAllDevice;
import jp.valradex.api.entity.MeasureDataBasalThermometer;
import jp.valradex.api.entity.MeasureDataBasalThermometerIcon;
import jp.valradex.api.entity.MeasureDataBloodPressureMeasure;
import jp.valradex.api.entity.MeasureDataBloodPressureMemo;
import jp.valradex.api.entity.MeasureDataActivity;
import jp.valradex.api.entity.MeasureDataBodyComposition;
import jp.valradex.api.entity.MeasureDataMemo;
import jp.valradex.api.entity.MeasureDataPedometer;
import jp.valradex.api.entity.MeasureDataSleepDesignLight;
import jp.valradex.api.entity.MeasureDataSleepDesignMeasure;
import jp.valradex.api.entity.MeasureDataSleepMemo;
import jp.valradex.api.entity.MeasureDataWeeklyGoal;
import jp.valradex.api.entity.MeasureDataWorkoutLog;
import jp.valradex.api.entity.Vital;
import jp.valradex.api.entity.VitalData;
import jp.valradex.api.entity.VitalEx;
import jp.valradex.api.internal.json.JSONParser;

/**
 * 一時的な変数のみに使用するエンティティクラス
 *
 */
public class TempVitalData {
    /* 更新日付 */
    @JsonProperty("last_update_datetime")
    private String lastUpdateDatetime;
    /** デバイスID */
    private Short device;
    /** デバイス個別データ(一時格納用) */
    private TempVital[] vitals;
    /** 教材付き固有データ1 */
    @JsonProperty("312_ex1")
    private VitalEx<MeasureDataWorkoutLog>[] ex312Ex1;
    /** 教材付き固有データ2 */
    @JsonProperty("312_ex2")
    private VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2;
    /** デバイス個別積算データ(一時格納用) */
    private Object totals;
    /** 教材付き積算データ1 */
    @JsonProperty("312_ex1_totals")
    private MeasureDataWorkoutLog[] ex312Ex1Totals;
    /** 教材付き積算データ2 */
    @JsonProperty("312_ex2_totals")
    private MeasureDataWeeklyGoal[] ex312Ex2Totals;

    /**
     * 更新日付を取得します
     * @return 更新日付
     */
    public String getLastUpdateDatetime() {
        // Returns the raw string as stored; no parsing or format check happens here.
        return lastUpdateDatetime;
    }
    /**
     * デバイスIDを取得します
     * @return デバイスID
     */
    public Short getDevice() {
        return device;
    }

    /**
     * 教材付き固有データ1を取得します
     * @return  教材付き固有データ1
     */
    public VitalEx<MeasureDataWorkoutLog>[] getEx312Ex1() {
        // Returns the stored array itself rather than a copy, so changes made by the caller are
        // seen by this object and by getVitalData.
        return ex312Ex1;
    }
    /**
     * 教材付き固有データ2を取得します
     * @return 教材付き固有データ2
     */
    public VitalEx<MeasureDataWeeklyGoal>[] getEx312Ex2() {
        return ex312Ex2;
    }
    /**
     * 教材付き積算データ1を取得します
     * @return 教材付き積算データ1
     */
    public MeasureDataWorkoutLog[] getEx312Ex1Totals() {
        return ex312Ex1Totals;
    }
    /**
     * 教材付き積算データ2を取得します
     * @return 教材付き積算データ2
     */
    public MeasureDataWeeklyGoal[] getEx312Ex2Totals() {
        return ex312Ex2Totals;
    }
    /**
     * デバイス積算データ(一時格納用)を取得します
     * @return デバイス積算データ
     */
    public Object getTotals() {
        // Until getVitalData rebinds it, totals is whatever generic form it was bound to, so
        // callers of this getter cannot assume a device-specific type.
        return totals;
    }
    /**
     * デバイス個別データを取得します
     * @return デバイス個別データ
     * @throws WatashiMoveException
     *              データ変換時にエラーが発生した場合
     */
    public VitalData<MeasureDataAllDevice> getVitalData() throws WatashiMoveException {
        // A new parser per call; each totals branch below uses it for one encode and one parse.
        JSONParser parser = new JSONParser();
        VitalData<MeasureDataAllDevice> vitalData = new VitalData<>();

        //大部分をセットする
        vitalData.setLastUpdateDatetime(this.lastUpdateDatetime);
        vitalData.setDevice(this.device);
        // When vitals is null, the output's vitals are left unset rather than set to an empty
        // array.
        if(vitals != null) {
            List<Vital> newVitals = new ArrayList<>();
            for (TempVital vital : vitals) {
                //nullの場合も作成する
                if(vital != null) {
                    // Each non-null entry is converted by its own getAllVitalData, given this
                    // object's device id.
                    newVitals.add(vital.getAllVitalData(device));
                } else {
                    // Keeping the null slot keeps the output the same length and order as the
                    // input, e.g. [a, null, b] becomes [A, null, B].
                    newVitals.add(null);
                }
            }
            vitalData.setVitals(newVitals.toArray(new Vital[0]));
        }
        // The ex312 arrays are passed on as they are, with no conversion, unlike vitals and
        // totals.
        vitalData.setEx312Ex1(ex312Ex1);
        vitalData.setEx312Ex2(ex312Ex2);

        //デバイス積算データ
        MeasureDataAllDevice vitalTotals = null;
        // With totals null, vitalTotals stays null and the output gets null totals without any
        // device check, so no exception can come from this block.
        if(totals != null) {
            //Vitalごとで違う型に変更する
            vitalTotals = new MeasureDataAllDevice();
            if (DeviceId.BloodPressure.equals(device)) {
                // totals is encoded by the parser and the result is parsed back as the given type,
                // which rebinds the generic form to the blood pressure measure class; each later
                // branch repeats this with its own type and setter.
                vitalTotals.setBloodPressureMeasure(parser.parse(parser.encode(totals), new TypeReference<MeasureDataBloodPressureMeasure>() {}));
            } else if (DeviceId.BodyComposition.equals(device)) {
                vitalTotals.setBodyComposition(parser.parse(parser.encode(totals), new TypeReference<MeasureDataBodyComposition>() {}));
            } else if (DeviceId.Pedometer.equals(device)) {
                vitalTotals.setPedometer(parser.parse(parser.encode(totals), new TypeReference<MeasureDataPedometer>() {}));
            } else if (DeviceId.Activity.equals(device)) {
                vitalTotals.setActivity(parser.parse(parser.encode(totals), new TypeReference<MeasureDataActivity>() {}));
            } else if (DeviceId.SleepDesignLight.equals(device)) {
                vitalTotals.setSleepDesignLight(parser.parse(parser.encode(totals), new TypeReference<MeasureDataSleepDesignLight>() {}));
            } else if (DeviceId.BasalThermometer.equals(device)) {
                vitalTotals.setBasalThermometer(parser.parse(parser.encode(totals), new TypeReference<MeasureDataBasalThermometer>() {}));
            } else if (DeviceId.SleepDesign.equals(device)) {
                vitalTotals.setSleepDesignMeasure(parser.parse(parser.encode(totals), new TypeReference<MeasureDataSleepDesignMeasure>() {}));
            } else if (DeviceId.BloodPressureMemo.equals(device)) {
                vitalTotals.setBloodPressureMemo(parser.parse(parser.encode(totals), new TypeReference<MeasureDataBloodPressureMemo>() {}));
            } else if (DeviceId.Memo.equals(device)) {
                vitalTotals.setMemo(parser.parse(parser.encode(totals), new TypeReference<MeasureDataMemo>() {}));
            } else if (DeviceId.SleepMemo.equals(device)) {
                vitalTotals.setSleepMemo(parser.parse(parser.encode(totals), new TypeReference<MeasureDataSleepMemo>() {}));
            } else if (DeviceId.BasalThermometerIcon.equals(device)) {
                vitalTotals.setBasalThermometerIcon(parser.parse(parser.encode(totals), new TypeReference<MeasureDataBasalThermometerIcon>() {}));
            } else {
                // Reached when totals is present but device equals none of the eleven ids above;
                // the VitalData built so far is dropped because the exception leaves the method.
                throw new WatashiMoveException("規定値以外の値");
            }
        }
        // The device-specific totals are set only after the branch above succeeds.
        vitalData.setTotals(vitalTotals);

        //教材付き積算
        vitalData.setEx312Ex1Totals(ex312Ex1Totals);
        vitalData.setEx312Ex2Totals(ex312Ex2Totals);

        return vitalData;
    }
    /**
     * デバイス個別データを取得します
     * @return デバイス個別データ
     */
    public TempVital[] getVitals() {
        return vitals;
    }
    /**
     * デバイスIDを設定します
     * @param device
     *            デバイスID
     */
    public void setDevice(Short device) {
        // Changing the device after vitals or totals are set changes how getVitalData converts
        // them.
        this.device = device;
    }
    /**
     * 教材付き固有データ1を設定します
     * @param ex312Ex1
     *              教材付き固有データ1
     */
    public void setEx312Ex1(VitalEx<MeasureDataWorkoutLog>[] ex312Ex1) {
        this.ex312Ex1 = ex312Ex1;
    }
    /**
     * 教材付き積算データ1を設定します
     * @param ex312Ex1Totals
     *              教材付き積算データ1
     */
    public void setEx312Ex1Totals(MeasureDataWorkoutLog[] ex312Ex1Totals) {
        this.ex312Ex1Totals = ex312Ex1Totals;
    }
    /**
     * 教材付き固有データ2を設定します
     * @param ex312Ex2
     *              教材付き固有データ2
     */
    public void setEx312Ex2(VitalEx<MeasureDataWeeklyGoal>[] ex312Ex2) {
        this.ex312Ex2 = ex312Ex2;
    }
    /**
     * 教材付き積算データ2を設定します
     * @param ex312Ex2Totals
     *              教材付き積算データ2
     */
    public void setEx312Ex2Totals(MeasureDataWeeklyGoal[] ex312Ex2Totals) {
        this.ex312Ex2Totals = ex312Ex2Totals;
    }
    /**
     * 最終更新時間を設定します
     * @param lastUpdateDatetime
     *            最終更新時間
     */
    public void setLastUpdateDatetime(String lastUpdateDatetime) {
        this.lastUpdateDatetime = lastUpdateDatetime;
    }
    /**
     * デバイス積算データを設定します
     * @param totals
     *        デバイス積算データ
     */
    public void setTotals(Object totals) {
        // Accepts any object; its shape is only checked when getVitalData encodes it and parses it
        // as the device's type.
        this.totals = totals;
    }

    /**
     * デバイス個別データを設定します
     * @param vitals
     *        デバイス個別データ
     */
    public void setVitals(TempVital[] vitals) {
        // The array is stored as given; null entries are allowed and come through getVitalData as
        // null slots.
        this.vitals = vitals;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each array's elements, or prints "null" for a null array; totals
        // relies on its own toString.
        return "TempVitalData [lastUpdateDatetime=" + lastUpdateDatetime
                + ", device=" + device
                + ", vitals=" + Arrays.toString(vitals)
                + ", ex312Ex1=" + Arrays.toString(ex312Ex1)
                + ", ex312Ex2=" + Arrays.toString(ex312Ex2)
                + ", totals=" + totals
                + ", ex312Ex1Totals=" + Arrays.toString(ex312Ex1Totals)
                + ", ex312Ex2Totals=" + Arrays.toString(ex312Ex2Totals)
                + "]";
    }
}
