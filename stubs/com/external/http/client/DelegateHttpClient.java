package com.external.http.client;

import org.apache.http.client.HttpClient;

/**
 * Stand-in for the outside client type that InterceptingHttpClient wraps: an Apache HttpClient
 * (com.a.a.a.b_2 implements it over httpclient 4.5).
 */
public interface DelegateHttpClient extends HttpClient {
}
