/*
 * Stand-in for the MultiPicker library's document picker. The app only declares fields of this
 * type (it opens documents itself with Intent.ACTION_GET_CONTENT and hands them to FileProcessor),
 * so the class has no members.
 */
package com.alnolix.connectplus;

public class FilePicker {
}
