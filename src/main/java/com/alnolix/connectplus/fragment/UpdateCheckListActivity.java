/*
 * Loads one distributor's onboarding record from the server and shows it. The user can then
 * replace the documents that the record's checklist asks for, and the record is sent back in three
 * chained requests. getDistributorDetails fetches one JSON body whose tables fill the detail
 * views, the turnover, dealing and brand tables, the godown and cheque sections, and the
 * checklist; the checklist decides which upload panels open and which blocks of validate() run. A
 * retake tap marks one document in the mFlag* fields, and the picker result comes back through
 * onImagesChosen or onFilesChosen. uploadFile then sends the file and stores the server's file
 * name in the matching mUpload*Link. On submit, uploadDistributorData, uploadGodownData and
 * uploadChequeData run in that order, each started only from the previous step's success handler,
 * and the final success dialog closes the screen.
 */
package com.alnolix.connectplus.fragment;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.TransparentAlertActivity;
import com.alnolix.connectplus.adapter.SCMCheckListAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.model.ChecklistItem;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.ProcessDistResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.FileObject;
import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ChosenImage;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import android.media.ExifInterface;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.CustomInputFilter;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.utils.VerhoeffAlgorithm;
import com.alnolix.connectplus.BaseActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateCheckListActivity extends BaseActivity implements FilePickerCallback, ImagePickerCallback, View.OnClickListener, SCMCheckListAdapter.ClickCardListener {
    /**
     * Shared progress dialog for every network call on this screen. iniUI makes it non-cancelable,
     * so the user cannot dismiss it mid-request. It is shown before each request and dismissed by
     * each callback's closeProgressDialog, or directly by setDistributorResponse and
     * setChequeResponse.
     */
    ProgressDialog pDialog;
    private Button btn_distributor_approval;
    RelativeLayout relData;
    private RecyclerView recyclerView;
    /**
     * Request code for TransparentAlertActivity, the leave-screen confirmation. onActivityResult
     * reads its boolean extra isClear under this code.
     */
    private static final int REQUEST_ALERT_DIALOGUE = 30;
    private LinearLayout llDistData;
    Context context;
    private LinearLayout llDocumentlinks;
    private LinearLayout llgodowninfo, llsecurityinfo, llpartnershipinfo, llSecurityDocumentlinks;
    LinearLayout ll_topImage_back;
    private RelativeLayout rel_dist_details, rel_document_details, rel_direct_details, rel_turnover_details,
            rel_brands_details, rel_godown_details, rel_security_details, rel_security_doc_details, rel_partner_details;
    HorizontalScrollView scrollDirect, scrollProduct, scrollBrands;
    private TextView txt_status, tvGST, tvTradeName, tv_firm_name, tv_est_year, tv_aadhar, tvPAN, tvDistributorName,
            tvMobile, tvMail, tvAddress, tvFertilizerLicense, tvPincode, tv_district, tv_taluka, tv_territory,
            tv_state, tv_pest_license, txt_limit, tv_other_license, lblPestLicense, lblOtherLicense,
            txtGodownInfo, lblOwnership, lblArea, lblAddress, txtOwnership, txtArea,
            txtAddress, txtSecurityInfo, lblSecurity, lblBank, lblBranch, lblDDNo, txtSecurity, txtBank, txtBranch, txtDDNo,
            ddImage, lblChq1, lblChq2, lblChq3, txtChq1, txtChq2, txtChq3, ch1Image, ch2Image, ch3Image, txtPartnershipInfo, deedImage,
            letterheadImage,
            lblPartnerName, lblPartnerAddress, txtPartnerName, txtPartnerAddress;
    TextView shopimage, counterimage, distimage, bankimage,
            aadharimage, panimage, pestimage, gstimage, fertimage, otherimage, lbl_pan, lbl_gst,
            lbl_pest, lbl_fert, lbl_other, bankVerificationImage;
    private ImageView img_bank_statement,
            img_license,
            img_pan,
            img_pest,
            img_aadhar_photo,
            img_gst, img_bank_verification,
            img_dd,
            img_partnership_photo,
            img_cheque1,
            img_cheque2,
            img_cheque3;
    TextView txt_bank_statement_retake,
            txt_license_retake,
            txt_pest_retake,
            txt_pan_retake,
            txt_aadhar_retake,
            txt_gst_retake,
            txt_bank_verification_retake,
            txt_dd_retake,
            txt_partnership_retake,
            txt_cheque1_retake,
            txt_cheque2_retake,
            txt_cheque3_retake,
            lblPan,
            lblGst;
    LinearLayout llUpdateBankStatement, llUpdateFertilizer,
            llUpdatePesticide,
            llUpdatePANCard,
            llUpdateAadharCard,
            llUpdateGSTCopy,
            llUpdateBankVerification, llUpdateSD, llUpdateCheques, llUpdateDeedDoc;
    Dialog dialog;
    private TableLayout tableLayoutProduct, tableLayoutDirectDealing, tableLayoutBiologicalBrands;
    LinearLayoutManager layoutManager;
    String distributorId;
    /**
     * Set from the confirmation screen's result. While it is false, the back callback asks for
     * confirmation; once it is true, the same callback finishes the activity.
     */
    boolean isClear;
    /**
     * One flag per collapsible section in onClick(View). The branch that expands a section sets
     * its own flag and clears the other eight, so a second tap on the same header takes the
     * collapse path.
     */
    private boolean flagDistDetails, flagTurnover, flagBrands, flagDocument, flagDirect, flagSecurityDetails, flagSecurityDocs, flagPartner, flagGodown;
    /**
     * Path of the file being picked or uploaded. pickImageFromCamera stores the camera's output
     * path here, so onActivityResult can point a rebuilt camera picker at the same file after
     * recreation. Both chosen-callbacks then overwrite it with the picked file's originalPath
     * before calling uploadFile.
     */
    private String pickerPath = "";
    /**
     * The plain flags (flagLicense, flagCheque and the rest) are show/hide toggles for
     * onClick(ChecklistItem, int). The *Validate flags are set by setDistributorDetails for each
     * checklist entry present and decide which document blocks validate() checks; nothing clears
     * them afterwards.
     */
    boolean flagLicense, flagPestLicense, flagLicenseValidate, flagPestLicenseValidate, flagCheque, flagChequeValidate, flagAadharcopy, flagGSTcopy, flagBankStatement,
            flagAadharcopyValidate, flagGSTcopyValidate, flagBankStatementValidate, flagPANCard, flagPANCardValidate, flagDeedCopyValidate, flagDeedCopy, flagSD, flagSDValidate, flagBankVerification, flagBankVerificationValidate;
    /**
     * True once showDistDataInfo sees a GST_No of exactly 10 characters. It then hides the PAN
     * row, relabels the GST row, drops the "GST Copy" checklist entry, makes the PAN field
     * read-only and makes showAlertYesNo send the PAN link as GST_img.
     */
    boolean isGST;
    Messageclass msclass;
    String userCode = "";
    /**
     * Built from Table6 in setDistributorDetails and handed to SCMCheckListAdapter.
     * updateChecklistItem marks entries completed in place and then notifies the adapter, so the
     * list and adapter must stay the same instance.
     */
    ArrayList<ChecklistItem> checklistItemsList = new ArrayList<>();
    SCMCheckListAdapter scmCheckListAdapter;
    EditText etAadharNumber, et_ferti_lic, et_valid_date, et_pesti_lic, et_valid_date_license_pesticide, et_pan_number;
    private TextInputEditText etDdNo, etChequeNo1, etChequeNo2, etChequeNo3;
    /**
     * Request code for the document picker started in openFile; the PICK_PDF_FILE case of
     * onActivityResult handles it.
     */
    public static final int PICK_PDF_FILE = 2;
    /**
     * Both pickers are built on demand by the pick methods. They are kept in fields so that
     * onActivityResult can submit the returned Intent to the same instance, or build a new one
     * when the field is null after recreation.
     */
    private CameraImagePicker cameraImagePicker;
    private ImagePicker imagePicker;
    /**
     * Raw JSON kept from the load. initialJson is the first Table row and is read by
     * showAlertYesNo. godownInfo is the first Table1 row and is read by setDistributorResponse.
     * chequeData is the whole Table5 array and is read by createSecurityChequeJsonArray.
     */
    String chequeData, godownInfo, initialJson;

    /**
     * On a grant it opens the camera/gallery chooser; on a refusal it runs
     * Permissions.checkCameraStoragePermission again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean granted) {
            if (granted) {
                openOptionDlg();
            } else {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * Returns the string stored under key, or "" when that string is empty. The key must be
     * present and non-null: get returns null for a missing key, and getAsString would then throw.
     */
    private String setUploadLink(JsonObject params, String key) {
        String uploadLink = params.get(key).getAsString();
        return !TextUtils.isEmpty(uploadLink) ? uploadLink : "";
    }

    /**
     * Order in onCreate: restore the picker state, set context, look up views in iniUI, register
     * the back callback, start the load, then attach click listeners. The listeners must come
     * after iniUI because every view field is null before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_onboarding_checklist);
        // The camera path and the routing flags survive a recreation while the picker is open.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("pickerPath", "");
            mFlagPan = savedInstanceState.getString("mFlagPan", "");
            mFlagBank = savedInstanceState.getString("mFlagBank", "");
            mFlagGST = savedInstanceState.getString("mFlagGST", "");
            mFlagAadhar = savedInstanceState.getString("mFlagAadhar", "");
            mFlaglicence = savedInstanceState.getString("mFlaglicence", "");
            mFlaglicencePest = savedInstanceState.getString("mFlaglicencePest", "");
            mFlagBV = savedInstanceState.getString("mFlagBV", "");
            mFlagDD = savedInstanceState.getString("mFlagDD", "");
            mFlagDeed = savedInstanceState.getString("mFlagDeed", "");
            mFlagCh1 = savedInstanceState.getString("mFlagCh1", "");
            mFlagCh2 = savedInstanceState.getString("mFlagCh2", "");
            mFlagCh3 = savedInstanceState.getString("mFlagCh3", "");
        }
        // context must be set before iniUI, which builds the dialogs, Messageclass and layout
        // manager from it.
        context = this;
        iniUI();
        // A back press first opens the confirmation screen. When that screen returns isClear true,
        // onActivityResult calls onBackPressed again; this same callback now sees isClear true and
        // finishes the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!isClear) {
                    Intent intent = new Intent(context, TransparentAlertActivity.class);
                    startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
                } else {
                    finish();
                }
            }
        };
        // Registered with this activity as the lifecycle owner, so the dispatcher only uses it
        // while the activity is started and drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
        Intent intent = getIntent();
        if (intent != null) {

            // The caller passes the distributor as a serializable extra under "Distributor".
            // Without it nothing is loaded and the screen keeps its empty views.
            DistributorTableModel distributorTableModel = (DistributorTableModel) intent.getSerializableExtra("Distributor");
            if (distributorTableModel != null) {
                try {
                    // distributorId must be assigned before getDistributorDetails, because the
                    // request reads this field. A null id throws here, and the catch skips the
                    // whole load.
                    distributorId = distributorTableModel.getDistributorId().toString();
                    Bundle bd = new Bundle();
                    bd.putSerializable("Distributor", distributorTableModel);
                    getDistributorDetails(distributorId, distributorTableModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The top back image always opens the confirmation, whatever isClear holds.
        ll_topImage_back.setOnClickListener(v -> {
            Intent intent1 = new Intent(context, TransparentAlertActivity.class);
            startActivityForResult(intent1, REQUEST_ALERT_DIALOGUE);
        });
        // Every header, tile and retake view uses onClick(View), which tells them apart by view
        // id.
        rel_dist_details.setOnClickListener(this);
        rel_document_details.setOnClickListener(this);
        rel_direct_details.setOnClickListener(this);
        rel_turnover_details.setOnClickListener(this);
        rel_brands_details.setOnClickListener(this);
        rel_godown_details.setOnClickListener(this);
        rel_security_details.setOnClickListener(this);
        rel_security_doc_details.setOnClickListener(this);
        rel_partner_details.setOnClickListener(this);
        txt_bank_statement_retake.setOnClickListener(this);
        txt_license_retake.setOnClickListener(this);
        txt_aadhar_retake.setOnClickListener(this);
        txt_gst_retake.setOnClickListener(this);
        txt_pan_retake.setOnClickListener(this);
        txt_pest_retake.setOnClickListener(this);
        rlt_bank_statement.setOnClickListener(this);
        rlt_license.setOnClickListener(this);
        rlt_pest_photo.setOnClickListener(this);
        rlt_bank_statement_retake.setOnClickListener(this);
        rlt_license_retake.setOnClickListener(this);
        rlt_pest_retake.setOnClickListener(this);
        rlt_pan_retake.setOnClickListener(this);
        rlt_pan.setOnClickListener(this);
        rlt_gst_photo.setOnClickListener(this);
        rlt_aadhar_photo.setOnClickListener(this);
        rlt_gst_retake.setOnClickListener(this);
        rlt_aadhar_retake.setOnClickListener(this);
        rlt_bank_verification.setOnClickListener(this);
        rlt_dd.setOnClickListener(this);
        rlt_partnership_photo.setOnClickListener(this);
        rlt_cheque1.setOnClickListener(this);
        rlt_cheque2.setOnClickListener(this);
        rlt_cheque3.setOnClickListener(this);
        rlt_bank_verification_retake.setOnClickListener(this);
        rlt_dd_retake.setOnClickListener(this);
        rlt_partnership_retake.setOnClickListener(this);
        rlt_cheque1_retake.setOnClickListener(this);
        rlt_cheque1_retake.setOnClickListener(this);
        rlt_cheque2_retake.setOnClickListener(this);
        rlt_cheque3_retake.setOnClickListener(this);
        txt_bank_verification_retake.setOnClickListener(this);
        txt_dd_retake.setOnClickListener(this);
        txt_partnership_retake.setOnClickListener(this);
        txt_cheque1_retake.setOnClickListener(this);
        txt_cheque2_retake.setOnClickListener(this);
        txt_cheque3_retake.setOnClickListener(this);

    }

    /**
     * These keys must match the ones read in onCreate. The restored flags and pickerPath let a
     * picker result that arrives after recreation still reach the right document.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pickerPath", pickerPath);
        outState.putString("mFlagPan", mFlagPan);
        outState.putString("mFlagBank", mFlagBank);
        outState.putString("mFlagGST", mFlagGST);
        outState.putString("mFlagAadhar", mFlagAadhar);
        outState.putString("mFlaglicence", mFlaglicence);
        outState.putString("mFlaglicencePest", mFlaglicencePest);
        outState.putString("mFlagBV", mFlagBV);
        outState.putString("mFlagDD", mFlagDD);
        outState.putString("mFlagDeed", mFlagDeed);
        outState.putString("mFlagCh1", mFlagCh1);
        outState.putString("mFlagCh2", mFlagCh2);
        outState.putString("mFlagCh3", mFlagCh3);
    }

    /**
     * Handles two kinds of ids. Retake views (rlt_*_retake and txt_*_retake) choose a document to
     * replace; each such branch sets its own mFlag* to "yes" and clears the other eleven, so the
     * upload callbacks see at most one marked document. rel_* headers open one accordion section.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Bank verification uses openOptionDlgBank, whose layout adds a folder button for PDFs
        // next to camera and gallery.
        if (id == R.id.rlt_bank_verification_retake) {
            mFlagBV = "yes";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagAadhar = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            openOptionDlgBank();

        } else if (id == R.id.txt_bank_verification_retake) {
            if (TextUtils.isEmpty(mUploadBVLink)) {
                mFlagBV = "yes";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlgBank();
            } else {
                // The preview uses the current link. After a successful upload this is the new
                // server file name, not the one loaded at start.
                showAlertDialogImage(mUploadBVLink, "Bank Verification");
            }

        } else if (id == R.id.rlt_dd_retake) {
            mFlagBV = "";
            mFlagDD = "yes";
            mFlagDeed = "";
            mFlagCh1 = "";
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagAadhar = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            openOptionDlg();
            // openOptionDlg only shows the chooser and returns, so the field is cleared at once,
            // before any file is picked and even if the chooser is then dismissed.
            etDdNo.setText("");

        } else if (id == R.id.txt_dd_retake) {
            if (TextUtils.isEmpty(mUploadDDLink)) {
                mFlagDD = "yes";
                mFlagBV = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
                etDdNo.setText("");
            } else {
                showAlertDialogImage(mUploadDDLink, "Security Document");

            }

        } else if (id == R.id.rlt_partnership_retake) {
            mFlagDeed = "yes";
            mFlagDD = "";
            mFlagBV = "";
            mFlagCh1 = "";
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            mFlagAadhar = "";
            openOptionDlg();

        } else if (id == R.id.txt_partnership_retake) {
            if (TextUtils.isEmpty(mUploadDeedLink)) {
                mFlagDeed = "yes";
                mFlagDD = "";
                mFlagBV = "";
                mFlagCh1 = "";
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
            } else {
                showAlertDialogImage(mUploadDeedLink, "Partnership Deed");

            }

        } else if (id == R.id.rlt_cheque1_retake) {
            mFlagCh1 = "yes";
            mFlagDD = "";
            mFlagBV = "";
            mFlagDeed = "";
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagAadhar = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            openOptionDlg();
            etChequeNo1.setText("");

        } else if (id == R.id.txt_cheque1_retake) {
            if (TextUtils.isEmpty(mUploadCh1Link)) {
                mFlagCh1 = "yes";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagBV = "";
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
                etChequeNo1.setText("");
            } else {
                showAlertDialogImage(mUploadCh1Link, "Cheque 1");
            }

        } else if (id == R.id.rlt_cheque2_retake) {
            mFlagCh2 = "yes";
            mFlagCh1 = "";
            mFlagCh3 = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagBV = "";
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagAadhar = "";
            openOptionDlg();
            etChequeNo2.setText("");

        } else if (id == R.id.txt_cheque2_retake) {
            if (TextUtils.isEmpty(mUploadCh2Link)) {
                mFlagCh2 = "yes";
                mFlagCh1 = "";
                mFlagCh3 = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagBV = "";
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                openOptionDlg();
                etChequeNo2.setText("");
            } else {
                showAlertDialogImage(mUploadCh2Link, "Cheque 2");
            }

        } else if (id == R.id.rlt_cheque3_retake) {
            mFlagCh3 = "yes";
            mFlagCh1 = "";
            mFlagCh2 = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagBV = "";
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagAadhar = "";
            openOptionDlg();
            etChequeNo3.setText("");

        } else if (id == R.id.txt_cheque3_retake) {
            if (TextUtils.isEmpty(mUploadCh3Link)) {
                mFlagCh3 = "yes";
                mFlagCh2 = "";
                mFlagCh1 = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagBV = "";
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                openOptionDlg();
                etChequeNo3.setText("");
            } else {
                showAlertDialogImage(mUploadCh3Link, "Cheque 3");
            }
        } else if (id == R.id.rlt_pan_retake) {

            mFlaglicence = "";
            mFlagBank = "";
            mFlagGST = "";
            mFlagPan = "yes";
            mFlagAadhar = "";
            mFlaglicencePest = "";
            mFlagBV = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            openOptionDlg();
            // The PAN number is cleared only for non-GST records. For GST records
            // setDistributorDetails makes et_pan_number non-focusable, so the user could not type
            // it again.
            if (!isGST) {
                et_pan_number.setText("");
            }
        } else if (id == R.id.txt_pan_retake) {
            if (TextUtils.isEmpty(mUploadPANLink)) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlagGST = "";
                mFlagAadhar = "";
                mFlaglicencePest = "";
                mFlagPan = "yes";
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
                if (!isGST) {
                    et_pan_number.setText("");
                }
            } else {
                showAlertDialogImage(mUploadPANLink, "PAN");

            }

        } else if (id == R.id.rlt_bank_statement_retake) {
            mFlagBank = "yes";
            mFlaglicence = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagPan = "";
            mFlagAadhar = "";
            mFlagBV = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            // The bank statement uses openOptionDlgBankPDFOnly, which wires the camera, gallery
            // and folder buttons of its own layout.
            openOptionDlgBankPDFOnly();

        } else if (id == R.id.txt_bank_statement_retake) {
            if (TextUtils.isEmpty(mUploadBankLink)) {
                mFlagBank = "yes";
                mFlaglicence = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagPan = "";
                mFlagAadhar = "";
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlgBankPDFOnly();
            } else {
                showAlertDialogImage(mUploadBankLink, "Bank Statement");

            }
        } else if (id == R.id.rlt_license_retake) {
            mFlagGST = "";
            mFlagAadhar = "";
            mFlaglicence = "yes";
            mFlaglicencePest = "";
            mFlagBank = "";
            mFlagPan = "";
            mFlagBV = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            openOptionDlg();
            // The licence number and its validity date are both cleared, and validate() then
            // requires both again along with a new file.
            et_ferti_lic.setText("");
            et_valid_date.setText("");
        } else if (id == R.id.txt_license_retake) {
            if (TextUtils.isEmpty(mUploadLicenseLink)) {
                mFlaglicence = "yes";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagPan = "";
                mFlagGST = "";
                mFlagAadhar = "";
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
                et_ferti_lic.setText("");
                et_valid_date.setText("");
            } else {
                showAlertDialogImage(mUploadLicenseLink, "Fertilizer License");

            }
        } else if (id == R.id.rlt_pest_retake) {
            mFlagGST = "";
            mFlagAadhar = "";
            mFlaglicence = "";
            mFlaglicencePest = "yes";
            mFlagBank = "";
            mFlagPan = "";
            mFlagBV = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            openOptionDlg();
            // Pesticide licence number and validity are both cleared; validate() checks the number
            // first, then the date.
            et_pesti_lic.setText("");
            et_valid_date_license_pesticide.setText("");

        } else if (id == R.id.txt_pest_retake) {
            if (TextUtils.isEmpty(mUploadPestLink)) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "yes";
                mFlagPan = "";
                mFlagGST = "";
                mFlagAadhar = "";
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
                et_pesti_lic.setText("");
                et_valid_date_license_pesticide.setText("");
            } else {
                showAlertDialogImage(mUploadPestLink, "Pesticide License");

            }

        } else if (id == R.id.rlt_aadhar_retake) {
            mFlaglicence = "";
            mFlagBank = "";
            mFlagPan = "";
            mFlaglicencePest = "";
            mFlagGST = "";
            mFlagAadhar = "yes";
            mFlagBV = "";
            mFlagDD = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            openOptionDlg();
            // The Aadhar number is cleared, so it must be typed again and pass
            // VerhoeffAlgorithm.isValidAdhar in validate().
            etAadharNumber.setText("");
        } else if (id == R.id.txt_aadhar_retake) {
            if (TextUtils.isEmpty(mUploadAadharLink)) {
                mFlaglicence = "";
                mFlagBank = "";
                mFlaglicencePest = "";
                mFlagGST = "";
                mFlagAadhar = "yes";
                mFlagPan = "";
                mFlagBV = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                openOptionDlg();
                etAadharNumber.setText("");
            } else {
                showAlertDialogImage(mUploadAadharLink, "Aadhar Photo");
            }

        } else if (id == R.id.rlt_gst_retake) {
            mFlaglicence = "";
            mFlagBank = "";
            mFlaglicencePest = "";
            mFlagGST = "yes";
            mFlagPan = "";
            mFlagAadhar = "";
            mFlagCh3 = "";
            mFlagCh2 = "";
            mFlagBV = "";
            mFlagDD = "";
            mFlagDeed = "";
            mFlagCh1 = "";
            openOptionDlg();
        } else if (id == R.id.txt_gst_retake) {
            if (TextUtils.isEmpty(mUploadGSTLink)) {
                mFlaglicence = "";
                mFlaglicencePest = "";
                mFlagBank = "";
                mFlagGST = "yes";
                mFlagAadhar = "";
                mFlagPan = "";
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh3 = "";
                mFlagCh2 = "";
                openOptionDlg();
            } else {
                showAlertDialogImage(mUploadGSTLink, "GST Photo");

            }

        } else if (id == R.id.rel_dist_details) {
            // Accordion step: expanding one section collapses other section containers through
            // Utils.collapse and clears every other section flag. Tapping the open header again
            // only collapses its own container and clears its flag.
            if (!flagDistDetails) {
                Utils.expand(llDistData);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);
                flagDistDetails = true;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagDistDetails = false;
                Utils.collapse(llDistData);
            }

        } else if (id == R.id.rel_document_details) {
            if (!flagDocument) {
                Utils.expand(llDocumentlinks);
                Utils.collapse(llDistData);
                Utils.collapse(scrollDirect);
                Utils.collapse(scrollBrands);
                Utils.collapse(scrollProduct);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);

                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = true;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagDocument = false;
                Utils.collapse(llDocumentlinks);
            }

        } else if (id == R.id.rel_direct_details) {
            if (!flagDirect) {
                Utils.expand(scrollDirect);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);
                Utils.collapse(llDistData);
                Utils.collapse(scrollBrands);
                Utils.collapse(scrollProduct);

                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = false;
                flagDirect = true;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagDirect = false;
                Utils.collapse(scrollDirect);
            }

        } else if (id == R.id.rel_turnover_details) {
            if (!flagTurnover) {
                Utils.expand(scrollProduct);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);
                Utils.collapse(scrollDirect);
                Utils.collapse(scrollBrands);
                Utils.collapse(llDistData);

                flagDistDetails = false;
                flagTurnover = true;
                flagBrands = false;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagTurnover = false;
                Utils.collapse(scrollProduct);
            }

        } else if (id == R.id.rel_brands_details) {
            if (!flagBrands) {
                Utils.expand(scrollBrands);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);
                Utils.collapse(scrollDirect);
                Utils.collapse(llDistData);
                Utils.collapse(scrollProduct);

                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = true;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagBrands = false;
                Utils.collapse(scrollBrands);
            }

        } else if (id == R.id.rel_godown_details) {
            if (!flagGodown) {
                Utils.expand(llgodowninfo);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llDistData);
                Utils.collapse(scrollDirect);
                Utils.collapse(scrollBrands);
                Utils.collapse(scrollProduct);

                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = true;
            } else {
                flagGodown = false;
                Utils.collapse(llgodowninfo);
            }

        } else if (id == R.id.rel_security_details) {
            if (!flagSecurityDetails) {
                Utils.expand(llsecurityinfo);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llDistData);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);
                Utils.collapse(scrollDirect);
                Utils.collapse(scrollBrands);
                Utils.collapse(scrollProduct);
                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = true;
                flagSecurityDocs = false;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagSecurityDetails = false;
                Utils.collapse(llsecurityinfo);
            }

        } else if (id == R.id.rel_security_doc_details) {
            if (!flagSecurityDocs) {
                Utils.expand(llSecurityDocumentlinks);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llpartnershipinfo);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llDistData);
                Utils.collapse(scrollDirect);
                Utils.collapse(scrollBrands);
                Utils.collapse(scrollProduct);
                Utils.collapse(llgodowninfo);
                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = true;
                flagPartner = false;
                flagGodown = false;
            } else {
                flagSecurityDocs = false;
                Utils.collapse(llSecurityDocumentlinks);
            }

        } else if (id == R.id.rel_partner_details) {
            if (!flagPartner) {
                Utils.expand(llpartnershipinfo);
                Utils.collapse(scrollDirect);
                Utils.collapse(scrollBrands);
                Utils.collapse(scrollProduct);
                Utils.collapse(llDocumentlinks);
                Utils.collapse(llDistData);
                Utils.collapse(llsecurityinfo);
                Utils.collapse(llSecurityDocumentlinks);
                Utils.collapse(llgodowninfo);
                flagDistDetails = false;
                flagTurnover = false;
                flagBrands = false;
                flagDocument = false;
                flagDirect = false;
                flagSecurityDetails = false;
                flagSecurityDocs = false;
                flagPartner = true;
                flagGodown = false;
            } else {
                flagPartner = false;
                Utils.collapse(llpartnershipinfo);
            }
        }
    }

    /**
     * Looks up every view once and wires the date fields and the submit button. onCreate attaches
     * the remaining listeners right after this method, so any view it uses must be assigned here
     * first.
     */
    public void iniUI() {
        // Objects built here need context, which onCreate sets before calling this method.
        dialog = new Dialog(context);
        msclass = new Messageclass(context);
        // pDialog is made non-cancelable both by touch outside and by back, so it only goes away
        // through the code's own dismiss calls.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        rel_dist_details = findViewById(R.id.rel_dist_details);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        rel_document_details = findViewById(R.id.rel_document_details);
        rel_direct_details = findViewById(R.id.rel_direct_details);
        rel_turnover_details = findViewById(R.id.rel_turnover_details);
        rel_brands_details = findViewById(R.id.rel_brands_details);
        rel_godown_details = findViewById(R.id.rel_godown_details);
        rel_security_details = findViewById(R.id.rel_security_details);
        rel_security_doc_details = findViewById(R.id.rel_security_doc_details);
        rel_partner_details = findViewById(R.id.rel_partner_details);
        llDistData = findViewById(R.id.llDistData);
        llDocumentlinks = findViewById(R.id.llDocumentlinks);
        // HorizontalScrollViews
        scrollDirect = findViewById(R.id.scrollDirect);
        scrollProduct = findViewById(R.id.scrollProduct);
        scrollBrands = findViewById(R.id.scrollBrands);
        // Godown and Security Details
        llgodowninfo = findViewById(R.id.llgodowninfo);
        llsecurityinfo = findViewById(R.id.llsecurityinfo);
        // Security Docs and Partnership
        llSecurityDocumentlinks = findViewById(R.id.llSecurityDocumentlinks);
        llpartnershipinfo = findViewById(R.id.llpartnershipinfo);

        // Update checklist
        llUpdateGSTCopy = findViewById(R.id.llUpdateGSTCopy);
        llUpdateSD = findViewById(R.id.llUpdateSD);
        llUpdateCheques = findViewById(R.id.llUpdateCheques);
        llUpdateBankVerification = findViewById(R.id.llUpdateBankVerification);
        llUpdateBankStatement = findViewById(R.id.llUpdateBankStatement);
        llUpdateAadharCard = findViewById(R.id.llUpdateAadharCard);
        llUpdatePANCard = findViewById(R.id.llUpdatePANCard);
        llUpdateFertilizer = findViewById(R.id.llUpdateFertilizer);
        llUpdatePesticide = findViewById(R.id.llUpdatePesticide);
        llUpdateDeedDoc = findViewById(R.id.llUpdateDeedDoc);
        // Text views
        tvGST = findViewById(R.id.tv_GST);
        tvTradeName = findViewById(R.id.tv_trade_name);
        tv_firm_name = findViewById(R.id.tv_firm_name);
        tv_est_year = findViewById(R.id.tv_est_year);
        tv_aadhar = findViewById(R.id.tv_aadhar);

        tvPAN = findViewById(R.id.tv_PAN);
        tvDistributorName = findViewById(R.id.tv_distributor_name);
        tvMobile = findViewById(R.id.tv_mobile);
        tvMail = findViewById(R.id.tv_mail_id);
        tvAddress = findViewById(R.id.tv_address);
        tv_district = findViewById(R.id.tv_district);
        tv_taluka = findViewById(R.id.tv_taluka);
        tv_territory = findViewById(R.id.tv_territory);
        tv_state = findViewById(R.id.tv_state);
        tvPincode = findViewById(R.id.tv_pincode);
        tvFertilizerLicense = findViewById(R.id.tv_fertilizer_license);
        tv_pest_license = findViewById(R.id.tv_pest_license);
        txt_limit = findViewById(R.id.txt_limit);
        lblPestLicense = findViewById(R.id.lblPestLicense);
        lblOtherLicense = findViewById(R.id.lblOtherLicense);
        tv_other_license = findViewById(R.id.tv_other_license);
        shopimage = findViewById(R.id.shopimage);
        counterimage = findViewById(R.id.counterimage);
        distimage = findViewById(R.id.distimage);
        bankimage = findViewById(R.id.bankimage);
        aadharimage = findViewById(R.id.aadharimage);
        panimage = findViewById(R.id.panimage);
        gstimage = findViewById(R.id.gstimage);
        fertimage = findViewById(R.id.fertimage);
        pestimage = findViewById(R.id.pestimage);
        otherimage = findViewById(R.id.otherimage);
        lbl_pan = findViewById(R.id.lbl_pan);
        lbl_gst = findViewById(R.id.lbl_gst);
        lbl_pest = findViewById(R.id.lbl_pest);
        lbl_fert = findViewById(R.id.lbl_fert);
        lbl_other = findViewById(R.id.lbl_other);
        txtGodownInfo = findViewById(R.id.txt_godowninfo);
        lblOwnership = findViewById(R.id.lbl_ownership);
        lblArea = findViewById(R.id.lbl_area);
        lblAddress = findViewById(R.id.lbl_address);
        txtOwnership = findViewById(R.id.txt_ownership);
        txtArea = findViewById(R.id.txt_area);
        txtAddress = findViewById(R.id.txt_address);
        txtSecurityInfo = findViewById(R.id.txt_securityinfo);
        lblSecurity = findViewById(R.id.lbl_security);
        lblBank = findViewById(R.id.lbl_bank);
        lblBranch = findViewById(R.id.lbl_branch);
        lblDDNo = findViewById(R.id.lbl_ddno);
        txtSecurity = findViewById(R.id.txt_security);
        txtBank = findViewById(R.id.txt_bank);
        txtBranch = findViewById(R.id.txt_branch);
        txtDDNo = findViewById(R.id.txt_ddno);
        ddImage = findViewById(R.id.ddimage);
        lblChq1 = findViewById(R.id.lbl_chq1);
        lblChq2 = findViewById(R.id.lbl_chq2);
        lblChq3 = findViewById(R.id.lbl_chq3);
        txtChq1 = findViewById(R.id.txt_chq1);
        txtChq2 = findViewById(R.id.txt_chq2);
        txtChq3 = findViewById(R.id.txt_chq3);
        ch1Image = findViewById(R.id.ch1image);
        ch2Image = findViewById(R.id.ch2image);
        ch3Image = findViewById(R.id.ch3image);
        txtPartnershipInfo = findViewById(R.id.txt_partnerShipinfo);
        txt_status = findViewById(R.id.txt_status);
        lblPartnerName = findViewById(R.id.lbl_partnername);
        lblPartnerAddress = findViewById(R.id.lbl_partner_address);
        txtPartnerName = findViewById(R.id.txt_partnername);
        txtPartnerAddress = findViewById(R.id.txt_partner_address);
        deedImage = findViewById(R.id.deedimage);
        letterheadImage = findViewById(R.id.letterheadImage);
        bankVerificationImage = findViewById(R.id.bankVerificationImage);
        // Employee code from Preferences. It becomes addedby in the godown and cheque payloads;
        // uploadFile and showAlertYesNo read Preferences again on their own.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        relData = findViewById(R.id.relData);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        btn_distributor_approval = findViewById(R.id.btn_distributor_approval);

        tableLayoutProduct = findViewById(R.id.tableLayoutProduct);
        tableLayoutDirectDealing = findViewById(R.id.tableLayoutDirectDealing);
        tableLayoutBiologicalBrands = findViewById(R.id.tableLayoutBiologicalBrands);
        // EditText
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.AllCaps();// for all capital letter
        filterArray[1] = new InputFilter.LengthFilter(10);
        et_pan_number = findViewById(R.id.et_pan_number);
        et_pan_number.setFilters(filterArray);

        etAadharNumber = findViewById(R.id.etAadharNumber);
        et_ferti_lic = findViewById(R.id.et_ferti_lic);
        // Licence numbers accept only the characters listed in this filter string: ASCII letters,
        // digits and the hyphen. The pesticide field gets its own filter built from the same
        // string.
        InputFilter filter = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_ferti_lic.setFilters(new InputFilter[]{filter});
        et_pesti_lic = findViewById(R.id.et_pesti_lic);
        InputFilter filterPesti = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_pesti_lic.setFilters(new InputFilter[]{filterPesti});
        et_valid_date = findViewById(R.id.et_valid_date_license);
        et_valid_date_license_pesticide = findViewById(R.id.et_valid_date_license_pesticide);
        etDdNo = findViewById(R.id.etDdNo);
        etChequeNo1 = findViewById(R.id.etChequeNo1);
        etChequeNo2 = findViewById(R.id.etChequeNo2);
        etChequeNo3 = findViewById(R.id.etChequeNo3);

        // TextView
        txt_bank_statement_retake = findViewById(R.id.txt_bank_statement_retake);
        txt_license_retake = findViewById(R.id.txt_license_retake);
        txt_pest_retake = findViewById(R.id.txt_pest_retake);
        txt_pan_retake = findViewById(R.id.txt_pan_retake);
        txt_aadhar_retake = findViewById(R.id.txt_aadhar_retake);
        txt_gst_retake = findViewById(R.id.txt_gst_retake);
        // Images
        rlt_bank_statement = findViewById(R.id.rlt_bank_statement);
        rlt_license = findViewById(R.id.rlt_license);
        rlt_gst_photo = findViewById(R.id.rlt_gst_photo);
        rlt_aadhar_photo = findViewById(R.id.rlt_aadhar_photo);
        rlt_pan = findViewById(R.id.rlt_pan);
        // Image retake
        rlt_pan_retake = findViewById(R.id.rlt_pan_retake);
        rlt_bank_statement_retake = findViewById(R.id.rlt_bank_statement_retake);
        rlt_license_retake = findViewById(R.id.rlt_license_retake);
        rlt_aadhar_retake = findViewById(R.id.rlt_aadhar_retake);
        rlt_pest_photo = findViewById(R.id.rlt_pest_photo);
        rlt_pest_retake = findViewById(R.id.rlt_pest_retake);
        // Image retake
        rlt_gst_retake = findViewById(R.id.rlt_gst_retake);
        // ImageView
        img_bank_statement = findViewById(R.id.img_bank_statement);
        img_pan = findViewById(R.id.img_pan);
        img_license = findViewById(R.id.img_license);
        img_pest = findViewById(R.id.img_pest);
        img_aadhar_photo = findViewById(R.id.img_aadhar_photo);
        img_gst = findViewById(R.id.img_gst);

        // Bank verification
        rlt_bank_verification = findViewById(R.id.rlt_bank_verification);

        // DD
        rlt_dd = findViewById(R.id.rlt_dd);

        // Partner
        rlt_partnership_photo = findViewById(R.id.rlt_partnership_photo);

        // Cheques
        rlt_cheque1 = findViewById(R.id.rlt_cheque1);
        rlt_cheque2 = findViewById(R.id.rlt_cheque2);
        rlt_cheque3 = findViewById(R.id.rlt_cheque3);

        // Retake
        rlt_bank_verification_retake = findViewById(R.id.rlt_bank_verification_retake);
        rlt_dd_retake = findViewById(R.id.rlt_dd_retake);
        rlt_partnership_retake = findViewById(R.id.rlt_partnership_retake);
        rlt_cheque1_retake = findViewById(R.id.rlt_cheque1_retake);
        rlt_cheque2_retake = findViewById(R.id.rlt_cheque2_retake);
        rlt_cheque3_retake = findViewById(R.id.rlt_cheque3_retake);

        // TextView
        txt_bank_verification_retake = findViewById(R.id.txt_bank_verification_retake);
        txt_dd_retake = findViewById(R.id.txt_dd_retake);
        txt_partnership_retake = findViewById(R.id.txt_partnership_retake);
        txt_cheque1_retake = findViewById(R.id.txt_cheque1_retake);
        txt_cheque2_retake = findViewById(R.id.txt_cheque2_retake);
        txt_cheque3_retake = findViewById(R.id.txt_cheque3_retake);

        // Helper TextViews
        lblPan = findViewById(R.id.lblPan);
        lblGst = findViewById(R.id.lblGst);

        // Image Views
        img_bank_verification = findViewById(R.id.img_bank_verification);
        img_dd = findViewById(R.id.img_dd);
        img_partnership_photo = findViewById(R.id.img_partnership_photo);
        img_cheque1 = findViewById(R.id.img_cheque1);
        img_cheque2 = findViewById(R.id.img_cheque2);
        img_cheque3 = findViewById(R.id.img_cheque3);

        // Validity fields open a date picker on tap, and showDatePicker writes the chosen date
        // into the tapped field.
        et_valid_date.setOnClickListener(v -> showDatePicker(et_valid_date));
        et_valid_date_license_pesticide.setOnClickListener(v -> showDatePicker(et_valid_date_license_pesticide));

        // Submit runs validate() first and only asks for confirmation in showAlertYesNo when every
        // enabled check passes.
        btn_distributor_approval.setOnClickListener(v -> {
            if (validate()) {
                showAlertYesNo();
            }
        });

    }

    /**
     * Builds a new gallery picker each time, with this activity as its callback. Its Intent result
     * arrives in onActivityResult under code 3111. Nothing happens while the permission check
     * returns false.
     */
    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePicker(this, this);
            imagePicker.pickImage();
        }

    }

    /**
     * The camera picker returns the path it will write the photo to. Storing that path in
     * pickerPath lets onActivityResult rebuild the picker with the same output path if the
     * activity is recreated while the camera is open.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePicker(this, this);
            // pickerPath is also saved in onSaveInstanceState, which is what carries it across
            // recreation.
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * Opens the PDF picker only when the permission check passes; otherwise the tap has no effect.
     */
    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT limited to openable items of type application/pdf. The chosen URI comes
     * back under PICK_PDF_FILE.
     */
    private void openFile() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("application/pdf"); // For PDF files
        startActivityForResult(photoPickerIntent, PICK_PDF_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_PDF_FILE:
                // A cancelled picker returns null data and is ignored. resultCode is not checked
                // for this request.
                if (data != null) {
                    Uri uri = data.getData();
                    // Keeps read access to the picked document beyond this activity result, for
                    // when FileProcessor opens it.
                    getContentResolver().takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The URI string goes through processFiles, where FileProcessor resolves it
                    // with this activity as callback, leading to onFilesChosen.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(uri.toString());
                    processFiles(paths);
                }
                break;
            case 3111: // image picked from the gallery
            case 4222: // photo taken with the camera
                // Cancelled camera or gallery results are dropped. The mFlag* markers stay set, so
                // the next picker result still goes to the same document.
                if (resultCode == RESULT_OK) {
                    if (requestCode == 3111) {
                        // imagePicker is null after a recreation, so it is rebuilt before submit.
                        // pickerPath takes the encoded path of the returned URI.
                        if (imagePicker == null) {
                            imagePicker = Utils.prepareImagePicker(this, this);
                        }
                        Log.d("getData", data.getData().getEncodedPath());
                        pickerPath = data.getData().getEncodedPath();
                        imagePicker.submit(data);
                    } else {
                        // After recreation the camera picker no longer exists. The rebuilt one is
                        // pointed at the pickerPath restored in onCreate, which is the file the
                        // camera wrote to.
                        if (cameraImagePicker == null) {
                            cameraImagePicker = Utils.prepareCameraImagePicker(this, this);
                            cameraImagePicker.outputPath = pickerPath;
                        }
                        cameraImagePicker.submit(data);
                    }
                }
                break;
            case REQUEST_ALERT_DIALOGUE:
                // Only an OK result that carries data counts. If isClear is true, onBackPressed
                // reaches the back callback again, and the callback now finishes the activity.
                if (resultCode == RESULT_OK && data != null) {
                    isClear = data.getBooleanExtra("isClear", false);
                    if (isClear) {
                        onBackPressed();
                    }
                }
                break;
            default:
                // Reached by any request code not listed above, for example a permission flow that
                // starts an activity for result with a different code.
                throw new IllegalStateException(EditTextUtils.concat("Unexpected value: ", requestCode));
        }
    }

    @Override
    public void onFilesChosen(List<FileObject> list) {
        try {
            // The whole step depends on the permission check. When it returns false, the resolved
            // file is dropped and no dialog is shown.
            if (Permissions.checkCameraStoragePermission(context)) {
                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }
                // Objects.equals would also accept a null flag. The later checks call equals on
                // the field directly and rely on the flags being "" or "yes"; the field defaults
                // and the Bundle getString defaults keep them non-null.
                if (Objects.equals(mFlagBank, "yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "bank", "pdf");
                    }
                }

                if (Objects.equals(mFlaglicence, "yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "license", "pdf");
                    }
                }

                if (Objects.equals(mFlaglicencePest, "yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "pestlicense", "pdf");
                    }
                }
                if (Objects.equals(mFlagGST, "yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "gst", "pdf");
                    }
                }
                if (Objects.equals(mFlagAadhar, "yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "aadhar", "pdf");
                    }
                }
                if (Objects.equals(mFlagPan, "yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "pan", "pdf");
                    }
                }

                if (mFlagBV.equals("yes")) {
                    if (list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                        pickerPath = list.get(0).originalPath;
                        uploadFile(pickerPath, "bankverification", "pdf");
                    }
                }

                // In the else-if chain, the first marked flag whose file is a PDF wins. With one
                // flag marked this is the same as the separate ifs above.
                if (mFlagDD.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "dd", "pdf");
                } else if (mFlagDeed.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "deed", "pdf");
                } else if (mFlagCh1.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "cheque1", "pdf");
                } else if (mFlagCh2.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "cheque2", "pdf");
                } else if (mFlagCh3.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "cheque3", "pdf");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (Permissions.checkCameraStoragePermission(context)) {
            try {
                // The dialog is only shown while the activity is not finishing, because showing a
                // dialog on a finishing activity can fail.
                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }

                if (mFlagBank.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "bank", "jpg");
                }

                if (mFlaglicence.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "license", "jpg");
                }

                if (mFlaglicencePest.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "pestlicense", "jpg");
                }
                if (mFlagAadhar.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "aadhar", "jpg");
                }
                if (mFlagGST.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "gst", "jpg");
                }
                if (mFlagPan.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "pan", "jpg");
                }

                if (mFlagBV.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "bankverification", "jpg");
                }
                if (mFlagDD.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "dd", "jpg");
                }
                if (mFlagDeed.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "deed", "jpg");
                }
                if (mFlagCh1.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "cheque1", "jpg");
                }
                if (mFlagCh2.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "cheque2", "jpg");
                }
                if (mFlagCh3.equals("yes")) {
                    pickerPath = list.get(0).originalPath;
                    uploadFile(pickerPath, "cheque3", "jpg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens on today's date, blocks earlier days and writes the pick as dd-MM-yyyy. Calendar
     * months are zero-based, so day 5 with month index 2 is written as 05-03 followed by the
     * four-digit year. Cancelling empties the field, which validate() then reports as Required.
     */
    private void showDatePicker(EditText et_date) {
        try {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar c = Calendar.getInstance();
                    // The picked day is copied into a fresh Calendar; the time of day is whatever
                    // it was when the picker returned, which the date-only format drops.
                    c.set(year, month, dayOfMonth);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    String date = sdf.format(c.getTime());
                    // Clearing the error removes a Required mark that validate() may have set on
                    // this field.
                    et_date.setError(null);
                    et_date.setText(date);
                }
            }, year, month, day);
            // The minimum is now minus one second, so today stays selectable while earlier days do
            // not.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancel clears any earlier value as well, not just the new choice.
                    et_date.setText("");
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the record as a raw String for the field distributorId. A non-empty body goes to
     * setDistributorDetails, and an empty one shows a no-data alert unless the activity is
     * finishing. Without a network the no-internet screen opens and nothing is requested.
     */
    public void getDistributorDetails(String distributorId, final DistributorTableModel distributorTableModel) {

        if (CheckConnection.isNetworkAvailable(this)) {
            pDialog.show();
            APIService.getInstance().initToken(context).getDistributorDetails(this.distributorId).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> headers) {
                    // The body is parsed on this callback before the progress dialog closes, so
                    // the dialog covers the time spent building the screen.
                    if (response != null && !TextUtils.isEmpty(response)) {
                        setDistributorDetails(response);
                    } else {
                        if (!isFinishing())
                            Utils.showAlertDialog("Error", "No data Found", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String errorBody, int errorCode) {
                    // Every failure code except 429 shows the generic toast; 429 only closes the
                    // progress dialog.
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // onFailure opens the no-internet screen with NEW_TASK and CLEAR_TOP, which
                    // starts it from the context without an activity result.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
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
     * find() looks for five capitals, four digits and one capital anywhere in the string.
     * "ABCDE1234F" passes and "ABCD1234F" does not. With the 10-character, all-caps filter on
     * et_pan_number, a hit amounts to a whole-entry match.
     */
    public static boolean isValidPanNumber(String number) {
        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher matcher = pattern.matcher(number);
        return matcher.find();
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON. setDistributorResponse
     * treats null as a plain message and shows it in a toast.
     */
    public static JsonElement jsonStringToJsonElement(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty string or invalid JSON. Valid JSON that is not an object makes
     * getAsJsonObject throw IllegalStateException, which this catch does not cover.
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
     * Header year labels come from the first row's Year1Label to Year3Label, and then
     * populateTableProductInfo adds one row per element. An empty array throws at get(0) and the
     * catch leaves the table empty; setDistributorDetails only calls this with a non-empty array.
     */
    public void jsontoTableproducts(JsonArray array) {
        try {
            JsonObject dObj = array.get(0).getAsJsonObject();
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_productinfo, null);
            tableLayoutProduct.addView(headerView);
            TextView tvYear1 = headerView.findViewById(R.id.txtYear1);
            TextView tvYear2 = headerView.findViewById(R.id.txtYear2);
            TextView tvYear3 = headerView.findViewById(R.id.txtYear3);
            tvYear1.setText(dObj.get("Year1Label").getAsString());
            tvYear2.setText(dObj.get("Year2Label").getAsString());
            tvYear3.setText(dObj.get("Year3Label").getAsString());
            populateTableProductInfo(tableLayoutProduct, array);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as jsontoTableproducts, but the header keys here are read as Year1Lable to
     * Year3Lable. Each table reads its own spelling, so the two methods are not interchangeable.
     */
    public void jsontoTableDirectDealing(JsonArray array) {
        try {
            JsonObject dObj = array.get(0).getAsJsonObject();
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_directdealing, null);
            tableLayoutDirectDealing.addView(headerView);
            TextView tvYear1 = headerView.findViewById(R.id.txtYear1);
            TextView tvYear2 = headerView.findViewById(R.id.txtYear2);
            TextView tvYear3 = headerView.findViewById(R.id.txtYear3);
            tvYear1.setText(dObj.get("Year1Lable").getAsString());
            tvYear2.setText(dObj.get("Year2Lable").getAsString());
            tvYear3.setText(dObj.get("Year3Lable").getAsString());
            populateTableDirectDealing(tableLayoutDirectDealing, array);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No labels are read from the data here; the fixed header layout is added, and then the rows.
     */
    public void jsontoTableBiologicalBrands(JsonArray array) {
        try {
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_biologicals, null);
            tableLayoutBiologicalBrands.addView(headerView);
            populateTableBiologicalBrands(tableLayoutBiologicalBrands, array);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds one row per element, with columns SeedProduct and Year1 to Year3. A row with a missing
     * key or a JSON-null value throws inside the loop; rows added before it stay and the remaining
     * ones are skipped.
     */
    private void populateTableProductInfo(TableLayout tableLayout, JsonArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject dObj = jsonArray.get(i).getAsJsonObject();
                View rowView = LayoutInflater.from(context).inflate(R.layout.row_item_productinfo, tableLayout, false);
                TextView tvSerialNumber = rowView.findViewById(R.id.txtSno);
                TextView tvTitle = rowView.findViewById(R.id.txtProduct);
                TextView tvYear1 = rowView.findViewById(R.id.txtYear1);
                TextView tvYear2 = rowView.findViewById(R.id.txtYear2);
                TextView tvYear3 = rowView.findViewById(R.id.txtYear3);
                // Serial numbers start at 1, so index 0 shows "1" and index 4 shows "5".
                tvSerialNumber.setText(String.valueOf(i + 1));
                tvTitle.setText(dObj.get("SeedProduct").getAsString());
                tvYear1.setText(dObj.get("Year1").getAsString());
                tvYear2.setText(dObj.get("Year2").getAsString());
                tvYear3.setText(dObj.get("Year3").getAsString());
                tableLayout.addView(rowView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps dealing_since to the Since column and DirectProduct to the Category column. Failure
     * handling is the same as in populateTableProductInfo: earlier rows stay and later rows are
     * skipped.
     */
    private void populateTableDirectDealing(TableLayout tableLayout, JsonArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject dObj = jsonArray.get(i).getAsJsonObject();
                View rowView = LayoutInflater.from(context).inflate(R.layout.row_item_directdealing, tableLayout, false);
                TextView tvSerialNumber = rowView.findViewById(R.id.txtSno);
                TextView tvCompanyName = rowView.findViewById(R.id.txtCompanyName);
                TextView tvNatureOfBussiness = rowView.findViewById(R.id.txtNatureOfBusiness);
                TextView tvsince = rowView.findViewById(R.id.txtSince);
                TextView tvCategory = rowView.findViewById(R.id.txtCategory);
                TextView txtYear1 = rowView.findViewById(R.id.txtYear1);
                TextView txtYear2 = rowView.findViewById(R.id.txtYear2);
                TextView txtYear3 = rowView.findViewById(R.id.txtYear3);
                tvSerialNumber.setText(String.valueOf(i + 1));
                tvCompanyName.setText(dObj.get("CompanyName").getAsString());
                tvsince.setText(dObj.get("dealing_since").getAsString());
                tvCategory.setText(dObj.get("DirectProduct").getAsString());
                tvNatureOfBussiness.setText(dObj.get("NatureOfBusiness").getAsString());
                txtYear1.setText(dObj.get("Year1").getAsString());
                txtYear2.setText(dObj.get("Year2").getAsString());
                txtYear3.setText(dObj.get("Year3").getAsString());
                tableLayout.addView(rowView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Company, brand and SalesInLacs are shown exactly as sent, with no number formatting or unit
     * conversion.
     */
    private void populateTableBiologicalBrands(TableLayout tableLayout, JsonArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject dObj = jsonArray.get(i).getAsJsonObject();
                View rowView = LayoutInflater.from(context).inflate(R.layout.row_item_biologicals, tableLayout, false);
                TextView tvSerialNumber = rowView.findViewById(R.id.txtSno);
                TextView tvTitle = rowView.findViewById(R.id.txtCompanyName);
                TextView tvDescription = rowView.findViewById(R.id.txtBrandName);
                TextView txtSales = rowView.findViewById(R.id.txtSales);
                tvSerialNumber.setText(String.valueOf(i + 1));
                tvTitle.setText(dObj.get("CompanyName").getAsString());
                tvDescription.setText(dObj.get("BioBrand").getAsString());
                txtSales.setText(dObj.get("SalesInLacs").getAsString());
                tableLayout.addView(rowView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects an object holding arrays Table to Table6. Table's first row is read before anything
     * else, so an empty or missing Table throws, and the catch leaves the whole screen unfilled.
     * Order matters: showDistDataInfo sets isGST and most document links,
     * showGodownInfoSecurityInfo and bindChequeData set the rest, the checklist switch reads
     * isGST, and setAttachments runs last to draw every link.
     */
    private void setDistributorDetails(String response) {

        try {
            if (response != null && !response.isEmpty()) {

                JsonObject repObject = JsonParser.parseString(response).getAsJsonObject();

                // Table1 to Table6 are read with getAsJsonArray, which returns null for a missing
                // key; each later block checks for null before use.
                JsonObject distributorDetailsTable = repObject.getAsJsonArray("Table").get(0).getAsJsonObject();
                JsonArray godownTable = repObject.getAsJsonArray("Table1");
                JsonArray biologicalBrands = repObject.getAsJsonArray("Table2");
                JsonArray directDealing = repObject.getAsJsonArray("Table3");
                JsonArray productInfo = repObject.getAsJsonArray("Table4");
                JsonArray securityCheques = repObject.getAsJsonArray("Table5");
                JsonArray checklist = repObject.getAsJsonArray("Table6");

                if (!(repObject.getAsJsonArray("Table").isEmpty())) {
                    if (!((Object) distributorDetailsTable instanceof JsonNull)) {
                        showDistDataInfo(distributorDetailsTable);
                        // initialJson keeps the untouched first row; showAlertYesNo later copies
                        // the fields that cannot be edited on this screen from it.
                        initialJson = distributorDetailsTable.toString();
                    } else {
                        rel_dist_details.setVisibility(View.GONE);
                    }
                }

                // Godown and security
                if (godownTable != null && !godownTable.isEmpty()) {
                    JsonElement element = JsonParser.parseString(godownTable.toString());
                    JsonArray jsonArray = element.getAsJsonArray();
                    JsonObject data = jsonArray.get(0).getAsJsonObject();
                    if (!((Object) data instanceof JsonNull)) {
                        showGodownInfoSecurityInfo(data);
                        // godownInfo keeps the first Table1 row as an object string;
                        // setDistributorResponse parses it back to build the godown payload.
                        godownInfo = data.toString();
                    } else {
                        rel_godown_details.setVisibility(View.GONE);
                    }
                }
                // Biological Brands
                if (biologicalBrands != null && !biologicalBrands.isEmpty()) {
                    jsontoTableBiologicalBrands(biologicalBrands);
                } else {
                    rel_brands_details.setVisibility(View.GONE);
                }
                // Direct Dealings
                if (directDealing != null && !directDealing.isEmpty()) {
                    jsontoTableDirectDealing(directDealing);
                } else {
                    rel_direct_details.setVisibility(View.GONE);
                }
                // Product Info
                if (productInfo != null && !productInfo.isEmpty()) {
                    jsontoTableproducts(productInfo);
                } else {
                    rel_turnover_details.setVisibility(View.GONE);
                }
                if (securityCheques != null && !securityCheques.isEmpty()) {
                    bindChequeData(securityCheques);
                    // chequeData keeps the whole Table5 array for createSecurityChequeJsonArray,
                    // which needs at least three entries at submit time.
                    chequeData = securityCheques.toString();
                } else {
                    rel_security_doc_details.setVisibility(View.GONE);
                }

                // Checklist
                if (checklist != null && !((Object) checklist instanceof JsonNull)) {
                    // An empty Table6 array leaves the adapter unset and relData visible but
                    // empty.
                    if (!checklist.isEmpty()) {
                        // Each Table6 row needs all eight keys with non-null values. One bad row
                        // throws and ends the load at the outer catch, before the adapter and
                        // setAttachments run.
                        for (JsonElement e : checklist) {
                            JsonObject obj = e.getAsJsonObject();
                            int trId = obj.get("tr_id").getAsInt();
                            // The loop's local distributorId shadows the field of the same name;
                            // the field keeps the value set in onCreate.
                            int distributorId = obj.get("distributor_id").getAsInt();
                            String checklistName = obj.get("checklist").getAsString();
                            String checklistRemark = obj.get("checklist_remark").getAsString();
                            String isAvailable = obj.get("is_available").getAsString();
                            String checkedBy = obj.get("checked_by").getAsString();
                            String userName = obj.get("username").getAsString();
                            String trDate = obj.get("tr_date").getAsString();

                            // Each item starts with completed false; setDataAfterUploadImage marks
                            // it completed through updateChecklistItem after a successful upload.
                            ChecklistItem mChecklistItem = new ChecklistItem(trId, distributorId, checklistName, checklistRemark, isAvailable, false, checkedBy, userName, trDate);
                            // Items are appended to the field list, which this method never
                            // clears.
                            checklistItemsList.add(mChecklistItem);
                        }

                        if (checklistItemsList != null && checklistItemsList.size() > 0) {
                            // For GST records the "GST Copy" entry is removed before the switch,
                            // so flagGSTcopyValidate stays false and validate() skips the GST
                            // block.
                            if (isGST) {
                                Iterator<ChecklistItem> iterator = checklistItemsList.iterator();
                                while (iterator.hasNext()) {
                                    ChecklistItem item = iterator.next();
                                    if ("GST Copy".equals(item.getChecklist())) {
                                        iterator.remove();
                                    }
                                }
                            }
                            // Each recognised checklist name opens its upload panel and turns on
                            // its block in validate(). Names not listed match no case and add no
                            // requirement. Matching here is exact and case-sensitive, unlike the
                            // equalsIgnoreCase in updateChecklistItem and onClick(ChecklistItem,
                            // int).
                            for (ChecklistItem item : checklistItemsList) {
                                switch (item.getChecklist()) {
                                    case "Fertilizer License":
                                        flagLicenseValidate = true;
                                        llUpdateFertilizer.setVisibility(View.VISIBLE);
                                        break;
                                    case "Pesticide License":
                                        flagPestLicenseValidate = true;
                                        llUpdatePesticide.setVisibility(View.VISIBLE);
                                        break;
                                    case "ANNEXURE I - About confirmation of Blank Cheque":
                                        flagChequeValidate = true;
                                        llUpdateCheques.setVisibility(View.VISIBLE);
                                        break;
                                    case "Security deposit in name of Grow Indigo Pvt. Ltd.":
                                        flagSDValidate = true;
                                        llUpdateSD.setVisibility(View.VISIBLE);
                                        break;
                                    case "Signature Verification form duly signed and stamped by Bank":
                                        flagBankVerificationValidate = true;
                                        llUpdateBankVerification.setVisibility(View.VISIBLE);
                                        break;
                                    case "Customer Bank Statement / IT return of last Year":
                                        flagBankStatementValidate = true;
                                        llUpdateBankStatement.setVisibility(View.VISIBLE);
                                        break;
                                    case "GST Copy":
                                        flagGSTcopyValidate = true;
                                        llUpdateGSTCopy.setVisibility(View.VISIBLE);
                                        break;
                                    case "Aadhar Card Copy":
                                        flagAadharcopyValidate = true;
                                        llUpdateAadharCard.setVisibility(View.VISIBLE);
                                        break;
                                    case "PAN Card of Proprietor and Firm":
                                        flagPANCardValidate = true;
                                        // For GST records the PAN field cannot be edited, so the
                                        // PAN number sent is the one showDistDataInfo filled in.
                                        if (isGST) {
                                            et_pan_number.setFocusable(false);
                                            et_pan_number.setFocusableInTouchMode(false);
                                        } else {
                                            et_pan_number.setFocusable(true);
                                            et_pan_number.setFocusableInTouchMode(true);
                                        }
                                        llUpdatePANCard.setVisibility(View.VISIBLE);
                                        break;
                                    case "Partnership Deed (in case of Partnership firm) - if applicable":
                                        flagDeedCopyValidate = true;
                                        llUpdateDeedDoc.setVisibility(View.VISIBLE);
                                        break;

                                }
                            }
                        }
                        // The adapter exists exactly when the list is non-empty, and
                        // updateChecklistItem only touches it for a non-empty list.
                        scmCheckListAdapter = new SCMCheckListAdapter(checklistItemsList, this, this);
                        recyclerView.setAdapter(scmCheckListAdapter);
                    }
                } else {
                    // A missing or JSON-null Table6 hides the whole checklist block, and no
                    // validate() block is enabled.
                    relData.setVisibility(View.GONE);
                }
                // Runs after all link fields are set, so each upload tile shows either the
                // server's existing file or the empty style.
                setAttachments();
            } else {
                showToast("No Data Found!!");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills at most three cheque slots in array order; entries after the third are ignored. Each
     * filled slot shows its number and fills the edit field with it. mUploadCh1Link and
     * mUploadCh1LinkAPI (and the 2 and 3 pairs) take the same server photo, so validate() rejects
     * that cheque until a new file is uploaded.
     */
    public void bindChequeData(JsonArray cheques) {
        try {
            if (cheques != null && cheques.size() > 0) {
                for (int i = 0; i < cheques.size(); i++) {
                    JsonObject data = cheques.get(i).getAsJsonObject();
                    // The index picks the slot: element 0 fills slot 1, element 1 slot 2, element
                    // 2 slot 3.
                    switch (i) {
                        case 0:
                            lblChq1.setVisibility(View.VISIBLE);
                            txtChq1.setVisibility(View.VISIBLE);
                            txtChq1.setText(data.get("SecurityChequeNumber").getAsString());
                            etChequeNo1.setText(data.get("SecurityChequeNumber").getAsString());
                            mUploadCh1Link = data.get("SecurityChequephoto").getAsString();
                            mUploadCh1LinkAPI = data.get("SecurityChequephoto").getAsString();
                            break;
                        case 1:
                            lblChq2.setVisibility(View.VISIBLE);
                            txtChq2.setVisibility(View.VISIBLE);
                            txtChq2.setText(data.get("SecurityChequeNumber").getAsString());
                            etChequeNo2.setText(data.get("SecurityChequeNumber").getAsString());
                            mUploadCh2Link = data.get("SecurityChequephoto").getAsString();
                            mUploadCh2LinkAPI = data.get("SecurityChequephoto").getAsString();

                            break;
                        case 2:
                            lblChq3.setVisibility(View.VISIBLE);
                            txtChq3.setVisibility(View.VISIBLE);
                            txtChq3.setText(data.get("SecurityChequeNumber").getAsString());
                            etChequeNo3.setText(data.get("SecurityChequeNumber").getAsString());
                            mUploadCh3Link = data.get("SecurityChequephoto").getAsString();
                            mUploadCh3LinkAPI = data.get("SecurityChequephoto").getAsString();

                            break;
                    }
                }

                // The preview listeners capture the array and check its size again, so tapping a
                // slot the server did not send does nothing.
                ch1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cheques != null && cheques.size() > 0) {
                            JsonObject data = cheques.get(0).getAsJsonObject();
                            String link = data.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(link, "Security Cheque No.1");
                        }
                    }
                });

                ch2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cheques != null && cheques.size() > 1) {
                            JsonObject data = cheques.get(1).getAsJsonObject();
                            String link = data.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(link, "Security Cheque No.2");
                        }
                    }
                });

                ch3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cheques != null && cheques.size() > 2) {
                            JsonObject data = cheques.get(2).getAsJsonObject();
                            String link = data.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(link, "Security Cheque No.3");
                        }
                    }
                });
            }

        } catch (Exception e) {
            // The RuntimeException reaches setDistributorDetails, whose catch(Exception) stops the
            // rest of the load, including the checklist and setAttachments.
            throw new RuntimeException(e);
        }
    }

    /**
     * GONE for an empty or null link and VISIBLE otherwise, so a preview label only shows when a
     * file exists.
     */
    private int getVisibility(String link) {
        return TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE;
    }

    /**
     * Fills the detail views from the Table row and also fills the editable fields (PAN, Aadhar,
     * licence numbers and dates) with the server values; the submit sends these back unless the
     * user edits them. Only taluka and territory accept a missing or JSON-null value. Any other
     * field read with getAsString throws in that case, and the catch leaves the remaining views as
     * they were.
     */
    public void showDistDataInfo(JsonObject data) {
        try {
            tvGST.setText(TextUtils.isEmpty(data.get("GST_No").getAsString()) ? "" : data.get("GST_No").getAsString());
            tvTradeName.setText(TextUtils.isEmpty(data.get("Trade_Name").getAsString()) ? "" : data.get("Trade_Name").getAsString());
            tv_firm_name.setText(TextUtils.isEmpty(data.get("FirmName").getAsString()) ? "" : data.get("FirmName").getAsString());
            tv_est_year.setText(TextUtils.isEmpty(data.get("Established_Date").getAsString()) ? "" : data.get("Established_Date").getAsString());
            tvPAN.setText(TextUtils.isEmpty(data.get("PAN_Number").getAsString()) ? "" : data.get("PAN_Number").getAsString());
            et_pan_number.setText(TextUtils.isEmpty(data.get("PAN_Number").getAsString()) ? "" : data.get("PAN_Number").getAsString());
            tv_aadhar.setText(TextUtils.isEmpty(data.get("aadharNo").getAsString()) ? "" : data.get("aadharNo").getAsString());
            etAadharNumber.setText(TextUtils.isEmpty(data.get("aadharNo").getAsString()) ? "" : data.get("aadharNo").getAsString());
            tvDistributorName.setText(TextUtils.isEmpty(data.get("Distributor_Name").getAsString()) ? "" : data.get("Distributor_Name").getAsString());
            tvMobile.setText(TextUtils.isEmpty(data.get("MobileNumber").getAsString()) ? "" : data.get("MobileNumber").getAsString());
            tvMail.setText(TextUtils.isEmpty(data.get("Email_Id").getAsString()) ? "" : data.get("Email_Id").getAsString());
            tvAddress.setText(TextUtils.isEmpty(data.get("Address").getAsString()) ? "" : data.get("Address").getAsString());
            tvPincode.setText(TextUtils.isEmpty(data.get("PinCode").getAsString()) ? "" : data.get("PinCode").getAsString());
            tvFertilizerLicense.setText(TextUtils.isEmpty(data.get("FertilizerLicense").getAsString()) ? "" : data.get("FertilizerLicense").getAsString());
            et_ferti_lic.setText(TextUtils.isEmpty(data.get("FertilizerLicense").getAsString()) ? "" : data.get("FertilizerLicense").getAsString());
            tv_pest_license.setText(TextUtils.isEmpty(data.get("PesticideLicense").getAsString()) ? "" : data.get("PesticideLicense").getAsString());
            et_pesti_lic.setText(TextUtils.isEmpty(data.get("PesticideLicense").getAsString()) ? "" : data.get("PesticideLicense").getAsString());
            tv_other_license.setText(TextUtils.isEmpty(data.get("OtherLicense").getAsString()) ? "" : data.get("OtherLicense").getAsString());
            txt_limit.setText(TextUtils.isEmpty(data.get("proposed_credit_limit").getAsString()) ? "" : data.get("proposed_credit_limit").getAsString());
            tv_state.setText(TextUtils.isEmpty(data.get("state").getAsString()) ? "" : data.get("state").getAsString());
            tv_district.setText(TextUtils.isEmpty(data.get("district").getAsString()) ? "" : data.get("district").getAsString());

            // taluka and territory are read as JsonElement first, so a missing key or JSON null
            // shows an empty string instead of throwing.
            JsonElement taluka = data.get("taluka");
            tv_taluka.setText((taluka != null && !taluka.isJsonNull()) ? taluka.getAsString() : "");

            JsonElement territory = data.get("territory");
            tv_territory.setText((territory != null && !territory.isJsonNull()) ? territory.getAsString() : "");

            if (!TextUtils.isEmpty(data.get("FertilizerLicense").getAsString())) {
                if (!TextUtils.isEmpty(data.get("FertilizerLicense").getAsString())) {
                    // The licence is shown as number plus validity in brackets: number N with
                    // validity V reads "N (V)". The validity also fills et_valid_date.
                    tvFertilizerLicense.setText(data.get("FertilizerLicense").getAsString() + " (" + data.get("LicenseValidity").getAsString() + ")");
                    et_valid_date.setText(data.get("LicenseValidity").getAsString());
                } else {
                    tvFertilizerLicense.setText(data.get("FertilizerLicense").getAsString() + " (NA)");
                    et_ferti_lic.setText("(NA)");
                }

            }

            if (!TextUtils.isEmpty(data.get("PesticideLicense").getAsString())) {
                // With no pesticide validity, the label shows "(NA)" and the date field is filled
                // with "(NA)", which validate() accepts as non-empty.
                if (!TextUtils.isEmpty(data.get("PesticideValidity").getAsString())) {
                    tv_pest_license.setText(data.get("PesticideLicense").getAsString() + " (" + data.get("PesticideValidity").getAsString() + ")");
                    et_valid_date_license_pesticide.setText(data.get("PesticideValidity").getAsString());
                } else {
                    tv_pest_license.setText(data.get("PesticideLicense").getAsString() + " (NA)");
                    et_valid_date_license_pesticide.setText("(NA)");
                }
                lblPestLicense.setVisibility(View.VISIBLE);
                tv_pest_license.setVisibility(View.VISIBLE);
            } else {
                lblPestLicense.setVisibility(View.GONE);
                tv_pest_license.setVisibility(View.GONE);
            }

            // A 10-character GST_No switches the screen to the isGST layout; any other length
            // leaves isGST as it was.
            if (data.get("GST_No").getAsString().length() == 10) {
                isGST = true;
            }


            // Under isGST the separate PAN row is hidden and the GST row's label is changed to
            // "PAN number :".
            if (isGST) {
                lblPan.setVisibility(View.GONE);
                tvPAN.setVisibility(View.GONE);
                lblGst.setText("PAN number :");
            } else {
                lblPan.setVisibility(View.VISIBLE);
                tvPAN.setVisibility(View.VISIBLE);
                lblGst.setText("GST NO. :");
            }

            if (!TextUtils.isEmpty(data.get("OtherLicense").getAsString())) {
                if (!TextUtils.isEmpty(data.get("OtherValidity").getAsString())) {
                    tv_other_license.setText(data.get("OtherLicense").getAsString() + " (" + data.get("OtherValidity").getAsString() + ")");
                } else {
                    tv_other_license.setText(data.get("OtherLicense").getAsString() + " (NA)");
                }
                lblOtherLicense.setVisibility(View.VISIBLE);
                tv_other_license.setVisibility(View.VISIBLE);
            } else {
                lblOtherLicense.setVisibility(View.GONE);
                tv_other_license.setVisibility(View.GONE);
            }
            shopimage.setVisibility(getVisibility(data.get("Shop_Image").getAsString()));
            counterimage.setVisibility(getVisibility(data.get("Counter_Image").getAsString()));
            distimage.setVisibility(getVisibility(data.get("Distributor_img").getAsString()));
            bankimage.setVisibility(getVisibility(data.get("BankStatement").getAsString()));
            // Each document link is stored twice. mUpload*Link changes on upload, while the *API
            // copy keeps the server value, so validate() can tell a new upload from the original
            // file.
            mUploadBankLink = data.get("BankStatement").getAsString();
            mUploadBankLinkAPI = data.get("BankStatement").getAsString();

            aadharimage.setVisibility(getVisibility(data.get("aadharCard_img").getAsString()));
            mUploadAadharLink = data.get("aadharCard_img").getAsString();
            mUploadAadharLinkAPI = data.get("aadharCard_img").getAsString();

            panimage.setVisibility(getVisibility(data.get("PAN_img").getAsString()));
            lbl_pan.setVisibility(getVisibility(data.get("PAN_img").getAsString()));
            mUploadPANLink = data.get("PAN_img").getAsString();
            mUploadPANLinkAPI = data.get("PAN_img").getAsString();

            // For GST records the GST preview stays hidden, but the GST link and its *API copy are
            // still stored.
            if (isGST) {
                gstimage.setVisibility(View.GONE);
                lbl_gst.setVisibility(View.GONE);
            } else {
                gstimage.setVisibility(getVisibility(data.get("GST_img").getAsString()));
                lbl_gst.setVisibility(getVisibility(data.get("GST_img").getAsString()));
            }

            mUploadGSTLink = data.get("GST_img").getAsString();
            mUploadGSTLinkAPI = data.get("GST_img").getAsString();

            fertimage.setVisibility(getVisibility(data.get("FertilizerLicense_Img").getAsString()));
            lbl_fert.setVisibility(getVisibility(data.get("FertilizerLicense_Img").getAsString()));
            mUploadLicenseLink = data.get("FertilizerLicense_Img").getAsString();
            mUploadLicenseLinkAPI = data.get("FertilizerLicense_Img").getAsString();

            pestimage.setVisibility(getVisibility(data.get("PesticideLicense_Img").getAsString()));
            lbl_pest.setVisibility(getVisibility(data.get("PesticideLicense_Img").getAsString()));
            mUploadPestLink = data.get("PesticideLicense_Img").getAsString();
            mUploadPestLinkAPI = data.get("PesticideLicense_Img").getAsString();

            otherimage.setVisibility(getVisibility(data.get("OtherLicense_Img").getAsString()));
            lbl_other.setVisibility(getVisibility(data.get("OtherLicense_Img").getAsString()));
            // The preview listeners read the link from the captured row at click time, not from
            // the mUpload*Link fields, so they always open the server's original file, even after
            // a new upload.
            pestimage.setOnClickListener(v -> showAlertDialogImage(data.get("PesticideLicense_Img").getAsString(), "Pesticide License"));
            otherimage.setOnClickListener(v -> showAlertDialogImage(data.get("OtherLicense_Img").getAsString(), "Other License"));
            distimage.setOnClickListener(v -> showAlertDialogImage(data.get("Distributor_img").getAsString(), "Distributor Photo"));
            fertimage.setOnClickListener(v -> showAlertDialogImage(data.get("FertilizerLicense_Img").getAsString(), "Fertilizer License"));
            counterimage.setOnClickListener(v -> showAlertDialogImage(data.get("Counter_Image").getAsString(), "Counter Photo"));
            shopimage.setOnClickListener(v -> showAlertDialogImage(data.get("Shop_Image").getAsString(), "Shop Photo"));
            aadharimage.setOnClickListener(v -> showAlertDialogImage(data.get("aadharCard_img").getAsString(), "Aadhar Card"));
            panimage.setOnClickListener(v -> showAlertDialogImage(data.get("PAN_img").getAsString(), "PAN Card"));
            gstimage.setOnClickListener(v -> showAlertDialogImage(data.get("GST_img").getAsString(), "GST"));
            bankimage.setOnClickListener(v -> showAlertDialogImage(data.get("BankStatement").getAsString(), "Bank Statement"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the godown, security deposit and partnership views from the first Table1 row and fills
     * etDdNo. The deed, DD and bank verification links (with their *API copies) are stored only
     * when non-empty; otherwise the link keeps its current value and the *API copy stays null.
     * Failures are rethrown and end the load in setDistributorDetails.
     */
    public void showGodownInfoSecurityInfo(JsonObject data) {
        try {
            if (data != null) {
                txtOwnership.setText(TextUtils.isEmpty(data.get("GodownOwnership").getAsString()) ? "" : data.get("GodownOwnership").getAsString());
                // The area gets a " sq. ft" suffix: 1200 shows "1200 sq. ft", and an empty value
                // shows nothing.
                txtArea.setText(TextUtils.isEmpty(data.get("GodownAreaSqFt").getAsString()) ? "" : data.get("GodownAreaSqFt").getAsString() + " sq. ft");
                txtAddress.setText(TextUtils.isEmpty(data.get("GodownAddress").getAsString()) ? "" : data.get("GodownAddress").getAsString());
                txtSecurity.setText(TextUtils.isEmpty(data.get("SecurityDepositValue").getAsString()) ? "" : data.get("SecurityDepositValue").getAsString());
                txtDDNo.setText(TextUtils.isEmpty(data.get("DDNumber").getAsString()) ? "" : data.get("DDNumber").getAsString());
                etDdNo.setText(TextUtils.isEmpty(data.get("DDNumber").getAsString()) ? "" : data.get("DDNumber").getAsString());
                txtBank.setText(TextUtils.isEmpty(data.get("BankName").getAsString()) ? "" : data.get("BankName").getAsString());
                txtBranch.setText(TextUtils.isEmpty(data.get("BranchName").getAsString()) ? "" : data.get("BranchName").getAsString());
                txt_status.setText(TextUtils.isEmpty(data.get("ProprietorPartnerStatus").getAsString()) ? "" : data.get("ProprietorPartnerStatus").getAsString());
                txtPartnerName.setText(TextUtils.isEmpty(data.get("PartnershipName").getAsString()) ? "" : data.get("PartnershipName").getAsString());
                txtPartnerAddress.setText(TextUtils.isEmpty(data.get("PartnershipAddress").getAsString()) ? "" : data.get("PartnershipAddress").getAsString());
                lblPartnerName.setText("Name");

                // An empty deed hides its preview label and leaves mUploadDeedLink at its current
                // value.
                if (TextUtils.isEmpty(data.get("PartnershipDeed").getAsString())) {
                    deedImage.setVisibility(View.GONE);
                } else {
                    deedImage.setVisibility(View.VISIBLE);
                    mUploadDeedLink = data.get("PartnershipDeed").getAsString();
                    mUploadDeedLinkAPI = data.get("PartnershipDeed").getAsString();
                }
                if (TextUtils.isEmpty(data.get("letter_head").getAsString())) {
                    letterheadImage.setVisibility(View.GONE);
                } else {
                    letterheadImage.setVisibility(View.VISIBLE);
                }
                // Bank verification is the only image here that accepts a missing or JSON-null
                // value.
                JsonElement bankVerification = data.get("BankVerification_img");
                if (bankVerification != null && !(bankVerification instanceof JsonNull)
                        && !TextUtils.isEmpty(bankVerification.getAsString())) {
                    bankVerificationImage.setVisibility(View.VISIBLE);
                    mUploadBVLink = data.get("BankVerification_img").getAsString();
                    mUploadBVLinkAPI = data.get("BankVerification_img").getAsString();
                } else {
                    // Only a missing key resets mUploadBVLink to ""; a JSON null or empty string
                    // leaves the current value.
                    if (data.get("BankVerification_img") == null) {
                        mUploadBVLink = "";
                    }
                    bankVerificationImage.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(data.get("DD_img").getAsString())) {
                    ddImage.setVisibility(View.GONE);
                } else {
                    ddImage.setVisibility(View.VISIBLE);
                    mUploadDDLink = data.get("DD_img").getAsString();
                    mUploadDDLinkAPI = data.get("DD_img").getAsString();
                }

                // Each preview listener reads its key from the captured row when tapped, so later
                // uploads do not change what these labels open.
                deedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deedImage = data.get("PartnershipDeed").getAsString();
                        showAlertDialogImage(deedImage, "Partnership Deed");
                    }
                });
                letterheadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deedImage = data.get("letter_head").getAsString();
                        showAlertDialogImage(deedImage, "Letter head");

                    }
                });
                bankVerificationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deedImage = data.get("BankVerification_img").getAsString();
                        showAlertDialogImage(deedImage, "Bank Verification");
                    }
                });
                ddImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deedImage = data.get("DD_img").getAsString();
                        showAlertDialogImage(deedImage, "SD image");
                    }
                });

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Permissions that requestPermissions asks for together and checkPermissions tests.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Request code passed with the runtime permission request.
     */
    public static final int REQUESTED_PERMISSIONS = 3;

    /**
     * True only when every entry of permissions is granted; the list of missing ones is built and
     * then only tested for emptiness.
     */
    private boolean checkPermissions() {
        List<String> errorPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                errorPermissionList.add(permission);
            }
        }
        return errorPermissionList.isEmpty();
    }

    /**
     * Asks only for the permissions not yet granted, in one system request. Nothing is shown when
     * all are granted.
     */
    public void requestPermissions() {
        List<String> errorPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                errorPermissionList.add(permission);
            }
        }
        if (!errorPermissionList.isEmpty()) {
            this.requestPermissions(errorPermissionList.toArray(new String[errorPermissionList.size()]),
                    REQUESTED_PERMISSIONS);
        }
    }

    /**
     * Previews a stored document. A name containing "pdf" anywhere loads in a WebView through a
     * hosted viewer URL built around APIConstants.HOST + "API/Distributor_doc/" + name; any other
     * name is loaded into an ImageView with Glide from the same base path. Each call builds a new
     * dialog.
     */
    private void showAlertDialogImage(String imgUrl, String type) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches cannot close the preview; the close icon and the key listener below are
        // the ways out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_profile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
        TextView docType = dialog.findViewById(R.id.txtImgName);
        docType.setText(type);
        ImageView dlgDismiss = dialog.findViewById(R.id.dialogDismiss);
        ImageView dlgImage = dialog.findViewById(R.id.dialogImageview);
        WebView pdfView = dialog.findViewById(R.id.pdfView);
        dlgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This is a substring test on "pdf", broader than the ".pdf" test in loadAttachment, so a
        // name that merely contains "pdf" also opens in the WebView.
        if (imgUrl.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            dlgImage.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            // JavaScript is on for the hosted viewer page, and the plain WebViewClient keeps its
            // page loads inside this WebView.
            pdfView.getSettings().setJavaScriptEnabled(true);
            String url = "https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + imgUrl;
            pdfView.loadUrl(url);

        } else {
            pdfView.setVisibility(View.GONE);
            dlgImage.setVisibility(View.VISIBLE);
            // The image path is the raw stored name; loadAttachment's backslash-to-slash
            // replacement is not applied here.
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/" + imgUrl).into(dlgImage);
        }

        // A released back key dismisses the dialog. The listener returns true for every key, so
        // all key events are consumed while the dialog is open.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Bottom sheet with camera and gallery buttons only. Each button dismisses the sheet before
     * starting its picker, so the picker's screen does not open over a showing dialog.
     */
    public void openOptionDlg() {
        Dialog dialog = new Dialog(context);
        Dialog openDialog = dialog;
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = EditTextUtils.setDialogLayout(openDialog, R.layout.dialog_open_document_option_images,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The sheet is pinned to the bottom of the screen at full width and wrapped height.
        layoutParams.gravity = Gravity.BOTTOM;
        openDialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView docType = openDialog.findViewById(R.id.txt_doc_type);
        openDialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reads the mFlag* markers that onClick set before opening this sheet,
                // so the sheet itself needs no document type.
                openDialog.dismiss();
                pickImageFromCamera();
            }
        });
        openDialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickImageFromGallery();
            }
        });

        openDialog.show();
    }

    /**
     * Routing markers for the next picker result. onClick sets exactly one of them to "yes" and
     * the rest to "". The chosen-callbacks and setDataAfterUploadImage use them to pick the upload
     * type and the target link, and they survive recreation through the saved state.
     */
    private String mFlagPan = "";
    private String mFlagBank = "";
    private String mFlagGST = "";
    private String mFlagAadhar = "";
    private String mFlaglicence = "";
    private String mFlaglicencePest = "";
    /**
     * Current file name per document as the server returned it; "" means nothing to show.
     * setAttachments, validate() and the submit payloads all read these fields.
     */
    String mUploadBankLink = "", mUploadLicenseLink = "", mUploadGSTLink = "", mUploadAadharLink = "", mUploadPANLink = "", mUploadPestLink = "";
    private String mFlagBV = "";
    private String mFlagDD = "";
    private String mFlagDeed = "";
    private String mFlagCh1 = "";
    private String mFlagCh2 = "";
    private String mFlagCh3 = "";
    /**
     * Same role for bank verification, DD, deed and the three cheques; showGodownInfoSecurityInfo
     * and bindChequeData fill them from the load.
     */
    String mUploadBVLink = "", mUploadDDLink = "", mUploadDeedLink = "", mUploadCh1Link = "", mUploadCh2Link = "", mUploadCh3Link = "";
    /**
     * Server values captured at load time and compared with the current links in validate(). A
     * field that was never assigned stays null, and equalsIgnoreCase(null) is false, so for such a
     * document any non-empty link passes that comparison.
     */
    String mUploadBVLinkAPI, mUploadDDLinkAPI, mUploadDeedLinkAPI, mUploadCh1LinkAPI, mUploadCh2LinkAPI, mUploadCh3LinkAPI;
    String mUploadBankLinkAPI, mUploadLicenseLinkAPI, mUploadGSTLinkAPI, mUploadAadharLinkAPI, mUploadPANLinkAPI, mUploadPestLinkAPI;
    private RelativeLayout rlt_bank_verification;
    private RelativeLayout rlt_dd;
    private RelativeLayout rlt_partnership_photo;
    private RelativeLayout rlt_cheque1;
    private RelativeLayout rlt_cheque2;
    private RelativeLayout rlt_cheque3;
    private RelativeLayout rlt_bank_verification_retake;
    private RelativeLayout rlt_dd_retake;
    private RelativeLayout rlt_partnership_retake;
    private RelativeLayout rlt_cheque1_retake;
    private RelativeLayout rlt_cheque2_retake;
    private RelativeLayout rlt_cheque3_retake;
    private RelativeLayout rlt_bank_statement;
    private RelativeLayout rlt_license;
    private RelativeLayout rlt_gst_photo, rlt_aadhar_photo, rlt_pan, rlt_pan_retake, rlt_bank_statement_retake,
            rlt_license_retake, rlt_aadhar_retake, rlt_pest_retake, rlt_gst_retake, rlt_pest_photo;

    /**
     * Same as openOptionDlg, but its layout adds a folder button that opens the PDF picker through
     * pickFilesSingle.
     */
    public void openOptionDlgBank() {
        Dialog dialog = new Dialog(context);
        Dialog openDialog = dialog;
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = EditTextUtils.setDialogLayout(openDialog, R.layout.dialog_open_document_option,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        openDialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView docType = openDialog.findViewById(R.id.txt_doc_type);
        openDialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickImageFromCamera();
            }
        });
        openDialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickImageFromGallery();
            }
        });
        openDialog.findViewById(R.id.img_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickFilesSingle();
            }
        });

        openDialog.show();
    }

    /**
     * Same three buttons as openOptionDlgBank, built from the pdf-only layout; the bank statement
     * retake uses it.
     */
    public void openOptionDlgBankPDFOnly() {
        Dialog dialog = new Dialog(context);
        Dialog openDialog = dialog;
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = EditTextUtils.setDialogLayout(openDialog, R.layout.dialog_open_document_option_pdf_only,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        openDialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView docType = openDialog.findViewById(R.id.txt_doc_type);
        openDialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickImageFromCamera();
            }
        });
        openDialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickImageFromGallery();
            }
        });
        openDialog.findViewById(R.id.img_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                pickFilesSingle();
            }
        });

        openDialog.show();
    }

    /**
     * Passes the URIs to FileProcessor, with this activity as its callback, and starts it. The
     * resulting FileObjects are handled by onFilesChosen, the FilePickerCallback method.
     */
    public void processFiles(List<String> uris) {
        FileProcessor mediaFileHandler = new FileProcessor(context, 400, getFileObjects(uris));
        mediaFileHandler.callback = this;
        mediaFileHandler.start();
    }

    /**
     * Wraps each URI string in a FileObject of type "file" aimed at the documents directory. One
     * URI gives one FileObject, in the same order.
     */
    private List<FileObject> getFileObjects(List<String> uris) {
        List<FileObject> itemList = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            FileObject pdfFileObject = new FileObject();
            pdfFileObject.queryUri = uris.get(i);
            pdfFileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            pdfFileObject.type = "file";
            itemList.add(pdfFileObject);

        }
        return itemList;
    }

    /**
     * Redraws all twelve upload tiles from the current link fields. It runs after the load and
     * after every successful upload, because one upload can change any tile's link.
     */
    private void setAttachments() {
        loadAttachment(mUploadBankLink, rlt_bank_statement, rlt_bank_statement_retake, txt_bank_statement_retake, img_bank_statement);
        loadAttachment(mUploadLicenseLink, rlt_license, rlt_license_retake, txt_license_retake, img_license);
        loadAttachment(mUploadPestLink, rlt_pest_photo, rlt_pest_retake, txt_pest_retake, img_pest);
        loadAttachment(mUploadGSTLink, rlt_gst_photo, rlt_gst_retake, txt_gst_retake, img_gst);
        loadAttachment(mUploadAadharLink, rlt_aadhar_photo, rlt_aadhar_retake, txt_aadhar_retake, img_aadhar_photo);
        loadAttachment(mUploadPANLink, rlt_pan, rlt_pan_retake, txt_pan_retake, img_pan);
        loadAttachment(mUploadBVLink, rlt_bank_verification, rlt_bank_verification_retake, txt_bank_verification_retake, img_bank_verification);
        loadAttachment(mUploadDDLink, rlt_dd, rlt_dd_retake, txt_dd_retake, img_dd);
        loadAttachment(mUploadDeedLink, rlt_partnership_photo, rlt_partnership_retake, txt_partnership_retake, img_partnership_photo);
        loadAttachment(mUploadCh1Link, rlt_cheque1, rlt_cheque1_retake, txt_cheque1_retake, img_cheque1);
        loadAttachment(mUploadCh2Link, rlt_cheque2, rlt_cheque2_retake, txt_cheque2_retake, img_cheque2);
        loadAttachment(mUploadCh3Link, rlt_cheque3, rlt_cheque3_retake, txt_cheque3_retake, img_cheque3);
    }

    /**
     * A non-empty link selects the tile, shows its retake view and relabels the text "View" with
     * an eye icon; that label is what makes a txt_*_retake tap preview the file instead of
     * starting a new pick. An empty link gives the grey tile and hides the retake view.
     */
    private void loadAttachment(String link, View rltLayout, View rltLayoutRetake,
                                TextView txtRetake, ImageView imageView) {
        if (!TextUtils.isEmpty(link)) {
            rltLayout.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            rltLayoutRetake.setVisibility(View.VISIBLE);
            txtRetake.setText("View");
            txtRetake.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);

            // Backslashes become slashes before the URL is built, for example "a\b.jpg" becomes
            // "a/b.jpg".
            link = link.replace("\\", "/");
            String uploadLink = APIConstants.HOST + "API/Distributor_doc/" + link;
            // Names containing ".pdf" show a fixed PDF icon; every other name is loaded from the
            // server at its original pixel size.
            if (!uploadLink.contains(".pdf")) {
                // Target.SIZE_ORIGINAL keeps the original image size
                Glide
                        .with(this)
                        .load(uploadLink)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new RequestListener() {
                            // Both callbacks return false, which lets Glide set the loaded image
                            // or the error state on the view itself.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                // The PDF icon comes from a drawable resource, so no network request is made for
                // PDF tiles.
                Glide
                        .with(this)
                        .load(R.drawable.ic_pdf)
                        .into(imageView);
            }
        } else {
            // The text label is not reset here, so a tile that had a link keeps its "View" text
            // and icon.
            rltLayout.setBackgroundResource(R.drawable.drawable_gary_bg);
            rltLayoutRetake.setVisibility(View.GONE);
        }
    }

    /**
     * On a successful response, the returned file name replaces the link of the marked document,
     * the tiles are redrawn and its checklist item is marked completed. All three cheque uploads
     * complete the same annexure item. Any server message is shown in a toast whether or not the
     * upload succeeded. A null response, which the failure paths pass in, shows the size-exceeded
     * alert.
     */
    public void setDataAfterUploadImage(FileUploadResponse response) {
        try {
            if (response != null) {
                if (response.isSuccess()) {

                    // The checks are independent ifs, but with one flag marked only one branch
                    // runs per response.
                    if (Objects.equals(mFlagPan, "yes")) {
                        mUploadPANLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("PAN Card of Proprietor and Firm");
                    }
                    if (Objects.equals(mFlagBank, "yes")) {
                        mUploadBankLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Customer Bank Statement / IT return of last Year");
                    }
                    if (Objects.equals(mFlaglicence, "yes")) {
                        mUploadLicenseLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Fertilizer License");
                    }

                    if (Objects.equals(mFlaglicencePest, "yes")) {
                        mUploadPestLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Pesticide License");
                    }

                    if (Objects.equals(mFlagAadhar, "yes")) {
                        mUploadAadharLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Aadhar Card Copy");
                    }

                    if (Objects.equals(mFlagGST, "yes")) {
                        mUploadGSTLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("GST Copy");
                    }

                    if (mFlagBV.equals("yes")) {
                        mUploadBVLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Signature Verification form duly signed and stamped by Bank");

                    }
                    if (mFlagDD.equals("yes")) {
                        mUploadDDLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Security deposit in name of Grow Indigo Pvt. Ltd.");
                    }
                    if (mFlagDeed.equals("yes")) {
                        mUploadDeedLink = response.getFileName();
                        setAttachments();
                        updateChecklistItem("Partnership Deed (in case of Partnership firm) - if applicable");
                    }
                    if (mFlagCh1.equals("yes")) {
                        mUploadCh1Link = response.getFileName();
                        setAttachments();
                        updateChecklistItem("ANNEXURE I - About confirmation of Blank Cheque");
                    }
                    if (mFlagCh2.equals("yes")) {
                        mUploadCh2Link = response.getFileName();
                        setAttachments();
                        updateChecklistItem("ANNEXURE I - About confirmation of Blank Cheque");
                    }
                    if (mFlagCh3.equals("yes")) {
                        mUploadCh3Link = response.getFileName();
                        setAttachments();
                        updateChecklistItem("ANNEXURE I - About confirmation of Blank Cheque");
                    }
                }
                // The message toast runs for both success and failure responses, after any link
                // update.
                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast("" + response.getMessage());
                }

            } else {
                // The same alert appears for every null response, including network and server
                // failures passed in from uploadFile.
                Utils.showAlertDialog("Error", "Size Exceeded,Please select / click other photo", context);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Marks every item whose name matches, ignoring case, and notifies the adapter once per match.
     * No match leaves the list and adapter unchanged.
     */
    private void updateChecklistItem(String itemName) {
        try {
            if (checklistItemsList != null && !checklistItemsList.isEmpty()) {
                for (ChecklistItem item : checklistItemsList) {
                    if (item.getChecklist().equalsIgnoreCase(itemName)) {
                        item.setCompleted(true);
                        scmCheckListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sends one file as a multipart part. The form name is type, and the file name is the employee
     * code + type + a yyyyMMdd_HHmmss stamp + extension; for example, type "pan" with "jpg" gives
     * code + "pan" + stamp + ".jpeg". JPEGs are first decoded, turned upright from their EXIF
     * orientation and rewritten in place at quality 90. A missing file only shows a toast, and
     * with no network the no-internet screen opens.
     */
    public void uploadFile(String filepath, String type, String fileExtension) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The dialog may already be up from a chosen-callback; show() is only called while the
            // activity is not finishing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File file = new File(filepath);
            if (file.exists()) {
                String dateTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyyMMdd_HHmmss"));
                String extension = "";
                // Only "jpg" and "pdf" map to an extension; any other value sends a file name with
                // no extension.
                if (fileExtension.equalsIgnoreCase("jpg")) {
                    extension = ".jpeg";
                } else if (fileExtension.equalsIgnoreCase("pdf")) {
                    extension = ".pdf";
                }
                // The stamp has one-second resolution, so two uploads of the same type within one
                // second get the same file name.
                String filename = Preferences.get(context, Constants.EMP_CODE) + type + dateTime + extension;
                float fileSize = file.length();
                if (fileExtension.equalsIgnoreCase("jpg")) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                    // The orientation must be read before the file is overwritten. The rewritten
                    // JPEG comes from a bitmap and carries the rotation in its pixels rather than
                    // in EXIF.
                    int orientation = getImageOrientation(filepath);
                    myBitmap = rotateBitmap(myBitmap, orientation);
                    // try-with-resources closes the stream even when compress fails; a missing
                    // file at this point is rethrown, and other write errors are printed and the
                    // upload continues with the file as it stands.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The part uses the multipart/form-data media type for both images and PDFs.
                RequestBody fields = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The server sees type ("pan", "bank", "cheque1" and so on) as the field name of
                // the part.
                MultipartBody.Part body = MultipartBody.Part.createFormData(type, filename, fields);
                APIService.getInstance().initToken(context).uploadFile(body).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void success(FileUploadResponse response, Response<FileUploadResponse> headers) {
                        closeProgressDialog();
                        // Both branches pass the response on; a null body reaches
                        // setDataAfterUploadImage's size-exceeded alert and then a second, generic
                        // alert.
                        if (response != null) {
                            setDataAfterUploadImage(response);
                        } else {
                            setDataAfterUploadImage(response);
                            Utils.showAlertDialog("Error", "Something went wrong", context);
                        }
                    }

                    @Override
                    public void failure(String errorBody, int errorCode) {
                        // A failed upload is reported through setDataAfterUploadImage(null) before
                        // the toast; the mUpload*Link fields stay unchanged.
                        setDataAfterUploadImage(null);
                        if (errorCode != 429) {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A transport failure shows the size-exceeded alert and also opens the
                        // no-internet screen.
                        setDataAfterUploadImage(null);
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        closeProgressDialog();
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });

            } else {
                showToast("File Not Found");
            }
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Only the three pure rotations are handled; normal, mirrored and unknown orientations return
     * the bitmap unchanged. For example, ORIENTATION_ROTATE_90 turns the pixels 90 degrees
     * clockwise, which swaps width and height.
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
        // The new bitmap covers the full source and uses filtering, so rotated pixels are smoothed
        // instead of picked by nearest neighbour.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns the EXIF orientation tag of the file. The tag's normal value is the default when the
     * file has no such tag, and the starting value 1 is returned when the file cannot be read.
     */
    private int getImageOrientation(String path) {
        // 1 = normal EXIF orientation
        int orientation = 1;
        try {
            ExifInterface exifReader = new ExifInterface(path);
            // getAttributeInt falls back to ORIENTATION_NORMAL when the tag is absent.
            orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Reads a file into an array sized by the file length, using a single read call. An exception
     * while opening or reading is printed and the array is still returned; a failure to close is
     * thrown to the caller.
     */
    public static byte[] readFileToBytes(String path) throws IOException {
        File file = new File(path);
        // The cast to int limits the array to files whose length fits in an int.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            stream.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stream is null when opening failed, so close only runs for a stream that was opened.
            if (stream != null) {
                stream.close();
            }
        }
        return bytes;
    }

    /**
     * On YES, builds the distributor payload from initialJson, the server's original row, and
     * overrides only the editable parts: licence numbers and dates, PAN and Aadhar numbers, and
     * the current document links. distributor_id comes from the field, and checklist is always
     * "YES". Any missing key or failure is printed, and nothing is sent.
     */
    public void showAlertYesNo() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle("Field Connect");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure to submit data ? ");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // initialJson comes from setDistributorDetails; every key read from obj below
                    // must be present and non-null, or the catch ends the submit silently.
                    JsonObject obj = jsonStringToJsonObject(initialJson);
                    JsonObject userObject = new JsonObject();
                    // Added_By is the employee code read from Preferences at submit time.
                    userObject.addProperty("Added_By", Preferences.get(context, Constants.EMP_CODE));
                    userObject.addProperty("GST_No", obj.get("GST_No").getAsString());
                    userObject.addProperty("Established_Date", obj.get("Established_Date").getAsString());
                    userObject.addProperty("Trade_Name", obj.get("Trade_Name").getAsString());
                    userObject.addProperty("Address", obj.get("Address").getAsString());
                    userObject.addProperty("FirmName", obj.get("FirmName").getAsString());
                    userObject.addProperty("PinCode", obj.get("PinCode").getAsString());
                    userObject.addProperty("Distributor_Name", obj.get("Distributor_Name").getAsString());
                    userObject.addProperty("MobileNumber", obj.get("MobileNumber").getAsString());
                    userObject.addProperty("id", obj.get("id").getAsString());
                    userObject.addProperty("distributor_id", distributorId);
                    userObject.addProperty("Email_Id", obj.get("Email_Id").getAsString());
                    // Licence numbers and validity dates come from the edit fields, which
                    // showDistDataInfo filled with the server values, so an untouched field sends
                    // the original value back.
                    userObject.addProperty("FertilizerLicense", et_ferti_lic.getText().toString().trim());
                    userObject.addProperty("LicenseValidity", et_valid_date.getText().toString().trim());
                    userObject.addProperty("PesticideLicense", et_pesti_lic.getText().toString().trim());
                    userObject.addProperty("PesticideValidity", et_valid_date_license_pesticide.getText().toString().trim());
                    userObject.addProperty("OtherLicense", obj.get("OtherLicense").getAsString());
                    userObject.addProperty("OtherValidity", obj.get("OtherValidity").getAsString());
                    userObject.addProperty("state", obj.get("state").getAsString());
                    userObject.addProperty("district", obj.get("district").getAsString());
                    JsonElement taluka = obj.get("taluka");
                    // taluka and territory go out as "" when they are missing, JSON null or empty;
                    // the other copied keys must be present.
                    if (taluka != null && !(taluka instanceof JsonNull) && !TextUtils.isEmpty(taluka.getAsString())) {
                        userObject.addProperty("taluka", obj.get("taluka").getAsString());
                    } else {
                        userObject.addProperty("taluka", "");
                    }

                    JsonElement territory = obj.get("territory");
                    if (territory != null && !(territory instanceof JsonNull) && !TextUtils.isEmpty(territory.getAsString())) {
                        userObject.addProperty("territory", obj.get("territory").getAsString());
                    } else {
                        userObject.addProperty("territory", "");
                    }


                    // The PAN and Aadhar numbers are sent as typed after trimming; validate() has
                    // already checked their format when its blocks were enabled.
                    userObject.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                    userObject.addProperty("PAN_img", mUploadPANLink);
                    userObject.addProperty("FertilizerLicense_Img", mUploadLicenseLink);
                    userObject.addProperty("PesticideLicense_Img", mUploadPestLink);
                    userObject.addProperty("OtherLicense_Img", obj.get("OtherLicense_Img").getAsString());
                    userObject.addProperty("BankStatement", mUploadBankLink);
                    userObject.addProperty("Shop_Image", obj.get("Shop_Image").getAsString());
                    userObject.addProperty("Counter_Image", obj.get("Counter_Image").getAsString());
                    userObject.addProperty("aadharCard_img", mUploadAadharLink);
                    userObject.addProperty("aadharNo", etAadharNumber.getText().toString().trim());
                    // For GST records GST_img carries the PAN link, because those records have no
                    // separate GST upload.
                    if (isGST) {
                        userObject.addProperty("GST_img", mUploadPANLink);
                    } else {
                        userObject.addProperty("GST_img", mUploadGSTLink);
                    }

                    // checklist is always "YES" on this screen; the godown and cheque payloads
                    // send the same marker.
                    userObject.addProperty("checklist", "YES");
                    userObject.addProperty("Distributor_img", obj.get("Distributor_img").getAsString());
                    userObject.addProperty("proposed_credit_limit", obj.get("proposed_credit_limit").getAsString());
                    uploadDistributorData(userObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Final success dialog. Back taps cannot close it, and its only button finishes the activity.
     * The message is padded with four spaces on each side, so "Done" becomes "    Done    ".
     */
    public void showAlertDialogOk(String title, String msg, Context context) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
        alertDialogBuilder.headerTxt = title;
        alertDialogBuilder.headerBgColor = R.color.white;
        alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
        alertDialogBuilder.actionBgColor = R.color.colorPrimary;
        msg = StringUtils.concat("    ", msg, "    ");
        String negativeText = context.getString(R.string.ok);
        alertDialogBuilder.bodyMsg = msg;
        // Back taps are blocked until the button is pressed, so the user must acknowledge before
        // the screen closes.
        alertDialogBuilder.closeOnBackTap = false;
        AlertDialogBuilder finalAlertDialogBuilder = alertDialogBuilder;
        DialogClickListener dialogClickListener = new DialogClickListener() {

            @Override
            public void onClick() {
                // closeOnBackTap is restored before finish(), on the same builder instance the
                // dialog was shown from.
                finalAlertDialogBuilder.closeOnBackTap = true;
                finish();
            }
        };
        alertDialogBuilder.positiveTxt = negativeText;
        alertDialogBuilder.positiveClick = dialogClickListener;
        alertDialogBuilder.show();

    }

    /**
     * First of the three submit requests. Its success handler closes the progress dialog and
     * passes a non-empty body to setDistributorResponse, which starts the godown request.
     */
    public void uploadDistributorData(JsonObject mobj) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadDistributorOnBoarding(mobj).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> headers) {
                    // The dialog closes before parsing; uploadGodownData shows it again for the
                    // next request.
                    closeProgressDialog();
                    if (!TextUtils.isEmpty(response)) {
                        setDistributorResponse(response);
                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(String errorBody, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String errorMessage) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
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
     * Continues the submit only when the body parses as JSON. A non-empty array, or an object,
     * leads to the godown payload built from godownInfo, the edited DD number and the current DD,
     * bank verification and deed links. An empty array, another JSON type or text that does not
     * parse is shown as a toast, and the chain stops there.
     */
    private void setDistributorResponse(String response) {
        // The dialog is dismissed here as well, since this method may be reached while it is still
        // showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        try {
            if (!TextUtils.isEmpty(response)) {
                JsonElement jsonElement = jsonStringToJsonElement(response);
                if (jsonElement != null) {
                    // The array and object branches build the same field set for uploadGodownData.
                    if (jsonElement instanceof JsonArray) {
                        JsonArray repArray = jsonElement.getAsJsonArray();
                        if (repArray.size() > 0) {

                            // godownInfo is the object string saved by setDistributorDetails. id
                            // and the unchanged godown, bank and partnership fields are copied
                            // from it, while GodownAreaSqMt, proposed_credit_limit and
                            // ProprietorPartnerName go out empty.
                            JsonObject obj = JsonParser.parseString(godownInfo).getAsJsonObject();

                            JsonObject godownObj = new JsonObject();

                            godownObj.addProperty("distributor_id", distributorId);
                            godownObj.addProperty("checklist", "YES");
                            godownObj.addProperty("id", obj.get("id").getAsString());
                            godownObj.addProperty("GodownOwnership", obj.get("GodownOwnership").getAsString());
                            godownObj.addProperty("GodownAreaSqFt", obj.get("GodownAreaSqFt").getAsString());
                            godownObj.addProperty("GodownAreaSqMt", "");
                            godownObj.addProperty("GodownAddress", obj.get("GodownAddress").getAsString());
                            godownObj.addProperty("proposed_credit_limit", "");
                            godownObj.addProperty("letter_head", obj.get("letter_head").getAsString());
                            godownObj.addProperty("SecurityDepositValue", obj.get("SecurityDepositValue").getAsString());
                            // DDNumber is taken from the edit field untrimmed, unlike the trimmed
                            // value validate() checked.
                            godownObj.addProperty("DDNumber", etDdNo.getText().toString());
                            godownObj.addProperty("DD_img", mUploadDDLink);
                            godownObj.addProperty("BankVerification_img", mUploadBVLink);
                            godownObj.addProperty("BankName", obj.get("BankName").getAsString());
                            godownObj.addProperty("BranchName", obj.get("BranchName").getAsString());
                            godownObj.addProperty("ProprietorPartnerName", "");
                            godownObj.addProperty("ProprietorPartnerStatus", obj.get("ProprietorPartnerStatus").getAsString());
                            godownObj.addProperty("PartnershipDeed", mUploadDeedLink);
                            godownObj.addProperty("PartnershipName", obj.get("PartnershipName").getAsString());
                            godownObj.addProperty("PartnershipAddress", obj.get("PartnershipAddress").getAsString());
                            // addedby is userCode, the employee code read once in iniUI.
                            godownObj.addProperty("addedby", userCode);
                            uploadGodownData(godownObj);


                        } else {
                            showToast("Empty JSON Array");
                        }
                    } else if (jsonElement instanceof JsonObject) {

                        JsonObject dataArray = JsonParser.parseString(godownInfo).getAsJsonArray().get(0).getAsJsonObject();
                        JsonObject godownObj = new JsonObject();

                        godownObj.addProperty("distributor_id", distributorId);
                        godownObj.addProperty("checklist", "YES");
                        godownObj.addProperty("id", dataArray.get("id").getAsString());
                        godownObj.addProperty("GodownOwnership", dataArray.get("GodownOwnership").getAsString());
                        godownObj.addProperty("GodownAreaSqFt", dataArray.get("GodownAreaSqFt").getAsString());
                        godownObj.addProperty("GodownAreaSqMt", "");
                        godownObj.addProperty("GodownAddress", dataArray.get("GodownAddress").getAsString());
                        godownObj.addProperty("proposed_credit_limit", "");
                        godownObj.addProperty("letter_head", dataArray.get("letter_head").getAsString());
                        godownObj.addProperty("SecurityDepositValue", dataArray.get("SecurityDepositValue").getAsString());
                        godownObj.addProperty("DDNumber", etDdNo.getText().toString());
                        godownObj.addProperty("DD_img", mUploadDDLink);
                        godownObj.addProperty("BankVerification_img", mUploadBVLink);
                        godownObj.addProperty("BankName", dataArray.get("BankName").getAsString());
                        godownObj.addProperty("BranchName", dataArray.get("BranchName").getAsString());
                        godownObj.addProperty("ProprietorPartnerName", "");
                        godownObj.addProperty("ProprietorPartnerStatus", dataArray.get("ProprietorPartnerStatus").getAsString());
                        godownObj.addProperty("PartnershipDeed", mUploadDeedLink);
                        godownObj.addProperty("PartnershipName", dataArray.get("PartnershipName").getAsString());
                        godownObj.addProperty("PartnershipAddress", dataArray.get("PartnershipAddress").getAsString());
                        godownObj.addProperty("addedby", userCode);
                        uploadGodownData(godownObj);


                    } else {
                        // A JSON value that is neither array nor object, such as a bare string or
                        // number, is shown as the toast text.
                        showToast(response);
                    }
                } else {
                    showToast(response);

                }

            }
        } catch (JsonParseException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Second submit request. A success response goes to setGodownData without closing the progress
     * dialog, which stays up into the cheque request.
     */
    public void uploadGodownData(JsonObject param) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadGodownDistributor(param).enqueue(new APICallBack<ProcessDistResponse>() {
                @Override
                public void success(ProcessDistResponse response, Response<ProcessDistResponse> headers) {
                    // A null body shows a toast and leaves the chain; the progress dialog is not
                    // closed on this path.
                    if (response != null) {
                        setGodownData(response);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String errorBody, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String errorMessage) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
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
     * On success, builds the cheque payload and sends it. The payload needs chequeData with at
     * least three entries; otherwise createSecurityChequeJsonArray throws, the catch prints it and
     * the chain ends. A failure shows the generic message followed by the numeric message code.
     */
    private void setGodownData(ProcessDistResponse response) {
        if (response != null) {
            // getMessage returns an int here, so it is appended to the toast as a number.
            int message = response.getMessage();
            if (response.getSuccess()) {
                try {

                    // chequeData is the whole Table5 array kept by setDistributorDetails; a record
                    // loaded without Table5 has none.
                    JsonObject obj = createSecurityChequeJsonArray(chequeData);
                    uploadChequeData(obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showToast(getString(R.string.some_problem_occurred) + message);
            }
        } else {
            showToast(getString(R.string.some_problem_occurred));
        }
    }

    /**
     * Last submit request. Its success handler passes the response to setChequeResponse, which
     * shows the final dialog.
     */
    public void uploadChequeData(JsonObject param) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadSecurityChequesDistributor(param).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse response, Response<ProcessDistStringResponse> headers) {
                    if (response != null) {
                        setChequeResponse(response);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String errorBody, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Unlike the other requests, onFailure here only closes the progress dialog
                    // and opens no other screen.
                    closeProgressDialog();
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
     * Only a success flag together with a message containing "Success" shows the final dialog,
     * which closes the screen. Anything else shows a toast and leaves the user on the form, with
     * the first two requests already sent.
     */
    private void setChequeResponse(ProcessDistStringResponse response) {
        if (response != null) {
            String message = response.getMessage();
            if (response.getSuccess()) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The text test is case-sensitive and a substring match, so "Success" anywhere
                    // in the message counts and "success" does not.
                    if (message != null && message.contains("Success")) {
                        showAlertDialogOk("Success", "Distributor Data Uploaded and sent for Approval", context);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showToast(getString(R.string.some_problem_occurred) + message);
            }
        } else {
            showToast(getString(R.string.some_problem_occurred));
        }

    }

    /**
     * Checks each required document in a fixed order: PAN, Aadhar, fertilizer, pesticide, bank
     * statement, GST, deed, bank verification, security deposit, cheques. It stops at the first
     * problem with a toast or field error. A block runs only when its *Validate flag was set from
     * the checklist, and it demands a non-empty link that differs, ignoring case, from the
     * server's original, meaning a fresh upload. Unexpected exceptions are rethrown.
     */
    public boolean validate() {
        try {
            // flagPANCardValidate is set only when the checklist lists the PAN item; the
            // visibility toggles do not affect which blocks run.
            if (flagPANCardValidate) {
                if (TextUtils.isEmpty(mUploadPANLink)) {
                    showToast("Please upload pan photo");
                    return false;
                } else if (mUploadPANLink.equalsIgnoreCase(mUploadPANLinkAPI)) {
                    showToast("Please update PAN document");
                    return false;
                } else {
                    String et_number = et_pan_number.getText().toString().trim();
                    if (TextUtils.isEmpty(et_number)) {
                        showToast("Please enter PAN number");
                        et_pan_number.requestFocus();
                        et_pan_number.setError("Required");
                        return false;
                    } else if (!isValidPanNumber(et_number)) {
                        et_pan_number.requestFocus();
                        et_pan_number.setError("Invalid");
                        return false;
                    }
                }

            }
            if (flagAadharcopyValidate) {
                if (TextUtils.isEmpty(mUploadAadharLink)) {
                    showToast("Please upload aadhar photo");
                    return false;
                } else if (mUploadAadharLink.equalsIgnoreCase(mUploadAadharLinkAPI)) {
                    showToast("Please update Aadhar document");
                    return false;
                } else {
                    String et_number = etAadharNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(et_number)) {
                        showToast("Please enter Aadhar number");
                        etAadharNumber.setError("Required");
                        etAadharNumber.requestFocus();
                        return false;
                    } else if (!VerhoeffAlgorithm.isValidAdhar(et_number)) {
                        showToast("Please enter a correct Aadhar number");
                        etAadharNumber.setError("Invalid");
                        etAadharNumber.requestFocus();
                        return false;
                    }
                }

            }

            // For the fertilizer licence, the number is checked before its validity date, and only
            // the first missing one is reported.
            if (flagLicenseValidate) {
                if (TextUtils.isEmpty(mUploadLicenseLink)) {
                    showToast("Please upload fertilizer license");
                    return false;
                } else if (mUploadLicenseLink.equalsIgnoreCase(mUploadLicenseLinkAPI)) {
                    showToast("Please update Fertilizer license document");
                    return false;
                } else {
                    String et_number = et_ferti_lic.getText().toString().trim();
                    if (TextUtils.isEmpty(et_number)) {
                        showToast("Please enter fertilizer license");
                        et_ferti_lic.setError("Required");
                        et_ferti_lic.requestFocus();
                        return false;
                    } else {
                        String validity = et_valid_date.getText().toString().trim();
                        if (TextUtils.isEmpty(validity)) {
                            showToast("Please enter license validity");
                            et_valid_date.setError("Required");
                            et_valid_date.requestFocus();
                            return false;
                        }
                    }
                }

            }

            if (flagPestLicenseValidate) {
                if (TextUtils.isEmpty(mUploadPestLink)) {
                    showToast("Please upload pesticide license");
                    return false;
                } else if (mUploadPestLink.equalsIgnoreCase(mUploadPestLinkAPI)) {
                    showToast("Please update Pesticide license document");
                    return false;
                } else {
                    // Both values are read before either is checked; the number is checked first,
                    // then the date.
                    String validity = et_valid_date_license_pesticide.getText().toString().trim();
                    String et_number = et_pesti_lic.getText().toString().trim();
                    if (TextUtils.isEmpty(et_number)) {
                        showToast("Please enter pesticide license");
                        et_pesti_lic.setError("Required");
                        et_pesti_lic.requestFocus();
                        return false;
                    }
                    if (TextUtils.isEmpty(validity)) {
                        showToast("Please enter pesticide license validity");
                        et_valid_date_license_pesticide.setError("Required");
                        et_valid_date_license_pesticide.requestFocus();
                        return false;
                    }

                }

            }

            // The bank statement, GST and deed blocks check only the file, since they have no
            // typed field.
            if (flagBankStatementValidate) {
                if (TextUtils.isEmpty(mUploadBankLink)) {
                    showToast("Please upload bank statement");
                    return false;
                } else if (mUploadBankLink.equalsIgnoreCase(mUploadBankLinkAPI)) {
                    showToast("Please update Bank Statement document");
                    return false;
                }
            }

            // This block never runs for GST records, because their "GST Copy" entry is removed
            // before the flag could be set.
            if (flagGSTcopyValidate) {
                if (TextUtils.isEmpty(mUploadGSTLink)) {
                    showToast("Please upload gst photo");
                    return false;
                } else if (mUploadGSTLink.equalsIgnoreCase(mUploadGSTLinkAPI)) {
                    showToast("Please update GST document");
                    return false;
                }

            }

            if (flagDeedCopyValidate) {
                if (TextUtils.isEmpty(mUploadDeedLink)) {
                    showToast("Please upload Partnership deed");
                    return false;
                } else if (mUploadDeedLink.equalsIgnoreCase(mUploadDeedLinkAPI)) {
                    showToast("Please update Partnership deed document");
                    return false;
                }

            }

            if (flagBankVerificationValidate) {
                if (TextUtils.isEmpty(mUploadBVLink)) {
                    showToast("Please upload Bank Verification document");
                    return false;
                } else if (mUploadBVLink.equalsIgnoreCase(mUploadBVLinkAPI)) {
                    showToast("Please update Bank verification document");
                    return false;
                }
            }

            // The security deposit needs a fresh file and a non-empty DD number; the number's
            // format is not checked.
            if (flagSDValidate) {
                if (TextUtils.isEmpty(mUploadDDLink)) {
                    showToast("Please upload SD document");
                    return false;
                } else if (mUploadDDLink.equalsIgnoreCase(mUploadDDLinkAPI)) {
                    showToast("Please update SD document");
                    return false;
                } else {
                    String et_number = etDdNo.getText().toString().trim();
                    if (TextUtils.isEmpty(et_number)) {
                        showToast("Please enter SD number");
                        etDdNo.setError("Required");
                        etDdNo.requestFocus();
                        return false;
                    }
                }
            }

            // All three cheques are required once the annexure item is present. Each needs a new
            // photo and a number of 6 to 14 digits, checked in slot order 1, 2, 3.
            if (flagChequeValidate) {

                if (TextUtils.isEmpty(mUploadCh1Link)) {
                    showToast("Please upload Cheque 1 document");
                    return false;
                } else if (mUploadCh1Link.equalsIgnoreCase(mUploadCh1LinkAPI)) {
                    showToast("Please update Cheque 1 document");
                    return false;
                }
                String et_number = etChequeNo1.getText().toString().trim();
                if (TextUtils.isEmpty(et_number)) {
                    showToast("Please enter Cheque No. 1");
                    etChequeNo1.setError("Required");
                    etChequeNo1.requestFocus();
                    return false;
                } else if (!isValidChequeNumber(et_number)) {
                    showToast("Please enter a valid Cheque number");
                    etChequeNo1.setError("Incorrect");
                    etChequeNo1.requestFocus();
                    return false;
                }

                if (TextUtils.isEmpty(mUploadCh2Link)) {
                    showToast("Please upload Cheque 2 document");
                    return false;
                } else if (mUploadCh2Link.equalsIgnoreCase(mUploadCh2LinkAPI)) {
                    showToast("Please update Cheque 2 document");
                    return false;
                }
                String et_number2 = etChequeNo2.getText().toString().trim();
                if (TextUtils.isEmpty(et_number2)) {
                    showToast("Please enter Cheque No. 2");
                    etChequeNo2.setError("Required");
                    etChequeNo2.requestFocus();
                    return false;
                } else if (!isValidChequeNumber(et_number2)) {
                    showToast("Please enter a valid Cheque number");
                    etChequeNo2.setError("Incorrect");
                    etChequeNo2.requestFocus();
                    return false;
                }

                if (TextUtils.isEmpty(mUploadCh3Link)) {
                    showToast("Please upload Cheque 3 document");
                    return false;
                } else if (mUploadCh3Link.equalsIgnoreCase(mUploadCh3LinkAPI)) {
                    showToast("Please update Cheque 3 document");
                    return false;
                }
                String et_number3 = etChequeNo3.getText().toString().trim();
                if (TextUtils.isEmpty(et_number3)) {
                    showToast("Please enter Cheque No. 3");
                    etChequeNo3.setError("Required");
                    etChequeNo3.requestFocus();
                    return false;
                } else if (!isValidChequeNumber(et_number3)) {
                    showToast("Please enter a valid Cheque number");
                    etChequeNo3.setError("Incorrect");
                    etChequeNo3.requestFocus();
                    return false;
                }

            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Whole-string match of 6 to 14 ASCII digits: "123456" passes, while "12345" and "12345a"
     * fail.
     */
    public boolean isValidChequeNumber(String cheque) {
        Pattern pattern = Pattern.compile("^[0-9]{6,14}$");
        Matcher matcher = pattern.matcher(cheque);
        return matcher.matches();
    }

    /**
     * Builds one SecurityCheque entry. id links it to the server's existing cheque row, and
     * checklist is always "YES".
     */
    private JsonObject createChequeJsonObject(String chequeNumber, String chequePhoto, String id) {
        JsonObject obj;
        try {
            obj = new JsonObject();
            obj.addProperty("SecurityChequeNumber", chequeNumber);
            obj.addProperty("SecurityChequephoto", chequePhoto);
            obj.addProperty("id", id);
            obj.addProperty("checklist", "YES");
            obj.addProperty("distributor_id", distributorId);
            obj.addProperty("addedby", userCode);
            return obj;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Parses the saved cheque array and reads the id of its first three entries. Fewer than three
     * entries throw IndexOutOfBoundsException, and a JSON value that is not an array throws
     * IllegalStateException. Numbers come from the edit fields and photos from mUploadCh1Link to
     * mUploadCh3Link, in slot order.
     */
    private JsonObject createSecurityChequeJsonArray(String initialJson) {
        JsonObject obj;
        JsonElement jsonElement;
        try {
            jsonElement = JsonParser.parseString(initialJson);
            JsonArray array = jsonElement.getAsJsonArray();
            obj = new JsonObject();
            JsonArray array_cheques = new JsonArray();
            // Entries are paired with edit fields by position: element 0 with etChequeNo1, element
            // 1 with etChequeNo2, element 2 with etChequeNo3.
            JsonObject chq1Obj = array.get(0).getAsJsonObject();
            JsonObject chq2Obj = array.get(1).getAsJsonObject();
            JsonObject chq3Obj = array.get(2).getAsJsonObject();
            String chequeNumber1 = etChequeNo1.getText().toString().trim();
            String chequeNumber2 = etChequeNo2.getText().toString().trim();
            String chequeNumber3 = etChequeNo3.getText().toString().trim();
            String id1 = chq1Obj.getAsJsonPrimitive("id").getAsString();
            String id2 = chq2Obj.getAsJsonPrimitive("id").getAsString();
            String id3 = chq3Obj.getAsJsonPrimitive("id").getAsString();

            array_cheques.add(createChequeJsonObject(chequeNumber1, mUploadCh1Link, id1));
            array_cheques.add(createChequeJsonObject(chequeNumber2, mUploadCh2Link, id2));
            array_cheques.add(createChequeJsonObject(chequeNumber3, mUploadCh3Link, id3));
            // The three entries are sent under the single key SecurityCheque.
            obj.add("SecurityCheque", array_cheques);

        } catch (JsonParseException e) {
            throw new RuntimeException(e);
        }

        return obj;

    }

    @Override
    public void onClick(ChecklistItem item, int position) {
        try {
            if (item.getChecklist().equalsIgnoreCase("Fertilizer License")) {
                // The toggle only changes visibility; the matching *Validate flag stays set, so
                // validate() still checks a hidden panel.
                if (!flagLicense) {
                    llUpdateFertilizer.setVisibility(View.VISIBLE);
                    flagLicense = true;
                } else {
                    llUpdateFertilizer.setVisibility(View.GONE);
                    flagLicense = false;
                }
            }
            if (item.getChecklist().equalsIgnoreCase("Pesticide License")) {
                if (!flagPestLicense) {
                    llUpdatePesticide.setVisibility(View.VISIBLE);
                    flagPestLicense = true;
                } else {
                    llUpdatePesticide.setVisibility(View.GONE);
                    flagPestLicense = false;
                }
            }
            if (item.getChecklist().equalsIgnoreCase("ANNEXURE I - About confirmation of Blank Cheque")) {

                if (!flagCheque) {
                    llUpdateCheques.setVisibility(View.VISIBLE);
                    flagCheque = true;
                } else {
                    llUpdateCheques.setVisibility(View.GONE);
                    flagCheque = false;
                }
            }

            if (item.getChecklist().equalsIgnoreCase("Security deposit in name of Grow Indigo Pvt. Ltd.")) {
                if (!flagSD) {
                    llUpdateSD.setVisibility(View.VISIBLE);
                    flagSD = true;
                } else {
                    llUpdateSD.setVisibility(View.GONE);
                    flagSD = false;
                }
            }

            if (item.getChecklist().equalsIgnoreCase("Signature Verification form duly signed and stamped by Bank")) {
                if (!flagBankVerification) {
                    llUpdateBankVerification.setVisibility(View.VISIBLE);
                    flagBankVerification = true;
                } else {
                    llUpdateBankVerification.setVisibility(View.GONE);
                    flagBankVerification = false;
                }
            }


            if (item.getChecklist().equalsIgnoreCase("Customer Bank Statement / IT return of last Year")) {
                if (!flagBankStatement) {
                    llUpdateBankStatement.setVisibility(View.VISIBLE);
                    flagBankStatement = true;
                } else {
                    llUpdateBankStatement.setVisibility(View.GONE);
                    flagBankStatement = false;
                }
            }
            if (item.getChecklist().equalsIgnoreCase("GST Copy")) {
                if (!flagGSTcopy) {
                    llUpdateGSTCopy.setVisibility(View.VISIBLE);
                    flagGSTcopy = true;
                } else {
                    llUpdateGSTCopy.setVisibility(View.GONE);
                    flagGSTcopy = false;
                }
            }
            if (item.getChecklist().equalsIgnoreCase("Aadhar Card Copy")) {
                if (!flagAadharcopy) {
                    llUpdateAadharCard.setVisibility(View.VISIBLE);
                    flagAadharcopy = true;
                } else {
                    llUpdateAadharCard.setVisibility(View.GONE);
                    flagAadharcopy = false;

                }
            }

            if (item.getChecklist().equalsIgnoreCase("PAN Card of Proprietor and Firm")) {
                if (!flagPANCard) {
                    llUpdatePANCard.setVisibility(View.VISIBLE);
                    flagPANCard = true;
                } else {
                    llUpdatePANCard.setVisibility(View.GONE);
                    flagPANCard = false;

                }
            }

            if (item.getChecklist().equalsIgnoreCase("Partnership Deed (in case of Partnership firm) - if applicable")) {
                if (!flagDeedCopy) {
                    llUpdateDeedDoc.setVisibility(View.VISIBLE);
                    flagDeedCopy = true;
                } else {
                    llUpdateDeedDoc.setVisibility(View.GONE);
                    flagDeedCopy = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
