package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * 活動量測定データクラス(活動ログ).
 * 
 */
public class MeasureDataWorkoutLog extends MeasureData {
	/** 使用時間(分). */
	@JsonProperty("used_time")
	private Integer usedTime;
	/** 歩数(歩). */
	@JsonProperty("walk_step")
	private Integer walkStep;
	/** ジョグステップ. */
	@JsonProperty("jog_step")
	private Integer jogStep;
	/** 距離(キロメートル). */
	private Float distance;
	/** 消費カロリー(kcal). */
	private Integer calorie;
	/** 脂肪燃焼量(g). */
	@JsonProperty("fat_burning_capacity")
	private Float fatBurningCapacity;
	/** 歩行時間(分). */
	@JsonProperty("walk_time")
	private Integer walkTime;
	/** ジョギング時間(分). */
	@JsonProperty("jog_time")
	private Integer jogTime;
	/** ペース(分/キロメートル). */
	@JsonProperty("avg_pace")
	private Float avgPace;
	/** 平均時速(キロ/時). */
	@JsonProperty("avg_hour_speed")
	private Float avgHourSpeed;
	/** 12時間の位置情報や速度情報の内、5分ごとにだけ取得されたデータ(歩行: 10,ジョグ: 11). */
	@JsonProperty("speed_360")
	private String[] speed360;
	/** 12時間の位置情報や進行方向情報の内、5分ごとにだけ取得されたデータ(進行方向は16方位). */
	@JsonProperty("flgs_360")
	private Short[] flgs360;
	/** 停止パターンのパーセンテージ. */
	@JsonProperty("stop_per")
	private Integer stopPer;
	/** 速歩パターンのパーセンテージ. */
	@JsonProperty("walk_per")
	private Integer walkPer;
	/** ジョグパターンのパーセンテージ. */
	@JsonProperty("jog_per")
	private Integer jogPer;
	/** テキストメモ. */
	@JsonProperty("text_memo")
	private String textMemo;
	/** コメント(カラー). */
	private Integer comment;
	/** 天気. */
	private Integer weather;
	/** 温度. */
	private Integer temperature;
	/** 歩行距離(キロメートル). */
	@JsonProperty("walk_distance")
	private Float walkDistance;
	/** ジョギング距離(キロメートル). */
	@JsonProperty("jog_distance")
	private Float jogDistance;

	/**
	 * 使用時間を返す.
	 * 
	 * @return usedTime
	 */
	public Integer getUsedTime() {
		// Used time is in minutes and is not checked against walkTime + jogTime.
		return usedTime;
	}

	/**
	 * 歩数を返す.
	 * 
	 * @return walkStep
	 */
	public Integer getWalkStep() {
		return walkStep;
	}

	/**
	 * ジョグステップを返す.
	 * 
	 * @return jogStep
	 */
	public Integer getJogStep() {
		return jogStep;
	}

	/**
	 * 距離を返す.
	 * 
	 * @return distance
	 */
	public Float getDistance() {
		// Total distance is not checked against walkDistance + jogDistance. For example, 1.2 + 0.8
		// should give 2.0, but any value is accepted.
		return distance;
	}

	/**
	 * 消費カロリーを返す.
	 * 
	 * @return calorie
	 */
	public Integer getCalorie() {
		return calorie;
	}

	/**
	 * 脂肪燃焼量を返す.
	 * 
	 * @return fatBurningCapacity
	 */
	public Float getFatBurningCapacity() {
		return fatBurningCapacity;
	}

	/**
	 * 歩行時間を返す.
	 * 
	 * @return walkTime
	 */
	public Integer getWalkTime() {
		return walkTime;
	}

	/**
	 * ジョギング時間を返す.
	 * 
	 * @return jogTime
	 */
	public Integer getJogTime() {
		return jogTime;
	}

	/**
	 * ペースを返す.
	 * 
	 * @return avgPace
	 */
	public Float getAvgPace() {
		// Pace and speed are stored separately and not kept consistent. For example, 6 km/h
		// matches 60 / 6 = 10 min/km, but setting one never updates the other.
		return avgPace;
	}

