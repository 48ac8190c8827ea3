package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.exception.http.NotFoundException;

import java.io.IOException;

import org.apache.http.client.methods.HttpHead;

/**
 * A user's push subscription.
 */
public final class m {
    private final KiiUser user;

    public m(KiiUser user) {
        this.user = user;
    }

    /** Subscriber part of a subscription URL. */
    public String a() {
        return "users/" + user.getId();
    }

    /** Whether the subscription at the given URL exists. */
    public static boolean a(String url) throws IOException, HttpErrorException {
        // Only a 404 means absent; any other error response or IO failure still propagates to the
        // caller.
        try {
            d_2.send(new HttpHead(url), null);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
