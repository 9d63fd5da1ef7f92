/*
 * Adds nothing beyond fixing the NamesAdapter type arguments to Department items from a
 * DepartmentList.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;

import com.fenbevia.renbo.concrete.base.bean.Department;
import com.fenbevia.renbo.concrete.base.request.DepartmentList;

public class DepartmentAdapter extends NamesAdapter<Department, DepartmentList> {

    public DepartmentAdapter(Context context, DepartmentList list) {
        super(context, list);
    }
}
