/*
 * Builds the JSON request body for the health check data update from an
 * UpdateHealthCheckDataRequest. setUpdateHealthCheckDataRequest converts each request entry into
 * an inner Data. Each Data converts its vitals into TempHealthCheckVital using that entry's own
 * healthid, so each entry's measurement data is reduced to the single slot its health id selects.
 * Null entries and null vitals are kept as nulls in place.
 */
package jp.valradex.api.internal.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.entity.BaseRequest;
import jp.valradex.api.entity.HealthCheckVital;
import jp.valradex.api.entity.UpdateHealthCheckDataRequest;

/**
 * 健康チェックデータ更新 APIに設定するデータ作成（オブジェクト → JSON）の基本データを設定する一時領域
 */
public class TempUpdateHealthCheckDataRequest extends BaseRequest {
	private Data[] datas;

	public Data[] getDatas() {
		return datas;
	}

	public void setDatas(Data[] datas) {
		this.datas = datas;
	}
	
	/**
	 * from must not be null, because its datas are read directly. A null datas array in from sets
	 * this object's datas to null.
	 */
	public void setUpdateHealthCheckDataRequest (UpdateHealthCheckDataRequest from) throws WatashiMoveException {
		// h is used only as the enclosing instance for the new Data objects, so they belong to h
		// rather than to this object.
		TempUpdateHealthCheckDataRequest h = new TempUpdateHealthCheckDataRequest();
		UpdateHealthCheckDataRequest.Data[] updateHealthCheckDataRequestDatas = from.getDatas();
		if (updateHealthCheckDataRequestDatas != null) {
			List<Data> list = new ArrayList<>();
			for (int i = 0; i < updateHealthCheckDataRequestDatas.length; i++) {
				UpdateHealthCheckDataRequest.Data data = updateHealthCheckDataRequestDatas[i];
				Data targetData = null;
				if (data != null) {
					targetData = h.new Data();
					targetData.setUpdateHealthCheckDataRequestData(data);
				}
				list.add(targetData);
			}
			// datas is assigned only after every entry has converted, so a WatashiMoveException
			// from any entry leaves the previous datas untouched.
			this.datas = list.toArray(new Data[0]);
		} else {
			this.datas = null;
		}
	}
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TempUpdateHealthCheckDataRequest [datas=");
		builder.append(Arrays.toString(datas));
		builder.append("]");
		return builder.toString();
	}

	/**
	 * 更新するバイタル健康チェックに関するデータ情報を設定するための一時領域
	 */
	public class Data {
		private Short healthid;
		private TempHealthCheckVital[] vitals;
		
		public Short getHealthid() {
			return healthid;
		}
		public TempHealthCheckVital[] getVitals() {
			return vitals;
		}
		public void setHealthid(Short healthid) {
			this.healthid = healthid;
		}
		
		/**
		 * healthid and vitals are assigned together after every vital has converted, so an
		 * exception from an unrecognised healthid leaves this Data unchanged. A null data clears
		 * both fields.
		 */
		public void setUpdateHealthCheckDataRequestData(UpdateHealthCheckDataRequest.Data data) throws WatashiMoveException {
			if (data != null) {
				TempHealthCheckVital[] vitals = null;
				if (data.getVitals() != null) {
					List<TempHealthCheckVital> list = new ArrayList<>();
					for (HealthCheckVital healthCheckVital : data.getVitals()) {
						TempHealthCheckVital targetVital = null;
						if (healthCheckVital != null) {
							targetVital = new TempHealthCheckVital();
							targetVital.setAllHealthCheckData(data.getHealthid(), healthCheckVital);
						}
						// Null vitals are added as null, so the converted array lines up with the
						// source array.
						list.add(targetVital);
					}
					vitals = list.toArray(new TempHealthCheckVital[0]);
				}
				this.healthid = data.getHealthid();
				this.vitals = vitals;				
			} else {
				this.healthid = null;
				this.vitals = null;
			}				
		}
	
		public void setVitals(TempHealthCheckVital[] vitals) {
			this.vitals = vitals;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Data [healthid=");
			builder.append(healthid);
			builder.append(", vitals=");
			builder.append(Arrays.toString(vitals));
			builder.append("]");
			return builder.toString();
		}
	}
}
