/*
 * Wraps a Transport in a dynamic proxy and supplies the header rewriting done before a request is
 * sent. applyAuth acts only when token refresh is enabled, the request already has an
 * Authorization header and a stored user exists. If a token-owner header is present, it must match
 * the current user's id, or the request is left as is. A token valid for more than five minutes is
 * reused; otherwise it is refreshed first. Either way the Authorization header is replaced with
 * the current bearer token.
 */
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.CloudHttpException;
import com.brivelor.cloud.storage.exception.http.BadRequestException;
import com.brivelor.cloud.storage.exception.http.TokenRefreshException;
import com.brivelor.cloud.storage.transport.Transport;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.apache.http.client.methods.HttpUriRequest;

public final class AuthProxy {

    public final Object proxy;
    final Transport transport;

    public AuthProxy(Transport transport) {
        this.transport = transport;
        // The proxy exposes only the Transport interface, and the handler receives this AuthProxy,
        // through which it can reach the wrapped transport.
        this.proxy = Proxy.newProxyInstance(Transport.class.getClassLoader(),
                new Class[]{Transport.class}, new AuthInvocationHandler(this, (byte) 0));
    }

    /**
     * Static and synchronized on the class, so concurrent requests check and refresh the token one
     * at a time.
     */
    static synchronized void applyAuth(HttpUriRequest request) throws IOException,
            CloudHttpException {

        try {
            if (!Session.isTokenRefreshEnabled()) {
                return;
            }

            if (!request.containsHeader("Authorization")) {
                return;
            }

            // Check Token Owner
            String owner = null;
            if (request.containsHeader("X-Kii-TokenOwnerUserID")) {
                owner = request.getFirstHeader("X-Kii-TokenOwnerUserID").getValue();
            }

            // Check User
            if (Session.getStoredUser() == null) {
                return;
            }

            // Check Expire
            if (KiiUser.getCurrentUser().accessTokenExpiresAt > System.currentTimeMillis() + 1000 * 60 * 5) {

                // Reached when expiry lies more than 1000*60*5 = 300000 ms (five minutes) ahead; a
                // token expiring sooner takes the refresh path below.
                if (owner != null) {
                    if (!Session.getUser().getId().equals(owner)) {
                        return;
                    }
                }
                setBearerHeader(request);
            } else {

                try {
                    if (owner != null) {
                        if (!Session.getUser().getId().equals(owner)) {
                            return;
                        }
                    }

                    Session.getUser().refreshAccessToken();

                    setBearerHeader(request);

                } catch (BadRequestException badRequestException) {
                    // A rejected refresh clears the session and is reported as a
                    // TokenRefreshException wrapping the server error.
                    Session.clear();
                    throw new TokenRefreshException(badRequestException);
                }
            }

        } finally {
            // The owner header is removed on every exit, including the early returns and thrown
            // exceptions.
            request.removeHeaders("X-Kii-TokenOwnerUserID");
        }
    }

    private static void setBearerHeader(HttpUriRequest request) {
        request.setHeader("Authorization", "Bearer " + Session.getUser().accessToken);
    }

}
