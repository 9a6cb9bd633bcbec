/*
 * Stand-in for the ImagePicker (Dhaval2404-style) library's entry point: starts an ImagePickerConfig
 * whose result comes back to the given fragment's onActivityResult.
 */
package com.alnolix.connectplus;

import androidx.fragment.app.Fragment;

public final class ImagePickerFactory {

    private ImagePickerFactory() {
    }

    public static ImagePickerConfig forFragment(Fragment fragment) {
        return new ImagePickerConfig(fragment);
    }
}
