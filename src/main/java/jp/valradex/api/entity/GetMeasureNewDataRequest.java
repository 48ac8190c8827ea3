package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MEASURE-NEW-DATA Request Data.
 */
public class GetMeasureNewDataRequest extends BaseRequest {
    /*
     * 機器区分　 "0":体組成計、”1”:万歩計、”2”:血圧計(省エネ無し)、”3”:体温計、”4”:血圧計(省エネ機能)
     */
    private Short device;
    /*
     * 計測データ種別　"0":体組成　"1":歩数、"2":血圧、”3”:体温
     */
    @JsonProperty("data_type")
    private Short dataType;

    /**
     * @return Value for "dataType".
     */
    public Short getDataType() {
        return this.dataType;
    }

    /**
     * @return Value for "device".
     */
    public Short getDevice() {
        return this.device;
    }

    /**
     * Sets Value for "dataType".
     * @param dataType 計測データ種別　"0":体組成　"1":歩数、"2":血圧、”3”:体温
     */
    public void setDataType(final Short dataType) {
        this.dataType = dataType;
    }

    /**
     * Sets Value for "device".
     * @param device 機器区分　 "0":体組成計、”1”:万歩計、”2”:血圧計(省エネ無し)、”3”:体温計、”4”:血圧計(省エネ機能)
     */
    public void setDevice(final Short device) {
        this.device = device;
    }

    /**
     * This prints only the two fields declared here; nothing from BaseRequest appears.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetMeasureNewDataRequest [");
        sb.append("device=").append(this.device);
        sb.append(", dataType=").append(this.dataType);
        sb.append("]");
        return sb.toString();
    }
}
