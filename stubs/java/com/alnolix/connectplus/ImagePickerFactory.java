/*
 * Stand-in for the ImagePicker (Dhaval2404-style) library's entry point: starts an ImagePickerConfig
 * whose result comes back to the given fragment's onActivityResult. The app reaches it under three
 * names (create, with, forFragment); all do the same.
 */
package com.alnolix.connectplus;

import androidx.fragment.app.Fragment;

public final class ImagePickerFactory {

    private ImagePickerFactory() {
    }

    public static ImagePickerConfig create(Fragment fragment) {
        return new ImagePickerConfig(fragment);
    }

    public static ImagePickerConfig with(Fragment fragment) {
        return create(fragment);
    }

    public static ImagePickerConfig forFragment(Fragment fragment) {
        return create(fragment);
    }
}
