package jp.valradex.api.entity;

/**
 * Error detail giving a code, a message and the column it refers to. The field names match the
 * JSON keys, so no mapping is needed.
 */
public class Errinfo {
	private String code;
	private String column;
	private String message;

	/**
	 * @return   code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return   column
	 */
	public String getColumn() {
		return column;
	}

	/**
	 * @return   message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param code セットする code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param column セットする column
	 */
	public void setColumn(String column) {
		this.column = column;
	}

	/**
	 * @param message セットする message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Errinfo [column=" + column + ", code=" + code + ", message="
				+ message + "]";
	}
}
