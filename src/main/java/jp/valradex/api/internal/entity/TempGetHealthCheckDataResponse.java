/*
 * Receives the health check data response from JSON and converts it into the public
 * GetHealthCheckDataResponse. Each TempHealthCheckData entry converts itself, so each entry's
 * health id decides how its vitals' measurement data is typed.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.entity.BaseResponse;
import jp.valradex.api.entity.GetHealthCheckDataResponse;
import jp.valradex.api.entity.HealthCheckData;

/**
 * 健康チェックデータ取得(JSON->オブジェクト)の基本データ取得を行う一時格納用オブジェクト
 */
public class TempGetHealthCheckDataResponse extends BaseResponse {
	/**
	 * Maps the snake_case JSON key onto this field. datas has no annotation, so it is matched by
	 * its own name.
	 */
	@JsonProperty("all_last_update_datetime")
	private String allLastUpdateDatetime;
	private TempHealthCheckData[] datas;
	public String getAllLastUpdateDatetime() {
		return allLastUpdateDatetime;
	}
	public TempHealthCheckData[] getDatas() {
		return datas;
	}
	public GetHealthCheckDataResponse getHealthCheckDataResponse() throws WatashiMoveException {
		GetHealthCheckDataResponse h = new GetHealthCheckDataResponse();
		h.setAllLastUpdateDatetime(allLastUpdateDatetime);
		// A missing datas array leaves the result's datas unset rather than empty.
		if (datas != null) {
			List<HealthCheckData> list = new ArrayList<>();
			for (TempHealthCheckData tempHealthCheckData : datas) {
				// Null entries stay null, so the result keeps the same length and order as the
				// received array.
				if (tempHealthCheckData != null) {
					list.add(tempHealthCheckData.getHealthCheckData());
				} else {
					list.add(null);
				}
			}
			h.setDatas(list.toArray(new HealthCheckData[0]));
		}
		return h;
	}
	public void setAllLastUpdateDatetime(String allLastUpdateDatetime) {
		this.allLastUpdateDatetime = allLastUpdateDatetime;
	}
	public void setDatas(TempHealthCheckData[] datas) {
		this.datas = datas;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TempGetHealthCheckDataResponse [allLastUpdateDatetime=");
		builder.append(allLastUpdateDatetime);
		builder.append(", datas=");
		builder.append(Arrays.toString(datas));
		builder.append("]");
		return builder.toString();
	}

}
