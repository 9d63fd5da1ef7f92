/*
 * Declares a type that exposes a title string through getTitle.
 */
package com.fenbevia.renbo.bean;

public interface Titled {
    String getTitle();
}
