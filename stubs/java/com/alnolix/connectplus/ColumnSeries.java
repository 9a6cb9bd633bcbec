/*
 * Stand-in for AnyChart's column series, kept under the name the app uses.
 */
package com.alnolix.connectplus;

public class ColumnSeries extends ArrayJoiner {

    public ColumnSeries(String js) {
        super(js);
    }

    /** The series' value labels. */
    public ChartLabel getLabels() {
        return new ChartLabel(variableName + ".labels()", 0);
    }
}
