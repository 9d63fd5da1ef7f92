package com.fenbevia.renbo.exception;

/**
 * some simple exception
 */
public class PlainException extends Exception {
}
