/*
 * Base for requests that send one search text parameter; subclasses choose its name with
 * getParamName, which is "name" by default.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.model.Task;

import java.util.List;

public abstract class SearchableRequest<T> extends Task<T> {
    /**
     * Starts as "", so the parameter is sent, empty, even if setSearchText is never called.
     */
    private String searchText = "";

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam(getParamName(), searchText));
        return params;
    }

    protected String getParamName() {
        return "name";
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Only stores the text; buildParams reads it later.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
