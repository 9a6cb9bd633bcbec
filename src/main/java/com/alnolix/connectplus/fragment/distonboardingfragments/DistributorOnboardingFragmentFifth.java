/*
 * Collects one onboarding step's documents: shop, counter, distributor, bank, licence, Aadhaar,
 * GST and PAN images or PDFs, plus the Aadhaar and PAN numbers and a proposed credit limit. It
 * uploads each document and hands the merged data to a preview step. A slot click sets one of the
 * mFlag* fields to "yes" and opens a camera, gallery or PDF chooser. The chosen file returns
 * through onActivityResult, onImagesChosen or onFilesChosen into uploadFile.
 * setDataAfterUploadImage stores the server's file name in the flagged slot's mUpload*Link field,
 * and setAttachments redraws every tile from those links. Earlier steps' data arrives as a JSON
 * string under the "paramsReq" argument; onPause, onStop, the back button and the preview
 * confirmation merge it with this screen's values and save it under the "dist_data" and
 * "firstdistdata" preferences, which setDataIfAlreadyInPreferences reads back on the next
 * creation.
 */
package com.alnolix.connectplus.fragment.distonboardingfragments;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.an.ansearchablespinner.SearchableSpinner;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.ImagePickerFactory;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.ImagePickerConfig;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.CreditLimitResponse;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.ImageSource;
import com.alnolix.connectplus.FileObject;
import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ChosenImage;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.utils.VerhoeffAlgorithm;
import com.alnolix.connectplus.FilePickerCallback;
import com.alnolix.connectplus.FileProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The host activity must be a DistributorOnboardingMainActivity, because onCreateView casts to it
 * to register the permission callback. The fragment itself is the callback for the image pickers,
 * the file processor and every click listener it installs, so all these results arrive in its own
 * methods.
 */
public class DistributorOnboardingFragmentFifth extends Fragment implements FilePickerCallback, ImagePickerCallback, View.OnClickListener {

    Context context;
    Dialog dialog;
    Messageclass msclass;
    ProgressDialog pDialog;
    View view;
    /**
     * Arguments bundle, kept so each snapshot builder can re-read "paramsReq". It is null when the
     * fragment was created without arguments; every snapshot builder dereferences it, so arguments
     * must be set before the fragment pauses.
     */
    Bundle getImageDataFromBundle;
    private Button btn_distributor_approval;
    RelativeLayout btn_back, rlImagePestOther;
    private ImageView img_bank_statement, img_pan, img_license, img_shop_photo, img_shop_counter, img_aadhar_front_photo,
            img_aadhar_back_photo, img_gst, img_distributor_photo, img_pest, img_other_license;
    private RelativeLayout rlt_bank_statement, rlt_license, rlt_shop_photo, rlt_shop_counter, rlt_gst_photo, rlt_aadhar_front_photo,
            rlt_aadhar_back_photo, rlt_distributor_photo, rlt_bank_statement_retake, rlt_license_retake, rlt_shop_photo_retake, rlt_shop_counter_retake,
            rlt_pest_photo, rlt_other_license,
            rlt_aadhar_front_retake, rlDocumentPANGST, rlt_pest_retake, rlt_other_license_retake, rlt_aadhar_back_retake, rlt_gst_retake, rlt_distributor_photo_retake, rlt_pan, rlt_pan_retake;
    TextView txtpest, txtother, txt_bank_statement_retake, txt_license_retake, txt_shop_photo_retake, txt_shop_counter_retake,
            txt_aadhar_front_retake, txt_aadhar_back_retake, txt_gst_retake, txtGST, txt_distributor_photo_retake, txt_pest_retake, txt_other_license_retake, txt_pan_retake;
    TextInputEditText et_license_number, etAadharNumber, et_pan_number, etGstNumber, etPesticideNumber, et_otherlicense_number;
    /**
     * paramsReq is the JSON object built by the earlier steps. The other three strings are not
     * read here; they are copied unchanged into the preview fragment's arguments.
     */
    String paramsReq, paramsReqProducts, paramsReqBiologicals, jsonArrayDirect;
    TextInputLayout tiPest, tiother, tigst;
    private ImagePicker imagePicker;
    SearchableSpinner spnCreditValue;
    private CameraImagePicker cameraImagePicker;
    /**
     * pickerPath holds the last captured or picked file path and is kept in saved state so the
     * camera result branch can rebuild its picker. Each mFlag* field is either "yes" or "". Every
     * chooser-opening branch of onClick sets exactly one of them to "yes", and that flag alone
     * decides the upload type and which link field the returned file name fills.
     */
    private String pickerPath = "", mFlagPan = "", mFlagBank = "", mFlagDistributor = "", mFlagGST = "", mFlagAadharFront = "", mFlagAadharBack = "", mFlaglicence = "", mFlagShop = "", mFlagCounter = "", mFlaglicencePest = "", mFlaglicenceOther = "";
    /**
     * Each link is the file name the server returned for one document slot, or "" until that slot
     * is uploaded. validate, loadAttachment and the txt_*_retake handlers all treat "" as "nothing
     * uploaded yet".
     */
    String mUploadBankLink = "", mUploadDistributorLink = "", mUploadLicenseLink = "", mUploadShopLink = "", mUploadCounterLink = "", mUploadGSTLink = "", mUploadAadharFrontLink = "",
            mUploadAadharBackLink = "", mUploadPANLink = "", mUploadPestLink = "", mUploadOtherLink = "";
    String userCode = "";
    /**
     * Proposed limit text read back from the saved "dist_data" JSON; setCreditLimitsData selects
     * the spinner item whose getCredit_limit equals it.
     */
    String creditLimit = "";
    public static final int PICK_PDF_FILE = 2;
    /**
     * Spinner items. Index 0 is always a placeholder built locally in setCreditLimitsData, and
     * validate rejects a selection at that position.
     */
    ArrayList<CreditLimitResponse.CreditModel> creditModels = new ArrayList<>();

