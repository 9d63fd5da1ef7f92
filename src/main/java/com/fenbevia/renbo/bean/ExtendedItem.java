package com.fenbevia.renbo.bean;

public class ExtendedItem extends ApiResult {

    private String eTag;

    /**
     * Adds the response's ETag to the fields passed to ApiResult.
     */
    public ExtendedItem(String url, String body, int code, String eTag) {
        super(url, body, code);
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
