/*
 * Lists the cache kinds, each tied to a fixed integer code returned by getCode.
 */
package com.fenbevia.renbo.bean;

public enum CacheType {

    NONE(0), LIFO(11), LRU(12), DATABASE(21), FILE(31);

    private final int code;

    private CacheType(int initCode) {
        code = initCode;
    }

    public int getCode() {
        return code;
    }
}
