/*
 * Stand-in for the PickImage dialog library's dialog body (CameraPermissionDialog extends it): a
 * small dialog with the setup's title, a camera button (the setup's button text), a gallery button
 * when the setup offers the gallery, and Cancel. The camera is opened with
 * MediaStore.ACTION_IMAGE_CAPTURE into a file shared through the app's FileProvider
 * ("<package>.provider"), the gallery with Intent.ACTION_GET_CONTENT, both under request code 99;
 * CameraPermissionDialog handles the result and the permission answer. The picked image goes to
 * pickListener, else the host activity if it is an ImagePickListener.
 */
package com.alnolix.connectplus;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

/**
 * Builds its view in code: a title, a progress bar that starts hidden, and a row of buttons, with
 * contentView, progressView and actionView holding those three for subclasses. The setup comes
 * from the "SETUP_TAG" argument or a default PickSetup. The launched flag and the expected camera
 * file path are saved and restored with the instance state, so a result that arrives after
 * recreation still finds the photo path. Launching sets launched and clears it again if starting
 * fails. deliverResult clears launched and dismisses the dialog before it calls the listener; a
 * null result only shows a toast and dismisses. Both the Cancel button and a dialog cancellation
 * tell cancelListener.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final int REQUEST_CODE = 99;

    public ImagePickListener pickListener;
    public OnPickCancelListener cancelListener;

    protected PickSetup setup;
    protected Context hostContext;
    protected View contentView;
    protected View progressView;
    protected View actionView;

    private boolean launched;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Object config = args != null ? args.getSerializable("SETUP_TAG") : null;
        setup = config instanceof PickSetup ? (PickSetup) config : new PickSetup();
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean("launched");
            setup.cameraOutputPath = savedInstanceState.getString("camera_output");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("launched", launched);
        outState.putString("camera_output", setup.cameraOutputPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(setup.resolveTitle());
        title.setTextSize(18);
        title.setPadding(0, 0, 0, pad);
        contentView = title;
        root.addView(title);

        ProgressBar progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        progressView = progress;
        root.addView(progress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        actionView = actions;
        if (setup.offersCamera()) {
            actions.addView(button(context, setup.resolveButtonText(), v -> onCameraClick()));
        }
        if (setup.offersGallery()) {
            actions.addView(button(context, "Gallery", v -> startGallery()));
        }
        actions.addView(button(context, "Cancel", v -> {
            dismissAllowingStateLoss();
            notifyCancel();
        }));
        root.addView(actions);
        return root;
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel();
    }

    private void notifyCancel() {
        if (cancelListener != null) {
            cancelListener.onCancelClick();
        }
    }

    /** Opens the camera, asking for the camera permission first if needed. */
    private void onCameraClick() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        } else {
            startCamera();
        }
    }

    /** True once the camera or gallery has been opened. */
    protected boolean isLaunched() {
        return launched;
    }

    protected void startCamera() {
        Context context = requireContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalArgumentException("Cannot create " + dir);
            }
            Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setup.cameraOutputPath = photo.getAbsolutePath();
            launched = true;
            startActivityForResult(intent, REQUEST_CODE);
        } catch (IllegalArgumentException | android.content.ActivityNotFoundException e) {
            launched = false;
            Toast.makeText(context, "Camera unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    protected void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        setup.cameraOutputPath = null;
        launched = true;
        try {
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException e) {
            launched = false;
            Toast.makeText(requireContext(), "Gallery unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /** Hands the parsed image to the listener and closes the dialog. */
    void deliverResult(PickResult result) {
        launched = false;
        if (result == null) {
            if (hostContext != null) {
                Toast.makeText(hostContext, "No image was picked", Toast.LENGTH_SHORT).show();
            }
            dismissAllowingStateLoss();
            return;
        }
        ImagePickListener listener = pickListener;
        if (listener == null && getActivity() instanceof ImagePickListener) {
            listener = (ImagePickListener) getActivity();
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onPickResult(result);
        }
    }
}
