/*
 * Carries a single sleep-memo value, a nullable Integer that Jackson reads and writes under the
 * key sukkiri_value; the class only stores and prints it, alongside what MeasureData holds.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 睡眠・軽負荷データクラス(スリープメモサービス).
 * 
 */
public class MeasureDataSleepMemo extends MeasureData {

	/** すっきり度. */
	@JsonProperty("sukkiri_value")
	private Integer sukkiriValue;

	/**
	 * すっきり度を返す.
	 * 
	 * @return すっきり度
	 */
	public Integer getSukkiriValue() {
		return sukkiriValue;
	}

	/**
	 * すっきり度を登録する.
	 * 
	 * @param sukkiriValue
	 *            すっきり度
	 */
	public void setSukkiriValue(Integer sukkiriValue) {
		this.sukkiriValue = sukkiriValue;
	}

	@Override
	public String toString() {
		return "MeasureDataSleepMemo [sukkiriValue=" + sukkiriValue + "]";
	}

}
