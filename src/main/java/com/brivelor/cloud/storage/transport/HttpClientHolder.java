/*
 * Lazily builds a single HttpClient on the first getClient call, wrapping an inner client in
 * InterceptingHttpClient, and caches it in a static field so later calls return that same
 * instance.
 */
package com.brivelor.cloud.storage.transport;

import com.a.a.ab;
import com.brivelor.cloud.http.InterceptingHttpClient;

import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;

public final class HttpClientHolder {

	
    private static HttpClient client;
    
	public final synchronized HttpClient getClient() {
		
		if (client!=null) {
			return client;
		}
		HttpClient originalClient;
         
		ab builder = new ab();
		builder.a();
		com.a.a.a.b_2 okHttp = new com.a.a.a.b_2(builder);
		builder.a(TimeUnit.SECONDS);
		builder.b(TimeUnit.SECONDS);
		builder.c(TimeUnit.SECONDS);
		originalClient = new InterceptingHttpClient(okHttp);

		client=(originalClient);
        return client;
	}
}
