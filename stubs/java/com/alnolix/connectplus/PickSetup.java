/*
 * Stand-in for the PickImage dialog library's setup: what CameraPermissionDialog offers and how it
 * prepares the picked image. It travels in the dialog's arguments, so it is Serializable.
 *
 * Its six settings: title (dialog title), flipImage (mirror the photo left-right), maxImageSize
 * (longest side of the result in pixels, 0 = keep), permissionTypes (sources offered, null = camera
 * and gallery), cameraButtonText (camera button label) and isGalleryEnabled (also offer the gallery).
 */
package com.alnolix.connectplus;

import java.io.Serializable;

public class PickSetup implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;

    public boolean flipImage;

    public int maxImageSize;

    public PermissionType[] permissionTypes;

    public String cameraButtonText;

    public boolean isGalleryEnabled;

    /** Path of the photo the camera was last asked to write (set by the dialog). */
    String cameraOutputPath;

    String resolveTitle() {
        String value = FileObject.nonEmpty(title);
        return value != null ? value : "Select Image";
    }

    String resolveButtonText() {
        String value = FileObject.nonEmpty(cameraButtonText);
        return value != null ? value : "Camera";
    }

    boolean offersCamera() {
        return offers(PermissionType.CAMERA);
    }

    boolean offersGallery() {
        return offers(PermissionType.GALLERY) || isGalleryEnabled;
    }

    private boolean offers(PermissionType type) {
        PermissionType[] types = permissionTypes;
        if (types == null) {
            return true;
        }
        for (PermissionType each : types) {
            if (each == type) {
                return true;
            }
        }
        return false;
    }
}
