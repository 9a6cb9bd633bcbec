/*
 * Stand-in for AnyChart's cartesian and pie charts, kept under the name the app uses: created from
 * a script expression such as "anychart.column()", it records the script for its data and parts.
 * The data points also go to the chart view, which draws them. getLabels/labels and
 * getTooltip/tooltip hand out different parts (ChartLabel or ChartElement) for the same script.
 */
package com.alnolix.connectplus;

import java.util.List;

public class ChartBuilder extends ArrayJoiner {

    /** kind: which AnyChart chart class the expression yields; all are handled alike here. */
    public ChartBuilder(String js, int kind) {
        super(js);
    }

    /** The chart's data points. */
    public void setData(List<ChartDataEntry> data) {
        call("data", joinEntries(data));
    }

    public ChartLabel getLabels() {
        return new ChartLabel(variableName + ".labels()", 0);
    }

    public ChartElement labels() {
        return new ChartElement(variableName + ".labels()", 0);
    }

    public ColumnSeries getSeries(int index) {
        return new ColumnSeries(variableName + ".getSeries(" + index + ")");
    }

    public ColumnSeries getSeriesAt(int index) {
        return new ColumnSeries(variableName + ".getSeriesAt(" + index + ")");
    }

    public ChartCommand yScale() {
        return new ChartCommand(variableName + ".yScale()");
    }

    public ChartElement yAxis(int index) {
        return new ChartElement(variableName + ".yAxis(" + index + ")", 0);
    }

    public ChartElement xAxis(int index) {
        return new ChartElement(variableName + ".xAxis(" + index + ")", 0);
    }

    public ChartLabel tooltip() {
        return new ChartLabel(variableName + ".tooltip()", 0);
    }

    public ChartElement getTooltip() {
        return new ChartElement(variableName + ".tooltip()", 0);
    }

    public ChartCommand getCredits() {
        return new ChartCommand(variableName + ".credits()");
    }

    public ChartElement legend() {
        return new ChartElement(variableName + ".legend()", 0);
    }

    public NoData noData() {
        return new NoData(variableName + ".noData()");
    }
}
