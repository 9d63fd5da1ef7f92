package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.NoInitCacheRequest;
import com.fenbevia.renbo.concrete.base.bean.BankCard;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

/**
 * Adds only constructors. The path, request id and parsing all come from BankCardList. No cached
 * list is replayed: the withdraw button acts on each result, so it gets only the fresh one.
 */
@NoInitCacheRequest
public class DefaultBankCardList extends BankCardList {

    public DefaultBankCardList(ResultListener2<? super List<BankCard>> listener) {
        super(listener);
    }

    public DefaultBankCardList(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<BankCard>> listener) {
        super(loadingListener, failureListener, listener);
    }
}
