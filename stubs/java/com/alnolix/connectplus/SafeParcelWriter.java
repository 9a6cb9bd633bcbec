/*
 * Stand-in for the PickImage dialog library: the view helper CameraPermissionDialog
 * calls under this name (R8 merged it into a class of this name). y(view, visible) shows or hides a
 * view.
 */
package com.alnolix.connectplus;

import android.view.View;

public final class SafeParcelWriter {

    private SafeParcelWriter() {
    }

    public static void y(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
