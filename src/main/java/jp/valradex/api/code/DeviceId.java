package jp.valradex.api.code;

/**
 * デバイスIDコードクラスです。
 */
public class DeviceId {

	/**
	 * 血圧計
	 */
	public static final Short BloodPressure = 1;

	/**
	 * 体組成計
	 */
	public static final Short BodyComposition = 2;

	/**
	 * 歩数計
	 */
	public static final Short Pedometer = 4;

	/**
	 * 活動量計
	 */
	public static final Short Activity = 8;

	/**
	 * SLEEP DESIGN Light
	 */
	public static final Short SleepDesignLight = 16;

	/**
	 * SLEEP DESIGN
	 */
	public static final Short SleepDesign = 32;

	/**
	 * 基礎体温計
	 */
	public static final Short BasalThermometer = 64;

	/**
	 * 血圧メモ
	 */
	public static final Short BloodPressureMemo = 512;

	/**
	 * メモ
	 */
	public static final Short Memo = 1024;

	/**
	 * スリープメモ
	 */
	public static final Short SleepMemo = 2048;

	/**
	 * 基礎体温アイコン
	 */
	public static final Short BasalThermometerIcon = 8192;

}
