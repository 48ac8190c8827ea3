/*
 * Pairs a health-check record and a lifestyle record under one MeasureData; either may be null,
 * and both bind by property name since neither has @JsonProperty.
 */
package jp.valradex.api.entity;

public class MeasureDataAllHealthCheck extends MeasureData {

    private MeasureDataHealthCheck healthCheck;
    private MeasureDataLifeStyle lifeStyle;

    public MeasureDataHealthCheck getHealthCheck() {
        return healthCheck;
    }

    public MeasureDataLifeStyle getLifeStyle() {
        return lifeStyle;
    }

    public void setHealthCheck(MeasureDataHealthCheck healthCheck) {
        this.healthCheck = healthCheck;
    }

    public void setLifeStyle(MeasureDataLifeStyle lifeStyle) {
        this.lifeStyle = lifeStyle;
    }

    /**
     * Delegates to each part's toString; null parts print as null.
     */
    @Override
    public String toString() {
        return "MeasureDataAllHealthCheck [healthCheck=" + healthCheck + ", lifeStyle=" + lifeStyle
                + "]";
    }
}