	/**
	 * 平均時速を返す.
	 * 
	 * @return avgHourSpeed
	 */
	public Float getAvgHourSpeed() {
		return avgHourSpeed;
	}

	/**
	 * 12時間の位置情報や速度情報の内、5分ごとにだけ取得されたデータを返す.
	 * 
	 * @return speed360
	 */
	public String[] getSpeed360() {
		// This returns the stored array, not a copy. Elements are strings, so the walk and jog
		// codes arrive as "10" and "11". The array length is not enforced.
		return speed360;
	}

	/**
	 * 12時間の位置情報や進行方向情報の内、5分ごとにだけ取得されたデータを返す.
	 * 
	 * @return flgs360
	 */
	public Short[] getFlgs360() {
		// The stored array itself is returned. Values are meant as one of 16 directions but are
		// not range-checked here.
		return flgs360;
	}

	/**
	 * 停止パターンのパーセンテージを返す.
	 * 
	 * @return stopPer
	 */
	public Integer getStopPer() {
		// The stop, walk and jog percentages are not checked to total 100.
		return stopPer;
	}

	/**
	 * 速歩パターンのパーセンテージを返す.
	 * 
	 * @return walkPer
	 */
	public Integer getWalkPer() {
		return walkPer;
	}

	/**
	 * ジョグパターンのパーセンテージを返す.
	 * 
	 * @return jogPer
	 */
	public Integer getJogPer() {
		return jogPer;
	}

	/**
	 * テキストメモを返す.
	 * 
	 * @return textMemo
	 */
	public String getTextMemo() {
		return textMemo;
	}

	/**
	 * コメントを返す.
	 * 
	 * @return comment
	 */
	public Integer getComment() {
		return comment;
	}

	/**
	 * 天気を返す.
	 * 
	 * @return weather
	 */
	public Integer getWeather() {
		return weather;
	}

	/**
	 * 温度を返す.
	 * 
	 * @return temperature
	 */
	public Integer getTemperature() {
		return temperature;
	}

	/**
	 * 歩行距離を返す.
	 * 
	 * @return walkDistance
	 */
	public Float getWalkDistance() {
		return walkDistance;
	}

	/**
	 * ジョギング距離を返す.
	 * 
	 * @return jogDistance
	 */
	public Float getJogDistance() {
		return jogDistance;
	}

	/**
	 * 使用時間を登録する.
	 * 
	 * @param usedTime
	 *            使用時間(分)
	 */
	public void setUsedTime(Integer usedTime) {
		this.usedTime = usedTime;
	}

	/**
	 * 歩数を登録する.
	 * 
	 * @param walkStep
	 *            歩数(歩)
	 */
	public void setWalkStep(Integer walkStep) {
		this.walkStep = walkStep;
	}

	/**
	 * ジョグステップを登録する.
	 * 
	 * @param jogStep
	 *            ジョグステップ(歩)
	 */
	public void setJogStep(Integer jogStep) {
		this.jogStep = jogStep;
	}

	/**
	 * 距離を登録する.
	 * 
	 * @param distance
	 *            距離(キロメートル)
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
	 * @param fatBurningCapacity
	 *            脂肪燃焼量(g)
	 */
	public void setFatBurningCapacity(Float fatBurningCapacity) {
		this.fatBurningCapacity = fatBurningCapacity;
	}

	/**
	 * 歩行時間を登録する.
	 * 
	 * @param walkTime
	 *            歩行時間(分)
	 */
	public void setWalkTime(Integer walkTime) {
		this.walkTime = walkTime;
	}

	/**
	 * ジョギング時間を登録する.
	 * 
	 * @param jogTime
	 *            ジョギング時間(分)
	 */
	public void setJogTime(Integer jogTime) {
		this.jogTime = jogTime;
	}

	/**
	 * ペースを登録する.
	 * 
	 * @param avgPace
	 *            ペース(分/キロメートル)
	 */
	public void setAvgPace(Float avgPace) {
		this.avgPace = avgPace;
	}

