/*
 * Declares a type that provides a label string through getLabel.
 */
package com.fenbevia.renbo.bean;

public interface Labeled {
    String getLabel();
}
