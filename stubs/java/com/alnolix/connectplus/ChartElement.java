/*
 * Stand-in for AnyChart's chart parts (axis, ticks, gauge bar, grid, legend, labels, tooltip), kept
 * under the name the app uses. Each setter records the matching script call.
 */
package com.alnolix.connectplus;

public class ChartElement extends ArrayJoiner {

    /** kind: which AnyChart class the expression yields; all are handled alike here. */
    public ChartElement(String js, int kind) {
        super(js);
    }

    public ChartLabel labels() {
        return new ChartLabel(variableName + ".labels()", 0);
    }

    public void enabled(Boolean enabled) {
        call("enabled", enabled);
    }

    public void applyDefaults() {
        call("enabled", true);
    }

    public void format(String format) {
        call("format", quote(format));
    }

    /** Tooltip hides when the pointer leaves. */
    public void setAutoHide() {
        call("hideDelay", 0);
    }

    public void dataIndex(Double index) {
        call("dataIndex", index);
    }

    public void radius(Double radius) {
        call("radius", radius);
    }

    public void width(Double width) {
        call("width", width);
    }

    public void fill(SolidPaint fill) {
        call("fill", fill.value);
    }

    public void stroke(String stroke) {
        call("stroke", quote(stroke));
    }

    public void zIndex(Double zIndex) {
        call("zIndex", zIndex);
    }

    public void thickness(double thickness) {
        call("stroke", quote("#ccc " + ArrayJoiner.formatNumber(thickness)));
    }
}
