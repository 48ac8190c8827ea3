/*
 * Wraps a DelegateHttpClient and forwards every HttpClient call to it. The four execute overloads
 * that return a raw HttpResponse also run that response through each registered interceptor in
 * list order before returning it. The overloads that take a ResponseHandler go straight to the
 * delegate, so their responses skip the interceptors. The connection manager and params come
 * straight from the delegate.
 */
package com.brivelor.cloud.http;

import com.external.http.client.DelegateHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * An HttpClient which passes the responses of the wrapped client through its response interceptors.
 */
public final class InterceptingHttpClient implements HttpClient{
  private final DelegateHttpClient delegate;
  /**
   * Interceptors run in insertion order; the list starts empty in the constructor.
   */
  private List<HttpResponseInterceptor> interceptors;

  /**
   * Creates an InterceptingHttpClient, which will use the given client.
   * @param delegate The client to use when executing requests.
   */
  public InterceptingHttpClient(DelegateHttpClient delegate) {
    interceptors =
        new ArrayList<HttpResponseInterceptor>();
    this.delegate = delegate;
  }

  /**
   * Each interceptor gets a null HttpContext, so none can depend on one. An HttpException from any
   * interceptor stops the chain and is rethrown wrapped in an IOException, which the execute
   * signatures allow.
   */
  private void applyInterceptors(HttpResponse response) throws IOException {
    for (final HttpResponseInterceptor interceptor : interceptors) {
      try {
        interceptor.process(response, null);
      } catch (final HttpException e) {
        throw new IOException(e);
      }
    }
  }

  @Override
  public <T> T execute(HttpHost target, HttpRequest request,
      ResponseHandler<? extends T> responseHandler) throws IOException {
    // Handler-based overloads return the handler's result rather than a response, so no
    // interceptor sees it.
    return delegate.execute(target, request, responseHandler);
  }

  @Override
  public <T> T execute(HttpHost target, HttpRequest request,
      ResponseHandler<? extends T> responseHandler, HttpContext context)
      throws IOException {
    return delegate.execute(target, request, responseHandler, context);
  }

  @Override
  public <T> T execute(HttpUriRequest request,
      ResponseHandler<? extends T> responseHandler) throws IOException {
    return delegate.execute(request, responseHandler);
  }

  @Override
  public <T> T execute(HttpUriRequest request,
      ResponseHandler<? extends T> responseHandler, HttpContext context)
      throws IOException {
    return delegate.execute(request, responseHandler, context);
  }

  @Override
  public HttpResponse execute(HttpHost target, HttpRequest request)
      throws IOException {
    // Interceptors run on the response before the caller gets it, and can change it in place.
    HttpResponse resp = delegate.execute(target, request);
    applyInterceptors(resp);
    return resp;
  }

  @Override
  public HttpResponse execute(HttpHost target, HttpRequest request,
      HttpContext context) throws IOException {
    // The caller's context goes to the delegate but not to the interceptors, which receive null.
    HttpResponse resp = delegate.execute(target, request, context);
    applyInterceptors(resp);
    return resp;
  }

  @Override
  public HttpResponse execute(HttpUriRequest request) throws IOException {
    HttpResponse resp = delegate.execute(request);
    applyInterceptors(resp);
    return resp;
  }

  @Override
  public HttpResponse execute(HttpUriRequest request, HttpContext context)
      throws IOException {
    HttpResponse resp = delegate.execute(request, context);
    applyInterceptors(resp);
    return resp;
  }

  @Override
  public ClientConnectionManager getConnectionManager() {
    // Returns the delegate's own manager, so shutting it down also affects the wrapped client.
    return delegate.getConnectionManager();
  }

  @Override
  public HttpParams getParams() {
    return delegate.getParams();
  }
}
