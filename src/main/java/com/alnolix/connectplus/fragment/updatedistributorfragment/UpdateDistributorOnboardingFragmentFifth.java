package com.alnolix.connectplus.fragment.updatedistributorfragment;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.Manifest;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.an.ansearchablespinner.SearchableSpinner;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.model.CreditLimitResponse;
import com.alnolix.connectplus.model.FileUploadResponse;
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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as its own click listener for every tile and retake control, and as the picker callback for
 * both images (onImagesChosen) and files (onFilesChosen, onError). The eleven mFlag* fields select
 * the slot that an incoming file belongs to.
 */
public class UpdateDistributorOnboardingFragmentFifth extends Fragment implements FilePickerCallback, ImagePickerCallback, View.OnClickListener {

    View view;
    /**
     * Set to the hosting activity in onCreateView; every dialog, toast, preference read and the
     * Activity casts in the upload code use it, so it must be set before any of them run.
     */
    Context context;
    RelativeLayout btn_back;
    private Button btn_distributor_approval;
    /**
     * Created in pickImageFromCamera, or rebuilt in onActivityResult when a camera result arrives
     * after the fragment was recreated and this field is still null.
     */
    private CameraImagePicker cameraImagePicker;
    private ImagePicker imagePicker;
    /**
     * Holds the camera output path returned by pickImage, and later the path of whichever file is
     * being uploaded; it is saved and restored so a recreated camera picker can find its output
     * file.
     */
    private String pickerPath = "";
    TextInputEditText et_pan_number, et_license_number, etGstNumber, et_otherlicense_number, etPesticideNumber;
    TextInputEditText etAadharNumber;
    Dialog dialog;
    /**
     * Request code passed to the framework permission request in requestPermissions().
     */
    public static final int REQUESTED_PERMISSIONS = 3;
    /**
     * Request code for the document picker started in openFile; onActivityResult routes results
     * with this code to processFiles.
     */
    public static final int PICK_PDF_FILE = 2;
    /**
     * Each document has a main tile (rlt_x) and a retake overlay (rlt_x_retake); loadAttachment
     * hides the overlay while the slot has no file name.
     */
    private RelativeLayout rlt_bank_statement, rlt_license, rlt_shop_photo, rlt_shop_counter, rlt_aadhar_front_photo, rlt_aadhar_back_photo, rlt_gst_photo, rlt_pan, rlt_distributor_photo, rlt_aadhar_front_retake, rlt_aadhar_back_retake, rlt_shop_counter_retake, rlt_shop_photo_retake, rlt_license_retake, rlt_bank_statement_retake, rlt_gst_retake, rlt_pan_retake, rlt_distributor_photo_retake, rlt_pest_photo, rlt_other_license, rlt_pest_retake, rlt_other_license_retake;
    private ImageView img_bank_statement, img_license, img_pan, img_gst, img_aadhar_front_photo, img_aadhar_back_photo, img_shop_photo, img_shop_counter, img_distributor_photo, img_pest, img_other_license;
    /**
     * Labels inside the retake overlays; once a slot has a file, loadAttachment sets the label to
     * "View" and a tap on it opens the viewer rather than a picker.
     */
    TextView txt_aadhar_front_retake, txt_aadhar_back_retake, txt_shop_counter_retake, txt_shop_photo_retake, txt_license_retake, txt_bank_statement_retake, txt_gst_retake, txt_pan_retake, txt_distributor_photo_retake, txt_pest_retake, txt_other_license_retake;
    private RelativeLayout rlDocumentPANGST;
    RelativeLayout rlImagePestOther;
    /**
     * The fragment arguments, kept so the back handler and the preview dialog can re-read
     * "paramsReq" when they build the merged JSON.
     */
    Bundle getImageDataFromBundle;
    /**
     * JSON strings handed on from earlier steps; only paramsReq is parsed here, and the rest are
     * forwarded unchanged in the preview bundle.
     */
    String paramsReq, paramsReqBiologicals, paramsReqProducts, jsonArrayDirect, distributorId;
    /**
     * Slot selectors: each click handler sets exactly one of these to "yes" and the rest to "", so
     * only one branch fires in onImagesChosen, onFilesChosen and setDataAfterUploadImage.
     */
    private String mFlagPan = "";
    private String mFlagBank = "";
    private String mFlagDistributor = "";
    private String mFlagGST = "";
    private String mFlagAadharFront = "";
    private String mFlagAadharBack = "";
    private String mFlaglicence = "";
    private String mFlagShop = "";
    private String mFlagCounter = "";
    private String mFlaglicencePest = "";
    private String mFlaglicenceOther = "";
    /**
     * Server-side file names per slot; an empty string means no file yet, which loadAttachment and
     * validate both treat as missing.
     */
    String mUploadBankLink = "";
    String mUploadDistributorLink = "";
    String mUploadLicenseLink = "";
    String mUploadShopLink = "";
    String mUploadCounterLink = "";
    String mUploadGSTLink = "";
    String mUploadAadharFrontLink = "";
    String mUploadAadharBackLink = "";
    String mUploadPANLink = "";
    String mUploadPestLink = "";
    String mUploadOtherLink = "";
    Messageclass msclass;
    /**
     * A single blocking progress dialog shared by the upload and credit-limit calls; each
     * callback's closeProgressDialog dismisses it only when it is showing.
     */
    ProgressDialog pDialog;
    /**
     * Becomes true when GST_No is exactly 10 characters long; the GST slot then carries a PAN
     * document. It starts false and no shown code sets it back to false.
     */
    boolean isGST;
    /*For Spinner of Credits*/
    SearchableSpinner spnCreditValue;
    /**
     * creditLimit is the previously chosen proposed credit limit, read from the saved JSON, and
     * used to preselect the spinner once the list arrives.
     */
    String userCode = "", creditLimit = "";
    TextView txtGST, txtpest, txtother;
    TextInputLayout tiPest, tiother, tigst;
    /**
     * Backing list for the credit spinner: a placeholder at index 0, then the server entries.
     */
    ArrayList<CreditLimitResponse.CreditModel> creditModels = new ArrayList<>();

