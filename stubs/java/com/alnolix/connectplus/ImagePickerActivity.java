/*
 * Stand-in for the ImagePicker (Dhaval2404-style) library: a window-less activity
 * started by ImagePickerConfig.start(). It opens the camera (MediaStore.ACTION_IMAGE_CAPTURE) into a
 * file in the app's Pictures directory (shared through the FileProvider "<package>.provider"), then
 * scales the photo down to the maximum width/height, re-encodes it as JPEG under the maximum size
 * and returns Uri.fromFile(photo) as the result data. The manifest must declare this activity.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one camera photo, shrinks it to the limits that ImagePickerConfig.start() passes in and
 * returns the photo's file Uri; unlike the library's activity, this stub has no gallery or crop
 * step.
 */
public class ImagePickerActivity extends Activity {

    static final String EXTRA_MAX_WIDTH = "image_picker.max_width";
    static final String EXTRA_MAX_HEIGHT = "image_picker.max_height";
    static final String EXTRA_MAX_SIZE_KB = "image_picker.max_size_kb";

    private static final int CAPTURE_REQUEST = 1;
    private static final String STATE_PHOTO = "image_picker.photo";

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString(STATE_PHOTO);
            photo = saved == null ? null : new File(saved);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(capture, CAPTURE_REQUEST);
        } catch (IOException | IllegalArgumentException | android.content.ActivityNotFoundException e) {
            // Failures here and in onActivityResult give a plain RESULT_CANCELED with no message,
            // whereas the library reports errors under its own ImagePicker.RESULT_ERROR code along
            // with an error text.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString(STATE_PHOTO, photo.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK && photo != null && photo.exists() && photo.length() > 0) {
            try {
                shrink(photo,
                        getIntent().getIntExtra(EXTRA_MAX_WIDTH, 0),
                        getIntent().getIntExtra(EXTRA_MAX_HEIGHT, 0),
                        getIntent().getIntExtra(EXTRA_MAX_SIZE_KB, 0));
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Scales the photo into maxWidth x maxHeight and re-encodes it under maxSizeKb (0 = no limit). */
    private static void shrink(File file, int maxWidth, int maxHeight, int maxSizeKb) throws IOException {
        boolean limitSize = maxSizeKb > 0 && file.length() > maxSizeKb * 1024L;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        boolean tooBig = (maxWidth > 0 && bounds.outWidth > maxWidth) || (maxHeight > 0 && bounds.outHeight > maxHeight);
        if (!tooBig && !limitSize) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + file);
        }
        if (tooBig) {
            double scale = 1d;
            if (maxWidth > 0) {
                scale = Math.min(scale, (double) maxWidth / bitmap.getWidth());
            }
            if (maxHeight > 0) {
                scale = Math.min(scale, (double) maxHeight / bitmap.getHeight());
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 95;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSizeKb > 0 && bytes.size() > maxSizeKb * 1024L && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
    }
}
