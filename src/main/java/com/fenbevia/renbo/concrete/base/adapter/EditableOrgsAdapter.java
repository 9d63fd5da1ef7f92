/*
 * ApplyItem list with delete buttons; built with a header only, it has no delete listener, so
 * every delete view stays hidden.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.view.View;

import com.fenbevia.renbo.concrete.base.bean.ApplyItem;

public class EditableOrgsAdapter extends EditableBaseAdapter<ApplyItem> {
    public EditableOrgsAdapter(View headView) {
        this(headView, null);
    }

    public EditableOrgsAdapter(View headView, OnItemDeleteListener<ApplyItem> listener) {
        // No footer view is ever passed from these constructors.
        super(headView, listener, null);
    }
}
