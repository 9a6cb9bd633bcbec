package com.alnolix.connectplus;

import android.content.ContentValues;
import android.widget.TextView;

/**
 * Small helpers for error toasts, field text and two-column rows.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /**
     * Error toast text such as "Not Found  404".
     */
    public static String format(String message, String separator, int code, String suffix) {
        return message + separator + code + suffix;
    }

    /**
     * The field's text without surrounding blanks.
     */
    public static String getText(TextView field) {
        return field.getText().toString().trim();
    }

    public static ContentValues pairsToValues(String key1, String value1, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key1, value1);
        values.put(key2, value2);
        return values;
    }

    public static String join(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
