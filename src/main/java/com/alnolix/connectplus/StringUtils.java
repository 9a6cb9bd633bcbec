package com.alnolix.connectplus;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.utils.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Small helpers shared by many screens: toasts, message padding, the "Select ..." spinner rows
 * and the "name(code)" user labels, row counts and the current time.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Toast of a string resource; the resource is read from textContext.
     */
    public static void showToast(Context context, int resId, Context textContext, int duration) {
        Toast.makeText(context, textContext.getString(resId), duration).show();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Empties the list and returns the prompt row ("Select TBM", code "0") for the caller to add
     * at position 0.
     */
    public static TbmModel.TBMDataModel createPlaceholder(List<TbmModel.TBMDataModel> list, String username, String empCode) {
        list.clear();
        TbmModel.TBMDataModel model = new TbmModel.TBMDataModel();
        model.setUsername(username);
        model.setEmp_code(empCode);
        return model;
    }

    /**
     * The signed-in user's row of the local user table, looked up by the code saved under
     * prefKey.
     */
    public static UserModel getUserModel(Context context, String prefKey, DBCreation db) {
        return db.getUserData(Preferences.get(context, prefKey).toUpperCase());
    }

    public static int countRows(DBCreation db, String sql, String[] args) {
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isEmptyField(TextView field) {
        return TextUtils.isEmpty(field.getText().toString().trim());
    }

    /**
     * A new list holding the spinner's hint row.
     */
    public static ArrayList<String> listOf(String first) {
        ArrayList<String> list = new ArrayList<>();
        list.add(first);
        return list;
    }

    public static String formatCurrentDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String format(String pattern, String arg) {
        return String.format(pattern, arg);
    }

    /**
     * Starts the label "username(" in the builder and returns the list's row at index.
     */
    public static Object appendAndGet(TbmModel.TBMDataModel model, StringBuilder builder, String open, List<TbmModel.TBMDataModel> list, int index) {
        builder.append(model.getUsername()).append(open);
        return list.get(index);
    }

    /**
     * Ends the label with "empCode)" and adds it to the spinner texts.
     */
    public static void addLabel(TbmModel.TBMDataModel model, StringBuilder builder, String close, List<String> labels) {
        builder.append(model.getEmp_code()).append(close);
        labels.add(builder.toString());
    }

    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder toBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
