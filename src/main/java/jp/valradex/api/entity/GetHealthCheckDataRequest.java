package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * makeParameter turns every field here into a request parameter and skips nulls, so callers set
 * only the filters they want sent.
 */
public class GetHealthCheckDataRequest extends BaseRequest {
	/**
	 * This field has no JsonProperty, so it is sent under the key "healthid".
	 */
	private Short healthid;
	/**
	 * Annotated fields are sent under their JSON key. Values pass through String.valueOf, so a
	 * Short of 1 becomes "1".
	 */
	@JsonProperty("sum_flag")
	private Short sumFlag;
	@JsonProperty("data_unit")
	private Short dataUnit;
	@JsonProperty("data_type")
	private Short dataType;
	/**
	 * offset, count and sort have no annotation, so they are sent under their own field names.
	 */
	private Integer offset;
	private Integer count;
	private Short sort;
	@JsonProperty("last_update_datetime")
	private String lastUpdateDatetime;
	@JsonProperty("start_date")
	private String startDate;
	@JsonProperty("end_date")
	private String endDate;
	@JsonProperty("sequence_no")
	private Integer sequenceNo;
	/**
	 * @return   healthid
	 */
	public Short getHealthid() {
		return healthid;
	}
	/**
	 * @return   sum_flag
	 */
	public Short getSumFlag() {
		return sumFlag;
	}
	/**
	 * @return   data_unit
	 */
	public Short getDataUnit() {
		return dataUnit;
	}
	/**
	 * @return   data_type
	 */
	public Short getDataType() {
		return dataType;
	}
	/**
	 * @return   offset
	 */
	public Integer getOffset() {
		return offset;
	}
	/**
	 * @return   count
	 */
	public Integer getCount() {
		return count;
	}
	/**
	 * @return   sort
	 */
	public Short getSort() {
		return sort;
	}
	/**
	 * @return   last_update_datetime
	 */
	public String getLastUpdateDatetime() {
		return lastUpdateDatetime;
	}
	/**
	 * @return   start_date
	 */
	public String getStartDate() {
		return startDate;
	}
	/**
	 * @return   end_date
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 * @return   sequence_no
	 */
	public Integer getSequenceNo() {
		return sequenceNo;
	}
	/**
	 * @param healthid セットする healthid
	 */
	public void setHealthid(Short healthid) {
		this.healthid = healthid;
	}
	/**
	 * @param sumFlag セットする sum_flag
	 */
	public void setSumFlag(Short sumFlag) {
		this.sumFlag = sumFlag;
	}
	/**
	 * @param dataUnit セットする data_unit
	 */
	public void setDataUnit(Short dataUnit) {
		this.dataUnit = dataUnit;
	}
	/**
	 * @param dataType セットする data_type
	 */
	public void setDataType(Short dataType) {
		this.dataType = dataType;
	}
	/**
	 * @param offset セットする offset
	 */
	public void setOffset(Integer offset) {
		this.offset = offset;
	}
	/**
	 * @param count セットする count
	 */
	public void setCount(Integer count) {
		this.count = count;
	}
	/**
	 * @param sort セットする sort
	 */
	public void setSort(Short sort) {
		this.sort = sort;
	}
	/**
	 * @param lastUpdateDatetime セットする last_update_datetime
	 */
	public void setLastUpdateDatetime(String lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}
	/**
	 * @param startDate セットする start_date
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * @param endDate セットする end_date
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	/**
	 * @param sequenceNo セットする sequence_no
	 */
	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	@Override
	public String toString() {
		return "GetHealthCheckDataRequest [healthid=" + healthid
				+ ", sumFlag=" + sumFlag + ", dataUnit=" + dataUnit
				+ ", dataType=" + dataType + ", offset=" + offset + ", count="
				+ count + ", sort=" + sort + ", lastUpdateDatetime="
				+ lastUpdateDatetime + ", startDate=" + startDate + ", endDate="
				+ endDate + ", sequenceNo=" + sequenceNo + "]";
	}
}
