/*
 * Stand-in for AnyChart's data point (ValueDataEntry), kept under the name the app uses: a category
 * x with a numeric value, plus any extra named values (e.g. "fill", "stroke") a subclass sets.
 */
package com.alnolix.connectplus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartDataEntry {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public ChartDataEntry(String x, Number value) {
        values.put("x", x);
        values.put("value", value);
    }

    /** Sets one more named value of this point. */
    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getX() {
        Object x = values.get("x");
        return x == null ? "" : x.toString();
    }

    /** The point's value; 0 when none was given. */
    public double getNumber() {
        Object value = values.get("value");
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    /** The point's own fill colour, or null. */
    public String getFill() {
        Object fill = values.get("fill");
        return fill == null ? null : fill.toString();
    }

    /** The point as a script object literal, e.g. {x: 'VLM', value: 3, fill: '#FFB74D'}. */
    String toScript() {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            String literal = v instanceof Number ? ArrayJoiner.formatNumber(((Number) v).doubleValue())
                    : ArrayJoiner.quote(v == null ? null : v.toString());
            parts.add(e.getKey() + ": " + literal);
        }
        return "{" + String.join(", ", parts) + "}";
    }
}
