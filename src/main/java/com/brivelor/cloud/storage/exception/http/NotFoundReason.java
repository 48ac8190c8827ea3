/*
 * Missing-resource kinds for NotFoundException; DownloadState uses OBJECT_BODY_NOT_FOUND when the
 * body's content length is zero or less.
 */
package com.brivelor.cloud.storage.exception.http;

public enum NotFoundReason {
    ACL_NOT_FOUND,
    BUCKET_NOT_FOUND,
    OBJECT_NOT_FOUND,
    USER_NOT_FOUND,
    GROUP_NOT_FOUND,
    PUBLICATION_NOT_FOUND,
    OBJECT_BODY_NOT_FOUND,
    APP_NOT_FOUND,
    USER_ADDRESS_NOT_FOUND,
    TOPIC_NOT_FOUND,
    FILTER_NOT_FOUND,
    PUSH_SUBSCRIPTION_NOT_FOUND,
    __UNKNOWN__
}
