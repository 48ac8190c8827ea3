/*
 * Holds one week's calorie goal, the calorie total and the achievement rate as three nullable
 * values mapped to JSON keys. Each setter stores its own value, and nothing links the three
 * fields.
 */
package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 活動量測定データクラス(週間目標値).
 * 
 */
public class MeasureDataWeeklyGoal extends MeasureData {
	/** 今週の目標カロリー(目標支給カロリー - 基礎代謝). */
	@JsonProperty("weekly_goal_calorie")
	private Integer weeklyGoalCalorie;
	/** 今週の総カロリー(基礎代謝 + 運動消費カロリー). */
	@JsonProperty("weekly_calorie")
	private Integer weeklyCalorie;
	/** 達成率(今週の総カロリー / 今週の目標カロリー). */
	private Float achievement;

	/**
	 * 今週の目標カロリーを返す.
	 * 
	 * @return 基礎代謝を差し引いた今週の目標カロリー
	 */
	public Integer getWeeklyGoalCalorie() {
		return weeklyGoalCalorie;
	}

	/**
	 * 今週の総カロリーを返す.
	 * 
	 * @return 今週の総カロリー
	 */
	public Integer getWeeklyCalorie() {
		return weeklyCalorie;
	}

	/**
	 * 達成率を返す.
	 * 
	 * @return 達成率
	 */
	public Float getAchievement() {
		return achievement;
	}

	/**
	 * 基礎代謝を差し引いた今週の目標カロリーを登録する.
	 * 
	 * @param weeklyGoalCalorie
	 *            基礎代謝を差し引いた今週の目標カロリー
	 */
	public void setWeeklyGoalCalorie(Integer weeklyGoalCalorie) {
		this.weeklyGoalCalorie = weeklyGoalCalorie;
	}

	/**
	 * 今週の総カロリーを登録する.
	 * 
	 * @param weeklyCalorie
	 *            今週の総カロリー
	 */
	public void setWeeklyCalorie(Integer weeklyCalorie) {
		this.weeklyCalorie = weeklyCalorie;
	}

	/**
	 * 達成率を登録する.
	 * 
	 * @param achievement
	 *            達成率
	 */
	public void setAchievement(Float achievement) {
		// The rate is stored as given and never recomputed. For example, after
		// setWeeklyCalorie(7000) with a goal of 10000, achievement keeps whatever value was last
		// set; the caller must supply 0.7 or the percentage itself.
		this.achievement = achievement;
	}

	@Override
	public String toString() {
		return "MeasureDataWeeklyGoal [weeklyGoalCalorie="
				+ weeklyGoalCalorie + ", weeklyCalorie=" + weeklyCalorie
				+ ", achievement=" + achievement + "]";
	}

}
