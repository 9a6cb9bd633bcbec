/*
 * Stand-in for AnyChart's chart-object base class, kept under the name the app uses: every chart
 * object is a script variable (variableName) created through ChartEngine, and its setters record script
 * calls on that variable. The static helpers turn Java values into script literals.
 */
package com.alnolix.connectplus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArrayJoiner {

    /** Anchor names by index, as the app passes them to anchorName. */
    private static final String[] ANCHORS = {"auto", "center", "center-bottom", "center-top",
            "left-bottom", "left-center", "left-top", "right-bottom", "right-center", "right-top"};

    /** Name of the script variable holding this object. */
    public final String variableName;

    /** Creates the object by running js and keeping its result in a new script variable. */
    public ArrayJoiner(String js) {
        variableName = ChartEngine.getInstance().declare(js);
    }

    /** Records "variableName.method(args);". */
    protected void call(String method, Object args) {
        ChartEngine.getInstance().executeJs(variableName + "." + method + "(" + args + ");");
    }

    /** A string as a script string literal; null stays null. */
    public static String quote(String value) {
        if (value == null) {
            return "null";
        }
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /** The strings as a script array of string literals. */
    public static String join(String[] values) {
        List<String> parts = new ArrayList<>();
        for (String value : values) {
            parts.add(quote(value));
        }
        return "[" + String.join(", ", parts) + "]";
    }

    /** The data points as a script array of objects; they are also handed to the current chart view. */
    public static String joinEntries(List<ChartDataEntry> entries) {
        List<String> parts = new ArrayList<>();
        for (ChartDataEntry entry : entries) {
            parts.add(entry.toScript());
        }
        ChartEngine.getInstance().addEntries(entries);
        return "[" + String.join(", ", parts) + "]";
    }

    /** The anchor name for index (0 = auto, 1 = center, 2 = center-bottom, 3 = center-top, 4 = left-bottom, ...). */
    public static String anchorName(int index) {
        return ANCHORS[index];
    }

    /** A number as script text: whole numbers without a fraction. */
    public static String formatNumber(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%s", value);
    }
}
