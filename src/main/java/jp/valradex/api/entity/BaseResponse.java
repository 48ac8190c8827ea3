/*
 * Empty common supertype that the response entity classes extend.
 */
package jp.valradex.api.entity;

public class BaseResponse {

}
