/*
 * Wraps a BadRequestException and keeps its reason; the empty body makes getMessage omit its HTTP
 * status and body lines.
 */
package com.brivelor.cloud.storage.exception.http;

public final class TokenRefreshException extends BadRequestException {

    public TokenRefreshException(final BadRequestException cause) {
        super("Failed to refresh access token.", cause, cause.reason, "");
    }
}
