/*
 * Builds a DELETE request that, unlike HttpClient's HttpDelete, can carry a request body, because
 * its base class supports an entity.
 */
package jp.valradex.api.internal.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
    public static final String METHOD_NAME = "DELETE";

    public HttpDeleteWithBody() {
        super();
    }

    public HttpDeleteWithBody(String uri) {
        super();
        // URI.create throws IllegalArgumentException for a malformed string.
        setURI(URI.create(uri));
    }

    public HttpDeleteWithBody(URI uri) {
        super();
        setURI(uri);
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }
}
