/*
 * Stand-in for AnyChart, kept under the name the app uses: a general chart object (data set, scale,
 * credits, hover state ...) created from a script expression.
 */
package com.alnolix.connectplus;

public class ChartCommand extends ArrayJoiner {

    public ChartCommand(String js) {
        super(js);
    }

    /** kind: which AnyChart object class the expression yields; all are handled alike here. */
    public ChartCommand(String js, int kind) {
        super(js);
    }

    /** Scale maximum. */
    public void maximum(Number value) {
        call("maximum", value);
    }

    public void enabled(Boolean enabled) {
        call("enabled", enabled);
    }
}
