/*
 * Declares a type that supplies a display name string.
 */
package com.fenbevia.renbo.bean;

public interface Displayable {
    String getDisplayName();
}
