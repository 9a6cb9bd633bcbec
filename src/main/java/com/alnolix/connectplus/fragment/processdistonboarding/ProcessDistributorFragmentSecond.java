/*
 * Collects the second onboarding step for a distributor: security deposit and date, bank account
 * with IFSC lookup, firm status with name, address and supporting document, and three security
 * cheques with photos. Each document slot is picked through one of its two retake controls, which
 * set one mFlag field to "yes"; camera, gallery or PDF results return through onImagesChosen or
 * onFilesChosen, are sent by uploadFile, and setDataAfterUploadImage stores the returned server
 * file name in the matching mUpload link before setAttachments redraws the slots. The godown
 * values arrive in the fragment arguments and are copied unchanged into the output. The form is
 * serialised into two JSON strings saved in Preferences on back and on submit, and
 * setDataIfAlreadyInPreferences reads them back when the view is rebuilt. Submitting needs
 * validate() to pass and a YES in a confirmation dialog, after which the JSON goes to
 * PreviewProcessDistributorFragmentThird.
 */
package com.alnolix.connectplus.fragment.processdistonboarding;
import com.alnolix.connectplus.retrofit.APIConstants;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.ProcessDistributorOnboardingMainActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.model.BankDetails;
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
import com.alnolix.connectplus.utils.NoSpecialCharacterInputFilter;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.FilePicker;
import com.alnolix.connectplus.FilePickerCallback;
import com.alnolix.connectplus.FileProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements both picker callbacks and the click listener so that all six document slots share one
 * onClick and one result path; the kind of picker used only changes which callback receives the
 * chosen file.
 */
