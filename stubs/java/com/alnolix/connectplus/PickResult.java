/*
 * Stand-in for the PickImage dialog library: the image the dialog picked, as a file Uri, a file path
 * and a Bitmap.
 */
package com.alnolix.connectplus;

import android.graphics.Bitmap;
import android.net.Uri;

public class PickResult {

    public final Uri uri;
    public final String path;
    public final Bitmap bitmap;

    public PickResult(Uri uri, String path, Bitmap bitmap) {
        this.uri = uri;
        this.path = path;
        this.bitmap = bitmap;
    }
}