    /**
     * The permission set that checkPermissions tests and requestPermissions asks for.
     */
    public static final String[] permissions = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code passed to the framework permission request; permission results are not
     * delivered to onActivityResult, so its switch does not need this value.
     */
    public static final int REQUESTED_PERMISSIONS = 3;
    /**
     * Collects every entry of permissions that is not granted and returns true only when that list
     * is empty; a single missing grant, for example CAMERA, makes it return false.
     */
    private boolean checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks only for the entries not yet granted, under REQUESTED_PERMISSIONS; when all three are
     * granted no request is made. This no-argument method differs from the two-argument framework
     * requestPermissions it calls on the next lines.
     */
    public void requestPermissions() {
        List<String> requestList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }
        if (!requestList.isEmpty()) {
            requestPermissions(requestList.toArray(new String[requestList.size()]), REQUESTED_PERMISSIONS);
        }
    }
    /**
     * Shows a full-width, bottom-anchored chooser with camera and gallery actions for image-only
     * slots. It does not touch the mFlag* fields, so the caller must set the target slot's flag
     * before calling it, as every onClick branch does.
     */
    public void openOptionDlg() {
        Dialog finalDialogView = new Dialog(context);
        finalDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialogView.setCancelable(true);
        EditTextUtils.setDialogLayout(finalDialogView,
                R.layout.dialog_open_document_option_images,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;
        finalDialogView.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txt_doc_type = finalDialogView.findViewById(R.id.txt_doc_type);
        finalDialogView.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialogView.dismiss();
                String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
                String device = android.os.Build.MODEL.toLowerCase();
                // The listed manufacturers, plus the one Xiaomi model matched by its model string,
                // use ImagePickerFactory with compress(4096). Every other device uses
                // CameraImagePicker, whose result comes back under request code 4222. Adding a
                // device here moves it from the 4222 path to the launcher path.
                if (manufacturer.equalsIgnoreCase("samsung") || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo") ||
                        manufacturer.equalsIgnoreCase("oneplus") || manufacturer.equalsIgnoreCase("realme") || (manufacturer.equalsIgnoreCase("xiaomi") && device.contains("m1901f7"))) {
                    ImagePickerConfig config = ImagePickerFactory.forFragment(DistributorOnboardingFragmentFifth.this);
                    config.compress(4096);
                    config.imageSource = ImageSource.CAMERA;
                    config.start();
                }else {
                    // CameraImagePicker route; its result comes back under request code 4222 in
                    // onActivityResult.
                    pickImageFromCamera();
                }

            }
        });
        finalDialogView.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialogView.dismiss();
                pickImageFromGallery();
            }
        });

        finalDialogView.show();

    }
    /**
     * Launches the camera only when Permissions.checkCameraStoragePermission returns true.
     * pickerPath keeps the output path returned by pickImage, so the 4222 branch of
     * onActivityResult can point a rebuilt picker at the same file if the fragment was recreated
     * while the camera was open.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * Gallery route, gated by the same permission check. The picker is prepared with this fragment
     * as host and callback, and its result arrives under request code 3111 in onActivityResult.
     */
    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePickerFrag(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * Registered with the host activity in onCreateView. When the host reports a grant, the image
     * chooser is reopened for whichever slot flag is currently set; otherwise the permission check
     * is run again. It always opens openOptionDlg, so the folder (PDF) action of openOptionDlgBank
     * is not offered from this path.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isGranted) {
            if (isGranted) {
                openOptionDlg();
            } else {
                Permissions.checkCameraStoragePermission(context);
            }
        }

    };

    /**
     * Same chooser as openOptionDlg with an extra folder action that opens the system PDF picker.
     * In onClick only the bank-statement branches call it, so the bank statement is the one slot
     * the UI lets the user fill with a PDF.
     */
    public  void openOptionDlgBank() {
        Dialog finalDialogView = new Dialog(context);
        finalDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialogView.setCancelable(true);
        EditTextUtils.setDialogLayout(finalDialogView,
                R.layout.dialog_open_document_option_pdf_only,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;
        finalDialogView.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txt_doc_type = finalDialogView.findViewById(R.id.txt_doc_type);
        finalDialogView.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialogView.dismiss();
                String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
                String device = android.os.Build.MODEL.toLowerCase();
                if (manufacturer.equalsIgnoreCase("samsung") || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo") ||
                        manufacturer.equalsIgnoreCase("oneplus") || manufacturer.equalsIgnoreCase("realme") || (manufacturer.equalsIgnoreCase("xiaomi") && device.contains("m1901f7"))) {
                    ImagePickerConfig config = ImagePickerFactory.forFragment(DistributorOnboardingFragmentFifth.this);
                    config.compress(4096);
                    config.imageSource = ImageSource.CAMERA;
                    config.start();
                }else {
                    pickImageFromCamera();
                }

            }
        });
        finalDialogView.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialogView.dismiss();
                pickImageFromGallery();
            }
        });

        // Folder action: pickFilesSingle, then openFile, whose result returns under PICK_PDF_FILE.
        finalDialogView.findViewById(R.id.img_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialogView.dismiss();
                pickFilesSingle();
            }
        });

        finalDialogView.show();
    }

    /**
     * Gated by the same camera/storage check as the image routes, so a denied check opens nothing.
     */
    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that can be opened as a
     * stream. The PICK_PDF_FILE branch of onActivityResult takes a persistable read grant on it
     * before handing it to FileProcessor.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf"); // Set MIME type for only PDF files
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getArguments();

    }

    /**
     * Returns a fragment with no arguments set. The caller must then call setArguments with
     * "paramsReq" and the three pass-through keys before the fragment is shown, since onCreateView
     * and every snapshot builder read them.
     */
    public static DistributorOnboardingFragmentFifth newInstance(String param1, String param2) {
        return new DistributorOnboardingFragmentFifth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_distributor_onboarding_fifth, container, false);
        // context is the host activity; uploadFile, onImagesChosen and getCreditLimitsAPi cast it
        // to Activity to check isFinishing before showing the progress dialog.
        context = getActivity();
        ((DistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        dialog = new Dialog(context);

        msclass = new Messageclass(context);

        // One shared progress dialog, not cancelable by touch or back, used by the credit-limit
        // fetch and by every upload. Each callback dismisses it only if it is still showing, so
        // overlapping requests close it when the first one finishes.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        // userCode is read here, but upload names and Added_By read EMP_CODE from preferences
        // again at the moment they are built.
        userCode = Preferences.get(context, Constants.EMP_CODE);

        et_license_number = view.findViewById(R.id.et_license_number);
        txtGST = view.findViewById(R.id.txtGST);
        etGstNumber = view.findViewById(R.id.etGstNumber);
        spnCreditValue = view.findViewById(R.id.spnCreditValue);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);
        rlImagePestOther = view.findViewById(R.id.rlImagePestOther);
        txt_bank_statement_retake = view.findViewById(R.id.txt_bank_statement_retake);
        txt_license_retake = view.findViewById(R.id.txt_license_retake);
        txt_pest_retake = view.findViewById(R.id.txt_pest_retake);
        txt_other_license_retake = view.findViewById(R.id.txt_other_license_retake);
        txt_pan_retake = view.findViewById(R.id.txt_pan_retake);
        txt_shop_photo_retake = view.findViewById(R.id.txt_shop_photo_retake);
        txt_shop_counter_retake = view.findViewById(R.id.txt_shop_counter_retake);
        txt_aadhar_front_retake = view.findViewById(R.id.txt_aadhar_front_retake);
        txt_aadhar_back_retake = view.findViewById(R.id.txt_aadhar_back_retake);
        txt_gst_retake = view.findViewById(R.id.txt_gst_retake);
        txt_distributor_photo_retake = view.findViewById(R.id.txt_distributor_photo_retake);
        rlt_bank_statement = view.findViewById(R.id.rlt_bank_statement);
        rlt_license = view.findViewById(R.id.rlt_license);
        rlt_shop_photo = view.findViewById(R.id.rlt_shop_photo);
        rlt_shop_counter = view.findViewById(R.id.rlt_shop_counter);
        rlt_gst_photo = view.findViewById(R.id.rlt_gst_photo);
        rlt_aadhar_front_photo = view.findViewById(R.id.rlt_aadhar_front_photo);
        rlt_aadhar_back_photo = view.findViewById(R.id.rlt_aadhar_back_photo);
        rlt_pan = view.findViewById(R.id.rlt_pan);
        rlt_distributor_photo = view.findViewById(R.id.rlt_distributor_photo);
        rlt_pan_retake = view.findViewById(R.id.rlt_pan_retake);
        rlt_bank_statement_retake = view.findViewById(R.id.rlt_bank_statement_retake);
        rlt_license_retake = view.findViewById(R.id.rlt_license_retake);
        rlt_shop_photo_retake = view.findViewById(R.id.rlt_shop_photo_retake);
        rlt_shop_counter_retake = view.findViewById(R.id.rlt_shop_counter_retake);
        rlt_aadhar_front_retake = view.findViewById(R.id.rlt_aadhar_front_retake);
        rlt_aadhar_back_retake = view.findViewById(R.id.rlt_aadhar_back_retake);
        rlt_pest_photo = view.findViewById(R.id.rlt_pest_photo);
        rlt_other_license = view.findViewById(R.id.rlt_other_license);
        rlt_pest_retake = view.findViewById(R.id.rlt_pest_retake);
        rlDocumentPANGST = view.findViewById(R.id.rlDocumentPANGST);
        rlt_other_license_retake = view.findViewById(R.id.rlt_other_license_retake);
        rlt_gst_retake = view.findViewById(R.id.rlt_gst_retake);
        rlt_distributor_photo_retake = view.findViewById(R.id.rlt_distributor_photo_retake);
        img_bank_statement = view.findViewById(R.id.img_bank_statement);
        img_pan = view.findViewById(R.id.img_pan);
        img_license = view.findViewById(R.id.img_license);
        img_pest = view.findViewById(R.id.img_pest);
        img_other_license = view.findViewById(R.id.img_other_license);
        img_shop_photo = view.findViewById(R.id.img_shop_photo);
        img_shop_counter = view.findViewById(R.id.img_shop_counter);
        img_aadhar_front_photo = view.findViewById(R.id.img_aadhar_front_photo);
        img_aadhar_back_photo = view.findViewById(R.id.img_aadhar_back_photo);
        img_gst = view.findViewById(R.id.img_gst);
        img_distributor_photo = view.findViewById(R.id.img_distributor_photo);
        etAadharNumber = view.findViewById(R.id.etAadharNumber);
        et_otherlicense_number = view.findViewById(R.id.et_otherlicense_number);
        etPesticideNumber = view.findViewById(R.id.etPesticideNumber);
        tiPest = view.findViewById(R.id.tiPest);
        tiother = view.findViewById(R.id.tiother);
        tigst = view.findViewById(R.id.tigst);
        txtpest = view.findViewById(R.id.txtpest);
        txtother = view.findViewById(R.id.txtother);

        // Default hint; setDataIfAlreadyInPreferences, which runs later in this method, replaces
        // it with the PAN hint when isGst is set.
        tigst.setHint(R.string.gst_no);

        // Upper-cases PAN input and caps it at 10 characters, the exact length of
        // isValidPanNumber's pattern of five letters, four digits and one letter, for example
        // "ABCDE1234F".
        InputFilter[] editFilters = {new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)};
        et_pan_number = view.findViewById(R.id.et_pan_number);
        et_pan_number.setFilters(editFilters);
        // Both the retake text and the retake container of each slot route to this fragment's
        // onClick, which tells them apart by view id.
        txt_bank_statement_retake.setOnClickListener(this);
        txt_license_retake.setOnClickListener(this);
        txt_shop_photo_retake.setOnClickListener(this);
        txt_shop_counter_retake.setOnClickListener(this);
        txt_aadhar_front_retake.setOnClickListener(this);
        txt_aadhar_back_retake.setOnClickListener(this);
        txt_gst_retake.setOnClickListener(this);
        txt_pan_retake.setOnClickListener(this);
        txt_distributor_photo_retake.setOnClickListener(this);
        txt_pest_retake.setOnClickListener(this);
        txt_other_license_retake.setOnClickListener(this);
        rlt_bank_statement.setOnClickListener(this);
        rlt_license.setOnClickListener(this);
        rlt_pest_photo.setOnClickListener(this);
        rlt_other_license.setOnClickListener(this);
        rlt_shop_photo.setOnClickListener(this);
        rlt_shop_counter.setOnClickListener(this);
        rlt_bank_statement_retake.setOnClickListener(this);
        rlt_license_retake.setOnClickListener(this);
        rlt_pest_retake.setOnClickListener(this);
        rlt_other_license_retake.setOnClickListener(this);
        rlt_shop_photo_retake.setOnClickListener(this);
        rlt_pan_retake.setOnClickListener(this);
        rlt_pan.setOnClickListener(this);
        rlt_shop_counter_retake.setOnClickListener(this);
        rlt_distributor_photo_retake.setOnClickListener(this);
        rlt_gst_photo.setOnClickListener(this);
        rlt_aadhar_front_photo.setOnClickListener(this);
        rlt_aadhar_back_photo.setOnClickListener(this);
        rlt_distributor_photo.setOnClickListener(this);
        rlt_gst_retake.setOnClickListener(this);
        rlt_aadhar_front_retake.setOnClickListener(this);
        rlt_aadhar_back_retake.setOnClickListener(this);


        // Prefills the identity and licence fields from the previous step's JSON. Each key read
        // here must exist in paramsReq: a missing key makes get return null, and the
        // NullPointerException is rethrown as a RuntimeException, which aborts the view's
        // creation.
        try {
            getImageDataFromBundle = getArguments();
            if (getImageDataFromBundle != null) {
                paramsReq = getImageDataFromBundle.getString("paramsReq");
                paramsReqBiologicals = getImageDataFromBundle.getString("paramsReqBiologicals");
                paramsReqProducts= getImageDataFromBundle.getString("paramsReqProducts");
                jsonArrayDirect = getImageDataFromBundle.getString("jsonArrayDirect");

                // requestParams is null when the argument is missing, empty or not valid JSON;
                // then nothing is prefilled and the pesticide and other-licence views keep their
                // layout visibility.
                JsonObject requestParams = jsonStringToJsonObject(paramsReq);

                if (requestParams != null) {

                    if (!TextUtils.isEmpty(requestParams.get("aadharNo").getAsString())) {
                        etAadharNumber.setText(requestParams.get("aadharNo").getAsString());
                    }
                    if (!TextUtils.isEmpty(requestParams.get("PAN_Number").getAsString())) {
                        et_pan_number.setText(requestParams.get("PAN_Number").getAsString());
                    }

                    if (!TextUtils.isEmpty(requestParams.get("GST_No").getAsString())) {
                        etGstNumber.setText(requestParams.get("GST_No").getAsString());
                    }

                    if (!TextUtils.isEmpty(requestParams.get("FertilizerLicense").getAsString())) {
                        et_license_number.setText(requestParams.get("FertilizerLicense").getAsString());
                    }

                    // The pesticide section is shown only when the previous step supplied a
                    // pesticide licence number. validate then requires a pesticide upload, because
                    // it checks this field's text.
                    if (!TextUtils.isEmpty(requestParams.get("PesticideLicense").getAsString())) {
                        etPesticideNumber.setText(requestParams.get("PesticideLicense").getAsString());
                        rlt_pest_photo.setVisibility(View.VISIBLE);
                        etPesticideNumber.setVisibility(View.VISIBLE);
                        tiPest.setVisibility(View.VISIBLE);
                        txtpest.setVisibility(View.VISIBLE);
                    } else {
                        rlt_pest_photo.setVisibility(View.GONE);
                        etPesticideNumber.setVisibility(View.GONE);
                        tiPest.setVisibility(View.GONE);
                        txtpest.setVisibility(View.GONE);
                    }

                    // Same rule as the pesticide section: the other-licence tile and field are
                    // visible only when "OtherLicense" is non-empty, and validate then requires
                    // that upload.
                    if (!TextUtils.isEmpty(requestParams.get("OtherLicense").getAsString())) {
                        et_otherlicense_number.setText(requestParams.get("OtherLicense").getAsString());
                        rlt_other_license.setVisibility(View.VISIBLE);
                        et_otherlicense_number.setVisibility(View.VISIBLE);
                        tiother.setVisibility(View.VISIBLE);
                        txtother.setVisibility(View.VISIBLE);
                    } else {
                        rlt_other_license.setVisibility(View.GONE);
                        et_otherlicense_number.setVisibility(View.GONE);
                        tiother.setVisibility(View.GONE);
                        txtother.setVisibility(View.GONE);
                    }

                    // The row holding both optional tiles is hidden only when both numbers are
                    // empty. For example, pesticide "" and other "X1" keeps the row, with only the
                    // other-licence tile visible.
                    if (TextUtils.isEmpty(requestParams.get("PesticideLicense").getAsString()) && TextUtils.isEmpty(requestParams.get("OtherLicense").getAsString())) {
                        rlImagePestOther.setVisibility(View.GONE);
                    } else {
                        rlImagePestOther.setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // With back-stack entries, a snapshot is saved before popping, so coming back to this step
        // restores the uploaded links and credit limit. With no entries, the host's back handling
        // runs without a save here; onPause still saves as the fragment leaves.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    try {
                        // Rebuilds from the original argument rather than the last saved snapshot.
                        // The 22 copied keys therefore always carry the previous step's values;
                        // only the PAN number, Aadhaar number, credit limit and image links come
                        // from this screen.
                        paramsReq = getImageDataFromBundle.getString("paramsReq");
                        JsonObject requestParams = jsonStringToJsonObject(paramsReq);
                        JsonObject requestParams1 = new JsonObject();
                        requestParams1.addProperty("Added_By", Preferences.get(context, Constants.EMP_CODE));
                        requestParams1.addProperty("GST_No", requestParams.get("GST_No").getAsString());
                        requestParams1.addProperty("Established_Date", requestParams.get("Established_Date").getAsString());
                        requestParams1.addProperty("Trade_Name", requestParams.get("Trade_Name").getAsString());
                        requestParams1.addProperty("Address", requestParams.get("Address").getAsString());
                        requestParams1.addProperty("FirmName", requestParams.get("FirmName").getAsString());
                        requestParams1.addProperty("PinCode", requestParams.get("PinCode").getAsString());
                        requestParams1.addProperty("Distributor_Name", requestParams.get("Distributor_Name").getAsString());
                        requestParams1.addProperty("MobileNumber", requestParams.get("MobileNumber").getAsString());
                        requestParams1.addProperty("flatNo", requestParams.get("flatNo").getAsString());
                        requestParams1.addProperty("dob", requestParams.get("dob").getAsString());
                        requestParams1.addProperty("Email_Id", requestParams.get("Email_Id").getAsString());
                        requestParams1.addProperty("FertilizerLicense", requestParams.get("FertilizerLicense").getAsString());
                        requestParams1.addProperty("LicenseValidity", requestParams.get("LicenseValidity").getAsString());
                        requestParams1.addProperty("PesticideLicense", requestParams.get("PesticideLicense").getAsString());
                        requestParams1.addProperty("PesticideValidity", requestParams.get("PesticideValidity").getAsString());
                        requestParams1.addProperty("OtherLicense", requestParams.get("OtherLicense").getAsString());
                        requestParams1.addProperty("OtherValidity", requestParams.get("OtherValidity").getAsString());
                        requestParams1.addProperty("state", requestParams.get("state").getAsString());
                        requestParams1.addProperty("district", requestParams.get("district").getAsString());
                        requestParams1.addProperty("taluka", requestParams.get("taluka").getAsString());
                        requestParams1.addProperty("territory", requestParams.get("territory").getAsString());
                        requestParams1.addProperty("gender", requestParams.get("gender").getAsString());

                        requestParams1.addProperty("PAN_Number", Objects.requireNonNull(et_pan_number.getText()).toString().trim());
                        // In GST mode the GST tile holds the PAN card image, so its link is sent
                        // as PAN_img; otherwise the separate PAN tile's link is used.
                        if (isGst){
                            requestParams1.addProperty("PAN_img", mUploadGSTLink);
                        }else {
                            requestParams1.addProperty("PAN_img", mUploadPANLink);
                        }

                        requestParams1.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                        requestParams1.addProperty("PesticideLicense_Img", mUploadPestLink);
                        requestParams1.addProperty("OtherLicense_Img", mUploadOtherLink);
                        requestParams1.addProperty("BankStatement", mUploadBankLink);
                        requestParams1.addProperty("Shop_Image", mUploadShopLink);
                        requestParams1.addProperty("Counter_Image", mUploadCounterLink);

                        requestParams1.addProperty("aadharCard_img", mUploadAadharFrontLink);
                        requestParams1.addProperty("aadharCardBack_img", mUploadAadharBackLink);
                        requestParams1.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
                        requestParams1.addProperty("GST_img", mUploadGSTLink);
                        requestParams1.addProperty("Distributor_img", mUploadDistributorLink);

                        // The saved text is the selected model's toString. setCreditLimitsData
                        // later matches creditLimit against getCredit_limit, so the two must yield
                        // the same text for the selection to come back. "" is saved only when the
                        // spinner has no selected item, for example before the list has loaded.
                        requestParams1.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem() != null ? spnCreditValue.getSelectedItem().toString().trim() : "");

                        // Both keys receive the same JSON; setDataIfAlreadyInPreferences reads
                        // "dist_data" back when this view is next created.
                        Preferences.save(context, "dist_data", requestParams1.toString());
                        Preferences.save(context, "firstdistdata", requestParams1.toString());

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    fm.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });
        // The preview opens only when validate passes and the user then confirms in
        // showAlertYesNo.
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validate()) {
                    showAlertYesNo();
                }

            }
        });


        // getCreditLimitsAPi only enqueues its request. setDataIfAlreadyInPreferences fills
        // creditLimit, which setCreditLimitsData uses to pick the spinner item once the response
        // is handled. setAttachments must come after it, because it draws the tiles from the links
        // that method loads.
        getCreditLimitsAPi();
        setDataIfAlreadyInPreferences();
        setAttachments();
        return view;
    }

    /**
     * Redraws every slot from its link field. It runs on creation and after each successful
     * upload, so one upload refreshes all eleven tiles and reloads their images.
     */
    private void setAttachments() {
        loadAttachment(mUploadBankLink, rlt_bank_statement, rlt_bank_statement_retake, txt_bank_statement_retake, img_bank_statement);
        loadAttachment(mUploadDistributorLink, rlt_distributor_photo, rlt_distributor_photo_retake, txt_distributor_photo_retake, img_distributor_photo);
        loadAttachment(mUploadLicenseLink, rlt_license, rlt_license_retake, txt_license_retake, img_license);
        loadAttachment(mUploadPestLink, rlt_pest_photo, rlt_pest_retake, txt_pest_retake, img_pest);
        loadAttachment(mUploadOtherLink, rlt_other_license, rlt_other_license_retake, txt_other_license_retake, img_other_license);
        loadAttachment(mUploadShopLink, rlt_shop_photo, rlt_shop_photo_retake, txt_shop_photo_retake, img_shop_photo);
        loadAttachment(mUploadCounterLink, rlt_shop_counter, rlt_shop_counter_retake, txt_shop_counter_retake, img_shop_counter);
        loadAttachment(mUploadGSTLink, rlt_gst_photo, rlt_gst_retake, txt_gst_retake, img_gst);
        loadAttachment(mUploadAadharFrontLink, rlt_aadhar_front_photo, rlt_aadhar_front_retake, txt_aadhar_front_retake, img_aadhar_front_photo);
        loadAttachment(mUploadAadharBackLink, rlt_aadhar_back_photo, rlt_aadhar_back_retake, txt_aadhar_back_retake, img_aadhar_back_photo);
        loadAttachment(mUploadPANLink, rlt_pan, rlt_pan_retake, txt_pan_retake, img_pan);
    }

    /**
     * An empty link gives a plain gray tile with its retake container hidden. Otherwise the tile
     * gets a border, its retake container is shown, and the retake text becomes "View", so a
     * txt_*_retake click opens the viewer instead of a chooser. The URL is APIConstants.HOST +
     * "API/Distributor_doc/" + the link with backslashes turned into slashes; for example
     * "docs\x.jpg" becomes ".../API/Distributor_doc/docs/x.jpg".
     */
    private void loadAttachment(String uploadLink, View photo, View photo_retake, TextView txtView, ImageView imageView) {
        if (TextUtils.isEmpty(uploadLink)) {
            photo.setBackgroundResource(R.drawable.drawable_gary_bg);
            photo_retake.setVisibility(View.GONE);
        } else {
            photo.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            photo_retake.setVisibility(View.VISIBLE);
            String upload = uploadLink;
            txtView.setText("View");
            txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);
            upload = APIConstants.HOST + "API/Distributor_doc/" + uploadLink.replace("\\", "/");
            // A URL containing ".pdf" shows a local PDF icon instead of fetching the document;
            // anything else is loaded as an image.
            if (!upload.contains(".pdf")) {
                // Loads at original size. Both listener methods return false, so Glide still
                // applies its normal success and error handling to the target view.
                Glide.with(this)
                        .load(upload)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                Glide.with(this).load(R.drawable.ic_pdf).into(imageView);
            }

        }
    }

    /**
     * Saves the snapshot on every pause, including when a camera, gallery or PDF picker activity
     * covers this fragment, so uploaded links survive if the process is killed meanwhile.
     * getImageDataFromBundle must be non-null here; otherwise the NullPointerException is rethrown
     * as a RuntimeException.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            paramsReq = getImageDataFromBundle.getString("paramsReq");
            JsonObject requestParams = jsonStringToJsonObject(paramsReq);
            JsonObject requestParams1 = new JsonObject();
            requestParams1.addProperty("Added_By", Preferences.get(context, Constants.EMP_CODE));
            requestParams1.addProperty("GST_No", requestParams.get("GST_No").getAsString());
            requestParams1.addProperty("Established_Date", requestParams.get("Established_Date").getAsString());
            requestParams1.addProperty("Trade_Name", requestParams.get("Trade_Name").getAsString());
            requestParams1.addProperty("Address", requestParams.get("Address").getAsString());
            requestParams1.addProperty("FirmName", requestParams.get("FirmName").getAsString());
            requestParams1.addProperty("PinCode", requestParams.get("PinCode").getAsString());
            requestParams1.addProperty("Distributor_Name", requestParams.get("Distributor_Name").getAsString());
            requestParams1.addProperty("MobileNumber", requestParams.get("MobileNumber").getAsString());
            requestParams1.addProperty("flatNo", requestParams.get("flatNo").getAsString());
            requestParams1.addProperty("dob", requestParams.get("dob").getAsString());
            requestParams1.addProperty("Email_Id", requestParams.get("Email_Id").getAsString());
            requestParams1.addProperty("FertilizerLicense", requestParams.get("FertilizerLicense").getAsString());
            requestParams1.addProperty("LicenseValidity", requestParams.get("LicenseValidity").getAsString());
            requestParams1.addProperty("PesticideLicense", requestParams.get("PesticideLicense").getAsString());
            requestParams1.addProperty("PesticideValidity", requestParams.get("PesticideValidity").getAsString());
            requestParams1.addProperty("OtherLicense", requestParams.get("OtherLicense").getAsString());
            requestParams1.addProperty("OtherValidity", requestParams.get("OtherValidity").getAsString());
            requestParams1.addProperty("state", requestParams.get("state").getAsString());
            requestParams1.addProperty("district", requestParams.get("district").getAsString());
            requestParams1.addProperty("taluka", requestParams.get("taluka").getAsString());
            requestParams1.addProperty("gender", requestParams.get("gender").getAsString());
            requestParams1.addProperty("territory", requestParams.get("territory").getAsString());

            requestParams1.addProperty("PAN_Number", Objects.requireNonNull(et_pan_number.getText()).toString().trim());
            if (isGst){
                requestParams1.addProperty("PAN_img", mUploadGSTLink);
            }else {
                requestParams1.addProperty("PAN_img", mUploadPANLink);
            }

            requestParams1.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
            requestParams1.addProperty("PesticideLicense_Img", mUploadPestLink);
            requestParams1.addProperty("OtherLicense_Img", mUploadOtherLink);
            requestParams1.addProperty("BankStatement", mUploadBankLink);
            requestParams1.addProperty("Shop_Image", mUploadShopLink);
            requestParams1.addProperty("Counter_Image", mUploadCounterLink);

            requestParams1.addProperty("aadharCard_img", mUploadAadharFrontLink);
            requestParams1.addProperty("aadharCardBack_img", mUploadAadharBackLink);
            requestParams1.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
            requestParams1.addProperty("GST_img", mUploadGSTLink);
            requestParams1.addProperty("Distributor_img", mUploadDistributorLink);

            requestParams1.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem() != null ? spnCreditValue.getSelectedItem().toString().trim() : "");

            Preferences.save(context, "dist_data", requestParams1.toString());
            Preferences.save(context, "firstdistdata", requestParams1.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds and saves the same snapshot as onPause when the fragment stops, so the stored JSON
     * reflects any field edits made between pause and stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            paramsReq = getImageDataFromBundle.getString("paramsReq");

            JsonObject requestParams = jsonStringToJsonObject(paramsReq);
            JsonObject requestParams1 = new JsonObject();
            requestParams1.addProperty("Added_By", Preferences.get(context, Constants.EMP_CODE));
            requestParams1.addProperty("GST_No", requestParams.get("GST_No").getAsString());
            requestParams1.addProperty("Established_Date", requestParams.get("Established_Date").getAsString());
            requestParams1.addProperty("Trade_Name", requestParams.get("Trade_Name").getAsString());
            requestParams1.addProperty("Address", requestParams.get("Address").getAsString());
            requestParams1.addProperty("FirmName", requestParams.get("FirmName").getAsString());
            requestParams1.addProperty("PinCode", requestParams.get("PinCode").getAsString());
            requestParams1.addProperty("Distributor_Name", requestParams.get("Distributor_Name").getAsString());
            requestParams1.addProperty("MobileNumber", requestParams.get("MobileNumber").getAsString());
            requestParams1.addProperty("flatNo", requestParams.get("flatNo").getAsString());
            requestParams1.addProperty("dob", requestParams.get("dob").getAsString());
            requestParams1.addProperty("Email_Id", requestParams.get("Email_Id").getAsString());
            requestParams1.addProperty("FertilizerLicense", requestParams.get("FertilizerLicense").getAsString());
            requestParams1.addProperty("LicenseValidity", requestParams.get("LicenseValidity").getAsString());
            requestParams1.addProperty("PesticideLicense", requestParams.get("PesticideLicense").getAsString());
            requestParams1.addProperty("PesticideValidity", requestParams.get("PesticideValidity").getAsString());
            requestParams1.addProperty("OtherLicense", requestParams.get("OtherLicense").getAsString());
            requestParams1.addProperty("OtherValidity", requestParams.get("OtherValidity").getAsString());
            requestParams1.addProperty("state", requestParams.get("state").getAsString());
            requestParams1.addProperty("district", requestParams.get("district").getAsString());
            requestParams1.addProperty("taluka", requestParams.get("taluka").getAsString());
            requestParams1.addProperty("gender", requestParams.get("gender").getAsString());
            requestParams1.addProperty("territory", requestParams.get("territory").getAsString());

            requestParams1.addProperty("PAN_Number", Objects.requireNonNull(et_pan_number.getText()).toString().trim());
            if (isGst){
                requestParams1.addProperty("PAN_img", mUploadGSTLink);
            }else {
                requestParams1.addProperty("PAN_img", mUploadPANLink);
            }

            requestParams1.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
            requestParams1.addProperty("PesticideLicense_Img", mUploadPestLink);
            requestParams1.addProperty("OtherLicense_Img", mUploadOtherLink);
            requestParams1.addProperty("BankStatement", mUploadBankLink);
            requestParams1.addProperty("Shop_Image", mUploadShopLink);
            requestParams1.addProperty("Counter_Image", mUploadCounterLink);

            requestParams1.addProperty("aadharCard_img", mUploadAadharFrontLink);
            requestParams1.addProperty("aadharCardBack_img", mUploadAadharBackLink);
            requestParams1.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
            requestParams1.addProperty("GST_img", mUploadGSTLink);
            requestParams1.addProperty("Distributor_img", mUploadDistributorLink);

            requestParams1.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem() != null ? spnCreditValue.getSelectedItem().toString().trim() : "");

            Preferences.save(context, "dist_data", requestParams1.toString());
            Preferences.save(context, "firstdistdata", requestParams1.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Each slot has two targets. A rlt_*_retake container always opens a chooser to replace the
     * document. A txt_*_retake text opens a chooser only when that slot's link is empty, and
     * otherwise shows the uploaded file. Every chooser branch sets its own flag to "yes" and
     * clears the other ten, so the later callbacks upload to exactly one slot. Any exception is
     * rethrown as a RuntimeException.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            // PAN slot, image chooser only; its upload fills mUploadPANLink through mFlagPan.
            if (id == R.id.rlt_pan_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagDistributor = "";
                mFlagGST = "";
                mFlagPan = "yes";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlagCounter = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_pan_retake) {
                if (TextUtils.isEmpty(mUploadPANLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagDistributor = "";
                    mFlagAadharBack = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagPan = "yes";
                    mFlagCounter = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadPANLink, "PAN");
                }
            } else if (id == R.id.rlt_bank_statement_retake) {
                mFlagBank = "yes";
                mFlaglicence = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagAadharBack = "";
                mFlagDistributor = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagPan = "";
                openOptionDlgBank();
            } else if (id == R.id.txt_bank_statement_retake) {
                if (TextUtils.isEmpty(mUploadBankLink)) {
                    mFlagBank = "yes";
                    mFlaglicence = "";
                    mFlagAadharBack = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagShop = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagPan = "";
                    mFlagDistributor = "";
                    mFlagAadharFront = "";
                    openOptionDlgBank();
                } else {
                    showAlertDialogImage(mUploadBankLink, "Bank Statement");
                }
            } else if (id == R.id.rlt_license_retake) {
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlaglicence = "yes";
                mFlagDistributor = "";
                mFlagAadharBack = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagBank = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagPan = "";
                openOptionDlg();
            } else if (id == R.id.txt_license_retake) {
                if (TextUtils.isEmpty(mUploadLicenseLink)) {
                    mFlaglicence = "yes";
                    mFlagBank = "";
                    mFlagShop = "";
                    mFlaglicencePest = "";
                    mFlagAadharBack = "";
                    mFlaglicenceOther = "";
                    mFlagDistributor = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadLicenseLink, "Fertilizer License");
                }
            } else if (id == R.id.rlt_pest_retake) {
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlaglicence = "";
                mFlagAadharBack = "";
                mFlaglicencePest = "yes";
                mFlaglicenceOther = "";
                mFlagDistributor = "";
                mFlagBank = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagPan = "";
                openOptionDlg();
            } else if (id == R.id.txt_pest_retake) {
                if (TextUtils.isEmpty(mUploadPestLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagShop = "";
                    mFlagDistributor = "";
                    mFlaglicencePest = "yes";
                    mFlagAadharBack = "";
                    mFlaglicenceOther = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadPestLink, "Pesticide License");
                }
            } else if (id == R.id.rlt_other_license_retake) {
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlaglicence = "";
                mFlagDistributor = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "yes";
                mFlagAadharBack = "";
                mFlagBank = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagPan = "";
                openOptionDlg();
            } else if (id == R.id.txt_other_license_retake) {
                if (TextUtils.isEmpty(mUploadOtherLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "yes";
                    mFlagShop = "";
                    mFlagDistributor = "";
                    mFlagPan = "";
                    mFlagAadharBack = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadOtherLink, "Other License");
                }
            } else if (id == R.id.rlt_shop_photo_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagCounter = "";
                mFlagDistributor = "";
                mFlagPan = "";
                mFlagShop = "yes";
                mFlagAadharBack = "";
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                openOptionDlg();
            } else if (id == R.id.txt_shop_photo_retake) {
                if (TextUtils.isEmpty(mUploadShopLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagCounter = "";
                    mFlagDistributor = "";
                    mFlagGST = "";
                    mFlagAadharBack = "";
                    mFlagPan = "";
                    mFlagAadharFront = "";
                    mFlagShop = "yes";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadShopLink, "Shop Photo");
                }
            } else if (id == R.id.rlt_aadhar_front_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagPan = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "";
                mFlagAadharFront = "yes";
                mFlagAadharBack = "";
                mFlagDistributor = "";
                mFlagCounter = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_aadhar_front_retake) {
                if (TextUtils.isEmpty(mUploadAadharFrontLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagGST = "";
                    mFlagAadharBack = "";
                    mFlagAadharFront = "yes";
                    mFlagDistributor = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    mFlagPan = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadAadharFrontLink, "Aadhar Photo (Front)");
                }
            } else if (id == R.id.rlt_aadhar_back_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagPan = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "yes";
                mFlagDistributor = "";
                mFlagCounter = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_aadhar_back_retake) {
                if (TextUtils.isEmpty(mUploadAadharBackLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagGST = "";
                    mFlagAadharBack = "yes";
                    mFlagAadharFront = "";
                    mFlagDistributor = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    mFlagPan = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadAadharBackLink, "Aadhar Photo (Back)");
                }
            } else if (id == R.id.rlt_gst_retake) {
                mFlaglicence = "";
                mFlagDistributor = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagAadharBack = "";
                mFlagGST = "yes";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagCounter = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_gst_retake) {
                if (TextUtils.isEmpty(mUploadGSTLink)) {
                    mFlaglicence = "";
                    mFlagDistributor = "";
                    mFlaglicencePest = "";
                    mFlagAadharBack = "";
                    mFlaglicenceOther = "";
                    mFlagBank = "";
                    mFlagGST = "yes";
                    mFlagAadharFront = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {

                    // The viewer title follows isGst because the same link holds the PAN card
                    // image in GST mode and the GST certificate otherwise.
                    if (isGst){
                        showAlertDialogImage(mUploadGSTLink, "PAN Photo");
                    }else {
                        showAlertDialogImage(mUploadGSTLink, "GST Photo");
                    }

                }
            } else if (id == R.id.rlt_shop_counter_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagAadharBack = "";
                mFlagDistributor = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagCounter = "yes";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_shop_counter_retake) {
                if (TextUtils.isEmpty(mUploadCounterLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagGST = "";
                    mFlagAadharBack = "";
                    mFlagDistributor = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagAadharFront = "";
                    mFlagPan = "";
                    mFlagCounter = "yes";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCounterLink, "Shop Counter Photo");
                }
            } else if (id == R.id.rlt_distributor_photo_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagDistributor = "yes";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagAadharBack = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagCounter = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_distributor_photo_retake) {
                if (TextUtils.isEmpty(mUploadDistributorLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagGST = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagAadharBack = "";
                    mFlagDistributor = "yes";
                    mFlagAadharFront = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDistributorLink, "Distributor Photo");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Full-width viewer for any slot: the first parameter is the slot's link and the second is the
     * title shown. It cannot be cancelled by touching outside; the close icon and the back key
     * dismiss it.
     */
    private void showAlertDialogImage(String mUploadPANLink, String panPhoto) {
        Dialog dialogImg = new Dialog(context);
        dialogImg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogImg.setCancelable(false);
        dialogImg.setContentView(R.layout.document_imageview_profile);
        dialogImg.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialogImg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogImg.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtImgName = dialogImg.findViewById(R.id.txtImgName);
        txtImgName.setText(panPhoto);

        ImageView dialogDismiss = dialogImg.findViewById(R.id.dialogDismiss);
        ImageView dialogImageview = dialogImg.findViewById(R.id.dialogImageview);
        WebView pdfView = dialogImg.findViewById(R.id.pdfView);

        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImg.dismiss();
            }
        });
        // A link containing "pdf" anywhere is shown in a WebView, through an external
        // document-viewer URL with JavaScript and zoom enabled. Any other link is loaded as an
        // image with Glide. Both build the URL from HOST + "API/Distributor_doc/" + the link as
        // stored, without the backslash conversion loadAttachment applies.
        if (mUploadPANLink.contains("pdf")) {

            pdfView.setVisibility(View.VISIBLE);
            dialogImageview.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            pdfView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + mUploadPANLink);

        } else {
            pdfView.setVisibility(View.GONE);
            dialogImageview.setVisibility(View.VISIBLE);
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/" + mUploadPANLink).into(dialogImageview);
        }
        // Returns true for every key, so all key events are consumed. Back on key-up dismisses the
        // dialog; every other key does nothing.
        dialogImg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {

                    dialog2.dismiss();

                }
                return true;
            }

        });


        dialogImg.show();
    }

    /**
     * Only the first chosen image is used. Each flag is tested in turn, but onClick leaves exactly
     * one set to "yes", so one upload starts. The progress dialog is shown before the upload,
     * which shows it again and dismisses it in its callbacks. Exceptions are printed, not
     * rethrown.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        if (Permissions.checkCameraStoragePermission(context)) {
            try {
                // Showing a dialog on a finishing activity is skipped; the same isFinishing guard
                // appears in uploadFile and getCreditLimitsAPi.
                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }

                if (mFlagBank.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "bank", "jpg");
                }

                if (mFlaglicence.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "license", "jpg");
                }

                if (mFlaglicencePest.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "pestlicense", "jpg");
                }

                if (mFlaglicenceOther.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "otherlicense", "jpg");
                }

                if (mFlagShop.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    uploadFile(pickerPath, "shop", "jpg");
                }

                if (mFlagCounter.equals("yes")) {
                    pickerPath = images.get(0).originalPath;

                    uploadFile(pickerPath, "counter", "jpg");
                }

                if (mFlagDistributor.equals("yes")) {
                    pickerPath = images.get(0).originalPath;

                    uploadFile(pickerPath, "distributor", "jpg");
                }

                if (mFlagAadharFront.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar", "jpg");
                }
                if (mFlagAadharBack.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar_back", "jpg");
                }
                // With isGst true, the GST slot's file is sent under type "pan".
                // setDataAfterUploadImage still keys on mFlagGST, so the result lands in
                // mUploadGSTLink, not mUploadPANLink.
                if (mFlagGST.equals("yes")) {
                    pickerPath = images.get(0).originalPath;
                    if (isGst){
                        uploadFile(pickerPath, "pan", "jpg");
                    }else {
                        uploadFile(pickerPath, "gst", "jpg");
                    }

                }
                if (mFlagPan.equals("yes")) {
                    pickerPath = images.get(0).originalPath;

                    uploadFile(pickerPath, "pan", "jpg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Results of the PDF route through FileProcessor. Only the first file is used, and an upload
     * starts only when its MIME type is "application/pdf" and the matching slot flag is "yes". Any
     * exception, including an empty list, is rethrown as a RuntimeException.
     */
    @Override
    public void onFilesChosen(List<FileObject> files) {
        try {
            if (Permissions.checkCameraStoragePermission(context)) {
                // The File-to-Uri-to-path round trip yields the same absolute path as
                // originalPath; readFileToBytes reads that file, and its returned bytes are not
                // passed on.
                File selectedFile = new File(files.get(0).originalPath);

                Uri fileUri = Uri.fromFile(new File(selectedFile.getAbsolutePath()));

                try {
                    readFileToBytes(fileUri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }

                // Each check pairs one slot flag with the PDF MIME type and uploads with imageType
                // "pdf", so uploadFile skips the JPEG rotation step and names the file with
                // ".pdf".
                if (Objects.equals(mFlagBank, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "bank", "pdf");
                }

                if (Objects.equals(mFlaglicence, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "license", "pdf");
                }

                if (Objects.equals(mFlaglicencePest, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "pestlicense", "pdf");
                }

                if (Objects.equals(mFlaglicenceOther, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";

                    uploadFile(pickerPath, "otherlicense", "pdf");
                }

                if (Objects.equals(mFlagShop, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;

                    uploadFile(pickerPath, "shop", "pdf");
                }

                if (Objects.equals(mFlagCounter, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";

                    uploadFile(pickerPath, "counter", "pdf");
                }

                if (Objects.equals(mFlagDistributor, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";

                    uploadFile(pickerPath, "distributor", "pdf");
                }

                if (Objects.equals(mFlagGST, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    if (isGst){
                        uploadFile(pickerPath, "pan", "pdf");
                    }else {
                        uploadFile(pickerPath, "gst", "pdf");
                    }

                }

                if (Objects.equals(mFlagAadharFront, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "aadhar", "pdf");
                }

                if (Objects.equals(mFlagAadharBack, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "aadhar_back", "pdf");
                }

                if (Objects.equals(mFlagPan, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    assert pickerPath != null : "Path is null";
                    uploadFile(pickerPath, "pan", "pdf");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Checks the network, then that the file exists, builds the upload name, and for images
     * rotates the file per EXIF and re-encodes it in place before sending it as one multipart
     * part. The response is routed through setDataAfterUploadImage, which relies on the slot flags
     * still being set as they were when the upload started.
     */
    public void uploadFile(String choosenpath, String type, String imageType) {

        if (CheckConnection.isNetworkAvailable(context)) {

            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File uploadFile1 = new File(choosenpath);
            if (uploadFile1.exists()) {
                // The pattern gives a 15-character stamp such as digits, underscore, digits. With
                // EMP_CODE "E12", type "shop" and imageType "jpg", the name is "E12shop" + stamp +
                // ".jpeg". An imageType other than jpg or pdf gets no extension.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String formattedDate = StringUtils.formatCurrentDate(dateFormat);
                String extension = "";
                if (imageType.equalsIgnoreCase("jpg")) {
                    extension = ".jpeg";
                } else if (imageType.equalsIgnoreCase("pdf")) {
                    extension = ".pdf";
                }
                String uploadName = Preferences.get(context, Constants.EMP_CODE)
                        + type + formattedDate + extension;
                long fileLength = uploadFile1.length();
                // JPEG path: the picked file is decoded, rotated by rotateBitmap and overwritten
                // at quality 90. The upload therefore sends the rotated, re-encoded file, and the
                // original bytes on disk are replaced.
                if (imageType.equalsIgnoreCase("jpg")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(uploadFile1.getPath());

                    int orientation = getImageOrientation(choosenpath);

                    Bitmap resizedBitmap = rotateBitmap(bitmap, orientation);
                    try (FileOutputStream out = new FileOutputStream(uploadFile1)) {
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                MediaType mediaType = MediaType.parse("multipart/form-data");
                // The part's form field name is the slot type, for example "shop" or
                // "aadhar_back", and its file name is uploadName.
                RequestBody requestBody = RequestBody.create(mediaType, uploadFile1);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body = MultipartBody.Part.createFormData(type, uploadName, requestBody);

                APIService.getInstance().initToken(context).uploadFile(body)
                        .enqueue(new APICallBack<FileUploadResponse>() {
                            // Transport failure: passing null makes setDataAfterUploadImage show
                            // its size-exceeded dialog, and then the no-internet screen is started
                            // as a new task with CLEAR_TOP.
                            @Override
                            public void onFailure(String err_msg) {
                                setDataAfterUploadImage(null);
                                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                closeProgressDialog();
                            }

                            @Override
                            public void failure(String msg, int code) {
                                setDataAfterUploadImage(null);
                                // HTTP 429 responses skip the generic toast; every other error
                                // code shows it. The size-exceeded dialog appears in both cases
                                // because null is passed first.
                                if (code != 429) {
                                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void success(FileUploadResponse result, Response<FileUploadResponse> response) {
                                // Both branches hand the result on. A null body therefore shows
                                // the size-exceeded dialog from setDataAfterUploadImage and then
                                // the generic error dialog on top of it.
                                if (null != result) {

                                    setDataAfterUploadImage(result);
                                } else {
                                    setDataAfterUploadImage(result);
                                    Utils.showAlertDialog("Error", "Something went wrong", context);
                                }
                                closeProgressDialog();

                            }

                            @Override
                            public void closeProgressDialog() {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }

                            // On session timeout no link is updated and no size message is shown;
                            // only the progress dialog is closed and the unauthorized dialog
                            // appears.
                            @Override
                            public void sessionTimeout() {
                                closeProgressDialog();
                                Utils.showAlertDialogUnAuth(context);
                            }
                        });

            } else {
                // A missing file shows "File Not Found", closes the progress dialog and sends
                // nothing, so the slot's link keeps its previous value.
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        } else {
            // Offline: the progress dialog is closed and the no-internet screen is started;
            // nothing is uploaded and the slot's link is unchanged.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Reads the EXIF orientation tag and falls back to ORIENTATION_NORMAL when the file cannot be
     * read, which makes rotateBitmap return its input unchanged.
     */
    private int getImageOrientation(String imagePath) {
        int result;
        try {
            result = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            result = ExifInterface.ORIENTATION_NORMAL;
        }
        return result;
    }

    /**
     * Only the three pure rotation tags rotate the image; mirrored, transposed, normal and
     * undefined tags fall to default and return the same bitmap. For example, a 4000x3000 bitmap
     * tagged ROTATE_90 becomes 3000x4000.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }



    /**
     * On isSuccess, the file name goes into the link of the slot whose flag is "yes" and all tiles
     * are redrawn. The server's message is toasted whether or not the upload succeeded. A null
     * result, which the failure paths pass on purpose, shows the size-exceeded dialog instead.
     * mFlagPan fills mUploadPANLink and mFlagGST fills mUploadGSTLink, even when both were sent
     * under type "pan".
     */
    public void setDataAfterUploadImage(FileUploadResponse result) {
        try {
            if (null != result) {
                if (result.isSuccess()) {
                    if (mFlagPan.equals("yes")) {
                        mUploadPANLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagBank.equals("yes")) {
                        mUploadBankLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlaglicence.equals("yes")) {
                        mUploadLicenseLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlaglicencePest.equals("yes")) {
                        mUploadPestLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlaglicenceOther.equals("yes")) {
                        mUploadOtherLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagShop.equals("yes")) {
                        mUploadShopLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagCounter.equals("yes")) {
                        mUploadCounterLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagDistributor.equals("yes")) {
                        mUploadDistributorLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagAadharFront.equals("yes")) {
                        mUploadAadharFrontLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagAadharBack.equals("yes")) {
                        mUploadAadharBackLink = result.getFileName();
                        setAttachments();
                    }
                    if (mFlagGST.equals("yes")) {
                        mUploadGSTLink = result.getFileName();
                        setAttachments();
                    }
                }
                if (!TextUtils.isEmpty(result.getMessage())) {
                    Toast.makeText(context, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Utils.showAlertDialog("Error", "Size Exceeded,Please select / click other photo", context);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Allocates an array of the file's length cast to int and fills it with a single read call.
     * Errors while opening or reading are printed, and the array is returned anyway; an error
     * while closing propagates as IOException.
     */
    public static byte[] readFileToBytes(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return bytes;
    }

    /**
     * Custom dialog with one OK action that runs the host activity's back handling. The message is
     * padded with four spaces on each side, and back taps do not close it until OK has been
     * pressed.
     */
    public void showAlertDialogOk(final String heading, String msg, Context context) {
        AlertDialogBuilder alertDialog = new AlertDialogBuilder((Activity) context);
        alertDialog.headerTxt = heading;
        alertDialog.headerBgColor = R.color.white;
        alertDialog.headerTxtColor = alertDialog.bodyMsgColor = R.color.black;
        alertDialog.actionBgColor = R.color.colorPrimary;
        alertDialog.bodyMsg = StringUtils.concat("    ", msg, "    ");
        alertDialog.closeOnBackTap = false;

        String okText = context.getString(R.string.ok);

        // Setting OK Button
        DialogClickListener dlClick = new DialogClickListener() {
            @Override
            public void onClick() {
                alertDialog.closeOnBackTap = true;
                ((DistributorOnboardingMainActivity) requireActivity()).onBackPressed();
            }
        };
        alertDialog.positiveTxt = okText;
        alertDialog.positiveClick = dlClick;
        alertDialog.show();
    }


    /**
     * Confirmation before the preview step. YES builds the same snapshot as onPause, saves it to
     * both preference keys, and opens PreviewDistributorOnBoardingFragmentSixth. NO only dismisses
     * the dialog. Any exception during YES is printed, and the navigation then does not happen.
     */
    public void showAlertYesNo() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Field Connect");
        builder.setMessage("Are you sure to check preview and submit data ? ");
        builder.setPositiveButton("YES", (dialog, id) -> {
            try {
                Fragment fragment = new PreviewDistributorOnBoardingFragmentSixth();
                paramsReq = getImageDataFromBundle.getString("paramsReq");
                JsonObject requestParams = jsonStringToJsonObject(paramsReq);
                JsonObject requestParams1 = new JsonObject();
                requestParams1.addProperty("Added_By", Preferences.get(context, Constants.EMP_CODE));
                requestParams1.addProperty("GST_No", requestParams.get("GST_No").getAsString());
                requestParams1.addProperty("Established_Date", requestParams.get("Established_Date").getAsString());
                requestParams1.addProperty("Trade_Name", requestParams.get("Trade_Name").getAsString());
                requestParams1.addProperty("Address", requestParams.get("Address").getAsString());
                requestParams1.addProperty("FirmName", requestParams.get("FirmName").getAsString());
                requestParams1.addProperty("PinCode", requestParams.get("PinCode").getAsString());
                requestParams1.addProperty("Distributor_Name", requestParams.get("Distributor_Name").getAsString());
                requestParams1.addProperty("MobileNumber", requestParams.get("MobileNumber").getAsString());
                requestParams1.addProperty("flatNo", requestParams.get("flatNo").getAsString());
                requestParams1.addProperty("dob", requestParams.get("dob").getAsString());
                requestParams1.addProperty("Email_Id", requestParams.get("Email_Id").getAsString());
                requestParams1.addProperty("FertilizerLicense", requestParams.get("FertilizerLicense").getAsString());
                requestParams1.addProperty("LicenseValidity", requestParams.get("LicenseValidity").getAsString());
                requestParams1.addProperty("PesticideLicense", requestParams.get("PesticideLicense").getAsString());
                requestParams1.addProperty("PesticideValidity", requestParams.get("PesticideValidity").getAsString());
                requestParams1.addProperty("OtherLicense", requestParams.get("OtherLicense").getAsString());
                requestParams1.addProperty("OtherValidity", requestParams.get("OtherValidity").getAsString());
                requestParams1.addProperty("state", requestParams.get("state").getAsString());
                requestParams1.addProperty("district", requestParams.get("district").getAsString());
                requestParams1.addProperty("taluka", requestParams.get("taluka").getAsString());
                requestParams1.addProperty("gender", requestParams.get("gender").getAsString());
                requestParams1.addProperty("territory", requestParams.get("territory").getAsString());

                requestParams1.addProperty("PAN_Number", Objects.requireNonNull(et_pan_number.getText()).toString().trim());
                if (isGst){
                    requestParams1.addProperty("PAN_img", mUploadGSTLink);
                }else {
                    requestParams1.addProperty("PAN_img", mUploadPANLink);
                }

                requestParams1.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                requestParams1.addProperty("PesticideLicense_Img", mUploadPestLink);
                requestParams1.addProperty("OtherLicense_Img", mUploadOtherLink);
                requestParams1.addProperty("BankStatement", mUploadBankLink);
                requestParams1.addProperty("Shop_Image", mUploadShopLink);
                requestParams1.addProperty("Counter_Image", mUploadCounterLink);

                requestParams1.addProperty("aadharCard_img", mUploadAadharFrontLink);
                requestParams1.addProperty("aadharCardBack_img", mUploadAadharBackLink);
                requestParams1.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
                requestParams1.addProperty("GST_img", mUploadGSTLink);
                requestParams1.addProperty("Distributor_img", mUploadDistributorLink);
                requestParams1.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem() != null ? spnCreditValue.getSelectedItem().toString().trim() : "");

                // The preview receives the rebuilt snapshot as "paramsReq" and this fragment's
                // three pass-through strings unchanged.
                Bundle bundle = new Bundle();
                bundle.putString("paramsReq", requestParams1.toString());
                Preferences.save(context, "dist_data", requestParams1.toString());
                Preferences.save(context, "firstdistdata", requestParams1.toString());


                bundle.putString("jsonArrayDirect", jsonArrayDirect);
                bundle.putString("paramsReqProducts", paramsReqProducts);
                bundle.putString("paramsReqBiologicals", paramsReqBiologicals);
                fragment.setArguments(bundle);
                // Replaces whatever occupies fragment_container_view and records the transaction
                // on the back stack, so back from the preview pops to this fragment, whose
                // snapshot is then reloaded from "dist_data".
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setReorderingAllowed(true);
                fragmentTransaction.replace(R.id.fragment_container_view, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * find() accepts the pattern anywhere in the text. Because the input filter caps the field at
     * 10 characters, the whole value must match: "ABCDE1234F" passes, while "ABCD1234F" and
     * "ABCDE12345" fail.
     */
    public static boolean isValidPanNumber(String panNumber) {
        return Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(panNumber).find();
    }

    /**
     * Runs checks in a fixed order and returns false at the first failure, so the user sees one
     * message at a time. The order is: six required photos, the Aadhaar number, the PAN number,
     * the licence number, the GST or PAN photo, the fertilizer licence upload, the optional
     * licence uploads, and the credit limit.
     */
    public boolean validate() {

        if (TextUtils.isEmpty(mUploadShopLink)) {
            Toast.makeText(context, "Please upload shop photo", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mUploadCounterLink)) {
            Toast.makeText(context, "Please upload counter photo", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mUploadDistributorLink)) {
            Toast.makeText(context, "Please upload distributor photo", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mUploadBankLink)) {
            Toast.makeText(context, "Please upload bank statement", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mUploadAadharFrontLink)) {
            Toast.makeText(context, "Please upload aadhar front photo", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mUploadAadharBackLink)) {
            Toast.makeText(context, "Please upload aadhar back photo", Toast.LENGTH_SHORT).show();
            return false;
        }
        String adhaarNo = MessageFormatter.getText(etAadharNumber);
        if (TextUtils.isEmpty(adhaarNo)) {
            Toast.makeText(context, "Please enter Aadhar number", Toast.LENGTH_SHORT).show();
            etAadharNumber.setError("Required");
            etAadharNumber.requestFocus();
            return false;
        } else {
            // The non-empty Aadhaar text is accepted only when VerhoeffAlgorithm.isValidAdhar
            // returns true.
            if (!VerhoeffAlgorithm.isValidAdhar(adhaarNo)) {
                Toast.makeText(context, "Please enter a correct Aadhar number", Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Invalid");
                etAadharNumber.requestFocus();
                return false;
            }
        }

        String panNo = MessageFormatter.getText(et_pan_number);
        if (TextUtils.isEmpty(panNo)) {
            Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
            et_pan_number.requestFocus();
            et_pan_number.setError("Required");
            return false;
        } else if (!isValidPanNumber(panNo)) {
            et_pan_number.requestFocus();
            et_pan_number.setError("Invalid");
            return false;
        }
        if (StringUtils.isEmptyField(et_license_number)) {
            Toast.makeText(context, "Please enter license number", Toast.LENGTH_SHORT).show();
            et_license_number.setError("Required");
            et_license_number.requestFocus();
            return false;
        }
        // In GST mode the same link holds the PAN card photo, so only the prompt text changes; the
        // rule itself is the same.
        if (TextUtils.isEmpty(mUploadGSTLink)) {
            if (isGst){
                Toast.makeText(context, "Please upload pan photo", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "Please upload gst photo", Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        if (TextUtils.isEmpty(mUploadLicenseLink)) {
            Toast.makeText(context, "Please upload fertilizer license", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Pesticide and other-licence uploads are required only when their number fields have
        // text. Those fields are prefilled from paramsReq and hidden when empty, so this mirrors
        // what the previous step entered.
        if (!TextUtils.isEmpty(etPesticideNumber.getText().toString()) && TextUtils.isEmpty(mUploadPestLink)) {
            Toast.makeText(context, "Please upload pesticide license", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.isEmpty(et_otherlicense_number.getText().toString()) && TextUtils.isEmpty(mUploadOtherLink)) {
            Toast.makeText(context, "Please upload other license", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Position 0 is the local placeholder from setCreditLimitsData. performClick opens the
        // dropdown so the user can choose; if the list never loaded, the spinner has no adapter
        // and this check still fails.
        if (spnCreditValue.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select Proposed credit Limit", Toast.LENGTH_SHORT).show();
            spnCreditValue.performClick();
            return false;
        }

        return true;
    }

    /**
     * Every activity result delivered to this fragment must use one of the listed request codes;
     * any other value reaches default and throws IllegalStateException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // PDF picker result. A null intent, as when the picker is cancelled, is skipped
            // without an upload.
            case PICK_PDF_FILE:
                if (data != null) {
                    Uri uri = data.getData();
                    // This persists the read grant that the document picker gave for this URI.
                    getActivity().getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The content URI string becomes a one-item list for FileProcessor, whose
                    // callback is this fragment, so the processed file arrives in onFilesChosen.
                    List<String> filePaths = new ArrayList<>();
                    filePaths.add(uri.toString());
                    processFiles(filePaths);
                }

                break;
            case 3111:
                // gallery image picker result
                if (resultCode == Activity.RESULT_OK) {
                    if (imagePicker == null) {
                        imagePicker = Utils.prepareImagePickerFrag(this, this);
                    }
                    Log.d("getData", data.getData().getEncodedPath());
                    // pickerPath is set to the URI's encoded path here; the upload itself uses the
                    // path that the picker later reports to onImagesChosen.
                    pickerPath = data.getData().getEncodedPath();
                    imagePicker.submit(data);
                }
                break;
            case 4222:
                // camera image picker result
                if (resultCode == Activity.RESULT_OK) {


                    // Taken when the fragment was recreated while the camera was open. The rebuilt
                    // picker is pointed at pickerPath, restored from saved state, so submit can
                    // find the captured file.
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);

                }
                break;
            // Renames the returned file within its own directory to EMP_CODE + stamp + extension,
            // then uploads it as "jpg" for the flagged slot. For example, "/dir/IMG_1.jpg" becomes
            // "/dir/E12" + stamp + ".jpg". This branch uses an else-if chain, so the first "yes"
            // wins and PAN is tested before GST. A failed rename only logs, and nothing is
            // uploaded.
            case 2404:
                if (data != null) {

                    Uri uri = data.getData();
                    if (uri != null) {
                        pickerPath = uri.getEncodedPath();
                        if (pickerPath != null && !pickerPath.isEmpty()) {
                            String fileExtension = getFileExtensionFromPath(pickerPath);
                            if (fileExtension != null && !fileExtension.isEmpty()) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                String formattedDate = StringUtils.formatCurrentDate(dateFormat);
                                String newName = Preferences.get(context, Constants.EMP_CODE) + formattedDate + fileExtension;
                                File oldFile = new File(pickerPath);
                                String newPath = oldFile.getParent() + "/" + newName;
                                if (oldFile.renameTo(new File(newPath))) {
                                    pickerPath = newPath;
                                    if ("yes".equals(mFlagBank)) {
                                        uploadFile(pickerPath, "bank", "jpg");
                                    } else if ("yes".equals(mFlaglicence)) {
                                        uploadFile(pickerPath, "license", "jpg");
                                    } else if ("yes".equals(mFlaglicencePest)) {
                                        uploadFile(pickerPath, "pestlicense", "jpg");
                                    } else if ("yes".equals(mFlaglicenceOther)) {
                                        uploadFile(pickerPath, "otherlicense", "jpg");
                                    } else if ("yes".equals(mFlagShop)) {
                                        uploadFile(pickerPath, "shop", "jpg");
                                    } else if ("yes".equals(mFlagCounter)) {
                                        uploadFile(pickerPath, "counter", "jpg");
                                    } else if ("yes".equals(mFlagDistributor)) {
                                        uploadFile(pickerPath, "distributor", "jpg");
                                    } else if ("yes".equals(mFlagAadharFront)) {
                                        uploadFile(pickerPath, "aadhar", "jpg");
                                    } else if ("yes".equals(mFlagAadharBack)) {
                                        uploadFile(pickerPath, "aadhar_back", "jpg");
                                    } else if ("yes".equals(mFlagPan)) {
                                        uploadFile(pickerPath, "pan", "jpg");
                                    } else if ("yes".equals(mFlagGST)) {
                                        if (isGst) {

                                            uploadFile(pickerPath, "pan", "jpg");
                                        } else {

                                            uploadFile(pickerPath, "gst", "jpg");
                                        }
                                    }
                                } else {
                                    Log.e("YourActivityName", "File renaming failed");
                                }
                            } else {
                                Log.e("YourActivityName", "Failed to extract file extension");
                            }
                        } else {
                            Log.e("YourActivityName", "File path is null or empty");
                        }
                    } else {
                        Log.e("YourActivityName", "Uri is null");
                    }
                } else {
                    Log.e("YourActivityName", "Intent data is null");
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }


    /**
     * Builds a FileProcessor with the context, 400 and the file objects, and sets this fragment as
     * its callback before start, so processed results reach onFilesChosen.
     */
    public void processFiles(List<String> filePaths) {
        FileProcessor fileProcessor = new FileProcessor(context, 400, getFileObjects(filePaths));
        fileProcessor.callback = this;
        fileProcessor.start();
    }

    /**
     * Wraps each path as a FileObject whose queryUri is the path, with the documents directory
     * type and type "file".
     */
    private List<FileObject> getFileObjects(List<String> filePaths) {
        ArrayList<FileObject> list = new ArrayList<>();
        for (String filePath : filePaths) {
            FileObject fileObject = new FileObject();
            fileObject.queryUri = filePath;
            fileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fileObject.type = "file";
            list.add(fileObject);
        }
        return list;
    }

    /**
     * Returns the extension including its dot, from the last "." in the path. For example,
     * "/a/b.photo.jpg" gives ".jpg". The result is "" when the path is null or empty, has no dot,
     * or has its only dot at index 0.
     */
    private String getFileExtensionFromPath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        int lastIndex = path.lastIndexOf(".");
        if (lastIndex > 0) {
            return path.substring(lastIndex); // return the file extension
        } else {
            return "";
        }
    }

    /**
     * Returns null for null, empty or malformed input, and callers that dereference the result
     * then throw. Valid JSON that is not an object, such as "[1]", makes getAsJsonObject throw
     * IllegalStateException, which this catch does not handle.
     */
    public static JsonObject jsonStringToJsonObject(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * isGst sets the GST tile's label and hint before any saved data is read, and in GST mode the
     * separate PAN document row is hidden. The links and creditLimit are loaded only when
     * "dist_data" is non-empty, and every key read must be present, since setUploadLink fails on a
     * missing key.
     */
    public void setDataIfAlreadyInPreferences() {
        String userData = Preferences.get(context, "dist_data");
        JsonObject userParamsData = null;
        // Read from the "isGSTSelected" preference on each creation, and not kept in saved
        // instance state.
        isGst = Preferences.getBool(context, "isGSTSelected");
        if (isGst) {
            txtGST.setText(R.string.pan_card);

            tigst.setHint(R.string.pan_number);
            rlDocumentPANGST.setVisibility(View.GONE);
        } else {
            txtGST.setText(R.string.gst_copy);

            tigst.setHint(R.string.gst_no);
            rlDocumentPANGST.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(userData)) {
            try {
                userParamsData = JsonParser.parseString(userData).getAsJsonObject();
                mUploadShopLink = setUploadLink(userParamsData, "Shop_Image");
                mUploadCounterLink = setUploadLink(userParamsData, "Counter_Image");
                mUploadDistributorLink = setUploadLink(userParamsData, "Distributor_img");
                mUploadBankLink = setUploadLink(userParamsData, "BankStatement");
                mUploadAadharFrontLink = setUploadLink(userParamsData, "aadharCard_img");
                mUploadAadharBackLink = setUploadLink(userParamsData, "aadharCardBack_img");
                mUploadLicenseLink = setUploadLink(userParamsData, "FertilizerLicense_Img");
                mUploadPestLink = setUploadLink(userParamsData, "PesticideLicense_Img");
                mUploadOtherLink = setUploadLink(userParamsData, "OtherLicense_Img");
                mUploadGSTLink = setUploadLink(userParamsData, "GST_img");
                mUploadPANLink = setUploadLink(userParamsData, "PAN_img");
                creditLimit = setUploadLink(userParamsData, "proposed_credit_limit");
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears the list first, so a repeated response does not duplicate entries. It then adds the
     * placeholder at index 0 followed by the server's rows, and selects the item matching
     * creditLimit, or the placeholder when none matches.
     */
    private void setCreditLimitsData(List<CreditLimitResponse.CreditModel> table) {
        try {
            creditModels.clear();
            CreditLimitResponse.CreditModel creditModel = new CreditLimitResponse.CreditModel();
            creditModel.setCredit_limit("Select credit limit");
            creditModels.add(creditModel);
            creditModels.addAll(table);
            ArrayAdapter<CreditLimitResponse.CreditModel> creditLimitArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, creditModels);

            // Specify the layout to use when the list of choices appears
            creditLimitArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnCreditValue.setAdapter(creditLimitArrayAdapter);

            int indexInListCredits = getIndexInListCredits(creditModels, creditLimit);
            spnCreditValue.setSelection(indexInListCredits);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the index of the first item whose getCredit_limit equals creditLimit, otherwise 0,
     * which is the placeholder. An empty creditLimit matches no real item unless some item's text
     * is empty.
     */
    private int getIndexInListCredits(ArrayList<CreditLimitResponse.CreditModel> creditModels, String creditLimit) {
        for (int i = 0; i < creditModels.size(); i++) {

            if (TextUtils.equals(creditModels.get(i).getCredit_limit(), creditLimit)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the stored string for key, or "" when it is empty. A missing key makes get return
     * null and throws a NullPointerException, which the JsonSyntaxException catch in
     * setDataIfAlreadyInPreferences does not handle.
     */
    private String setUploadLink(JsonObject jsonObject, String key) {
        String value = jsonObject.get(key).getAsString();
        if (!TextUtils.isEmpty(value)) {
            return value;

        } else {
            return "";

        }
    }

    /**
     * Saves the slot flags, pickerPath and all eleven links, so a pick or upload started before
     * the fragment is recreated still lands in the right slot. isGst and creditLimit are not saved
     * here; they are read back from preferences instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mFlagBank", mFlagBank);
        outState.putString("mFlaglicence", mFlaglicence);
        outState.putString("mFlaglicencePest", mFlaglicencePest);
        outState.putString("mFlaglicenceOther", mFlaglicenceOther);
        outState.putString("mFlagShop", mFlagShop);
        outState.putString("mFlagCounter", mFlagCounter);
        outState.putString("mFlagDistributor", mFlagDistributor);
        outState.putString("mFlagAadharFront", mFlagAadharFront);
        outState.putString("mFlagAadharBack", mFlagAadharBack);
        outState.putString("mFlagGST", mFlagGST);
        outState.putString("mFlagPan", mFlagPan);
        outState.putString("pickerPath", pickerPath);
        outState.putString("mUploadBankLink", mUploadBankLink);
        outState.putString("mUploadDistributorLink", mUploadDistributorLink);
        outState.putString("mUploadLicenseLink", mUploadLicenseLink);
        outState.putString("mUploadShopLink", mUploadShopLink);
        outState.putString("mUploadCounterLink", mUploadCounterLink);
        outState.putString("mUploadGSTLink", mUploadGSTLink);
        outState.putString("mUploadAadharFrontLink", mUploadAadharFrontLink);
        outState.putString("mUploadAadharBackLink", mUploadAadharBackLink);
        outState.putString("mUploadPANLink", mUploadPANLink);
        outState.putString("mUploadPestLink", mUploadPestLink);
        outState.putString("mUploadOtherLink", mUploadOtherLink);
    }

    /**
     * Runs after onCreateView, so values restored here replace the links just read from
     * preferences. getString returns null for any absent key, while pickerPath alone defaults to
     * "".
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mFlagBank = savedInstanceState.getString("mFlagBank");
            mFlaglicence = savedInstanceState.getString("mFlaglicence");
            mFlaglicencePest = savedInstanceState.getString("mFlaglicencePest");
            mFlaglicenceOther = savedInstanceState.getString("mFlaglicenceOther");
            mFlagShop = savedInstanceState.getString("mFlagShop");
            mFlagCounter = savedInstanceState.getString("mFlagCounter");
            mFlagDistributor = savedInstanceState.getString("mFlagDistributor");
            mFlagAadharFront = savedInstanceState.getString("mFlagAadharFront");
            mFlagAadharBack = savedInstanceState.getString("mFlagAadharBack");
            mFlagGST = savedInstanceState.getString("mFlagGST");
            mFlagPan = savedInstanceState.getString("mFlagPan");
            pickerPath = savedInstanceState.getString("pickerPath", "");
            mUploadBankLink = savedInstanceState.getString("mUploadBankLink");
            mUploadDistributorLink = savedInstanceState.getString("mUploadDistributorLink");
            mUploadLicenseLink = savedInstanceState.getString("mUploadLicenseLink");
            mUploadShopLink = savedInstanceState.getString("mUploadShopLink");
            mUploadCounterLink = savedInstanceState.getString("mUploadCounterLink");
            mUploadGSTLink = savedInstanceState.getString("mUploadGSTLink");
            mUploadAadharFrontLink = savedInstanceState.getString("mUploadAadharFrontLink");
            mUploadAadharBackLink = savedInstanceState.getString("mUploadAadharBackLink");
            mUploadPANLink = savedInstanceState.getString("mUploadPANLink");
            mUploadPestLink = savedInstanceState.getString("mUploadPestLink");
            mUploadOtherLink = savedInstanceState.getString("mUploadOtherLink");

        }

    }

    /**
     * Loads the proposed-credit-limit options behind the shared progress dialog. When offline, the
     * no-internet screen opens instead and the spinner keeps no adapter, so snapshots save "" for
     * the credit limit and validate cannot pass.
     */
    public void getCreditLimitsAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).getCreditLimits()
                    .enqueue(new APICallBack<CreditLimitResponse>() {
                        @Override
                        public void onFailure(String err_msg) {
                            closeProgressDialog();
                        }

                        @Override
                        public void failure(String msg, int code) {
                            if (code != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void success(CreditLimitResponse result, Response<CreditLimitResponse> response) {
                            // A null or empty table shows an error dialog and leaves the spinner
                            // unpopulated; only a non-empty table reaches setCreditLimitsData.
                            if (result != null && result.getTable() != null && result.getTable().size() > 0) {

                                setCreditLimitsData(result.getTable());
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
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
     * True when the "isGSTSelected" preference is set. The GST tile and mUploadGSTLink then carry
     * the PAN card image, which is sent as both PAN_img and GST_img.
     */
    boolean isGst;

    /**
     * Cancels the shared progress dialog if an upload or the credit-limit fetch is still pending
     * when the fragment is destroyed, so it does not stay on screen over the host activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

}
