/*
 * Holds one vital record within a health check: its measurement date, its data type code and the
 * MeasureDataAllHealthCheck values, bound from JSON and printed for logs.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HealthCheckVital {
    /** 測定日時. */
    private String measuredate;

    /** データタイプ. */
    @JsonProperty("data_type")
    private Short dataType;

    /** 測定結果. */
    private MeasureDataAllHealthCheck measuredatas;

    public Short getDataType() {
        return this.dataType;
    }

    public MeasureDataAllHealthCheck getMeasuredatas() {
        return this.measuredatas;
    }

    public String getMeasuredate() {
        return this.measuredate;
    }

    public void setDataType(final Short dataType) {
        this.dataType = dataType;
    }

    /**
     * Replaces the whole measurement object. Nothing here checks that it agrees with dataType.
     */
    public void setMeasuredatas(final MeasureDataAllHealthCheck measuredatas) {
        this.measuredatas = measuredatas;
    }

    /**
     * The date is kept as the raw string. No format is parsed or checked here.
     */
    public void setMeasuredate(final String measuredate) {
        this.measuredate = measuredate;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("HealthCheckVital [");
        sb.append("measuredate=").append(this.measuredate);
        sb.append(", dataType=").append(this.dataType);
        // Appends the measurement through its own toString, or null when unset.
        sb.append(", measuredatas=").append(this.measuredatas);
        sb.append("]");
        return sb.toString();
    }
}
