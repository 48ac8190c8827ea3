package jp.co.belnovan.android.ikulog.wm.reg;

/**
 * WatashiMoveユーザ登録結果リスナ.
 *
 */
public interface RegistResultListener {
    /**
     * 登録結果を通知する.
     * @param result 結果(0:成功, -1:失敗)
     * @param errorCode エラーメッセージ
     */
    void onRegistResult(final int result, final String errorCode);
}
