package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.transport.DefaultTransport;
import com.brivelor.cloud.storage.transport.Response;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Entry point of the cloud client: the application's id, key and the base URL of its site.
 */
public final class d_2 {
    /** Setting that replaces the site's base URL, e.g. http://127.0.0.1:8080/api. */
    public static final String BASE_URL_PROPERTY = "brivelor.cloud.baseUrl";

    private static String appId;
    private static String appKey;
    private static String baseUrl;

    private d_2() {
    }

    public static void a(String id, String key, e_2 site) {
        appId = id;
        appKey = key;
        // The system property, when set, replaces the site's URL. It is read only here, so setting
        // it later takes effect only on the next call.
        baseUrl = System.getProperty(BASE_URL_PROPERTY, site.a);
    }

    /** Application-scope bucket. */
    public static g_2 a(String bucketName) {
        if (!com.brivelor.cloud.storage.g.a_2.c(bucketName)) {
            throw new IllegalArgumentException("Invalid bucket name: " + bucketName);
        }
        return new g_2(null, bucketName);
    }

    /** Application-scope topic. */
    public static o b(String topicName) {
        return new o(topicName);
    }

    public static String a() {
        // null until a(String, String, e_2) has been called.
        return baseUrl;
    }

    public static String c() {
        return appId;
    }

    public static String d() {
        return appKey;
    }

    /** Sends a request with the application headers and the current user's token. */
    static Response send(HttpUriRequest request, String contentType) throws IOException,
            com.brivelor.cloud.storage.exception.http.HttpErrorException {
        // An Authorization header set by the caller, as in KiiUser.d, is kept; addAuthHeaders runs
        // only when there is none.
        if (!request.containsHeader("Authorization")) {
            DefaultTransport.addAuthHeaders(request);
        }
        // setHeader replaces any header of the same name, so these three values always win over
        // the caller's.
        request.setHeader("X-Kii-AppID", appId);
        request.setHeader("X-Kii-AppKey", appKey);
        request.setHeader("X-Kii-SDK", w.a());
        // A null content type, as for GET and HEAD, sets no header.
        if (contentType != null) {
            request.setHeader("Content-Type", contentType);
        }
        return DefaultTransport.getInstance().execute2(request);
    }
}
