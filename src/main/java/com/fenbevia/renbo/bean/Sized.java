package com.fenbevia.renbo.bean;

/**
 * data that can obtain data size
 */
public interface Sized {
    /**
     * Returns the size of the data this object holds.
     */
    int getSize();
}
