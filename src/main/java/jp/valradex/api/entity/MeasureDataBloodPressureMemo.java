/*
 * Stores a memo attached to blood pressure data: a Short flag bound from taking_medicine and a
 * free-text note bound under its own name. Both may be null; toString prints the note verbatim.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasureDataBloodPressureMemo extends MeasureData {

    @JsonProperty("taking_medicine")
    private Short takingMedicine;
    private String note;

    public String getNote() {
        return note;
    }

    public Short getTakingMedicine() {
        return takingMedicine;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTakingMedicine(Short takingMedicine) {
        this.takingMedicine = takingMedicine;
    }

    @Override
    public String toString() {
        return "MeasureDataBloodPressureMemo [takingMedicine=" + takingMedicine
                + ", note=" + note + "]";
    }
}
