package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MEASURE Request Data.
 */
public class GetMeasureDataRequest extends BaseRequest {
    /*
     * 機器区分 "0":体組成計 ”1”:万歩計 ”2”:血圧計(省エネ無し) ”3”:体温計 "4" 血圧計(省エネ機能)未指定時は全機器を対象とする。
     */
    private Short device;
    /*
     * 出力単位 0: 全データを出力（通常） 1: 日毎の合計値を出力（対象データが万歩時以外は指定無効）
     * 省略時は "0: 全データを出力" が指定される
     */
    @JsonProperty("sum_flag")
    private Short sumFlag;
    /*
     * 出力単位 0: 全データを出力（通常） 1: 日毎の合計値を出力（対象データが万歩時以外は指定無効）
     * 省略時は "0: 全データを出力" が指定される
     */
    @JsonProperty("data_unit")
    private Short dataUnit;
    /*
     * 測定種別 "0":体組成　"1":歩数、"2":血圧、”3”:体温
     */
    @JsonProperty("data_type")
    private Short dataType;
    /*
     * 取得行数（開始位置）
     */
    private Integer offset;
    /*
     * 取得行数
     */
    private Integer count;
    /*
     * ソート指定 (1: 昇順 / 2: 降順) 未指定時は降順
     */
    private Short sort;
    /*
     * 最終更新日時 yyyy年mm月dd日HH時MM分SS秒 ※DB登録日（本サイトでは同期日）
     */
    @JsonProperty("last_update_datetime")
    private String lastUpdateDatetime;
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
    /*
     * 出力項目　0:最終同期日時 1:全ての計測データがサーバに登録された日
     */
    @JsonProperty("sequence_no")
    private Integer sequenceNo;

    /**
     * @return Value for "count".
     */
    public Integer getCount() {
        return this.count;
    }

    /**
     * @return Value for "dataType".
     */
    public Short getDataType() {
        return this.dataType;
    }

    /**
     * @return Value for "dataUnit".
     */
    public Short getDataUnit() {
        return this.dataUnit;
    }

    /**
     * @return Value for "device".
     */
    public Short getDevice() {
        // A null device is left unset, and per the field comment every device is then covered.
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
     * @return Value for "offset".
     */
    public Integer getOffset() {
        // Offset and count are both Integer, so null means the field was not given and is
        // different from zero.
        return this.offset;
    }

    /**
     * @return Value for "sequenceNo".
     */
    public Integer getSequenceNo() {
        return this.sequenceNo;
    }

    /**
     * @return Value for "sort".
     */
    public Short getSort() {
        // A null sort is left unset, and per the field comment the order then defaults to
        // descending.
        return this.sort;
    }

    /**
     * @return Value for "startDate".
     */
    public String getStartDate() {
        return this.startDate;
    }

    /**
     * @return Value for "sumFlag".
     */
    public Short getSumFlag() {
        // A null value is left unset, and per the field comment this means the same as 0, all
        // data.
        return this.sumFlag;
    }

    /**
     * Sets Value for "count".
     * @param count 取得行数
     */
    public void setCount(final Integer count) {
        this.count = count;
    }

    /**
     * Sets Value for "dataType". 
     * @param dataType 測定種別 "0":体組成　"1":歩数、"2":血圧、”3”:体温
     */
    public void setDataType(final Short dataType) {
        this.dataType = dataType;
    }

    /**
     * Sets Value for "dataUnit".
     * @param dataUnit 出力単位 0: 全データを出力（通常） 1: 日毎の合計値を出力（対象データが万歩時以外は指定無効）
     * 省略時は "0: 全データを出力" が指定される
     */
    public void setDataUnit(final Short dataUnit) {
        this.dataUnit = dataUnit;
    }

    /**
     * Sets Value for "device".
     * @param device 機器区分 "0":体組成計 ”1”:万歩計 ”2”:血圧計(省エネ無し) ”3”:体温計 "4":血圧計(省エネ機能)未指定時は全機器を対象とする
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
     * @param lastUpdateDatetime 最終更新日時 yyyy年mm月dd日HH時MM分SS秒 ※DB登録日（本サイトでは同期日）
     */
    public void setLastUpdateDatetime(final String lastUpdateDatetime) {
        this.lastUpdateDatetime = lastUpdateDatetime;
    }

    /**
     * Sets Value for "offset".
     * @param offset 取得行数（開始位置）
     */
    public void setOffset(final Integer offset) {
        this.offset = offset;
    }

    /**
     * Sets Value for "sequenceNo".
     * @param sequenceNo 出力項目　0:最終同期日時 1:全ての計測データがサーバに登録された日
     */
    public void setSequenceNo(final Integer sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     * Sets Value for "sort".
     * @param sort ソート指定 (1: 昇順 / 2: 降順) 未指定時は降順
     */
    public void setSort(final Short sort) {
        this.sort = sort;
    }

    /**
     * Sets Value for "startDate".
     * @param startDate 取得開始日YYYY-MM-DD
     */
    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    /**
     * Sets Value for "sumFlag".
     * @param sumFlag 出力単位 0: 全データを出力（通常） 1: 日毎の合計値を出力（対象データが万歩時以外は指定無効）
     * 省略時は "0: 全データを出力" が指定される
     */
    public void setSumFlag(final Short sumFlag) {
        this.sumFlag = sumFlag;
    }

    /**
     * The fields are printed in declaration order. sumFlag and dataUnit share the same documented
     * meaning but are separate JSON keys, "sum_flag" and "data_unit".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetMeasureDataRequest [");
        sb.append("device=").append(this.device);
        sb.append(", sumFlag=").append(this.sumFlag);
        sb.append(", dataUnit=").append(this.dataUnit);
        sb.append(", dataType=").append(this.dataType);
        sb.append(", offset=").append(this.offset);
        sb.append(", count=").append(this.count);
        sb.append(", sort=").append(this.sort);
        sb.append(", lastUpdateDatetime=").append(this.lastUpdateDatetime);
        sb.append(", startDate=").append(this.startDate);
        sb.append(", endDate=").append(this.endDate);
        sb.append(", sequenceNo=").append(this.sequenceNo);
        sb.append("]");
        return sb.toString();
    }
}
