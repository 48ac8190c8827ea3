package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MEASURE-COUNT Request Data.
 */
public class GetMeasureCountRequest extends BaseRequest {
    /*
     * 機器区分　 "0":体組成計、”1”:万歩計、”2”:血圧計(省エネ無し)、”3”:体温計、”4”:血圧計(省エネ機能)
     */
    private Short device;
    /*
     * 計測データ種別　"0":体組成　"1":歩数、"2":血圧、”3”:体温
     */
    @JsonProperty("data_type")
    private Short dataType;
    /*
     * 最終更新日時 yyyy年mm月dd日HH時MM分SS秒 ※DB登録日（本サイトでは同期日）
     */
    @JsonProperty("last_update_datetime")
    private String lastUpdateDatetime;
    /*
     * 出力項目　0:最終同期日時 1:全ての計測データがサーバに登録された日
     */
    @JsonProperty("sequence_no")
    private Integer sequenceNo;
    /*
     * 取得開始日YYYY-MM-DD
     */
    @JsonProperty("start_date")
    private String startDate;
    /*
     * 取得終了日YYYY-MM-DD
     */
    @JsonProperty("end_date")
    private String endDate;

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
     * @return Value for "endDate".
     */
    public String getEndDate() {
        return this.endDate;
    }

    /**
     * @return Value for "lastUpdateDatetime".
     */
    public String getLastUpdateDatetime() {
        return this.lastUpdateDatetime;
    }

    /**
     * @return Value for "sequenceNo".
     */
    public Integer getSequenceNo() {
        return this.sequenceNo;
    }

    /**
     * @return Value for "startDate".
     */
    public String getStartDate() {
        return this.startDate;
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
     * Sets Value for "endDate".
     * @param endDate 取得終了日YYYY-MM-DD
     */
    public void setEndDate(final String endDate) {
        this.endDate = endDate;
    }

    /**
     * Sets Value for "lastUpdateDatetime".
     * @param lastUpdateDatetime  最終更新日時 yyyy年mm月dd日HH時MM分SS秒 ※DB登録日（本サイトでは同期日）
     */
    public void setLastUpdateDatetime(final String lastUpdateDatetime) {
        this.lastUpdateDatetime = lastUpdateDatetime;
    }

    /**
     * Sets Value for "sequenceNo".
     * @param sequenceNo 出力項目　0:最終同期日時 1:全ての計測データがサーバに登録された日
     */
    public void setSequenceNo(final Integer sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     * Sets Value for "startDate".
     * @param startDate 取得開始日YYYY-MM-DD
     */
    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    /**
     * The output order differs from the field order: startDate and endDate come before sequenceNo.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetMeasureCountRequest [");
        // A field that was never set prints as "null", so an unset value and a set one are easy to
        // tell apart in logs.
        sb.append("device=").append(this.device);
        sb.append(", dataType=").append(this.dataType);
        sb.append(", lastUpdateDatetime=").append(this.lastUpdateDatetime);
        sb.append(", startDate=").append(this.startDate);
        sb.append(", endDate=").append(this.endDate);
        sb.append(", sequenceNo=").append(this.sequenceNo);
        sb.append("]");
        return sb.toString();
    }
}
