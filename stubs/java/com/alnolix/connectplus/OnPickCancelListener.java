/*
 * Stand-in for the PickImage dialog library: told when the user closes CameraPermissionDialog
 * without picking an image.
 */
package com.alnolix.connectplus;

public interface OnPickCancelListener {

    void onCancelClick();
}
