/*
 * Package-private fields for chunk size, offset, total size, body length, ETag and content type,
 * set once by a package-private constructor. Note that the constructor takes etag before
 * bodyLength, unlike the field order.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.transfer.TransferOptions;

/**
 * Data parameters of transfer
 */
public final class TransferParams extends TransferOptions {
    int chunkSize;
    long offset;
    long totalSize;
    long bodyLength;
    String etag;
    String contentType;

    TransferParams(final int chunkSize, final long offset, final long totalSize, final String etag, final long bodyLength, final String contentType) {
        this.chunkSize = chunkSize;
        this.offset = offset;
        this.totalSize = totalSize;
        this.bodyLength = bodyLength;
        this.etag = etag;
        this.contentType = contentType;
    }
}
