/*
 * Holds one activity measurement as a MeasureData subtype, filled through its setters or by
 * Jackson. Annotated fields bind to snake_case JSON keys such as step_ex or total_calorie, while
 * step, distance, calorie and mets carry no annotation and bind under their own names. Every field
 * is a wrapper type or an array, so a key missing from the input leaves the field null rather than
 * zero, and callers must check before unboxing. toString reports every field for logging.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class MeasureDataActivity extends MeasureData {

    private Integer step;
    @JsonProperty("step_ex")
    private Integer stepEx;
    /**
     * An array bound from step_ex_hour; its length is not checked here, so callers must not assume
     * a fixed number of entries before indexing.
     */
    @JsonProperty("step_ex_hour")
    private Integer[] stepExHour;
    private Float distance;
    @JsonProperty("total_calorie")
    private Integer totalCalorie;
    private Integer calorie;
    @JsonProperty("daily_calorie")
    private Integer dailyCalorie;
    @JsonProperty("biogenic_calorie")
    private Integer biogenicCalorie;
    @JsonProperty("total_fat_burning")
    private Float totalFatBurning;
    @JsonProperty("ex_quantity")
    private Float exQuantity;
    @JsonProperty("daily_ex_quantity")
    private Float dailyExQuantity;
    @JsonProperty("biogenic_ex_quantity")
    private Float biogenicExQuantity;
    @JsonProperty("basal_metabolism")
    private Integer basalMetabolism;
    @JsonProperty("reward_calorie")
    private Integer rewardCalorie;
    /**
     * Bound from the key mets under its own name; like stepExHour it is an array of wrappers, so
     * individual elements can also be null.
     */
    private Float[] mets;

    public Integer getBasalMetabolism() {
        return basalMetabolism;
    }

    public Integer getBiogenicCalorie() {
        return biogenicCalorie;
    }

    public Float getBiogenicExQuantity() {
        return biogenicExQuantity;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public Integer getDailyCalorie() {
        return dailyCalorie;
    }

    public Float getDailyExQuantity() {
        return dailyExQuantity;
    }

    public Float getDistance() {
        return distance;
    }

    public Float getExQuantity() {
        return exQuantity;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the result changes this object;
     * getStepExHour behaves the same way.
     */
    public Float[] getMets() {
        return mets;
    }

    public Integer getRewardCalorie() {
        return rewardCalorie;
    }

    public Integer getStep() {
        return step;
    }

    public Integer getStepEx() {
        return stepEx;
    }

    public Integer[] getStepExHour() {
        return stepExHour;
    }

    public Integer getTotalCalorie() {
        return totalCalorie;
    }

    public Float getTotalFatBurning() {
        return totalFatBurning;
    }

    public void setBasalMetabolism(Integer basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public void setBiogenicCalorie(Integer biogenicCalorie) {
        this.biogenicCalorie = biogenicCalorie;
    }

    public void setBiogenicExQuantity(Float biogenicExQuantity) {
        this.biogenicExQuantity = biogenicExQuantity;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public void setDailyCalorie(Integer dailyCalorie) {
        this.dailyCalorie = dailyCalorie;
    }

    public void setDailyExQuantity(Float dailyExQuantity) {
        this.dailyExQuantity = dailyExQuantity;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setExQuantity(Float exQuantity) {
        this.exQuantity = exQuantity;
    }

    /**
     * Keeps the caller's array reference as given; later changes to that array show through
     * getMets and toString.
     */
    public void setMets(Float[] mets) {
        this.mets = mets;
    }

    public void setRewardCalorie(Integer rewardCalorie) {
        this.rewardCalorie = rewardCalorie;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setStepEx(Integer stepEx) {
        this.stepEx = stepEx;
    }

    public void setStepExHour(Integer[] stepExHour) {
        this.stepExHour = stepExHour;
    }

    public void setTotalCalorie(Integer totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalFatBurning(Float totalFatBurning) {
        this.totalFatBurning = totalFatBurning;
    }

    /**
     * Uses Arrays.toString for mets and stepExHour so their elements are printed, or null when
     * unset, instead of an array identity string; stepExHour is printed last, out of declaration
     * order.
     */
    @Override
    public String toString() {
        return "MeasureDataActivity [step=" + step + ", stepEx=" + stepEx
                + ", distance=" + distance + ", totalCalorie=" + totalCalorie
                + ", calorie=" + calorie + ", dailyCalorie=" + dailyCalorie
                + ", biogenicCalorie=" + biogenicCalorie + ", totalFatBurning="
                + totalFatBurning + ", exQuantity=" + exQuantity
                + ", dailyExQuantity=" + dailyExQuantity
                + ", biogenicExQuantity=" + biogenicExQuantity
                + ", basalMetabolism=" + basalMetabolism + ", rewardCalorie="
                + rewardCalorie + ", mets=" + Arrays.toString(mets)
                + ", stepExHour=" + Arrays.toString(stepExHour) + "]";
    }
}
