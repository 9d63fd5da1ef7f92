package com.fenbevia.renbo.bean;

/**
 * A cached response body with its cache key and the cache type it was read from.
 */
public class CacheOption {
    private String key;
    private String body;
    private CacheType cacheType;

    public CacheOption(String key, String body, CacheType type) {
        this.key = key;
        this.body = body;
        cacheType = type;
    }

    public String getKey() {
        return key;
    }

    public String getBody() {
        return body;
    }

    public CacheType getCacheType() {
        return cacheType;
    }
}
