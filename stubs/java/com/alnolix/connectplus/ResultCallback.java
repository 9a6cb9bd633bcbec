/*
 * Stand-in for the PickImage dialog library: hands IntentParseTask's result back to the
 * dialog that started it. (R8 made this a lambda class with an index; the index is not needed.)
 */
package com.alnolix.connectplus;

public class ResultCallback implements IntentParseTask.Callback {

    private final BaseDialogFragment dialog;

    public ResultCallback(BaseDialogFragment dialog, int index) {
        this.dialog = dialog;
    }

    @Override
    public void onParsed(PickResult result) {
        dialog.deliverResult(result);
    }
}
