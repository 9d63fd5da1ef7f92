/*
 * Declares a type that exposes its contents as a list of items of type T.
 */
package com.fenbevia.renbo.bean;

import java.util.List;

public interface Itemized<T> {
    List<T> getItems();
}
