/*
 * Single-method listener that receives the index of a selected item.
 */
package com.fenbevia.renbo.callback;

public interface ItemSelectListener {

    /**
     * 选择了第position个item
     * @param position
     */
    void onItemSelected(int position);
}
