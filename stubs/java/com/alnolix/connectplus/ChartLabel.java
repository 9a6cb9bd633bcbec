/*
 * Stand-in for AnyChart's label / title / tooltip settings, kept under the name the app uses. Each
 * setter records the matching script call; text set through text() is also handed to the chart
 * view as its caption.
 */
package com.alnolix.connectplus;

public class ChartLabel extends ArrayJoiner {

    /** kind: which AnyChart label class the expression yields; all are handled alike here. */
    public ChartLabel(String js, int kind) {
        super(js);
    }

    public void enabled(Boolean enabled) {
        call("enabled", enabled);
    }

    public void setAutoWrap() {
        call("wordWrap", quote("break-word"));
    }

    public void fontSize(Number size) {
        call("fontSize", size);
    }

    public void fontColor(String color) {
        call("fontColor", quote(color));
    }

    public void setBold() {
        call("fontWeight", quote("bold"));
    }

    public void position(String position) {
        call("position", quote(position));
    }

    public void format(String format) {
        call("format", quote(format));
    }

    /** Label text; also the caption the chart view draws when it has no data points. */
    public void text(String text) {
        call("text", quote(text));
        ChartEngine.getInstance().setCaption(text);
    }

    /** Title text of an axis (not a caption). */
    public void titleText(String text) {
        call("text", quote(text));
    }

    public void applyTitleDefaults() {
        call("enabled", true);
    }

    public void applyDefaultOffset() {
        call("offsetY", 0);
    }

    public void applyTooltipDefaults() {
        call("enabled", true);
    }
}
