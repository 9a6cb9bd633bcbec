/*
 * Stand-in for the MultiPicker library: the Activity or Fragment a picker starts its
 * intents from, so the result comes back to that screen's onActivityResult.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

final class PickerHost {

    private final Activity activity;
    private final Fragment fragment;

    PickerHost(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    PickerHost(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    void startForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
