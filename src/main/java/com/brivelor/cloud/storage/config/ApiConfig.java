/*
 * Configuration type extending a_2, holding a private static default base URL.
 */
package com.brivelor.cloud.storage.config;

import com.brivelor.a.a.a_2;

public final class ApiConfig extends a_2 {
    private static String baseUrl = "https://api.storage.example";
}
