/*
 * Stand-in for the PickImage dialog library's setup: what CameraPermissionDialog offers and how it
 * prepares the picked image. It travels in the dialog's arguments, so it is Serializable.
 *
 * The app's screens set each of the six settings under different names; every group below is one
 * setting, and the dialog reads the first one set:
 *   title: title, appName, a                         dialog title
 *   mirror: cropEnabled, flip, flipImage, t          mirror the photo left-right
 *   size: maxSize, maxImageSize, u                   longest side of the result in pixels (0 = keep)
 *   sources: permissionTypes, pickTypes, permissions, x   sources offered (null = camera and gallery)
 *   button: buttonText, cameraButtonText, captureButtonText, A   camera button label
 *   gallery: showGallery, isGalleryEnabled, showPreview, systemDialog, B   also offer the gallery
 */
package com.alnolix.connectplus;

import java.io.Serializable;

public class PickSetup implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String appName;
    public String a;

    public boolean cropEnabled;
    public boolean flip;
    public boolean flipImage;
    public boolean t;

    public int maxSize;
    public int maxImageSize;
    public int u;

    public PermissionType[] permissionTypes;
    public PermissionType[] pickTypes;
    public PermissionType[] permissions;
    public PermissionType[] x;

    public String buttonText;
    public String cameraButtonText;
    public String captureButtonText;
    public String A;

    public boolean showGallery;
    public boolean isGalleryEnabled;
    public boolean showPreview;
    public boolean systemDialog;
    public boolean B;

    /** Path of the photo the camera was last asked to write (set by the dialog). */
    String cameraOutputPath;

    String resolveTitle() {
        String value = FileObject.firstOf(title, appName, a);
        return value != null ? value : "Select Image";
    }

    boolean resolveMirror() {
        return cropEnabled || flip || flipImage || t;
    }

    int resolveMaxSize() {
        return maxSize != 0 ? maxSize : (maxImageSize != 0 ? maxImageSize : u);
    }

    String resolveButtonText() {
        String value = FileObject.firstOf(buttonText, cameraButtonText, captureButtonText, A);
        return value != null ? value : "Camera";
    }

    boolean offersCamera() {
        return offers(PermissionType.CAMERA);
    }

    boolean offersGallery() {
        return offers(PermissionType.GALLERY) || showGallery || isGalleryEnabled || showPreview || systemDialog || B;
    }

    private boolean offers(PermissionType type) {
        PermissionType[] types = permissionTypes != null ? permissionTypes
                : pickTypes != null ? pickTypes : permissions != null ? permissions : x;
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
