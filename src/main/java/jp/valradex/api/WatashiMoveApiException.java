package jp.valradex.api;

import jp.valradex.api.entity.Errinfo;

/**
 * WM API のエラー情報付き例外クラスです。
 */
public class WatashiMoveApiException extends WatashiMoveException {

    /**
     * Null until setErrinfo is called. The array is stored and returned as is, not copied.
     */
    private Errinfo[] errinfo;

    public WatashiMoveApiException ( ) {
    }

    /**
     * エラー情報を取得します。
     *
     * @return エラー情報
     */
    public Errinfo[] getErrinfo ( ) {
        return this.errinfo;
    }

    /**
     * エラー情報を設定します。
     *
     * @param errinfo エラー情報
     */
    public void setErrinfo ( Errinfo[] errinfo ) {
        this.errinfo = errinfo;
    }

}
