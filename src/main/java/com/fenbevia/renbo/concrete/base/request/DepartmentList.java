/*
 * Lists the departments of one hospital: the hospital id given at construction is written into the
 * path, and each JSON item becomes a Department through parseDepartment. It carries RequireLogin
 * but, unlike most requests here, no CacheLoad marker.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.Department;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class DepartmentList extends CacheableJsonListRequest<Department> {
    public static final int REQUEST_ID = 27;
    /**
     * Not final, but only the constructor writes it; getPath reads it each time the path is built.
     */
    private int hospitalId;

    @Override
    protected Department parseItem(JSONObject json) throws JSONException {
        return parseDepartment(json);
    }

    /**
     * Only the hospital id is needed; all listeners are null.
     */
    public DepartmentList(int hospitalId) {
        this(hospitalId, null, null, null);
    }

    public DepartmentList(int hospitalId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<Department>> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
        this.hospitalId = hospitalId;
    }

    protected Department parseDepartment(JSONObject json) throws JSONException {
        return new Department(json);
    }

    @Override
    protected String getPath() {
        // Example: hospitalId 12 gives "/hos/dep/12". %d adds no grouping separators, so large
        // ids stay plain digits.
        return String.format(Locale.CHINA, "/hos/dep/%d", hospitalId);
    }
}
