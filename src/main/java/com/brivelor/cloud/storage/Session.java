package com.brivelor.cloud.storage;

/**
 * The logged-in user of this process. Token refresh is off: pseudo users have no refresh token.
 */
final class Session {
    /**
     * Every accessor is synchronized on the class, so all threads see the latest login or logout.
     */
    private static KiiUser user;

    private Session() {
    }

    static boolean isTokenRefreshEnabled() {
        return false;
    }

    static synchronized Object getStoredUser() {
        return user;
    }

    static synchronized KiiUser getUser() {
        return user;
    }

    static synchronized void set(KiiUser u) {
        user = u;
    }

    static synchronized void clear() {
        user = null;
    }
}
