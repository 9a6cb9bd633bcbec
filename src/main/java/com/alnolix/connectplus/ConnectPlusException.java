/*
 * Unchecked exception with no message, cause or fields of its own.
 */
package com.alnolix.connectplus;

public final class ConnectPlusException extends RuntimeException {}
