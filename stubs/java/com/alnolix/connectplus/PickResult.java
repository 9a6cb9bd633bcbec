/*
 * Stand-in for the PickImage dialog library: the image the dialog picked, as a file Uri, a file path
 * and a Bitmap. The app reads the Uri as uri, image or a and the path as path or b; each pair holds
 * the same value.
 */
package com.alnolix.connectplus;

import android.graphics.Bitmap;
import android.net.Uri;

public class PickResult {

    public final Uri uri;
    public final Uri image;
    public final Uri a;
    public final String path;
    public final String b;
    public final Bitmap bitmap;

    public PickResult(Uri uri, String path, Bitmap bitmap) {
        this.uri = uri;
        this.image = uri;
        this.a = uri;
        this.path = path;
        this.b = path;
        this.bitmap = bitmap;
    }
}
