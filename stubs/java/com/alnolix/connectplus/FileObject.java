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
        return firstOf(queryUri);
    }

    /** The directory type the app gave. */
    String directoryType() {
        return firstOf(directoryType);
    }

    /** Records the local copy. */
    void setLocalFile(String absolutePath, String mime) {
        originalPath = absolutePath;
        mimeType = mime;
    }

    static String firstOf(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }
}
