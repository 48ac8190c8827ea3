/*
 * Holds one measured-sleep record on top of the fields inherited from MeasureData, as six nullable
 * properties that Jackson maps to snake_case keys through the @JsonProperty names. The getters and
 * setters only read and write their own field, and no value is derived, converted or validated.
 * The sleep and wake-up times stay as text, and the alarm is split into hour and minute. A JSON
 * key that is absent leaves its field null, and toString prints every field.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 睡眠データクラス(スリープデザイン計測).
 * 
 */
public class MeasureDataSleepDesignMeasure extends MeasureData {
	/** 睡眠開始日時. */
	@JsonProperty("sleep_datetime")
	private String sleepDatetime;
	/** 覚醒開始日時. */
	@JsonProperty("wakeup_datetime")
	private String wakeupDatetime;
	/** 就寝時間(分). */
	@JsonProperty("sleeping_time")
	private Integer sleepingTime;
	/** 深い睡眠時間(分). */
	@JsonProperty("deep_sleeping_time")
	private Integer deepSleepingTime;
	/** 設定アラーム時(時). */
	@JsonProperty("alarm_hour")
	private Integer alarmHour;
	/** 設定アラーム分(分). */
	@JsonProperty("alarm_min")
	private Integer alarmMin;

	/**
	 * 就寝時間を返す.
	 * 
	 * @return sleepingTime
	 */
	public Integer getSleepingTime() {
		return sleepingTime;
	}

	/**
	 * 深い睡眠時間を返す.
	 * 
	 * @return deepSleepingTime
	 */
	public Integer getDeepSleepingTime() {
		return deepSleepingTime;
	}

	/**
	 * 設定アラーム時を返す.
	 * 
	 * @return alarmHour
	 */
	public Integer getAlarmHour() {
		return alarmHour;
	}

	/**
	 * 設定アラーム分を返す.
	 * 
	 * @return alarmMin
	 */
	public Integer getAlarmMin() {
		return alarmMin;
	}

	/**
	 * 睡眠開始日時を返す.
	 * 
	 * @return sleepDatetime
	 */
	public String getSleepDatetime() {
		// Returned unparsed, exactly as it was set; any date format is up to the producer and the
		// consumer of the JSON.
		return sleepDatetime;
	}

	/**
	 * 覚醒開始日時を返す.
	 * 
	 * @return wakeupDatetime
	 */
	public String getWakeupDatetime() {
		return wakeupDatetime;
	}

	/**
	 * 睡眠開始日時を登録する.
	 * 
	 * @param sleepDatetime
	 *            睡眠開始日時
	 */
	public void setSleepDatetime(String sleepDatetime) {
		this.sleepDatetime = sleepDatetime;
	}

	/**
	 * 覚醒開始日時を登録する.
	 * 
	 * @param wakeupDatetime
	 *            覚醒開始日時
	 */
	public void setWakeupDatetime(String wakeupDatetime) {
		this.wakeupDatetime = wakeupDatetime;
	}

	/**
	 * 就寝時間を登録する.
	 * 
	 * @param sleepingTime
	 *            就寝時間（分）
	 */
	public void setSleepingTime(Integer sleepingTime) {
		this.sleepingTime = sleepingTime;
	}

	/**
	 * 深い睡眠時間を登録する.
	 * 
	 * @param deepSleepingTime
	 *            深い睡眠時間（分）
	 */
	public void setDeepSleepingTime(Integer deepSleepingTime) {
		// The deep-sleep minutes are not compared with sleepingTime, so a deep-sleep value larger
		// than the total is stored without complaint.
		this.deepSleepingTime = deepSleepingTime;
	}

	/**
	 * 設定アラーム時を登録する.
	 * 
	 * @param alarmHour
	 *            設定アラーム時（時)
	 */
	public void setAlarmHour(Integer alarmHour) {
		// Hour and minute are set independently and never range-checked; a caller building an
		// alarm must set both.
		this.alarmHour = alarmHour;
	}

	/**
	 * 設定アラーム分を登録する.
	 * 
	 * @param alarmMin
	 *            設定アラーム分（分）
	 */
	public void setAlarmMin(Integer alarmMin) {
		this.alarmMin = alarmMin;
	}

	@Override
	public String toString() {
		// String concatenation prints null fields as "null", so an unset record still yields a
		// full line.
		return "MeasureDataSleepDesignMeasure [sleepDatetime=" + sleepDatetime
				+ ", wakeupDatetime=" + wakeupDatetime + ", sleepingTime="
				+ sleepingTime + ", deepSleepingTime=" + deepSleepingTime
				+ ", alarmHour=" + alarmHour + ", alarmMin=" + alarmMin + "]";
	}
}
