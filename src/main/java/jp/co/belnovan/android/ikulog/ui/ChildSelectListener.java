/*
 * Callback run after the user picks a child and the new selection has been stored.
 */
package jp.co.belnovan.android.ikulog.ui;

public interface ChildSelectListener{
	void onSelected();
}
