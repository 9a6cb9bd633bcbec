package com.alnolix.connectplus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * The app may not be used while the device's developer options are switched on.
 */
public class DeveloperOptionsChecker {

    public static boolean areDeveloperOptionsEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * When developer options are on, shows an alert that cannot be dismissed; OK opens the
     * developer settings and closes the app's screens.
     */
    public static void checkAndShowAlert(Context context) {
        if (!areDeveloperOptionsEnabled(context)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Developer Options Enabled")
                .setMessage("Developer Options are Enabled. Please turn off from mobile settings.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (context instanceof Activity) {
                        ((Activity) context).finishAffinity();
                    }
                })
                .show();
    }
}
