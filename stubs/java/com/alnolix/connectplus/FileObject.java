/*
 * Stand-in for the MultiPicker library's file record. Before processing, the app sets where the
 * file comes from (a content URI string or a file path) and the directory type to copy it into;
 * FileProcessor then fills in the local copy's path and its MIME type.
 *
 * The app's screens set and read these under several names each: the source under uri, queryUri,
 * path, name or fileName; the directory under directory, directoryType, directoryName or folder;
 * the kind under type or kind; the local copy under path, originalPath or filePath. All are here and
 * FileProcessor treats each group as one value.
 */
package com.alnolix.connectplus;

public class FileObject {

    // source (a content:// URI string or a file path)
    public String uri;
    public String queryUri;
    public String path;
    public String name;
    public String fileName;

    // Environment directory type to copy into (e.g. Environment.DIRECTORY_DOCUMENTS)
    public String directory;
    public String directoryType;
    public String directoryName;
    public String folder;

    // kind of file ("file", "image")
    public String type;
    public String kind;

    // results: absolute path of the local copy, and its MIME type
    public String originalPath;
    public String filePath;
    public String mimeType;

    /** The source the app gave, whichever name it used. */
    String source() {
        return firstOf(uri, queryUri, path, name, fileName);
    }

    /** The directory type the app gave, whichever name it used. */
    String directoryType() {
        return firstOf(directory, directoryType, directoryName, folder);
    }

    /** Records the local copy under every name the app reads it by. */
    void setLocalFile(String absolutePath, String mime) {
        path = absolutePath;
        originalPath = absolutePath;
        filePath = absolutePath;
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
