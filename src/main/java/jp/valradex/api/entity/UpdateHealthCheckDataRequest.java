/*
 * Request body that groups health-check vitals by health id: datas holds one Data per id, each
 * with its HealthCheckVital array. Both levels print their nested contents through
 * Arrays.toString.
 */
package jp.valradex.api.entity;

import java.util.Arrays;

public class UpdateHealthCheckDataRequest extends BaseRequest {

	/**
	 * Non-static inner class, so each instance needs an enclosing request and is created as
	 * request.new Data().
	 */
	public class Data {

		private Short healthid;

		private HealthCheckVital[] vitals;

		public Data() {
		}

		public Short getHealthid() {
			return healthid;
		}

		public HealthCheckVital[] getVitals() {
			return vitals;
		}

		public void setHealthid(Short healthid) {
			this.healthid = healthid;
		}

		public void setVitals(HealthCheckVital[] vitals) {
			this.vitals = vitals;
		}

		@Override
		public String toString() {
			return "Data [healthid=" + healthid + ", vitals=" + Arrays.toString(vitals) + "]";
		}

	}

	private Data[] datas;

	public Data[] getDatas() {
		return datas;
	}

	public void setDatas(Data[] datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		return "UpdateHealthCheckDataRequest [datas=" + Arrays.toString(datas) + "]";
	}

}
