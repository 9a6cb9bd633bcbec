/*
 * Stand-in for AnyChart's cartesian and pie charts, kept under the name the app uses: created from
 * a script expression such as "anychart.column()", it records the script for its data and parts.
 * The data points also go to the chart view, which draws them. The two chart screens use two sets
 * of getter names (getLabels/labels, getNoData/noData, ...); both are here.
 */
package com.alnolix.connectplus;

import java.util.List;

public class ChartBuilder extends ArrayJoiner {

    /** Same as command. */
    public final String variableName;

    /** kind: which AnyChart chart class the expression yields; all are handled alike here. */
    public ChartBuilder(String js, int kind) {
        super(js);
        variableName = command;
    }

    /** The chart's data points. */
    public void setData(List<ChartDataEntry> data) {
        call("data", joinEntries(data));
    }

    public ChartLabel getLabels() {
        return new ChartLabel(command + ".labels()", 0);
    }

    public ChartElement labels() {
        return new ChartElement(command + ".labels()", 0);
    }

    public ColumnSeries getSeries(int index) {
        return new ColumnSeries(command + ".getSeries(" + index + ")");
    }

    public ColumnSeries getSeriesAt(int index) {
        return new ColumnSeries(command + ".getSeriesAt(" + index + ")");
    }

    public ChartCommand yScale() {
        return new ChartCommand(command + ".yScale()");
    }

    public ChartCommand getYScale() {
        return yScale();
    }

    public ChartElement yAxis(int index) {
        return new ChartElement(command + ".yAxis(" + index + ")", 0);
    }

    public ChartElement xAxis(int index) {
        return new ChartElement(command + ".xAxis(" + index + ")", 0);
    }

    public ChartLabel tooltip() {
        return new ChartLabel(command + ".tooltip()", 0);
    }

    public ChartElement getTooltip() {
        return new ChartElement(command + ".tooltip()", 0);
    }

    public ChartCommand getCredits() {
        return new ChartCommand(command + ".credits()");
    }

    public ChartElement legend() {
        return new ChartElement(command + ".legend()", 0);
    }

    public NoData noData() {
        return new NoData(command + ".noData()");
    }

    public NoData getNoData() {
        return noData();
    }
}
