/*
 * Single no-argument callback; the graph fragments implement it to redraw their views.
 */
package jp.co.belnovan.android.ikulog.ui;

/**
 * データの変更を通知するリスナー。
  */
public interface DataChangeListener {

	public void onDataChanged();
}
