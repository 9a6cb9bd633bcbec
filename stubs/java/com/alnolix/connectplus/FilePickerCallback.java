/*
 * Stand-in for the MultiPicker library's file callback: FileProcessor hands the processed files
 * (copied to local files) to onFilesChosen, or a failure text to onError.
 */
package com.alnolix.connectplus;

import java.util.List;

public interface FilePickerCallback {

    void onFilesChosen(List<FileObject> files);

    void onError(String message);
}
