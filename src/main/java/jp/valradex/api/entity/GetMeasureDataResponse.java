package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * MEASURE Response Data.
 */
public class GetMeasureDataResponse<T extends MeasureData> extends BaseResponse {
    /*
     * 最終同期日
     */
    @JsonProperty("all_last_update_datetime")
    private String allLastUpdateDatetime;
    /*
     * 計測結果
     */
    private VitalData<T>[] datas;

    /**
     * @return Value for "allLastUpdateDatetime".
     */
    public String getAllLastUpdateDatetime() {
        return this.allLastUpdateDatetime;
    }

    /**
     * @return Value for "datas".
     */
    public VitalData<T>[] getDatas() {
        // The array holds VitalData of T and not T directly, so the element type comes from the
        // generic bound on MeasureData.
        return this.datas;
    }

    /**
     * Sets Value for "allLastUpdateDatetime".
     * @param allLastUpdateDatetime 最終同期日
     */
    public void setAllLastUpdateDatetime(final String allLastUpdateDatetime) {
        this.allLastUpdateDatetime = allLastUpdateDatetime;
    }

    /**
     * Sets Value for "datas".
     * @param datas 計測結果
     */
    public void setDatas(final VitalData<T>[] datas) {
        this.datas = datas;
    }

    /**
     * The datas array goes through Arrays.toString, so each VitalData element uses its own
     * toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetMeasureDataResponse [");
        sb.append("allLastUpdateDatetime=").append(this.allLastUpdateDatetime);
        sb.append(", datas=").append(Arrays.toString(this.datas));
        sb.append("]");
        return sb.toString();
    }
}
