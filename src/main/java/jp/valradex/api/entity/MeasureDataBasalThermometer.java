/*
 * Carries a single basal body temperature, bound from the JSON key basal_body_temp; the boxed
 * Float stays null when that key is absent, and toString prints that null.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasureDataBasalThermometer extends MeasureData {

    @JsonProperty("basal_body_temp")
    private Float basalBodyTemp;

    public Float getBasalBodyTemp() {
        return basalBodyTemp;
    }

    public void setBasalBodyTemp(Float basalBodyTemp) {
        this.basalBodyTemp = basalBodyTemp;
    }


    @Override
    public String toString() {
        return "MeasureDataBasalThermometer [basalBodyTemp=" + basalBodyTemp
                + "]";
    }
}
