/*
 * An IOException subtype with the four standard constructors forwarding message and cause, so it
 * can be caught as any IOException.
 */
package com.fenbevia.renbo.exception;

import java.io.IOException;

public class IoFailureException extends IOException {

    public IoFailureException() {
        super();
    }

    public IoFailureException(String message) {
        super(message);
    }

    public IoFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public IoFailureException(Throwable cause) {
        super(cause);
    }
}
