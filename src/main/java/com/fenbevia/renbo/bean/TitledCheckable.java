/*
 * Combines a title with a checked state, as implemented by BigImgEntity and SimpleCheckable.
 */
package com.fenbevia.renbo.bean;

public interface TitledCheckable extends Titled, Checkable {
}
