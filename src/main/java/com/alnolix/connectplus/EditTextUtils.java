package com.alnolix.connectplus;

import android.app.Dialog;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolix.connectplus.model.UserModel;

/**
 * Small helpers for form fields, option dialogs and user labels.
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isEmpty(TextView field) {
        return TextUtils.isEmpty(field.getText().toString().trim());
    }

    public static boolean columnMatches(Cursor cursor, String column, String value) {
        return TextUtils.equals(cursor.getString(cursor.getColumnIndex(column)), value);
    }

    /**
     * Shows "username(empCode)" in the text view.
     */
    public static void setUserLabel(UserModel user, StringBuilder builder, String open, String close, TextView view) {
        view.setText(builder.append(user.getUsername()).append(open).append(user.getEmp_code()).append(close).toString());
    }

    /**
     * Sets the dialog's layout and window size and returns the window attributes, which the
     * dialog uses when shown; callers set the gravity on them.
     */
    public static WindowManager.LayoutParams setDialogLayout(Dialog dialog, int layoutRes, int width, int height) {
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
        return params;
    }

    public static String concat(String text, long number) {
        return text + number;
    }

    public static void logMessage(String message, int count, String tag) {
        Log.d(tag, message + count);
    }
}