public class ProcessDistributorFragmentSecond extends Fragment implements
        FilePickerCallback,
        ImagePickerCallback,
        View.OnClickListener {
    /**
     * Request code for the PDF document picker started in openFile; onActivityResult matches it to
     * run the chosen URI through FileProcessor.
     */
    public final static int PICK_PDF_FILE = 2;
    public static final int REQUESTED_PERMISSIONS = 3;
    Messageclass msclass;
    private CameraImagePicker cameraImagePicker;
    Context context;
    /**
     * One non-cancelable progress dialog shared by the uploads and the IFSC lookup; each callback
     * of those requests dismisses it.
     */
    ProgressDialog pDialog;
    /**
     * Employee code read from Preferences in onCreateView; written as addedby in the form JSON and
     * in every cheque object.
     */
    String userCode = "";
    private ImagePicker imagePicker;
    /**
     * distributorId, ownership, godownArea and the two fields below come only from the fragment
     * arguments and are written back unchanged into the saved JSON; nothing in this step edits
     * them.
     */
    private String distributorId;
    private String ownership;
    private String godownArea;
    /**
     * Container for the supporting-document slot; the two spinner listeners and the restore path
     * show it only for firm types that need a document.
     */
    RelativeLayout rlisDeedrequired;
    TextView textViewIsPartner, txtdeed;
    private TextInputEditText
            etSecurityValue,
            etDdNo,
            etChequeNo1,
            etChequeNo2,
            etChequeNo3,
            etBankName,
            etBranchName,
            editTextPartnerName,
            editTextPartnerAddress;
    /**
     * et_deposit_date is filled by the date picker as dd-MM-yyyy; etBankIfsc gets the uppercase,
     * NoSpecialCharacterInputFilter and 11-character filters in onCreateView.
     */
    TextInputEditText et_deposit_date,
            etBankIfsc,
            etBankAccount;
    RelativeLayout btn_search_bank;
    RelativeLayout btn_back;
    LinearLayout partnerDetailsLayout;
    private String godownAddress;
    private String letterHead;
    private Button btn_distributor_approval;
    /**
     * spnStatusFirm positions follow the list in setFirmType and spnOtherFirm positions follow
     * setOtherFirms; every position test in this class depends on those orders.
     */
    SearchableSpinner spnStatusFirm;
    SearchableSpinner spnOtherFirm;
    /**
     * Each document slot has a container, a retake container, a retake or View label and a preview
     * image; setAttachment styles them from the slot's uploaded link.
     */
    private RelativeLayout
            rlt_bank_verification,
            rlt_dd,
            rlt_partnership_photo,
            rlt_cheque1,
            rlt_cheque2,
            rlt_cheque3;
    private RelativeLayout
            rlt_bank_verification_retake,
            rlt_dd_retake,
            rlt_partnership_retake,
            rlt_cheque1_retake,
            rlt_cheque2_retake,
            rlt_cheque3_retake;
    private ImageView
            img_bank_verification,
            img_dd,
            img_partnership_photo,
            img_cheque1,
            img_cheque2,
            img_cheque3;
    TextView
            txt_bank_verification_retake,
            txt_dd_retake,
            txt_partnership_retake,
            txt_cheque1_retake,
            txt_cheque2_retake,
            txt_cheque3_retake;
    private FilePicker filePicker;
    /**
     * pickerPath keeps the camera output path returned by pickImage(), so a camera picker recreated in
     * onActivityResult can still find the photo. The per-document paths record the last local file
     * chosen for each document.
     */
    private String pickerPath = "", pickerPathBV = "", pickerPathDD = "", pickerPathDeed = "", pickerPathCh1 = "", pickerPathCh2 = "", pickerPathCh3 = "";
    /**
     * Routing flags: onClick sets one of these to "yes" and the other five to "" before opening a
     * picker, and both picker callbacks and setDataAfterUploadImage use it to decide which
     * document a result belongs to.
     */
    private String mFlagBV = "", mFlagDD = "", mFlagDeed = "", mFlagCh1 = "", mFlagCh2 = "", mFlagCh3 = "";
    /**
     * Server-side file names returned by the upload API, one per document, where "" means not
     * uploaded yet. They decide each slot's look in setAttachment, gate validate(), are written
     * into the saved JSON and come back from the Preferences draft.
     */
    String mUploadBVLink = "", mUploadDDLink = "", mUploadDeedLink = "", mUploadCh1Link = "", mUploadCh2Link = "", mUploadCh3Link = "";
    TextView tvMinSecurityLabel;
    View view;

    /**
     * Registered with the host activity in onCreateView. On a denied result it runs the
     * camera/storage check again; on a granted result it does nothing, so the pick does not
     * continue until the user taps the option again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isGranted) {
            if (!isGranted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * Runs before onCreateView, so the routing flags and camera path restored here are already in
     * place when the views and pickers are set up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Read the arguments passed to this fragment
            Bundle bundle = getArguments();
            // Without arguments the godown fields stay null, and Gson's addProperty then writes
            // them as JSON null in every saved info object.
            if (bundle != null) {
                distributorId = bundle.getString("distributor_id");
                ownership = bundle.getString("GodownOwnership");
                godownArea = bundle.getString("GodownAreaSqFt");
                godownAddress = bundle.getString("GodownAddress");
                letterHead = bundle.getString("letter_head");
            }
            // The camera path and the routing flags survive a recreation while the picker is open.
            if (savedInstanceState != null) {
                // Each key falls back to "" so the flag .equals checks in the picker callbacks
                // never meet null.
                pickerPath = savedInstanceState.getString("pickerPath", "");
                mFlagBV = savedInstanceState.getString("mFlagBV", "");
                mFlagDD = savedInstanceState.getString("mFlagDD", "");
                mFlagDeed = savedInstanceState.getString("mFlagDeed", "");
                mFlagCh1 = savedInstanceState.getString("mFlagCh1", "");
                mFlagCh2 = savedInstanceState.getString("mFlagCh2", "");
                mFlagCh3 = savedInstanceState.getString("mFlagCh3", "");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_distributor_processing_second, container, false);
        // context is the host activity; later code casts it to Activity for isFinishing and uses
        // it for every dialog, toast and Preferences call. The cast on the next line requires the
        // host to be ProcessDistributorOnboardingMainActivity, otherwise a ClassCastException is
        // thrown.
        context = getActivity();
        ((ProcessDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        msclass = new Messageclass(context);
        // Built once per view; the upload and the bank lookup show and dismiss this same instance,
        // and it cannot be cancelled by touch or back so the user waits for the request.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        // Read once here for addedby; uploadFile reads the same Preferences key again when
        // building file names.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        etSecurityValue = view.findViewById(R.id.etSecurityValue);
        etDdNo = view.findViewById(R.id.etDdNo);
        etChequeNo1 = view.findViewById(R.id.etChequeNo1);
        etChequeNo2 = view.findViewById(R.id.etChequeNo2);
        etChequeNo3 = view.findViewById(R.id.etChequeNo3);
        etBankName = view.findViewById(R.id.etBankName);
        etBranchName = view.findViewById(R.id.etBranchName);
        editTextPartnerName = view.findViewById(R.id.editTextPartnerName);
        editTextPartnerAddress = view.findViewById(R.id.editTextPartnerAddress);
        rlisDeedrequired = view.findViewById(R.id.rlisDeedrequired);
        partnerDetailsLayout = view.findViewById(R.id.partnerDetailsLayout);
        et_deposit_date = view.findViewById(R.id.et_deposit_date);
        // Filters apply in this order to the IFSC field: uppercase, NoSpecialCharacterInputFilter,
        // then a cap at 11 characters, which matches the exact-length check in validate().
        InputFilter[] editFilters = {new InputFilter.AllCaps(),
                new NoSpecialCharacterInputFilter(),
                new InputFilter.LengthFilter(11)};
        etBankIfsc = view.findViewById(R.id.etBankIfsc);
        etBankIfsc.setFilters(editFilters);
        etBankAccount = view.findViewById(R.id.etBankAccount);
        btn_search_bank = view.findViewById(R.id.btn_search_bank);
        tvMinSecurityLabel = view.findViewById(R.id.tvMinSecurityLabel);
        btn_back = view.findViewById(R.id.btn_back);
        // initializeView needs view already assigned, and the listener wiring below needs its
        // findViewById results, so it must run at this point.
        initializeView();

        /*---------- Listener ------------*/
        rlt_bank_verification.setOnClickListener(this);
        rlt_dd.setOnClickListener(this);
        rlt_partnership_photo.setOnClickListener(this);
        rlt_cheque1.setOnClickListener(this);
        rlt_cheque2.setOnClickListener(this);
        rlt_cheque3.setOnClickListener(this);

        // Retake containers always mark their slot and open a picker, while the labels below open
        // a picker only when the slot has no link yet and otherwise show the document; see
        // onClick.
        rlt_bank_verification_retake.setOnClickListener(this);
        rlt_dd_retake.setOnClickListener(this);
        rlt_partnership_retake.setOnClickListener(this);
        rlt_cheque1_retake.setOnClickListener(this);
        rlt_cheque2_retake.setOnClickListener(this);
        rlt_cheque3_retake.setOnClickListener(this);

        txt_bank_verification_retake.setOnClickListener(this);
        txt_dd_retake.setOnClickListener(this);
        txt_partnership_retake.setOnClickListener(this);
        txt_cheque1_retake.setOnClickListener(this);
        txt_cheque2_retake.setOnClickListener(this);
        txt_cheque3_retake.setOnClickListener(this);

        // The date field opens the picker on tap; showDatePicker writes the chosen value back into
        // this field.
        et_deposit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_deposit_date);
            }
        });

        // Saves the current form as a draft in Preferences before popping, without running
        // validate(), so partial or empty values are stored and setDataIfAlreadyInPreferences
        // restores them next time. With an empty back stack the activity's own back handling runs
        // and no draft is saved.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    try {
                        // Create JSON object for post
                        JsonObject paramsReqGoDownInfo = new JsonObject();
                        // The same keys are built in the approval listener and in showAlertYesNo,
                        // and setDataIfAlreadyInPreferences reads them back, so a key change has
                        // to be made in all of these places.
                        paramsReqGoDownInfo.addProperty("distributor_id", distributorId);
                        paramsReqGoDownInfo.addProperty("GodownOwnership", ownership);
                        paramsReqGoDownInfo.addProperty("GodownAreaSqFt", godownArea);
                        // GodownAreaSqMt and proposed_credit_limit are always sent empty from this
                        // step.
                        paramsReqGoDownInfo.addProperty("GodownAreaSqMt", "");
                        paramsReqGoDownInfo.addProperty("GodownAddress", godownAddress);
                        paramsReqGoDownInfo.addProperty("letter_head", letterHead);
                        paramsReqGoDownInfo.addProperty("SecurityDepositValue", etSecurityValue.getText().toString());
                        paramsReqGoDownInfo.addProperty("proposed_credit_limit", "");
                        paramsReqGoDownInfo.addProperty("DDNumber", etDdNo.getText().toString());
                        paramsReqGoDownInfo.addProperty("Dddate", et_deposit_date.getText().toString());
                        paramsReqGoDownInfo.addProperty("DD_img", mUploadDDLink);
                        paramsReqGoDownInfo.addProperty("BankVerification_img", mUploadBVLink);
                        paramsReqGoDownInfo.addProperty("BankAccountNumber", etBankAccount.getText().toString().trim());
                        paramsReqGoDownInfo.addProperty("BankIFSC_Code", etBankIfsc.getText().toString().trim());
                        paramsReqGoDownInfo.addProperty("BankName", etBankName.getText().toString());
                        paramsReqGoDownInfo.addProperty("BranchName", etBranchName.getText().toString());
                        // The entered name travels as PartnershipName below; ProprietorPartnerName
                        // is always empty from this step.
                        paramsReqGoDownInfo.addProperty("ProprietorPartnerName", "");

                        // Position 4 is "Others" in setFirmType, so the status sent is the
                        // sub-type text from spnOtherFirm. Because the back path skips validation,
                        // that text can be the placeholder "Select Other Firms", and the other
                        // branch can send "Select Firm Status".
                        if (spnStatusFirm.getSelectedItemPosition() == 4) {
                            paramsReqGoDownInfo.addProperty("ProprietorPartnerStatus", spnOtherFirm.getSelectedItem().toString().trim());
                        } else {
                            paramsReqGoDownInfo.addProperty("ProprietorPartnerStatus", spnStatusFirm.getSelectedItem().toString().trim());
                        }

                        paramsReqGoDownInfo.addProperty("PartnershipDeed", mUploadDeedLink);
                        paramsReqGoDownInfo.addProperty("PartnershipName", editTextPartnerName.getText().toString());
                        paramsReqGoDownInfo.addProperty("PartnershipAddress", editTextPartnerAddress.getText().toString());
                        paramsReqGoDownInfo.addProperty("addedby", userCode);
                        // Always holds three cheque entries, one per cheque field, even when the
                        // fields and photos are empty.
                        JsonElement paramsReqCheque = createSecurityChequeJsonArray();

                        // These two keys are exactly the ones setDataIfAlreadyInPreferences reads,
                        // so the next creation of this view repopulates the form.
                        Preferences.save(context, "paramsReqGoDownInfo", paramsReqGoDownInfo.toString());
                        Preferences.save(context, "paramsReqCheque", paramsReqCheque.toString());

                    } catch (Exception e) {

                        throw new RuntimeException(e);
                    }
                    // The pop runs only after both saves succeed; any exception above is rethrown
                    // as RuntimeException and the pop never happens.
                    fm.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });

        // Only a full validate() pass reaches the save and the confirmation dialog; on failure
        // validate() has already shown a toast and, for text fields, set an error and moved focus.
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    try {
                        // Create JSON object for post
                        JsonObject paramsReqGoDownInfo = new JsonObject();
                        paramsReqGoDownInfo.addProperty("distributor_id", distributorId);
                        paramsReqGoDownInfo.addProperty("GodownOwnership", ownership);
                        paramsReqGoDownInfo.addProperty("GodownAreaSqFt", godownArea);
                        paramsReqGoDownInfo.addProperty("GodownAreaSqMt", "");
                        paramsReqGoDownInfo.addProperty("GodownAddress", godownAddress);
                        paramsReqGoDownInfo.addProperty("letter_head", letterHead);
                        paramsReqGoDownInfo.addProperty("SecurityDepositValue", etSecurityValue.getText().toString());
                        paramsReqGoDownInfo.addProperty("proposed_credit_limit", "");
                        paramsReqGoDownInfo.addProperty("DDNumber", etDdNo.getText().toString());
                        paramsReqGoDownInfo.addProperty("Dddate", et_deposit_date.getText().toString());
                        paramsReqGoDownInfo.addProperty("DD_img", mUploadDDLink);
                        paramsReqGoDownInfo.addProperty("BankVerification_img", mUploadBVLink);
                        paramsReqGoDownInfo.addProperty("BankAccountNumber", etBankAccount.getText().toString().trim());
                        paramsReqGoDownInfo.addProperty("BankIFSC_Code", etBankIfsc.getText().toString().trim());
                        paramsReqGoDownInfo.addProperty("BankName", etBankName.getText().toString());
                        paramsReqGoDownInfo.addProperty("BranchName", etBranchName.getText().toString());
                        paramsReqGoDownInfo.addProperty("ProprietorPartnerName", "");

                        // After validate(), position 4 guarantees a non-zero spnOtherFirm choice,
                        // so the status here is FPO, Mandli or Cooperative Society.
                        if (spnStatusFirm.getSelectedItemPosition() == 4) {
                            paramsReqGoDownInfo.addProperty("ProprietorPartnerStatus", spnOtherFirm.getSelectedItem().toString().trim());
                        } else {
                            paramsReqGoDownInfo.addProperty("ProprietorPartnerStatus", spnStatusFirm.getSelectedItem().toString().trim());
                        }

                        paramsReqGoDownInfo.addProperty("PartnershipDeed", mUploadDeedLink);
                        paramsReqGoDownInfo.addProperty("PartnershipName", editTextPartnerName.getText().toString());
                        paramsReqGoDownInfo.addProperty("PartnershipAddress", editTextPartnerAddress.getText().toString());
                        paramsReqGoDownInfo.addProperty("addedby", userCode);
                        JsonElement paramsReqCheque = createSecurityChequeJsonArray();

                        // Saving before the dialog keeps the draft even if the user then answers
                        // NO.
                        Preferences.save(context, "paramsReqGoDownInfo", paramsReqGoDownInfo.toString());
                        Preferences.save(context, "paramsReqCheque", paramsReqCheque.toString());
                    } catch (Exception e) {

                        throw new RuntimeException(e);
                    }

                    // Show confirmation dialog
                    showAlertYesNo();
                }
            }
        });

        // Add a TextWatcher to validate the input
        etSecurityValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Recomputes the label after every edit with the same 15000 minimum and two-decimal
            // rounding as validate(), so the label and the submit check agree. Example:
            // "14999.996" gives Math.round(1499999.6) = 1500000, i.e. 15000.0, and shows "You have
            // deposited 15000"; "14999.99" stays below and shows the red minimum message.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // An empty or whitespace-only field hides the label instead of showing the minimum
                // message.
                if (!TextUtils.isEmpty(input)) {
                    try {
                        double enteredValue = Double.parseDouble(input);
// Round to 2 decimal places
                        double roundedValue = Math.round(enteredValue * 100.0) / 100.0;
                        double minimumValue = 15000.0;

                        if (roundedValue < minimumValue) {

                            String minValue = formatDoubleValue(minimumValue);
                            tvMinSecurityLabel.setText("Security value should be greater than or equal to " + minValue);
                            tvMinSecurityLabel.setTextColor(getResources().getColor(R.color.red)); // Text color for error
                            tvMinSecurityLabel.setVisibility(View.VISIBLE);
                        } else {

                            String enteredValueStr = formatDoubleValue(roundedValue);
                            tvMinSecurityLabel.setText("You have deposited " + enteredValueStr);
                            tvMinSecurityLabel.setTextColor(getResources().getColor(android.R.color.black)); // Text color for success
                            tvMinSecurityLabel.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        // Text that does not parse, such as "12a" or a lone ".", leaves the label
                        // as it was after the previous edit.
                        e.printStackTrace();
                    }
                } else {
                    tvMinSecurityLabel.setVisibility(View.GONE);
                }

            }

            // Whole values print with no decimals and others with exactly two, both in US locale
            // so the separator is always a dot: 15000.0 gives "15000" and 15250.5 gives
            // "15250.50".
            private String formatDoubleValue(double value) {
                if (value % 1.0 == 0) {
                    // If the value has no fractional part, omit decimal places
                    return String.format(Locale.US, "%.0f", value);
                } else {
                    // If the value has a fractional part, include two decimal places
                    return String.format(Locale.US, "%.2f", value);
                }
            }
        });

        // Initialize spinners
        spnStatusFirm = view.findViewById(R.id.spnStatusFirm);
        // The spinners are assigned only here, after the click listeners that read them were
        // attached; those listeners read the fields at click time, so the later assignment still
        // reaches them.
        spnOtherFirm = view.findViewById(R.id.spnOtherFirm);
        textViewIsPartner = view.findViewById(R.id.textViewIsPartner);
        txtdeed = view.findViewById(R.id.txtdeed);
        // Drives which firm fields are visible. Positions 1 to 3 reset spnOtherFirm to 0 and hide
        // it; position 4 shows spnOtherFirm without resetting it, so a sub-type chosen earlier or
        // restored from Preferences survives; position 0 hides the sub-type and partner details.
        spnStatusFirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sole Proprietor shows name and address but no document slot, matching
                // validate(), which skips the document check only for position 1.
                if (spnStatusFirm.getSelectedItemPosition() == 1) {
                    rlisDeedrequired.setVisibility(View.GONE);
                    textViewIsPartner.setVisibility(View.GONE);
                    spnOtherFirm.setSelection(0);
                    spnOtherFirm.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    // Html.fromHtml renders the red asterisk that marks the field as required.
                    editTextPartnerName.setHint(Html.fromHtml("Proprietor Name" + "<font color='red'>*</font>"));

                } else if (spnStatusFirm.getSelectedItemPosition() == 2) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    spnOtherFirm.setSelection(0);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    spnOtherFirm.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Partnership firm requires Partnership Deed document" + "<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Partnership firm requires Partnership Deed document" + "<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Partner Name" + "<font color='red'>*</font>"));
                } else if (spnStatusFirm.getSelectedItemPosition() == 3) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    spnOtherFirm.setVisibility(View.GONE);
                    spnOtherFirm.setSelection(0);
                    txtdeed.setText(Html.fromHtml("Company requires Memorandum of Association (MoA)" + "<font color='red'>*</font>"));
                    textViewIsPartner.setText(Html.fromHtml("Company requires Memorandum of Association (MoA)" + "<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Company Name" + "<font color='red'>*</font>"));
                } else if (spnStatusFirm.getSelectedItemPosition() == 4) {
                    spnOtherFirm.setVisibility(View.VISIBLE);
                    rlisDeedrequired.setVisibility(View.GONE);
                    textViewIsPartner.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.GONE);

                } else {
                    spnOtherFirm.setVisibility(View.GONE);
                    spnOtherFirm.setSelection(0);
                    partnerDetailsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sub-type listener for "Others": positions 1 to 3 each show the document slot and
        // name/address with their own label and hint; position 0 hides all three.
        spnOtherFirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnOtherFirm.getSelectedItemPosition() == 1) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("FPO requires document" + "<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("FPO requires document" + "<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("FPO Name" + "<font color='red'>*</font>"));
                } else if (spnOtherFirm.getSelectedItemPosition() == 2) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Mandli requires document" + "<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Mandli requires document" + "<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Mandli Name" + "<font color='red'>*</font>"));
                } else if (spnOtherFirm.getSelectedItemPosition() == 3) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Cooperative Society requires document" + "<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Cooperative Society requires document" + "<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Cooperative Society Name" + "<font color='red'>*</font>"));
                } else {
                    rlisDeedrequired.setVisibility(View.GONE);
                    textViewIsPartner.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only emptiness is checked before the lookup; the exact 11-character rule is enforced
        // later in validate().
        btn_search_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if the IFSC code is not empty
                if (!TextUtils.isEmpty(etBankIfsc.getText().toString())) {
                    // Call the method to get bank information
                    getBankInformation(etBankIfsc.getText().toString().trim()); // Use trim() to remove leading/trailing whitespaces
                } else {
                    // IFSC code is empty, show a toast message
                    Toast.makeText(context, "Please enter Ifsc Code", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Order matters: the adapters must exist before setDataIfAlreadyInPreferences calls
        // setSelection on the spinners, and the restored links must be loaded before
        // setAttachments draws the slots.
        setFirmType();
        setOtherFirms();
        setDataIfAlreadyInPreferences();
        setAttachments();

        return view;
    }


    /**
     * Looks up each document slot's container, retake container, label and preview from the
     * inflated view; view must already be assigned.
     */
    private void initializeView() {
        rlt_bank_verification = view.findViewById(R.id.rlt_bank_verification);
        rlt_dd = view.findViewById(R.id.rlt_dd);
        rlt_partnership_photo = view.findViewById(R.id.rlt_partnership_photo);
        rlt_cheque1 = view.findViewById(R.id.rlt_cheque1);
        rlt_cheque2 = view.findViewById(R.id.rlt_cheque2);
        rlt_cheque3 = view.findViewById(R.id.rlt_cheque3);

        rlt_bank_verification_retake = view.findViewById(R.id.rlt_bank_verification_retake);
        rlt_dd_retake = view.findViewById(R.id.rlt_dd_retake);
        rlt_partnership_retake = view.findViewById(R.id.rlt_partnership_retake);
        rlt_cheque1_retake = view.findViewById(R.id.rlt_cheque1_retake);
        rlt_cheque2_retake = view.findViewById(R.id.rlt_cheque2_retake);
        rlt_cheque3_retake = view.findViewById(R.id.rlt_cheque3_retake);

        txt_bank_verification_retake = view.findViewById(R.id.txt_bank_verification_retake);
        txt_dd_retake = view.findViewById(R.id.txt_dd_retake);
        txt_partnership_retake = view.findViewById(R.id.txt_partnership_retake);
        txt_cheque1_retake = view.findViewById(R.id.txt_cheque1_retake);
        txt_cheque2_retake = view.findViewById(R.id.txt_cheque2_retake);
        txt_cheque3_retake = view.findViewById(R.id.txt_cheque3_retake);

        img_bank_verification = view.findViewById(R.id.img_bank_verification);
        img_dd = view.findViewById(R.id.img_dd);
        img_partnership_photo = view.findViewById(R.id.img_partnership_photo);
        img_cheque1 = view.findViewById(R.id.img_cheque1);
        img_cheque2 = view.findViewById(R.id.img_cheque2);
        img_cheque3 = view.findViewById(R.id.img_cheque3);
    }

    /**
     * Redraws all six slots from their current links; called after the draft restore and after
     * each successful upload, so every slot is refreshed even when only one changed.
     */
    private void setAttachments() {

        setAttachment(rlt_bank_verification, rlt_bank_verification_retake, txt_bank_verification_retake, img_bank_verification, mUploadBVLink, pickerPathBV);
        setAttachment(rlt_dd, rlt_dd_retake, txt_dd_retake, img_dd, mUploadDDLink, pickerPathDD);
        setAttachment(rlt_partnership_photo, rlt_partnership_retake, txt_partnership_retake, img_partnership_photo, mUploadDeedLink, pickerPathDeed);
        setAttachment(rlt_cheque1, rlt_cheque1_retake, txt_cheque1_retake, img_cheque1, mUploadCh1Link, pickerPathCh1);
        setAttachment(rlt_cheque2, rlt_cheque2_retake, txt_cheque2_retake, img_cheque2, mUploadCh2Link, pickerPathCh2);
        setAttachment(rlt_cheque3, rlt_cheque3_retake, txt_cheque3_retake, img_cheque3, mUploadCh3Link, pickerPathCh3);
    }

    /**
     * An empty link shows the plain background and hides the retake container. A non-empty link
     * switches to the bordered background, shows the retake container, turns the label into "View"
     * with the eye icon and loads a preview.
     */
    private void setAttachment(RelativeLayout relativeLayout, RelativeLayout imageRetake, TextView tvRetake, ImageView imageView, String mUploadLink, String mPickerPath) {
        if (TextUtils.isEmpty(mUploadLink)) {

            relativeLayout.setBackgroundResource(R.drawable.drawable_gary_bg);
            imageRetake.setVisibility(View.GONE);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            imageRetake.setVisibility(View.VISIBLE);
            tvRetake.setText("View");
            tvRetake.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);

            // Server paths may contain backslashes, which become slashes before joining with the
            // host and document folder: a stored name docs\a.jpg ends in
            // Distributor_doc/docs/a.jpg.
            String imageUrl = APIConstants.HOST + "API/Distributor_doc/" + mUploadLink.replace("\\", "/");
            // A link containing ".pdf" gets the static PDF icon instead of a network preview.
            if (!imageUrl.contains(".pdf")) {
                // In Glide an override of Target.SIZE_ORIGINAL means the original size. Both listener
                // methods return false, so Glide's default handling still sets the target.
                Glide.with(this)
                        .load(imageUrl)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                Glide.with(this)
                        .load(R.drawable.ic_pdf)
                        .into(imageView);
            }
        }
    }


    /**
     * Each slot has two controls. The retake container always marks its slot and opens a picker;
     * the label opens the picker only while the slot's link is empty and otherwise opens the
     * viewer. Marking sets that slot's flag to "yes" and clears the other five, which the picker
     * callbacks rely on. Bank verification uses openOptionDlgBank, which adds a PDF option; the
     * other slots offer camera and gallery only.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.rlt_bank_verification_retake) {
                mFlagBV = "yes";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlgBank();
            } else if (v.getId() == R.id.txt_bank_verification_retake) {
// Check if the mUploadBVLink is empty
                if (TextUtils.isEmpty(mUploadBVLink)) {
                    mFlagBV = "yes";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlgBank();
                } else {
                    // The header text only titles the viewer dialog; the link alone decides
                    // whether the document loads as PDF or image.
                    showAlertDialogImage(mUploadBVLink, "Bank Verification Document");
                }
            } else if (v.getId() == R.id.rlt_dd_retake) {
                mFlagBV = "";
                mFlagDD = "yes";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
            } else if (v.getId() == R.id.txt_dd_retake) {
// Check if the mUploadDDLink is empty
                if (TextUtils.isEmpty(mUploadDDLink)) {
                    mFlagBV = "";
                    mFlagDD = "yes";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDDLink, "Security Document");
                }
            } else if (v.getId() == R.id.rlt_partnership_retake) {
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "yes";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
            } else if (v.getId() == R.id.txt_partnership_retake) {
// Check if the mUploadDeedLink is empty
                if (TextUtils.isEmpty(mUploadDeedLink)) {
                    mFlagBV = "";
                    mFlagDD = "";
                    mFlagDeed = "yes";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDeedLink, "Partnership Document");
                }
            } else if (v.getId() == R.id.rlt_cheque1_retake) {
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "yes";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
            } else if (v.getId() == R.id.txt_cheque1_retake) {
// Check if the mUploadCh1Link is empty
                if (TextUtils.isEmpty(mUploadCh1Link)) {
                    mFlagBV = "";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagCh1 = "yes";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCh1Link, "Security Cheque No.1");
                }
            } else if (v.getId() == R.id.rlt_cheque2_retake) {
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "yes";
                mFlagCh3 = "";
                openOptionDlg();
            } else if (v.getId() == R.id.txt_cheque2_retake) {
// Check if the mUploadCh2Link is empty
                if (TextUtils.isEmpty(mUploadCh2Link)) {
                    mFlagBV = "";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "yes";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCh2Link, "Security Cheque No.2");
                }
            } else if (v.getId() == R.id.rlt_cheque3_retake) {
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "yes";
                openOptionDlg();
            } else if (v.getId() == R.id.txt_cheque3_retake) {
// Check if the mUploadCh3Link is empty
                if (TextUtils.isEmpty(mUploadCh3Link)) {
                    mFlagBV = "";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "yes";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCh3Link, "Security Cheque No.3");
                }
            }
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Shows an uploaded document in a full-width, non-cancelable dialog that closes through its
     * dismiss icon or the back key.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showAlertDialogImage(String imagePath, String headerName) {
        Dialog dialog_image;
        dialog_image = new Dialog(context);
        dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_image.setCancelable(false);
        dialog_image.setContentView(R.layout.document_imageview_profile);
        dialog_image.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog_image.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_image.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
        TextView header_title = dialog_image.findViewById(R.id.txtImgName);
        header_title.setText(headerName);
        ImageView dialog_dismiss = dialog_image.findViewById(R.id.dialogDismiss);
        ImageView dialog_image_view = dialog_image.findViewById(R.id.dialogImageview);
        WebView pdfView = dialog_image.findViewById(R.id.pdfView);

        dialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_image.dismiss();
            }
        });

        // Any path containing "pdf" takes the WebView branch; other paths load as images through
        // Glide.
        if (imagePath.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            dialog_image_view.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            final String pdfUrl = APIConstants.HOST + "API/Distributor_doc/" + imagePath.replace("\\", "/");
            // The PDF is not rendered on the device: the WebView opens an online embedded viewer
            // that fetches the file by its full URL, which is why JavaScript is enabled.
            pdfView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfUrl);
        } else {
            pdfView.setVisibility(View.GONE);
            dialog_image_view.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(APIConstants.HOST + "API/Distributor_doc/" + imagePath.replace("\\", "/"))
                    .into(dialog_image_view);
        }

        // The listener returns true for every key, consuming them all; only the release of the
        // back key dismisses, so one back press closes the dialog once.
        dialog_image.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog_image.dismiss();
                }
                return true;
            }
        });

        dialog_image.show();
    }

    /**
     * Opens on today's date and writes the chosen date as dd-MM-yyyy in US locale; the picker's
     * month is zero-based, as Calendar.set expects, so month index 0 is written as 01.
     */
    private void showDatePicker(final EditText deheDate) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String datestr = dateFormat.format(calendar.getTime());
                // Clearing the error lets a date picked after a failed validate() remove the
                // "Required" marker.
                deheDate.setError(null);
                deheDate.setText(datestr);
            }
        }, mYear, mMonth, mDay);

        // Cancelling empties the field, so validate() then reports the missing deposit date.
        datePickerDialog.setOnCancelListener(dialog -> {
            // When the dialog is cancelled
            deheDate.setText("");
        });

        datePickerDialog.show();
    }


    /**
     * Bottom-anchored chooser with camera and gallery options; the slot flag must already be set,
     * because the picker callbacks route the result by it. Each option dismisses the dialog before
     * starting its picker.
     */
    public void openOptionDlg() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Gravity is set on the returned layout params to anchor the dialog at the bottom of the
        // screen.
        WindowManager.LayoutParams lp = EditTextUtils.setDialogLayout(dialog, R.layout.dialog_open_document_option_images, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);
        View img_camera = dialog.findViewById(R.id.img_camera);
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });

        View img_gallery = dialog.findViewById(R.id.img_gallery);
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });
        dialog.show();
    }

    /**
     * Same chooser plus a third option that opens the PDF document picker; only the bank
     * verification slot uses it.
     */
    public void openOptionDlgBank() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = EditTextUtils.setDialogLayout(dialog, R.layout.dialog_open_document_option, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);
        View img_camera = dialog.findViewById(R.id.img_camera);
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });

        View img_gallery = dialog.findViewById(R.id.img_gallery);
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });

        View img_folder = dialog.findViewById(R.id.img_folder);
        img_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickFilesSingle();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when the camera/storage check fails. The path from pickImage() is kept for a picker
     * rebuilt in onActivityResult.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * Prepares a gallery picker on each pick and keeps it in imagePicker so onActivityResult can
     * submit the returned data to it.
     */
    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePickerFrag(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * The PDF picker is also gated on the camera/storage check; when that fails nothing opens.
     */
    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }

    /**
     * Restricts the system document picker to PDFs that can be opened as streams; the result
     * returns under PICK_PDF_FILE.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    /**
     * Routes each result by request code to the picker that started it; a picker lost through
     * recreation is prepared again before submit. A request code without a case reaches default
     * and throws, so any new startActivityForResult from this fragment needs its own case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results under this code go to the gallery picker; results that are not RESULT_OK are
            // ignored.
            case 3111:
                if (resultCode == Activity.RESULT_OK) {
                    if (imagePicker == null) {
                        imagePicker = Utils.prepareImagePickerFrag(this, this);
                    }
                    imagePicker.submit(data);
                }
                break;
            case PICK_PDF_FILE:
                if (data != null) {
                    // The URI is wrapped in a one-element list because processFiles takes a list;
                    // its FileProcessor has this fragment as callback, so the file comes back
                    // through onFilesChosen.
                    Uri fileUri = data.getData();
                    // The persistable grant keeps read access to the chosen URI beyond this
                    // session.
                    context.getContentResolver().takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

// Create an empty list to hold the URIs
                    List<String> uris = new ArrayList<>();

// Add the URI of the selected file to the list
                    uris.add(fileUri.toString());

// Process the files using the uris list
                    processFiles(uris);
                }
                break;
            // A rebuilt camera picker must receive outputPath before submit(), since it otherwise
            // has no record of where the photo was written.
            case 4222:
                if (resultCode == Activity.RESULT_OK) {
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                }
                break;
            case 7555:
                // The document picker is never set up in this fragment
                throw new NullPointerException();
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Only the camera path and routing flags are saved; uploaded links and field values are not in
     * the bundle and come back only through the Preferences draft when one exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pickerPath", pickerPath);
        outState.putString("mFlagBV", mFlagBV);
        outState.putString("mFlagDD", mFlagDD);
        outState.putString("mFlagDeed", mFlagDeed);
        outState.putString("mFlagCh1", mFlagCh1);
        outState.putString("mFlagCh2", mFlagCh2);
        outState.putString("mFlagCh3", mFlagCh3);
    }

    // Handle the returned images
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Gallery and camera results both arrive here and only the first image is used. Since
        // onClick sets one flag, one branch uploads the image as "jpg" under its document type and
        // remembers its local path. Exceptions inside, such as from an empty list, are printed
        // rather than thrown.
        try {
            if (Permissions.checkCameraStoragePermission(context)) {
                try {
                    // isFinishing keeps the dialog from being shown on an activity that is
                    // closing.
                    if (!((Activity) context).isFinishing()) {
                        pDialog.show();
                    }
                    // The per-document path records the local source; the server name arrives
                    // later in setDataAfterUploadImage.
                    if (mFlagBV.equals("yes")) {
                        pickerPathBV = images.get(0).originalPath;
                        if (pickerPathBV != null) {
                            pickerPathBV.trim();
                        }
                        // The type string becomes both the multipart field name and part of the
                        // generated file name in uploadFile.
                        uploadFile(pickerPathBV, "bankverification", "jpg");
                    }
                    if (mFlagDD.equals("yes")) {
                        pickerPathDD = images.get(0).originalPath;
                        if (pickerPathDD != null) {
                            pickerPathDD.trim();
                        }
                        uploadFile(pickerPathDD, "dd", "jpg");
                    }
                    if (mFlagDeed.equals("yes")) {
                        pickerPathDeed = images.get(0).originalPath;
                        if (pickerPathDeed != null) {
                            pickerPathDeed.trim();
                        }
                        uploadFile(pickerPathDeed, "deed", "jpg");
                    }
                    if (mFlagCh1.equals("yes")) {
                        pickerPathCh1 = images.get(0).originalPath;
                        if (pickerPathCh1 != null) {
                            pickerPathCh1.trim();
                        }
                        uploadFile(pickerPathCh1, "cheque1", "jpg");
                    }
                    if (mFlagCh2.equals("yes")) {
                        pickerPathCh2 = images.get(0).originalPath;
                        if (pickerPathCh2 != null) {
                            pickerPathCh2.trim();
                        }
                        uploadFile(pickerPathCh2, "cheque2", "jpg");
                    }
                    if (mFlagCh3.equals("yes")) {
                        pickerPathCh3 = images.get(0).originalPath;
                        if (pickerPathCh3 != null) {
                            pickerPathCh3.trim();
                        }
                        uploadFile(pickerPathCh3, "cheque3", "jpg");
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
     * Receives the file produced by FileProcessor; only the first entry is used, and it is
     * uploaded only when a slot flag is set and its MIME type is application/pdf, compared without
     * case.
     */
    @Override
    public void onFilesChosen(List<FileObject> files) {
        try {
            if (Permissions.checkCameraStoragePermission(context)) {
                File file = new File(files.get(0).originalPath);
                File file_path = new File(file.getAbsolutePath());

                Uri uri = Uri.fromFile(file_path);
                try {
                    readFileToBytes(uri.getPath());


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }
                // This local pickerPath shadows the camera path field, which stays unchanged here.
                String pickerPath = files.get(0).originalPath;
                // Bank verification is tested on its own and the remaining slots form an else-if
                // chain; since onClick sets a single flag, at most one upload starts.
                if (mFlagBV.equals("yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(pickerPath, "bankverification", "pdf");
                    pickerPathBV = pickerPath;
                }
                if (mFlagDD.equals("yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(pickerPath, "dd", "pdf");
                    pickerPathDD = pickerPath;
                } else if (mFlagDeed.equals("yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(pickerPath, "deed", "pdf");
                    pickerPathDeed = pickerPath;
                } else if (mFlagCh1.equals("yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(pickerPath, "cheque1", "pdf");
                    pickerPathCh1 = pickerPath;
                } else if (mFlagCh2.equals("yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(pickerPath, "cheque2", "pdf");
                    pickerPathCh2 = pickerPath;
                } else if (mFlagCh3.equals("yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(pickerPath, "cheque3", "pdf");
                    pickerPathCh3 = pickerPath;
                }
            }
        } catch (Exception e) {

            throw new RuntimeException(e);
        }

    }

    @Override
    public void onError(String errorMessage) {
    }

    /**
     * Sizes the buffer from File.length() cast to int and fills it with one read. A missing file
     * has length 0 and its open failure is caught and printed, so the result is an empty array;
     * only close() can throw out.
     */
    public static byte[] readFileToBytes(String filename) throws IOException {

        File file = new File(filename);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            fis.read(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return bytes;
    }


    /**
     * Hands the URIs to a FileProcessor with this fragment as its callback; start() begins the
     * processing.
     */
    public void processFiles(List<String> imagePaths) {
        FileProcessor fileProcessor = new FileProcessor(context, 400, getFileObjects(imagePaths));
        fileProcessor.callback = this;
        fileProcessor.start();
    }

    /**
     * Wraps each URI string in a FileObject typed "file" with the Documents directory; the list
     * keeps the input order.
     */
    private List<FileObject> getFileObjects(List<String> imagePaths) {
        List<FileObject> fileObjects = new ArrayList<>();

        for (String imagePath : imagePaths) {
            FileObject fileObject = new FileObject();
            fileObject.queryUri = imagePath;
            fileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fileObject.type = "file";

            fileObjects.add(fileObject);
        }

        return fileObjects;
    }

    /**
     * Uploads one local file as a multipart part named after docType and passes every response to
     * setDataAfterUploadImage, which stores the server name in the flagged slot. No network opens
     * the no-connection screen; a missing file dismisses the dialog and shows "File Not Found".
     */
    public void uploadFile(String imagePath, String docType, String fileType) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File file = new File(imagePath);

            if (file.exists()) {
                // The name joins employee code, docType, a yyyyMMdd_HHmmss timestamp and the
                // extension: code E1 uploading cheque1 as jpg gives E1cheque1 followed by the
                // timestamp and ".jpeg". "jpg" maps to ".jpeg", "pdf" to ".pdf", and any other
                // type to no extension.
                SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String currentDateAndTime = StringUtils.formatCurrentDate(fmtDateAndTime);

                String fileExtension = "";
                if (fileType.equalsIgnoreCase("jpg")) {
                    fileExtension = ".jpeg";
                } else if (fileType.equalsIgnoreCase("pdf")) {
                    fileExtension = ".pdf";
                }

                String generatedFileName = Preferences.get(context, Constants.EMP_CODE) + docType + currentDateAndTime + fileExtension;
                long fileSize = file.length();
                if (fileType.equalsIgnoreCase("jpg")) {
                    // The image is decoded, rotated upright from its EXIF tag and written back
                    // over the same file at JPEG quality 90. Bitmap.compress writes no EXIF, so
                    // the uploaded file carries upright pixels without an orientation tag, and the
                    // local original is replaced.
                    Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                    bmp = rotateBitmap(bmp, getImageOrientation(imagePath));
                    // try-with-resources closes the stream even when compress fails; an open
                    // failure is rethrown as RuntimeException while other IO errors are printed.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (FileNotFoundException e) {

                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fileSize = file.length();
                }

                // The part is declared as multipart/form-data for both JPEG and PDF content.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData(docType, generatedFileName, requestFile);

                // The callbacks run when the request finishes; each of them closes the progress
                // dialog.
                APIService.getInstance().initToken(context).uploadFile(body).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void onFailure(String megFailure) {
                        // A transport failure goes through the null path of
                        // setDataAfterUploadImage, which shows its error dialog, and then the
                        // no-connection screen opens.
                        setDataAfterUploadImage(null);
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        closeProgressDialog();

                    }

                    @Override
                    public void success(FileUploadResponse fileUploadResponse, Response<FileUploadResponse> response) {
                        closeProgressDialog();

                        if (fileUploadResponse != null) {
                            setDataAfterUploadImage(fileUploadResponse);
                        } else {
                            // A null body takes the same null path and adds a generic error
                            // dialog.
                            setDataAfterUploadImage(fileUploadResponse);
                            Utils.showAlertDialog("Error", "Something went wrong", context);
                        }
                    }

                    @Override
                    public void failure(String megBadRequest, int code) {
                        // HTTP error codes also use the null path; 429 only skips the extra toast.
                        setDataAfterUploadImage(null);
                        if(code!=429) {
                            StringUtils.showToast(context,R.string.some_problem_occurred,context,Toast.LENGTH_SHORT);

                        }

                        closeProgressDialog();

                    }

                    @Override
                    public void sessionTimeout() {
                        // An expired session shows the unauthorized dialog and leaves the slot
                        // link unchanged.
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
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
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
     * Reads the EXIF orientation tag; a file without the tag, or one that cannot be read, yields
     * ORIENTATION_NORMAL, which rotateBitmap treats as no change.
     */
    private int getImageOrientation(String imagePath) {
        int rotate = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Only the three pure rotations produce a new bitmap; any other tag value, mirrored ones
     * included, returns the source untouched. Example: ORIENTATION_ROTATE_90 on a 4000x3000 photo
     * yields a 3000x4000 bitmap turned 90 degrees clockwise.
     */
    private Bitmap rotateBitmap(Bitmap source, int orientation) {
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
                return source;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Applies an upload response to the slot whose flag is "yes": on isSuccess its link becomes
     * the server file name and all slots redraw. A non-empty server message is toasted whether or
     * not the upload succeeded. A null response, from any failure path of uploadFile, shows the
     * size-exceeded dialog.
     */
    @SuppressLint("WrongThread")
    public void setDataAfterUploadImage(FileUploadResponse fileUpload) {
        try {
            if (fileUpload != null) {
                // When isSuccess is false the old link stays, so the slot keeps showing its
                // earlier document.
                if (fileUpload.isSuccess() == true) {
                    if (mFlagBV.equals("yes")) {
                        mUploadBVLink = fileUpload.getFileName();
                        setAttachments();
                    }
                    if (mFlagDD.equals("yes")) {
                        mUploadDDLink = fileUpload.getFileName();
                        setAttachments();
                    }
                    if (mFlagDeed.equals("yes")) {
                        mUploadDeedLink = fileUpload.getFileName();
                        setAttachments();
                    }
                    if (mFlagCh1.equals("yes")) {
                        mUploadCh1Link = fileUpload.getFileName();
                        setAttachments();
                    }
                    if (mFlagCh2.equals("yes")) {
                        mUploadCh2Link = fileUpload.getFileName();
                        setAttachments();
                    }
                    if (mFlagCh3.equals("yes")) {
                        mUploadCh3Link = fileUpload.getFileName();
                        setAttachments();
                    }
                }
                if (!TextUtils.isEmpty(fileUpload.getMessage())) {
                    Toast.makeText(context, fileUpload.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Utils.showAlertDialog("Error", "Size Exceeded, Please select / click other photo", context);
            }
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * One cheque entry holding the number, the uploaded photo name and addedby; both strings can
     * be empty, since the back path saves without validation.
     */
    private JsonObject createChequeJsonObject(String chequeNumber, String imageLink) {
        try {
            JsonObject chequeJson = new JsonObject();
            chequeJson.addProperty("SecurityChequeNumber", chequeNumber);
            chequeJson.addProperty("SecurityChequephoto", imageLink);
            chequeJson.addProperty("addedby", userCode);
            return chequeJson;
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Builds an object whose SecurityCheque array holds cheques 1, 2 and 3 in that order;
     * handleSecurityChequeData reads them back by the same indexes.
     */
    private JsonObject createSecurityChequeJsonArray() {
        try {
            JsonObject paramsReqCheque = new JsonObject();

            JsonArray securityChequeArray = new JsonArray();

            String chequeNo1 = etChequeNo1.getText().toString().trim();
            String chequeNo2 = etChequeNo2.getText().toString().trim();
            String chequeNo3 = etChequeNo3.getText().toString().trim();

            securityChequeArray.add(createChequeJsonObject(chequeNo1, mUploadCh1Link));
            securityChequeArray.add(createChequeJsonObject(chequeNo2, mUploadCh2Link));
            securityChequeArray.add(createChequeJsonObject(chequeNo3, mUploadCh3Link));

            // Add the SecurityCheque array to the main JSON object
            paramsReqCheque.add("SecurityCheque", securityChequeArray);
            return paramsReqCheque;
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Restores a draft saved by the back button, the approval button or YES. Text fields and the
     * DD, bank verification and document links come from the info JSON; the firm spinners are
     * matched by the saved status text, so placeholder values select nothing; the cheque JSON
     * fills cheque numbers and links. Nothing happens when no info string is stored.
     */
    public void setDataIfAlreadyInPreferences() {
        String stringInfo = Preferences.get(context, "paramsReqGoDownInfo");
        String stringCheque = Preferences.get(context, "paramsReqCheque");
        if (!TextUtils.isEmpty(stringInfo)) {
            try {
                // Parse the JSON string for GoDownInfo
                JsonObject reqPreviewGoDownInfo = JsonParser.parseString(stringInfo).getAsJsonObject();

                // Populating TextViews or EditTexts for GoDownInfo
                etSecurityValue.setText(reqPreviewGoDownInfo.get("SecurityDepositValue").getAsString());
                // setText passes through each field's listeners and filters, so the deposit label
                // is recomputed by its TextWatcher and the restored IFSC goes through the input
                // filters again.
                etDdNo.setText(reqPreviewGoDownInfo.get("DDNumber").getAsString());
                et_deposit_date.setText(reqPreviewGoDownInfo.get("Dddate").getAsString());
                editTextPartnerName.setText(reqPreviewGoDownInfo.get("PartnershipName").getAsString());
                editTextPartnerAddress.setText(reqPreviewGoDownInfo.get("PartnershipAddress").getAsString());
                etBankAccount.setText(reqPreviewGoDownInfo.get("BankAccountNumber").getAsString());
                etBankIfsc.setText(reqPreviewGoDownInfo.get("BankIFSC_Code").getAsString());
                etBankName.setText(reqPreviewGoDownInfo.get("BankName").getAsString());
                etBranchName.setText(reqPreviewGoDownInfo.get("BranchName").getAsString());
                // A missing key makes get() return null and getAsString then throw, so a draft
                // must carry every key that the save paths write.
                mUploadDDLink = reqPreviewGoDownInfo.get("DD_img").getAsString();
                mUploadBVLink = reqPreviewGoDownInfo.get("BankVerification_img").getAsString();
                mUploadDeedLink = reqPreviewGoDownInfo.get("PartnershipDeed").getAsString();

                // Populating Spinners for GoDownInfo
                String firmStatus = reqPreviewGoDownInfo.get("ProprietorPartnerStatus").getAsString();
                // Each known status text maps back to its spinner positions and to the visibility
                // the listeners would set; sub-types first select 4 ("Others") and then their own
                // position in spnOtherFirm.
                if ("Sole Proprietor".equals(firmStatus)) {
                    spnStatusFirm.setSelection(1);
                    spnOtherFirm.setVisibility(View.GONE);
                    rlisDeedrequired.setVisibility(View.GONE);
                    textViewIsPartner.setVisibility(View.GONE);
                    spnOtherFirm.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    editTextPartnerName.setHint(Html.fromHtml("Sole Proprietor Name<font color='red'>*</font>"));
                } else if ("Partnership".equals(firmStatus)) {
                    spnStatusFirm.setSelection(2);
                    spnOtherFirm.setVisibility(View.GONE);
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Partnership firm requires Partnership Deed document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Partnership firm requires Partnership Deed document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Partner Name<font color='red'>*</font>"));
                } else if ("Company".equals(firmStatus)) {
                    spnStatusFirm.setSelection(3);
                    spnOtherFirm.setVisibility(View.GONE);
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    txtdeed.setText(Html.fromHtml("Company requires Memorandum of Association (MoA)<font color='red'>*</font>"));
                    textViewIsPartner.setText(Html.fromHtml("Company requires Memorandum of Association (MoA)<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Company Name<font color='red'>*</font>"));
                } else if ("FPO".equals(firmStatus)) {
                    // The status listener's position 4 branch leaves spnOtherFirm as it is, so the
                    // sub-type set here survives when that listener fires.
                    spnStatusFirm.setSelection(4);
                    spnOtherFirm.setSelection(1);
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("FPO requires document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("FPO requires document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("FPO Name<font color='red'>*</font>"));
                } else if ("Mandli".equals(firmStatus)) {
                    spnStatusFirm.setSelection(4);
                    spnOtherFirm.setSelection(2);
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Mandli requires document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Mandli requires document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Mandli Name<font color='red'>*</font>"));
                } else if ("Cooperative Society".equals(firmStatus)) {
                    spnStatusFirm.setSelection(4);
                    spnOtherFirm.setSelection(3);
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Cooperative Society requires document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Cooperative Society requires document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Cooperative Society Name<font color='red'>*</font>"));
                }
                // Parse the JSON string for Cheque
                JsonObject reqPreviewCheque = JsonParser.parseString(stringCheque).getAsJsonObject();
                // Only a JsonParser JsonSyntaxException is caught. Other failures propagate.
                JsonArray securityChequeArray = reqPreviewCheque.getAsJsonArray("SecurityCheque");
                // Every save path writes both strings together, so the cheque string is expected
                // whenever the info string exists.
                handleSecurityChequeData(securityChequeArray);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads entries 0, 1 and 2 into cheque fields 1 to 3; an array with fewer than three entries
     * leaves all cheque fields and links unchanged, and extra entries are ignored.
     */
    private void handleSecurityChequeData(JsonArray securityChequeArray) {
        if (securityChequeArray.size() >= 3) {
            JsonObject chequeObject1 = securityChequeArray.get(0).getAsJsonObject();
            etChequeNo1.setText(chequeObject1.get("SecurityChequeNumber").getAsString());
            mUploadCh1Link = (chequeObject1.get("SecurityChequephoto").getAsString());

            JsonObject chequeObject2 = securityChequeArray.get(1).getAsJsonObject();
            etChequeNo2.setText(chequeObject2.get("SecurityChequeNumber").getAsString());
            mUploadCh2Link = (chequeObject2.get("SecurityChequephoto").getAsString());

            JsonObject chequeObject3 = securityChequeArray.get(2).getAsJsonObject();
            etChequeNo3.setText(chequeObject3.get("SecurityChequeNumber").getAsString());
            mUploadCh3Link = (chequeObject3.get("SecurityChequephoto").getAsString());
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, which shows a toast and, for
     * text fields, sets an error and moves focus. Rules: deposit at least 15000 after two-decimal
     * rounding; date required; bank verification upload, account, 11-character IFSC, bank and
     * branch required; firm status and, for Others, a sub-type; name and address; a firm document
     * unless Sole Proprietor; an SD number only when a DD file is uploaded; and per cheque an
     * upload plus a 6 to 14 digit number.
     */
    public boolean validate() {
        try {
            // Retrieve the input value and trim any leading/trailing whitespace
            String enteredValue = etSecurityValue.getText().toString().trim();
            double minimumValue = 15000.0;

            // Check if the entered value is empty
            if (TextUtils.isEmpty(enteredValue)) {
                showToast("Please enter Security Value");
                etSecurityValue.setError("Required");
                etSecurityValue.requestFocus();
                return false;
            }

            try {
// Round to 2 decimal places
                double enteredDecimalValue = Math.round(Double.parseDouble(enteredValue) * 100.0) / 100.0;

                if (enteredDecimalValue < minimumValue) {
                    // The double is concatenated as is, so the message reads "at least 15000.0".
                    showToast("Security Value must be at least " + minimumValue);
                    etSecurityValue.setError("Minimum value is " + minimumValue);
                    etSecurityValue.requestFocus();
                    return false;
                }
            } catch (NumberFormatException e) {
                // Handle parsing error (e.g., if the user enters a non-numeric value)
                showToast("Invalid security value");
                etSecurityValue.setError("Invalid security value");
                etSecurityValue.requestFocus();
                return false;
            }

            // Validation for deposit date
            String depositDate = et_deposit_date.getText().toString().trim();
            if (TextUtils.isEmpty(depositDate)) {
                showToast("Please enter deposit date");
                et_deposit_date.setError("Required");
                et_deposit_date.requestFocus();
                return false;
            }

            // Validation for bank verification
            if (TextUtils.isEmpty(mUploadBVLink)) {
                // Only a link from a successful upload or one restored from the draft counts; a
                // locally picked file without a server name does not.
                showToast("Please upload Bank Verification document");
                return false;
            }

            // Validation for account number
            String accountNumber = etBankAccount.getText().toString().trim();
            if (TextUtils.isEmpty(accountNumber)) {
                showToast("Please enter bank account number");
                etBankAccount.setError("Required");
                etBankAccount.requestFocus();
                return false;
            }

            // Validation for bank Ifsc code
            String ifscCode = etBankIfsc.getText().toString().trim();
            if (TextUtils.isEmpty(ifscCode)) {
                showToast("Please enter bank Ifsc code");
                etBankIfsc.setError("Required");
                etBankIfsc.requestFocus();
                return false;
            }

            // Check if the IFSC code is 11 characters long
            if (ifscCode.length() != 11) {
                // The input filter caps the field at 11 characters, so in practice this rejects
                // codes that are too short.
                showToast("Bank IFSC code should be 11 characters long");
                etBankIfsc.setError("Invalid length");
                etBankIfsc.requestFocus();
                return false;
            }

            // Validation for bank name
            String bankName = etBankName.getText().toString().trim();
            if (TextUtils.isEmpty(bankName)) {
                showToast("Please enter bank name");
                etBankName.setError("Required");
                etBankName.requestFocus();
                return false;
            }

            // Validation for branch Name
            String branchName = etBranchName.getText().toString().trim();
            if (TextUtils.isEmpty(branchName)) {
                showToast("Please enter branch Name");
                etBranchName.setError("Required");
                etBranchName.requestFocus();
                return false;
            }

            // Validation for firm status
            if (spnStatusFirm.getSelectedItemPosition() == 0) {
                showToast("Please select an option in status of firm");
                spnStatusFirm.performClick();
                return false;
            }

            // Validation for others firm
            if (spnStatusFirm.getSelectedItemPosition() == 4 && spnOtherFirm.getSelectedItemPosition() == 0) {
                showToast("Please select an option in others firm");
                spnOtherFirm.performClick();
                return false;
            }

            // Validation for Name
            if (spnStatusFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerName.getText().toString())) {
                showToast("Please enter Name");
                editTextPartnerName.setError("Required");
                editTextPartnerName.requestFocus();
                return false;
            }

            // Validation for address
            if (spnStatusFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerAddress.getText().toString())) {
                showToast("Please enter Address");
                editTextPartnerAddress.setError("Required");
                editTextPartnerAddress.requestFocus();
                return false;
            }

            // Validation for Name
            if (spnStatusFirm.getSelectedItemPosition() == 4 && spnOtherFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerName.getText().toString())) {
                showToast("Please enter Name");
                editTextPartnerName.setError("Required");
                editTextPartnerName.requestFocus();
                return false;
            }

            // Validation for address
            if (spnStatusFirm.getSelectedItemPosition() == 4 && spnOtherFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerAddress.getText().toString())) {
                showToast("Please enter Address");
                editTextPartnerAddress.setError("Required");
                editTextPartnerAddress.requestFocus();
                return false;
            }

            // Validation for firm document
            if (spnStatusFirm.getSelectedItemPosition() != 1 && TextUtils.isEmpty(mUploadDeedLink)) {
                // Position 0 was rejected above, so this demands a document for Partnership,
                // Company and every Others sub-type, the same cases where the document slot is
                // shown.
                showToast("Please upload firm document");
                return false;
            }

            // Validation for SD number
            if (!TextUtils.isEmpty(mUploadDDLink) && TextUtils.isEmpty(etDdNo.getText().toString().trim())) {
                // The DD document itself is optional; its number becomes required only once a DD
                // file has been uploaded.
                showToast("Please enter SD number");
                etDdNo.setError("Required");
                etDdNo.requestFocus();
                return false;
            }

            // Validation for SecurityCheque 1
            if (TextUtils.isEmpty(mUploadCh1Link)) {
                showToast("Please upload Cheque 1 document");
                return false;
            }

            String chequeNo1 = etChequeNo1.getText().toString().trim();
            if (TextUtils.isEmpty(chequeNo1)) {
                showToast("Please enter Cheque No. 1");
                etChequeNo1.setError("Required");
                etChequeNo1.requestFocus();
                return false;
            }
            // The trimmed number must be 6 to 14 digits; see isValidChequeNumber.
            if (!isValidChequeNumber(chequeNo1)) {
                showToast("Please enter a valid Cheque number");
                etChequeNo1.setError("Incorrect");
                etChequeNo1.requestFocus();
                return false;
            }

            // Validation for SecurityCheque 2
            if (TextUtils.isEmpty(mUploadCh2Link)) {
                showToast("Please upload Cheque 2 document");
                return false;
            }
            String chequeNo2 = etChequeNo2.getText().toString().trim();
            if (TextUtils.isEmpty(chequeNo2)) {
                showToast("Please enter Cheque No. 2");
                etChequeNo2.setError("Required");
                etChequeNo2.requestFocus();
                return false;
            }
            if (!isValidChequeNumber(chequeNo2)) {
                showToast("Please enter a valid Cheque number");
                etChequeNo2.setError("Incorrect");
                etChequeNo2.requestFocus();
                return false;
            }

            // Validation for SecurityCheque 3
            if (TextUtils.isEmpty(mUploadCh3Link)) {
                showToast("Please upload Cheque 3 document");
                return false;
            }
            String chequeNo3 = etChequeNo3.getText().toString().trim();
            if (TextUtils.isEmpty(chequeNo3)) {
                showToast("Please enter Cheque No. 3");
                etChequeNo3.setError("Required");
                etChequeNo3.requestFocus();
                return false;
            }
            if (!isValidChequeNumber(chequeNo3)) {
                showToast("Please enter a valid Cheque number");
                etChequeNo3.setError("Incorrect");
                etChequeNo3.requestFocus();
                return false;
            }

            // If all validations pass, return true
            return true;
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Pattern.matches compiles the regex on every call and needs the whole string to match:
     * "123456" and "12345678901234" pass, while "12345", "123456789012345" and "12 3456" fail.
     */
    public boolean isValidChequeNumber(String chequeNumber) {
        // Define a regex pattern for a valid cheque number (6 to 14 digits)
        String regex = "^[0-9]{6,14}$";

        // Use Pattern.matches() directly to check if the regex matches the whole input
        return Pattern.matches(regex, chequeNumber);
    }

    /**
     * Exactly six ASCII digits: "012345" passes with its leading zero, while "12345" and "1234567"
     * fail.
     */
    public boolean isValidDDNumber(String ddNumber) {
        // Define a regex pattern for a valid DD number (exactly 6 digits)
        String regex = "^[0-9]{6}$";

        // Create a Pattern object
        Pattern pattern = Pattern.compile(regex);

        // Create a Matcher object to match the input against the pattern
        Matcher matcher = pattern.matcher(ddNumber);

        // Return true if the regex matches the entire input (i.e., it's a valid DD number)
        return matcher.matches();
    }

    /**
     * Builds a one-button dialog whose message is padded by four spaces on each side; back taps
     * are ignored until OK, which triggers the host activity's back press.
     */
    public void showAlertDialogOk(String strHeader, String strMsg, Context context) {

        AlertDialogBuilder alertDialog = new AlertDialogBuilder((Activity) context);
        alertDialog.headerTxt = strHeader;
        alertDialog.headerBgColor = R.color.white;
        alertDialog.headerTxtColor = R.color.black;
        alertDialog.bodyMsgColor = R.color.black;
        alertDialog.actionBgColor = R.color.colorPrimary;
        alertDialog.bodyMsg = StringUtils.concat("    ", strMsg, "    ");
        alertDialog.closeOnBackTap = false;

        alertDialog.positiveTxt = context.getString(R.string.ok);
        alertDialog.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                alertDialog.closeOnBackTap = true;
                DistributorOnboardingMainActivity distributorOnboardingMainActivity = (DistributorOnboardingMainActivity) requireActivity();
                distributorOnboardingMainActivity.onBackPressed();
            }
        };
        alertDialog.show();
    }

    /**
     * YES rebuilds the JSON from the current fields, passes it with distributorId in the preview
     * fragment's arguments, saves it again as the draft, and replaces the container with the
     * preview on the back stack so back returns here. NO only dismisses.
     */
    public void showAlertYesNo() {

        AlertDialog.Builder alert_builder = new AlertDialog.Builder(context);
        alert_builder.setTitle("Field Connect");
        alert_builder.setMessage("Are you sure to check preview and submit data ? ");
        alert_builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    // Open the preview fragment
                    Fragment fragment = new PreviewProcessDistributorFragmentThird();

                    Bundle bundle = new Bundle();
                    JsonObject paramsReqGoDownInfo = new JsonObject();
                    paramsReqGoDownInfo.addProperty("distributor_id", distributorId);
                    paramsReqGoDownInfo.addProperty("GodownOwnership", ownership);
                    paramsReqGoDownInfo.addProperty("GodownAreaSqFt", godownArea);
                    paramsReqGoDownInfo.addProperty("GodownAreaSqMt", "");
                    paramsReqGoDownInfo.addProperty("GodownAddress", godownAddress);
                    paramsReqGoDownInfo.addProperty("letter_head", letterHead);
                    paramsReqGoDownInfo.addProperty("SecurityDepositValue", etSecurityValue.getText().toString());
                    paramsReqGoDownInfo.addProperty("proposed_credit_limit", "");
                    paramsReqGoDownInfo.addProperty("DDNumber", etDdNo.getText().toString());
                    paramsReqGoDownInfo.addProperty("Dddate", et_deposit_date.getText().toString());
                    paramsReqGoDownInfo.addProperty("DD_img", mUploadDDLink);
                    paramsReqGoDownInfo.addProperty("BankVerification_img", mUploadBVLink);
                    paramsReqGoDownInfo.addProperty("BankAccountNumber", etBankAccount.getText().toString().trim());
                    paramsReqGoDownInfo.addProperty("BankIFSC_Code", etBankIfsc.getText().toString().trim());
                    paramsReqGoDownInfo.addProperty("BankName", etBankName.getText().toString());
                    paramsReqGoDownInfo.addProperty("BranchName", etBranchName.getText().toString());
                    paramsReqGoDownInfo.addProperty("ProprietorPartnerName", "");

                    if (spnStatusFirm.getSelectedItemPosition() == 4) {
                        paramsReqGoDownInfo.addProperty("ProprietorPartnerStatus", spnOtherFirm.getSelectedItem().toString().trim());
                    } else {
                        paramsReqGoDownInfo.addProperty("ProprietorPartnerStatus", spnStatusFirm.getSelectedItem().toString().trim());
                    }

                    paramsReqGoDownInfo.addProperty("PartnershipDeed", mUploadDeedLink);
                    paramsReqGoDownInfo.addProperty("PartnershipName", editTextPartnerName.getText().toString());
                    paramsReqGoDownInfo.addProperty("PartnershipAddress", editTextPartnerAddress.getText().toString());
                    paramsReqGoDownInfo.addProperty("addedby", userCode);

                    JsonElement paramsReqCheque = createSecurityChequeJsonArray();

                    bundle.putString("paramsReqGoDownInfo", paramsReqGoDownInfo.toString());
                    bundle.putString("paramsReqCheque", paramsReqCheque.toString());
                    bundle.putString("distributor_id", distributorId);

                    Preferences.save(context, "paramsReqGoDownInfo", paramsReqGoDownInfo.toString());
                    Preferences.save(context, "paramsReqCheque", paramsReqCheque.toString());
                    // set Fragmentclass Arguments
                    fragment.setArguments(bundle);

                    // getFragmentManager is the manager holding this fragment, so the preview
                    // replaces it inside the same container.
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Only the enter animation is set; the exit and pop animations are 0.
                    ft.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
                    ft.setReorderingAllowed(true);
                    ft.replace(R.id.fragment_container_view, fragment);
                    ft.addToBackStack(null);
                    ft.commit();

                } catch (Exception e) {
                    // A failure here is printed; the dialog still closes after the button press
                    // and no navigation happens.
                    e.printStackTrace();
                }
            }
        });
        alert_builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alert_builder.create();
        alert.show();
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    // Method to update visibility and focus
    private void updateVisibilityAndFocus(EditText showEditText, EditText hideEditText) {
        // Shows the partner details with one field editable and the other hidden, emptied and
        // unfocusable.
        partnerDetailsLayout.setVisibility(View.VISIBLE);
        showEditText.setVisibility(View.VISIBLE);
        hideEditText.setVisibility(View.GONE);
        hideEditText.setText("");
        hideEditText.setFocusable(false);
        hideEditText.setFocusableInTouchMode(false);
        showEditText.setFocusable(true);
        showEditText.setFocusableInTouchMode(true);
    }

    /**
     * The position order is a contract: 0 placeholder, 1 Sole Proprietor, 2 Partnership, 3
     * Company, 4 Others. The listeners, validate() and the restore path test these indexes, and
     * the saved status is the item text, so renaming or reordering entries changes what saved
     * drafts restore to.
     */
    public void setFirmType() {
        try {
            ArrayList<String> list = new ArrayList<>();
            list.add("Select Firm Status");
            list.add("Sole Proprietor");
            list.add("Partnership");
            list.add("Company");
            list.add("Others");
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list);
            spnStatusFirm.setAdapter(statusAdapter);
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Sub-types for Others: 1 FPO, 2 Mandli, 3 Cooperative Society. The saved status is this text,
     * which setDataIfAlreadyInPreferences maps back to these positions.
     */
    public void setOtherFirms() {
        try {
            ArrayList<String> list = new ArrayList<>();
            list.add("Select Other Firms");
            list.add("FPO");
            list.add("Mandli");
            list.add("Cooperative Society");
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list);
            spnOtherFirm.setAdapter(statusAdapter);
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    // Fetch the bank details for the given IFSC code
    public void getBankInformation(String ifsc) {

        // Check internet connection
        if (CheckConnection.isNetworkAvailable(context)) {
            // The lookup uses the client from initIfsc rather than initToken; the body arrives as
            // a plain string, and setData parses it.
            pDialog.show();
            APIService.getInstance().initIfsc().getBankData(ifsc).enqueue(new APICallBack<String>() {
                @Override
                public void onFailure(String megFailure) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void success(String bankData, Response<String> rawResponse) {
                    closeProgressDialog();
                    // Call setData method and pass the response
                    setData(bankData);
                }

                @Override
                public void failure(String megBadRequest, int code) {
                    // 429 and 404 skip the generic toast; 404 instead unlocks and enables the bank
                    // and branch fields for manual entry.
                    if(code!=429 && code!=404) {
                        StringUtils.showToast(context,R.string.some_problem_occurred,context,Toast.LENGTH_SHORT);

                    }
                    if(code==404){
                        etBankName.setFocusable(true);
                        etBankName.setFocusableInTouchMode(true);
                        etBankName.setEnabled(true);
                        etBranchName.setFocusable(true);
                        etBranchName.setFocusableInTouchMode(true);
                        etBranchName.setEnabled(true);
                        Utils.showToastWithLongText("IFSC not found You can edit bank details",context);
                    }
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
            // Redirect to NoInternetConnectionActivity
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            // No progress dialog was shown on this branch, so only the no-connection screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Interprets the lookup body: the literal text "Not Found" unlocks manual entry; any other
     * non-empty body is parsed as BankDetails, fills bank and branch, and makes both fields
     * unfocusable so the looked-up values stay; an empty body shows a toast. The dialog check
     * repeats the callback's own dismissal and does nothing once it is closed.
     */
    private void setData(String response) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (!TextUtils.isEmpty(response)) {
            // Data is received from the server
            if (response.equals("Not Found")) {
                // IFSC code not found, make EditText fields focusable
                etBankName.setFocusable(true);
                etBankName.setFocusableInTouchMode(true);
                etBankName.setEnabled(true);
                etBranchName.setFocusable(true);
                etBranchName.setFocusableInTouchMode(true);
                etBranchName.setEnabled(true);
                Toast.makeText(context, "IFSC code not found", Toast.LENGTH_SHORT).show();
            } else {
                // Only the bank and branch values are read from the parsed BankDetails; the IFSC
                // field keeps what the user typed.
                BankDetails orderDetailsObject = new GsonBuilder().create().fromJson(response, BankDetails.class);
                etBankName.setText(orderDetailsObject.getBank());
                etBranchName.setText(orderDetailsObject.getBranch());
                etBankName.setFocusable(false);
                etBankName.setFocusableInTouchMode(false);
                etBranchName.setFocusable(false);
                etBranchName.setFocusableInTouchMode(false);
            }
        } else {
            // Response is null or empty, handle the error case
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }


}
