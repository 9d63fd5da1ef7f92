/*
 * A checked exception built either with no message or with one message string.
 */
package com.fenbevia.renbo.exception;

public class MessageException extends Exception {

    public MessageException() {
        super();
    }

    public MessageException(String message) {
        super(message);
    }
}