	/**
	 * 平均時速を登録する.
	 * 
	 * @param avgHourSpeed
	 *            平均時速(キロ/時)
	 */
	public void setAvgHourSpeed(Float avgHourSpeed) {
		this.avgHourSpeed = avgHourSpeed;
	}

	/**
	 * 12時間の位置情報や速度情報の内、5分ごとにだけ取得されたデータを登録する.
	 * 
	 * @param speed360
	 *            12時間の位置情報や速度情報(歩行: 10, ジョグ: 11)
	 */
	public void setSpeed360(String[] speed360) {
		// The array is stored by reference, so the caller's later edits show through. The same
		// holds for setFlgs360.
		this.speed360 = speed360;
	}

	/**
	 * 12時間の位置情報や進行方向情報の内、5分ごとにだけ取得されたデータを登録する.
	 * 
	 * @param flgs360
	 *            12時間の位置情報や進行方向情報(16方位)
	 */
	public void setFlgs360(Short[] flgs360) {
		this.flgs360 = flgs360;
	}

	/**
	 * 停止パターンのパーセンテージを登録する.
	 * 
	 * @param stopPer
	 *            停止パターンのパーセンテージ
	 */
	public void setStopPer(Integer stopPer) {
		this.stopPer = stopPer;
	}

	/**
	 * 速歩パターンのパーセンテージを登録する.
	 * 
	 * @param walkPer
	 *            速歩パターンのパーセンテージ
	 */
	public void setWalkPer(Integer walkPer) {
		this.walkPer = walkPer;
	}

	/**
	 * ジョグパターンのパーセンテージを登録する.
	 * 
	 * @param jogPer
	 *            ジョグパターンのパーセンテージ
	 */
	public void setJogPer(Integer jogPer) {
		this.jogPer = jogPer;
	}

	/**
	 * テキストメモを登録する.
	 * 
	 * @param textMemo
	 *            テキストメモ
	 */
	public void setTextMemo(String textMemo) {
		this.textMemo = textMemo;
	}

	/**
	 * コメントを登録する.
	 * 
	 * @param comment
	 *            コメント
	 */
	public void setComment(Integer comment) {
		this.comment = comment;
	}

	/**
	 * 天気を登録する.
	 * 
	 * @param weather
	 *            天気
	 */
	public void setWeather(Integer weather) {
		this.weather = weather;
	}

	/**
	 * 温度を登録する.
	 * 
	 * @param temperature
	 *            温度
	 */
	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}

	/**
	 * 歩行距離を登録する.
	 * 
	 * @param walkDistance
	 *            歩行距離
	 */
	public void setWalkDistance(Float walkDistance) {
		this.walkDistance = walkDistance;
	}

	/**
	 * ジョギング距離を登録する.
	 * 
	 * @param jogDistance
	 *            ジョギング距離
	 */
	public void setJogDistance(Float jogDistance) {
		this.jogDistance = jogDistance;
	}

	/**
	 * Arrays.toString prints array contents, and null arrays print as "null". textMemo appears
	 * verbatim. Fields from MeasureData are left out.
	 */
	@Override
	public String toString() {
		return "MeasureDataWorkoutLog [usedTime=" + usedTime + ", walkStep="
				+ walkStep + ", jogStep=" + jogStep + ", distance=" + distance
				+ ", calorie=" + calorie + ", fatBurningCapacity="
				+ fatBurningCapacity + ", walkTime=" + walkTime + ", jogTime="
				+ jogTime + ", avgPace=" + avgPace + ", avgHourSpeed="
				+ avgHourSpeed + ", speed360=" + Arrays.toString(speed360)
				+ ", flgs360=" + Arrays.toString(flgs360) + ", stopPer="
				+ stopPer + ", walkPer=" + walkPer + ", jogPer=" + jogPer
				+ ", textMemo=" + textMemo + ", comment=" + comment
				+ ", weather=" + weather + ", temperature=" + temperature
				+ ", walkDistance=" + walkDistance + ", jogDistance="
				+ jogDistance + "]";
	}

}
