/*
 * Stand-in for the MultiPicker library's camera picker. pickImage() opens the camera
 * (MediaStore.ACTION_IMAGE_CAPTURE) under request code 4222, writing to a new file in the app's
 * Pictures directory, shared through the app's FileProvider (authority "<package>.provider"), and
 * returns that file's path. The screen passes the result intent to submit(), which hands the photo
 * to the ImagePickerCallback. After the screen is recreated, the app puts the saved path back
 * under outputPath.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraImagePicker {

    /** Request code the camera is opened under. */
    public static final int REQUEST_CODE = 4222;

    public String outputPath;

    private final PickerHost host;
    private ImagePickerCallback callback;

    public CameraImagePicker(Activity activity) {
        host = new PickerHost(activity);
    }

    public CameraImagePicker(Fragment fragment) {
        host = new PickerHost(fragment);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Opens the camera and returns the path the photo will be written to ("" if it cannot start). */
    public String pickImage() {
        Context context = host.context();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            reportError("Cannot create " + dir);
            return "";
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri photoUri;
        try {
            photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photo);
        } catch (IllegalArgumentException e) {
            reportError(String.valueOf(e.getMessage()));
            return "";
        }
        setOutput(photo.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        host.startForResult(intent, REQUEST_CODE);
        return photo.getAbsolutePath();
    }

    /** Takes the camera's result and hands the written photo to the callback. */
    public void submit(Intent data) {
        String output = FileObject.nonEmpty(outputPath);
        File photo = output == null ? null : new File(output);
        if (photo == null || !photo.exists() || photo.length() == 0) {
            reportError("The camera returned no photo");
            return;
        }
        ChosenImage image = new ChosenImage();
        image.type = "image";
        image.setLocalFile(photo.getAbsolutePath(), "image/jpeg");
        List<ChosenImage> images = new ArrayList<>();
        images.add(image);
        if (callback != null) {
            callback.onImagesChosen(images);
        }
    }

    private void setOutput(String absolutePath) {
        outputPath = absolutePath;
    }

    private void reportError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
