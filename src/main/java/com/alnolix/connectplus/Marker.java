package com.alnolix.connectplus;

/**
 * Declares no methods. Only implementing it marks a type.
 */
public interface Marker {}
