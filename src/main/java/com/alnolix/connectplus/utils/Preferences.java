package com.alnolix.connectplus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.alnolix.connectplus.activities.LoginActivityNew;
import com.alnolix.connectplus.model.TableRowDataWeek;
import com.alnolix.connectplus.model.TravelExpense;

import java.util.ArrayList;

/**
 * Session and draft values of the signed-in user, kept in the app's default SharedPreferences
 * file. The FCM token copy in "TOKEN_PREF" is a separate file and is not touched here.
 */
public final class Preferences {
    public static final String KEY_BADGE_COUNT = "badge_count";

    private Preferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key never saved; callers test for null themselves.
     */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBool(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Role code "0".."9" saved at login; an empty string when no user is signed in, so the
     * callers' equalsIgnoreCase tests simply fail.
     */
    public static String getRole(Context context) {
        String role = get(context, Constants.PREF_USERROLE);
        return role == null ? "" : role;
    }

    /**
     * The employee code of the signed-in user, the code the user-list and sales calls take.
     */
    public static String getUserCode(Context context) {
        return get(context, Constants.EMP_CODE);
    }

    public static void saveTravelExpanse(Context context, String key, ArrayList<TravelExpense> list) {
        save(context, key, new Gson().toJson(list));
    }

    /**
     * Returns null when nothing was saved under the key.
     */
    public static ArrayList<TravelExpense> getTravelExpanseListArrayList(Context context, String key) {
        String json = get(context, key);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<TravelExpense>>() {
        }.getType());
    }

    public static void saveWeekTableRowArrayList(Context context, String key, ArrayList<TableRowDataWeek> list) {
        save(context, key, weekGson(context).toJson(list));
    }

    /**
     * A row's chips are views, which Gson can't write: each is stored as its text and read back as
     * a new deletable chip with that text, as the week plan draws them.
     */
    private static Gson weekGson(Context context) {
        return new GsonBuilder()
                .registerTypeAdapter(Chip.class, (JsonSerializer<Chip>) (chip, type, c) -> new JsonPrimitive(chip.getText().toString()))
                .registerTypeAdapter(Chip.class, (JsonDeserializer<Chip>) (json, type, c) -> {
                    Chip chip = new Chip(context);
                    chip.setText(json.getAsString());
                    chip.setCloseIconVisible(true);
                    return chip;
                }).create();
    }

    /**
     * Returns null when nothing was saved under the key.
     */
    public static ArrayList<TableRowDataWeek> getWeekTableRowArrayList(Context context, String key) {
        String json = get(context, key);
        if (json == null) {
            return null;
        }
        return weekGson(context).fromJson(json, new TypeToken<ArrayList<TableRowDataWeek>>() {
        }.getType());
    }

    /**
     * The same saved week rows, read for the visitor check; an empty list rather than null when
     * nothing was saved.
     */
    public static ArrayList<TableRowDataWeek> getVisiterArrayList(Context context, String key) {
        ArrayList<TableRowDataWeek> list = getWeekTableRowArrayList(context, key);
        return list == null ? new ArrayList<TableRowDataWeek>() : list;
    }

    /**
     * Clears the session and every saved value of the user, keeping only the installed version
     * code that SplashActivity compares and the mobile whose rows the database holds (OtpActivity
     * compares it), then opens the login screen in a new task so back cannot
     * return to the signed-in screens.
     */
    public static void logOut(Context context) {
        int lastVersion = getInt(context, "lastversion");
        String dataMobile = get(context, Constants.MOBILE_NUMBER_FOR_DATA);
        prefs(context).edit().clear().putInt("lastversion", lastVersion).putString(Constants.MOBILE_NUMBER_FOR_DATA, dataMobile).putBoolean(Constants.IS_LOGGED_IN, false).commit();
        Intent intent = new Intent(context, LoginActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
