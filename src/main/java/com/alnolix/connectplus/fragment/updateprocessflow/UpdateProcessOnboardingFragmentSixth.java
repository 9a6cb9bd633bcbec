/*
 * Hosts one step of a distributor update flow: a form for godown details, security deposit, bank
 * account, firm status and three security cheques, with each document slot backed by a camera,
 * gallery or PDF upload. On creation it fills the form from drafts saved in Preferences when
 * present, otherwise from the JSON strings passed in the arguments, and then draws each uploaded
 * document's thumbnail. Tapping a document's retake or view control sets exactly one routing flag
 * and opens a picker. The picker callback uploads the file, and the file name the server returns
 * is stored in the matching link field. Going back or confirming the preview turns the form into
 * godown and cheque JSON and saves both to Preferences; back then pops the back stack, while
 * confirming opens the preview fragment with all arguments passed on.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.GsonBuilder;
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
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.an.ansearchablespinner.SearchableSpinner;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.BankDetails;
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
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the file and image picker callbacks and acts as the click listener for the document
 * controls registered in init. Its state is held in parallel field groups, one group per document
 * (letter head, bank verification, deposit slip, firm deed and three cheques). Each group has a
 * picked local path, a routing flag and an uploaded server link.
 */
public class UpdateProcessOnboardingFragmentSixth extends Fragment implements FilePickerCallback, ImagePickerCallback, View.OnClickListener {

    String userCode;
    LinearLayout llgpspicker;
    RadioButton radioOwned, radioRental;
    /**
     * Holds the text of the checked ownership radio button and is set only by the RadioGroup
     * listener. It stays empty until a button is checked. A button checked through
     * radioGroup.check during restoration also counts, because check fires that listener.
     */
    String ownership = "";
    private Button btn_distributor_approval;
    private TextInputEditText etGoDownArea,
            etGodownAddress,
            etSecurityValue,
            etDdNo,
            etChequeNo1,
            etChequeNo2,
            etChequeNo3,
            etBankName,
            etBranchName, editTextPartnerName, editTextPartnerAddress;
    TextInputEditText et_deposit_date;
    RelativeLayout btn_back;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraImagePicker;
    private FilePicker filePicker;
    /**
     * Output path reported by the camera picker when a capture starts. It is saved in
     * onSaveInstanceState and handed to a newly prepared camera picker in onActivityResult, so the
     * capture can still be handled after the fragment is recreated.
     */
    private String pickerPath = "";
    private ImageView img_letter;
    private RelativeLayout rlt_letter, rlt_dd, rlt_partnership_photo
            , rlt_cheque1
            , rlt_cheque2,
            rlt_cheque3,
            rlt_letter_retake,
            rlt_dd_retake,
            rlt_partnership_retake,
            rlt_cheque1_retake,
            rlt_cheque2_retake,
            rlt_cheque3_retake;
    private ImageView img_dd, img_partnership_photo
            , img_cheque1
            , img_cheque2,
            img_cheque3;
    /**
     * Local path of the letter-head file last picked in this session. Unlike the routing flags, it
     * is not saved across recreation.
     */
    private String pickerPathletter = "";
    /**
     * Routing flag: "yes" marks the letter head as the document the next picker result belongs to.
     * The onClick cases set all seven flags together, so at most one holds "yes". The picker
     * callbacks and setDataAfterUploadImage test these flags to decide which link field receives
     * the result.
     */
    private String mFlagLetter = "";
    /**
     * Server-side file name of the uploaded letter head, either returned by the upload call or
     * restored from JSON. An empty value means no document: setAttachment then draws an empty
     * slot, and onClick opens a picker instead of the viewer.
     */
    String mUploadLetterLink = "";
    TextInputEditText etBankAccount;
    RelativeLayout btn_search_bank, rlisDeedrequired;
    public static final int REQUESTED_PERMISSIONS = 3;
    RadioGroup radioGroup;
    Context context;
    /**
     * Request code for the system document picker started in openFile. Its result is handled in
     * onActivityResult and passed through FileProcessor.
     */
    public static final int PICK_PDF_FILE = 2;
    Messageclass msclass;
    /**
     * Shared blocking progress dialog that cannot be cancelled by touch or back. Each network
     * callback's closeProgressDialog, or setData, must dismiss it, and onDestroy cancels it if it
     * is still showing.
     */
    ProgressDialog pDialog;
    TextInputEditText etBankIfsc;
    /**
     * spnStatusFirm positions are 0 prompt, 1 Sole Proprietor, 2 Partnership, 3 Company and 4
     * Others. spnOtherFirm matters only at position 4, with 1 FPO, 2 Mandli and 3 Cooperative
     * Society. Listeners, validate and the restore code compare these positions by number, so
     * setFirmType and setOtherFirms must keep this order.
     */
    SearchableSpinner spnStatusFirm, spnOtherFirm;
    LinearLayout partnerDetailsLayout;
    TextView textViewIsPartner, txtdeed;
    private TextView tvGST, tvTradeName, tvPAN, tvDistributorName, tvMobile, tvMail, tv_state, tv_district, tvAddress,
            tvPincode, tvFertilizerLicense, tv_pest_license, tv_other_license, lblPestLicense,
            lblOtherLicense;
    /**
     * Feedback line under the security value field; each edit updates it to show either the
     * required minimum or the amount entered.
     */
    TextView tvMinSecurityLabel;

    /**
     * Local paths of the picked files for the other six documents, set in the picker callbacks.
     */
    private String pickerPathBV = "";
    private String pickerPathDD = "";
    private String pickerPathDeed = "";
    private String pickerPathCh1 = "";
    private String pickerPathCh2 = "";
    private String pickerPathCh3 = "";

    /**
     * Routing flags for the other six documents; they follow the same single-"yes" rule as
     * mFlagLetter.
     */
    private String mFlagBV = "";
    private String mFlagDD = "";
    private String mFlagDeed = "";
    private String mFlagCh1 = "";
    private String mFlagCh2 = "";
    private String mFlagCh3 = "";

    private RelativeLayout rlt_bank_verification_retake;
    private RelativeLayout rlt_bank_verification;

    /**
     * Uploaded server file names for the other six documents. validate requires bank verification
     * and the three cheques, and also the deed unless the firm is a sole proprietor. The deposit
     * slip is optional, but once uploaded it makes the SD number required.
     */
    String mUploadBVLink = "";
    String mUploadDDLink = "";
    String mUploadDeedLink = "";
    String mUploadCh1Link = "";
    String mUploadCh2Link = "";
    String mUploadCh3Link = "";

    TextView txt_letter_retake,
            txt_bank_verification_retake,
            txt_dd_retake,
            txt_partnership_retake,
            txt_cheque1_retake,
            txt_cheque2_retake,
            txt_cheque3_retake;

    private ImageView img_bank_verification;


    /**
     * Raw strings received in the arguments. godownInfo must be a JSON array whose first object
     * has an id, and chequeData a JSON array of at least three objects that each have an id,
     * because the serializers read those ids. The remaining strings are passed unchanged to the
     * preview fragment.
     */
    String paramsReq, paramsReqBiologicals, paramsReqProducts, jsonArrayDirect, godownInfo, chequeData, checkListJson;
    /**
     * Static reference to the fragment whose view was created most recently. onCreateView sets it,
     * and it is never cleared in this class.
     */
    private static UpdateProcessOnboardingFragmentSixth instance;

    /**
     * Returns that static reference, which is null until some onCreateView has run.
     */
    public static UpdateProcessOnboardingFragmentSixth getInstance() {
        return instance;
    }

    /**
     * Distributor being updated, read from the Serializable argument "Distributor". Its id decides
     * which saved values are restored, and it is written into every outgoing JSON object.
     */
    DistributorTableModel distributor;

    @Override
    public void onError(String errorMessage) {

    }

