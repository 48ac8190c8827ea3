package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * makeParameter sends function_id while it is not null.
 */
public class GetFunctionEnableRequest extends BaseRequest {
	/**
	 * Integer rather than int, so an unset id stays null and is left out.
	 */
	@JsonProperty("function_id")
	private Integer functionId;
	/**
	 * @return   functionId
	 */
	public Integer getFunctionId() {
		return functionId;
	}
	/**
	 * @param functionId セットする functionId
	 */
	public void setFunctionId(Integer functionId) {
		this.functionId = functionId;
	}
}
