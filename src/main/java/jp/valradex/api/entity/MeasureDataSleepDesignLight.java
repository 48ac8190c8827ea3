/*
 * Holds one light-sleep record on top of the fields inherited from MeasureData, and Jackson fills
 * and reads it through the setters and getters. Each @JsonProperty name ties a private field, its
 * getter and its setter to one snake_case JSON key, so renaming a Java field keeps the JSON keys
 * while editing an annotation changes them. No method checks or derives a value. Every field is a
 * boxed type or an array, so a key missing from the input stays null. toString is the only method
 * that reads more than one field.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * 睡眠・軽負荷データクラス(スリープデザインライトサービス).
 * 
 */
public class MeasureDataSleepDesignLight extends MeasureData {
	/** 睡眠開始日時. */
	@JsonProperty("sleep_datetime")
	private String sleepDatetime;
	/** 覚醒開始日時. */
	@JsonProperty("wakeup_datetime")
	private String wakeupDatetime;
	/** 就寝時間(分). */
	@JsonProperty("sleeping_time")
	private Integer sleepingTime;
	/** スヌーズ回数(回). */
	@JsonProperty("snooze_count")
	private Integer snoozeCount;
	/** 就床から入眠までの時間(分). */
	@JsonProperty("bed_in_from_sleeping_time")
	private Integer bedInFromSleepingTime;
	/** 覚醒から起床までの時間(分). */
	@JsonProperty("bed_out_from_awakening_time")
	private Integer bedOutFromAwakeningTime;
	/** 設定アラーム時(時). */
	@JsonProperty("alarm_hour")
	private Integer alarmHour;
	/** 設定アラーム分(分). */
	@JsonProperty("alarm_min")
	private Integer alarmMin;
	/** 寝返り回数(4分ごとのデータ). */
	@JsonProperty("changing_sides")
	private Short[] changingSides;

	/**
	 * 就寝時間を返す.
	 * 
	 * @return sleepingTime
	 */
	public Integer getSleepingTime() {
		return sleepingTime;
	}

	/**
	 * スヌーズ回数を返す.
	 * 
	 * @return snoozeCount
	 */
	public Integer getSnoozeCount() {
		return snoozeCount;
	}

	/**
	 * 就床から入眠までの時間を返す.
	 * 
	 * @return bedInFromSleepingTime
	 */
	public Integer getBedInFromSleepingTime() {
		return bedInFromSleepingTime;
	}

	/**
	 * 覚醒から起床までの時間を返す.
	 * 
	 * @return bedOutFromAwakeningTime
	 */
	public Integer getBedOutFromAwakeningTime() {
		return bedOutFromAwakeningTime;
	}

	/**
	 * 設定アラーム時を返す.
	 * 
	 * @return alarmHour
	 */
	public Integer getAlarmHour() {
		// Hour and minute are kept as two separate Integers with no range check, so a value such
		// as 25 or null is stored as given.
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
	 * 寝返り回数を返す.
	 * 
	 * @return changingSides
	 */
	public Short[] getChangingSides() {
		// Returns the stored array itself, so a caller that changes an element also changes what
		// this record holds and prints.
		return changingSides;
	}

	/**
	 * 睡眠開始日時を返す.
	 * 
	 * @return sleepDatetime
	 */
	public String getSleepDatetime() {
		// The date-time stays exactly the text that was set; this class neither parses nor checks
		// its format, so callers must parse it themselves.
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
		// Nothing ties this minute count to the two date-time strings; both are stored
		// independently even if they disagree.
		this.sleepingTime = sleepingTime;
	}

	/**
	 * スヌーズ回数を登録する.
	 * 
	 * @param snoozeCount
	 *            スヌーズ回数（回）
	 */
	public void setSnoozeCount(Integer snoozeCount) {
		this.snoozeCount = snoozeCount;
	}

	/**
	 * 就床から入眠までの時間を登録する.
	 * 
	 * @param bedInFromSleepingTime
	 *            就床から入眠までの時間（分）
	 */
	public void setBedInFromSleepingTime(Integer bedInFromSleepingTime) {
		this.bedInFromSleepingTime = bedInFromSleepingTime;
	}

	/**
	 * 覚醒から起床までの時間を登録する.
	 * 
	 * @param bedOutFromAwakeningTime
	 *            覚醒から起床までの時間（分）
	 */
	public void setBedOutFromAwakeningTime(Integer bedOutFromAwakeningTime) {
		this.bedOutFromAwakeningTime = bedOutFromAwakeningTime;
	}

	/**
	 * 設定アラーム時を登録する.
	 * 
	 * @param alarmHour
	 *            設定アラーム時（時)
	 */
	public void setAlarmHour(Integer alarmHour) {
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

	/**
	 * 寝返り回数を登録する.
	 * 
	 * @param changingSides
	 *            寝返り回数（4分ごとのデータ）
	 */
	public void setChangingSides(Short[] changingSides) {
		// Keeps the caller's array reference rather than a copy; per the field comment each entry
		// covers a four-minute slot, but the length is not checked.
		this.changingSides = changingSides;
	}

	@Override
	public String toString() {
		// Arrays.toString lists the turn counts one by one, and a null array prints as null, like
		// every other unset field here.
		return "MeasureDataSleepDesignLight [sleepDatetime=" + sleepDatetime
				+ ", wakeupDatetime=" + wakeupDatetime + ", sleepingTime="
				+ sleepingTime + ", snoozeCount=" + snoozeCount
				+ ", bedInFromSleepingTime=" + bedInFromSleepingTime
				+ ", bedOutFromAwakeningTime=" + bedOutFromAwakeningTime
				+ ", alarmHour=" + alarmHour + ", alarmMin=" + alarmMin
				+ ", changingSides=" + Arrays.toString(changingSides) + "]";
	}

}
