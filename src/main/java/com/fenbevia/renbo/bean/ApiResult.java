/*
 * Holds the request address, the raw response body and the status code of one HTTP call, all fixed
 * at construction and only read afterwards.
 */
package com.fenbevia.renbo.bean;

/**
 * <p>描述：一次HTTP请求的原始结果：地址、响应内容和状态码</p>
 */
public class ApiResult {
    private String url;
    private String body;
    private int code;

    public ApiResult(String url, String body, int code) {
        this.url = url;
        this.body = body;
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }
}
