/*
 * Carries one health check vital in both directions between JSON and HealthCheckVital. The shape
 * of measuredatas depends on the health id, which lives on the enclosing entry. For that reason
 * the field is held untyped, and the caller passes the health id into each conversion. Reading
 * maps the data into the health check or life style slot of a MeasureDataAllHealthCheck, and
 * writing takes back only the matching slot.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.code.HealthId;
import jp.valradex.api.entity.HealthCheckVital;
import jp.valradex.api.entity.MeasureDataAllHealthCheck;
import jp.valradex.api.entity.MeasureDataHealthCheck;
import jp.valradex.api.entity.MeasureDataLifeStyle;
import jp.valradex.api.internal.json.JSONParser;

/**
 * 健康チェックのバイタルデータ(JSON<->オブジェクト)の変換を行う一時格納用オブジェクト
 * 
 * 健康区分によって測定データの型が変わるため、測定データはObjectで保持する
 */
public class TempHealthCheckVital {
	private String measuredate;
	@JsonProperty("data_type")
	private Short dataType;
	/**
	 * After JSON reading this holds whatever untyped structure the parser produced. After
	 * setAllHealthCheckData it holds the typed health check or life style object.
	 */
	private Object measuredatas;
	public HealthCheckVital getAllHealthCheckData(Short healthid) throws WatashiMoveException {
		JSONParser jsonParser = new JSONParser();
		HealthCheckVital h = new HealthCheckVital();
		h.setMeasuredate(measuredate);
		h.setDataType(dataType);
		// Without measurement data no health id check is made, so any healthid, even null, is
		// accepted.
		if (measuredatas != null) {
			MeasureDataAllHealthCheck d = new MeasureDataAllHealthCheck();
			// HEALTH_CHECK.equals(healthid) is false for a null healthid, so null falls through to
			// the exception.
			if (HealthId.HEALTH_CHECK.equals(healthid)) {
				// Encoding the untyped value back to JSON and parsing it again with a
				// TypeReference turns it into the typed class for this health id.
				d.setHealthCheck(jsonParser.parse(jsonParser.encode(measuredatas), 
						new TypeReference<MeasureDataHealthCheck>() {}));
			} else if (HealthId.LIFE_STYLE.equals(healthid)) {
				d.setLifeStyle(jsonParser.parse(jsonParser.encode(measuredatas), 
						new TypeReference<MeasureDataLifeStyle>() {}));
			} else {
				throw new WatashiMoveException("健康区分に規定値以外の値が設定されています");
			}
			h.setMeasuredatas(d);
		}
		return h;
	}
	public Short getDataType() {
		return dataType;
	}
	public Object getMeasuredatas() {
		return measuredatas;
	}
	public String getMeasuredate() {
		return measuredate;
	}
	/**
	 * A null h clears all three fields. A HealthCheckVital whose measuredatas is null clears only
	 * measuredatas, while the date and type are still copied.
	 */
	public void setAllHealthCheckData(Short healthid, HealthCheckVital h) throws WatashiMoveException {
		if (h != null) {
			this.measuredate = h.getMeasuredate();
			this.dataType = h.getDataType();
			if (h.getMeasuredatas() != null) {
				// Only the slot matching healthid is kept, and data in the other slot is dropped.
				if (HealthId.HEALTH_CHECK.equals(healthid)) {
					this.measuredatas = h.getMeasuredatas().getHealthCheck();
				} else if (HealthId.LIFE_STYLE.equals(healthid)) {
					this.measuredatas = h.getMeasuredatas().getLifeStyle();
				} else {
					throw new WatashiMoveException("健康区分に規定値以外の値が設定されています");
				}
			} else {
				this.measuredatas = null;
			}			
		} else {
			this.measuredate = null;
			this.dataType = null;
			this.measuredatas = null;
		}		
	}
	public void setDataType(Short dataType) {
		this.dataType = dataType;
	}
	public void setMeasuredatas(Object measuredatas) {
		this.measuredatas = measuredatas;
	}
	public void setMeasuredate(String measuredate) {
		this.measuredate = measuredate;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TempHealthCheckVital [measuredate=");
		builder.append(measuredate);
		builder.append(", dataType=");
		builder.append(dataType);
		builder.append(", measuredatas=");
		builder.append(measuredatas);
		builder.append("]");
		return builder.toString();
	}
}
