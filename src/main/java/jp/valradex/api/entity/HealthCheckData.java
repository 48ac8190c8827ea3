/*
 * Groups one health check's vitals with its id and last update time, as bound from JSON. Each
 * HealthCheckVital in turn holds one measurement's date, data type and MeasureDataAllHealthCheck
 * values.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class HealthCheckData {
    /**
     * The JSON key last_update_datetime maps onto this camel-case field. The other two fields bind
     * by their plain names.
     */
    @JsonProperty("last_update_datetime")
    private String lastUpdateDatetime;

    private Short healthid;

    private HealthCheckVital[] vitals;

    public Short getHealthid() {
        return this.healthid;
    }

    public String getLastUpdateDatetime() {
        return this.lastUpdateDatetime;
    }

    public HealthCheckVital[] getVitals() {
        return this.vitals;
    }

    public void setHealthid(final Short healthid) {
        this.healthid = healthid;
    }

    public void setLastUpdateDatetime(final String lastUpdateDatetime) {
        this.lastUpdateDatetime = lastUpdateDatetime;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through getVitals.
     */
    public void setVitals(final HealthCheckVital[] vitals) {
        this.vitals = vitals;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("HealthCheckData [");
        sb.append("lastUpdateDatetime=").append(this.lastUpdateDatetime);
        sb.append(", healthid=").append(this.healthid);
        sb.append(", vitals=").append(Arrays.toString(this.vitals));
        sb.append("]");
        return sb.toString();
    }
}
