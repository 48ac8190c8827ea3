/*
 * Holds one blood pressure reading as a MeasureData: systolic, diastolic and pulse bind under
 * their own names, while the flags, measure_part and the m_ and e_ pairs bind from snake_case
 * keys. All fields are boxed, so absent keys leave null, and no relation between the values is
 * enforced, such as systolic exceeding diastolic.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasureDataBloodPressureMeasure extends MeasureData {

    private Integer systolic;
    private Integer diastolic;
    private Integer pulse;

    /**
     * These Short flags are stored as received; this class assigns no meaning to their values.
     */
    @JsonProperty("fit_flg")
    private Short fitFlg;
    @JsonProperty("ipf_flg")
    private Short ipfFlg;
    @JsonProperty("move_flg")
    private Short moveFlg;
    /**
     * An Integer with no annotation, bound from the key temperature.
     */
    private Integer temperature;

    @JsonProperty("measure_part")
    private Short measurePart;
    /**
     * Extra systolic/diastolic pairs from the m_ and e_ keys, kept independent of systolic and
     * diastolic above; any of them may be null on its own.
     */
    @JsonProperty("m_systolic")
    private Integer mSystolic;
    @JsonProperty("m_diastolic")
    private Integer mDiastolic;
    @JsonProperty("e_systolic")
    private Integer eSystolic;
    @JsonProperty("e_diastolic")
    private Integer eDiastolic;

    public Integer getDiastolic() {
        return diastolic;
    }

    public Short getFitFlg() {
        return fitFlg;
    }

    public Short getIpfFlg() {
        return ipfFlg;
    }

    public Short getMeasurePart() {
        return measurePart;
    }

    public Short getMoveFlg() {
        return moveFlg;
    }

    public Integer getPulse() {
        return pulse;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public Integer getTemperature() {
        return temperature;
    }

    /**
     * Accessors keep the field's lowercase prefix letter, as in geteDiastolic and setmSystolic, so
     * callers must use that exact spelling.
     */
    public Integer geteDiastolic() {
        return eDiastolic;
    }

    public Integer geteSystolic() {
        return eSystolic;
    }

    public Integer getmDiastolic() {
        return mDiastolic;
    }

    public Integer getmSystolic() {
        return mSystolic;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setFitFlg(Short fitFlg) {
        this.fitFlg = fitFlg;
    }

    public void setIpfFlg(Short ipfFlg) {
        this.ipfFlg = ipfFlg;
    }

    public void setMeasurePart(Short measurePart) {
        this.measurePart = measurePart;
    }

    public void setMoveFlg(Short moveFlg) {
        this.moveFlg = moveFlg;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void seteDiastolic(Integer eDiastolic) {
        this.eDiastolic = eDiastolic;
    }

    public void seteSystolic(Integer eSystolic) {
        this.eSystolic = eSystolic;
    }

    public void setmDiastolic(Integer mDiastolic) {
        this.mDiastolic = mDiastolic;
    }

    public void setmSystolic(Integer mSystolic) {
        this.mSystolic = mSystolic;
    }

    /**
     * Lists fields in declaration order, with the m_ and e_ pairs last.
     */
    @Override
    public String toString() {
        return "MeasureDataBloodPressureMeasure [systolic=" + systolic
                + ", diastolic=" + diastolic + ", pulse=" + pulse + ", fitFlg="
                + fitFlg + ", ipfFlg=" + ipfFlg + ", moveFlg=" + moveFlg
                + ", temperature=" + temperature + ", measurePart="
                + measurePart + ", mSystolic=" + mSystolic + ", mDiastolic="
                + mDiastolic + ", eSystolic=" + eSystolic + ", eDiastolic="
                + eDiastolic + "]";
    }
}
