package com.brivelor.cloud.storage;

/**
 * Sites of the cloud backend. The base URL given here is only the default: the system property
 * "brivelor.cloud.baseUrl" replaces it (d_2.a(String, String, e_2)).
 */
public enum e_2 {
    /**
     * The only site; its URL is used when brivelor.cloud.baseUrl is unset.
     */
    JP("https://api.storage.example");

    final String a;

    e_2(String baseUrl) {
        this.a = baseUrl;
    }
}
