package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the multipart uploads (doc_upload, projectdoc_upload, mytravel/expense_doc_upload,
 * mytravel/odo_img_upload): {"success", "message", "fileName"}. fileName is the name the server
 * stored the file under; callers keep it as the document link.
 */
public class FileUploadResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName(value = "fileName", alternate = {"FileName", "filename"})
    private String fileName;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getFileName() {
        return fileName;
    }
}
