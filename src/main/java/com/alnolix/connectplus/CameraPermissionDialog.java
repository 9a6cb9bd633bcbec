/*
 * Dialog fragment that drives an image pick. When every requested permission is granted, its
 * permission callback opens the camera or the gallery. When an activity result comes back OK, it
 * hands the result to an IntentParseTask and shows only the progress view. Only request code 99 is
 * acted on in either callback, and any denial or non-OK result dismisses the dialog. The PickSetup
 * given to newInstance travels in the fragment arguments under SETUP_TAG.
 */
package com.alnolix.connectplus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class CameraPermissionDialog extends BaseDialogFragment {

    /**
     * Return a new instance of this dialog
     *
     * @param config the configuration
     * @return the dialog
     */
    public static CameraPermissionDialog newInstance(final PickSetup config
    ) {
        CameraPermissionDialog cropFragment = new CameraPermissionDialog();
        Bundle args = new Bundle();
        // Fragment arguments survive re-creation of the fragment, so the config can still be read
        // after a configuration change.
        args.putSerializable("SETUP_TAG", config);
        cropFragment.setArguments(args);
        cropFragment.pickListener = null;
        return cropFragment;
    }

    public final void showFromActivity(final @NonNull FragmentActivity activity) {
        // Both show methods use the tag "ho2", so a lookup by that tag finds the dialog whichever
        // method showed it.
        super.show(activity.getSupportFragmentManager(), "ho2");
    }

    public final void showFromManager(final FragmentManager manager) {
        super.show(manager, "ho2");
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d("onActivityResult",
              "requestCode => " + requestCode + "; " + "Result Code => " + resultCode);

        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                // Until the task reports back, the progress view is the only one of the three left
                // visible.
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.GONE);

                final IntentParseTask intentParseTask =
                        new IntentParseTask(hostContext, setup);
                intentParseTask.callback = new ResultCallback(this);
                intentParseTask.execute(intent);
            } else {
                // A cancelled or failed pick closes the dialog; dismissAllowingStateLoss avoids
                // the exception plain dismiss throws once state has been saved.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            final int requestCode, @NonNull String[] permissions, int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 99) {
            boolean allGranted = true;
            // An empty grantResults leaves allGranted true.
            for (Integer value : grantResults) {
                allGranted = allGranted && (value == PackageManager.PERMISSION_GRANTED);
            }

            if (allGranted) {
                if (!isLaunched()) {
                    int cameraPermissionIndex = -1;
                    // CAMERA anywhere in the list picks the camera: [CAMERA,
                    // READ_EXTERNAL_STORAGE] starts the camera, and a list without CAMERA starts
                    // the gallery.
                    for (int index = 0; index < permissions.length; index++) {
                        if (permissions[index].equals(Manifest.permission.CAMERA)) {
                            cameraPermissionIndex = index;
                            break;
                        }
                    }

                    if (cameraPermissionIndex == -1) {
                        startGallery();
                    } else {
                        startCamera();
                    }
                }
            } else {
                dismissAllowingStateLoss();
                // The flag is stored only when more than one result came back; commit writes it
                // synchronously.
                if (grantResults.length > 1) {
                    FragmentActivity activity   = getActivity();
                    PreferenceStore imagerPrefs = new PreferenceStore(activity);
                    imagerPrefs.preferences.edit().putBoolean("ASKED_FOR_PERMISSION", true).commit();
                }
            }
        }
    }
}
