/*
 * A checked exception pairing a message with an integer code read through getCode.
 */
package com.fenbevia.renbo.exception;

public class CodedException extends Exception{
    private int code;

    public CodedException(String msg,int code){
        super(msg);
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
