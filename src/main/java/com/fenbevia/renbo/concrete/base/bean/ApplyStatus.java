/*
 * Lists application states; parse maps a string to the constant with exactly the same name.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 申请审核状态
 */

public enum ApplyStatus {
    NONE, NEW, COMP_BASIC, SUBMIT, REJECT, APPROVAL;

    public static ApplyStatus parse(String statusStr) {
        ApplyStatus result;

        try {
            result = ApplyStatus.valueOf(statusStr);
        } catch (RuntimeException e) {
            // Null, empty or differently cased text, e.g. "submit", lands here and yields NONE.
            result = NONE;
        }

        return result;
    }

}
