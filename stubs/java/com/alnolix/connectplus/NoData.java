/*
 * Stand-in for AnyChart's no-data settings, kept under the name the app uses: the label shown when
 * a chart gets no data.
 */
package com.alnolix.connectplus;

public class NoData extends ArrayJoiner {

    public NoData(String js) {
        super(js);
    }

    public ChartLabel label() {
        return new ChartLabel(variableName + ".label()", 0);
    }
}