    /**
     * Receives PDFs from FileProcessor after the system document picker. Only the first entry of
     * the list is used. An upload starts only when that entry's MIME type is application/pdf, and
     * the routing flags choose the upload type sent to the server.
     */
    @Override
    public void onFilesChosen(List<FileObject> list) {
        if (!Permissions.checkCameraStoragePermission(context)) {

        } else {
            Uri uri = Uri.fromFile(new File(new File(list.get(0).originalPath).getAbsolutePath()));
            try {
                readFileToBytes(uri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The isFinishing guard avoids showing a dialog on an activity that is being torn
            // down; uploadFile repeats the same guarded show.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            // This local pickerPath shadows the camera output field of the same name, so the
            // camera path is left as it was.
            String pickerPath = list.get(0).originalPath;
            // The letter-head and bank-verification tests are separate ifs, while the other five
            // form an else-if chain. Because onClick leaves at most one flag at "yes", one pick
            // starts at most one upload.
            if (mFlagLetter.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "pan", "pdf");
                pickerPathletter = pickerPath;
            }
            if (mFlagBV.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "bankverification", "pdf");
                pickerPathBV = pickerPath;
            }
            if (mFlagDD.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "dd", "pdf");
                pickerPathDD = pickerPath;
            } else if (mFlagDeed.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "deed", "pdf");
                pickerPathDeed = pickerPath;
            } else if (mFlagCh1.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "cheque1", "pdf");
                pickerPathCh1 = pickerPath;
            } else if (mFlagCh2.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "cheque2", "pdf");
                pickerPathCh2 = pickerPath;
            } else if (mFlagCh3.equals("yes") && list.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                uploadFile(pickerPath, "cheque3", "pdf");
                pickerPathCh3 = pickerPath;
            }
        }
    }

    /**
     * Routes activity results by request code. 3111 goes to the gallery image picker and 4222 to
     * the camera picker, each rebuilt if the fragment lost it. PICK_PDF_FILE sends the document
     * URI through FileProcessor. Non-OK gallery and camera results are ignored, and a request code
     * with no case reaches the default branch and throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3111: {
                if (resultCode == Activity.RESULT_OK) {
                    // The picker is null when the fragment was recreated while the gallery was
                    // open. A new one is prepared so it can still read the returned intent and
                    // call onImagesChosen.
                    if (imagePicker == null) {
                        imagePicker = Utils.prepareImagePickerFrag(this, this);
                    }
                    imagePicker.submit(data);
                }
                break;
            }
            case 7555: {
                // No picker is ever set up for this request code
                throw new NullPointerException();
            }
            case 4222: {
                if (resultCode == Activity.RESULT_OK) {
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
                        // A rebuilt camera picker is given the path stored when the capture began,
                        // restored from saved state after a recreation, before submit handles the
                        // result.
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                }
                break;
            }
            case PICK_PDF_FILE: {
                // A cancelled document picker returns a null intent, and then nothing happens.
                if (data != null) {
                    Uri uri = data.getData();
                    // Keeps read access to the chosen document beyond this activity's lifetime, so
                    // FileProcessor can read it later.
                    getActivity().getContentResolver().takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The URI string is wrapped in a one-item list because processFiles builds one
                    // FileObject per entry; FileProcessor then calls back onFilesChosen.
                    List<String> mArray = new ArrayList<>();
                    mArray.add(uri.toString());
                    processFiles(mArray);
                }
                break;
            }
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Receives a gallery or camera image and uploads it as a JPEG under the type that matches the
     * flag set in onClick. Only the first image in the list is used. Each flag is tested on its
     * own, but with at most one flag at "yes" a single upload starts. Nothing happens when the
     * camera and storage permission check fails.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (!Permissions.checkCameraStoragePermission(context)) {

        } else {
            try {
                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }
                if (mFlagLetter.equals("yes")) {
                    pickerPathletter = list.get(0).originalPath;
                    uploadFile(pickerPathletter, "letterhead", "jpg");
                }
                if (mFlagBV.equals("yes")) {
                    pickerPathBV = list.get(0).originalPath;
                    uploadFile(pickerPathBV, "bankverification", "jpg");
                }
                if (mFlagDD.equals("yes")) {
                    pickerPathDD = list.get(0).originalPath;
                    uploadFile(pickerPathDD, "dd", "jpg");
                }
                if (mFlagDeed.equals("yes")) {
                    pickerPathDeed = list.get(0).originalPath;
                    uploadFile(pickerPathDeed, "deed", "jpg");
                }
                if (mFlagCh1.equals("yes")) {
                    pickerPathCh1 = list.get(0).originalPath;
                    uploadFile(pickerPathCh1, "cheque1", "jpg");
                }
                if (mFlagCh2.equals("yes")) {
                    pickerPathCh2 = list.get(0).originalPath;
                    uploadFile(pickerPathCh2, "cheque2", "jpg");
                }
                if (mFlagCh3.equals("yes")) {
                    pickerPathCh3 = list.get(0).originalPath;
                    uploadFile(pickerPathCh3, "cheque3", "jpg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the system PDF picker only when the camera and storage permission check passes;
     * otherwise the tap has no effect.
     */
    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }

    /**
     * Starts a camera capture and stores the output path the picker returns; onSaveInstanceState
     * keeps that path for onActivityResult.
     */
    private void pickImageFromCamera() {
        if (!Permissions.checkCameraStoragePermission(context)) {

        } else {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * Starts a gallery pick with a fresh picker; the chosen image reaches onImagesChosen by way of
     * onActivityResult.
     */
    private void pickImageFromGallery() {
        if (!Permissions.checkCameraStoragePermission(context)) {

        } else {
            imagePicker = Utils.prepareImagePickerFrag(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * Registered with the host activity in onCreateView so the activity can pass on the permission
     * outcome. On a grant it opens the camera/gallery chooser; otherwise it runs the permission
     * check again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isPermitted) {
            if (isPermitted) {
                openOptionDlg();
            } else {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };


    /**
     * Rotates a decoded bitmap by an EXIF orientation value. Only the 90, 180 and 270 degree
     * values produce a new bitmap; ORIENTATION_NORMAL, the mirrored values and unknown values
     * return the input unchanged. Example: ORIENTATION_ROTATE_90 on a 4000x3000 bitmap gives a
     * 3000x4000 bitmap.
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
        // The last argument turns on filtering so pixels are smoothed while rotating; the input
        // bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Reads the EXIF orientation tag from the file. It returns ORIENTATION_NORMAL when the tag is
     * absent or the file cannot be read, and rotateBitmap then leaves the bitmap as it is.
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
     * Reads a file into a byte array sized by File.length, using a single read call. Exceptions
     * from opening or reading are printed and the array is returned as it stands, while an
     * IOException from close propagates. A file that does not exist has length 0 and gives an
     * empty array.
     */
    public static byte[] readFileToBytes(String fileName) throws IOException {
        File file = new File(fileName);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return bytes;
    }


    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE and a PDF MIME type limits the system picker to
     * PDFs that can be opened as streams. The returned URI is what onActivityResult makes
     * persistable.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    /**
     * Builds the form, wires its listeners and then fills it. The order matters. Views must be
     * bound in init before any listener is set. Arguments must be read before restoration, because
     * both restore methods use distributor. Spinner adapters must be installed before restoration
     * so setSelection has entries to select. Attachments are drawn last, after the link fields are
     * loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_update_process_sixth, null, false);

        instance = this;
        // The camera path and the routing flags survive a recreation while the picker is open.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("pickerPath", "");
            mFlagLetter = savedInstanceState.getString("mFlagLetter", "");
            mFlagBV = savedInstanceState.getString("mFlagBV", "");
            mFlagDD = savedInstanceState.getString("mFlagDD", "");
            mFlagDeed = savedInstanceState.getString("mFlagDeed", "");
            mFlagCh1 = savedInstanceState.getString("mFlagCh1", "");
            mFlagCh2 = savedInstanceState.getString("mFlagCh2", "");
            mFlagCh3 = savedInstanceState.getString("mFlagCh3", "");
        }
        // context is the host activity. The upload paths cast it to Activity, so this fragment
        // must be attached to an Activity.
        context = getActivity();
        ((UpdateProcessDistributorMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        // Employee code used as addedby in the JSON and as the prefix of uploaded file names.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        msclass = new Messageclass(context);

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        // Location client that getLastKnownLocation uses to fill the godown address from the
        // device's last known location.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());


        init(rootView);


        // A missing or malformed argument is rethrown as a RuntimeException, which stops view
        // creation instead of leaving fields half set.
        try {
            if (getArguments() != null) {
                paramsReq = getArguments().getString("paramsReq");
                paramsReqBiologicals = getArguments().getString("paramsReqBiologicals");
                paramsReqProducts = getArguments().getString("paramsReqProducts");
                jsonArrayDirect = getArguments().getString("jsonArrayDirect");
                godownInfo = getArguments().getString("godownInfo");
                chequeData = getArguments().getString("chequeData");
                checkListJson = getArguments().getString("checkListJson");
                distributor = (DistributorTableModel) getArguments().getSerializable("Distributor");
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        // The IFSC lookup runs only when the field is not empty; validate separately requires
        // exactly 11 characters.
        btn_search_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(etBankIfsc.getText().toString()))
                    getBankInformation(etBankIfsc.getText().toString().trim());
                else
                    Toast.makeText(context, "Please enter Ifsc Code", Toast.LENGTH_SHORT).show();
            }
        });

        // Keeps ownership in step with the checked button's label. This listener also runs when
        // restoration calls radioGroup.check, so a restored value reaches the saved JSON. The
        // toast branch runs when the checked id matches neither button, as when the group is
        // cleared.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonID;
                radioButtonID = group.getCheckedRadioButtonId();
                if (radioButtonID == R.id.radioOwned) {
                    ownership = radioOwned.getText().toString();
                } else if (radioButtonID == R.id.radioRental) {
                    ownership = radioRental.getText().toString();
                } else {
                    Toast.makeText(context, "Please select options", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Tapping the GPS picker reads the last known location if fine location is already
        // granted. Otherwise it requests that permission with request code 1, which
        // onRequestPermissionsResult handles.
        llgpspicker.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        });


        // Gives live feedback on the security deposit amount, using the same 15000 minimum that
        // validate enforces.
        etSecurityValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No action needed here
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString().trim();

                if (!TextUtils.isEmpty(inputText)) {
                    try {
                        double inputValue = Double.parseDouble(inputText);
                        // Rounds to two decimals before comparing, as validate does. Example:
                        // 14999.996 times 100 is 1499999.6, which rounds to 1500000, and dividing
                        // by 100 gives 15000.0, which passes. 14999.994 gives 14999.99 and shows
                        // the red minimum message.
                        double roundedValue = Math.round(inputValue * 100.0) / 100.0;

                        if (roundedValue < 15000.0) {
                            String minSecurityFormatted = formatDoubleValue(15000.0);
                            tvMinSecurityLabel.setText("Security value should be greater than or equal to " + minSecurityFormatted);
                            tvMinSecurityLabel.setTextColor(getResources().getColor(R.color.red));
                            tvMinSecurityLabel.setVisibility(View.VISIBLE);
                        } else {
                            String roundedValueFormatted = formatDoubleValue(roundedValue);
                            tvMinSecurityLabel.setText("You have deposited " + roundedValueFormatted);
                            tvMinSecurityLabel.setTextColor(getResources().getColor(android.R.color.black));
                            tvMinSecurityLabel.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        // Text that cannot be parsed, such as "12a", leaves the label as it was;
                        // validate reports the error on submit.
                        e.printStackTrace();
                    }
                } else {
                    // Empty input hides the label completely.
                    tvMinSecurityLabel.setVisibility(View.GONE);
                }
            }

            // Shows whole amounts without decimals and other amounts with two. Example: 15000.0
            // gives "15000" and 15250.5 gives "15250.50". Locale.US keeps a dot as the decimal
            // separator whatever the device locale.
            private String formatDoubleValue(double value) {
                if (value % 1 == 0) {
                    // Value has no decimal part, format as integer
                    return String.format(Locale.US, "%.0f", value);
                } else {
                    // Value has a decimal part, format with two decimal places
                    return String.format(Locale.US, "%.2f", value);
                }
            }
        });


        // Clicking the deposit date field opens the date picker, which writes the formatted date
        // back into the field.
        et_deposit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(et_deposit_date);
            }
        });


        // Back saves the current form before leaving so that onCreateView can restore it from
        // Preferences on return. When the back stack is empty, the activity handles back and
        // nothing is saved.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                if (fragmentManager
                        .getBackStackEntryCount()
                        > 0) {
                    try {

                        // Only the id of the first godown record in the arguments is reused; every
                        // other value comes from the current form.
                        JsonObject godownInfoJsonObject = JsonParser.parseString(godownInfo).getAsJsonArray().get(0).getAsJsonObject();

                        JsonObject godownInfoJSONObject = new JsonObject();

                        // This object must carry the keys that setDataIfAlreadyInPreferencesGodown
                        // reads, because it is stored in Preferences and read back from there.
                        // GodownAreaSqMt, proposed_credit_limit and ProprietorPartnerName are
                        // always sent empty.
                        godownInfoJSONObject.addProperty("distributor_id", distributor.getDistributorId());
                        godownInfoJSONObject.addProperty("id", godownInfoJsonObject.get("id").getAsString());
                        godownInfoJSONObject.addProperty("GodownOwnership", ownership);
                        godownInfoJSONObject.addProperty("GodownAreaSqFt", etGoDownArea.getText().toString());
                        godownInfoJSONObject.addProperty("GodownAreaSqMt", "");
                        godownInfoJSONObject.addProperty("GodownAddress", etGodownAddress.getText().toString());
                        godownInfoJSONObject.addProperty("proposed_credit_limit", "");
                        godownInfoJSONObject.addProperty("letter_head", mUploadLetterLink);
                        godownInfoJSONObject.addProperty("SecurityDepositValue", etSecurityValue.getText().toString());
                        godownInfoJSONObject.addProperty("DDNumber", etDdNo.getText().toString());
                        godownInfoJSONObject.addProperty("Dddate", et_deposit_date.getText().toString());
                        godownInfoJSONObject.addProperty("DD_img", mUploadDDLink);
                        godownInfoJSONObject.addProperty("BankVerification_img", mUploadBVLink);
                        godownInfoJSONObject.addProperty("BankAccountNumber", etBankAccount.getText().toString().trim());
                        godownInfoJSONObject.addProperty("BankIFSC_Code", etBankIfsc.getText().toString().trim());
                        godownInfoJSONObject.addProperty("BankName", etBankName.getText().toString());
                        godownInfoJSONObject.addProperty("BranchName", etBranchName.getText().toString());
                        godownInfoJSONObject.addProperty("ProprietorPartnerName", "");

                        // Under Others (position 4) the stored status is the secondary spinner's
                        // label, for example "FPO"; otherwise it is the main spinner's label, for
                        // example "Partnership". The restore code matches these exact strings, so
                        // renaming a spinner entry stops that status from being restored.
                        if (spnStatusFirm.getSelectedItemPosition() == 4) {
                            godownInfoJSONObject.addProperty("ProprietorPartnerStatus", spnOtherFirm.getSelectedItem().toString().trim());
                        } else {
                            godownInfoJSONObject.addProperty("ProprietorPartnerStatus", spnStatusFirm.getSelectedItem().toString().trim());
                        }
                        godownInfoJSONObject.addProperty("PartnershipDeed", mUploadDeedLink);
                        godownInfoJSONObject.addProperty("PartnershipName", editTextPartnerName.getText().toString());
                        godownInfoJSONObject.addProperty("PartnershipAddress", editTextPartnerAddress.getText().toString());
                        godownInfoJSONObject.addProperty("addedby", userCode);

                        // Rebuilds the cheque payload from the ids in the argument plus the
                        // current cheque numbers and links. It throws if chequeData has fewer than
                        // three entries.
                        JsonElement chequesObj = createSecurityChequeJsonArray(chequeData);

                        // onCreateView reads both keys back, and when they are present they take
                        // priority over the arguments.
                        Preferences.save(context, "updateprocessparamsReqGoDownInfo", godownInfoJSONObject.toString());

                        Preferences.save(context, "updateprocessparamsReqCheque", chequesObj.toString());


                    } catch (JsonParseException e) {
                        throw new RuntimeException(e);
                    }


                    // The pop comes after saving, so the previous screen appears only once the
                    // draft is stored.
                    fragmentManager.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });

        // Submitting first runs validate, which stops at the first failing field, and then asks
        // for confirmation before opening the preview.
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    showAlertYesNo();
                }
            }
        });


        // Fits the firm detail section to the selected status. Sole proprietor shows name and
        // address without a document. Partnership and company show them and ask for a deed or an
        // MoA. Others shows the secondary spinner and hides the details until a sub-type is
        // picked. The other branches reset spnOtherFirm to its prompt, so choosing Others again
        // starts with no sub-type, which validate rejects until one is picked.
        spnStatusFirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spnStatusFirm.getSelectedItemPosition() == 1) {
                    rlisDeedrequired.setVisibility(View.GONE);
                    textViewIsPartner.setVisibility(View.GONE);
                    spnOtherFirm.setSelection(0);
                    spnOtherFirm.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    editTextPartnerName.setHint(Html.fromHtml("Proprietor Name<font color='red'>*</font>"));
                } else if (spnStatusFirm.getSelectedItemPosition() == 2) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    spnOtherFirm.setSelection(0);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    spnOtherFirm.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Partnership firm requires Partnership Deed document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Partnership firm requires Partnership Deed document<font color='red'>*</font>"));

                    editTextPartnerName.setHint(Html.fromHtml("Partner Name<font color='red'>*</font>"));


                } else if (spnStatusFirm.getSelectedItemPosition() == 3) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    spnOtherFirm.setVisibility(View.GONE);
                    spnOtherFirm.setSelection(0);
                    txtdeed.setText(Html.fromHtml("Company requires Memorandum of Association (MoA)<font color='red'>*</font>"));
                    textViewIsPartner.setText(Html.fromHtml("Company requires Memorandum of Association (MoA)<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Company Name<font color='red'>*</font>"));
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
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Sets the required document label and the name hint for each other-firm type, and hides
        // the whole section while the prompt is selected.
        spnOtherFirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spnOtherFirm.getSelectedItemPosition() == 1) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("FPO requires document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("FPO requires document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("FPO Name<font color='red'>*</font>"));
                } else if (spnOtherFirm.getSelectedItemPosition() == 2) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Mandli requires document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Mandli requires document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Mandli Name<font color='red'>*</font>"));
                } else if (spnOtherFirm.getSelectedItemPosition() == 3) {
                    rlisDeedrequired.setVisibility(View.VISIBLE);
                    textViewIsPartner.setVisibility(View.VISIBLE);
                    partnerDetailsLayout.setVisibility(View.VISIBLE);
                    textViewIsPartner.setText(Html.fromHtml("Cooperative Society requires document<font color='red'>*</font>"));
                    txtdeed.setText(Html.fromHtml("Cooperative Society requires document<font color='red'>*</font>"));
                    editTextPartnerName.setHint(Html.fromHtml("Cooperative Society Name<font color='red'>*</font>"));
                } else {
                    rlisDeedrequired.setVisibility(View.GONE);
                    textViewIsPartner.setVisibility(View.GONE);
                    partnerDetailsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Adapters are installed before restoration so the setSelection calls in the restore
        // methods select existing entries.
        setFirmType();

        setOtherFirms();


        // A saved draft in Preferences takes priority over the arguments; the godown part and the
        // cheque part are decided separately.
        String godownInfoStringFromPrefrence = Preferences.get(context, "updateprocessparamsReqGoDownInfo");

        String chequeDataFromPreference = Preferences.get(context, "updateprocessparamsReqCheque");

        if (!TextUtils.isEmpty(godownInfoStringFromPrefrence))
            setDataIfAlreadyInPreferencesGodown();
        else
            setDataFromAPI(godownInfo);


        // The saved cheque draft is an object holding a SecurityCheque array, while the argument
        // is a bare array, so each has its own reader.
        if (!TextUtils.isEmpty(chequeDataFromPreference))
            setDataIfAlreadyInPreferencesCheques();
        else
            setDataFromAPICheque(chequeData);


        // Called after both restores because they fill the link fields that setAttachments reads.
        setAttachments();


        return rootView;
    }


    /**
     * Goes ahead when either fine or coarse location is granted and otherwise returns without
     * doing anything. The success listener is tied to the activity, so it is removed when the
     * activity stops.
     */
    private void getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), location -> handleLocation(location));
        }
    }

    private void handleLocation(Location location) {
        if (location != null) {
            getAddressFromLocation(location);
        } else {
            Toast.makeText(requireContext(), "Location not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse-geocodes with the device locale, asking for one result, and writes that result's
     * first address line into the godown address field. A Geocoder I/O failure is printed and
     * leaves the field unchanged.
     */
    private void getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                etGodownAddress.setText(address.getAddressLine(0));
            } else {
                Toast.makeText(requireContext(), "Address not found", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private FusedLocationProviderClient fusedLocationClient;


    /**
     * Restores the three cheques from the Preferences draft, shaped as {"SecurityCheque":[...]} as
     * written by createSecurityChequeJsonArray. Malformed JSON is printed and otherwise ignored.
     */
    public void setDataIfAlreadyInPreferencesCheques() {
        String chequeData = Preferences.get(context, "updateprocessparamsReqCheque");
        try {
            JsonObject paramsObject = JsonParser.parseString(chequeData).getAsJsonObject();

            JsonArray securityChequesArray = paramsObject.getAsJsonArray("SecurityCheque");

            handleSecurityChequeData(securityChequesArray);


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the form from the saved godown draft. Ownership, area, address and letter head are
     * applied only when the saved distributor_id equals the current distributor's id, ignoring
     * case, so another distributor's godown is not shown. Each key is read with
     * get(...).getAsString(), so the draft must contain all of them; the serializers in this class
     * write every one.
     */
    public void setDataIfAlreadyInPreferencesGodown() {
        String godownObj = Preferences.get(context, "updateprocessparamsReqGoDownInfo");
        if (!TextUtils.isEmpty(godownObj)) {
            try {
                JsonObject godownInfoJsonObject = JsonParser.parseString(godownObj).getAsJsonObject();
                String godownOwnership = godownInfoJsonObject.get("GodownOwnership").getAsString();
                String godownAreaSqFt = godownInfoJsonObject.get("GodownAreaSqFt").getAsString();
                String godownAddress = godownInfoJsonObject.get("GodownAddress").getAsString();
                String letterHead = godownInfoJsonObject.get("letter_head").getAsString();
                String distributorId = godownInfoJsonObject.get("distributor_id").getAsString();

                if (distributor.getDistributorId().toString().equalsIgnoreCase(distributorId)) {

                    if ("Owned".equalsIgnoreCase(godownOwnership)) {
                        radioGroup.check(R.id.radioOwned);
                    } else if ("Rental".equalsIgnoreCase(godownOwnership)) {
                        radioGroup.check(R.id.radioRental);
                    }
                    etGoDownArea.setText(godownAreaSqFt);
                    etGodownAddress.setText(godownAddress);
                    mUploadLetterLink = letterHead;

                }

                // From here on, fields are restored whatever the saved distributor id is.
                etSecurityValue.setText(godownInfoJsonObject.get("SecurityDepositValue").getAsString());
                etDdNo.setText(godownInfoJsonObject.get("DDNumber").getAsString());

                et_deposit_date.setText(godownInfoJsonObject.get("Dddate").getAsString());

                editTextPartnerName.setText(godownInfoJsonObject.get("PartnershipName").getAsString());
                editTextPartnerAddress.setText(godownInfoJsonObject.get("PartnershipAddress").getAsString());


                etBankAccount.setText(godownInfoJsonObject.get("BankAccountNumber").getAsString());
                etBankIfsc.setText(godownInfoJsonObject.get("BankIFSC_Code").getAsString());
                etBankName.setText(godownInfoJsonObject.get("BankName").getAsString());
                etBranchName.setText(godownInfoJsonObject.get("BranchName").getAsString());

                mUploadDDLink = godownInfoJsonObject.get("DD_img").getAsString();
                mUploadBVLink = godownInfoJsonObject.get("BankVerification_img").getAsString();

                mUploadDeedLink = godownInfoJsonObject.get("PartnershipDeed").getAsString();

                // Maps the saved status label back to spinner positions and applies the same
                // visibility and labels the spinner listeners would. For FPO, Mandli and
                // Cooperative Society the main spinner goes to Others (4) and the secondary
                // spinner to the matching entry. A label that matches none of these, such as the
                // prompt text, leaves both spinners as they are.
                String firmStatus = godownInfoJsonObject.get("ProprietorPartnerStatus").getAsString();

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


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws all seven document slots from their uploaded links; it runs at creation and after
     * each successful upload.
     */
    private void setAttachments() {
        setAttachment(rlt_letter, rlt_letter_retake, txt_letter_retake, img_letter, mUploadLetterLink, pickerPathletter);
        setAttachment(rlt_bank_verification, rlt_bank_verification_retake, txt_bank_verification_retake, img_bank_verification, mUploadBVLink, pickerPathBV);
        setAttachment(rlt_dd, rlt_dd_retake, txt_dd_retake, img_dd, mUploadDDLink, pickerPathDD);
        setAttachment(rlt_partnership_photo, rlt_partnership_retake, txt_partnership_retake, img_partnership_photo, mUploadDeedLink, pickerPathDeed);
        setAttachment(rlt_cheque1, rlt_cheque1_retake, txt_cheque1_retake, img_cheque1, mUploadCh1Link, pickerPathCh1);
        setAttachment(rlt_cheque2, rlt_cheque2_retake, txt_cheque2_retake, img_cheque2, mUploadCh2Link, pickerPathCh2);
        setAttachment(rlt_cheque3, rlt_cheque3_retake, txt_cheque3_retake, img_cheque3, mUploadCh3Link, pickerPathCh3);
    }

    /**
     * Draws one slot. With no link, the slot gets a grey background and its retake control is
     * hidden. With a link, it gets a bordered background, a visible "View" control and a
     * thumbnail. The thumbnail URL is HOST, then API/Distributor_doc/, then the link with
     * backslashes turned into slashes, so "docs\x.jpg" becomes
     * ".../API/Distributor_doc/docs/x.jpg". A URL containing ".pdf" shows a PDF icon instead.
     */
    private void setAttachment(RelativeLayout rlt_letter, RelativeLayout rlt_letter_retake, TextView txt_letter_retake1, ImageView img_letter, String img_link, String pickerPathBV) {


        if (TextUtils.isEmpty(img_link)) {
            rlt_letter.setBackgroundResource(R.drawable.drawable_gary_bg);
            rlt_letter_retake.setVisibility(View.GONE);
        } else {
            rlt_letter.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            rlt_letter_retake.setVisibility(View.VISIBLE);
            txt_letter_retake1.setText("View");
            txt_letter_retake1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show

                    , 0, 0);

            final String mFilePath = APIConstants.HOST + "API/Distributor_doc/" + img_link.replace("\\", "/");

            if (!mFilePath.contains(".pdf")) {
                // SIZE_ORIGINAL loads the image at full resolution. The listener returns false in
                // both callbacks, so Glide carries on with its default handling.
                Glide.with(this).load(mFilePath).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(img_letter);
            } else {

                Glide.with(this).load(R.drawable.ic_pdf).into(img_letter);


            }
        }
    }

    /**
     * Restores cheques from the argument string, which is a bare JSON array; an empty string
     * leaves the cheque fields blank.
     */
    public void setDataFromAPICheque(String chequeObj) {
        if (!TextUtils.isEmpty(chequeObj)) {
            try {
                JsonArray securityChequesArray = JsonParser.parseString(chequeObj).getAsJsonArray();

                handleSecurityChequeData(securityChequesArray);


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies an upload result to the document chosen in onClick. On success, the returned file
     * name goes into each link whose flag is "yes" and the slots are redrawn. Any server message
     * is shown as a toast whether or not the upload succeeded. A null response, which the failure
     * callbacks pass in, shows a size-exceeded alert and changes no link.
     */
    public void setDataAfterUploadImage(FileUploadResponse response) {

        try {

            if (response != null) {
                if (response.isSuccess()) {
                    if (mFlagLetter.equals("yes")) {

                        mUploadLetterLink = response.getFileName();
                        // setAttachments redraws all seven slots, not only the one that changed.
                        setAttachments();
                    }
                    if (mFlagBV.equals("yes")) {

                        mUploadBVLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagDD.equals("yes")) {

                        mUploadDDLink = response.getFileName();
                        setAttachments();
                    }
                    if (mFlagDeed.equals("yes")) {
                        mUploadDeedLink = response.getFileName();
                        setAttachments();
                    }

                    if (mFlagCh1.equals("yes")) {
                        mUploadCh1Link = response.getFileName();
                        setAttachments();
                    }

                    if (mFlagCh2.equals("yes")) {
                        mUploadCh2Link = response.getFileName();
                        setAttachments();
                    }

                    if (mFlagCh3.equals("yes")) {
                        mUploadCh3Link = response.getFileName();
                        setAttachments();
                    }
                }
                if (!TextUtils.isEmpty(response.getMessage())) {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {

                Utils.showAlertDialog("Error", "Size Exceeded, Please select / click other photo", context);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the camera output path and all routing flags so that a picker result arriving after
     * recreation still goes to the right document. Uploaded links are not part of this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pickerPath", pickerPath);
        outState.putString("mFlagLetter", mFlagLetter);
        outState.putString("mFlagBV", mFlagBV);
        outState.putString("mFlagDD", mFlagDD);
        outState.putString("mFlagDeed", mFlagDeed);
        outState.putString("mFlagCh1", mFlagCh1);
        outState.putString("mFlagCh2", mFlagCh2);
        outState.putString("mFlagCh3", mFlagCh3);
    }

    /**
     * Handles only the location request (code 1) made by the GPS picker; a grant tries
     * getLastKnownLocation again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                Toast.makeText(requireContext(), "Location permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows an uploaded document in a full-width dialog that closes through its dismiss icon or
     * the back key. Links containing "pdf" open in a WebView through a hosted document viewer with
     * JavaScript enabled; other links load into the ImageView with Glide. The link is appended to
     * HOST and API/Distributor_doc/ as given.
     */
    private void showAlertDialogImage(String imageURL, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_profile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtimgname = dialog.findViewById(R.id.txtImgName);
        txtimgname.setText(title);

        ImageView dialogDismiss = dialog.findViewById(R.id.dialogDismiss);


        final ImageView image = dialog.findViewById(R.id.dialogImageview);

        final WebView pdfWebView = dialog.findViewById(R.id.pdfView);

        final String mFilePath = imageURL;


        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        if (mFilePath.contains("pdf")) {

            pdfWebView.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);


            pdfWebView.getSettings().setSupportZoom(true);
            pdfWebView.setWebViewClient(new WebViewClient());
            pdfWebView.getSettings().setJavaScriptEnabled(true);
            pdfWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + mFilePath);

        } else {
            pdfWebView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);

            // A link without "pdf" is loaded directly as an image from the same document path.
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/" + mFilePath).into(image);
        }

        // The dialog cannot be cancelled on its own, so this key listener closes it when the back
        // key is released. Returning true consumes every key, so no key event passes through the
        // dialog.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    arg0.dismiss();
                }
                return true;
            }
        });

        dialog.show();
    }

    /**
     * Opens a date picker set to today and writes the chosen date as dd-MM-yyyy. Cancelling clears
     * the field, and validate then reports a missing deposit date.
     */
    private void showDatePicker(EditText editText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar selectedDate = Calendar.getInstance();
                // The picker's months are zero-based, as Calendar.set expects. Example: day 5 with
                // month index 2 formats as "05-03-" followed by the four-digit year.
                selectedDate.set(selectedYear, selectedMonth, selectedDay);
                String formattedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(selectedDate.getTime());
                editText.setError(null);
                editText.setText(formattedDate);
            }
        }, year, month, day);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editText.setText("");
            }
        });
        datePickerDialog.show();
    }

    /**
     * Cancels the progress dialog if it is still visible so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Fills the form from the godown argument, a JSON array whose first object is used. Every
     * field is applied only when that object's distributor_id matches the current distributor.
     * Dddate and BankVerification_img are checked for absence or JSON null before reading; all
     * other keys must be present.
     */
    public void setDataFromAPI(String godownObj) {
        if (!TextUtils.isEmpty(godownObj)) {
            try {

                JsonObject godownInfoJsonObject = JsonParser.parseString(godownObj).getAsJsonArray().get(0).getAsJsonObject();
                String godownOwnership = godownInfoJsonObject.get("GodownOwnership").getAsString();
                String godownAreaSqFt = godownInfoJsonObject.get("GodownAreaSqFt").getAsString();
                String godownAddress = godownInfoJsonObject.get("GodownAddress").getAsString();
                String letterHead = godownInfoJsonObject.get("letter_head").getAsString();
                String distributorId = godownInfoJsonObject.get("distributor_id").getAsString();
                String id = godownInfoJsonObject.get("id").getAsString();


                if (distributor.getDistributorId().toString().equalsIgnoreCase(distributorId)) {

                    if ("Owned".equalsIgnoreCase(godownOwnership)) {
                        radioGroup.check(R.id.radioOwned);
                    } else if ("Rental".equalsIgnoreCase(godownOwnership)) {
                        radioGroup.check(R.id.radioRental);
                    }
                    etGoDownArea.setText(godownAreaSqFt);
                    etGodownAddress.setText(godownAddress);
                    mUploadLetterLink = letterHead;


                    etSecurityValue.setText(godownInfoJsonObject.get("SecurityDepositValue").getAsString());
                    etDdNo.setText(godownInfoJsonObject.get("DDNumber").getAsString());


                    JsonElement dddate = godownInfoJsonObject.get("Dddate");

                    // A date that is present and not empty is shown, and an absent key clears the
                    // field. A JSON null or an empty string leaves the field as it was.
                    if (dddate != null && !(dddate instanceof JsonNull) && !TextUtils.isEmpty(dddate.getAsString())) {
                        et_deposit_date.setText(godownInfoJsonObject.get("Dddate").getAsString());
                    } else {
                        if (godownInfoJsonObject.get("Dddate") == null) {
                            et_deposit_date.setText("");
                        }
                    }

                    mUploadDDLink = godownInfoJsonObject.get("DD_img").getAsString();

                    editTextPartnerName.setText(godownInfoJsonObject.get("PartnershipName").getAsString());
                    editTextPartnerAddress.setText(godownInfoJsonObject.get("PartnershipAddress").getAsString());

                    etBankAccount.setText(godownInfoJsonObject.get("BankAccountNumber").getAsString());
                    etBankIfsc.setText(godownInfoJsonObject.get("BankIFSC_Code").getAsString());
                    etBankName.setText(godownInfoJsonObject.get("BankName").getAsString());
                    etBranchName.setText(godownInfoJsonObject.get("BranchName").getAsString());

                    JsonElement imgBVerify = godownInfoJsonObject.get("BankVerification_img");

                    if (imgBVerify != null && !(imgBVerify instanceof JsonNull) && !TextUtils.isEmpty(imgBVerify.getAsString())) {
                        mUploadBVLink = godownInfoJsonObject.get("BankVerification_img").getAsString();

                    } else {
                        if (godownInfoJsonObject.get("BankVerification_img") == null) {
                            mUploadBVLink = "";
                        }
                    }


                    mUploadDeedLink = godownInfoJsonObject.get("PartnershipDeed").getAsString();

                    // Uses the same label-to-position mapping as
                    // setDataIfAlreadyInPreferencesGodown.
                    String firmStatus = godownInfoJsonObject.get("ProprietorPartnerStatus").getAsString();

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

                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Bottom-anchored chooser offering only camera and gallery; each choice dismisses the dialog
     * and then starts its picker. onClick opens it for every document except bank verification,
     * and the permission callback opens it as well.
     */
    public void openOptionDlg() {
        Dialog openDocumentDialog = new Dialog(context);
        openDocumentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        openDocumentDialog.setCancelable(true);

        EditTextUtils.setDialogLayout(openDocumentDialog, R.layout.dialog_open_document_option_images
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;
        openDocumentDialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView docType = openDocumentDialog.findViewById(R.id.txt_doc_type);
        openDocumentDialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentDialog.dismiss();
                pickImageFromCamera();
            }
        });
        openDocumentDialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentDialog.dismiss();
                pickImageFromGallery();
            }
        });

        openDocumentDialog.show();
    }

    /**
     * Entry order matters: position checks in the listeners and restore code depend on it.
     */
    public void setOtherFirms() {
        try {
            ArrayList<String> mArrayList = new ArrayList();
            mArrayList.add("Select Other Firms");
            mArrayList.add("FPO");
            mArrayList.add("Mandli");
            mArrayList.add("Cooperative Society");


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, mArrayList);
            spnOtherFirm.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Entry order matters: position checks in the listeners, validate and the restore code depend
     * on it.
     */
    public void setFirmType() {
        try {
            ArrayList<String> mArrayList = new ArrayList();
            mArrayList.add("Select Firm Status");
            mArrayList.add("Sole Proprietor");
            mArrayList.add("Partnership");
            mArrayList.add("Company");
            mArrayList.add("Others");


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, mArrayList);
            spnStatusFirm.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Same chooser with an extra folder option that opens the PDF picker. onClick opens it only
     * for the bank verification document.
     */
    public void openOptionDlgBank() {
        Dialog openDocumentDialog = new Dialog(context);
        openDocumentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        openDocumentDialog.setCancelable(true);

        EditTextUtils.setDialogLayout(openDocumentDialog, R.layout.dialog_open_document_option
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;
        openDocumentDialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView docType = openDocumentDialog.findViewById(R.id.txt_doc_type);
        openDocumentDialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentDialog.dismiss();
                pickImageFromCamera();
            }
        });
        openDocumentDialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentDialog.dismiss();
                pickImageFromGallery();
            }
        });
        openDocumentDialog.findViewById(R.id.img_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocumentDialog.dismiss();
                pickFilesSingle();
            }
        });

        openDocumentDialog.show();
    }


    /**
     * Wraps each URI string in a FileObject marked as a file with the Documents directory type,
     * the form FileProcessor takes.
     */
    private List<FileObject> getFileObjects(List<String> mArray) {
        List<FileObject> fileObjectList = new ArrayList<>();

        for (String filename : mArray) {
            FileObject fileObject = new FileObject();
            fileObject.queryUri = filename;
            fileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fileObject.type = "file";
            fileObjectList.add(fileObject);
        }

        return fileObjectList;
    }

    /**
     * Hands the list to FileProcessor with this fragment as its callback; processed files come
     * back through onFilesChosen.
     */
    public void processFiles(List<String> mArray) {
        FileProcessor fileProcessor = new FileProcessor(context, 400, getFileObjects(mArray));
        fileProcessor.callback = this;
        fileProcessor.start();
    }


    /**
     * Binds all views and registers this fragment as the click listener for the document controls.
     * The retake and view controls have matching cases in onClick. The outer slot layouts are
     * registered too but have no case there, so a tap on them falls through the switch.
     */
    public void init(View rootView) {
        tvGST = rootView.findViewById(R.id.tv_GST);
        tvTradeName = rootView.findViewById(R.id.tv_trade_name);
        tvPAN = rootView.findViewById(R.id.tv_PAN);
        tvDistributorName = rootView.findViewById(R.id.tv_distributor_name);
        tvMobile = rootView.findViewById(R.id.tv_mobile);
        tvMail = rootView.findViewById(R.id.tv_mail_id);
        tv_district = rootView.findViewById(R.id.tv_district);
        tv_state = rootView.findViewById(R.id.tv_state);
        tvAddress = rootView.findViewById(R.id.tv_address);
        tvPincode = rootView.findViewById(R.id.tv_pincode);
        tvFertilizerLicense = rootView.findViewById(R.id.tv_fertilizer_license);
        tv_pest_license = rootView.findViewById(R.id.tv_pest_license);
        lblPestLicense = rootView.findViewById(R.id.lblPestLicense);
        lblOtherLicense = rootView.findViewById(R.id.lblOtherLicense);
        tv_other_license = rootView.findViewById(R.id.tv_other_license);


        llgpspicker = rootView.findViewById(R.id.llgpspicker);
        etGoDownArea = rootView.findViewById(R.id.etGoDownArea);
        etGodownAddress = rootView.findViewById(R.id.etGodownAddress);
        radioGroup = rootView.findViewById(R.id.radioGroup);
        radioOwned = rootView.findViewById(R.id.radioOwned);
        radioRental = rootView.findViewById(R.id.radioRental);
        rlt_letter = rootView.findViewById(R.id.rlt_letter);

        rlt_letter_retake = rootView.findViewById(R.id.rlt_letter_retake);
        img_letter = rootView.findViewById(R.id.img_letter);

        txt_letter_retake = rootView.findViewById(R.id.txt_letter_retake);

        rlt_letter_retake.setOnClickListener(this);
        txt_letter_retake.setOnClickListener(this);

        btn_distributor_approval = rootView.findViewById(R.id.btn_distributor_approval);

        etSecurityValue = rootView.findViewById(R.id.etSecurityValue);
        etDdNo = rootView.findViewById(R.id.etDdNo);
        et_deposit_date = rootView.findViewById(R.id.et_deposit_date);
        // IFSC input is forced to upper case, passed through NoSpecialCharacterInputFilter and
        // capped at 11 characters, the length validate requires.
        InputFilter[] filters = {new InputFilter.AllCaps(), new NoSpecialCharacterInputFilter(),
                new InputFilter.LengthFilter(11)};
        etBankIfsc = rootView.findViewById(R.id.etBankIfsc);
        etBankIfsc.setFilters(filters);
        etBankAccount = rootView.findViewById(R.id.etBankAccount);

        btn_search_bank = rootView.findViewById(R.id.btn_search_bank);
        etChequeNo1 = rootView.findViewById(R.id.etChequeNo1);
        etChequeNo2 = rootView.findViewById(R.id.etChequeNo2);
        etChequeNo3 = rootView.findViewById(R.id.etChequeNo3);
        etBankName = rootView.findViewById(R.id.etBankName);
        etBranchName = rootView.findViewById(R.id.etBranchName);
        editTextPartnerName = rootView.findViewById(R.id.editTextPartnerName);
        editTextPartnerAddress = rootView.findViewById(R.id.editTextPartnerAddress);

        rlisDeedrequired = rootView.findViewById(R.id.rlisDeedrequired);
        partnerDetailsLayout = rootView.findViewById(R.id.partnerDetailsLayout);
        tvMinSecurityLabel = rootView.findViewById(R.id.tvMinSecurityLabel);
        btn_back = rootView.findViewById(R.id.btn_back);


        rlt_bank_verification = rootView.findViewById(R.id.rlt_bank_verification);
        rlt_dd = rootView.findViewById(R.id.rlt_dd);
        rlt_partnership_photo = rootView.findViewById(R.id.rlt_partnership_photo);

        rlt_cheque1 = rootView.findViewById(R.id.rlt_cheque1);
        rlt_cheque2 = rootView.findViewById(R.id.rlt_cheque2);
        rlt_cheque3 = rootView.findViewById(R.id.rlt_cheque3);

        rlt_bank_verification_retake = rootView.findViewById(R.id.rlt_bank_verification_retake);
        rlt_dd_retake = rootView.findViewById(R.id.rlt_dd_retake);
        rlt_partnership_retake = rootView.findViewById(R.id.rlt_partnership_retake);
        rlt_cheque1_retake = rootView.findViewById(R.id.rlt_cheque1_retake);
        rlt_cheque2_retake = rootView.findViewById(R.id.rlt_cheque2_retake);
        rlt_cheque3_retake = rootView.findViewById(R.id.rlt_cheque3_retake);

        txt_bank_verification_retake = rootView.findViewById(R.id.txt_bank_verification_retake);
        txt_dd_retake = rootView.findViewById(R.id.txt_dd_retake);
        txt_partnership_retake = rootView.findViewById(R.id.txt_partnership_retake);
        txt_cheque1_retake = rootView.findViewById(R.id.txt_cheque1_retake);
        txt_cheque2_retake = rootView.findViewById(R.id.txt_cheque2_retake);
        txt_cheque3_retake = rootView.findViewById(R.id.txt_cheque3_retake);

        textViewIsPartner = rootView.findViewById(R.id.textViewIsPartner);
        txtdeed = rootView.findViewById(R.id.txtdeed);

        img_bank_verification = rootView.findViewById(R.id.img_bank_verification);
        img_dd = rootView.findViewById(R.id.img_dd);

        img_partnership_photo = rootView.findViewById(R.id.img_partnership_photo);
        img_cheque1 = rootView.findViewById(R.id.img_cheque1);
        img_cheque2 = rootView.findViewById(R.id.img_cheque2);
        img_cheque3 = rootView.findViewById(R.id.img_cheque3);


        spnStatusFirm = rootView.findViewById(R.id.spnStatusFirm);
        spnOtherFirm = rootView.findViewById(R.id.spnOtherFirm);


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
     * Parses a JSON object string; it returns null for empty input or a syntax error.
     */
    public static JsonObject jsonStringToJsonObject(String godownJson) {
        if (!TextUtils.isEmpty(godownJson)) {
            try {
                return JsonParser.parseString(godownJson).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Dispatches the document controls. A retake control always sets its document's flag to "yes",
     * clears the other six flags and opens a chooser. A view control does the same only when no
     * link exists yet; otherwise it opens the viewer for the uploaded link with a fixed title.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlt_letter_retake: {
                mFlagLetter = "yes";
                mFlagBV = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
                break;
            }
            case R.id.txt_letter_retake: {
                if (TextUtils.isEmpty(mUploadLetterLink)) {
                    mFlagLetter = "yes";
                    mFlagBV = "";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadLetterLink, "Letter Head");
                }
                break;
            }

            // Bank verification is the only document that gets the chooser with the folder option.
            case R.id.rlt_bank_verification_retake: {
                mFlagBV = "yes";
                mFlagLetter = "";
                mFlagDD = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlgBank();
                break;
            }
            case R.id.txt_bank_verification_retake: {
                if (TextUtils.isEmpty(mUploadBVLink)) {
                    mFlagBV = "yes";
                    mFlagLetter = "";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlgBank();
                } else {
                    showAlertDialogImage(mUploadBVLink, "Bank Verification");
                }
                break;
            }


            case R.id.rlt_dd_retake: {
                mFlagDD = "yes";
                mFlagLetter = "";
                mFlagBV = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
                break;
            }
            case R.id.txt_dd_retake: {
                if (TextUtils.isEmpty(mUploadDDLink)) {
                    mFlagDD = "yes";
                    mFlagLetter = "";
                    mFlagBV = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDDLink, "Security Document");
                }
                break;
            }


            case R.id.rlt_partnership_retake: {
                mFlagDeed = "yes";
                mFlagLetter = "";
                mFlagDD = "";
                mFlagBV = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
                break;
            }
            case R.id.txt_partnership_retake: {
                if (TextUtils.isEmpty(mUploadDeedLink)) {
                    mFlagDeed = "yes";
                    mFlagLetter = "";
                    mFlagDD = "";
                    mFlagBV = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadDeedLink, "Partnership Document");
                }
                break;
            }


            case R.id.rlt_cheque1_retake: {
                mFlagCh1 = "yes";
                mFlagLetter = "";
                mFlagDD = "";
                mFlagBV = "";
                mFlagDeed = "";
                mFlagCh2 = "";
                mFlagCh3 = "";
                openOptionDlg();
                break;
            }
            case R.id.txt_cheque1_retake: {
                if (TextUtils.isEmpty(mUploadCh1Link)) {
                    mFlagCh1 = "yes";
                    mFlagLetter = "";
                    mFlagDD = "";
                    mFlagDeed = "";
                    mFlagBV = "";
                    mFlagCh2 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCh1Link, "Cheque 1");
                }
                break;
            }


            case R.id.rlt_cheque2_retake: {
                mFlagCh2 = "yes";
                mFlagLetter = "";
                mFlagDD = "";
                mFlagBV = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh3 = "";
                openOptionDlg();
                break;
            }
            case R.id.txt_cheque2_retake: {
                if (TextUtils.isEmpty(mUploadCh2Link)) {
                    mFlagCh2 = "yes";
                    mFlagLetter = "";
                    mFlagDD = "";
                    mFlagBV = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh3 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCh2Link, "Cheque 2");
                }
                break;
            }

            case R.id.rlt_cheque3_retake: {
                mFlagCh3 = "yes";
                mFlagLetter = "";
                mFlagDD = "";
                mFlagBV = "";
                mFlagDeed = "";
                mFlagCh1 = "";
                mFlagCh2 = "";
                openOptionDlg();
                break;
            }
            case R.id.txt_cheque3_retake: {
                if (TextUtils.isEmpty(mUploadCh3Link)) {
                    mFlagCh3 = "yes";
                    mFlagLetter = "";
                    mFlagDD = "";
                    mFlagBV = "";
                    mFlagDeed = "";
                    mFlagCh1 = "";
                    mFlagCh2 = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadCh3Link, "Cheque 3");
                }
                break;
            }
        }
    }


    /**
     * Handles the body returned by the IFSC service. The literal "Not Found" unlocks the bank and
     * branch fields for manual entry. Any other non-empty body is parsed as BankDetails, fills
     * both fields and makes them non-focusable, and they stay that way until a later lookup
     * returns "Not Found" or a 404. An empty body shows a generic error.
     */
    private void setData(String IFSCCODE) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (!TextUtils.isEmpty(IFSCCODE)) {
            if (IFSCCODE.equals("Not Found")) {

                etBankName.setFocusable(true);
                etBankName.setFocusableInTouchMode(true);
                etBankName.setEnabled(true);

                etBranchName.setFocusable(true);
                etBranchName.setFocusableInTouchMode(true);
                etBranchName.setEnabled(true);


                Toast.makeText(context, "IFSC code not found", Toast.LENGTH_SHORT).show();
            } else {

                final BankDetails model = new GsonBuilder().create().fromJson(IFSCCODE, BankDetails.class);

                etBankName.setText(model.getBank());
                etBranchName.setText(model.getBranch());

                etBankName.setFocusable(false);
                etBankName.setFocusableInTouchMode(false);

                etBranchName.setFocusable(false);
                etBranchName.setFocusableInTouchMode(false);
            }

        } else {

            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Looks up bank details for an IFSC code; without a network connection it opens the
     * no-internet screen instead. A 429 shows no message, a 404 unlocks the bank and branch fields
     * with a hint, and any other error shows a generic toast. Each callback dismisses the progress
     * dialog.
     */
    public void getBankInformation(String ifscCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initIfsc().getBankData(ifscCode).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> rawResponse) {
                    closeProgressDialog();

                    setData(response);

                }

                @Override
                public void failure(String errorMessage, int errorCode) {
                    // A 429 is passed over without a toast, and a 404 is treated as an unknown
                    // code that opens the fields for manual entry.
                    if (errorCode != 429 && errorCode != 404) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (errorCode == 404) {
                        etBankName.setFocusable(true);
                        etBankName.setFocusableInTouchMode(true);
                        etBankName.setEnabled(true);

                        etBranchName.setFocusable(true);
                        etBranchName.setFocusableInTouchMode(true);
                        etBranchName.setEnabled(true);

                        Utils.showToastWithLongText("IFSC not found You can edit bank details", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                // A transport failure opens the no-internet screen with the new-task and clear-top
                // flags.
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
     * Uploads a picked file as a multipart part named after type, such as "dd" or "cheque1". The
     * server-side name is the employee code, the type, a yyyyMMdd_HHmmss timestamp and .jpeg or
     * .pdf; for type dd it reads <employee code>dd<timestamp>.jpeg. A JPEG is decoded, rotated by
     * its EXIF tag and written back over the original file first. With no network the no-internet
     * screen opens, and a missing file shows a toast.
     */
    public void uploadFile(String pickerPath, String type, String ext) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File file = new File(pickerPath);
            if (file.exists()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String currentDateandTime = StringUtils.formatCurrentDate(dateFormat);

                String extension = "";
                if (ext.equalsIgnoreCase("jpg")) {
                    extension = ".jpeg";
                } else if (ext.equalsIgnoreCase("pdf")) {
                    extension = ".pdf";
                }

                String photofilename = Preferences.get(context, Constants.EMP_CODE) + type + currentDateandTime + extension;

                // The rotated image replaces the original file because the request body below is
                // built from that same file.
                if (ext.equalsIgnoreCase("jpg")) {
                    // Load the image.
                    Bitmap originalBitmap = BitmapFactory.decodeFile(file.getPath());
                    int orientation = getImageOrientation(pickerPath); // Get the image orientation
                    // rotateBitmap returns the decoded bitmap itself when no rotation applies, so
                    // the file is still re-encoded as JPEG at quality 90.
                    Bitmap rotatedBitmap = rotateBitmap(originalBitmap, orientation);
                    // Overwrite the file with the rotated, compressed image.
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Create a request body for the file.
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // Create a multipart body for the file.
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData(type, photofilename, fileRequestBody);
                // Sends the part through the token-based service. Every outcome except a session
                // timeout passes through setDataAfterUploadImage, and all four callbacks dismiss
                // the progress dialog.
                APIService.getInstance().initToken(context).uploadFile(imagePart).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void success(FileUploadResponse response, Response<FileUploadResponse> rawResponse) {
                        // A null body is passed on as well, which shows the size-exceeded alert
                        // followed by a generic error alert.
                        if (response != null) {
                            setDataAfterUploadImage(response);
                        } else {
                            setDataAfterUploadImage(response);

                            Utils.showAlertDialog("Error", "Something went wrong", context);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String errorMessage, int errorCode) {
                        // A failed request goes through the null-response path, so the
                        // size-exceeded alert appears. A 429 skips the extra toast.
                        setDataAfterUploadImage(null);
                        if (errorCode != 429) {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void sessionTimeout() {
                        // A session timeout shows the unauthorised dialog and leaves every link
                        // unchanged.
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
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
     * Checks the form from top to bottom and stops at the first failure with a toast, usually also
     * setting an error and moving focus to the field. The order is: ownership; godown area and
     * address; a security value of at least 15000 after rounding to two decimals; deposit date;
     * bank verification upload; account number; an 11-character IFSC; bank and branch names; firm
     * status and sub-type; name and address; firm document; SD number; then each cheque's upload
     * and a 6 to 14 digit number.
     */
    public boolean validate() {
        try {

            if (!radioOwned.isChecked() && !radioRental.isChecked()) {
                showToast("Please select ownership type");
                return false;
            }

            if (TextUtils.isEmpty(etGoDownArea.getText().toString().trim())) {
                showToast("Please enter Godown Area in SqFt and SqMt");
                etGoDownArea.setError("Required");
                etGoDownArea.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(etGodownAddress.getText().toString().trim())) {
                showToast("Please enter Godown Address");
                etGodownAddress.setError("Required");
                etGodownAddress.requestFocus();
                return false;
            }


            String securityValueStr = etSecurityValue.getText().toString().trim();

            if (TextUtils.isEmpty(securityValueStr)) {
                showToast("Please enter Security Value");
                etSecurityValue.setError("Required");
                etSecurityValue.requestFocus();
                return false;

            } else {
                try {
                    double securityValue = Double.parseDouble(securityValueStr);

                    // Example: "15000" passes, "14999.994" rounds to 14999.99 and fails, and "abc"
                    // goes to the NumberFormatException branch.
                    double roundedSecurityValue = Math.round(securityValue * 100.0) / 100.0;

                    if (roundedSecurityValue < 15000.0) {

                        showToast("Security Value must be at least 15000.0");
                        etSecurityValue.setError("Minimum value is 15000.0");
                        etSecurityValue.requestFocus();
                        return false;
                    }
                } catch (NumberFormatException e) {
                    showToast("Invalid security value");
                    etSecurityValue.setError("Invalid security value");
                    etSecurityValue.requestFocus();
                    return false;
                }
            }
            if (TextUtils.isEmpty(et_deposit_date.getText().toString().trim())) {
                showToast("Please enter deposit date");
                et_deposit_date.setError("Required");
                et_deposit_date.requestFocus();
                return false;
            }

            // Uploads are checked through their server links, so a pick whose upload failed counts
            // as not uploaded.
            if (TextUtils.isEmpty(mUploadBVLink)) {
                showToast("Please upload Bank Verification document");
                return false;
            }
            if (TextUtils.isEmpty(etBankAccount.getText().toString().trim())) {
                showToast("Please enter bank account number");
                etBankAccount.setError("Required");
                etBankAccount.requestFocus();
                return false;
            }
            String bankIfsc = etBankIfsc.getText().toString().trim();
            if (TextUtils.isEmpty(bankIfsc)) {
                showToast("Please enter bank Ifsc code");
                etBankIfsc.setError("Required");
                etBankIfsc.requestFocus();
                return false;
            } else {
                if (bankIfsc.length() != 11) {
                    showToast("Bank IFSC code should be 11 characters long");
                    etBankIfsc.setError("Invalid length");
                    etBankIfsc.requestFocus();
                    return false;
                }
            }
            if (TextUtils.isEmpty(etBankName.getText().toString().trim())) {
                showToast("Please enter bank name");
                etBankName.setError("Required");
                etBankName.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(etBranchName.getText().toString().trim())) {
                showToast("Please enter branch Name");
                etBranchName.setError("Required");
                etBranchName.requestFocus();
                return false;
            }


            // performClick opens the dropdown so the user can choose right away.
            if (spnStatusFirm.getSelectedItemPosition() == 0) {
                showToast("Please select an option in status of firm");
                spnStatusFirm.performClick();
                return false;

            }

            // Choosing Others requires a sub-type before the name and address checks run.
            if (spnStatusFirm.getSelectedItemPosition() == 4 && spnOtherFirm.getSelectedItemPosition() == 0) {
                showToast("Please select an option in others firm");
                spnOtherFirm.performClick();
                return false;

            }
            // Any chosen status requires a name and an address.
            if (spnStatusFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerName.getText().toString())) {
                showToast("Please enter Name");
                editTextPartnerName.setError("Required");
                editTextPartnerName.requestFocus();
                return false;
            }
            if (spnStatusFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerAddress.getText().toString())) {
                showToast("Please enter Address");
                editTextPartnerAddress.setError("Required");
                editTextPartnerAddress.requestFocus();
                return false;
            }


            if (spnStatusFirm.getSelectedItemPosition() == 4 && spnOtherFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerName.getText().toString())) {
                showToast("Please enter Name");
                editTextPartnerName.setError("Required");
                editTextPartnerName.requestFocus();
                return false;
            }
            if (spnStatusFirm.getSelectedItemPosition() == 4 && spnOtherFirm.getSelectedItemPosition() != 0 && TextUtils.isEmpty(editTextPartnerAddress.getText().toString())) {
                showToast("Please enter Address");
                editTextPartnerAddress.setError("Required");
                editTextPartnerAddress.requestFocus();
                return false;
            }
            // Sole Proprietor (position 1) is the only status that needs no firm document;
            // position 0 has already been rejected above.
            if (spnStatusFirm.getSelectedItemPosition() != 1) {
                if (TextUtils.isEmpty(mUploadDeedLink)) {
                    showToast("Please upload firm document");
                    return false;
                }
            }

            // The SD number becomes required only once a deposit-slip document is uploaded;
            // without the document it stays optional.
            if (!TextUtils.isEmpty(mUploadDDLink)) {
                if (TextUtils.isEmpty(etDdNo.getText().toString().trim())) {
                    showToast("Please enter SD number");
                    etDdNo.setError("Required");
                    etDdNo.requestFocus();
                    return false;
                }
            }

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

            if (!isValidChequeNumber(chequeNo1)) {
                showToast("Please enter a valid Cheque number");
                etChequeNo1.setError("Incorrect");
                etChequeNo1.requestFocus();
                return false;
            }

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
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return true;
    }


    /**
     * Accepts 6 to 14 ASCII digits and nothing else. "123456" passes, while "12345", "12 3456" and
     * any 15-digit number fail.
     */
    public boolean isValidChequeNumber(String chequeNumber) {
        // Cheque numbers of 6 to 14 digits
        String pattern = "^[0-9]{6,14}$";

        return Pattern.matches(pattern, chequeNumber);
    }


    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the user to confirm submission. YES builds the godown and cheque JSON exactly as the
     * back handler does, saves both drafts to Preferences and passes on every other argument. It
     * then replaces this fragment with the preview and adds the transaction to the back stack, so
     * back returns here. Errors while building are printed and the preview is not shown.
     */
    public void showAlertYesNo() {

        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);

        alertbox.setTitle("Field Connect");

        alertbox.setMessage("Are you sure to check preview and submit data ? ");

        alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    PreviewUpdateProcessOnBoardingFragmentSeventh preview = new PreviewUpdateProcessOnBoardingFragmentSeventh();
                    Bundle bundle = new Bundle();
                    JsonObject godownInfoJsonObject = JsonParser.parseString(godownInfo).getAsJsonArray().get(0).getAsJsonObject();

                    JsonObject godownInfoJSONObject = new JsonObject();

                    godownInfoJSONObject.addProperty("distributor_id", distributor.getDistributorId());
                    godownInfoJSONObject.addProperty("id", godownInfoJsonObject.get("id").getAsString());
                    godownInfoJSONObject.addProperty("GodownOwnership", ownership);
                    godownInfoJSONObject.addProperty("GodownAreaSqFt", etGoDownArea.getText().toString());
                    godownInfoJSONObject.addProperty("GodownAreaSqMt", "");
                    godownInfoJSONObject.addProperty("GodownAddress", etGodownAddress.getText().toString());
                    godownInfoJSONObject.addProperty("proposed_credit_limit", "");
                    godownInfoJSONObject.addProperty("letter_head", mUploadLetterLink);
                    godownInfoJSONObject.addProperty("SecurityDepositValue", etSecurityValue.getText().toString());
                    godownInfoJSONObject.addProperty("DDNumber", etDdNo.getText().toString());
                    godownInfoJSONObject.addProperty("Dddate", et_deposit_date.getText().toString());
                    godownInfoJSONObject.addProperty("DD_img", mUploadDDLink);
                    godownInfoJSONObject.addProperty("BankVerification_img", mUploadBVLink);
                    godownInfoJSONObject.addProperty("BankAccountNumber", etBankAccount.getText().toString().trim());
                    godownInfoJSONObject.addProperty("BankIFSC_Code", etBankIfsc.getText().toString().trim());
                    godownInfoJSONObject.addProperty("BankName", etBankName.getText().toString());
                    godownInfoJSONObject.addProperty("BranchName", etBranchName.getText().toString());
                    godownInfoJSONObject.addProperty("ProprietorPartnerName", "");
                    if (spnStatusFirm.getSelectedItemPosition() == 4) {
                        godownInfoJSONObject.addProperty("ProprietorPartnerStatus", spnOtherFirm.getSelectedItem().toString().trim());
                    } else {
                        godownInfoJSONObject.addProperty("ProprietorPartnerStatus", spnStatusFirm.getSelectedItem().toString().trim());
                    }
                    godownInfoJSONObject.addProperty("PartnershipDeed", mUploadDeedLink);
                    godownInfoJSONObject.addProperty("PartnershipName", editTextPartnerName.getText().toString());
                    godownInfoJSONObject.addProperty("PartnershipAddress", editTextPartnerAddress.getText().toString());
                    godownInfoJSONObject.addProperty("addedby", userCode);

                    JsonElement chequesObj = createSecurityChequeJsonArray(chequeData);


                    // The preview receives the newly built JSON under paramsReqGoDownInfo and
                    // paramsReqCheque, together with the other argument strings unchanged.
                    bundle.putString("paramsReqGoDownInfo", godownInfoJSONObject.toString());
                    bundle.putString("paramsReqCheque", chequesObj.toString());

                    bundle.putString("paramsReq", paramsReq);
                    bundle.putString("jsonArrayDirect", jsonArrayDirect);
                    bundle.putString("paramsReqProducts", paramsReqProducts);
                    bundle.putString("paramsReqBiologicals", paramsReqBiologicals);
                    bundle.putString("checkListJson", checkListJson);
                    bundle.putSerializable("Distributor", distributor);
                    // Saving here too means that returning from the preview restores this draft
                    // rather than the original arguments.
                    Preferences.save(context, "updateprocessparamsReqGoDownInfo", godownInfoJSONObject.toString());
                    Preferences.save(context, "updateprocessparamsReqCheque", chequesObj.toString());
                    preview.setArguments(bundle);

                    // setReorderingAllowed lets the fragment manager optimise the replace. The
                    // slide-in animation applies only on entry, with no exit or pop animations.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
                    fragmentTransaction.setReorderingAllowed(true);
                    fragmentTransaction.replace(R.id.fragment_container_view, preview);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });
        alertbox.create().show();
    }

    /**
     * Fills the three cheque numbers and links from the first three array entries; with fewer than
     * three entries the fields are left unchanged. A missing key or any other error is rethrown.
     */
    private void handleSecurityChequeData(JsonArray securityChequesArray) {
        try {
            if (securityChequesArray.size() >= 3) {
                JsonObject chequeObject1 = securityChequesArray.get(0).getAsJsonObject();
                etChequeNo1.setText(chequeObject1.get("SecurityChequeNumber").getAsString());
                mUploadCh1Link = chequeObject1.get("SecurityChequephoto").getAsString();

                JsonObject chequeObject2 = securityChequesArray.get(1).getAsJsonObject();
                etChequeNo2.setText(chequeObject2.get("SecurityChequeNumber").getAsString());
                mUploadCh2Link = chequeObject2.get("SecurityChequephoto").getAsString();

                JsonObject chequeObject3 = securityChequesArray.get(2).getAsJsonObject();
                etChequeNo3.setText(chequeObject3.get("SecurityChequeNumber").getAsString());
                mUploadCh3Link = chequeObject3.get("SecurityChequephoto").getAsString();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds {"SecurityCheque":[...]} with three entries, each pairing an id from the argument
     * array with the current cheque number and uploaded link. The ids always come from the
     * arguments, never from the saved draft. The argument array must hold at least three objects
     * with an id, or get throws.
     */
    private JsonObject createSecurityChequeJsonArray(String chequeData) {

        JsonArray chequeArr = null;
        try {
            chequeArr = JsonParser.parseString(chequeData).getAsJsonArray();


            JsonObject firstobj = new JsonObject();

            JsonArray jsonArrayAuth = new JsonArray();

            JsonObject cheque1Obj = chequeArr.get(0).getAsJsonObject();
            JsonObject cheque2Obj = chequeArr.get(1).getAsJsonObject();
            JsonObject cheque3Obj = chequeArr.get(2).getAsJsonObject();

            String cheque1 = etChequeNo1.getText().toString().trim();
            String cheque2 = etChequeNo2.getText().toString().trim();
            String cheque3 = etChequeNo3.getText().toString().trim();

            String chequeId1 = cheque1Obj.get("id").getAsString();
            String chequeId2 = cheque2Obj.get("id").getAsString();
            String chequeId3 = cheque3Obj.get("id").getAsString();

            // Add a new detail
            JsonObject newDetail1 = createChequeJsonObject(cheque1, mUploadCh1Link, chequeId1);

            jsonArrayAuth.add(newDetail1);

            // Add a new detail
            JsonObject newDetail2 = createChequeJsonObject(cheque2, mUploadCh2Link, chequeId2);

            jsonArrayAuth.add(newDetail2);

            // Add a new detail
            JsonObject newDetail3 = createChequeJsonObject(cheque3, mUploadCh3Link, chequeId3);

            jsonArrayAuth.add(newDetail3);


            firstobj.add("SecurityCheque", jsonArrayAuth);

            return firstobj;

        } catch (JsonParseException e) {
            throw new RuntimeException(e);
        }

    }

    private JsonObject createChequeJsonObject(String chequeno, String mUploadChLink, String chequeid) {

        try {
            JsonObject newDetailObject = new JsonObject();
            // Add the properties of the detail object
            newDetailObject.addProperty("SecurityChequeNumber", chequeno);
            // Each entry records the cheque number, photo link, id, distributor id and employee
            // code, the same keys handleSecurityChequeData reads back.
            newDetailObject.addProperty("SecurityChequephoto", mUploadChLink);
            newDetailObject.addProperty("id", chequeid);
            newDetailObject.addProperty("distributor_id", distributor.getDistributorId());
            newDetailObject.addProperty("addedby", userCode);

            return newDetailObject;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
