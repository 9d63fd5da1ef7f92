/*
 * Paged list request. It starts with request type 0 and no listeners, and it adds the current page
 * and the page size to the parameters built by its parent. Callers set the page with setPage, and
 * listeners with setListeners, before starting it.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.bean.RequestParam;

import java.util.List;

/**
 * <p>描述：分页的列表请求，监听者由列表适配器通过setListeners设置</p>
 */
public abstract class Task<T> extends CacheableJsonListRequest<T> {
    private int page = AppConstants.defaultPage;

    public Task() {
        // Request type 0 and null listeners; the real listeners are set later.
        super(0, null, null, null);
    }

    @Override
    protected List<RequestParam> buildParams() {
        // Both values are sent as decimal strings. For example, page 2 with a page size of 20 adds
        // page=2 and size=20 after the parent's parameters.
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(getPageSize())));
        return params;
    }

    public int getPage() {
        return page;
    }

    /**
     * 设置下次请求的页码，从AppConstants.defaultPage开始
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return AppConstants.pageSize;
    }
}
