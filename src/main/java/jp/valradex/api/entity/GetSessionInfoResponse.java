package jp.valradex.api.entity;

/**
 * No member of the reply is read; unknown keys are ignored by the parser.
 */
public class GetSessionInfoResponse extends BaseResponse {
}
