package jp.co.belnovan.android.ikulog.ui;

/**
 * 選択した際のリスナー
 *
 */
public interface OnSelectListener {
    /**
     * 選択したときに呼び出される
     * @param tabId
     *     選択されたID
     */
    public void onSelect(final int tabId);
}
