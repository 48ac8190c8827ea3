/*
 * Records twelve Short flags for a basal thermometer entry, each bound through @JsonProperty from
 * its own icon_ prefixed snake_case key. The values are stored exactly as given: no range or code
 * check is made, and the boxed type lets an absent key stay null. Accessors are ordered
 * alphabetically while the fields and toString follow declaration order, so use the field list
 * when matching output to JSON keys.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasureDataBasalThermometerIcon extends MeasureData {

    /**
     * JSON key icon_bleeding maps to this field; the other eleven follow the same icon_ plus
     * snake_case pattern.
     */
    @JsonProperty("icon_bleeding")
    private Short iconBleeding;
    @JsonProperty("icon_vaginal_discharge")
    private Short iconVaginalDischarge;
    @JsonProperty("icon_heat")
    private Short iconHeat;
    @JsonProperty("icon_taking_medicine")
    private Short iconTakingMedicine;
    @JsonProperty("icon_sexual_intercourse")
    private Short iconSexualIntercourse;
    @JsonProperty("icon_consultation")
    private Short iconConsultation;
    @JsonProperty("icon_pain")
    private Short iconPain;
    @JsonProperty("icon_tension")
    private Short iconTension;
    @JsonProperty("icon_dropsy")
    private Short iconDropsy;
    @JsonProperty("icon_appetite")
    private Short iconAppetite;
    @JsonProperty("icon_feel")
    private Short iconFeel;
    /**
     * Last of the flags; adding a new flag needs a field, an annotation, both accessors and a
     * toString entry to stay consistent.
     */
    @JsonProperty("icon_irritation")
    private Short iconIrritation;
    
    /**
     * Each getter returns the raw Short, which may be null; assigning it to a primitive short
     * unboxes it and throws NullPointerException when the flag was never set.
     */
    public Short getIconAppetite() {
        return iconAppetite;
    }

    public Short getIconBleeding() {
        return iconBleeding;
    }

    public Short getIconConsultation() {
        return iconConsultation;
    }

    public Short getIconDropsy() {
        return iconDropsy;
    }

    public Short getIconFeel() {
        return iconFeel;
    }

    public Short getIconHeat() {
        return iconHeat;
    }

    public Short getIconIrritation() {
        return iconIrritation;
    }

    public Short getIconPain() {
        return iconPain;
    }

    public Short getIconSexualIntercourse() {
        return iconSexualIntercourse;
    }

    public Short getIconTakingMedicine() {
        return iconTakingMedicine;
    }

    public Short getIconTension() {
        return iconTension;
    }

    public Short getIconVaginalDischarge() {
        return iconVaginalDischarge;
    }

    /**
     * Setters accept any Short, including null and negative values; nothing in this class
     * interprets the codes.
     */
    public void setIconAppetite(Short iconAppetite) {
        this.iconAppetite = iconAppetite;
    }

    public void setIconBleeding(Short iconBleeding) {
        this.iconBleeding = iconBleeding;
    }

    public void setIconConsultation(Short iconConsultation) {
        this.iconConsultation = iconConsultation;
    }

    public void setIconDropsy(Short iconDropsy) {
        this.iconDropsy = iconDropsy;
    }

    public void setIconFeel(Short iconFeel) {
        this.iconFeel = iconFeel;
    }

    public void setIconHeat(Short iconHeat) {
        this.iconHeat = iconHeat;
    }

    public void setIconIrritation(Short iconIrritation) {
        this.iconIrritation = iconIrritation;
    }

    public void setIconPain(Short iconPain) {
        this.iconPain = iconPain;
    }

    public void setIconSexualIntercourse(Short iconSexualIntercourse) {
        this.iconSexualIntercourse = iconSexualIntercourse;
    }

    public void setIconTakingMedicine(Short iconTakingMedicine) {
        this.iconTakingMedicine = iconTakingMedicine;
    }

    public void setIconTension(Short iconTension) {
        this.iconTension = iconTension;
    }

    public void setIconVaginalDischarge(Short iconVaginalDischarge) {
        this.iconVaginalDischarge = iconVaginalDischarge;
    }
 
    /**
     * Builds the string in field declaration order from iconBleeding to iconIrritation, printing
     * null for flags that were never set.
     */
    @Override
    public String toString() {
        return "MeasureDataBasalThermometerIcon [iconBleeding=" + iconBleeding
                + ", iconVaginalDischarge=" + iconVaginalDischarge + ", iconHeat="
                + iconHeat + ", iconTakingMedicine=" + iconTakingMedicine
                + ", iconSexualIntercourse=" + iconSexualIntercourse
                + ", iconConsultation=" + iconConsultation + ", iconPain="
                + iconPain + ", iconTension=" + iconTension + ", iconDropsy="
                + iconDropsy + ", iconAppetite=" + iconAppetite + ", iconFeel="
                + iconFeel + ", iconIrritation=" + iconIrritation + "]";
    }
}
