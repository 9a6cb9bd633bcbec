/*
 * A Kotlin function type for a call with no arguments that returns an Object.
 */
package com.alnolix.connectplus;

import kotlin.Function;

public interface Producer extends Function<Object> {
    Object invoke();
}
