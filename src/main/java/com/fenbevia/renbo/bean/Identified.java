package com.fenbevia.renbo.bean;

/**
 * data that has name and id
 */
public interface Identified extends HasId, Named {
}
