/*
 * Checked base exception for this API layer; each constructor passes its message and cause
 * unchanged to Exception, so callers can catch every subclass here as one type.
 */
package jp.valradex.api;

/*
 *  WM API の汎用例外クラスです。
 */
public class WatashiMoveException extends Exception{
	
	public WatashiMoveException() {
		super();
	}
	public WatashiMoveException( String message ) {
		super( message );
	}
	public WatashiMoveException( String message, Throwable cause ) {
		super( message, cause );
	}
	public WatashiMoveException( Throwable cause ) {
		super( cause );
	}
}
