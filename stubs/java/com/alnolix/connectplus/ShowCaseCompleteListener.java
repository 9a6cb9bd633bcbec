/*
 * Stand-in for the FancyShowCaseView tour library: told by FancyShowCaseQueue when the last queued
 * step has been dismissed.
 */
package com.alnolix.connectplus;

public interface ShowCaseCompleteListener {

    void onComplete();
}
