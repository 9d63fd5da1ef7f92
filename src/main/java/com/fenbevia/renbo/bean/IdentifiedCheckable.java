/*
 * Combines an integer id with a checked state for selectable items.
 */
package com.fenbevia.renbo.bean;

public interface IdentifiedCheckable extends HasId, Checkable {
}
