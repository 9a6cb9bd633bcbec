package com.alnolix.connectplus.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short user messages shown as a toast on the context given at construction.
 */
public class Messageclass {
    private final Context context;

    public Messageclass(Context context) {
        this.context = context;
    }

    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
