package jp.valradex.api.entity;

/**
 *計測データの基底クラス。詳細クラスは各API用のクラスを参照.
 *
 */
public abstract class MeasureData {
}
