/*
 * Binds OrgzSearchAdapter to the ApplyItem results of an InsSearchRequest, so rows show a name and
 * an add button and nothing more.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.widget.ListView;

import com.fenbevia.renbo.concrete.base.request.InsSearchRequest;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;

public class OrgSearchAdapter extends OrgzSearchAdapter<ApplyItem, InsSearchRequest> {

    public OrgSearchAdapter(ListView listView, InsSearchRequest request) {
        super(listView, request);
    }
}
