package com.brivelor.cloud.storage;

import org.json.JSONObject;

/**
 * Fields of a user to sign up; empty for a pseudo user.
 */
public final class y {
    /**
     * KiiUser.a sends this as the sign-up body; left empty, it makes a pseudo user.
     */
    final JSONObject a = new JSONObject();
}
