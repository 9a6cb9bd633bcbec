/*
 * Stand-in for AnyChart's script engine (APIlib), kept under the name the app uses. AnyChart builds
 * charts as JavaScript; this stand-in records every script line for the chart view the app has made
 * current (chartView) and hands that view the data points and caption it can draw.
 */
package com.alnolix.connectplus;

import com.anychart.AnyChartView;

import java.util.List;

public final class ChartEngine {

    private static final ChartEngine INSTANCE = new ChartEngine();

    /** The view the following chart calls belong to; the app sets it before building a chart. */
    public AnyChartView chartView;

    private int variableCount;

    private ChartEngine() {
    }

    public static ChartEngine getInstance() {
        return INSTANCE;
    }

    /** Records one script line for the current chart view. */
    public void executeJs(String js) {
        if (chartView != null) {
            chartView.addScriptLine(js);
        }
    }

    /** Records "var name = js;" and returns the new variable's name. */
    String declare(String js) {
        variableCount++;
        String name = "chart" + variableCount;
        executeJs("var " + name + " = " + js + ";");
        return name;
    }

    /** Hands data points to the current chart view. */
    void addEntries(List<ChartDataEntry> entries) {
        if (chartView != null) {
            chartView.addEntries(entries);
        }
    }

    /** Hands a label text to the current chart view, drawn when it has no data points. */
    void setCaption(String text) {
        if (chartView != null) {
            chartView.setCaption(text);
        }
    }
}
