/*
 * Unchecked exception that carries any Exception as its cause.
 */
package com.alnolix.connectplus;

public class WrappedException extends RuntimeException {
    public WrappedException(Exception exception) {
        super(exception);
    }
}
