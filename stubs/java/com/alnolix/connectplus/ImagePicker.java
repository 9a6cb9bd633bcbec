/*
 * Stand-in for the MultiPicker library's gallery picker. pickImage() opens the gallery/documents
 * (Intent.ACTION_GET_CONTENT, images) under request code 3111; the screen passes the result intent
 * to submit(), which copies the picked image(s) into the app's Pictures directory and hands them to
 * the ImagePickerCallback on the main thread.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /** Request code the gallery is opened under. */
    public static final int REQUEST_CODE = 3111;

    private final PickerHost host;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        host = new PickerHost(activity);
    }

    public ImagePicker(Fragment fragment) {
        host = new PickerHost(fragment);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Opens the gallery for one image. */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        host.startForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }

    /** Takes the gallery's result intent and hands the picked image(s) to the callback. */
    public void submit(Intent data) {
        final List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        final Context context = host.context().getApplicationContext();
        final ImagePickerCallback target = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChosenImage> images = new ArrayList<>();
                String error = uris.isEmpty() ? "No image was picked" : null;
                try {
                    for (Uri uri : uris) {
                        File local = FileProcessor.toLocalFile(context, uri, Environment.DIRECTORY_PICTURES);
                        ChosenImage image = new ChosenImage();
                        image.queryUri = uri.toString();
                        image.type = "image";
                        image.setLocalFile(local.getAbsolutePath(), FileProcessor.mimeTypeOf(context, uri, local));
                        images.add(image);
                    }
                } catch (IOException | SecurityException e) {
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target == null) {
                            return;
                        }
                        if (failure != null) {
                            target.onError(failure);
                        } else {
                            target.onImagesChosen(images);
                        }
                    }
                });
            }
        }, "ImagePicker").start();
    }
}
