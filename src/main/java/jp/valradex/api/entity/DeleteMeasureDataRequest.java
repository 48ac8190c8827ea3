/*
 * Top-level measure-data deletion request wrapping an array of Data entries. makeParameter,
 * inherited from BaseRequest, reads it through getDatas under the key datas.
 */
package jp.valradex.api.entity;

import java.util.Arrays;

public class DeleteMeasureDataRequest extends BaseRequest {
	private DeleteMeasureDataRequest$Data[] datas;

	/**
	 * @return   datas
	 */
	public DeleteMeasureDataRequest$Data[] getDatas() {
		return datas;
	}

	/**
	 * @param datas セットする datas
	 */
	public void setDatas(DeleteMeasureDataRequest$Data[] datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		return "DeleteMeasureDataRequest [datas=" + Arrays.toString(datas) + "]";
	}
}
