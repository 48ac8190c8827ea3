/*
 * Receives the vital data response from JSON and converts it into a GetMeasureDataResponse typed
 * with MeasureDataAllDevice. It copies the update time and converts each TempVitalData entry
 * through its getVitalData.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.entity.BaseResponse;
import jp.valradex.api.entity.GetMeasureDataResponse;
import jp.valradex.api.entity.MeasureDataAllDevice;
import jp.valradex.api.entity.VitalData;

/**
 * バイタルデータ取得(JSON->オブジェクト)の基本データ取得を行う一時格納用オブジェクト
 */
public class TempGetMeasureDataResponse extends BaseResponse {
	/**
	 * Maps the snake_case JSON key onto this field. datas is matched by its own name.
	 */
	@JsonProperty("all_last_update_datetime")
	private String allLastUpdateDatetime;
	private TempVitalData[] datas;
	public String getAllLastUpdateDatetime() {
		return allLastUpdateDatetime;
	}
	public TempVitalData[] getDatas() {
		return datas;
	}
	/**
	 * A WatashiMoveException from any entry's conversion propagates, and no response is returned.
	 */
	public GetMeasureDataResponse<MeasureDataAllDevice> getMeasureDataResponse() throws WatashiMoveException {
		GetMeasureDataResponse<MeasureDataAllDevice> h = new GetMeasureDataResponse<MeasureDataAllDevice>();
		h.setAllLastUpdateDatetime(allLastUpdateDatetime);
		// When datas is absent, the result's datas stays unset. Otherwise the converted array has
		// one slot per received entry, with null entries kept as null in place.
		if (datas != null) {
			List<VitalData> list = new ArrayList<>();
			for (TempVitalData tempVitalData : datas) {
				if (tempVitalData != null) {
					list.add(tempVitalData.getVitalData());
				} else {
					list.add(null);
				}
			}
			h.setDatas(list.toArray(new VitalData[0]));
		}
		return h;
	}
	public void setAllLastUpdateDatetime(String allLastUpdateDatetime) {
		this.allLastUpdateDatetime = allLastUpdateDatetime;
	}
	public void setDatas(TempVitalData[] datas) {
		this.datas = datas;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TempGetMeasureDataResponse [allLastUpdateDatetime=");
		builder.append(allLastUpdateDatetime);
		builder.append(", datas=");
		builder.append(Arrays.toString(datas));
		builder.append("]");
		return builder.toString();
	}

}
