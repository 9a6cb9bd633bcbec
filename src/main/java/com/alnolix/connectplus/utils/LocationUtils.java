/*
 * Checks one location fix for a mock flag and, only when it is set and the screen is still alive,
 * shows a warning dialog that OK dismisses.
 */
package com.alnolix.connectplus.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

/**
 * Warns the user when a location fix comes from a mock provider. The fix itself is still used by
 * the caller.
 */
public class LocationUtils {

    @SuppressWarnings("deprecation")
    public static void checkAndShowMockLocationAlert(Context context, Location location) {
        if (location == null || context == null) {
            return;
        }
        // Android 12 (S) and later offer isMock, while older releases have only the deprecated
        // isFromMockProvider, hence the suppressed warning.
        boolean mocked = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
        if (!mocked) {
            return;
        }
        // A finishing activity can no longer attach a dialog window, so no alert is built for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Mock Location Detected")
                .setMessage("Your location is coming from a mock location app. Please turn off mock locations in the device settings.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
