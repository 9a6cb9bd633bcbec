/*
 * Stand-in for AnyChart's solid fill, kept under the name the app uses: a colour with an opacity;
 * value is its script literal.
 */
package com.alnolix.connectplus;

import java.util.Locale;

public class SolidPaint {

    /** Script literal of the fill, e.g. {color: '#3e2723', opacity: 1.0}. */
    public final String value;

    public SolidPaint(String color, double opacity) {
        value = String.format(Locale.US, "{color: %s, opacity: %s}", ArrayJoiner.quote(color), opacity);
    }

    @Override
    public String toString() {
        return value;
    }
}
