/*
 * Result of one API call after parsing: the request address, the data of type T built from the
 * body, and the response code and message. All are set once in the constructor and exposed through
 * getters.
 */
package com.fenbevia.renbo.bean;

/**
 * <p>描述：解析后的接口结果：地址、解析出的数据、状态码和提示信息</p>
 */
public class ParsedResponse<T> {
    private String url;
    private T data;
    private int code;
    private String message;

    public ParsedResponse(String url, T data, int code, String message) {
        this.url = url;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
