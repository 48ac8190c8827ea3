package com.a.a;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the HTTP client builder that the cloud client configures under this short name
 * (HttpClientHolder). It only holds the settings; com.a.a.a.b_2 reads them when it builds the
 * Apache client. The timeout amounts were lost in the caller, so each setter takes 30 of the unit.
 */
public final class ab {
    static final long AMOUNT = 30;

    public boolean followRedirects = true;
    public long connectTimeoutMs = 10000;
    public long readTimeoutMs = 10000;
    public long writeTimeoutMs = 10000;

    /** Turns off following redirects: the caller reports a 3xx itself. */
    public ab a() {
        followRedirects = false;
        return this;
    }

    /** Connect timeout. */
    public ab a(TimeUnit unit) {
        connectTimeoutMs = unit.toMillis(AMOUNT);
        return this;
    }

    /** Read timeout. */
    public ab b(TimeUnit unit) {
        readTimeoutMs = unit.toMillis(AMOUNT);
        return this;
    }

    /** Write timeout. */
    public ab c(TimeUnit unit) {
        writeTimeoutMs = unit.toMillis(AMOUNT);
        return this;
    }
}
