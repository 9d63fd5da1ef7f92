package com.fenbevia.renbo.bean;

/**
 * Pairs a titled entry with the cache type it selects.
 */
public class CacheOption {
    private String title;
    private String subtitle;
    private CacheType cacheType;

    public CacheOption(String title, String subtitle, CacheType type) {
        this.title = title;
        this.subtitle = subtitle;
        cacheType = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CacheType getCacheType() {
        return cacheType;
    }
}