    // permission checker methods
    public static final String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when every entry in the permissions array is already granted; a single
     * missing one returns false.
     */
    private boolean checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        return permissionsNeeded.isEmpty();
    }

    /**
     * Collects the permissions not yet granted and asks for them in one request; when all are
     * granted, no request is made.
     */
    public void requestPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            // This calls the framework two-argument requestPermissions, not this no-argument
            // overload. INTERNET is a normal permission granted at install, so in practice only
            // camera and storage can appear in the array.
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUESTED_PERMISSIONS);
        }
    }

    public UpdateDistributorOnboardingFragmentFifth() {
        // Required empty public constructor
    }

    /**
     * Neither parameter is read; the fragment takes its inputs from getArguments() in
     * onCreateView.
     */
    public static UpdateDistributorOnboardingFragmentFifth newInstance(String param1, String param2) {
        UpdateDistributorOnboardingFragmentFifth fragment = new UpdateDistributorOnboardingFragmentFifth();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Restores the camera path and slot flags after recreation. Without them, an image
        // returned after the activity was destroyed would find no slot flagged "yes" and would not
        // be uploaded.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("pickerPath", "");
            mFlagPan = savedInstanceState.getString("mFlagPan", "");
            mFlagBank = savedInstanceState.getString("mFlagBank", "");
            mFlagDistributor = savedInstanceState.getString("mFlagDistributor", "");
            mFlagGST = savedInstanceState.getString("mFlagGST", "");
            mFlagAadharFront = savedInstanceState.getString("mFlagAadharFront", "");
            mFlagAadharBack = savedInstanceState.getString("mFlagAadharBack", "");
            mFlaglicence = savedInstanceState.getString("mFlaglicence", "");
            mFlagShop = savedInstanceState.getString("mFlagShop", "");
            mFlagCounter = savedInstanceState.getString("mFlagCounter", "");
            mFlaglicencePest = savedInstanceState.getString("mFlaglicencePest", "");
            mFlaglicenceOther = savedInstanceState.getString("mFlaglicenceOther", "");
        }
    }

    /**
     * Saves the same keys that onCreate restores; the upload links are not saved and are rebuilt
     * from preferences or arguments in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pickerPath", pickerPath);
        outState.putString("mFlagPan", mFlagPan);
        outState.putString("mFlagBank", mFlagBank);
        outState.putString("mFlagDistributor", mFlagDistributor);
        outState.putString("mFlagGST", mFlagGST);
        outState.putString("mFlagAadharFront", mFlagAadharFront);
        outState.putString("mFlagAadharBack", mFlagAadharBack);
        outState.putString("mFlaglicence", mFlaglicence);
        outState.putString("mFlagShop", mFlagShop);
        outState.putString("mFlagCounter", mFlagCounter);
        outState.putString("mFlaglicencePest", mFlaglicencePest);
        outState.putString("mFlaglicenceOther", mFlaglicenceOther);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_update_onboarding_fifth, container, false);
        // The host must be UpdateDistributorOnboardingMainActivity, since the next line casts to
        // it to register permissionResultCallback; any other host throws ClassCastException.
        context = getActivity();
        ((UpdateDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        dialog = new Dialog(context);
        msclass = new Messageclass(context);

        // Neither a back press nor an outside tap can cancel this dialog, so every request path
        // must end in closeProgressDialog to free the screen.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        // userCode is read here, but uploadFile reads the employee code from preferences again
        // when it names each file.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        et_license_number = view.findViewById(R.id.et_license_number);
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
        rlt_other_license_retake = view.findViewById(R.id.rlt_other_license_retake);
        rlt_gst_retake = view.findViewById(R.id.rlt_gst_retake);
        rlt_distributor_photo_retake = view.findViewById(R.id.rlt_distributor_photo_retake);
        img_bank_statement = view.findViewById(R.id.img_bank_statement);
        img_pan = view.findViewById(R.id.img_pan);
        rlDocumentPANGST = view.findViewById(R.id.rlDocumentPANGST);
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
        txtGST =  view.findViewById(R.id.txtGST);
        // Upper-cases PAN input and caps it at 10 characters, which is the length of the pattern
        // checked in isValidPanNumber.
        InputFilter filters[] = new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)};
        et_pan_number = view.findViewById(R.id.et_pan_number);
        et_pan_number.setFilters(filters);

        // Every retake label, main tile and retake overlay routes to onClick(View); ids with no
        // branch there, such as the main tiles, do nothing on tap.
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
        // photo and retake views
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

        // Fills the identity and licence fields from the paramsReq JSON argument; the other
        // argument strings are only kept for forwarding to preview.
        try {
            getImageDataFromBundle = getArguments();
            if (getImageDataFromBundle != null) {
                paramsReq = getImageDataFromBundle.getString("paramsReq");
                paramsReqBiologicals = getImageDataFromBundle.getString("paramsReqBiologicals");
                paramsReqProducts = getImageDataFromBundle.getString("paramsReqProducts");
                jsonArrayDirect = getImageDataFromBundle.getString("jsonArrayDirect");
                distributorId = getImageDataFromBundle.getString("distributorId");
                // Returns null for an empty or malformed string, in which case the fields stay
                // blank and the pest/other sections keep their layout visibility.
                JsonObject params = jsonStringToJsonObject(paramsReq);
                if (params != null) {
                    // Each key read here must be present and not JSON null: a missing key makes
                    // get return null and getAsString throw, and the catch below turns that into a
                    // RuntimeException that fails onCreateView.
                    if (!TextUtils.isEmpty(params.get("aadharNo").getAsString())) {
                        etAadharNumber.setText(params.get("aadharNo").getAsString());
                    }
                    if (!TextUtils.isEmpty(params.get("PAN_Number").getAsString())) {
                        et_pan_number.setText(params.get("PAN_Number").getAsString());
                    }
                    if (!TextUtils.isEmpty(params.get("GST_No").getAsString())) {
                        etGstNumber.setText(params.get("GST_No").getAsString());
                    }
                    if (!TextUtils.isEmpty(params.get("FertilizerLicense").getAsString())) {
                        et_license_number.setText(params.get("FertilizerLicense").getAsString());
                    }
                    // The pesticide input, its label and its photo tile appear only when the
                    // previous step supplied a pesticide licence number; an empty value hides all
                    // four views.
                    if (!TextUtils.isEmpty(params.get("PesticideLicense").getAsString())) {
                        etPesticideNumber.setText(params.get("PesticideLicense").getAsString());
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
                    if (!TextUtils.isEmpty(params.get("OtherLicense").getAsString())) {
                        et_otherlicense_number.setText(params.get("OtherLicense").getAsString());
                        rlt_other_license.setVisibility(View.VISIBLE);
                        et_otherlicense_number.setVisibility(View.VISIBLE);
                        tiother.setVisibility(View.VISIBLE);
                        txtother.setVisibility(View.VISIBLE);
                    } else {
                        rlt_other_license.setVisibility(View.GONE);
                        tiother.setVisibility(View.GONE);
                        et_otherlicense_number.setVisibility(View.GONE);
                        txtother.setVisibility(View.GONE);
                    }
                    // The shared container for both optional licence images is hidden only when
                    // both licence numbers are empty; one non-empty number is enough to show it.
                    if (TextUtils.isEmpty(params.get("PesticideLicense").getAsString()) && TextUtils.isEmpty(params.get("OtherLicense").getAsString())) {
                        rlImagePestOther.setVisibility(View.GONE);
                    } else {
                        rlImagePestOther.setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            // Any failure while reading the arguments aborts view creation rather than showing a
            // half-filled form.
            throw new RuntimeException(e);
        }
        /*
         * Code for Back Action
         * */
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this step sits on the back stack, the current state is saved before popping
                // so the step reopens with the same uploads. Otherwise the activity handles the
                // back press and nothing is saved.
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    try {
                        // Rebuilds the merged object from the original arguments each time, so
                        // edits from earlier steps that are held only in preferences are not used
                        // here.
                        paramsReq = getImageDataFromBundle.getString("paramsReq");
                        JsonObject params = jsonStringToJsonObject(paramsReq);
                        JsonObject distData = new JsonObject();
                        // Every params key read from here on must exist and be non-null, or the
                        // catch below rethrows as a RuntimeException; Trade_Name and FirmName are
                        // written twice with the same value, and the second write replaces the
                        // first.
                        distData.addProperty("Added_By", params.get("Added_By").getAsString());
                        distData.addProperty("id", params.get("id").getAsString());
                        distData.addProperty("distributor_id", distributorId);
                        distData.addProperty("GST_No", params.get("GST_No").getAsString());
                        distData.addProperty("Trade_Name", params.get("Trade_Name").getAsString());
                        distData.addProperty("FirmName", params.get("FirmName").getAsString());
                        distData.addProperty("Established_Date", params.get("Established_Date").getAsString());
                        distData.addProperty("Trade_Name", params.get("Trade_Name").getAsString());
                        distData.addProperty("Address", params.get("Address").getAsString());
                        distData.addProperty("FirmName", params.get("FirmName").getAsString());
                        distData.addProperty("PinCode", params.get("PinCode").getAsString());
                        distData.addProperty("Distributor_Name", params.get("Distributor_Name").getAsString());
                        distData.addProperty("flatNo", params.get("flatNo").getAsString());
                        distData.addProperty("dob", params.get("dob").getAsString());
                        distData.addProperty("MobileNumber", params.get("MobileNumber").getAsString());
                        distData.addProperty("gender", params.get("gender").getAsString());
                        distData.addProperty("Email_Id", params.get("Email_Id").getAsString());
                        distData.addProperty("FertilizerLicense", params.get("FertilizerLicense").getAsString());
                        distData.addProperty("LicenseValidity", params.get("LicenseValidity").getAsString());
                        distData.addProperty("PesticideLicense", params.get("PesticideLicense").getAsString());
                        distData.addProperty("PesticideValidity", params.get("PesticideValidity").getAsString());
                        distData.addProperty("OtherLicense", params.get("OtherLicense").getAsString());
                        distData.addProperty("OtherValidity", params.get("OtherValidity").getAsString());
                        distData.addProperty("state", params.get("state").getAsString());
                        distData.addProperty("district", params.get("district").getAsString());
                        distData.addProperty("taluka", params.get("taluka").getAsString());
                        distData.addProperty("territory", params.get("territory").getAsString());
                        // Aadhar and PAN come from the on-screen fields, not from params, so edits
                        // made on this step are kept when going back.
                        distData.addProperty("aadharNo", etAadharNumber.getText().toString().trim());
                        distData.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                        // When the spinner holds the adapter set by getCreditLimitsAPi, the text of
                        // the selected item, including the placeholder at position 0, is what gets
                        // stored; otherwise the known creditLimit is kept.
                        distData.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem() != null ? spnCreditValue.getSelectedItem().toString().trim() : creditLimit);
                        // With a PAN-style GST number, the upload held in the GST slot is also
                        // stored as PAN_img; otherwise the separate PAN slot's link is used.
                        if (isGST)
                            distData.addProperty("PAN_img", mUploadGSTLink);
                        else
                            distData.addProperty("PAN_img", mUploadPANLink);
                        distData.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                        distData.addProperty("PesticideLicense_Img", mUploadPestLink);
                        distData.addProperty("OtherLicense_Img", mUploadOtherLink);
                        distData.addProperty("BankStatement", mUploadBankLink);
                        distData.addProperty("Shop_Image", mUploadShopLink);
                        distData.addProperty("Counter_Image", mUploadCounterLink);
                        distData.addProperty("aadharCard_img", mUploadAadharFrontLink);
                        distData.addProperty("aadharCardBack_img", mUploadAadharBackLink);
                        distData.addProperty("GST_img", mUploadGSTLink);
                        distData.addProperty("Distributor_img", mUploadDistributorLink);
                        // The same JSON goes under both keys; a non-empty "updatedistdata" makes
                        // the next onCreateView load links from it instead of from the arguments.
                        Preferences.save(context, "updatedistdata", distData.toString());
                        Preferences.save(context, "updateDistfirstdistdata", distData.toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    fm.popBackStack();
                } else {
                    // With no back stack entry there is nothing to return to within this flow, so
                    // the activity's own back handling runs without saving.
                    requireActivity().onBackPressed();
                }
            }
        });
        /*
         * Code for validation and preview Action
         * */
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only after every check in validate passes;
                // validate shows its own toast on the first failure.
                if (validate()) {
                    showAlertYesNo();
                }
            }
        });

        // A saved snapshot takes priority over the arguments; both methods set creditLimit and the
        // link fields, which setAttachments and the credit spinner need next.
        if (!TextUtils.isEmpty(Preferences.get(context, "updatedistdata"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(paramsReq);
        }
        // Order matters: creditLimit must already be set so that setCreditLimitsData can preselect
        // it when the asynchronous response arrives, and the links must be set before
        // setAttachments draws the tiles.
        getCreditLimitsAPi();
        setAttachments();
        return view;
    }

    /**
     * On YES, builds the same merged JSON as the back handler, saves it and replaces this step
     * with the preview fragment; any exception, such as a missing params key, is caught and shown
     * as a toast, leaving the user on this step.
     */
    public void showAlertYesNo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Field Connect");
        builder.setMessage("Are you sure to check preview and submit data ? ");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // The preview fragment gets the merged object as its own "paramsReq", plus the
                    // untouched strings from earlier steps.
                    Fragment newFragment = new PreviewUpdateDistributorOnBoardingFragmentSixth();
                    paramsReq = getImageDataFromBundle.getString("paramsReq");
                    JsonObject params = jsonStringToJsonObject(paramsReq);
                    JsonObject distData = new JsonObject();
                    distData.addProperty("Added_By", params.get("Added_By").getAsString());
                    distData.addProperty("id", params.get("id").getAsString());
                    distData.addProperty("distributor_id", distributorId);
                    distData.addProperty("GST_No", params.get("GST_No").getAsString());
                    distData.addProperty("Trade_Name", params.get("Trade_Name").getAsString());
                    distData.addProperty("FirmName", params.get("FirmName").getAsString());
                    distData.addProperty("Established_Date", params.get("Established_Date").getAsString());
                    distData.addProperty("Trade_Name", params.get("Trade_Name").getAsString());
                    distData.addProperty("Address", params.get("Address").getAsString());
                    distData.addProperty("FirmName", params.get("FirmName").getAsString());
                    distData.addProperty("PinCode", params.get("PinCode").getAsString());
                    distData.addProperty("Distributor_Name", params.get("Distributor_Name").getAsString());
                    distData.addProperty("flatNo", params.get("flatNo").getAsString());
                    distData.addProperty("dob", params.get("dob").getAsString());
                    distData.addProperty("MobileNumber", params.get("MobileNumber").getAsString());
                    distData.addProperty("gender", params.get("gender").getAsString());
                    distData.addProperty("Email_Id", params.get("Email_Id").getAsString());
                    distData.addProperty("FertilizerLicense", params.get("FertilizerLicense").getAsString());
                    distData.addProperty("LicenseValidity", params.get("LicenseValidity").getAsString());
                    distData.addProperty("PesticideLicense", params.get("PesticideLicense").getAsString());
                    distData.addProperty("PesticideValidity", params.get("PesticideValidity").getAsString());
                    distData.addProperty("OtherLicense", params.get("OtherLicense").getAsString());
                    distData.addProperty("OtherValidity", params.get("OtherValidity").getAsString());
                    distData.addProperty("state", params.get("state").getAsString());
                    distData.addProperty("district", params.get("district").getAsString());
                    distData.addProperty("taluka", params.get("taluka").getAsString());
                    distData.addProperty("territory", params.get("territory").getAsString());
                    distData.addProperty("aadharNo", etAadharNumber.getText().toString().trim());
                    distData.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                    // validate has already rejected position 0, so the text stored here comes from
                    // a real server entry, not the placeholder.
                    distData.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem().toString().trim());
                    if (isGST)
                        distData.addProperty("PAN_img", mUploadGSTLink);
                    else
                        distData.addProperty("PAN_img", mUploadPANLink);
                    distData.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                    distData.addProperty("PesticideLicense_Img", mUploadPestLink);
                    distData.addProperty("OtherLicense_Img", mUploadOtherLink);
                    distData.addProperty("BankStatement", mUploadBankLink);
                    distData.addProperty("Shop_Image", mUploadShopLink);
                    distData.addProperty("Counter_Image", mUploadCounterLink);
                    distData.addProperty("aadharCard_img", mUploadAadharFrontLink);
                    distData.addProperty("aadharCardBack_img", mUploadAadharBackLink);
                    distData.addProperty("GST_img", mUploadGSTLink);
                    distData.addProperty("Distributor_img", mUploadDistributorLink);
                    // The merged JSON is sent both in the bundle and to preferences; returning to
                    // this step later reads the preference copy.
                    Bundle bundle = new Bundle();
                    bundle.putString("paramsReq", distData.toString());
                    Preferences.save(context, "updatedistdata", distData.toString());
                    Preferences.save(context, "updateDistfirstdistdata", distData.toString());
                    bundle.putString("distributorId", distributorId);
                    bundle.putString("jsonArrayDirect", jsonArrayDirect);
                    bundle.putString("paramsReqProducts", paramsReqProducts);
                    bundle.putString("paramsReqBiologicals", paramsReqBiologicals);
                    newFragment.setArguments(bundle);
                    // addToBackStack lets the preview pop back to this step, which is the case the
                    // back handler checks with getBackStackEntryCount.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setReorderingAllowed(true);
                    transaction.replace(R.id.fragment_container_view, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (Exception e) {
                    // The exception is logged and a generic toast is shown; no preference has been
                    // written if the failure happened before the save calls.
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Loads links, credit limit and the GST/PAN mode from the saved snapshot; a malformed snapshot
     * is logged and leaves all fields at their defaults.
     */
    public void setDataIfAlreadyInPreferences() {
        String userData = Preferences.get(context, "updatedistdata");
        if (!TextUtils.isEmpty(userData)) {
            try {
                JsonObject params = JsonParser.parseString(userData).getAsJsonObject();
                String gstNumber = setUploadLink(params, "GST_No");
                // Example: a GST_No of 10 characters sets isGST, while a 15-character value leaves
                // it false; any length other than 10 leaves it unchanged.
                if (gstNumber.length() == 10)
                    isGST = true;
                creditLimit = setUploadLink(params, "proposed_credit_limit");
                mUploadShopLink = setUploadLink(params, "Shop_Image");
                mUploadCounterLink = setUploadLink(params, "Counter_Image");
                mUploadDistributorLink = setUploadLink(params, "Distributor_img");
                mUploadBankLink = setUploadLink(params, "BankStatement");
                mUploadAadharFrontLink = setUploadLink(params, "aadharCard_img");
                mUploadAadharBackLink = setUploadLink(params, "aadharCardBack_img");
                mUploadLicenseLink = setUploadLink(params, "FertilizerLicense_Img");
                mUploadPestLink = setUploadLink(params, "PesticideLicense_Img");
                mUploadOtherLink = setUploadLink(params, "OtherLicense_Img");
                mUploadGSTLink = setUploadLink(params, "GST_img");
                mUploadPANLink = setUploadLink(params, "PAN_img");
                // In PAN mode the GST slot is relabelled as the PAN card and the separate PAN
                // document block is hidden, so the user supplies one PAN image through the GST
                // slot.
                if (isGST) {
                    txtGST.setText(R.string.pan_card);
                    tigst.setHint(R.string.pan_number);
                    rlDocumentPANGST.setVisibility(View.GONE);
                } else {
                    txtGST.setText(R.string.gst_copy);
                    tigst.setHint(R.string.gst_no);
                    rlDocumentPANGST.setVisibility(View.VISIBLE);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as setDataIfAlreadyInPreferences but reads the arguments JSON; it sets creditLimit
     * before checking GST_No, the reverse of the other method, which has no effect on the result.
     */
    public void setDataFromAPI(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonObject params = JsonParser.parseString(json).getAsJsonObject();
                creditLimit = setUploadLink(params, "proposed_credit_limit");
                String gstNumber = setUploadLink(params, "GST_No");
                if (gstNumber.length() == 10)
                    isGST = true;
                mUploadShopLink = setUploadLink(params, "Shop_Image");
                mUploadCounterLink = setUploadLink(params, "Counter_Image");
                mUploadDistributorLink = setUploadLink(params, "Distributor_img");
                mUploadBankLink = setUploadLink(params, "BankStatement");
                mUploadAadharFrontLink = setUploadLink(params, "aadharCard_img");
                // Only the Aadhar back image is guarded against a missing or JSON-null key; for
                // every other key read through setUploadLink, a missing key throws and is not
                // caught by the JsonSyntaxException handler.
                if (params.get("aadharCardBack_img") != null && !(params.get("aadharCardBack_img") instanceof JsonNull) && !TextUtils.isEmpty(params.get("aadharCardBack_img").getAsString()))
                    mUploadAadharBackLink = setUploadLink(params, "aadharCardBack_img");
                mUploadLicenseLink = setUploadLink(params, "FertilizerLicense_Img");
                mUploadPestLink = setUploadLink(params, "PesticideLicense_Img");
                mUploadOtherLink = setUploadLink(params, "OtherLicense_Img");
                mUploadGSTLink = setUploadLink(params, "GST_img");
                mUploadPANLink = setUploadLink(params, "PAN_img");
                if (isGST) {
                    txtGST.setText(R.string.pan_card);
                    tigst.setHint(R.string.pan_number);
                    rlDocumentPANGST.setVisibility(View.GONE);
                } else {
                    txtGST.setText(R.string.gst_copy);
                    tigst.setHint(R.string.gst_no);
                    rlDocumentPANGST.setVisibility(View.VISIBLE);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the key's string, or "" for an empty one. json.get returns null for a missing key
     * and getAsString then throws, so callers must only pass keys that exist with non-null values.
     */
    private String setUploadLink(JsonObject json, String key) {
        String uploadLink = "";
        String response = json.get(key).getAsString();
        if (!TextUtils.isEmpty(response)) {
            uploadLink = response;
        }
        return uploadLink;
    }

    /**
     * Two kinds of ids are handled. The rlt_*_retake overlays always clear all flags, set one and
     * open a picker. The txt_*_retake labels do the same only when the slot is empty, and
     * otherwise show the stored file in the viewer.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Retake view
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
                // With a stored PAN file, the label shows it instead of reopening the picker; the
                // overlay above is the way to replace it.
                if (TextUtils.isEmpty(mUploadPANLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagDistributor = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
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
                // The bank statement slot is the only one opened with openOptionDlgBank, which
                // adds a PDF picker next to camera and gallery.
                mFlagBank = "yes";
                mFlaglicence = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagDistributor = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlagPan = "";
                openOptionDlgBank();
            } else if (id == R.id.txt_bank_statement_retake) {
                // The bank statement can be a PDF, and showAlertDialogImage switches to its PDF
                // viewer when the name contains "pdf".
                if (TextUtils.isEmpty(mUploadBankLink)) {
                    mFlagBank = "yes";
                    mFlaglicence = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagShop = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagPan = "";
                    mFlagDistributor = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    openOptionDlgBank();
                } else {
                    showAlertDialogImage(mUploadBankLink, "Bank Statement");
                }
            } else if (id == R.id.rlt_license_retake) {
                // Fertilizer licence retake: flags this slot alone and offers camera or gallery
                // only.
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlaglicence = "yes";
                mFlagDistributor = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagBank = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagPan = "";
                openOptionDlg();
            } else if (id == R.id.txt_license_retake) {
                // Opens the picker for an empty fertilizer slot, otherwise views the stored file
                // under the title "Fertilizer License".
                if (TextUtils.isEmpty(mUploadLicenseLink)) {
                    mFlaglicence = "yes";
                    mFlagBank = "";
                    mFlagShop = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagDistributor = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadLicenseLink, "Fertilizer License");
                }

            } else if (id == R.id.rlt_pest_retake) {
                // Pesticide licence retake; its overlay is only reachable when the pesticide
                // section was made visible in onCreateView.
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlaglicence = "";
                mFlaglicencePest = "yes";
                mFlaglicenceOther = "";
                mFlagDistributor = "";
                mFlagBank = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagPan = "";
                openOptionDlg();
            } else if (id == R.id.txt_pest_retake) {
                // Views the pesticide file when one exists; validate requires one only when a
                // pesticide number is filled in.
                if (TextUtils.isEmpty(mUploadPestLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagShop = "";
                    mFlagDistributor = "";
                    mFlaglicencePest = "yes";
                    mFlaglicenceOther = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadPestLink, "Pesticide License");
                }

            } else if (id == R.id.rlt_other_license_retake) {
                // Other-licence retake: flags only mFlaglicenceOther, which onImagesChosen uploads
                // under the "otherlicense" directory.
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlaglicence = "";
                mFlagDistributor = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "yes";
                mFlagBank = "";
                mFlagShop = "";
                mFlagCounter = "";
                mFlagPan = "";
                openOptionDlg();
            } else if (id == R.id.txt_other_license_retake) {
                // Same empty-or-view choice for the other licence slot.
                if (TextUtils.isEmpty(mUploadOtherLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "yes";
                    mFlagShop = "";
                    mFlagDistributor = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagGST = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadOtherLink, "Other License");
                }
            } else if (id == R.id.rlt_shop_photo_retake) {
                // Shop photo retake; the result is stored in mUploadShopLink, which validate
                // checks first.
                mFlaglicence = "";
                mFlagBank = "";
                mFlagCounter = "";
                mFlagDistributor = "";
                mFlagPan = "";
                mFlagShop = "yes";
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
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
                    mFlagPan = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    mFlagShop = "yes";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadShopLink, "Shop Photo");
                }
            } else if (id == R.id.rlt_aadhar_front_retake) {
                // Aadhar front retake: uploads under "aadhar", while the back image uses
                // "aadhar_back".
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
                    mFlagAadharFront = "yes";
                    mFlagAadharBack = "";
                    mFlagDistributor = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    mFlagPan = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadAadharFrontLink, "Aadhar Photo (Front)");
                }
            } else if (id == R.id.rlt_gst_retake) {
                // GST slot retake; the upload directory later depends on isGST, "pan" when true
                // and "gst" otherwise.
                mFlaglicence = "";
                mFlagDistributor = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "yes";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlagCounter = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.rlt_aadhar_back_retake) {
                // Aadhar back retake; flags only mFlagAadharBack.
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
            } else if (id == R.id.txt_gst_retake) {
                // In PAN mode the same GST slot is viewed under the title "PAN Photo", matching
                // the relabelling done in setDataFromAPI.
                if (TextUtils.isEmpty(mUploadGSTLink)) {
                    mFlaglicence = "";
                    mFlagDistributor = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagBank = "";
                    mFlagGST = "yes";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    // Only the viewer title changes with isGST; the file name viewed is always
                    // mUploadGSTLink.
                    if (isGST)
                        showAlertDialogImage(mUploadGSTLink, "PAN Photo");
                    else
                        showAlertDialogImage(mUploadGSTLink, "GST Photo");
                }
            } else if (id == R.id.rlt_shop_counter_retake) {
                // Shop counter retake: flags mFlagCounter, stored later in mUploadCounterLink.
                mFlaglicence = "";
                mFlagBank = "";
                mFlagDistributor = "";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlagCounter = "yes";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_shop_counter_retake) {
                if (TextUtils.isEmpty(mUploadCounterLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagGST = "";
                    mFlagDistributor = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    mFlagPan = "";
                    mFlagCounter = "yes";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCounterLink, "Shop Counter Photo");
                }
            } else if (id == R.id.rlt_distributor_photo_retake) {
                // Distributor photo retake; the result goes to mUploadDistributorLink and to the
                // "Distributor_img" key of the merged JSON.
                mFlaglicence = "";
                mFlagBank = "";
                mFlagDistributor = "yes";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlagCounter = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_distributor_photo_retake) {
                // Empty distributor slot opens the picker, otherwise the viewer under "Distributor
                // Photo".
                if (TextUtils.isEmpty(mUploadDistributorLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagGST = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagDistributor = "yes";
                    mFlagAadharFront = "";
                    mFlagAadharBack = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDistributorLink, "Distributor Photo");
                }

            }
        } catch (Exception e) {
            // Any exception from a handler or dialog crashes the app as a RuntimeException instead
            // of being swallowed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows a stored document full-width. Names containing "pdf" load through an online document
     * viewer in a WebView; anything else loads into an ImageView with Glide. Both build the same
     * server document path from the name.
     */
    private void showAlertDialogImage(String imgstr, String imgName) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps cannot close this dialog; it closes only through the dismiss icon or the
        // back key handler below.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_profile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
        TextView txtImgName = dialog.findViewById(R.id.txtImgName);
        txtImgName.setText(imgName);
        ImageView dialogDismiss = dialog.findViewById(R.id.dialogDismiss);
        ImageView dialogImageview = dialog.findViewById(R.id.dialogImageview);
        WebView pdfView = dialog.findViewById(R.id.pdfView);

        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The check is a plain substring test on the whole name, so "pdf" anywhere in the name
        // selects the WebView, not just a .pdf ending.
        if (imgstr.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            dialogImageview.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            String googleDocsViewerUrl = "https://docs.google.com/gview?embedded=true&url=";
            // Unlike loadAttachment, the name is appended as stored, without turning backslashes
            // into forward slashes.
            pdfView.loadUrl(googleDocsViewerUrl + APIConstants.HOST + "API/Distributor_doc/" + imgstr);
        } else {
            pdfView.setVisibility(View.GONE);
            dialogImageview.setVisibility(View.VISIBLE);
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/" + imgstr).into(dialogImageview);
        }
        // Returning true consumes every key event while the dialog is open; only the release of
        // the back key dismisses it.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    arg0.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    //Image Camera or Gallery Dialog
    public void openOptionDlg() {
        // A bottom-sheet-style chooser with camera and gallery; each option dismisses the sheet
        // before starting its picker, so the slot flags set by the caller stay in place.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_open_document_option_images);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);
        View img_camera = dialog.findViewById(R.id.img_camera);
        View img_gallery = dialog.findViewById(R.id.img_gallery);

        // Camera and gallery both go through pickImage* methods that do nothing when the
        // camera/storage permission check fails.
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });

        dialog.show();
    }

    //Pdf Gallery, Folder or Camera Dialog
    public void openOptionDlgBank() {
        // Like openOptionDlg, with an added folder option that opens the system document picker
        // restricted to PDFs.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_open_document_option_pdf_only);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);
        View img_camera = dialog.findViewById(R.id.img_camera);
        View img_gallery = dialog.findViewById(R.id.img_gallery);
        View img_folder = dialog.findViewById(R.id.img_folder);
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });

        // The folder route ends in processFiles and then onFilesChosen, which only uploads files
        // whose MIME type is application/pdf.
        img_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickFilesSingle();
            }
        });

        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });

        dialog.show();
    }

    // Pdf Gallery, Folder and Camera for selection result
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes picker results. The two numeric cases submit camera and gallery results to their
        // pickers, which then call onImagesChosen; PICK_PDF_FILE hands the URI to processFiles.
        switch (requestCode) {
            // camera image picker result
            case 4222:
                if (resultCode == Activity.RESULT_OK) {
                    // A recreated fragment has no picker instance, so one is rebuilt and pointed
                    // at the path restored in onCreate before the result is submitted.
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                }
                break;
            // gallery image picker result
            case 3111:
                if (resultCode == Activity.RESULT_OK) {
                    if (imagePicker == null) {
                        imagePicker = Utils.prepareImagePickerFrag(this, this);
                    }
                    // The returned data and its URI are read without a null check, so an OK result
                    // with no data would throw here.
                    Log.d("getData", data.getData().getEncodedPath());
                    pickerPath = data.getData().getEncodedPath();
                    imagePicker.submit(data);
                }
                break;
            case PICK_PDF_FILE:
                // The result code is not checked in this case; a cancelled picker normally returns
                // null data and is skipped here.
                if (data != null) {
                    Uri fileUri = data.getData();
                    // A persistable grant keeps read access to the chosen document after the
                    // activity that returned it is gone.
                    getActivity().getContentResolver().takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(fileUri.toString());
                    processFiles(list);

                }
                break;
            default:
                // Any other request code delivered to this fragment throws, so new requests
                // started from it need their own case.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * A fresh picker is created on every call; when the permission check fails, nothing opens and
     * no message is shown here.
     */
    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePickerFrag(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * pickImage returns the camera output path, which is kept in pickerPath so a recreated
     * fragment can still locate the photo.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, UpdateDistributorOnboardingFragmentFifth.this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * The same camera/storage check gates the PDF picker, even though it only reads a document.
     */
    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that can be opened as a
     * stream; the result arrives as PICK_PDF_FILE.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    /**
     * Called by FileProcessor with the processed files; only the first file is used, and only a
     * PDF is uploaded to the flagged slot's directory.
     */
    @Override
    public void onFilesChosen(List<FileObject> chosenFiles) {
        try {
            // The Activity cast depends on context being the hosting activity, as set in
            // onCreateView.
            if (!((Activity) context).isFinishing())
                pDialog.show();
            boolean cameraStoragePermission = false;
            if (Permissions.checkCameraStoragePermission(context)) {
                cameraStoragePermission = true;
            }
            if (cameraStoragePermission) {
                // originalPath must point to a readable local file; the bytes read here are not
                // used, and the upload re-opens the file by path.
                File imgFile = new File(new File(chosenFiles.get(0).originalPath).getAbsolutePath());
                Uri fileUri = Uri.fromFile(imgFile);
                try {
                    byte[] fileBytes = readFileToBytes(fileUri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // condition for upload
                if (Objects.equals(mFlagBank, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "bank", docType);
                    }
                }
                if (Objects.equals(mFlaglicence, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "license", docType);
                    }
                }
                if (Objects.equals(mFlaglicencePest, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "pestlicense", docType);
                    }
                }
                if (Objects.equals(mFlaglicenceOther, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "otherlicense", docType);
                    }
                }
                if (Objects.equals(mFlagShop, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "shop", docType);
                    }
                }
                if (Objects.equals(mFlagCounter, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "counter", docType);
                    }
                }
                if (Objects.equals(mFlagDistributor, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "distributor", docType);
                    }
                }
                // The GST slot uploads to "pan" in PAN mode and to "gst" otherwise, matching the
                // branch in onImagesChosen.
                if (Objects.equals(mFlagGST, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        if (isGST)
                            uploadFile(pickerPath, "pan", docType);
                        else
                            uploadFile(pickerPath, "gst", docType);
                    }
                }
                if (Objects.equals(mFlagAadharFront, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "aadhar", docType);
                    }
                }
                if (Objects.equals(mFlagAadharBack, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "aadhar_back", docType);
                    }
                }
                if (Objects.equals(mFlagPan, "yes")) {
                    if (chosenFiles.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = chosenFiles.get(0).originalPath;
                        String docType = "pdf";
                        uploadFile(pickerPath, "pan", docType);
                    }
                }
            }
        } catch (Exception e) {
            // Errors here become a RuntimeException, while onImagesChosen handles errors with a
            // toast instead.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the EXIF orientation tag, falling back to ORIENTATION_NORMAL when the file has no tag
     * or cannot be read.
     */
    private int getImageOrientation(String imageFilePath) {
        int imgOrientation = ExifInterface.ORIENTATION_NORMAL;
        ExifInterface imageOrientationReader;
        try {
            imageOrientationReader = new ExifInterface(imageFilePath);
            imgOrientation = imageOrientationReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgOrientation;
    }

    /**
     * Only the three pure rotations are applied; NORMAL and every other value, including the
     * mirrored ones, return the bitmap unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        // Example: a 4000x3000 bitmap with ROTATE_90 comes back 3000x4000; filter=true smooths the
        // resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Called by both image pickers; the first chosen image is uploaded as "jpg" to the directory
     * of whichever slot is flagged.
     */
    @Override
    public void onImagesChosen(final List<ChosenImage> chosenImages) {
        boolean cameraStoragePermission = false;
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraStoragePermission = true;
        }
        if (cameraStoragePermission) {
            try {
                if (!((Activity) context).isFinishing())
                    pDialog.show();
                // condition for upload
                if (mFlagBank.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "bank", "jpg");
                }
                if (mFlaglicence.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "license", "jpg");
                }
                if (mFlaglicencePest.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "pestlicense", "jpg");
                }
                if (mFlaglicenceOther.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "otherlicense", "jpg");
                }
                if (mFlagShop.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "shop", "jpg");
                }
                if (mFlagCounter.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "counter", "jpg");
                }
                if (mFlagDistributor.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "distributor", "jpg");
                }
                if (mFlagAadharFront.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar", "jpg");
                }
                if (mFlagAadharBack.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar_back", "jpg");
                }
                // PAN mode sends the GST slot's image to "pan", but setDataAfterUploadImage still
                // stores the result in mUploadGSTLink because that slot's flag is set.
                if (mFlagGST.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    if (isGST)
                        uploadFile(pickerPath, "pan", "jpg");
                    else
                        uploadFile(pickerPath, "gst", "jpg");
                }
                if (mFlagPan.equals("yes")) {
                    pickerPath = chosenImages.get(0).originalPath;
                    uploadFile(pickerPath, "pan", "jpg");
                }
            } catch (Exception e) {
                // On any failure, the progress dialog is closed and a generic toast shown; only an
                // error inside this handler itself is rethrown.
                try {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    /*
     * This is method for any kind of file upload
     * */
    public void uploadFile(String picPath, String fileDirectory, String ext) {
        // Without a network connection, the no-internet screen opens and no progress dialog is
        // shown.
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File file = new File(picPath);
            // A path that does not exist locally ends with a "File Not Found" toast, and the
            // dialog shown above is dismissed.
            if (file.exists()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String currentDateandTime = sdf.format(new Date());
                String imgPathDat = "";

                if (ext.equalsIgnoreCase("jpg")) {
                    imgPathDat = ".jpeg";
                } else if (ext.equalsIgnoreCase("pdf")) {
                    imgPathDat = ".pdf";
                }
                // The upload name is the employee code, then the directory, then a yyyyMMdd_HHmmss
                // timestamp and the extension. Example: code E1, directory "shop", jpg gives
                // E1shop plus the timestamp and ".jpeg". Any ext other than jpg or pdf gets no
                // extension.
                String fileName = Preferences.get(context, Constants.EMP_CODE) + fileDirectory + currentDateandTime + imgPathDat;
                long lengthBefore = file.length();
                { // rotate by EXIF orientation and re-save as JPEG

                    // JPEGs are decoded, rotated upright by their EXIF tag and written back over
                    // the original file before upload, so the picker's file is changed in place
                    // and loses its EXIF data.
                    if (ext.equalsIgnoreCase("jpg")) {
                        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
                        int imgOrientation = getImageOrientation(picPath);
                        photo = rotateBitmap(photo, imgOrientation);
                        OutputStream outFile = null;
                        try {
                            outFile = new FileOutputStream(file);
                            // Quality 90 re-encodes the image, so even an unrotated photo is
                            // rewritten before sending.
                            photo.compress(Bitmap.CompressFormat.JPEG, 90, outFile);
                        } catch (FileNotFoundException e) {
                            throw new RuntimeException(e);
                        } finally {
                            if (outFile != null) {
                                try {
                                    outFile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
                // The whole file is sent as the body of one multipart part.
                RequestBody requestFile = RequestBody.create(MediaType.parse(
                        "multipart/form-data"), file);
                // The form field name is the directory string, such as "bank" or "aadhar_back",
                // and the file name built above goes with it.
                MultipartBody.Part body = MultipartBody.Part.createFormData(fileDirectory, fileName, requestFile);
                // initToken attaches the session token before the call; all callbacks run later,
                // after this method has returned.
                APIService.getInstance().initToken(context).uploadFile(body).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void success(FileUploadResponse jsonArrayResponse, Response<FileUploadResponse> response) {
                        // data returns here
                        closeProgressDialog();
                        // Both branches pass the response on. A null body therefore reaches the
                        // upload error dialog in setDataAfterUploadImage as well as the generic error
                        // shown here.
                        if (jsonArrayResponse != null) {
                            setDataAfterUploadImage(jsonArrayResponse);
                        } else {
                            setDataAfterUploadImage(jsonArrayResponse);
                            Utils.showAlertDialog("Error", "Something went wrong", context);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Transport failures also go through setDataAfterUploadImage(null), so the
                        // upload error dialog appears before the no-internet screen starts.
                        setDataAfterUploadImage(null);
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String message, int responseCode) {
                        setDataAfterUploadImage(null);
                        // Responses with HTTP status 429 skip the toast; the upload error dialog
                        // from setDataAfterUploadImage(null) still appears.
                        if (responseCode != 429) {
                            Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                        }
                        // dialog dismiss
                        closeProgressDialog();
                    }

                    @Override
                    public void sessionTimeout() {
                        // An expired session only closes the dialog and shows the unauthorised
                        // alert; the slot link stays unchanged.
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });

            } else {
                // The progress dialog was shown at the start, so each early exit has to dismiss it
                // itself.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Uses the fragment's startActivity here, while onFailure above starts the same screen
            // through context.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * File-processing errors are not acted on here, so no toast or dialog appears for them.
     */
    @Override
    public void onError(String message) {

    }

    /**
     * Wraps each URI string as a FileObject of type "file" in the documents directory for
     * FileProcessor.
     */
    private List<FileObject> getFileObjects(List<String> files) {
        List<FileObject> fileObjects = new ArrayList<>();
        for (String filePath : files) {
            FileObject fileObject = new FileObject();
            fileObject.queryUri = filePath;
            fileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fileObject.type = "file";
            fileObjects.add(fileObject);
        }
        return fileObjects;
    }

    /**
     * Starts processing in the background; the processor reports back through this fragment's
     * FilePickerCallback methods.
     */
    public void processFiles(List<String> files) {
        FileProcessor fileProcessor = new FileProcessor(context, 400, getFileObjects(files));
        fileProcessor.callback = this;
        fileProcessor.start();
    }

    /**
     * Redraws all eleven tiles from the current link fields; each successful upload calls it so
     * the new file appears.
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
     * An empty link shows a grey tile and hides the retake overlay. A set link shows the bordered
     * tile, the overlay with a "View" label and eye icon, and a preview: the server image, or the
     * PDF icon for PDF names.
     */
    private void loadAttachment(String uploadLink, View view, View viewRetake, TextView txtRetake, ImageView img) {
        if (TextUtils.isEmpty(uploadLink)) {
            view.setBackgroundResource(R.drawable.drawable_gary_bg);
            viewRetake.setVisibility(View.GONE);
        } else {
            view.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            viewRetake.setVisibility(View.VISIBLE);
            txtRetake.setText("View");
            txtRetake.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);
            // Backslashes in the stored name become forward slashes so the name can be used as a
            // URL path. Example: "a\b.jpg" becomes "a/b.jpg".
            String profileURL = APIConstants.HOST + "API/Distributor_doc/" + uploadLink.replace("\\", "/");
            // This test looks for ".pdf" with the dot, while the viewer tests for "pdf" alone, so
            // the two can pick different modes for a name such as "xpdf.jpg".
            if (!profileURL.contains(".pdf")) {
                Glide.with(this).load(profileURL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(img);
            } else {
                // PDFs get a local icon instead of a thumbnail; the real file is opened through
                // the viewer in showAlertDialogImage.
                Glide.with(this).load(R.drawable.ic_pdf).into(img);
            }
        }
    }

    /**
     * Stores the server's file name in every slot whose flag is "yes" and redraws the tiles; a
     * response that is not successful changes no link but still shows its message.
     */
    public void setDataAfterUploadImage(FileUploadResponse response) {
        try {
            // Every failed upload path passes null here, not only oversized files, and null always
            // shows the upload error message.
            if (response != null) {
                if (response.isSuccess()) {
                    // mFlagPan is checked first and mFlagGST last; both are stored separately even
                    // though both upload to the "pan" directory in PAN mode.
                    if (mFlagPan.equals("yes")) {
                        mUploadPANLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagBank.equals("yes")) {
                        mUploadBankLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlaglicence.equals("yes")) {
                        mUploadLicenseLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlaglicencePest.equals("yes")) {
                        mUploadPestLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlaglicenceOther.equals("yes")) {
                        mUploadOtherLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagShop.equals("yes")) {
                        mUploadShopLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagCounter.equals("yes")) {
                        mUploadCounterLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagDistributor.equals("yes")) {
                        mUploadDistributorLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagAadharFront.equals("yes")) {
                        mUploadAadharFrontLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagAadharBack.equals("yes")) {
                        mUploadAadharBackLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagGST.equals("yes")) {
                        mUploadGSTLink = response.getFileName();
                        setAttachments();
                    }
                }
                // Any non-empty server message is shown as a toast, for both successful and failed
                // responses.
                if (!TextUtils.isEmpty(response.getMessage()))
                    Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Utils.showAlertDialog("Error", "Upload failed, please try again or select / click other photo", context);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and, for text
     * fields, an error and focus. The required uploads come first, then the Aadhar number, PAN,
     * fertilizer number, GST/PAN image and fertilizer file, the optional licences and the credit
     * limit.
     */
    public boolean validate() {
        try {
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
            // An empty entry is reported as "Required" before the check in
            // VerhoeffAlgorithm.isValidAdhar runs; anything that check rejects is reported as
            // "Invalid".
            String aadhar_number = etAadharNumber.getText().toString().trim();
            if (TextUtils.isEmpty(aadhar_number)) {
                Toast.makeText(context, "Please enter Aadhar number", Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Required");
                etAadharNumber.requestFocus();
                return false;
            } else if (!VerhoeffAlgorithm.isValidAdhar(aadhar_number)) {
                Toast.makeText(context, "Please enter a correct Aadhar number", Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Invalid");
                etAadharNumber.requestFocus();
                return false;
            }
            // An invalid PAN shows the field error without a toast, unlike the other fields.
            String pan_num = et_pan_number.getText().toString().trim();
            if (TextUtils.isEmpty(pan_num)) {
                Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
                et_pan_number.requestFocus();
                et_pan_number.setError("Required");
                return false;
            } else if (!isValidPanNumber(pan_num)) {
                et_pan_number.requestFocus();
                et_pan_number.setError("Invalid");
                return false;
            }
            String fertilizer_license_num = et_license_number.getText().toString().trim();
            if (TextUtils.isEmpty(fertilizer_license_num)) {
                Toast.makeText(context, "Please enter license number", Toast.LENGTH_SHORT).show();
                et_license_number.setError("Required");
                et_license_number.requestFocus();
                return false;
            }
            // The GST slot is required in both modes; only the toast wording follows isGST.
            if (TextUtils.isEmpty(mUploadGSTLink)) {
                if (isGST)
                    Toast.makeText(context, "Please upload pan photo", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "Please upload gst photo", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(mUploadLicenseLink)) {
                Toast.makeText(context, "Please upload fertilizer license", Toast.LENGTH_SHORT).show();
                return false;
            }
            // A pesticide or other-licence file is required only when its number field has text;
            // hidden empty fields skip these checks.
            if (!TextUtils.isEmpty(etPesticideNumber.getText().toString())) {
                if (TextUtils.isEmpty(mUploadPestLink)) {
                    Toast.makeText(context, "Please upload pesticide license", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (!TextUtils.isEmpty(et_otherlicense_number.getText().toString())) {
                if (TextUtils.isEmpty(mUploadOtherLink)) {
                    Toast.makeText(context, "Please upload other license", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            /*Selected credit limit*/
            if (spnCreditValue.getSelectedItemPosition() ==  0) {
                // Reached when the placeholder at index 0 is selected; performClick opens the
                // spinner so the user can choose.
                Toast.makeText(context, "Please select Proposed credit Limit", Toast.LENGTH_SHORT).show();
                spnCreditValue.performClick();
                return false;
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Example: "ABCDE1234F", five upper-case letters, four digits and one letter, matches. find()
     * accepts the pattern anywhere in the string, but with the 10-character input filter a match
     * covers the whole entry.
     */
    public static boolean isValidPanNumber(String s) {
        Pattern pattern;
        Matcher matcher;
        String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        pattern = Pattern.compile(PAN_PATTERN);
        matcher = pattern.matcher(s);
        return matcher.find();
    }

    /**
     * Sizes the buffer from File.length() and fills it with a single read call. Errors while
     * opening or reading are printed and the array is still returned, so only close can throw
     * IOException.
     */
    public static byte[] readFileToBytes(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                fis.close();
        }
        return bytes;
    }

    /**
     * Shows the project's AlertDialogBuilder with one OK button; tapping OK sends a back press to
     * the hosting onboarding activity.
     */
    public void showAlertDialogOk(final String title, String msg, final Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(((Activity) context));
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = "    " + msg + "    ";
        builder.closeOnBackTap = false;
        final String ok = context.getString(R.string.ok);
        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                ((UpdateDistributorOnboardingMainActivity) requireActivity()).onBackPressed();
            }
        };
        builder.positiveTxt = ok;
        builder.positiveClick = dialogClickListener;
        builder.show();
    }

    /**
     * Returns null for empty input or malformed JSON. Valid JSON that is not an object, such as an
     * array, makes getAsJsonObject throw, and that is not caught here.
     */
    public static JsonObject jsonStringToJsonObject(String json) {
        JsonObject respObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonElement respObjectElement = JsonParser.parseString(json);
                respObject = respObjectElement.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return respObject;
    }

    /**
     * Fetches the credit-limit choices for the spinner; on success the list replaces the spinner
     * adapter, and every callback path closes the shared progress dialog.
     */
    public void getCreditLimitsAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(context).getCreditLimits().enqueue(new APICallBack<CreditLimitResponse>() {
                @Override
                public void success(CreditLimitResponse creditLimitResponse, Response<CreditLimitResponse> response) {
                    // data returns here
                    if (creditLimitResponse.getTable() != null && creditLimitResponse.getTable().size() > 0) {
                        // An empty or missing table leaves the spinner without options and shows a
                        // generic error.
                        setCreditLimitsData(creditLimitResponse.getTable());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Transport failures only close the dialog here, without opening the
                    // no-internet screen that uploadFile starts.
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int responseCode) {
                    if (responseCode != 429) {
                        Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                    }
                    // dialog dismiss
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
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
     * Rebuilds the spinner list with a "Select credit limit" placeholder at index 0, then selects
     * the entry equal to creditLimit. With no match the placeholder stays selected, and validate
     * then asks the user to choose.
     */
    private void setCreditLimitsData(List<CreditLimitResponse.CreditModel> creditList) {
        try {
            creditModels.clear();
            CreditLimitResponse.CreditModel customerModel = new CreditLimitResponse.CreditModel();
            customerModel.setCredit_limit("Select credit limit");
            creditModels.add(customerModel);
            creditModels.addAll(creditList);
            ArrayAdapter customerAdapter = new ArrayAdapter<CreditLimitResponse.CreditModel>(context, android.R.layout.simple_spinner_item, creditModels);
            customerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnCreditValue.setAdapter(customerAdapter);
            // Example: placeholder, then entries A and B from the server; a creditLimit equal to
            // B's credit_limit gives index 2, and an empty creditLimit gives 0.
            int existedIndex = getIndexInListCredits(creditModels, creditLimit);
            spnCreditValue.setSelection(existedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by exact text on credit_limit, returning 0 when nothing matches; the first
     * match wins.
     */
    private int getIndexInListCredits(ArrayList<CreditLimitResponse.CreditModel> creditModels, String creditLimit) {
        // get index in order to select existed credit limit
        int index = 0;
        for (int i = 0; i < creditModels.size(); i++) {
            if (TextUtils.equals(creditModels.get(i).getCredit_limit(), creditLimit)) {
                index = i;
                // Setting i to the list size ends the loop after the first match, acting as a
                // break.
                i = creditModels.size();
            }
        }
        return index;
    }

    /**
     * Registered with the host activity in onCreateView. When the activity reports true, the
     * camera/gallery chooser opens again; when it reports false, the permission check runs again
     * and its result is ignored.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isPermissionDenied) {
            if (isPermissionDenied) {
                openOptionDlg();
            } else {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };
}
