/*
 * Lists approved distributors for the stored employee code, filters them locally from a search
 * box, and lets each row open a courier or UTR dialog that needs a photo. onResume fetches the
 * list into originalDistributorList, and every search builds its result from that list. A capture
 * button sets flagCourier or flagUTR and opens a source chooser. The picker result reaches
 * uploadFile, which turns the image upright, re-encodes and uploads it, and
 * setDataAfterUploadImage stores the returned file name. Submit checks the fields and that name,
 * then posts JSON; a success response shows a dialog that leaves the screen. isDialogOpen keeps
 * only one dialog open at a time.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ApproveDistributorListAdapter;
import com.alnolix.connectplus.ImagePickerConfig;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.model.DistributorListResponse;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.ImageSource;
import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ChosenImage;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.CustomInputFilter;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's row callbacks (OnCourior, OnUTR) and the picker callback
 * (onImagesChosen, onError), so list rows and image pickers both report back into this activity.
 */
public class ApprovedDistributorListActivity extends BaseActivity implements ApproveDistributorListAdapter.OnUTRCouriorDetailsClick, ImagePickerCallback {
    LinearLayoutManager layoutManager;
    /**
     * Full list from the last successful fetch. Search always filters from this list, so a
     * narrowing query never loses rows that a later, wider query needs.
     */
    ArrayList<DistributorTableModel> originalDistributorList;
    Context context;
    ProgressBar progressBarCourier;
    ProgressBar progressBarutr;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relallData;
    /**
     * After a capture button is pressed, exactly one of flagCourier and flagUTR is "yes" and the
     * other is "". Picker and upload callbacks read them to decide which dialog's views and
     * attachment name receive the photo. Both are null until the first capture press, so they must
     * be set before any image result arrives.
     */
    private String flagCourier;
    private String flagUTR;

    TextView txtNoDataFound;
    private RecyclerView recyclerView;
    /**
     * List the adapter is created with. It is kept separate from originalDistributorList and
     * refilled by setDistributorList.
     */
    ArrayList<DistributorTableModel> distributorTableModels;
    ApproveDistributorListAdapter approveDistributorListAdapter;
    Toolbar mToolbar;
    SearchView search_view;
    /**
     * Preview views, progress bars and buttons are reassigned each time a dialog opens, so later
     * callbacks always touch the views of the dialog shown most recently.
     */
    ImageView img_backbtn, imagePreviewcourier;
    ImageView imagePreviewutr;
    private ProgressBar pb_loading;
    private CameraImagePicker cameraImagePicker;
    private ImagePicker imagePicker;
    /**
     * Path of the image being handled. It is the camera output path stored when capture starts,
     * then the file path from a picker result, and uploadFile reads the file at this path.
     */
    private String pickerPath = "";
    /**
     * imageUTRName and imageCourierName hold the server file names of the uploaded photos. Each
     * submit check requires its name to be non-empty, and each dialog resets its own name to null
     * when it opens.
     */
    String imageUTR,imageUTRName,imageCourier,imageCourierName;
    MaterialButton btnSubmitPhotoUtr, btnCapturePhotoUtr, btnSubmitPhotoCourier,
            btnCapturePhotoCourier;
    private MenuItem mSearchItem;
    boolean isSearchExpanded = false;

    /**
     * The lists are created here, so fetch and search code can clear and fill them without null
     * checks, even before onCreate runs.
     */
    public ApprovedDistributorListActivity() {
        distributorTableModels = new ArrayList<>();
        originalDistributorList = new ArrayList<>();
    }


    /**
     * Restores the adapter to the full fetched list. It does nothing until a non-empty fetch has
     * created an adapter.
     */
    private void clearSearch() {
        if (approveDistributorListAdapter != null) {
            approveDistributorListAdapter.setFilteredList(originalDistributorList);
        }
    }

    /**
     * Matches the query as a substring: the distributor name ignoring case, and the mobile number
     * exactly. For example, "ram" keeps a row named "Ram Traders", and "98" keeps any number
     * containing 98. Each model's name and number must be non-null, and an adapter must already
     * exist for the result to show.
     */
    private void filterDistributorList(String query) {
        ArrayList<DistributorTableModel> filteredList = new ArrayList<>();
        for (DistributorTableModel model : originalDistributorList) {
            if (model.getDistributorName().toLowerCase().contains(query.toLowerCase()) ||
                    model.getMobileNumber().contains(query)) {
                filteredList.add(model);
            }
        }
        if (approveDistributorListAdapter != null) {
            approveDistributorListAdapter.setFilteredList(filteredList);
        }
    }

