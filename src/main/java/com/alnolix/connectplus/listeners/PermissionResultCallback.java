/*
 * Single callback that reports, as a boolean, whether a requested permission was granted.
 */
package com.alnolix.connectplus.listeners;

public interface PermissionResultCallback {
    void onPermissionResult(boolean isGranted);
}
