package com.alnolix.connectplus;

/**
 * Button callback of AlertDialogBuilder; the dialog is already closed when it runs.
 */
public interface DialogClickListener {
    void onClick();
}
