package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * MEASURE-NEW-DATA レスポンスデータ.
 */
public class GetMeasureNewDataResponse<T extends MeasureData> extends BaseResponse {
    /*
     * 最終同期日YYYY-MM-DD HH:MM:SS
     */
    @JsonProperty("all_last_update_datetime")
    private String allLastUpdateDatetime;
    /*
     * 計測結果
     */
    private NewVitalData<T>[] datas;

    /**
     * @return Value for "allLastUpdateDatetime".
     */
    public String getAllLastUpdateDatetime() {
        return this.allLastUpdateDatetime;
    }

    /**
     * @return Value for "datas".
     */
    public NewVitalData<T>[] getDatas() {
        // The elements are NewVitalData of T, unlike the MEASURE response, which holds VitalData.
        return this.datas;
    }

    /**
     * Sets Value for "allLastUpdateDatetime".
     * @param allLastUpdateDatetime  最終同期日YYYY-MM-DD HH:MM:SS
     */
    public void setAllLastUpdateDatetime(final String allLastUpdateDatetime) {
        this.allLastUpdateDatetime = allLastUpdateDatetime;
    }

    /**
     * Sets Value for "datas".
     * @param datas 計測結果
     */
    public void setDatas(final NewVitalData<T>[] datas) {
        this.datas = datas;
    }

    /**
     * The datas array goes through Arrays.toString, so each NewVitalData element uses its own
     * toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetMeasureNewDataResponse [");
        sb.append("allLastUpdateDatetime=").append(this.allLastUpdateDatetime);
        sb.append(", datas=").append(Arrays.toString(this.datas));
        sb.append("]");
        return sb.toString();
    }
}
