/*
 * Collects and uploads a distributor's identity, license, bank and shop documents in a multi-step
 * update flow, then passes the merged record to UpdateProcessOnboardingFragmentSixth. The incoming
 * paramsReq JSON, or a copy saved in Preferences, fills the number fields and the per-document
 * server file names, and setAttachments redraws every tile from those names. A tap sets one
 * routing flag to "yes" and opens a picker. The picker callbacks hand the file to uploadFile, and
 * setDataAfterUploadImage stores the returned name under whichever flag is set. validate gates the
 * forward move, and both the forward and back buttons save the rebuilt JSON to Preferences.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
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
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogUtils;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.CreditLimitResponse;
import com.alnolix.connectplus.model.DistributorTableModel;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements both picker callbacks and the click listener, so one instance receives every tap and
 * every chosen file. The mFlag fields are the only link between a tap and the later callback that
 * uploads the result, so they must not change while a pick or upload is in progress.
 */
public class UpdateProcessOnboardingFragmentFifth extends Fragment implements FilePickerCallback, ImagePickerCallback, View.OnClickListener {

    private Button btn_distributor_approval;
    View view;

    /**
     * Created by pickImageFromGallery on each gallery pick. After a recreation it is null, so the
     * 3111 result branch prepares a fresh one and submits the returned Intent to it.
     */
    private ImagePicker imagePicker;
    /**
     * Created by pickImageFromCamera on each camera pick. It is rebuilt in the 4222 result branch
     * when the fragment was recreated while the camera was open.
     */
    private CameraImagePicker cameraImagePicker;
    Context context;
    Bundle getImageDataFromBundle;
    /**
     * Holds the camera output path that pickImage returned until the result comes back, and later
     * the path of the file being uploaded. onSaveInstanceState keeps it so that a recreated
     * fragment can give it back to a new CameraImagePicker as outputPath.
     */
    private String pickerPath = "";

    /**
     * requestPermissions and checkPermissions check these one by one. requestPermissions asks for
     * any that are not granted in a single request under REQUESTED_PERMISSIONS.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.INTERNET, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final int REQUESTED_PERMISSIONS = 3;

    RelativeLayout btn_back;
    String paramsReq;
    String jsonArrayDirect;

    private RelativeLayout rlt_bank_statement, rlt_distributor_photo, rlt_gst_photo, rlt_pan,
            rlt_bank_statement_retake, rlt_license, rlt_license_retake, rlt_shop_photo,
            rlt_shop_photo_retake, rlt_shop_counter, rlt_shop_counter_retake, rlt_pest_photo, rlt_pest_retake,
            rlt_gst_retake, rlt_distributor_photo_retake, rlt_pan_retake, rlt_other_license, rlt_other_license_retake;
    private RelativeLayout rlt_aadhar_front_photo, rlt_aadhar_back_photo, rlt_aadhar_front_retake, rlt_aadhar_back_retake;
    TextView txt_bank_statement_retake, txt_license_retake, txt_pest_retake, txt_other_license_retake, txt_shop_counter_retake, txt_shop_photo_retake, txt_gst_retake, txt_pan_retake, txt_distributor_photo_retake, txt_aadhar_front_retake, txt_aadhar_back_retake;

    private ImageView img_bank_statement, img_license, img_pest, img_other_license, img_shop_photo, img_shop_counter, img_gst, img_pan, img_distributor_photo;

    /**
     * Routing flags, each either "yes" or empty. Every click branch that starts a pick sets its
     * own flag to "yes" and clears the other ten. onImagesChosen, onFilesChosen and
     * setDataAfterUploadImage then act only on that document type.
     */
    private String mFlagPan = "", mFlagBank = "", mFlagDistributor = "", mFlagGST = "", mFlaglicence = "",
            mFlagAadharFront = "", mFlagAadharBack = "", mFlagShop = "", mFlagCounter = "", mFlaglicencePest = "", mFlaglicenceOther = "";
    /**
     * Server file names for each document, empty when none is stored. They come from the argument
     * JSON or from Preferences and are replaced by successful uploads. They drive loadAttachment,
     * validate and the two JSON builders. When shown, they are resolved against APIConstants.HOST
     * under API/Distributor_doc/.
     */
    String mUploadBankLink = "", mUploadDistributorLink = "", mUploadLicenseLink = "", mUploadShopLink = "", mUploadCounterLink = "", mUploadGSTLink = "", mUploadAadharFrontLink = "", mUploadAadharBackLink = "", mUploadPANLink = "", mUploadPestLink = "", mUploadOtherLink = "";
    private ImageView img_aadhar_front_photo, img_aadhar_back_photo;
    /**
     * Bundle strings that this fragment does not parse. The approve button copies them unchanged
     * into the next step's arguments.
     */
    String godownInfo, chequeData, paramsReqProducts, paramsReqBiologicals;

    private RelativeLayout rlDocumentPANGST;
    /**
     * Request code for the ACTION_OPEN_DOCUMENT PDF picker that openFile starts and that
     * onActivityResult matches.
     */
    public static final int PICK_PDF_FILE = 2;

    TextView txtGST;
    TextInputLayout tigst;
    TextInputEditText etGstNumber;
    TextInputEditText etAadharNumber, et_license_number, et_pan_number, et_otherlicense_number, etPesticideNumber;
    /**
     * Read from the Distributor argument. Its id goes into both rebuilt JSON objects, and the
     * object itself is forwarded to the next step. If it is null, both builders throw inside their
     * try blocks before anything is saved.
     */
    DistributorTableModel distributor;
    String checkListJson;

    /**
     * Set true only when GST_No holds exactly ten characters. The GST slot then shows PAN wording,
     * the separate PAN block is hidden, PAN_img is filled from mUploadGSTLink, and uploads in that
     * slot use the pan field name. It starts false and nothing here sets it back to false.
     */
    boolean isGST;

    SearchableSpinner spnCreditValue;
    RelativeLayout rlImagePestOther;

    /**
     * Shared progress dialog. It is shown before the credit-limit call and before each upload. It
     * is dismissed by the callbacks' closeProgressDialog, or directly by uploadFile when the file
     * is missing.
     */
    ProgressDialog pDialog;

    String userCode = "";
    /**
     * The proposed limit read from the loaded JSON. setCreditLimitsData looks it up to preselect
     * the matching spinner row once the list arrives.
     */
    String creditLimit = "";
    /**
     * Backs the credit spinner. Index 0 is always the "Select credit limit" placeholder, which
     * validate treats as no choice.
     */
    ArrayList<CreditLimitResponse.CreditModel> creditModels = new ArrayList<>();

