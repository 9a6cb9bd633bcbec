/*
 * Stand-in for the PickImage dialog library: turns the camera/gallery result into a
 * PickResult on a background thread. A gallery result (intent data) is copied into the app's
 * Pictures directory; a camera result is the file the dialog asked the camera to write. The image is
 * scaled to the setup's maximum size, mirrored if asked, and written back as JPEG. The callback gets
 * the PickResult on the main thread, or null when nothing usable came back.
 */
package com.alnolix.connectplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IntentParseTask {

    /** Gets the parsed image, or null. */
    public interface Callback {
        void onParsed(PickResult result);
    }

    private final Context context;
    private final PickSetup setup;
    public Callback callback;

    public IntentParseTask(Context context, PickSetup setup) {
        this.context = context.getApplicationContext();
        this.setup = setup != null ? setup : new PickSetup();
    }

    public void execute(final Intent intent) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Callback target = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PickResult parsed;
                try {
                    parsed = parse(intent);
                } catch (IOException | SecurityException e) {
                    parsed = null;
                }
                final PickResult result = parsed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onParsed(result);
                        }
                    }
                });
            }
        }, "IntentParseTask").start();
    }

    private PickResult parse(Intent intent) throws IOException {
        File file;
        Uri data = intent != null ? intent.getData() : null;
        if (data != null && !"file".equals(data.getScheme())) {
            file = FileProcessor.toLocalFile(context, data, Environment.DIRECTORY_PICTURES);
        } else if (setup.cameraOutputPath != null) {
            file = new File(setup.cameraOutputPath);
        } else {
            return null;
        }
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int maxSize = setup.maxImageSize;
        boolean changed = false;
        if (maxSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
            float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            changed = true;
        }
        if (setup.flipImage) {
            Matrix mirror = new Matrix();
            mirror.preScale(-1f, 1f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, true);
            changed = true;
        }
        if (changed) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return new PickResult(Uri.fromFile(file), file.getAbsolutePath(), bitmap);
    }
}
