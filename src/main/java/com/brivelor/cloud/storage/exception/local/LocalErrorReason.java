/*
 * Reasons stored in a LocalStateException; unlike the HTTP reason enums, none is tied to a status
 * code.
 */
package com.brivelor.cloud.storage.exception.local;

public enum LocalErrorReason {
    APP_NOT_FOUND,
    ACCOUNT_TYPE_NOT_SUPPORTED,
    BUCKET_TYPE_NOT_SUPPORTED,
    MISSING_DATA,
    INVALID_DATA_TYPE,
    OPERATION_NOT_ALLOWED,
    VERSIONED_UPDATES_NOT_SUPPORTED,
    __UNKNOWN__
}
