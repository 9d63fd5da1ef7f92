package com.fenbevia.renbo.bean;

/**
 * data that has name
 */
public interface Named {
    /**
     * Returns the name this data carries.
     */
    String getName();
}
