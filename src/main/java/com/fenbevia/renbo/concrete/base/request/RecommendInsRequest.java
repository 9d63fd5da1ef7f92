/*
 * Reuses InsRequest unchanged except for the path /ins/recom. It is marked for cache loading and
 * login.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;

@CacheLoad
@RequireLogin
public class RecommendInsRequest extends InsRequest{
    @Override
    protected String getPath() {
        return "/ins/recom";
    }
}
