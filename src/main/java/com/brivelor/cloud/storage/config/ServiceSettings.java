package com.brivelor.cloud.storage.config;

import com.brivelor.cloud.storage.concurrent.TaskExecutor;
import com.brivelor.cloud.storage.concurrent.ThreadPoolBase;

import java.util.EnumSet;

/**
 * Application settings: identifiers, region, scopes, tags and API configuration, all null until
 * set.
 */
public final class ServiceSettings extends ThreadPoolBase implements
        TaskExecutor {

    private String appId = null;

    private String appKey = null;

    private String region = null;

    private EnumSet<?> scopes = null;

    private String[] tags = null;

    public ApiConfig apiConfig = null;
}
