/*
 * Stand-in for the FancyShowCaseView tour library: shape of the highlight cut out around the target.
 */
package com.alnolix.connectplus;

public enum FocusShape {
    ROUNDED_RECTANGLE
}
