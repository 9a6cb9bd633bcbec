/*
 * Declares a single method that reports an integer count.
 */
package com.alnolix.connectplus;

public interface Countable {
    int count();
}
