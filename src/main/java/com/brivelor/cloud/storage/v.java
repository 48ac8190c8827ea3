package com.brivelor.cloud.storage;

/**
 * Scope of the topic a push message came from.
 */
public enum v {
    /**
     * t.d is APP when the message has no group, user or thing id.
     */
    APP, APP_AND_GROUP, APP_AND_USER, APP_AND_THING
}
