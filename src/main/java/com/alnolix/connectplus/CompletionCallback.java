/*
 * Callback type with one method that takes no arguments and returns nothing.
 */
package com.alnolix.connectplus;

public interface CompletionCallback {
    void onDone();
}
