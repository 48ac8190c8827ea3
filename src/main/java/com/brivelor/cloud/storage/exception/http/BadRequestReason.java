/*
 * Reasons a BadRequestException can carry; TokenRefreshException copies its cause's value.
 */
package com.brivelor.cloud.storage.exception.http;

public enum BadRequestReason {
    INVALID_JSON,
    INVALID_BUCKET,
    QUERY_NOT_SUPPORTED,
    INVALID_INPUT_DATA,
    INVALID_ACCOUNT_STATUS,
    PASSWORD_TOO_SHORT,
    __UNKNOWN__
}
