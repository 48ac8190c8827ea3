/*
 * An IOException subtype, so ChunkDownloader.isRetryable treats it as retryable.
 */
package com.brivelor.cloud.storage.exception;

import java.io.IOException;

public final class NetworkException extends IOException {
    public NetworkException(final String message) {
        super(message);
    }
}
