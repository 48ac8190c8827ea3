package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MEASURE-COUNT Data.
 */
public class GetMeasureCountResponse$Data {
    /*
     * 機器区分　 "0":体組成計、”1”:万歩計、”2”:血圧計(省エネ無し)、”3”:体温計 "4": 血圧計(省エネ機能)
     */
    private Short device;
    /*
     * 計測データ件数
     */
    private Integer count;
    /*
     * 体組成計内臓脂肪データ件数
     */
    @JsonProperty("312_ex1_count")
    private Integer ex312Ex1Count;
    /*
     * 体組成計筋肉量データ件数
     */
    @JsonProperty("312_ex2_count")
    private Integer ex312Ex2Count;

    /**
     * @return Value for "count".
     */
    public Integer getCount() {
        return this.count;
    }

    /**
     * @return Value for "device".
     */
    public Short getDevice() {
        return this.device;
    }

    /**
     * @return Value for "ex312Ex1Count".
     */
    public Integer getEx312Ex1Count() {
        return this.ex312Ex1Count;
    }

    /**
     * @return Value for "ex312Ex2Count".
     */
    public Integer getEx312Ex2Count() {
        return this.ex312Ex2Count;
    }

    /**
     * Sets Value for "count".
     * @param count 計測データ件数
     */
    public void setCount(final Integer count) {
        this.count = count;
    }

    /**
     * Sets Value for "device".
     * @param device 機器区分　 "0":体組成計、”1”:万歩計、”2”:血圧計(省エネ無し)、”3”:体温計 "4": 血圧計(省エネ機能)
     */
    public void setDevice(final Short device) {
        this.device = device;
    }

    /**
     * Sets Value for "ex312Ex1Count".
     * @param ex312Ex1Count 体組成計内臓脂肪データ件数
     */
    public void setEx312Ex1Count(final Integer ex312Ex1Count) {
        this.ex312Ex1Count = ex312Ex1Count;
    }

    /**
     * Sets Value for "ex312Ex2Count".
     * @param ex312Ex2Count 体組成計筋肉量データ件数
     */
    public void setEx312Ex2Count(final Integer ex312Ex2Count) {
        this.ex312Ex2Count = ex312Ex2Count;
    }

    /**
     * The label is "Data [" and not the class name, so it reads naturally when nested inside the
     * response's array output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Data [");
        sb.append("device=").append(this.device);
        sb.append(", count=").append(this.count);
        sb.append(", ex312Ex1Count=").append(this.ex312Ex1Count);
        sb.append(", ex312Ex2Count=").append(this.ex312Ex2Count);
        sb.append("]");
        return sb.toString();
    }
}
