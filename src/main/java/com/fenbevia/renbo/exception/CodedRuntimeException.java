/*
 * An unchecked exception carrying an integer code; the four constructors mirror RuntimeException's
 * message and cause options and each stores the code for getCode.
 */
package com.fenbevia.renbo.exception;

public class CodedRuntimeException extends RuntimeException {
    private int code;

    public CodedRuntimeException(int code) {
        super();
        this.code = code;
    }

    public CodedRuntimeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public CodedRuntimeException(String detailMessage, Throwable throwable, int code) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public CodedRuntimeException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
