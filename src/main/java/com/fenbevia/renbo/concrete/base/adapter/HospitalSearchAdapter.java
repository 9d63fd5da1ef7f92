/*
 * Binds OrgzSearchAdapter to Hospital items loaded by a HospitalList request and adds no behaviour
 * of its own.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.widget.ListView;

import com.fenbevia.renbo.concrete.base.request.HospitalList;
import com.fenbevia.renbo.concrete.base.bean.Hospital;

public class HospitalSearchAdapter extends OrgzSearchAdapter<Hospital, HospitalList> {

    public HospitalSearchAdapter(ListView listView, HospitalList request) {
        super(listView, request);
    }
}
