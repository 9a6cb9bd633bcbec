/*
 * Stand-in for the PickImage dialog library: the image sources the dialog offers (the app only asks
 * for CAMERA; GALLERY is the dialog's other source).
 */
package com.alnolix.connectplus;

public enum PermissionType {
    CAMERA,
    GALLERY
}
