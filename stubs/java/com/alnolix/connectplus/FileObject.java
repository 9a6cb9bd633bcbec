/*
 * Stand-in for the MultiPicker library's file record. Before processing, the app sets where the
 * file comes from (a content URI string or a file path) and the directory type to copy it into;
 * FileProcessor then fills in the local copy's path and its MIME type.
 */
package com.alnolix.connectplus;

public class FileObject {

    // source (a content:// URI string or a file path)
    public String queryUri;

    // Environment directory type to copy into (e.g. Environment.DIRECTORY_DOCUMENTS)
    public String directoryType;

    // kind of file ("file", "image")
    public String type;

    // results: absolute path of the local copy, and its MIME type
    public String originalPath;
    public String mimeType;

    /** The source the app gave. */
    String source() {
        return nonEmpty(queryUri);
    }

    /** The directory type the app gave. */
    String directoryType() {
        return nonEmpty(directoryType);
    }

    /** Records the local copy. */
    void setLocalFile(String absolutePath, String mime) {
        originalPath = absolutePath;
        mimeType = mime;
    }

    /** The value, or null when it is null or empty. */
    static String nonEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
