/*
 * Stand-in for the PickImage dialog library: hands IntentParseTask's result back to the
 * dialog that started it.
 */
package com.alnolix.connectplus;

public class ResultCallback implements IntentParseTask.Callback {

    private final BaseDialogFragment dialog;

    public ResultCallback(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onParsed(PickResult result) {
        dialog.deliverResult(result);
    }
}
