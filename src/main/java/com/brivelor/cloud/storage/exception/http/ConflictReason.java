/*
 * Conflict kinds that a ConflictException stores alongside its 409 status.
 */
package com.brivelor.cloud.storage.exception.http;

public enum ConflictReason {
    ACL_ALREADY_EXISTS,
    BUCKET_ALREADY_EXISTS,
    OBJECT_VERSION_IS_STALE,
    OBJECT_ALREADY_EXISTS,
    USER_ALREADY_EXISTS,
    INVALID_STATUS,
    __UNKNOWN__;
}
