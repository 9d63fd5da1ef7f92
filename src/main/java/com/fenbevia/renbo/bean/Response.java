/*
 * Result of a background task: a code, a message and data of type T, all set in the constructor
 * and only read afterwards.
 */
package com.fenbevia.renbo.bean;

/**
 * <p>描述：后台任务的结果：状态码、提示信息和数据</p>
 */
public class Response<T> {
    private int code;
    private String message;
    private T data;

    public Response(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
