/*
 * Pairs a success flag with the model object a piece of logic produced; the constructor does not
 * tie the data to the flag.
 */
package com.fenbevia.renbo.bean;

import com.fenbevia.renbo.model.BaseModel;

/**
 * The packaging class of the logical processing result
 */
public class ResultWrapper<T extends BaseModel> {
    private boolean success;
    private T data;

    public ResultWrapper(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
