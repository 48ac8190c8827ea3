package jp.co.belnovan.android.ikulog.parts;

/**
 * 画面選択喚起
 *
 */
public interface PageSelectListener {
	/**
	 * ページ選択時
	 * @param position ページ番号
	 */
    void onPageSelected(int position);
}
