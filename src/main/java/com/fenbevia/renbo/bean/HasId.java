package com.fenbevia.renbo.bean;

/**
 * A indicator: the object already has an id
 */
public interface HasId {
    /**
     * The object's integer identifier, as provided by the object itself.
     */
    int getId();
}
