package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 生活習慣データクラス.
 * 
 */
public class MeasureDataLifeStyle extends MeasureData {
	/** 喫煙本数(1日当たりの本数). */
	@JsonProperty("number_of_smoking")
	private Integer numberOfSmoking;
	/** 歩行時間(分). */
	@JsonProperty("walking_time")
	private Integer walkingTime;
	/** 平均睡眠時間(時). */
	@JsonProperty("hours_of_sleeping")
	private Float hoursOfSleeping;
	/** 飲酒量(アルコール摂取量 g/日). */
	@JsonProperty("amount_of_drinking")
	private Float amountOfDrinking;

	/**
	 * 喫煙本数(1日あたりの本数)を返す.
	 * 
	 * @return 喫煙本数(1日あたりの本数)
	 */
	public Integer getNumberOfSmoking() {
		// The wrapper type keeps null and 0 apart, so a missing count is not the same as zero per
		// day.
		return numberOfSmoking;
	}

	/**
	 * 歩行時間(分)を返す.
	 * 
	 * @return 歩行時間(分)
	 */
	public Integer getWalkingTime() {
		return walkingTime;
	}

	/**
	 * 平均睡眠時間(時)を返す.
	 * 
	 * @return 平均睡眠時間(時)
	 */
	public Float getHoursOfSleeping() {
		return hoursOfSleeping;
	}

	/**
	 * 飲酒量(アルコール摂取量 g/日)を返す.
	 * 
	 * @return 飲酒量(アルコール摂取量 g/日)
	 */
	public Float getAmountOfDrinking() {
		return amountOfDrinking;
	}

	/**
	 * 喫煙本数を登録する.
	 * 
	 * @param numberOfSmoking
	 *            喫煙本数
	 */
	public void setNumberOfSmoking(Integer numberOfSmoking) {
		this.numberOfSmoking = numberOfSmoking;
	}

	/**
	 * 歩行時間を登録する.
	 * 
	 * @param walkingTime
	 *            歩行時間(分)
	 */
	public void setWalkingTime(Integer walkingTime) {
		this.walkingTime = walkingTime;
	}

	/**
	 * 平均睡眠時間を登録する.
	 * 
	 * @param hoursOfSleeping 平均睡眠時間(時間)
	 */
	public void setHoursOfSleeping(Float hoursOfSleeping) {
		// Hours are fractional: 7.5 means 7 h 30 min.
		this.hoursOfSleeping = hoursOfSleeping;
	}

	/**
	 * 飲酒量(アルコール摂取量 g/日)を登録する.
	 * 
	 * @param amountOfDrinking
	 *            飲酒量(アルコール摂取量 g/日)
	 */
	public void setAmountOfDrinking(Float amountOfDrinking) {
		this.amountOfDrinking = amountOfDrinking;
	}

	/**
	 * Only the four fields of this class are printed. Fields inherited from MeasureData are left
	 * out because super.toString() is not called.
	 */
	@Override
	public String toString() {
		return "MeasureDataLifeStyle [numberOfSmoking=" + numberOfSmoking + ", walkingTime=" + walkingTime
				+ ", hoursOfSleeping=" + hoursOfSleeping + ", amountOfDrinking=" + amountOfDrinking + "]";
	}

}
