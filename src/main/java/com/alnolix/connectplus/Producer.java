package com.alnolix.connectplus;

/**
 * Function taking no arguments; invoke returns the produced value.
 */
public interface Producer extends BaseFunction {
    Object invoke();
}
