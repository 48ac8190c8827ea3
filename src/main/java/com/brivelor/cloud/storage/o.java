/*
 * Checks whether a push topic exists by sending a HEAD request to the URL that b() builds from the
 * base URL, application id and topic name.
 */
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.exception.http.NotFoundException;

import java.io.IOException;

import org.apache.http.client.methods.HttpHead;

/**
 * An application-scope push topic.
 */
public final class o {
    private final String name;

    o(String name) {
        this.name = name;
    }

    /** Whether the topic exists on the server. */
    public boolean a() throws IOException, HttpErrorException {
        try {
            d_2.send(new HttpHead(b()), null);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }

    /** URL of the topic. */
    public String b() {
        return com.brivelor.cloud.storage.g.a_2.a(d_2.a(), "apps", d_2.c(), "topics", name);
    }
}
