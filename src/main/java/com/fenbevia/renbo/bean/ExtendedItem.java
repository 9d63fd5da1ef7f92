package com.fenbevia.renbo.bean;

public class ExtendedItem extends ApiResult {

    private String description;

    /**
     * Adds a description to the fields passed to ApiResult.
     */
    public ExtendedItem(String picKey, String title, int leftNum, String description) {
        super(picKey, title, leftNum);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
