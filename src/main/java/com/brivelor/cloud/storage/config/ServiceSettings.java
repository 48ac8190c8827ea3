/*
 * Holds appId, appKey, region, scopes, tags and an ApiConfig reference, all starting as null; only
 * apiConfig is publicly writable.
 */
package com.brivelor.cloud.storage.config;

import com.brivelor.cloud.storage.f.a_2;
import com.brivelor.cloud.storage.f.c_2;

import java.util.EnumSet;

public final class ServiceSettings extends a_2 implements
        c_2 {

    private String appId = null;

    private String appKey = null;

    private String region = null;

    private EnumSet<?> scopes = null;

    private String[] tags = null;

    public ApiConfig apiConfig = null;
}
