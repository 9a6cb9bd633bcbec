/*
 * Stand-in for the PickImage dialog library: receives the picked image from CameraPermissionDialog.
 */
package com.alnolix.connectplus;

public interface ImagePickListener {

    void onPickResult(PickResult result);
}
