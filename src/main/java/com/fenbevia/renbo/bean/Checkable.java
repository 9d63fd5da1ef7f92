/*
 * Declares an item whose checked state can be set and queried.
 */
package com.fenbevia.renbo.bean;

public interface Checkable {
    void setChecked(boolean newState);

    boolean isChecked();
}
