/*
 * Hospital search results whose add button is shown only for hospitals with review status DELETED,
 * layered on the name and tag binding of HospitalSearchAdapter.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenbevia.renbo.concrete.base.request.HospitalStatusList;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.HospitalSearch;
import com.fenbevia.renbo.concrete.base.bean.ReviewStatus;

public class DeletedHospitalSearchAdapter extends HospitalSearchAdapter {

    public DeletedHospitalSearchAdapter(ListView listView, HospitalStatusList request) {
        super(listView, request);
    }

    @Override
    protected void bindItem(OrgzSearchHolder holder, int parentPosition, View container,
                            ViewGroup parent, Hospital hospital) {
        super.bindItem(holder, parentPosition, container, parent, hospital);
        // Each item delivered by the HospitalStatusList request must be a HospitalSearch, or this
        // cast throws ClassCastException.
        HospitalSearch search = (HospitalSearch) hospital;
        // INVISIBLE rather than GONE keeps the button's space in the row; the super call has
        // already set the button's tag for clicks.
        holder.addButton.setVisibility(search.getStatus() == ReviewStatus.DELETED ?
                View.VISIBLE : View.INVISIBLE);
    }
}
