package com.fenbevia.renbo.bean;

/**
 * A helper that indicates the object has an summary and detail
 */
public interface Described {
    /**
     * Returns a short summary; getDetail returns the longer text.
     */
    String getSummary();

    String getDetail();
}
