/*
 * Bundles one record of each measurement kind into a single MeasureData, so a caller can receive
 * every device's data in one object. Each of the eleven slots holds a separate MeasureData subtype
 * and stays null until its setter runs or the input supplies it. None of these fields carries
 * @JsonProperty, so unlike the snake_case fields inside the subtypes they bind under their Java
 * property names. Nothing here cross-checks the parts against one another.
 */
package jp.valradex.api.entity;

/**
 * 全端末データ取得で返却されるデータ
 */
public class MeasureDataAllDevice extends MeasureData {

    /**
     * Slots hold references to the nested objects, not copies; a change made through a returned
     * part is visible to every holder of this aggregate.
     */
    private MeasureDataBloodPressureMeasure bloodPressureMeasure;
    private MeasureDataBodyComposition bodyComposition;
    private MeasureDataPedometer pedometer;
    private MeasureDataActivity activity;
    private MeasureDataSleepDesignLight sleepDesignLight;
    private MeasureDataSleepDesignMeasure sleepDesignMeasure;
    private MeasureDataBasalThermometer basalThermometer;
    private MeasureDataBloodPressureMemo bloodPressureMemo;
    private MeasureDataMemo memo;
    private MeasureDataSleepMemo sleepMemo;
    /**
     * Declared last and printed last by toString, after sleepMemo.
     */
    private MeasureDataBasalThermometerIcon basalThermometerIcon;

    /**
     * Getters return the stored part directly, or null when that kind of record was not present.
     */
    public MeasureDataActivity getActivity() {
        return activity;
    }

    public MeasureDataBasalThermometer getBasalThermometer() {
        return basalThermometer;
    }

    public MeasureDataBasalThermometerIcon getBasalThermometerIcon() {
        return basalThermometerIcon;
    }

    public MeasureDataBloodPressureMeasure getBloodPressureMeasure() {
        return bloodPressureMeasure;
    }

    public MeasureDataBloodPressureMemo getBloodPressureMemo() {
        return bloodPressureMemo;
    }

    public MeasureDataBodyComposition getBodyComposition() {
        return bodyComposition;
    }

    public MeasureDataMemo getMemo() {
        return memo;
    }

    public MeasureDataPedometer getPedometer() {
        return pedometer;
    }

    public MeasureDataSleepDesignLight getSleepDesignLight() {
        return sleepDesignLight;
    }

    public MeasureDataSleepDesignMeasure getSleepDesignMeasure() {
        return sleepDesignMeasure;
    }

    public MeasureDataSleepMemo getSleepMemo() {
        return sleepMemo;
    }

    /**
     * Setters assign without checks; passing null empties the slot, and a second call replaces the
     * earlier part.
     */
    public void setActivity(MeasureDataActivity activity) {
        this.activity = activity;
    }

    public void setBasalThermometer(MeasureDataBasalThermometer basalThermometer) {
        this.basalThermometer = basalThermometer;
    }

    public void setBasalThermometerIcon(MeasureDataBasalThermometerIcon basalThermometerIcon) {
        this.basalThermometerIcon = basalThermometerIcon;
    }

    public void setBloodPressureMeasure(MeasureDataBloodPressureMeasure bloodPressureMeasure) {
        this.bloodPressureMeasure = bloodPressureMeasure;
    }

    public void setBloodPressureMemo(MeasureDataBloodPressureMemo bloodPressureMemo) {
        this.bloodPressureMemo = bloodPressureMemo;
    }

    public void setBodyComposition(MeasureDataBodyComposition bodyComposition) {
        this.bodyComposition = bodyComposition;
    }

    public void setMemo(MeasureDataMemo memo) {
        this.memo = memo;
    }

    public void setPedometer(MeasureDataPedometer pedometer) {
        this.pedometer = pedometer;
    }

    public void setSleepDesignLight(MeasureDataSleepDesignLight sleepDesignLight) {
        this.sleepDesignLight = sleepDesignLight;
    }

    public void setSleepDesignMeasure(MeasureDataSleepDesignMeasure sleepDesignMeasure) {
        this.sleepDesignMeasure = sleepDesignMeasure;
    }

    public void setSleepMemo(MeasureDataSleepMemo sleepMemo) {
        this.sleepMemo = sleepMemo;
    }

    /**
     * Concatenation calls each part's own toString, and a null part prints as null rather than
     * throwing, so a partly filled aggregate can still be logged.
     */
    @Override
    public String toString() {
        return "MeasureDataAllDevice [bloodPressureMeasure=" + bloodPressureMeasure
                + ", bodyComposition=" + bodyComposition
                + ", pedometer=" + pedometer + ", activity=" + activity
                + ", sleepDesignLight=" + sleepDesignLight
                + ", sleepDesignMeasure=" + sleepDesignMeasure
                + ", basalThermometer=" + basalThermometer
                + ", bloodPressureMemo=" + bloodPressureMemo + ", memo=" + memo
                + ", sleepMemo=" + sleepMemo + ", basalThermometerIcon=" + basalThermometerIcon
                + "]";
    }
}
