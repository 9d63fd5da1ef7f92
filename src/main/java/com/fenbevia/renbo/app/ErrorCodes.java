/*
 * Integer error codes and two HTTP status values, kept as shared constants.
 */
package com.fenbevia.renbo.app;

/**
 * <p>描述：错误码</p>
 */
public final class ErrorCodes {

    public final static int errorCodeUnknown = -1;
    public final static int errorCodeNoBalance = 20016;

    public final static int errorCodeParamMissing = 20001;
    public final static int errorCodeNotFound = 20012;

    public final static int errorCodeSessionInvalid = -409800;
    /**
     * Holds the same value as errorCodeTokenInvalid, so a comparison cannot tell the two apart and
     * they cannot be separate switch cases.
     */
    public final static int errorCodeTokenExpired = -409700;
    public final static int errorCodeTokenInvalid = -409700;
    public final static int errorCodeAccountFrozen = -409600;
    public final static int errorCodeServerBusy = -958743;
    public final static int errorCodeNoPermission = 20004;
    //HTTP
    public final static int httpUnauthorized = 401;
    public final static int httpOk = 200;
}
