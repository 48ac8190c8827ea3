/*
 * Holds one health data entry received as JSON and converts it to HealthCheckData. The entry's
 * healthid is handed to every vital, which uses it to decide how to type its measurement data. An
 * entry whose vitals carry data therefore needs a recognised healthid.
 */
package jp.valradex.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.entity.HealthCheckData;
import jp.valradex.api.entity.HealthCheckVital;

/**
 * 健康チェックデータ取得(JSON->オブジェクト)のデータ取得を行う一時格納用オブジェクト
 */
public class TempHealthCheckData {
	@JsonProperty("last_update_datetime")
	private String lastUpdateDatetime;
	private Short healthid;
	private TempHealthCheckVital[] vitals;
	/**
	 * The healthid is copied as is, but it is also what each vital conversion checks. An
	 * unrecognised value throws from the first vital that has measurement data, and no
	 * HealthCheckData is returned.
	 */
	public HealthCheckData getHealthCheckData() throws WatashiMoveException {
		HealthCheckData h = new HealthCheckData();
		h.setLastUpdateDatetime(lastUpdateDatetime);
		h.setHealthid(healthid);
		// A null vitals array leaves the result's vitals unset rather than empty.
		if (vitals != null) {
			List<HealthCheckVital> list = new ArrayList<>();
			for (TempHealthCheckVital tempHealthCheckVital : vitals) {
				// Null vitals are kept as null, preserving array positions.
				if (tempHealthCheckVital != null) {
					list.add(tempHealthCheckVital.getAllHealthCheckData(healthid));
				} else {
					list.add(null);
				}
			}
			h.setVitals(list.toArray(new HealthCheckVital[0]));
		}
		return h;
	}
	public Short getHealthid() {
		return healthid;
	}
	public String getLastUpdateDatetime() {
		return lastUpdateDatetime;
	}
	public TempHealthCheckVital[] getVitals() {
		return vitals;
	}
	public void setHealthid(Short healthid) {
		this.healthid = healthid;
	}
	public void setLastUpdateDatetime(String lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}
	public void setVitals(TempHealthCheckVital[] vitals) {
		this.vitals = vitals;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TempHealthCheckData [lastUpdateDatetime=");
		builder.append(lastUpdateDatetime);
		builder.append(", healthid=");
		builder.append(healthid);
		builder.append(", vitals=");
		builder.append(Arrays.toString(vitals));
		builder.append("]");
		return builder.toString();
	}

}
