/*
 * Reports a batch user operation that partly failed, keeping the lists of succeeded and failed
 * users together with the cause.
 */
package com.brivelor.cloud.storage.exception;

import com.brivelor.cloud.storage.KiiUser;

import java.io.IOException;
import java.util.List;

public final class UserBatchException extends Exception {
    protected List<KiiUser> succeededUsers;
    protected List<KiiUser> failedUsers;

    @Override
    public final Throwable getCause() {
        return super.getCause();
    }

    public UserBatchException(final String message, final Exception cause, final List<KiiUser> s, final List<KiiUser> f) {
        super(message, cause);
        // Only IOException or CloudHttpException causes are accepted; any other type makes the
        // constructor throw RuntimeException, and a null cause fails both checks and then throws
        // NullPointerException at getClass().
        if (!(cause instanceof IOException) &&
                !(cause instanceof CloudHttpException)) {
            throw new RuntimeException("Unexpected erorr. unknown class " + cause.getClass().getCanonicalName());
        }
        // The lists are stored by reference, not copied.
        this.succeededUsers = s;
        this.failedUsers = f;
    }
}
