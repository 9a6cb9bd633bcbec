/*
 * Stand-in for the ImagePicker (Dhaval2404-style) library: where ImagePickerConfig takes the image
 * from. The app only ever asks for the camera.
 */
package com.alnolix.connectplus;

public enum ImageSource {
    CAMERA
}
