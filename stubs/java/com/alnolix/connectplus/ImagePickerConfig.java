/*
 * Stand-in for the ImagePicker (Dhaval2404-style) library's builder: start() opens
 * ImagePickerActivity, which takes a photo with the camera (MediaStore.ACTION_IMAGE_CAPTURE),
 * scales it to the maximum width/height, compresses it to the maximum size and returns it to the
 * screen's onActivityResult under request code 2404 as a file Uri (intent.getData()).
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePickerConfig {

    /** Request code the picked image comes back under. */
    public static final int REQUEST_CODE = 2404;

    public ImageSource imageSource;
    /** Largest width in pixels (0 = keep). */
    public int maxWidth;
    /** Largest height in pixels (0 = keep). */
    public int maxHeight;
    /** Accepted result types; the camera always gives image/jpeg, which "image/*" covers. */
    public String[] mimeTypes = {"image/*"};

    private final Activity activity;
    private final Fragment fragment;
    private int maxSizeKb;

    public ImagePickerConfig(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ImagePickerConfig(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Largest file size in KB (0 = keep). */
    public void compress(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
    }

    /** Opens the picker; the image comes back under REQUEST_CODE. */
    public void start() {
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, maxWidth);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, maxHeight);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_SIZE_KB, maxSizeKb);
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
