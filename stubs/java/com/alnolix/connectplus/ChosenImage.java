/*
 * Stand-in for the MultiPicker library's picked image: a FileObject for an image. The app reads its
 * local path as originalPath.
 */
package com.alnolix.connectplus;

public class ChosenImage extends FileObject {
}