    Messageclass msclass;
    Dialog dialog;
    TextInputLayout tiPest, tiother;
    TextView txtpest, txtother;


    /**
     * find() succeeds when five capitals, four digits and one capital appear in sequence anywhere
     * in the text. For example, ABCDE1234F passes and ABCD12345F fails at the fifth character. The
     * pattern is compiled again on every call.
     */
    public static boolean isValidPanNumber(String panNumber) {
        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher matcher = pattern.matcher(panNumber);
        return matcher.find();
    }

    public UpdateProcessOnboardingFragmentFifth() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment; the parameters are not used.
     */
    public static UpdateProcessOnboardingFragmentFifth newInstance(String param1, String param2) {
        UpdateProcessOnboardingFragmentFifth fragment = new UpdateProcessOnboardingFragmentFifth();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The camera path and the routing flags survive a recreation while the picker is open.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("pickerPath", "");
            mFlagPan = savedInstanceState.getString("mFlagPan", "");
            mFlagBank = savedInstanceState.getString("mFlagBank", "");
            mFlagDistributor = savedInstanceState.getString("mFlagDistributor", "");
            mFlagGST = savedInstanceState.getString("mFlagGST", "");
            mFlaglicence = savedInstanceState.getString("mFlaglicence", "");
            mFlagAadharFront = savedInstanceState.getString("mFlagAadharFront", "");
            mFlagAadharBack = savedInstanceState.getString("mFlagAadharBack", "");
            mFlagShop = savedInstanceState.getString("mFlagShop", "");
            mFlagCounter = savedInstanceState.getString("mFlagCounter", "");
            mFlaglicencePest = savedInstanceState.getString("mFlaglicencePest", "");
            mFlaglicenceOther = savedInstanceState.getString("mFlaglicenceOther", "");
        }
    }

    /**
     * Writes the same twelve keys that onCreate reads back, so the key strings in both methods
     * must stay in step. The upload links and isGST are not saved; onCreateView rebuilds them from
     * Preferences or from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pickerPath", pickerPath);
        outState.putString("mFlagPan", mFlagPan);
        outState.putString("mFlagBank", mFlagBank);
        outState.putString("mFlagDistributor", mFlagDistributor);
        outState.putString("mFlagGST", mFlagGST);
        outState.putString("mFlaglicence", mFlaglicence);
        outState.putString("mFlagAadharFront", mFlagAadharFront);
        outState.putString("mFlagAadharBack", mFlagAadharBack);
        outState.putString("mFlagShop", mFlagShop);
        outState.putString("mFlagCounter", mFlagCounter);
        outState.putString("mFlaglicencePest", mFlaglicencePest);
        outState.putString("mFlaglicenceOther", mFlaglicenceOther);
    }

    /**
     * Binds the views, fills the number fields from the arguments, wires the two buttons, then
     * loads documents and the credit list. Each later step reads fields that an earlier one sets,
     * so the order of these steps matters.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_update_process_fifth, container, false);
        // The host activity serves as context for dialogs, toasts and Preferences, and is cast to
        // Activity for isFinishing checks. The cast that follows requires the host to be
        // UpdateProcessDistributorMainActivity, which receives permissionResultCallback.
        context = getActivity();

        ((UpdateProcessDistributorMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        dialog = new Dialog(context);
        msclass = new Messageclass(context);
        // Neither back nor outside taps close it, so it stays until a callback or uploadFile
        // dismisses it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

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
        tigst = view.findViewById(R.id.tigst);
        txtGST = view.findViewById(R.id.txtGST);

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

        txtpest = view.findViewById(R.id.txtpest);
        txtother = view.findViewById(R.id.txtother);

        // Forces PAN input to upper case and caps it at ten characters, the length of the pattern
        // that isValidPanNumber looks for.
        InputFilter[] editFilters = {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10) // max length
        };

        et_pan_number = view.findViewById(R.id.et_pan_number);
        et_pan_number.setFilters(editFilters);

        // Every tile and its retake or view text share this fragment as listener; onClick tells
        // them apart by view id.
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

        // Fills the number fields from paramsReq. Each key read here must exist with a non-null
        // value: get returns null for a missing key, and getAsString throws on JSON null. Any such
        // exception is rethrown below and stops view creation.
        try {
            getImageDataFromBundle = getArguments();
            if (getImageDataFromBundle != null) {
                paramsReq = getImageDataFromBundle.getString("paramsReq");

                paramsReqBiologicals = getImageDataFromBundle.getString("paramsReqBiologicals");
                paramsReqProducts = getImageDataFromBundle.getString("paramsReqProducts");
                jsonArrayDirect = getImageDataFromBundle.getString("jsonArrayDirect");
                godownInfo = getImageDataFromBundle.getString("godownInfo");
                chequeData = getImageDataFromBundle.getString("chequeData");
                checkListJson = getImageDataFromBundle.getString("checkListJson");
                distributor = (DistributorTableModel) getImageDataFromBundle.getSerializable("Distributor");

                JsonObject jsonObject = jsonStringToJsonObject(paramsReq);

                if (jsonObject != null) {
                    if (!TextUtils.isEmpty(jsonObject.get("aadharNo").getAsString())) {
                        etAadharNumber.setText(jsonObject.get("aadharNo").getAsString());
                    }

                    if (!TextUtils.isEmpty(jsonObject.get("PAN_Number").getAsString())) {
                        et_pan_number.setText(jsonObject.get("PAN_Number").getAsString());
                    }

                    if (!TextUtils.isEmpty(jsonObject.get("GST_No").getAsString())) {
                        etGstNumber.setText(jsonObject.get("GST_No").getAsString());
                    }

                    if (!TextUtils.isEmpty(jsonObject.get("FertilizerLicense").getAsString())) {
                        et_license_number.setText(jsonObject.get("FertilizerLicense").getAsString());
                    }

                    // When paramsReq has no pesticide number, its tile and field are hidden. The
                    // field then stays empty, so validate skips the pesticide image check.
                    if (!TextUtils.isEmpty(jsonObject.get("PesticideLicense").getAsString())) {
                        etPesticideNumber.setText(jsonObject.get("PesticideLicense").getAsString());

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

                    // Same show-or-hide rule as the pesticide block, for the other license number,
                    // tile and labels.
                    if (!TextUtils.isEmpty(jsonObject.get("OtherLicense").getAsString())) {

                        et_otherlicense_number.setText(jsonObject.get("OtherLicense").getAsString());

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


                    // The shared image row is visible when either license exists. For example, a
                    // pesticide number with an empty other license keeps the row shown and hides
                    // only the other tile.
                    if (!TextUtils.isEmpty(jsonObject.get("PesticideLicense").getAsString()) ||
                            !TextUtils.isEmpty(jsonObject.get("OtherLicense").getAsString())) {

                        rlImagePestOther.setVisibility(View.VISIBLE);
                    } else {
                        rlImagePestOther.setVisibility(View.GONE);
                    }


                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // With a back stack, rebuilds the record as the approve button does but without
        // validation, and saves it. When this screen is created again, it restores the uploads
        // made here from that saved copy.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    try {
                        // Re-reads the original argument JSON, not the saved copy. Fields from
                        // earlier steps come from the bundle; only the Aadhar and PAN numbers, the
                        // credit limit and the document names come from this screen.
                        paramsReq = getImageDataFromBundle.getString("paramsReq");
                        JsonObject jsonObject = jsonStringToJsonObject(paramsReq);

                        JsonObject requestParams = new JsonObject();
                        // A key missing from paramsReq, a null distributor or an empty spinner
                        // throws somewhere in this block. The catch only prints it, nothing is
                        // saved, and popBackStack still runs.
                        requestParams.addProperty("Added_By", jsonObject.get("Added_By").getAsString());
                        requestParams.addProperty("distributor_id", distributor.getDistributorId().toString());
                        requestParams.addProperty("id", jsonObject.get("id").getAsString());
                        requestParams.addProperty("GST_No", jsonObject.get("GST_No").getAsString());
                        requestParams.addProperty("Trade_Name", jsonObject.get("Trade_Name").getAsString());
                        requestParams.addProperty("FirmName", jsonObject.get("FirmName").getAsString());
                        requestParams.addProperty("Established_Date", jsonObject.get("Established_Date").getAsString());
                        // Adding Trade_Name, and below FirmName, a second time replaces the
                        // earlier entry with the same value, so the output holds each key once.
                        requestParams.addProperty("Trade_Name", jsonObject.get("Trade_Name").getAsString());
                        requestParams.addProperty("Address", jsonObject.get("Address").getAsString());
                        requestParams.addProperty("FirmName", jsonObject.get("FirmName").getAsString());
                        requestParams.addProperty("PinCode", jsonObject.get("PinCode").getAsString());
                        requestParams.addProperty("Distributor_Name", jsonObject.get("Distributor_Name").getAsString());
                        requestParams.addProperty("MobileNumber", jsonObject.get("MobileNumber").getAsString());

                        requestParams.addProperty("flatNo", jsonObject.get("flatNo").getAsString());
                        requestParams.addProperty("dob", jsonObject.get("dob").getAsString());
                        requestParams.addProperty("Email_Id", jsonObject.get("Email_Id").getAsString());

                        requestParams.addProperty("FertilizerLicense", jsonObject.get("FertilizerLicense").getAsString());
                        requestParams.addProperty("LicenseValidity", jsonObject.get("LicenseValidity").getAsString());
                        requestParams.addProperty("PesticideLicense", jsonObject.get("PesticideLicense").getAsString());
                        requestParams.addProperty("PesticideValidity", jsonObject.get("PesticideValidity").getAsString());
                        requestParams.addProperty("OtherLicense", jsonObject.get("OtherLicense").getAsString());
                        requestParams.addProperty("OtherValidity", jsonObject.get("OtherValidity").getAsString());
                        requestParams.addProperty("state", jsonObject.get("state").getAsString());
                        requestParams.addProperty("district", jsonObject.get("district").getAsString());
                        requestParams.addProperty("taluka", jsonObject.get("taluka").getAsString());
                        requestParams.addProperty("territory", jsonObject.get("territory").getAsString());
                        requestParams.addProperty("gender", jsonObject.get("gender").getAsString());
                        requestParams.addProperty("aadharNo", etAadharNumber.getText().toString().trim());
                        requestParams.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                        // getSelectedItem gives null while the spinner has no adapter, for example
                        // when the credit-limit call has not returned. toString then throws, and
                        // saving is skipped.
                        requestParams.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem().toString().trim());
                        // With isGST the image in the GST slot is the PAN copy, so PAN_img takes
                        // mUploadGSTLink. Otherwise it takes the separate PAN upload.
                        if (isGST) {
                            requestParams.addProperty("PAN_img", mUploadGSTLink);
                        } else {
                            requestParams.addProperty("PAN_img", mUploadPANLink);
                        }

                        requestParams.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                        requestParams.addProperty("PesticideLicense_Img", mUploadPestLink);
                        requestParams.addProperty("OtherLicense_Img", mUploadOtherLink);
                        requestParams.addProperty("BankStatement", mUploadBankLink);
                        requestParams.addProperty("Shop_Image", mUploadShopLink);
                        requestParams.addProperty("Counter_Image", mUploadCounterLink);
                        requestParams.addProperty("aadharCard_img", mUploadAadharFrontLink);
                        requestParams.addProperty("aadharCardBack_img", mUploadAadharBackLink);
                        requestParams.addProperty("GST_img", mUploadGSTLink);
                        requestParams.addProperty("Distributor_img", mUploadDistributorLink);

                        // Both keys receive the same JSON. On the next creation onCreateView
                        // checks updateprocessdistdata and, when it is set, loads the links and
                        // credit limit from it instead of from paramsReq.
                        Preferences.save(context, "updateprocessdistdata", requestParams.toString());

                        Preferences.save(context, "updateprocessfirstdistdata", requestParams.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fm.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });


        // Moves forward only when validate passes. The record is rebuilt from paramsReq plus this
        // screen's values, saved to Preferences, and passed as paramsReq to the sixth step with
        // the other bundle strings.
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validate()) {
                    try {
                        Fragment fragment = new UpdateProcessOnboardingFragmentSixth();
                        paramsReq = getImageDataFromBundle.getString("paramsReq");
                        JsonObject jsonObject = jsonStringToJsonObject(paramsReq);

                        JsonObject requestParams = new JsonObject();
                        requestParams.addProperty("Added_By", jsonObject.get("Added_By").getAsString());
                        requestParams.addProperty("distributor_id", distributor.getDistributorId().toString());
                        requestParams.addProperty("id", jsonObject.get("id").getAsString());
                        requestParams.addProperty("GST_No", jsonObject.get("GST_No").getAsString());
                        requestParams.addProperty("Trade_Name", jsonObject.get("Trade_Name").getAsString());
                        requestParams.addProperty("FirmName", jsonObject.get("FirmName").getAsString());
                        requestParams.addProperty("Established_Date", jsonObject.get("Established_Date").getAsString());
                        requestParams.addProperty("Trade_Name", jsonObject.get("Trade_Name").getAsString());
                        requestParams.addProperty("Address", jsonObject.get("Address").getAsString());
                        requestParams.addProperty("FirmName", jsonObject.get("FirmName").getAsString());
                        requestParams.addProperty("PinCode", jsonObject.get("PinCode").getAsString());
                        requestParams.addProperty("Distributor_Name", jsonObject.get("Distributor_Name").getAsString());
                        requestParams.addProperty("MobileNumber", jsonObject.get("MobileNumber").getAsString());

                        requestParams.addProperty("flatNo", jsonObject.get("flatNo").getAsString());
                        requestParams.addProperty("dob", jsonObject.get("dob").getAsString());
                        requestParams.addProperty("Email_Id", jsonObject.get("Email_Id").getAsString());

                        requestParams.addProperty("FertilizerLicense", jsonObject.get("FertilizerLicense").getAsString());
                        requestParams.addProperty("LicenseValidity", jsonObject.get("LicenseValidity").getAsString());
                        requestParams.addProperty("PesticideLicense", jsonObject.get("PesticideLicense").getAsString());
                        requestParams.addProperty("PesticideValidity", jsonObject.get("PesticideValidity").getAsString());
                        requestParams.addProperty("OtherLicense", jsonObject.get("OtherLicense").getAsString());
                        requestParams.addProperty("OtherValidity", jsonObject.get("OtherValidity").getAsString());
                        requestParams.addProperty("state", jsonObject.get("state").getAsString());
                        requestParams.addProperty("district", jsonObject.get("district").getAsString());
                        requestParams.addProperty("taluka", jsonObject.get("taluka").getAsString());
                        requestParams.addProperty("territory", jsonObject.get("territory").getAsString());
                        requestParams.addProperty("gender", jsonObject.get("gender").getAsString());
                        requestParams.addProperty("aadharNo", etAadharNumber.getText().toString().trim());
                        requestParams.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                        requestParams.addProperty("proposed_credit_limit", spnCreditValue.getSelectedItem().toString().trim());
                        if (isGST) {
                            requestParams.addProperty("PAN_img", mUploadGSTLink);
                        } else {
                            requestParams.addProperty("PAN_img", mUploadPANLink);
                        }
                        requestParams.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                        requestParams.addProperty("PesticideLicense_Img", mUploadPestLink);
                        requestParams.addProperty("OtherLicense_Img", mUploadOtherLink);
                        requestParams.addProperty("BankStatement", mUploadBankLink);
                        requestParams.addProperty("Shop_Image", mUploadShopLink);
                        requestParams.addProperty("Counter_Image", mUploadCounterLink);
                        requestParams.addProperty("aadharCard_img", mUploadAadharFrontLink);
                        requestParams.addProperty("aadharCardBack_img", mUploadAadharBackLink);
                        requestParams.addProperty("GST_img", mUploadGSTLink);
                        requestParams.addProperty("Distributor_img", mUploadDistributorLink);

                        Bundle bundle = new Bundle();
                        bundle.putString("paramsReq", requestParams.toString());
                        bundle.putString("jsonArrayDirect", jsonArrayDirect);
                        bundle.putString("paramsReqProducts", paramsReqProducts);
                        bundle.putString("paramsReqBiologicals", paramsReqBiologicals);
                        bundle.putString("godownInfo", godownInfo);
                        bundle.putString("chequeData", chequeData);
                        bundle.putSerializable("Distributor", distributor);

                        Preferences.save(context, "updateprocessdistdata", requestParams.toString());

                        Preferences.save(context, "updateprocessfirstdistdata", requestParams.toString());

                        // replace together with addToBackStack lets the next step's back
                        // navigation return here. The Preferences copy saved just above then
                        // restores the documents.
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.fragment_container_view, fragment);
                        ft.setReorderingAllowed(true);
                        ft.addToBackStack(null);

                        ft.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Preferences take priority over the arguments: once either button has saved data, later
        // creations read the document names and credit limit from it. Both loaders must run before
        // setAttachments, which draws from the fields they fill, and before the credit list
        // arrives, which selects creditLimit.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateprocessdistdata"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(paramsReq);
        }

        // The call is asynchronous, so the spinner has no adapter until success runs.
        getCreditLimitsAPi();
        setAttachments();
        return view;
    }

    /**
     * Redraws all eleven tiles from the current link fields. Every successful upload calls it
     * after changing one link.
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
     * With an empty link, the tile gets the plain background and its retake control is hidden.
     * With a link, the tile gets the selected border, the text becomes a View action with an eye
     * icon, and either the image or a PDF icon is loaded into imageView.
     */
    private void loadAttachment(String link, View rlt, View rlt_delete, TextView textView, ImageView imageView) {
        if (TextUtils.isEmpty(link)) {
            rlt.setBackgroundResource(R.drawable.drawable_gary_bg);
            rlt_delete.setVisibility(View.GONE);
        } else {

            rlt.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            rlt_delete.setVisibility(View.VISIBLE);
            textView.setText("View");
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);
            // Backslashes in stored names become forward slashes before joining. For example, a
            // stored name docs\x.jpg loads HOST followed by API/Distributor_doc/docs/x.jpg.
            String imageUri = APIConstants.HOST + "API/Distributor_doc/" + link.replace("\\", "/");
            // ".pdf" anywhere in the URL, not only at its end, selects the bundled PDF icon
            // instead of fetching the file.
            if (!imageUri.contains(".pdf")) {
                Glide
                        .with(this)
                        .load(imageUri)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .listener(new RequestListener<Drawable>() {
                            // Both callbacks return false, so Glide still applies the image or its
                            // error handling itself. Target.SIZE_ORIGINAL in override() is Glide's
                            // original-size marker, so the image is not downsized to the view.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                Glide
                        .with(this)
                        .load(R.drawable.ic_pdf)
                        .into(imageView);
            }


        }
    }

    /**
     * Loads the selectable limits. With no network it opens NoInternetConnectionActivity instead,
     * and the spinner keeps no adapter. validate then fails at the credit-limit check.
     */
    public void getCreditLimitsAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The dialog is skipped when the host is finishing, so no window is shown for an
            // activity that is closing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance()
                    .initToken(context)
                    .getCreditLimits()
                    .enqueue(new APICallBack<CreditLimitResponse>() {
                        @Override
                        public void closeProgressDialog() {
                            ProgressDialog progressDialog = UpdateProcessOnboardingFragmentFifth.this.pDialog;
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            closeProgressDialog();

                        }

                        @Override
                        public void success(CreditLimitResponse response, Response<CreditLimitResponse> body) {
                            // An empty or missing table shows an error alert and leaves the
                            // spinner unchanged.
                            if (response.getTable() != null && response.getTable().size() > 0) {
                                setCreditLimitsData(response.getTable());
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
                        public void failure(String message, int id) {
                            // Failure id 429 suppresses the toast but still closes the dialog.
                            if (id != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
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
     * Linear search by credit limit text. With no match, including an empty creditLimit, it
     * returns 0, the placeholder row. For example, rows [placeholder, 50000, 100000] with
     * creditLimit 100000 give index 2.
     */
    private int getIndexInListCredits(ArrayList<CreditLimitResponse.CreditModel> beanclass, String name) {
        for (int i = 0; i < beanclass.size(); i++) {
            if (TextUtils.equals(beanclass.get(i).getCredit_limit(), name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the list with the placeholder first, so server row i sits at adapter index i+1.
     * ArrayAdapter shows each model through its toString, and the back and approve handlers send
     * that same string as proposed_credit_limit.
     */
    private void setCreditLimitsData(List<CreditLimitResponse.CreditModel> table) {
        try {
            creditModels.clear();
            CreditLimitResponse.CreditModel model = new CreditLimitResponse.CreditModel();
            model.setCredit_limit("Select credit limit");
            creditModels.add(model);
            creditModels.addAll(table);

            ArrayAdapter<CreditLimitResponse.CreditModel> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_item, creditModels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnCreditValue.setAdapter(adapter);
            int selectedIndex;

            selectedIndex = getIndexInListCredits(creditModels, creditLimit);
            spnCreditValue.setSelection(selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for empty input or malformed JSON. A valid root that is not an object, such as
     * an array, makes getAsJsonObject throw IllegalStateException, which is not caught here.
     */
    public static JsonObject jsonStringToJsonObject(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return JsonParser.parseString(jsonString).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Asks the system document picker for one openable PDF; the result arrives in onActivityResult
     * under PICK_PDF_FILE.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    /**
     * Routes picker results by request code. Image results go to the library pickers, which later
     * call onImagesChosen. PDF results go through FileProcessor to onFilesChosen. Any other
     * request code delivered to this fragment throws IllegalStateException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3111:
                if (resultCode == Activity.RESULT_OK) {
                    // After a recreation imagePicker is null, so a fresh one is prepared before
                    // submit.
                    if (imagePicker == null) {
                        imagePicker = Utils.prepareImagePickerFrag(this, this);
                    }

                    Log.d("getData", data.getData().getEncodedPath());
                    // pickerPath briefly holds the encoded URI path; onImagesChosen replaces it
                    // with the picker's originalPath before uploading.
                    pickerPath = data.getData().getEncodedPath();


                    imagePicker.submit(data);
                }
                break;

            case PICK_PDF_FILE:
                // This branch checks for an Intent rather than resultCode; with no Intent there is
                // no selection and nothing happens.
                if (data != null) {
                    Uri uri = data.getData();
                    // This keeps read access to the picked document beyond the current session.
                    getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(uri.toString());
                    // The picked content URI is passed on as a string in a one-item list.
                    processFiles(paths);

                }
                break;

            case 4222:
                if (resultCode == Activity.RESULT_OK) {
                    // If the fragment was recreated while the camera was open, the new picker gets
                    // the outputPath that pickImage returned earlier and that onSaveInstanceState
                    // kept.
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                }
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }


    /**
     * Uploads only the first chosen image, as jpg, under the field name of the document whose flag
     * is set. The checks are separate ifs rather than else-ifs, so the result depends on the click
     * handlers leaving exactly one flag at "yes".
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        try {
            if (Permissions.checkCameraStoragePermission(context)) {
                try {
                    if (!((Activity) context).isFinishing()) {
                        pDialog.show();
                    }
                    if (mFlagBank.equals("yes")) {
                        pickerPath = images.get(0).originalPath;
                        uploadFile(pickerPath, "bank", "jpg");
                    }
                    if (mFlaglicence.equals("yes")) {
                        pickerPath = images.get(0).originalPath;
                        uploadFile(pickerPath, "license", "jpg");
                    }

                    if (mFlaglicencePest.equals("yes")) {
                        pickerPath = images.get(0).originalPath;
                        uploadFile(pickerPath, "pestlicense", "jpg");
                    }

                    if (mFlaglicenceOther.equals("yes")) {
                        pickerPath = images.get(0).originalPath;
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

                    // With isGST, the GST slot uploads under the pan field name. The returned name
                    // still goes to mUploadGSTLink, because setDataAfterUploadImage checks
                    // mFlagGST, not the field name.
                    if (mFlagGST.equals("yes")) {
                        pickerPath = images.get(0).originalPath;
                        if (isGST) {
                            uploadFile(pickerPath, "pan", "jpg");
                        } else {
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

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Each branch that starts a pick sets its own flag to "yes" and the other ten to empty before
     * opening a picker. A txt_ view opens a picker while no file is stored and the viewer once one
     * is, matching the text loadAttachment writes. Only the bank statement uses openOptionDlgBank,
     * the one sheet with a PDF choice.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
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
                    showAlertDialogImage(mUploadLicenseLink, "License");
                }
            } else if (id == R.id.rlt_pest_retake) {
                mFlagGST = "";
                mFlagAadharFront = "";
                mFlagAadharBack = "";
                mFlaglicence = "";
                mFlagDistributor = "";
                mFlaglicencePest = "yes";
                mFlaglicenceOther = "";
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
                    mFlaglicenceOther = "";
                    mFlagBank = "";
                    mFlagAadharBack = "";
                    mFlagGST = "yes";
                    mFlagAadharFront = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    // The viewer title follows the same GST or PAN choice as the slot's labels.
                    if (isGST) {
                        showAlertDialogImage(mUploadGSTLink, "PAN Photo");
                    } else {
                        showAlertDialogImage(mUploadGSTLink, "GST Photo");
                    }
                }
            } else if (id == R.id.rlt_shop_counter_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagDistributor = "";
                mFlaglicencePest = "";
                mFlagAadharBack = "";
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
                    mFlagDistributor = "";
                    mFlaglicencePest = "";
                    mFlagAadharBack = "";
                    mFlaglicenceOther = "";
                    mFlagAadharFront = "";
                    mFlagPan = "";
                    mFlagCounter = "yes";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCounterLink, "Shop Counter Photo");
                }
            } else if (id == R.id.rlt_distributor_photo || id == R.id.rlt_distributor_photo_retake) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagDistributor = "yes";
                mFlaglicencePest = "";
                mFlaglicenceOther = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadharFront = "";
                mFlagCounter = "";
                mFlagAadharBack = "";
                mFlagShop = "";
                openOptionDlg();
            } else if (id == R.id.txt_distributor_photo_retake) {
                if (TextUtils.isEmpty(mUploadDistributorLink)) {
                    mFlaglicence = "";
                    mFlagBank = "";
                    mFlagGST = "";
                    mFlaglicencePest = "";
                    mFlaglicenceOther = "";
                    mFlagDistributor = "yes";
                    mFlagAadharFront = "";
                    mFlagPan = "";
                    mFlagCounter = "";
                    mFlagAadharBack = "";
                    mFlagShop = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDistributorLink, "Distributor Photo");
                }
            }
        } catch (Exception e) {
            // Any exception in the handlers is rethrown unchecked, not reported to the user.
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps each URI string in a FileObject and starts a FileProcessor. callback is set to this
     * fragment before start, so results come back through onFilesChosen.
     */
    public void processFiles(List<String> paths) {
        FileProcessor processor = new FileProcessor(context, 400, getFileObjects(paths));
        processor.callback = this;
        processor.start();
    }

    /**
     * Each object is typed as file, with DIRECTORY_DOCUMENTS as its directory type; queryUri keeps
     * the content URI string from the picker.
     */
    private List<FileObject> getFileObjects(List<String> paths) {
        List<FileObject> objects = new ArrayList<>();
        for (String path : paths) {
            FileObject object = new FileObject();
            object.queryUri = path;
            object.directoryType = Environment.DIRECTORY_DOCUMENTS;
            object.type = "file";
            objects.add(object);
        }
        return objects;
    }

    /**
     * Uses only the first file. It uploads it as pdf, under the field name of the flagged
     * document, only when the file's mimeType is application/pdf, ignoring case.
     */
    @Override
    public void onFilesChosen(List<FileObject> filesList) {
        try {
            if (Permissions.checkCameraStoragePermission(context)) {

                // originalPath is treated as a local file path and read once here through
                // readFileToBytes; an IOException from that read is only printed.
                File file = new File(filesList.get(0).originalPath);

                Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                try {
                    readFileToBytes(uri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }


                if (Objects.equals(mFlagBank, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "bank", "pdf");
                }
                if (Objects.equals(mFlaglicence, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "license", "pdf");
                }

                if (Objects.equals(mFlaglicencePest, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "pestlicense", "pdf");
                }

                if (Objects.equals(mFlaglicenceOther, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "otherlicense", "pdf");
                }

                if (Objects.equals(mFlagShop, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "shop", "pdf");
                }

                if (Objects.equals(mFlagCounter, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "counter", "pdf");
                }

                if (Objects.equals(mFlagDistributor, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "distributor", "pdf");
                }

                // The same pan-or-gst field choice as in onImagesChosen; the stored link is still
                // mUploadGSTLink.
                if (Objects.equals(mFlagGST, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    if (isGST) {
                        uploadFile(pickerPath, "pan", "pdf");
                    } else {
                        uploadFile(pickerPath, "gst", "pdf");
                    }
                }


                if (Objects.equals(mFlagAadharFront, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar", "pdf");
                }
                if (Objects.equals(mFlagAadharBack, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar_back", "pdf");
                }
                if (Objects.equals(mFlagPan, "yes") && filesList.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = filesList.get(0).originalPath;
                    uploadFile(pickerPath, "pan", "pdf");
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onError(String message) {
    }

    /**
     * Reads the EXIF orientation tag. A file that cannot be read yields 1, the value of
     * ORIENTATION_NORMAL, so no rotation follows.
     */
    private int getImageOrientation(String filePath) {
        int orientation = 1;
        try {
            ExifInterface orientationReader = new ExifInterface(filePath);
            orientation = orientationReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Handles only the three pure rotations; normal, mirrored and transposed orientations return
     * the input unchanged. For example, a 4000x3000 bitmap tagged ROTATE_90 comes back as
     * 3000x4000.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return bitmap;
        }

        // A filtered copy with the matrix applied; the source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Sizes the array from file.length(), cast to int, and fills it with one read call. Errors
     * while opening or reading are printed, and the array is returned as it stands, zero where
     * nothing was read. Only closing the stream can throw IOException out of the method.
     */
    public static byte[] readFileToBytes(String pathname) throws IOException {
        File file = new File(pathname);
        byte[] fileData = new byte[(int) file.length()];
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            fis.read(fileData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return fileData;
    }


    /**
     * Stores the server file name under the flagged document and redraws the tiles. A response
     * whose isSuccess is false changes no link but still shows its message. A null response shows
     * the size alert; every upload failure path passes null, so they all show it.
     */
    public void setDataAfterUploadImage(FileUploadResponse response) {
        try {
            if (response != null) {

                if (response.isSuccess()) {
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

                // The server message, if any, is shown as a toast whether the upload succeeded or
                // not.
                if (!TextUtils.isEmpty(response.getMessage())) {
                    Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Utils.showAlertDialog("Error", "Size Exceeded,Please select / click other photo", context);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Posts one file as a multipart part named picType and requires the file to exist at fileUrl.
     * For jpg, it first rewrites that file in place, rotated upright and re-encoded as JPEG at
     * quality 90. The response goes to setDataAfterUploadImage, which relies on the flags still
     * matching this request when it arrives.
     */
    public void uploadFile(String fileUrl, String picType, String fileType) {
        if (CheckConnection.isNetworkAvailable(context)) {

            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            File file = new File(fileUrl);
            // A missing file closes the dialog and shows a toast, and nothing is sent.
            if (file.exists()) {
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyyMMdd_HHmmss");

                String currentDateAndTime = StringUtils.formatCurrentDate(simpleDateFormat);


                String extension = "";
                if (fileType.equalsIgnoreCase("jpg")) {
                    extension = ".jpeg";
                } else if (fileType.equalsIgnoreCase("pdf")) {
                    extension = ".pdf";
                } else {
                    extension = "";
                }
                // The name joins the stored employee code, picType, the yyyyMMdd_HHmmss-formatted
                // current time and the extension. For picType bank and fileType jpg, it ends in
                // bank, then the time, then .jpeg.
                String fileName = Preferences.get(context, Constants.EMP_CODE) + picType + currentDateAndTime + extension;

                file.length();


                // Orientation is read before the file is overwritten. The compress call below
                // writes a plain JPEG in which the rotation is already in the pixels.
                if (fileType.equalsIgnoreCase("jpg")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    int orientation = getImageOrientation(fileUrl);

                    bitmap = rotateBitmap(bitmap, orientation);

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    // Overwrites the file at fileUrl, so the multipart body below sends the
                    // rotated, re-encoded copy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                MediaType.Companion companion = MediaType.Companion;
                RequestBody requestFile =
                        RequestBody.create(companion.parse("multipart/form-data"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData(picType, fileName, requestFile);

                APIService.getInstance().initToken(context).uploadFile(body)
                        .enqueue(new APICallBack<FileUploadResponse>() {
                            @Override
                            public void closeProgressDialog() {
                                ProgressDialog progressDialog = UpdateProcessOnboardingFragmentFifth.this.pDialog;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            // Shows the size alert through setDataAfterUploadImage(null), then
                            // starts NoInternetConnectionActivity from context with NEW_TASK and
                            // CLEAR_TOP.
                            @Override
                            public void onFailure(String error) {
                                setDataAfterUploadImage(null);
                                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                closeProgressDialog();
                            }

                            @Override
                            public void success(FileUploadResponse response, Response<FileUploadResponse> body) {
                                // Both branches pass the response on. For null this first shows
                                // the size alert and then a second, generic error alert.
                                if (response != null) {
                                    setDataAfterUploadImage(response);
                                } else {
                                    setDataAfterUploadImage(response);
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
                            public void failure(String message, int id) {
                                // An error id shows the size alert as well; the toast is left out
                                // only for id 429.
                                setDataAfterUploadImage(null);
                                if (id != 429) {
                                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                                }
                                closeProgressDialog();
                            }
                        });
            } else {
                // No request is made, and the dialog is closed directly because no callback will
                // run.
                pDialog.dismiss();
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }

        } else {

            // With no network nothing is uploaded, and the dialog opened by the picker callback is
            // left to the caller.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Bottom sheet with camera and gallery choices. Each choice dismisses the sheet before
     * starting a picker, and the flags set by the caller stay in place for the result. The local
     * dialog hides the field of the same name.
     */
    public void openOptionDlg() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = DialogUtils.setDialogLayout(dialog,
                R.layout.dialog_open_document_option_images, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Gravity BOTTOM with MATCH_PARENT width anchors the sheet to the screen's bottom edge.
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);

        dialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });

        dialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });


        dialog.show();
    }


    /**
     * Same as openOptionDlg but on the PDF layout, which adds a folder choice that opens the
     * system PDF picker through pickFilesSingle.
     */
    public void openOptionDlgBank() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = DialogUtils.setDialogLayout(dialog,
                R.layout.dialog_open_document_option_pdf_only, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);

        dialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });

        dialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });

        dialog.findViewById(R.id.img_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickFilesSingle();
            }
        });
        dialog.show();
    }


    /**
     * Builds a new ImagePicker on each call; when the permission check returns false, nothing
     * opens here.
     */
    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePickerFrag(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * pickImage returns the path where the camera will write the photo. It is kept in pickerPath,
     * which onSaveInstanceState saves for the camera result branch.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * The PDF picker opens only after the same camera and storage permission check as the image
     * pickers.
     */
    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }

    /**
     * Request dynamical permissions
     */
    public void requestPermissions() {
        // Collects only the permissions still missing and requests them in one call with
        // REQUESTED_PERMISSIONS as request code; when all are granted it does nothing. The
        // no-argument method overloads Fragment.requestPermissions(String[], int), which it calls.
        List<String> permissionsNeeded = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    REQUESTED_PERMISSIONS);
        }
    }

    /**
     * Returns true only when every entry in permissions is granted, that is when the missing list
     * stays empty.
     */
    private boolean checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * A field initializer, so it exists before onCreateView hands it to the host activity. On
     * grant it always opens the camera and gallery sheet, even for the bank statement, and the
     * flags from the earlier tap stay set. On denial it runs the permission check again.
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
     * Loads the credit limit and document names from the argument JSON, then switches the GST
     * block between GST and PAN wording. Every key read must be present with a non-null value
     * except aadharCardBack_img, which is checked first. Exceptions other than JsonSyntaxException
     * reach onCreateView.
     */
    public void setDataFromAPI(String paramsReq) {
        if (!TextUtils.isEmpty(paramsReq)) {
            try {
                JsonObject jsonObject = JsonParser.parseString(paramsReq).getAsJsonObject();

                String gstno = setUploadLink(jsonObject, "GST_No");

                // A ten-character GST_No, such as ABCDE1234F, sets isGST, and the GST slot then
                // asks for the PAN card; any other length leaves isGST as it was.
                if (gstno.length() == 10) {
                    isGST = true;
                }

                creditLimit = setUploadLink(jsonObject, "proposed_credit_limit");
                mUploadShopLink = setUploadLink(jsonObject, "Shop_Image");
                mUploadCounterLink = setUploadLink(jsonObject, "Counter_Image");
                mUploadDistributorLink = setUploadLink(jsonObject, "Distributor_img");


                mUploadBankLink = setUploadLink(jsonObject, "BankStatement");
                mUploadAadharFrontLink = setUploadLink(jsonObject, "aadharCard_img");
                JsonElement element = jsonObject.get("aadharCardBack_img");
                if (element != null && !(element instanceof JsonNull) && !TextUtils.isEmpty(element.getAsString())) {
                    mUploadAadharBackLink = setUploadLink(jsonObject, "aadharCardBack_img");
                } else {
                    mUploadAadharBackLink = "";
                }
                mUploadLicenseLink = setUploadLink(jsonObject, "FertilizerLicense_Img");
                mUploadPestLink = setUploadLink(jsonObject, "PesticideLicense_Img");
                mUploadOtherLink = setUploadLink(jsonObject, "OtherLicense_Img");

                mUploadGSTLink = setUploadLink(jsonObject, "GST_img");
                mUploadPANLink = setUploadLink(jsonObject, "PAN_img");

                // With isGST the GST slot takes the PAN labels and the separate PAN block is
                // hidden, so only one PAN upload is visible.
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
     * Loads the same fields as setDataFromAPI, but from the JSON that the back and approve buttons
     * saved. Both builders write every key read here as a string, so aadharCardBack_img needs no
     * separate guard.
     */
    public void setDataIfAlreadyInPreferences() {
        String paramsReq = Preferences.get(context, "updateprocessdistdata");
        if (!TextUtils.isEmpty(paramsReq)) {
            try {
                JsonObject jsonObject = JsonParser.parseString(paramsReq).getAsJsonObject();

                String gstno = setUploadLink(jsonObject, "GST_No");

                if (gstno.length() == 10) {
                    isGST = true;
                }

                creditLimit = setUploadLink(jsonObject, "proposed_credit_limit");
                mUploadShopLink = setUploadLink(jsonObject, "Shop_Image");
                mUploadCounterLink = setUploadLink(jsonObject, "Counter_Image");
                mUploadDistributorLink = setUploadLink(jsonObject, "Distributor_img");
                mUploadBankLink = setUploadLink(jsonObject, "BankStatement");
                mUploadAadharFrontLink = setUploadLink(jsonObject, "aadharCard_img");
                mUploadAadharBackLink = setUploadLink(jsonObject, "aadharCardBack_img");
                mUploadLicenseLink = setUploadLink(jsonObject, "FertilizerLicense_Img");
                mUploadPestLink = setUploadLink(jsonObject, "PesticideLicense_Img");
                mUploadOtherLink = setUploadLink(jsonObject, "OtherLicense_Img");

                mUploadGSTLink = setUploadLink(jsonObject, "GST_img");
                mUploadPANLink = setUploadLink(jsonObject, "PAN_img");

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
     * Returns the key's string value, or empty when that value is empty. A missing key makes get
     * return null and throws NullPointerException, and a JSON null throws from getAsString.
     * Callers also use it for non-image keys such as GST_No and proposed_credit_limit.
     */
    private String setUploadLink(JsonObject jsonObject, String upload_pan_photo) {
        String bank = jsonObject.get(upload_pan_photo).getAsString();
        if (!TextUtils.isEmpty(bank)) {
            return bank;
        }
        return "";
    }

    /**
     * Full-width viewer for one stored document. A name containing "pdf" anywhere is shown in a
     * WebView through an external document viewer page with JavaScript enabled; any other name is
     * loaded by Glide from the document URL under HOST.
     */
    private void showAlertDialogImage(String url, String docType) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_profile);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.MyDialogTheme;

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView documentImgName = dialog.findViewById(R.id.txtImgName);
        documentImgName.setText(docType);
        ImageView dialogDismiss = dialog.findViewById(R.id.dialogDismiss);
        ImageView imgProfile = dialog.findViewById(R.id.dialogImageview);
        WebView pdfView = dialog.findViewById(R.id.pdfView);


        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        if (url.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            imgProfile.setVisibility(View.GONE);

            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            pdfView.loadUrl(("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/").concat(url));

        } else {
            pdfView.setVisibility(View.GONE);
            imgProfile.setVisibility(View.VISIBLE);
            String imageUri = APIConstants.HOST + "API/Distributor_doc/".concat(url);
            Glide
                    .with(this)
                    .load(imageUri).into(imgProfile);
        }

        // The dialog cannot be cancelled, so this listener handles back: it consumes every key and
        // dismisses only when the back key is released.
        dialog.setOnKeyListener(
                new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                            dialogInterface.dismiss();
                        }
                        return true;
                    }
                });
        dialog.show();
    }


    /**
     * Checks in a fixed order and stops at the first failure with a toast or a field error. The
     * order is: required images, the Aadhar number and VerhoeffAlgorithm.isValidAdhar, PAN
     * presence and pattern, the fertilizer license number, the GST or PAN image, the license
     * image, the conditional pesticide and other images, then the credit limit.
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

            String aadhar = etAadharNumber.getText().toString().trim();

            if (TextUtils.isEmpty(aadhar)) {
                Toast.makeText(context, "Please enter Aadhar number", Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Required");
                etAadharNumber.requestFocus();
                return false;
            }

            if (!VerhoeffAlgorithm.isValidAdhar(aadhar)) {
                Toast.makeText(context, "Please enter a correct Aadhar number", Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Invalid");
                etAadharNumber.requestFocus();
                return false;
            }

            String panNo = et_pan_number.getText().toString().trim();

            if (TextUtils.isEmpty(panNo)) {
                Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
                et_pan_number.requestFocus();
                et_pan_number.setError("Required");
                return false;
            }

            // An invalid PAN gets only a field error and focus, without a toast.
            if (!isValidPanNumber(panNo)) {
                et_pan_number.requestFocus();
                et_pan_number.setError("Invalid");
                return false;
            }


            if (TextUtils.isEmpty(et_license_number.getText().toString().trim())) {
                Toast.makeText(context, "Please enter license number", Toast.LENGTH_SHORT).show();
                et_license_number.setError("Required");
                et_license_number.requestFocus();
                return false;
            }

            // With isGST the same slot and link hold the PAN copy, so only the message changes.
            if (TextUtils.isEmpty(mUploadGSTLink)) {
                if (isGST) {
                    Toast.makeText(context, "Please upload pan photo", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Please upload gst photo", Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            if (TextUtils.isEmpty(mUploadLicenseLink)) {
                Toast.makeText(context, "Please upload fertilizer license", Toast.LENGTH_SHORT).show();
                return false;
            }

            // A pesticide image is required only when the pesticide number field has text; the
            // field is hidden and empty when paramsReq had none.
            if (!TextUtils.isEmpty(etPesticideNumber.getText().toString())) {
                if (TextUtils.isEmpty(mUploadPestLink)) {
                    Toast.makeText(context, "Please upload pesticide license", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // Same rule for the other license: an image is needed only when its number is present.
            if (!TextUtils.isEmpty(et_otherlicense_number.getText().toString())) {
                if (TextUtils.isEmpty(mUploadOtherLink)) {
                    Toast.makeText(context, "Please upload other license", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }


            // Position 0 is the placeholder, and -1 means there is no adapter or no selection, for
            // example after the credit-limit call failed. Both fail here and reopen the spinner's
            // list.
            if (spnCreditValue.getSelectedItemPosition() <= 0) {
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
     * One-button alert whose message is padded with four spaces on each side. OK lets back taps
     * close it and then calls onBackPressed on the host cast to
     * UpdateDistributorOnboardingMainActivity; that cast throws ClassCastException for any other
     * host.
     */
    public void showAlertDialogOk(String title, String msg, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(((Activity) context));
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("    ", msg, "    ");
        builder.closeOnBackTap = false;
        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                ((UpdateDistributorOnboardingMainActivity) requireActivity()).onBackPressed();
            }
        };
        builder.show();
    }

}
