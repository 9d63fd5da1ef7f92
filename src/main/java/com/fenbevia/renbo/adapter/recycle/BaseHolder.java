/*
 * Common holder type for the RecyclerView adapters here; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package com.fenbevia.renbo.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>描述：列表项的 ViewHolder 基类</p>
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
