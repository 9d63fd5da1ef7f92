/*
 * A checked exception that carries an integer code beside the usual message and cause; each
 * constructor passes message and cause to Exception and stores the code, which getCode returns.
 */
package com.fenbevia.renbo.exception;

public class CodedCheckedException extends Exception {
    private int code;

    public CodedCheckedException(int code) {
        super();
        this.code = code;
    }

    public CodedCheckedException(String message, int code) {
        super(message);
        this.code = code;
    }

    public CodedCheckedException(String detailMessage, Throwable throwable, int code) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public CodedCheckedException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
