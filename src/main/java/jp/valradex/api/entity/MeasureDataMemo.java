package jp.valradex.api.entity;

/**
 * メモ(device 1024)の測定データです。
 */
public class MeasureDataMemo extends MeasureData {
}
