/*
 * Declares one callback, refresh, that takes no arguments and returns nothing.
 */
package jp.co.belnovan.android.ikulog.ui;

/**
 * ヘルスケア情報画面(最新)のリスト設定・更新用リスナー
 *
 */
public interface RefreshListener {
	void refresh();
}
