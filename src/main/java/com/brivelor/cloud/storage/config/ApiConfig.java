package com.brivelor.cloud.storage.config;

import com.brivelor.common.KiiPlaceholder;

/**
 * Holds the base URL for service requests.
 */
public final class ApiConfig extends KiiPlaceholder {
    private static String baseUrl = "https://api.storage.example";
}
