/*
 * Thin static entry point that delegates to EditTextUtils.setDialogLayout and returns the same
 * window attributes.
 */
package com.alnolix.connectplus;

import android.app.Dialog;
import android.view.WindowManager;

/**
 * Window setup of the document option dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static WindowManager.LayoutParams setDialogLayout(Dialog dialog, int layoutRes, int width, int height) {
        return EditTextUtils.setDialogLayout(dialog, layoutRes, width, height);
    }
}
