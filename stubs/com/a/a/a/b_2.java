package com.a.a.a;

import com.a.a.ab;
import com.external.http.client.DelegateHttpClient;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the outside adapter that gives the builder com.a.a.ab an Apache HttpClient face.
 * It hands every call on to httpclient 4.5's DefaultHttpClient (thread-safe pool, no automatic
 * retry), built on first use because the caller sets the builder's timeouts after this constructor.
 */
public final class b_2 implements DelegateHttpClient {
    private final ab builder;
    private DefaultHttpClient client;

    public b_2(ab builder) {
        this.builder = builder;
    }

    private synchronized DefaultHttpClient client() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, (int) builder.connectTimeoutMs);
            HttpConnectionParams.setSoTimeout(params, (int) Math.max(builder.readTimeoutMs, builder.writeTimeoutMs));
            params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, builder.followRedirects);
            client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
            client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        }
        return client;
    }

    @Override
    public HttpParams getParams() {
        return client().getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return client().getConnectionManager();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client().execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return client().execute(request, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return client().execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return client().execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return client().execute(request, handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context)
            throws IOException {
        return client().execute(request, handler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler)
            throws IOException {
        return client().execute(target, request, handler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler,
            HttpContext context) throws IOException {
        return client().execute(target, request, handler, context);
    }
}
