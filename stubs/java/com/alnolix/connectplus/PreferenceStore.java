/*
 * Stand-in for the PickImage dialog library: the dialog's own shared preferences.
 */
package com.alnolix.connectplus;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("pick_image_dialog", Context.MODE_PRIVATE);
    }
}
