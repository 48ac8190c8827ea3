/*
 * Holds an array of Errinfo entries behind a getter and setter, the shape Jackson fills from a
 * JSON object's errinfo property.
 */
package jp.valradex.api.internal.util;

import jp.valradex.api.entity.Errinfo;

/**
 * エラー情報Object
 */
public class ErrorInfoData {

    /** エラー情報 */
    private Errinfo[] errinfo;

    /**
     * エラー情報を取得
     * @return
     */
    public Errinfo[] getErrinfo() {
        // Returns the stored array itself, which is null until set.
        return errinfo;
    }

    /**
     * エラー情報を設定
     * @param errinfo
     */
    public void setErrinfo(Errinfo[] errinfo) {
        this.errinfo = errinfo;
    }

}
