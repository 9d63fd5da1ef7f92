/*
 * Holds an integer code on a RuntimeException so callers need not declare it; each constructor
 * forwards the message or cause to the superclass and keeps the code, which getCode returns.
 */
package com.fenbevia.renbo.exception;

public class CodedUncheckedException extends RuntimeException {
    private int code;

    public CodedUncheckedException(int code) {
        super();
        this.code = code;
    }

    public CodedUncheckedException(String message, int code) {
        super(message);
        this.code = code;
    }

    public CodedUncheckedException(String detailMessage, Throwable throwable, int code) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public CodedUncheckedException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
