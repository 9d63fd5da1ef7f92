/*
 * Binds NamesAdapter to Title items loaded by a TitleListRequest and adds no behaviour of its own.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;

import com.fenbevia.renbo.concrete.base.request.TitleListRequest;
import com.fenbevia.renbo.concrete.base.bean.Title;

public class TitleAdapter extends NamesAdapter<Title, TitleListRequest> {

    public TitleAdapter(Context context, TitleListRequest request) {
        super(context, request);
    }
}
