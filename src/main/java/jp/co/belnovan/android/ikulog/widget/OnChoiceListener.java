package jp.co.belnovan.android.ikulog.widget;

/**
 * 選択肢のイベントハンドラ
 */
public interface OnChoiceListener {
    /**
     * 選択肢が選択された場合に呼び出されます。パラメータ位置はリストの選択アイテムです。-1の場合は選択解除です。
     * 
     * @param requestCode リクエストコード
     * @param position 選択位置
     */
    void onChoiceSelected(int requestCode, int position);
}
