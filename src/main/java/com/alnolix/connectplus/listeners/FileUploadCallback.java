/*
 * Single no-argument callback signalling that a file upload has finished.
 */
package com.alnolix.connectplus.listeners;

public interface FileUploadCallback {
    void onFileUploaded();
}
