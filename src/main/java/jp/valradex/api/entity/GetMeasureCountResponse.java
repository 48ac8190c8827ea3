package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * MEASURE-COUNT Response Data.
 */
public class GetMeasureCountResponse extends BaseResponse {
    /*
     * 総件数
     */
    @JsonProperty("total_count")
    private Integer totalCount;
    /*
     * データ
     */
    private GetMeasureCountResponse$Data[] datas;

    /**
     * @return Value for "datas".
     */
    public GetMeasureCountResponse$Data[] getDatas() {
        return this.datas;
    }

    /**
     * @return Value for "totalCount".
     */
    public Integer getTotalCount() {
        return this.totalCount;
    }

    /**
     * Sets Value for "datas".
     * @param datas データ
     */
    public void setDatas(final GetMeasureCountResponse$Data[] datas) {
        this.datas = datas;
    }

    /**
     * Sets Value for "totalCount".
     * @param totalCount 総件数
     */
    public void setTotalCount(final Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The datas array goes through Arrays.toString, so each element's own toString is used and a
     * null array prints as "null".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetMeasureCountResponse [");
        sb.append("totalCount=").append(this.totalCount);
        // Each element is printed through GetMeasureCountResponse$Data.toString, which labels it
        // "Data [".
        sb.append(", datas=").append(Arrays.toString(this.datas));
        sb.append("]");
        return sb.toString();
    }
}
