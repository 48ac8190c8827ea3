package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * 活動量測定データクラス(歩数計).
 * 
 */
public class MeasureDataPedometer extends MeasureData {
	/** 歩数(歩). */
	private Integer step;
	/** エアロビクス運動回数(歩). */
	@JsonProperty("aerobic_step")
	private Integer aerobicStep;
	/** エクササイズ時間(分). */
	@JsonProperty("step_ex")
	private Integer stepEx;
	/** 運動モード時間(分). */
	@JsonProperty("step_time")
	private Integer stepTime;
	/** 移動距離(キロメートル). */
	private Float distance;
	/** 消費カロリー(kcal). */
	private Integer calorie;
	/** 脂肪燃焼量(g). */
	@JsonProperty("fat_burning")
	private Float fatBurning;
	/** エアロビクスタイム(分). */
	@JsonProperty("aerobic_step_time")
	private Integer aerobicStepTime;
	/** 運動量(メッツ・歩). */
	@JsonProperty("ex_quantity")
	private Float exQuantity;
	/** 時間ごとエクササイズ量(分). */
	@JsonProperty("step_ex_hour")
	private Integer[] stepExHour;

	/**
	 * 歩数を返す.
	 * 
	 * @return 歩数(歩)
	 */
	public Integer getStep() {
		return step;
	}

	/**
	 * エアロビクス運動回数を返す.
	 * 
	 * @return エアロビクス運動回数(歩)
	 */
	public Integer getAerobicStep() {
		return aerobicStep;
	}

	/**
	 * エクササイズ時間を返す.
	 * 
	 * @return エクササイズ時間(分)
	 */
	public Integer getStepEx() {
		return stepEx;
	}

	/**
	 * 運動モード時間を返す.
	 * 
	 * @return 運動モード時間(分)
	 */
	public Integer getStepTime() {
		return stepTime;
	}

	/**
	 * 移動距離を返す.
	 * 
	 * @return 移動距離(キロメートル)
	 */
	public Float getDistance() {
		// Distance is in kilometres as a Float, not metres.
		return distance;
	}

	/**
	 * 消費カロリーを返す.
	 * 
	 * @return 消費カロリー(kcal)
	 */
	public Integer getCalorie() {
		return calorie;
	}

	/**
	 * 脂肪燃焼量を返す.
	 * 
	 * @return 脂肪燃焼量(g)
	 */
	public Float getFatBurning() {
		return fatBurning;
	}

	/**
	 * エアロビクスタイムを返す.
	 * 
	 * @return エアロビクスタイム(分)
	 */
	public Integer getAerobicStepTime() {
		return aerobicStepTime;
	}

	/**
	 * 運動量を返す.
	 * 
	 * @return 運動量(メッツ・歩)
	 */
	public Float getExQuantity() {
		return exQuantity;
	}

	/**
	 * 時間ごとエクササイズ量を返す.
	 * 
	 * @return 時間ごと（0時から23時）のエクササイズ量(分)
	 */
	public Integer[] getStepExHour() {
		// This returns the stored array itself, not a copy. Index i holds the minutes for hour i,
		// from 0 to 23, but a length of 24 is not enforced here.
		return stepExHour;
	}

	/**
	 * 歩数を登録する.
	 * 
	 * @param step
	 *            歩数(歩)
	 */
	public void setStep(Integer step) {
		this.step = step;
	}

	/**
	 * エアロビクス運動回数を登録する.
	 * 
	 * @param aerobicStep
	 *            エアロビクス運動(歩)
	 */
	public void setAerobicStep(Integer aerobicStep) {
		this.aerobicStep = aerobicStep;
	}

	/**
	 * エクササイズ時間を登録する.
	 * 
	 * @param stepEx
	 *            エクササイズ時間(分)
	 */
	public void setStepEx(Integer stepEx) {
		this.stepEx = stepEx;
	}

	/**
	 * 運動モード時間を登録する.
	 * 
	 * @param stepTime
	 *            運動モード時間(分)
	 */
	public void setStepTime(Integer stepTime) {
		this.stepTime = stepTime;
	}

	/**
	 * 移動距離を登録する.
	 * 
	 * @param distance
	 *            移動距離(キロメートル)
	 */
	public void setDistance(Float distance) {
		this.distance = distance;
	}

	/**
	 * 消費カロリーを登録する.
	 * 
	 * @param calorie
	 *            消費カロリー(kcal)
	 */
	public void setCalorie(Integer calorie) {
		this.calorie = calorie;
	}

	/**
	 * 脂肪燃焼量を登録する.
	 * 
	 * @param fatBurning
	 *            脂肪燃焼量(g)
	 */
	public void setFatBurning(Float fatBurning) {
		this.fatBurning = fatBurning;
	}

	/**
	 * エアロビクスタイムを登録する.
	 * 
	 * @param aerobicStepTime
	 *            エアロビクスタイム(分)
	 */
	public void setAerobicStepTime(Integer aerobicStepTime) {
		this.aerobicStepTime = aerobicStepTime;
	}

	/**
	 * 運動量を登録する.
	 * 
	 * @param exQuantity
	 *            運動量(メッツ・歩)
	 */
	public void setExQuantity(Float exQuantity) {
		this.exQuantity = exQuantity;
	}

	/**
	 * 時間ごとエクササイズ量を登録する.
	 * 
	 * @param stepExHour
	 *            時間ごと（0時から23時）のエクササイズ量(分)
	 */
	public void setStepExHour(Integer[] stepExHour) {
		// The caller's array is kept by reference, so later writes to it show up in this object.
		this.stepExHour = stepExHour;
	}

	/**
	 * Arrays.toString prints the hourly contents rather than an array identity. A null array
	 * prints as "null". Superclass fields are omitted.
	 */
	@Override
	public String toString() {
		return "MeasureDataPedometer [step=" + step + ", aerobicStep="
				+ aerobicStep + ", stepEx=" + stepEx + ", stepTime=" + stepTime
				+ ", distance=" + distance + ", calorie=" + calorie
				+ ", fatBurning=" + fatBurning + ", aerobicStepTime="
				+ aerobicStepTime + ", exQuantity=" + exQuantity
				+ ", stepExHour=" + Arrays.toString(stepExHour) + "]";
	}
}
