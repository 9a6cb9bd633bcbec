/*
 * Stand-in for the MultiPicker library's picked image: a FileObject for an image. The app reads its
 * local path as originalPath, path, filePath or c; all hold the same value.
 */
package com.alnolix.connectplus;

public class ChosenImage extends FileObject {

    /** Same as path. */
    public String c;

    @Override
    void setLocalFile(String absolutePath, String mime) {
        super.setLocalFile(absolutePath, mime);
        c = absolutePath;
    }
}
