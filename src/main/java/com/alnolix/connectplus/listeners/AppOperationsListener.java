package com.alnolix.connectplus.listeners;

import com.alnolix.connectplus.enums.ScreenTypes;

/**
 * Passes an operation result from a screen to its hosting activity or fragment.
 * <p>
 * Override {@link #onListenOperation} to catch the result and act on it.
 */
public interface AppOperationsListener {
    /**
     * The meaning of both Objects, Str1 and boolean1 depends on screenTypes, so each sender and
     * receiver must agree per screen.
     */
    void onListenOperation(ScreenTypes screenTypes, Object Object1, Object Object2, String Str1, boolean boolean1);
}
