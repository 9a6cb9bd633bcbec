/*
 * Stand-in for AnyChart's circular gauge, kept under the name the app uses.
 */
package com.alnolix.connectplus;

public class ChartDefinition extends ArrayJoiner {

    public ChartDefinition() {
        super("anychart.gauges.circular()");
    }

    /** The gauge's bar with the given id. */
    public ChartElement bar(double id) {
        return new ChartElement(variableName + ".bar(" + ArrayJoiner.formatNumber(id) + ")", 0);
    }
}
