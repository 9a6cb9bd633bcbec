package com.alnolix.connectplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks that also ask for what is missing. The host activity receives the
 * answer in onRequestPermissionsResult.
 */
public class Permissions {
    public static final int CAMERA_STORAGE_REQUEST = 100;
    public static final int LOCATION_REQUEST = 101;

    /**
     * True when the camera and image storage may be used. Otherwise asks for exactly three
     * permissions (camera, image read, storage write), the count the onboarding hosts expect, and
     * returns false.
     */
    public static boolean checkCameraStoragePermission(Context context) {
        String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean camera = granted(context, Manifest.permission.CAMERA);
        boolean read = granted(context, readImages);
        boolean write = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (camera && read && write) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.CAMERA, readImages, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_STORAGE_REQUEST);
        }
        return false;
    }

    /**
     * True when fine and coarse location are granted; otherwise asks for both and returns false.
     */
    public static boolean checkLocationPermission(Context context) {
        if (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
        return false;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
