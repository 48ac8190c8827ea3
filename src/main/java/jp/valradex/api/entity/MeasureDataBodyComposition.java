/*
 * Holds one body composition reading as a MeasureData, with body_fat, visceral_fat_level,
 * body_age, basal_metabolism and skeletal_full_body mapped to camelCase fields and weight and bmi
 * bound under their own names. All values are boxed and may be null.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasureDataBodyComposition extends MeasureData {

    private Float weight;
    @JsonProperty("body_fat")
    private Float bodyFat;
    @JsonProperty("visceral_fat_level")
    private Float visceralFatLevel;
    @JsonProperty("body_age")
    private Integer bodyAge;
    /**
     * Stored as received; it is not derived from weight here, so it may disagree with it.
     */
    private Float bmi;
    /**
     * Uses the same basal_metabolism key as MeasureDataActivity, but its accessors below are
     * spelled differently.
     */
    @JsonProperty("basal_metabolism")
    private Integer basalMetabolism;
    @JsonProperty("skeletal_full_body")
    private Float skeletalFullBody;

    public Float getBmi() {
        return bmi;
    }

    public Integer getBodyAge() {
        return bodyAge;
    }

    public Float getBodyFat() {
        return bodyFat;
    }

    public Float getSkeletalFullBody() {
        return skeletalFullBody;
    }

    public Float getVisceralFatLevel() {
        return visceralFatLevel;
    }

    public Float getWeight() {
        return weight;
    }

    /**
     * Note the lowercase b in getbasalMetabolism and setbasalMetabolism, unlike
     * MeasureDataActivity's getBasalMetabolism; callers must match this spelling.
     */
    public Integer getbasalMetabolism() {
        return basalMetabolism;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public void setBodyAge(Integer bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBodyFat(Float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public void setSkeletalFullBody(Float skeletalFullBody) {
        this.skeletalFullBody = skeletalFullBody;
    }

    public void setVisceralFatLevel(Float visceralFatLevel) {
        this.visceralFatLevel = visceralFatLevel;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setbasalMetabolism(Integer basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    /**
     * Prints all seven fields in declaration order, null where unset.
     */
    @Override
    public String toString() {
        return "MeasureDataBodyComposition [weight=" + weight + ", bodyFat="
                + bodyFat + ", visceralFatLevel=" + visceralFatLevel
                + ", bodyAge=" + bodyAge + ", bmi=" + bmi + ", basalMetabolism="
                + basalMetabolism + ", skeletalFullBody=" + skeletalFullBody
                + "]";
    }
}
