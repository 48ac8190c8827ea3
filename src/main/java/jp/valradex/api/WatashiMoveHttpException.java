/*
 * Carries an HTTP failure in one of two forms: a wrapped cause exception, or a status code with
 * its response message, which the setters can change later.
 */
package jp.valradex.api;

/**
 * WM API の HTTP 例外クラスです。
 */
public class WatashiMoveHttpException extends WatashiMoveException {

    private String responseMessage;
    /**
     * Boxed Short, so it stays null when the instance is built from a cause.
     */
    private Short statusCode;

    /**
     * 例外チェインを保持するインスタンスを生成します。
     *
     * @param cause 例外
     */
    public WatashiMoveHttpException ( Exception cause ) {
        super ( cause );
    }
    
    /**
     * ステータスコードとレスポンスメッセージを保持するインスタンスを生成します。
     *
     * @param statusCode ステータスコード
     * @param responseMessage レスポンスメッセージ
     */
    public WatashiMoveHttpException ( Short statusCode ,String responseMessage ) {
        // No message or cause reaches Exception here, so getMessage returns null; the detail lives
        // only in these two fields.
        super ( );
        this.responseMessage = responseMessage;
        this.statusCode = statusCode;
    }

    public String getResponseMessage ( ) {
        return this.responseMessage;
    }

    public Short getStatusCode ( ) {
        return this.statusCode;
    }

    public void setResponseMessage ( String responseMessage ) {
        this.responseMessage = responseMessage;
    }

    public void setStatusCode ( Short statusCode ) {
        this.statusCode = statusCode;
    }
    
    
}
