/*
 * Hospital list with delete buttons that hides the delete view of the first hospital row, so that
 * one cannot be removed.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.view.View;

import com.fenbevia.renbo.concrete.base.bean.Hospital;

public class EditableHospitalAdapter extends EditableBaseAdapter<Hospital> {
    public EditableHospitalAdapter(OnItemDeleteListener<Hospital> listener) {
        this(null, listener);
    }

    public EditableHospitalAdapter(View headView, OnItemDeleteListener<Hospital> listener) {
        super(headView, listener, null);
    }

    @Override
    public void bindHolder(EditableViewHolder holder, Hospital hospital, int position) {
        // Super runs first, so the delete visibility it set is overwritten below; with a header,
        // positions 0 and 1 hide the delete view, without one only position 0 does.
        super.bindHolder(holder, hospital, position);

        // the first hospital cannot be deleted
        holder.deleteView.setVisibility((listener == null || position <= (hasHeader() ? 1 : 0)) ? View.GONE : View.VISIBLE);
    }
}
