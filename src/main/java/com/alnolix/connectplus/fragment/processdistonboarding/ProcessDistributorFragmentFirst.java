/*
 * Runs the first step of processing a distributor's onboarding. It shows the distributor's details
 * read from a serialized model in the arguments, and collects the godown ownership, area and
 * address; the address can be filled from the device's last location through reverse geocoding. It
 * also takes a letterhead image from the camera or gallery. A picked image goes through
 * onActivityResult to a picker, then to onImagesChosen and uploadFile, and the server's file name
 * ends up in mUploadLetterLink and the preview. mFlagLetter must be "yes" before a pick for the
 * result to be used. When validation passes, the values go in a Bundle to
 * ProcessDistributorFragmentSecond.
 */
package com.alnolix.connectplus.fragment.processdistonboarding;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Button;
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

import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.ProcessDistributorOnboardingMainActivity;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.ImagePickerCallback;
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
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProcessDistributorFragmentFirst extends Fragment implements FilePickerCallback, ImagePickerCallback, View.OnClickListener {

    public static final int REQUESTED_PERMISSIONS = 3;
    /**
     * Request code for the PDF document picker started in openFile; onActivityResult sends its
     * result to processFiles.
     */
    public static final int PICK_PDF_FILE = 2;

    /**
     * Set to the current object each time onCreateView runs, so getInstance returns the most
     * recently created view's fragment, or null before the first one.
     */
    private static ProcessDistributorFragmentFirst instance;
    Context context;

    RadioButton radioOwned;
    RadioButton radioRental;
    private Button btn_distributor_approval;

    Messageclass msclass;
    boolean isGST;
    ProgressDialog pDialog;

    private TextView tvGST;
    private TextView tvTradeName;
    private TextView tvPAN;
    private TextView lblGst;
    private TextView lblPan;
    private TextView tvDistributorName;
    private TextView tvMobile;
    private TextView tvMail;
    private TextView tv_district;
    private TextView tv_state;
    private TextView tvAddress;
    private TextView tvPincode;
    private TextView tvFertilizerLicense;
    private TextView tv_pest_license;
    private TextView tv_other_license, lblPestLicense, lblOtherLicense;
    LinearLayout llgpspicker;

    private TextInputEditText etGoDownArea;
    private TextInputEditText etGodownAddress;
    private ImageView img_letter;
    private RelativeLayout rlt_letter, rlt_letter_retake;
    TextView txt_letter_retake;

    RadioGroup radioGroup;

    /**
     * Holds the label text of the checked ownership radio button and is sent on as
     * GodownOwnership; it stays empty until a button is checked.
     */
    String ownership = "";
    private CameraImagePicker cameraImagePicker;
    /**
     * pickerPath is the camera output path returned by pickImage and kept in the saved state, so a
     * recreated fragment can hand it to a new camera picker; pickerPathletter is the local path of
     * the last chosen letterhead file.
     */
    private String pickerPath = "", pickerPathletter = "";
    private ImagePicker imagePicker;
    private FilePicker filePicker;
    /**
     * Marks a pending pick as being for the letterhead; onImagesChosen, onFilesChosen and
     * setDataAfterUploadImage act only when it equals "yes", and it is kept across recreation in
     * onSaveInstanceState.
     */
    private String mFlagLetter = "";
    /**
     * mUploadLetterLink is the server file name of the uploaded letterhead, empty when there is
     * none; it decides whether the retake text opens the picker or the viewer. distributorId comes
     * from the argument model and is matched against saved preferences.
     */
    String mUploadLetterLink = "", distributorId = "";

    /**
     * Registered with the host activity in onCreateView; a grant reopens the source chooser, while
     * a denial asks for camera and storage permission again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean value) {
            if (value) {
                openOptionDlg();
            } else {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };


    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Returns the static reference set in onCreateView; it is null until a view has been created.
     */
    public static ProcessDistributorFragmentFirst getInstance() {
        return instance;
    }

    public ProcessDistributorFragmentFirst() {
    }


    /**
     * Either fine or coarse location permission is enough; with neither, the method returns
     * without any message. The success listener is tied to the activity, so it is removed when the
     * activity stops.
     */
    private void getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(requireActivity(), location -> handleLastLocation(this, location));
        }
    }

    /**
     * Static bridge from the location callback to the instance method of the given fragment.
     */
    public static void handleLastLocation(final ProcessDistributorFragmentFirst processDistributorFragmentFirst, final Location location) {
        processDistributorFragmentFirst.onLastLocationResult(location);
    }

    /**
     * The last known location is null when the device has no cached fix; the user then only gets a
     * toast and the address stays as it was.
     */
    private void onLastLocationResult(Location location) {
        if (location != null) {
            getAddressFromLocation(location);
        } else {
            Toast.makeText(requireContext(), "Location not available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks for at most one address at the device's coordinates and writes its first address line
     * into the godown address field. The lookup runs on the calling thread, and an I/O failure is
     * only logged.
     */
    private void getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1
            );

            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                String fullAddress = address.getAddressLine(0);
                etGodownAddress.setText(fullAddress);
            } else {
                Toast.makeText(requireContext(), "Address not found", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds all views by id. It must run before onCreateView fills or reads any field. Only the
     * two retake views get this fragment as their click listener, so onClick sees only those ids.
     */
    public void init(View view) {
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);

        tvGST = view.findViewById(R.id.tv_GST);
        tvTradeName = view.findViewById(R.id.tv_trade_name);
        tvPAN = view.findViewById(R.id.tv_PAN);
        tvDistributorName = view.findViewById(R.id.tv_distributor_name);
        tvMobile = view.findViewById(R.id.tv_mobile);
        tvMail = view.findViewById(R.id.tv_mail_id);
        tv_district = view.findViewById(R.id.tv_district);
        tv_state = view.findViewById(R.id.tv_state);
        tvAddress = view.findViewById(R.id.tv_address);
        tvPincode = view.findViewById(R.id.tv_pincode);
        tvFertilizerLicense = view.findViewById(R.id.tv_fertilizer_license);
        tv_pest_license = view.findViewById(R.id.tv_pest_license);
        lblPestLicense = view.findViewById(R.id.lblPestLicense);
        lblOtherLicense = view.findViewById(R.id.lblOtherLicense);
        lblPan = view.findViewById(R.id.lblPan);
        lblGst = view.findViewById(R.id.lblGst);
        tv_other_license = view.findViewById(R.id.tv_other_license);
        llgpspicker = view.findViewById(R.id.llgpspicker);

        etGoDownArea = view.findViewById(R.id.etGoDownArea);
        etGodownAddress = view.findViewById(R.id.etGodownAddress);
        radioGroup = view.findViewById(R.id.radioGroup);
        radioOwned = view.findViewById(R.id.radioOwned);
        radioRental = view.findViewById(R.id.radioRental);

        rlt_letter = view.findViewById(R.id.rlt_letter);
        rlt_letter_retake = view.findViewById(R.id.rlt_letter_retake);
        img_letter = view.findViewById(R.id.img_letter);
        txt_letter_retake = view.findViewById(R.id.txt_letter_retake);

        rlt_letter_retake.setOnClickListener(this);
        txt_letter_retake.setOnClickListener(this);

    }

    /**
     * Dispatches activity results by request code. The camera and gallery cases act only on
     * RESULT_OK, while the PDF case acts whenever data is present. The location permission request
     * uses code 1, which arrives in onRequestPermissionsResult instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_PDF_FILE:
                Uri uri;
                if (data != null) {
                    uri = data.getData();
                    // A persistable read grant keeps the document URI readable after this result
                    // returns, so the later file processing can still open it.
                    context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(uri.toString());
                    processFiles(list);
                }

                break;
            case 3111: // image picked from the gallery
                if (resultCode == Activity.RESULT_OK) {
                    // The picker can be null when the fragment was recreated while the gallery was
                    // open, so a new one is prepared before submitting the returned data.
                    if (imagePicker == null) {
                        imagePicker = Utils.prepareImagePickerFrag(this, this);
                    }
                    imagePicker.submit(data);
                }
                break;
            case 4222: // image taken with the camera
                if (resultCode == Activity.RESULT_OK) {
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
                        // A new camera picker is given the path restored from saved state, so it
                        // reads the photo the camera wrote there before recreation.
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                }
                break;
            case 7555:
                // the file picker is never created here
                throw new NullPointerException();
            default:
                // Request codes without a case land here and throw, so any new
                // startActivityForResult from this fragment needs its own case.
                throw new IllegalStateException(EditTextUtils.concat("Unexpected value: ", requestCode));
        }
    }

    /**
     * The retake overlay always starts a new pick. The retake text shows "View" once a link exists
     * (see setAttachment), so it opens the viewer then and the picker otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_letter_retake:
                mFlagLetter = "yes";
                openOptionDlg();
                break;
            case R.id.txt_letter_retake:
                if (TextUtils.isEmpty(mUploadLetterLink)) {
                    mFlagLetter = "yes";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadLetterLink, "");
                }

                break;
        }
    }

    /**
     * The order of steps matters. Saved state is restored first, then context and dialogs are set
     * up, then views are bound before the arguments fill them. setDataIfAlreadyInPreferences runs
     * after distributorId is known and after the radio listener is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distributor_processing_first, null, false);
        instance = this;
        // Restores the camera path and letterhead flag written by onSaveInstanceState, so a result
        // that arrives after recreation is still handled as a letterhead pick.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("pickerPath", "");
            mFlagLetter = savedInstanceState.getString("mFlagLetter", "");
        }
        context = getActivity();
        msclass = new Messageclass(getActivity());
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        // Initialize FusedLocationProviderClient
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

        //init views
        init(view);

        ((ProcessDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);

        Bundle accountBundle = getArguments();
        DistributorTableModel distributorTableModel;
        if (accountBundle != null) {

            try {
                // The model is read under the key "Distributor". Each field is shown only when it
                // is non-empty, so empty values leave the layout's default text.
                distributorTableModel = (DistributorTableModel) accountBundle.getSerializable("Distributor");

                if (distributorTableModel != null) {
                    distributorId = String.valueOf(distributorTableModel.getDistributorId());
                    if (!TextUtils.isEmpty(distributorTableModel.getGstNo())) {
                        tvGST.setText(distributorTableModel.getGstNo());
                        // A 10-character value sets isGST, which hides the PAN row and relabels
                        // the GST row as "PAN number :". A 15-character value keeps the "GST NO.
                        // :" label and shows the PAN row. isGST starts false and is only ever set
                        // to true here.
                        if (distributorTableModel.getGstNo().length() == 10) {
                            isGST = true;
                        }

                        if (isGST) {
                            lblPan.setVisibility(View.GONE);
                            tvPAN.setVisibility(View.GONE);
                            lblGst.setText("PAN number :");
                        } else {
                            lblPan.setVisibility(View.VISIBLE);
                            tvPAN.setVisibility(View.VISIBLE);
                            lblGst.setText("GST NO. :");
                        }

                    }
                    if (!TextUtils.isEmpty(distributorTableModel.getTradeName())) {
                        tvTradeName.setText(distributorTableModel.getTradeName());
                    }
                    if (!TextUtils.isEmpty(distributorTableModel.getPanNumber())) {
                        tvPAN.setText(distributorTableModel.getPanNumber());
                    }
                    if (!TextUtils.isEmpty(distributorTableModel.getDistributorName())) {
                        tvDistributorName.setText(distributorTableModel.getDistributorName());
                    }
                    if (!TextUtils.isEmpty(distributorTableModel.getMobileNumber())) {
                        tvMobile.setText(distributorTableModel.getMobileNumber());
                    }
                    if (!TextUtils.isEmpty(distributorTableModel.getEmailId())) {
                        tvMail.setText(distributorTableModel.getEmailId());
                    }

                    if (!TextUtils.isEmpty(distributorTableModel.getAddress())) {
                        tvAddress.setText(distributorTableModel.getAddress());
                    }

                    if (!TextUtils.isEmpty(distributorTableModel.getState())) {
                        tv_state.setText(distributorTableModel.getState());
                    }

                    if (!TextUtils.isEmpty(distributorTableModel.getDistrict())) {
                        tv_district.setText(distributorTableModel.getDistrict());
                    }

                    if (!TextUtils.isEmpty(distributorTableModel.getPinCode())) {
                        tvPincode.setText(distributorTableModel.getPinCode());
                    }

                    // A license is shown as "number (validity)", or as "number (NA)" when the
                    // validity is empty. The fertilizer row is never hidden, while the pesticide
                    // and other rows are hidden when their license is empty.
                    if (!TextUtils.isEmpty(distributorTableModel.getFertilizerLicense())) {
                        if (!TextUtils.isEmpty(distributorTableModel.getLicenseValidity())) {
                            tvFertilizerLicense.setText(distributorTableModel.getFertilizerLicense() + " (" + distributorTableModel.getLicenseValidity() + ")");
                        } else {
                            tvFertilizerLicense.setText(distributorTableModel.getFertilizerLicense() + " (NA)");

                        }
                    }

                    if (!TextUtils.isEmpty(distributorTableModel.getPesticideLicense())) {
                        if (!TextUtils.isEmpty(distributorTableModel.getPesticideValidity())) {
                            tv_pest_license.setText(distributorTableModel.getPesticideLicense() + " (" + distributorTableModel.getPesticideValidity() + ")");
                        } else {
                            tv_pest_license.setText(distributorTableModel.getPesticideLicense() + " (NA)");

                        }
                        lblPestLicense.setVisibility(View.VISIBLE);
                        tv_pest_license.setVisibility(View.VISIBLE);
                    } else {
                        lblPestLicense.setVisibility(View.GONE);
                        tv_pest_license.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(distributorTableModel.getOtherLicense())) {
                        if (!TextUtils.isEmpty(distributorTableModel.getOtherValidity())) {
                            tv_other_license.setText(distributorTableModel.getOtherLicense() + " (" + distributorTableModel.getOtherValidity() + ")");
                        } else {
                            tv_other_license.setText(distributorTableModel.getOtherLicense() + " (NA)");

                        }
                        lblOtherLicense.setVisibility(View.VISIBLE);
                        tv_other_license.setVisibility(View.VISIBLE);
                    } else {
                        lblOtherLicense.setVisibility(View.GONE);
                        tv_other_license.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or showing the model, including a failed cast, is
                // rethrown and stops the view from being created.
                throw new RuntimeException(e);
            }

        }


        // Only valid input moves on. The bundle keys match the ones setDataIfAlreadyInPreferences
        // reads back. The new step replaces this one in fragment_container_view and is added to
        // the back stack, so Back returns here; any exception during the switch is swallowed.
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    try {
                        Fragment fragment = new ProcessDistributorFragmentSecond();
                        Bundle bundle = new Bundle();
                        bundle.putString("distributor_id", distributorId);
                        bundle.putString("GodownOwnership", ownership);
                        bundle.putString("GodownAreaSqFt", etGoDownArea.getText().toString().trim());
                        bundle.putString("GodownAddress", etGodownAddress.getText().toString().trim());
                        bundle.putString("letter_head", mUploadLetterLink);

                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // Only the enter animation is set; the exit and pop animations are 0,
                        // meaning none.
                        transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
                        transaction.setReorderingAllowed(true);
                        transaction.replace(R.id.fragment_container_view, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        // Stores the button's displayed label, not its id. The preference restore compares "Owned"
        // and "Rental" ignoring case, so the labels must read that way for saved data to
        // round-trip. A cleared selection (id -1) gives the toast.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.radioOwned) {
                ownership = radioOwned.getText().toString();
            } else if (id == R.id.radioRental) {
                ownership = radioRental.getText().toString();
            } else {
                Toast.makeText(context, "Please select options", Toast.LENGTH_SHORT).show();
            }
        });

        // Only fine location is requested, under request code 1. Its result is handled in
        // onRequestPermissionsResult, which then reads the last location.
        llgpspicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check for location permission
                if (ContextCompat.checkSelfPermission(requireContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    getLastKnownLocation();
                } else {
                    requestPermissions(
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }

            }
        });

        // Runs after the radio listener is attached, so radioGroup.check in the restore also fills
        // ownership. setAttachments comes last, so the preview shows any restored letterhead link.
        setDataIfAlreadyInPreferences();
        setAttachments();

        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                Toast.makeText(requireContext(), "Location permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path and pick flag, because the camera or gallery can outlive
        // this fragment's instance.
        outState.putString("pickerPath", pickerPath);
        outState.putString("mFlagLetter", mFlagLetter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-showing progress dialog so it isn't left attached to a host that is being
        // destroyed.
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }

    /**
     * Checks in a fixed order and stops at the first failure, so each tap shows one message. The
     * letterhead isn't checked here, so an empty link is passed on as it is.
     */
    public boolean validate() {
        boolean valid = true;
        if (!radioOwned.isChecked() && !radioRental.isChecked()) {
            valid = false;
            showToast("Please select ownership type");
        } else if (StringUtils.isEmptyField(etGoDownArea)) {
            valid = false;
            showToast("Please enter Godown Area in SqFt and SqMt");
            etGoDownArea.setError("Required");
            etGoDownArea.requestFocus();
        } else if (StringUtils.isEmptyField(etGodownAddress)) {
            valid = false;
            showToast("Please enter Godown Address");
            etGodownAddress.setError("Required");
            etGodownAddress.requestFocus();
        }

        return valid;
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Acts only while camera and storage permission is still granted. Only the first chosen
        // image is uploaded, with "letterhead" as the form part name and the JPEG path in
        // uploadFile.
        if (Permissions.checkCameraStoragePermission(context)) {
            try {
                // The progress dialog is shown only if the activity isn't finishing, since showing
                // a dialog on a finishing activity can fail.
                if (!((Activity) context).isFinishing()) {
                    pDialog.show();
                }
                if (mFlagLetter.equals("yes")) {
                    pickerPathletter = images.get(0).originalPath;
                    uploadFile(pickerPathletter, "letterhead", "jpg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
    }

    /**
     * The output path returned by pickImage is kept in pickerPath, so it survives recreation
     * through the saved state.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    private void pickImageFromGallery() {

        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePickerFrag(this, this);
            imagePicker.pickImage();
        }
    }

    private void pickFilesSingle() {
        if (Permissions.checkCameraStoragePermission(context)) {
            openFile();
        }
    }


    /**
     * Shows a bottom-anchored chooser with camera and gallery options. Each option dismisses the
     * dialog before starting its picker. It is reached from the retake clicks and from a granted
     * permission callback.
     */
    public void openOptionDlg() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        EditTextUtils.setDialogLayout(dialog, R.layout.dialog_open_document_option_images, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);

        TextView txtType = dialog.findViewById(R.id.txt_doc_type);

        dialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromCamera();
            }
        });
        dialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });

        dialog.show();
    }


    @Override
    public void onFilesChosen(List<FileObject> files) {
        if (Permissions.checkCameraStoragePermission(context)) {
            Uri uri = Uri.fromFile(new File(new File(files.get(0).originalPath).getAbsolutePath()));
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

            String orgPath = files.get(0).originalPath;

            if (mFlagLetter.equals("yes")) {
                if (files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    uploadFile(orgPath, "pan", "pdf");
                    pickerPathletter = orgPath;
                }
            }
        }
    }

    /**
     * Turns the URI strings from the PDF picker into FileObjects and processes them on a
     * FileProcessor with this fragment as callback.
     */
    public void processFiles(final List<String> filesPaths) {
        final List<FileObject> filesList = getFileObjects(filesPaths);
        FileProcessor fp = new FileProcessor(context, 400, filesList);
        // Setting the callback routes the processed files to onFilesChosen.
        fp.callback = this;
        fp.start();
    }

    /**
     * Builds one FileObject per input string, in order, each with the string as queryUri, the
     * documents directory and type "file"; an empty input gives an empty list.
     */
    private List<FileObject> getFileObjects(final List<String> filesPaths) {

        List<FileObject> filesList = new ArrayList<>();
        FileObject fi;
        for (String file : filesPaths) {
            fi = new FileObject();
            fi.queryUri = file;
            fi.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fi.type = "file";
            filesList.add(fi);
        }
        return filesList;
    }

    /**
     * ACTION_OPEN_DOCUMENT with the openable category limits the choice to PDFs that can be
     * streamed. It also allows the persistable grant taken in onActivityResult under
     * PICK_PDF_FILE.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf"); // search for pdfs
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    /**
     * The network is checked before anything else, and then the file's existence. The uploaded
     * name is employee code, then docType, then a yyyyMMdd_HHmmss timestamp, then the extension.
     * For example, a letterhead JPG becomes "<code>letterhead<timestamp>.jpeg"; a type other than
     * jpg or pdf gets no extension.
     */
    public void uploadFile(String mFilePath, String docType, String fileType) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File file = new File(mFilePath);

            if (file.exists()) {
                String dateTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyyMMdd_HHmmss"));
                String ext = fileType.equalsIgnoreCase("jpg") ? ".jpeg" : fileType.equalsIgnoreCase("pdf") ? ".pdf" : "";
                String imgName = Preferences.get(context, Constants.EMP_CODE) + docType + dateTime + ext;
                long len = file.length();
                // A JPG is decoded, turned upright from its EXIF orientation and written back over
                // the same file at JPEG quality 90. The uploaded bytes are therefore already
                // rotated, and the rewritten file carries no EXIF orientation to rotate it again.
                if (fileType.equalsIgnoreCase("jpg")) {

                    int orientation = getImageOrientation(mFilePath);


                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());


                    Bitmap rotatedBitmap = rotateBitmap(bitmap, orientation);


                    try (FileOutputStream out = new FileOutputStream(file)) {
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    len = file.length();

                }

                MediaType mediaType = MediaType.parse("multipart/form-data");

                // The whole file is sent as one multipart part, with docType as the part name and
                // imgName as the file name.
                RequestBody requestBody1 = RequestBody.create(mediaType, file);
                MultipartBody.Part photo = MultipartBody.Part.createFormData(docType, imgName, requestBody1);

                // uploads image
                APIService.getInstance().initToken(context)
                        .uploadFile(photo)
                        .enqueue(new APICallBack<FileUploadResponse>() {

                            @Override
                            public void success(FileUploadResponse model, Response<FileUploadResponse> bRequester) {
                                // A null body still goes to setDataAfterUploadImage, which then
                                // shows its size alert along with the generic error alert below.
                                closeProgressDialog();
                                if (model != null) {
                                    setDataAfterUploadImage(model);
                                } else {
                                    setDataAfterUploadImage(model);
                                    Utils.showAlertDialog("Error", "Something went wrong", context);
                                }
                            }

                            @Override
                            public void failure(String error, int code) {
                                setDataAfterUploadImage(null);
                                // HTTP 429 (too many requests) skips the generic toast; the size
                                // alert from setDataAfterUploadImage is still shown.
                                if (code != 429) {
                                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void sessionTimeout() {
                                closeProgressDialog();
                                Utils.showAlertDialogUnAuth(context);
                            }

                            // A transport failure clears the result and opens the no-internet
                            // screen with NEW_TASK and CLEAR_TOP. Each callback path, including
                            // sessionTimeout, ends by closing the progress dialog.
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
                            public void closeProgressDialog() {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        });


            } else {
                // A missing file ends here with a toast, and no request is made.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Without a network nothing is sent and the no-internet screen opens. The progress
            // dialog that the picker callbacks showed is closed.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Reads the EXIF orientation tag. If the file can't be read, it returns ORIENTATION_NORMAL,
     * which rotateBitmap treats as no rotation.
     */
    private int getImageOrientation(String imagePath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Handles only the pure 90, 180 and 270 degree rotations; flips, transposes and normal return
     * the same bitmap. For example, ROTATE_90 on a 4000x3000 bitmap yields a new 3000x4000
     * filtered bitmap.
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
                // No rotation needed
                return bitmap;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Allocates an array of the file's length and fills it with one read. Open and read errors are
     * only logged, and the array is returned as it stands; a missing file has length 0 and gives
     * an empty array. Only closing the stream can throw.
     */
    public static byte[] readFileToBytes(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return data;
    }

    /**
     * An empty link shows the gray placeholder and hides the retake overlay. Otherwise the overlay
     * shows "View" and the preview loads from the document host path. Backslashes become slashes,
     * so "a\\b.jpg" loads HOST + "API/Distributor_doc/a/b.jpg". A PDF shows only the PDF icon.
     */
    private void setAttachment(RelativeLayout rlLayout, RelativeLayout rlReTake, TextView txtReTake, ImageView imgView, String link, String localPath) {

        if (TextUtils.isEmpty(link)) {
            rlLayout.setBackgroundResource(R.drawable.drawable_gary_bg);
            rlReTake.setVisibility(View.GONE);
        } else {
            rlLayout.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            rlReTake.setVisibility(View.VISIBLE);
            txtReTake.setText("View");
            txtReTake.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);

            String fileNameFromLink = APIConstants.HOST + "API/Distributor_doc/" + link.replace("\\", "/");
            if (!fileNameFromLink.contains(".pdf")) {
                Glide.with(this)
                        .load(fileNameFromLink)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .listener(new RequestListener() {
                            // Returning false in both listener methods lets Glide carry on with
                            // its default handling of the failure or loaded image.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imgView);

            } else {


                Glide.with(this)
                        .load(R.drawable.ic_pdf)
                        .into(imgView);
            }

        }
    }

    /**
     * Refreshes the letterhead preview from the current link; it runs at view creation and after a
     * successful letterhead upload.
     */
    private void setAttachments() {
        setAttachment(rlt_letter, rlt_letter_retake, txt_letter_retake, img_letter, mUploadLetterLink, pickerPathletter);
    }


    /**
     * Opens a full-width viewer for a server document path with its backslashes turned into
     * slashes. A path containing "pdf" is shown in a WebView through an online document viewer;
     * any other path is loaded as an image with Glide.
     */
    private void showAlertDialogImage(String path, String title) {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside can't close the dialog; the dismiss icon or the Back key must do it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_profile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtName = dialog.findViewById(R.id.txtImgName);
        txtName.setText(title);
        ImageView dialogDismiss = dialog.findViewById(R.id.dialogDismiss);
        ImageView dialogImageview = dialog.findViewById(R.id.dialogImageview);
        WebView webView = dialog.findViewById(R.id.pdfView);
        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        path = path.replace("\\", "/");
        if (path.contains("pdf")) {
            webView.setVisibility(View.VISIBLE);
            dialogImageview.setVisibility(View.GONE);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + path);
        } else {
            webView.setVisibility(View.GONE);
            dialogImageview.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(APIConstants.HOST + "API/Distributor_doc/" + path)
                    .into(dialogImageview);

        }


        // Consumes every key press; only the release of Back dismisses the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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


    /*-------------Fetch godown data from preferences if it was already saved for this distributor ----------*/
    public void setDataIfAlreadyInPreferences() {

        String accountInfo;

        // The stored JSON must carry the five keys GodownOwnership, GodownAreaSqFt, GodownAddress,
        // letter_head and distributor_id, the same ones the next button puts in its bundle. Only
        // malformed JSON is caught here.
        accountInfo = Preferences.get(context, "paramsReqGoDownInfo");
        if (!TextUtils.isEmpty(accountInfo)) {
            JsonObject req;
            try {
                req = JsonParser.parseString(accountInfo).getAsJsonObject();
                String godownOwnership = req.get("GodownOwnership").getAsString();
                String godownAreaSqFt = req.get("GodownAreaSqFt").getAsString();
                String godownAddress = req.get("GodownAddress").getAsString();
                String letterhead = req.get("letter_head").getAsString();

                String DistId = req.get("distributor_id").getAsString();

                // Saved data is restored only for the same distributor id, compared ignoring case;
                // data for another distributor is left untouched.
                if (distributorId.equalsIgnoreCase(DistId)) {

                    if ("Owned".equalsIgnoreCase(godownOwnership)) {
                        // check fires the radio listener, which also sets ownership from the
                        // button label.
                        radioGroup.check(R.id.radioOwned);
                    } else if ("Rental".equalsIgnoreCase(godownOwnership)) {
                        radioGroup.check(R.id.radioRental);
                    }
                    etGoDownArea.setText(godownAreaSqFt);
                    etGodownAddress.setText(godownAddress);
                    // Only the link is restored here; onCreateView calls setAttachments afterwards
                    // to show it.
                    mUploadLetterLink = letterhead;

                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A null model, which covers null bodies, failures and transport errors, always shows the
     * size-exceeded alert. A successful letterhead upload stores the returned file name and
     * refreshes the preview. Any server message is shown as a toast whether or not the upload
     * succeeded.
     */
    public void setDataAfterUploadImage(FileUploadResponse model) {
        if (model != null) {
            if (model.isSuccess()) {
                if (mFlagLetter.equals("yes")) {
                    mUploadLetterLink = model.getFileName();

                    setAttachments();
                }
            }
            if (!TextUtils.isEmpty(model.getMessage())) {
                Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Utils.showAlertDialog("Error", "Size Exceeded, Please select / click other photo", context);
        }

    }
}
