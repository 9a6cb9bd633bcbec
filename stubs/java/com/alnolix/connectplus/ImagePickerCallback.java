/*
 * Stand-in for the MultiPicker library's image callback: ImagePicker and CameraImagePicker hand the
 * picked images (copied to local files) to onImagesChosen, or a failure text to onError.
 */
package com.alnolix.connectplus;

import java.util.List;

public interface ImagePickerCallback {

    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
