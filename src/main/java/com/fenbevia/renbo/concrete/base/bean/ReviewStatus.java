/*
 * Lists review states; parse falls back to DELETED.
 */
package com.fenbevia.renbo.concrete.base.bean;

public enum ReviewStatus {
    PENDING, APPROVAL, REJECT,DELETED;

    public static ReviewStatus parse(String statusName) {
        ReviewStatus result;
        try {
            // trim lets " REJECT " match; a null string throws here, is caught, and gives DELETED.
            result = ReviewStatus.valueOf(statusName.trim());
        } catch (RuntimeException e) {
            result = DELETED;
        }
        return result;
    }
}
