package com.brivelor.cloud.storage.transport;

import org.apache.http.Header;

/**
 * Represents an HTTP response.
 */
public final class Response {

    // The response status code.
    public int statusCode;

    // The response contentLength.
    public String contentLength;

    // The response body.
	public String body;

    /**
     * Only filled for 2xx responses that carry an ETag header.
     */
    public String etag;

    /**
     * Only filled for 2xx responses from execute2.
     */
    public Header[] headers;
}
