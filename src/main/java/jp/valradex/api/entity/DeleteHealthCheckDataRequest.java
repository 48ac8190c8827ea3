/*
 * Top-level health-check deletion request holding an array of Data entries. makeParameter,
 * inherited from BaseRequest, reads it through getDatas under the key datas.
 */
package jp.valradex.api.entity;

import java.util.Arrays;

public class DeleteHealthCheckDataRequest extends BaseRequest {
	private DeleteHealthCheckDataRequest$Data[] datas;

	/**
	 * @return   datas
	 */
	public DeleteHealthCheckDataRequest$Data[] getDatas() {
		return datas;
	}

	/**
	 * @param datas セットする datas
	 */
	public void setDatas(DeleteHealthCheckDataRequest$Data[] datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		return "DeleteHealthCheckDataRequest [datas=" + Arrays.toString(datas) + "]";
	}
}