    /**
     * Returns the text after the last dot, so ".../IMG_1.jpeg" gives "jpeg". It returns "" when
     * the path is null or empty, has no dot, or has its last dot at index 0.
     */
    private String getFileExtensionFromPath(String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            int lastIndexOf = filePath.lastIndexOf(".");
            if (lastIndexOf > 0) {
                return filePath.substring(lastIndexOf + 1);
            }
        }
        return "";
    }

    /**
     * Reads the EXIF orientation tag and returns the clockwise rotation in degrees that makes the
     * image upright. The three rotate values give 90, 180 or 270. Normal, any mirrored or
     * transposed value, a missing tag or an unreadable file give 0.
     */
    private int getImageOrientation(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            // A read failure is logged and treated as no rotation.
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Resolves one attribute from the current theme as a color, with 0 (fully transparent) when it
     * can't be resolved. The typed array is recycled before returning, as the framework requires.
     * It is static and package-visible so ToolbarAnimationListener can call it.
     */
    static int getThemeColor(Context context, int attrResId) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrResId});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    /**
     * Shows the uploaded attachment in the preview and ties the submit button's visibility to it.
     * An empty name hides submit and clears the preview; a non-empty name shows submit and loads
     * the image from the server. Either way the progress bar is hidden.
     */
    private void setAttachment(MaterialButton btnSubmitPhotoUtr, ProgressBar imagePreviewprogress, ImageView imagePreview, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            imagePreviewprogress.setVisibility(View.GONE);
            btnSubmitPhotoUtr.setVisibility(View.GONE);
            imagePreview.setImageBitmap(null);
        } else {
            imagePreviewprogress.setVisibility(View.GONE);
            btnSubmitPhotoUtr.setVisibility(View.VISIBLE);
            // Backslashes in the name become slashes, so a\b.jpg loads from HOST followed by
            // API/Distributor_doc/a/b.jpg.
            imageUrl = imageUrl.replace("\\", "/");

            String completeImageUrl = APIConstants.HOST + "API/Distributor_doc/" + imageUrl;
            // Both callbacks return false, which leaves Glide's normal handling in place: the
            // drawable goes into the view on success, and Glide's own failure handling runs on
            // error.
            RequestListener<Drawable> imageLoadListener = new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target target, DataSource dataSource, boolean b) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                    return false;
                }
            };
            RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(this).load(completeImageUrl);
            // Target.SIZE_ORIGINAL for both sides is Glide's original-size marker, so the image is
            // not downscaled to the view before decoding.
            requestBuilder = (RequestBuilder) requestBuilder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            requestBuilder = requestBuilder.listener(imageLoadListener);
            requestBuilder.into(imagePreview);
        }
    }

    /**
     * Reads the courier submit response. When its "success" flag is true, the entry dialog is
     * dismissed, which also clears isDialogOpen through its dismiss listener, and a success dialog
     * opens. On a false or missing flag the dialog stays open with its inputs so the user can
     * retry, and the server message is toasted. A null body or invalid JSON only hides the spinner
     * and shows a toast.
     */
    private void setCourierData(String responseData, Dialog alertDialog) {
        try {
            if (responseData != null) {
                JSONObject jsonResponse = new JSONObject(responseData);
                boolean success = jsonResponse.optBoolean("success", false);
                if (success) {
                    progressBarCourier.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    // The server message, if present, becomes the dialog title; the body text is
                    // fixed.
                    String title = jsonResponse.optString("message", "Courier data uploaded successfully");
                    String message = "Courier data uploaded successfully";
                    showSuccessDialog(title, message);
                } else {
                    progressBarCourier.setVisibility(View.GONE);
                    String errorMessage = jsonResponse.optString("message", "An error occurred");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                progressBarCourier.setVisibility(View.GONE);
                Toast.makeText(context, "No response from the server", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBarCourier.setVisibility(View.GONE);
            Toast.makeText(context, "Error parsing response: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches a new adapter on every call. A null or empty input shows the no-data text and
     * returns early, leaving any earlier adapter in place but hidden. The loading bar is made
     * visible here, and the fetch callback hides it after this returns, so that hide has to come
     * afterwards.
     */
    private void setDistributorList(ArrayList<DistributorTableModel> distributorTableModels) {
        try {
            pb_loading.setVisibility(View.VISIBLE);
            if (distributorTableModels == null || distributorTableModels.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                Toast.makeText(this, "No Data Found!!", Toast.LENGTH_SHORT).show();
                return;
            }

            recyclerView.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);

            // Copied into the activity's own list, so clearing and refilling
            // originalDistributorList on a later fetch doesn't change the list this adapter was
            // built with.
            this.distributorTableModels.clear();
            this.distributorTableModels.addAll(distributorTableModels);
            this.approveDistributorListAdapter = new ApproveDistributorListAdapter(this, this, this.distributorTableModels);
            recyclerView.setAdapter(this.approveDistributorListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as setCourierData, but for the UTR dialog and its progress bar.
     */
    private void setUTRData(String responseData, Dialog alertDialog) {
        try {
            if (responseData != null) {
                JSONObject jsonResponse = new JSONObject(responseData);
                boolean success = jsonResponse.optBoolean("success", false);
                if (success) {
                    progressBarutr.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    String title = jsonResponse.optString("message", "UTR data uploaded successfully");
                    String message = "UTR data uploaded successfully";
                    showSuccessDialog(title, message);
                } else {
                    progressBarutr.setVisibility(View.GONE);
                    String errorMessage = jsonResponse.optString("message", "An error occurred");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                progressBarutr.setVisibility(View.GONE);
                Toast.makeText(context, "No response from the server", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBarutr.setVisibility(View.GONE);
            Toast.makeText(context, "Error parsing response: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Allows only one courier or UTR dialog at a time. It is set when a dialog opens and cleared
     * by the close icon, by each dialog's dismiss listener and by the success dialog's OK button.
     */
    private boolean isDialogOpen = false;

    /**
     * Builds the courier entry dialog for one distributor row, or returns at once if a dialog is
     * already open.
     */
    private void showCourierPhotoDialog(final DistributorTableModel distributorTableModel) {
        if (isDialogOpen) {
            return;
        }
        isDialogOpen = true;
        // Cleared so that a photo uploaded for an earlier dialog can't pass this dialog's photo
        // check.
        imageCourierName = null;

        final Dialog openDialog = new Dialog(this);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setContentView(R.layout.dialog_capture_courier);

        // Kept in a field because picker results and upload callbacks arrive later and update this
        // preview.
        imagePreviewcourier = openDialog.findViewById(R.id.imagePreviewcourier);

        final TextInputEditText courierBy = openDialog.findViewById(R.id.etCourierValue);
        final TextInputEditText tracking_ID = openDialog.findViewById(R.id.etTrackingValue);
        // Filters run in array order, so AllCaps upper-cases typed letters before the custom
        // filter, whose character set is uppercase, sees them.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.AllCaps();
        filters[1] = new CustomInputFilter("QWERTYUIOPASDFGHJKLZXCVBNM1234567890-. ");
        courierBy.setFilters(filters);

        InputFilter.AllCaps allCaps = new InputFilter.AllCaps();
        CustomInputFilter emailFilter = new CustomInputFilter("QWERTYUIOPASDFGHJKLZXCVBNM1234567890-. ");
        // The tracking field gets the same filter array as the courier field, so both pass text
        // through the same two filters.
        tracking_ID.setFilters(filters);

        final TextInputEditText courierDateET = openDialog.findViewById(R.id.et_courier_date);
        // Kept in fields because the capture handler, the chooser's cancel button,
        // onActivityResult and uploadFile show or hide these views later.
        progressBarCourier = openDialog.findViewById(R.id.progressBarCourier);
        btnSubmitPhotoCourier = openDialog.findViewById(R.id.btnSubmitPhotoCourier);
        btnCapturePhotoCourier = openDialog.findViewById(R.id.btnCapturePhotoCourier);
        final ImageView imgClose = openDialog.findViewById(R.id.imgclose);
        openDialog.show();
        // Not cancelable, so back presses and outside taps don't close it; only the close icon or
        // a successful submit dismisses it.
        openDialog.setCancelable(false);

        // A transparent window background leaves only the layout's own drawing visible. The window
        // spans the full width and is as tall as its content.
        if (openDialog.getWindow() != null) {
            openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            openDialog.getWindow().setGravity(Gravity.CENTER);
            openDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        imgClose.setOnClickListener(view -> closeCourierDialog(openDialog, view));
        // Tapping the date field opens a date picker that fills it in.
        courierDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(courierDateET);
            }
        });


        btnCapturePhotoCourier.setOnClickListener(view -> captureCourierPhoto(view));
        // The row's model and the input views are captured here, so submit reads the values
        // present when the button is pressed.
        btnSubmitPhotoCourier.setOnClickListener(view -> submitCourierDetails(courierBy, courierDateET, tracking_ID, distributorTableModel, openDialog, view));
        // Runs on every dismissal, including the one setCourierData makes on success, so the
        // open-dialog guard is released each time.
        openDialog.setOnDismissListener(dialogInterface -> resetCourierDialogState(dialogInterface));
    }

    /**
     * Opens a date picker set to today and writes the choice into dateET as dd-MM-yyyy in the
     * default locale. Calendar months are zero-based, so a selectedMonth of 0 prints as 01.
     * Cancelling clears the field, so the submit check then reports it as missing.
     */
    private void showDatePicker(EditText dateET) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePickerDialogTheme, (DatePicker view, int selectedYear, int selectedMonth, int selectedDay) -> {
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(selectedYear, selectedMonth, selectedDay);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String formattedDate = simpleDateFormat.format(selectedCalendar.getTime());

            // Clears an earlier required-field error once a date is chosen.
            dateET.setError(null);
            dateET.setText(formattedDate);
        }, year, month, day);
        datePickerDialog.setOnCancelListener(dialogInterface -> dateET.setText(""));
        datePickerDialog.show();
    }

    /**
     * Shows an information dialog. Pressing OK releases the dialog guard and leaves this screen
     * through onBackPressed, which also finishes the activity. The builder is shown only after the
     * button is added, so the dialog it shows has that button.
     */
    private void showSuccessDialog(String title, String message) {
        AlertDialog.Builder customDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        customDialog.setTitle(title);
        customDialog.setMessage(message);
        customDialog.create();
        customDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isDialogOpen = false;
                dialogInterface.dismiss();
                ApprovedDistributorListActivity.this.onBackPressed();
            }
        });
        customDialog.setIcon(android.R.drawable.ic_dialog_info);
        customDialog.show();
    }

    /**
     * Builds the UTR entry dialog for one row in the same way as the courier dialog, keeping its
     * own preview, progress bar and buttons in fields for later callbacks.
     */
    private void showUTRPhotoDialog(final DistributorTableModel distributorTableModel) {
        if (isDialogOpen) {
            return;
        }
        isDialogOpen = true;
        // Cleared so that only a photo uploaded for this dialog passes the photo check.
        imageUTRName = null;

        final Dialog openDialog = new Dialog(this);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setContentView(R.layout.dialog_capture_utr);

        imagePreviewutr = openDialog.findViewById(R.id.imagePreviewutr);

        final TextInputEditText depositAmount = openDialog.findViewById(R.id.etDepositValue);
        final TextInputEditText depositDate = openDialog.findViewById(R.id.et_deposit_date);
        final TextInputEditText utrNumber = openDialog.findViewById(R.id.editUTR);
        // Only the UTR number gets filters here: upper-casing, then a custom filter whose set has
        // no dot or space, unlike the courier one. The amount and date fields get no filter.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.AllCaps();
        filters[1] = new CustomInputFilter("QWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        utrNumber.setFilters(filters);

        progressBarutr = openDialog.findViewById(R.id.progressBarutr);
        btnSubmitPhotoUtr = openDialog.findViewById(R.id.btnSubmitPhotoUtr);
        btnCapturePhotoUtr = openDialog.findViewById(R.id.btnCapturePhotoUtr);
        final ImageView imgClose = openDialog.findViewById(R.id.imgclose);
        openDialog.show();
        openDialog.setCancelable(false);

        if (openDialog.getWindow() != null) {
            openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            openDialog.getWindow().setGravity(Gravity.CENTER);
            openDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        imgClose.setOnClickListener(view -> closeUtrDialog(openDialog, view));
        depositDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(depositDate);
            }
        });

        btnCapturePhotoUtr.setOnClickListener(view -> captureUtrPhoto(view));
        btnSubmitPhotoUtr.setOnClickListener(view -> submitUtrDetails(utrNumber, depositDate, depositAmount, distributorTableModel, openDialog, view));
        // Releases the open-dialog guard on every dismissal, including the one after a successful
        // submit.
        openDialog.setOnDismissListener(dialogInterface -> resetUtrDialogState(dialogInterface));
    }

    /**
     * Adapter callback for a row's courier action; the courier dialog opens unless another dialog
     * is already open.
     */
    @Override
    public void OnCourior(DistributorTableModel distributorTableModel) {
        showCourierPhotoDialog(distributorTableModel);
    }

    /**
     * Adapter callback for a row's UTR action; the UTR dialog opens unless another dialog is
     * already open.
     */
    @Override
    public void OnUTR(DistributorTableModel distributorTableModel) {
        showUTRPhotoDialog(distributorTableModel);
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Runs a 250 ms circular reveal on the toolbar. It is centred at half the toolbar height and
     * at x = width, which is the toolbar width minus the overflow allowance and half the icons'
     * width. With a 1080 px toolbar, SIZE_36 of 108 px, SIZE_48 of 144 px and one icon, width is
     * 1080 - 108 - 72 = 900; in right-to-left layout the centre mirrors to 1080 - 900 = 180. When
     * show is true the radius grows from 0 to width; otherwise it shrinks to 0.
     */
    public void animateSearchToolbar(int numberOfMenuIcon, boolean containsOverflow, boolean show) {
        this.mToolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        if (show) {
            int width = this.mToolbar.getWidth() - (containsOverflow ? getResources().getDimensionPixelSize(R.dimen.SIZE_36) : 0)
                    - (getResources().getDimensionPixelSize(R.dimen.SIZE_48) * numberOfMenuIcon / 2);

            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(this.mToolbar, isRtl(getResources()) ? this.mToolbar.getWidth() - width : width, this.mToolbar.getHeight() / 2, 0.0f, width);
            createCircularReveal.setDuration(250);
            createCircularReveal.start();
        } else {
            int width = this.mToolbar.getWidth() - (containsOverflow ? getResources().getDimensionPixelSize(R.dimen.SIZE_36) : 0)
                    - (getResources().getDimensionPixelSize(R.dimen.SIZE_48) * numberOfMenuIcon / 2);
            Animator animator = ViewAnimationUtils.createCircularReveal(this.mToolbar, isRtl(getResources()) ? this.mToolbar.getWidth() - width : width, this.mToolbar.getHeight() / 2, width, 0.0f);
            animator.setDuration(250);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Once the shrink finishes, the background is set to the value getThemeColor
                    // returns for R.color.transparent.
                    mToolbar.setBackgroundColor(getThemeColor(ApprovedDistributorListActivity.this, R.color.transparent));
                }
            });
            animator.start();
        }
    }

    /**
     * True when the current configuration lays out right to left; used to mirror the reveal
     * centre.
     */
    private boolean isRtl(Resources resources) {
        int layoutDirection = resources.getConfiguration().getLayoutDirection();
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }


    /**
     * Fetches approved distributors for the given employee code, or opens
     * NoInternetConnectionActivity without calling when there is no network. A non-empty result
     * replaces originalDistributorList and rebuilds the adapter. An empty or null list shows the
     * no-data text and an error dialog, and the dialog is skipped while the activity is finishing.
     * Every callback path hides pb_loading.
     */
    public void getDistributorList(String EmpCode) {
        if (CheckConnection.isNetworkAvailable(this)) {
            this.pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(this.context).getDistributorListApproved(EmpCode).enqueue(new APICallBack<DistributorListResponse>() {
                @Override
                public void onFailure(String error) {
                    // A transport failure opens the no-connection screen. NEW_TASK lets it start
                    // from the stored context, and CLEAR_TOP closes activities above an existing
                    // instance of that screen.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void success(DistributorListResponse distributorListResponse, Response<DistributorListResponse> response) {
                    if (distributorListResponse.getDistributorTableModels() != null && distributorListResponse.getDistributorTableModels().size() > 0) {
                        originalDistributorList.clear();
                        originalDistributorList.addAll(distributorListResponse.getDistributorTableModels());
                        setDistributorList(originalDistributorList);
                        txtNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // The alert is skipped once the activity is finishing, so no dialog is
                        // opened on a closing window.
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "No data Found", context);
                        }
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String error, int errorCode) {
                    // HTTP 429 (too many requests) gets no toast; any other error code shows the
                    // generic problem message.
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Caches the layout's views and sets up the toolbar and the list. It must run after
     * setContentView, because every lookup reads the inflated layout.
     */
    public void initUI() {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        this.img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
        this.relallData = (RelativeLayout) findViewById(R.id.relallData);
        this.pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        this.pb_loading.setIndeterminate(true);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    /**
     * Accepts a non-empty query made only of ASCII letters and digits, commas, whitespace, #, -
     * and dot, with no two whitespace characters in a row. For example, "Ram Traders-2" passes,
     * "Ram  Traders" with two spaces fails, and "ram@x" fails. An empty string returns false, so
     * an empty submitted query counts as invalid.
     */
    public boolean isAllowed(String search_text) {
        if (!search_text.isEmpty()) {
            Pattern pattern1 = Pattern.compile("[\\p{Alnum},\\s#\\-.]+");
            // Matches only if no position starts two consecutive whitespace characters. The dot
            // also fails on line terminators, so text with a line break is rejected.
            Pattern pattern2 = Pattern.compile("^((?!\\s{2}).)*$");
            Matcher matcher1 = pattern1.matcher(search_text);
            Matcher matcher2 = pattern2.matcher(search_text);
            boolean isMatched1 = matcher1.matches();
            boolean isMatched2 = matcher2.matches();
            if (isMatched1 && isMatched2) {
                return true;
            }
            return false;
        }
        return false;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 2404:
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        // The Uri's encoded path is used as the file path, and its extension
                        // decides whether uploadFile re-encodes the image. flagUTR is checked
                        // first, so it must be non-null here.
                        pickerPath = data.getEncodedPath();
                        if (pickerPath != null && pickerPath.length() > 0) {
                            String fileExtension = getFileExtensionFromPath(pickerPath);
                            if (flagUTR.equals("yes")) {
                                // The preview is set straight from the Uri before the upload
                                // answers.
                                imagePreviewutr.setImageURI(data);
                                imagePreviewutr.setVisibility(View.VISIBLE);
                                uploadFile(pickerPath,"UtrPhoto_", fileExtension, progressBarutr);
                            } else if (flagCourier.equals("yes")) {
                                imagePreviewcourier.setImageURI(data);
                                imagePreviewcourier.setVisibility(View.VISIBLE);
                                uploadFile(pickerPath, "CourierPhoto_", fileExtension, progressBarCourier);
                            }
                        }
                    } else {
                        Log.e("YourActivityName", "Uri is null");
                    }
                } else {
                    Log.e("YourActivityName", "Intent data is null");
                }
                break;
            case 3111:
                // A cancelled or failed pick is ignored here.
                if (resultCode == Activity.RESULT_OK) {
                    if (imagePicker == null) {
                        // A null picker is rebuilt, with this activity as its callback, before the
                        // result is submitted.
                        imagePicker = Utils.prepareImagePickerProject(this, this);
                    }
                    imagePicker.submit(intent);
                }
                break;
            case 4222:
                if (resultCode == Activity.RESULT_OK) {
                    // A picker rebuilt at this point has lost the target file. It is given the
                    // path that pickImageFromCamera stored when capture started, so submit
                    // can find the photo.
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerProjects(this, this);
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(intent);
                }
                break;
            default:
                progressBarutr.setVisibility(View.GONE);
                progressBarCourier.setVisibility(View.GONE);
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Close-icon handler. It releases the dialog guard and dismisses without submitting; the next
     * dialog that opens resets the stored photo name.
     */
    private void closeCourierDialog(Dialog dialog, View view) {
        isDialogOpen = false;
        dialog.dismiss();
    }

    /**
     * Shows the courier spinner and points the flags at the courier dialog before the source
     * chooser opens, so the later picker result and upload update the courier views. The chooser's
     * cancel button or the end of the upload hides the spinner again.
     */
    private void captureCourierPhoto(View view) {
        progressBarCourier.setVisibility(View.VISIBLE);
        flagCourier = "yes";
        flagUTR = "";
        openOptionDlg();
    }

    /**
     * Checks every required field before deciding, so all missing-field errors show together, and
     * then requires an uploaded photo name. Only when all checks pass is the JSON body built and
     * sent, with the date text first converted by Utils.parseDateyy_mm_dd. The keys here differ
     * from those in submitUtrDetails, for example Distributor_Id against DistributorId.
     */
    private void submitCourierDetails(TextInputEditText etCourierBy, TextInputEditText courierDateET, TextInputEditText etTrackingID,
                                      DistributorTableModel distributorTableModel, Dialog openDialog, View view) {
        boolean isValid = true;
        if (StringUtils.isEmptyField(etCourierBy)) {
            etCourierBy.setError("Courier details are required");
            isValid = false;
        } else {
            etCourierBy.setError(null);
        }
        if (StringUtils.isEmptyField(courierDateET)) {
            courierDateET.setError("Courier date is required");
            isValid = false;
        } else {
            courierDateET.setError(null);
        }
        if (StringUtils.isEmptyField(etTrackingID)) {
            etTrackingID.setError("Tracking id is required");
            isValid = false;
        } else {
            etTrackingID.setError(null);
        }
        if (TextUtils.isEmpty(imageCourierName)) {
            Toast.makeText(this, "Please add a photo", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (isValid) {
            JsonObject params = new JsonObject();
            params.addProperty("Distributor_Id", distributorTableModel.getDistributorId());
            params.addProperty("Courier_Date", Utils.parseDateyy_mm_dd(courierDateET.getText().toString().trim()));
            params.addProperty("Courier_By", etCourierBy.getText().toString().trim());
            params.addProperty("tracking_id", etTrackingID.getText().toString().trim());
            params.addProperty("Attachment", imageCourierName);
            // The employee code stored in preferences identifies the submitting user.
            params.addProperty("Usercode", Preferences.get(ApprovedDistributorListActivity.this, Constants.EMP_CODE));

            uploadCourierData(params, openDialog);
        }
    }

    /**
     * Dismiss listener for the courier dialog. Releasing the guard here covers dismissals after a
     * success as well as from the close icon.
     */
    void resetCourierDialogState(DialogInterface dialog) {
        isDialogOpen = false;
    }

    /**
     * Close-icon handler for the UTR dialog. It releases the guard and dismisses without
     * submitting.
     */
    private void closeUtrDialog(Dialog dialog, View view) {
        isDialogOpen = false;
        dialog.dismiss();
    }

    /**
     * Shows the UTR spinner and points the flags at the UTR dialog before the source chooser
     * opens, so the picker result and upload update the UTR views.
     */
    private void captureUtrPhoto(View view) {
        progressBarutr.setVisibility(View.VISIBLE);
        flagUTR = "yes";
        flagCourier = "";
        openOptionDlg();
    }

    /**
     * Follows the same pattern as submitCourierDetails: every field is checked so all errors
     * appear together, then the uploaded photo name is required. The deposit amount is sent as its
     * trimmed text, not parsed as a number.
     */
    private void submitUtrDetails(TextInputEditText utrNumber, TextInputEditText depositDate, TextInputEditText depositAmount, DistributorTableModel distributorTableModel, Dialog openDialog, View view) {
        boolean isValid = true;
        if (StringUtils.isEmptyField(utrNumber)) {
            utrNumber.setError("UTR number is required");
            isValid = false;
        } else {
            utrNumber.setError(null);
        }
        if (StringUtils.isEmptyField(depositDate)) {
            depositDate.setError("Deposit date is required");
            isValid = false;
        } else {
            depositDate.setError(null);
        }
        if (StringUtils.isEmptyField(depositAmount)) {
            depositAmount.setError("Deposit amount is required");
            isValid = false;
        } else {
            depositAmount.setError(null);
        }
        if (TextUtils.isEmpty(imageUTRName)) {
            Toast.makeText(this, "Please add UTR photo", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (isValid) {
            JsonObject params = new JsonObject();
            params.addProperty("DistributorId", distributorTableModel.getDistributorId());
            params.addProperty("DepositDate", Utils.parseDateyy_mm_dd(depositDate.getText().toString().trim()));
            params.addProperty("DepositeAmt", depositAmount.getText().toString().trim());
            params.addProperty("UTRNumber", utrNumber.getText().toString().trim());
            params.addProperty("Attachment", imageUTRName);
            params.addProperty("AddedBy", Preferences.get(ApprovedDistributorListActivity.this, Constants.EMP_CODE));
            uploadUTRData(params, openDialog);
        }
    }

    /**
     * Dismiss listener for the UTR dialog; releases the guard on every dismissal.
     */
    void resetUtrDialogState(DialogInterface dialog) {
        isDialogOpen = false;
    }

    /**
     * Returns a new bitmap rotated clockwise by the given degrees, with filtering. A 90 or 270
     * turn swaps the dimensions, so a 4000 x 3000 image becomes 3000 x 4000. A null bitmap throws
     * here, and uploadFile catches it.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributors_onborded_list);
        this.context = this;
        initUI();
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String uriString = data.toString();
        }
        this.img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApprovedDistributorListActivity.this.onBackPressed();
            }
        });
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches the list and stops the swipe spinner at once; pb_loading shows
                // progress for the request instead.
                getDistributorList(Preferences.get(context, Constants.EMP_CODE));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchItem = menu.findItem(R.id.m_search);
        search_view = (SearchView) mSearchItem.getActionView();
        search_view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        search_view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search_view.setQueryHint("Search Distributor");
        search_view.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_CLASS_TEXT);

        MenuItem.OnActionExpandListener menuItemActionListener = new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                isSearchExpanded = false;
                if (mSearchItem.isActionViewExpanded()) {
                    animateSearchToolbar(1, true, true);
                    relallData.setVisibility(View.VISIBLE);
                    clearSearch();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                isSearchExpanded = true;
                animateSearchToolbar(1, true, true);
                relallData.setVisibility(View.VISIBLE);
                return true;
            }
        };
        mSearchItem.setOnActionExpandListener(menuItemActionListener);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    if (isAllowed(newText)) {
                        filterDistributorList(newText);
                        txtNoDataFound.setVisibility(View.GONE);
                    } else {
                        search_view.setQuery("", false);
                        search_view.clearFocus();
                        Toast.makeText(context, "Invalid Search", Toast.LENGTH_SHORT).show();
                    }
                } else if (newText.length() == 0) {
                    clearSearch();
                }
                if (newText.length() > 20) {
                    Toast.makeText(context, "Cannot be more than 20", Toast.LENGTH_SHORT).show();
                    search_view.setQuery(newText.substring(0, 20), false);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (isAllowed(query)) {
                    filterDistributorList(query);
                    search_view.clearFocus();
                } else {
                    search_view.setQuery("", false);
                    search_view.clearFocus();
                    Toast.makeText(context, "Invalid Search", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        boolean hasCameraPermission = Permissions.checkCameraStoragePermission(this);
        if (hasCameraPermission) {
            try {
                pickerPath = images.get(0).originalPath;
                Log.d("ImageURLLLLP:::", pickerPath);
                if (pickerPath != null && pickerPath.length() > 0) {
                    // The extension is fixed to jpg, so uploadFile always decodes picker results
                    // and turns them upright.
                    String fileExtension = "jpg";
                    if (flagUTR.equals("yes")) {
                        uploadFile(pickerPath, "UtrPhoto_", fileExtension, progressBarutr);
                    } else if (flagCourier.equals("yes")) {
                        uploadFile(pickerPath, "CourierPhoto_", fileExtension, progressBarCourier);
                    }
                } else {
                    Log.e("ImageRenameError", "Failed to rename the image file.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (flagUTR.equals("yes")) {
                    setAttachment(btnSubmitPhotoUtr, progressBarutr, imagePreviewutr, imageUTRName);
                    progressBarutr.setVisibility(View.GONE);
                } else if (flagCourier.equals("yes")) {
                    setAttachment(btnSubmitPhotoCourier, progressBarCourier, imagePreviewcourier, imageCourierName);
                    progressBarCourier.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getDistributorList(Preferences.get(context, Constants.EMP_CODE));
    }

    /**
     * Shows the camera, gallery and cancel chooser. For the manufacturers listed below, and one
     * model from one more maker, the camera goes through ImagePickerConfig, limited to 1024 x 1024
     * with compress(1024). Every other device uses pickImageFromCamera. Gallery uses
     * pickImageFromGallery.
     */
    public void openOptionDlg() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_image_projects);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white_project_image_dialog);
        View lytCameraPick = dialog.findViewById(R.id.lytCameraPick);
        View lytGalleryPick = dialog.findViewById(R.id.lytGalleryPick);
        View cancel = dialog.findViewById(R.id.cancel);
        lytCameraPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                String model = Build.MODEL.toLowerCase();
                boolean isSamsung = manufacturer.equalsIgnoreCase("samsung");
                boolean isVivo = manufacturer.equalsIgnoreCase("vivo");
                boolean isOppo = manufacturer.equalsIgnoreCase("oppo");
                boolean isOnePlus = manufacturer.equalsIgnoreCase("oneplus");
                boolean isRealme = manufacturer.equalsIgnoreCase("realme");
                boolean isXiaomiM1901F7 = manufacturer.equalsIgnoreCase("xiaomi") && model.contains("m1901f7");
                if (isSamsung || isVivo || isOppo || isOnePlus || isRealme || isXiaomiM1901F7) {
                    ImagePickerConfig config = new ImagePickerConfig(ApprovedDistributorListActivity.this);
                    config.maxWidth = 1024;
                    config.maxHeight = 1024;
                    config.compress(1024);
                    config.imageSource = ImageSource.CAMERA;
                    config.start();
                } else {
                    pickImageFromCamera();
                }
            }
        });

        lytGalleryPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });
        // Cancel hides the spinner the capture button showed: the courier one if flagCourier is
        // "yes", otherwise the UTR one.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if ("yes".equals(flagCourier)) {
                    progressBarCourier.setVisibility(View.GONE);
                } else {
                    progressBarutr.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts camera capture only with camera and storage permission. The output path is kept in
     * pickerPath so that a picker rebuilt in onActivityResult can find the photo.
     */
    private void pickImageFromCamera() {
        boolean hasPermission = Permissions.checkCameraStoragePermission(this);
        if (hasPermission) {
            cameraImagePicker = Utils.prepareCameraImagePicker(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * Starts the gallery picker only with camera and storage permission; the choice comes back
     * through onActivityResult.
     */
    private void pickImageFromGallery() {
        boolean hasPermission = Permissions.checkCameraStoragePermission(this);
        if (hasPermission) {
            imagePicker = Utils.prepareImagePicker(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * Stores the server file name for whichever dialog the flags select, which is what that
     * dialog's submit check needs, and shows its preview and submit button. A null response, which
     * both upload failure callbacks pass, shows a size-exceeded alert instead.
     */
    public void setDataAfterUploadImage(FileUploadResponse responseDTO) {
        if (responseDTO != null) {
            String fileName = responseDTO.getFileName();
            if (flagUTR.equals("yes")) {
                imageUTRName = fileName;
                Toast.makeText(ApprovedDistributorListActivity.this, "UTR Photo Uploaded Successfully", Toast.LENGTH_SHORT).show();
                btnSubmitPhotoUtr.setVisibility(View.VISIBLE);
                imagePreviewutr.setVisibility(View.VISIBLE);
                setAttachment(btnSubmitPhotoUtr, progressBarutr, imagePreviewutr, imageUTRName);
                progressBarutr.setVisibility(View.GONE);
            } else if (flagCourier.equals("yes")) {
                imageCourierName = fileName;
                Toast.makeText(ApprovedDistributorListActivity.this, "Courier Photo Uploaded Successfully", Toast.LENGTH_SHORT).show();
                btnSubmitPhotoCourier.setVisibility(View.VISIBLE);
                imagePreviewcourier.setVisibility(View.VISIBLE);
                setAttachment(btnSubmitPhotoCourier, progressBarCourier, imagePreviewcourier, imageCourierName);
                progressBarCourier.setVisibility(View.GONE);
            }
        } else {
            Utils.showAlertDialog("Error", "Size Exceeded, Please click another photo", context);
        }
    }

    /**
     * Posts the courier JSON with the session token and passes a non-empty body to setCourierData.
     * Network and error handling match getDistributorList, with pb_loading as the spinner.
     */
    public void uploadCourierData(JsonObject requestParams, Dialog alertDialog) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(context).uploadCourierData(requestParams).enqueue(new APICallBack<String>() {
                @Override
                public void onFailure(String error) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void success(String responseData, Response<String> response) {
                    if (!TextUtils.isEmpty(responseData)) {
                        setCourierData(responseData,alertDialog);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String error, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Uploads one image as a multipart part. The part's field name is the filetype prefix, and its
     * file name is that prefix plus a yyyyMMdd_HHmmss timestamp and the extension: prefix
     * UtrPhoto_ with jpg gives UtrPhoto_, 8 digits, an underscore, 6 digits and .jpg. If no file
     * exists at pickerPath, only a toast is shown.
     */
    public void uploadFile(String pickerPath, String filetype,String fileExtension, ProgressBar progressBar) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The progress bar is shown only while the activity is still running.
            if (!((Activity) context).isFinishing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            File originalFile = new File(pickerPath);
            if (originalFile.exists()) {
                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String newFileName = filetype + timeStamp + "." + fileExtension;

                    // JPEG and PNG inputs are decoded, turned upright by their EXIF angle, and
                    // written back over the same file as JPEG at quality 90. The orientation is
                    // read as an argument before the output stream opens and truncates the file.
                    // The rewritten file carries no EXIF orientation tag, so the angle isn't
                    // applied a second time. If decoding fails, rotateBitmap gets null and the
                    // exception goes to the catch below.
                    if (fileExtension.equalsIgnoreCase("jpg") ||
                            fileExtension.equalsIgnoreCase("jpeg") ||
                            fileExtension.equalsIgnoreCase("png")) {

                        Bitmap originalBitmap = BitmapFactory.decodeFile(originalFile.getPath());

                        Bitmap rotatedBitmap = rotateBitmap(
                                originalBitmap,
                                getImageOrientation(pickerPath)
                        );

                        FileOutputStream fos = new FileOutputStream(originalFile);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();

                        long newSize = originalFile.length();
                        Log.d("ImageSize", "Compressed Size: " + newSize + " bytes");
                    }
                    Log.d("extension", newFileName);
                    // The whole file, rewritten or not, becomes the body of the single form part.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                            originalFile);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData(filetype, newFileName, requestBody);

                    APIService.getInstance()
                            .initToken(context)
                            .uploadFile(filePart)
                            .enqueue(new APICallBack<FileUploadResponse>() {
                                @Override
                                public void closeProgressDialog() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void success(FileUploadResponse responseDTO, Response<FileUploadResponse> response) {
                                    // A parsed body is passed on so the attachment name is stored
                                    // and the dialog's preview and button are updated.
                                    if (responseDTO != null) {
                                        setDataAfterUploadImage(responseDTO);
                                    } else {
                                        Utils.showAlertDialog("Error", "Something went wrong", context);
                                    }
                                    closeProgressDialog();
                                }

                                @Override
                                public void failure(String errorMsg, int statusCode) {
                                    // Both failure paths pass null to setDataAfterUploadImage,
                                    // which shows its size-exceeded alert; status 429 skips the
                                    // extra toast.
                                    setDataAfterUploadImage(null);
                                    if (statusCode != 429) {
                                        Toast.makeText(context,
                                                errorMsg + " " + statusCode,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    closeProgressDialog();
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    setDataAfterUploadImage(null);
                                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    closeProgressDialog();
                                }

                                @Override
                                public void sessionTimeout() {
                                    closeProgressDialog();
                                    Utils.showAlertDialog("Session Timeout",
                                            "Your session has expired, please login again.",
                                            context);
                                }
                            });

                } catch (Exception e) {
                    // Any exception from decoding, rewriting or building the request ends with a
                    // toast and the progress bar hidden, and nothing is sent.
                    e.printStackTrace();
                    Toast.makeText(context, "Error uploading file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Same flow as uploadCourierData, but for the UTR payload, with setUTRData reading the
     * response body.
     */
    public void uploadUTRData(JsonObject requestParams, Dialog alertDialog) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(context).uploadUTRData(requestParams).enqueue(new APICallBack<String>() {
                @Override
                public void onFailure(String error) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void success(String responseData, Response<String> response) {
                    if (!TextUtils.isEmpty(responseData)) {
                        setUTRData(responseData,alertDialog);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String error, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
