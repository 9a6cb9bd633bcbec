/*
 * Shows a read-only preview of distributor data that arrives as JSON strings in the fragment
 * arguments, and on approval uploads it as a chain of six network requests. onCreate copies the
 * argument strings into fields. onCreateView binds the views, fills text, license rows, document
 * thumbnails and three tables from those strings, and wires the approve button. Each request's
 * success handler starts the next one: distributor details, then direct dealing, products and
 * biological brands, each stamped with the request ID returned by the first call, then godown info
 * and last security cheques. The shared requestId field and the one progress dialog tie the steps
 * together, and the final success clears a set of saved preference keys and closes the host
 * through a confirmation dialog.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
import com.alnolix.connectplus.retrofit.APIConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.ProcessDistResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by UpdateProcessDistributorMainActivity, because onCreateView and the success
 * dialog cast the host to that class and would throw ClassCastException under any other activity.
 */
public class PreviewUpdateProcessOnBoardingFragmentSeventh extends Fragment {
    /**
     * Thumbnail views for the godown and partnership documents; showGodownInfoSecurityInfo hides
     * each one whose path is empty and opens the document in a dialog on tap.
     */
    private TextView deedImage, letterheadImage, bankVerificationImage, ddImage;

    TextView lbl_gst;
    TextView lbl_pan;
    TextView lbl_other;
    TextView lbl_pest;
    TextView lbl_fert;
    private Button btn_distributor_approval;
    /**
     * Only the partnership, godown and security containers below are assigned in init; the other
     * group fields are declared but left null.
     */
    private LinearLayout llDistData, llGodownInfo, llSecurityInfo, llPartnershipInfo, llDocumentlinks;
    private RelativeLayout rlGodownInfo, rlSecurityInfo, rlPartnership;
    /**
     * The three tables are filled once per view creation by the jsontoTable methods, each getting
     * a header row followed by one row per array entry.
     */
    private TableLayout tableLayoutBiologicalBrands, tableLayoutDirectDealing, tableLayoutProduct;
    /**
     * JSON object string holding godown, security deposit, partnership and document fields; it is
     * both read for display and sent unchanged as the body of the godown upload.
     */
    String paramsReqGoDownInfo;
    /**
     * JSON object string with a "SecurityCheque" array; displayed in up to three cheque slots and
     * sent unchanged as the final upload body.
     */
    String paramsReqCheque;
    /**
     * Copied from the arguments; the upload chain uses requestId, not this value, to stamp the
     * later payloads.
     */
    String distributor_id;
    /**
     * JSON object string with the distributor's main details; displayed by showDistDataInfo and
     * sent as the first upload body when approve is tapped.
     */
    String paramsReq;
    /**
     * JSON object string whose "products" array fills the product table and, after stamping,
     * becomes the third upload body.
     */
    String paramsReqProducts;
    /**
     * JSON object string, despite its name, whose "DirectDealingCompanies" array fills the direct
     * dealing table and becomes the second upload body.
     */
    String jsonArrayDirect;
    /**
     * JSON object string whose "BiologicalsBrands" array fills the biologicals table and becomes
     * the fourth upload body.
     */
    String paramsReqBiologicals;
    RelativeLayout btn_back;


    private TextView txtGodownInfo, tvGST, tvTradeName, tv_firm_name, tv_est_year, tvPAN, tvDistributorName,
            tvMobile, tvMail, tvAddress, tvPincode, tvFertilizerLicense,tv_aadhar,
            tv_pest_license,tv_district,tv_state,tv_taluka,tv_territory,lblOtherLicense,tv_other_license,txt_limit,
            lblAddress, txtOwnership, lblOwnership, lblSecurity, txtSecurity, lblArea, txtArea, txtAddress, lblBank,
            txtBank, lblBranch, txtBranch, lblDDNo, txtDDNo, txtSecurityInfo,
            txtChq1, txtChq2, txtChq3, lblChq1, lblChq2, lblChq3, ch1Image, ch2Image, ch3Image,
            txtPartnershipInfo, lblPartnerName, txtPartnerName, lblPartnerAddress, txtPartnerAddress,txt_status,
            lblPestLicense;
    TextView shopimage, counterimage, distimage, bankimage, aadharimage, panimage, gstimage, fertimage, pestimage, otherimage,lblPan,lblGst;
    private Context context;
    private ProgressDialog pDialog;
    /**
     * Set from the "Request ID" key of the first upload's reply and read by every later stamping
     * step; it stays null until that reply arrives.
     */
    String requestId;
    /**
     * Read from preferences under Constants.EMP_CODE in onCreateView.
     */
    private String userCode = "";
    /**
     * Starts false and is set true only when the GST field holds a 10-character value; nothing in
     * this class sets it back to false.
     */
    boolean isGst;

    /**
     * Returns null instead of throwing when parsing raises JsonSyntaxException. Callers must allow
     * for a null result.
     */
    public static JsonObject jsonStringToJsonObject(String data) {
        try {
            // Valid JSON that is not an object, such as an array, makes getAsJsonObject throw
            // IllegalStateException, which this catch does not handle, so that case reaches the
            // caller.
            return JsonParser.parseString(data).getAsJsonObject();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Unlike jsonStringToJsonObject this keeps arrays and primitives, which setDistributorResponse
     * needs because the first reply may be either an array or an object; it returns null on a
     * syntax error.
     */
    public static JsonElement jsonStringToJsonElement(String data) {
        try {
            return JsonParser.parseString(data);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs before onCreateView, so the argument strings and context are ready when the view is
     * built; without arguments every JSON field stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for dialogs, toasts and intents; the upload
        // methods cast it back to Activity to check isFinishing.
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {

                paramsReqGoDownInfo = bundle.getString("paramsReqGoDownInfo");
                paramsReqCheque = bundle.getString("paramsReqCheque");
                distributor_id = bundle.getString("distributor_id");
                paramsReq = bundle.getString("paramsReq");
                paramsReqProducts = bundle.getString("paramsReqProducts");
                jsonArrayDirect = bundle.getString("jsonArrayDirect");
                paramsReqBiologicals = bundle.getString("paramsReqBiologicals");
            } catch (Exception e) {

                // Any failure while reading the arguments is rethrown unchecked, so the fragment
                // fails at creation instead of running with half the fields set.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Order matters here: init must bind the views before the show and table methods write to
     * them, and the dialog must exist before the approve listener can check it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_update_process_preview, container, false);
        // Binds the fields, then the next statement registers the permission callback with the
        // host, which works because the callback field is initialised when the fragment object is
        // constructed.
        init(view);
        ((UpdateProcessDistributorMainActivity) getActivity()).setPermissionResult(permissionResultCallback);

        // One dialog is shared by all six uploads; each upload shows it and each reply handler
        // dismisses it, so it stays up across the chain only between a request and its reply.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so approve stays blocked while a request of the chain runs.
        pDialog.setCancelable(false);
        // Read once per view creation from preferences under the employee code key.
        userCode = Preferences.get(context, Constants.EMP_CODE);

        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back=view.findViewById(R.id.btn_back);
        tableLayoutProduct = view.findViewById(R.id.tableLayoutProduct);
        tableLayoutDirectDealing = view.findViewById(R.id.tableLayoutDirectDealing);
        tableLayoutBiologicalBrands = view.findViewById(R.id.tableLayoutBiologicalBrands);
        // Back first pops this fragment's back stack entry if the host has any, and otherwise
        // hands back to the activity, which may close it.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });

        // Starts the upload chain with the distributor details parsed from paramsReq; every later
        // step is started from a reply handler, not from here.
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress dialog means a request of the chain is in flight, so a second
                // tap is ignored instead of starting a parallel chain.
                if (pDialog.isShowing()) {
                    return;
                }
                uploadDistributorData(jsonStringToJsonObject(paramsReq));


            }
        });
        // Fills the preview from the argument strings in this order; the three table methods each
        // catch JSON errors on their own, so a bad table string leaves only that table empty.
        showDistDataInfo();
        jsontoTableproducts();
        jsontoTableDirectDealing();
        jsontoTableBiologicalBrands();
        showGodownInfoSecurityInfo();
        return view;
    }


    /**
     * Looks up every displayed view by id in the inflated layout; it must run before any method
     * that sets text or visibility on these fields.
     */
    private void init(View view) {

        tvGST = view.findViewById(R.id.tv_GST);
        tvTradeName = view.findViewById(R.id.tv_trade_name);
        tv_firm_name = view.findViewById(R.id.tv_firm_name);
        tv_est_year = view.findViewById(R.id.tv_est_year);
        tv_aadhar = view.findViewById(R.id.tv_aadhar);

        tvPAN = view.findViewById(R.id.tv_PAN);
        tvDistributorName = view.findViewById(R.id.tv_distributor_name);
        tvMobile = view.findViewById(R.id.tv_mobile);
        tvMail = view.findViewById(R.id.tv_mail_id);
        tvAddress = view.findViewById(R.id.tv_address);

        tv_district = view.findViewById(R.id.tv_district);
        tv_taluka = view.findViewById(R.id.tv_taluka);
        tv_territory = view.findViewById(R.id.tv_territory);
        tv_state = view.findViewById(R.id.tv_state);
        tvPincode = view.findViewById(R.id.tv_pincode);
        tvFertilizerLicense = view.findViewById(R.id.tv_fertilizer_license);
        tv_pest_license = view.findViewById(R.id.tv_pest_license);
        txt_limit = view.findViewById(R.id.txt_limit);
        lblPestLicense = view.findViewById(R.id.lblPestLicense);
        lblOtherLicense = view.findViewById(R.id.lblOtherLicense);
        tv_other_license = view.findViewById(R.id.tv_other_license);
        shopimage = view.findViewById(R.id.shopimage);
        counterimage = view.findViewById(R.id.counterimage);
        distimage = view.findViewById(R.id.distimage);
        bankimage = view.findViewById(R.id.bankimage);
        aadharimage = view.findViewById(R.id.aadharimage);
        panimage = view.findViewById(R.id.panimage);
        gstimage = view.findViewById(R.id.gstimage);
        fertimage = view.findViewById(R.id.fertimage);
        pestimage = view.findViewById(R.id.pestimage);
        otherimage = view.findViewById(R.id.otherimage);

        lbl_pan = view.findViewById(R.id.lbl_pan);
        lblPan = view.findViewById(R.id.lblPan);
        lblGst = view.findViewById(R.id.lblGst);
        lbl_gst = view.findViewById(R.id.lbl_gst);
        lbl_pest = view.findViewById(R.id.lbl_pest);
        lbl_fert = view.findViewById(R.id.lbl_fert);

        lbl_other = view.findViewById(R.id.lbl_other);

        txtGodownInfo = view.findViewById(R.id.txt_godowninfo);
        llGodownInfo = view.findViewById(R.id.llgodowninfo);
        lblOwnership = view.findViewById(R.id.lbl_ownership);
        lblArea = view.findViewById(R.id.lbl_area);
        lblAddress = view.findViewById(R.id.lbl_address);
        txtOwnership = view.findViewById(R.id.txt_ownership);
        txtArea = view.findViewById(R.id.txt_area);
        txtAddress = view.findViewById(R.id.txt_address);

        txtSecurityInfo = view.findViewById(R.id.txt_securityinfo);
        llSecurityInfo = view.findViewById(R.id.llsecurityinfo);
        lblSecurity = view.findViewById(R.id.lbl_security);
        lblBank = view.findViewById(R.id.lbl_bank);
        lblBranch = view.findViewById(R.id.lbl_branch);
        lblDDNo = view.findViewById(R.id.lbl_ddno);
        txtSecurity = view.findViewById(R.id.txt_security);
        txtBank = view.findViewById(R.id.txt_bank);
        txtBranch = view.findViewById(R.id.txt_branch);
        txtDDNo = view.findViewById(R.id.txt_ddno);
        ddImage = view.findViewById(R.id.ddimage);


        lblChq1 = view.findViewById(R.id.lbl_chq1);
        lblChq2 = view.findViewById(R.id.lbl_chq2);
        lblChq3 = view.findViewById(R.id.lbl_chq3);
        txtChq1 = view.findViewById(R.id.txt_chq1);
        txtChq2 = view.findViewById(R.id.txt_chq2);
        txtChq3 = view.findViewById(R.id.txt_chq3);
        ch1Image = view.findViewById(R.id.ch1image);
        ch2Image = view.findViewById(R.id.ch2image);
        ch3Image = view.findViewById(R.id.ch3image);

        rlPartnership = view.findViewById(R.id.rlpartnership);
        txtPartnershipInfo = view.findViewById(R.id.txt_partnerShipinfo);
        txt_status = view.findViewById(R.id.txt_status);
        llPartnershipInfo = view.findViewById(R.id.llpartnershipinfo);
        lblPartnerName = view.findViewById(R.id.lbl_partnername);
        lblPartnerAddress = view.findViewById(R.id.lbl_partner_address);
        txtPartnerName = view.findViewById(R.id.txt_partnername);
        txtPartnerAddress = view.findViewById(R.id.txt_partner_address);
        deedImage = view.findViewById(R.id.deedimage);

        letterheadImage = view.findViewById(R.id.letterheadImage);
        bankVerificationImage = view.findViewById(R.id.bankVerificationImage);


    }


    /**
     * Each of these ten helpers reads one image path key from the distributor details at tap time
     * and opens it with a fixed title; a missing key makes getAsString throw from inside the click
     * listener.
     */
    private void showShopImageDialog(JsonObject details, View v) {
        String shopUrl = details.get("Shop_Image").getAsString();
        showAlertDialogImage(shopUrl, "Shop Photo");
    }

    private void showCounterImageDialog(JsonObject details, View v) {
        String shopCounter = details.get("Counter_Image").getAsString();
        showAlertDialogImage(shopCounter, "Counter Photo");
    }

    private void showDistributorImageDialog(JsonObject details, View v) {
        String shopCounter = details.get("Distributor_img").getAsString();
        showAlertDialogImage(shopCounter, "Distributor Photo");
    }

    private void showBankStatementImageDialog(JsonObject details, View v) {
        String bankStatement = details.get("BankStatement").getAsString();
        showAlertDialogImage(bankStatement, "Bank Statement");
    }

    private void showAadharImageDialog(JsonObject details, View v) {
        String aadharImg = details.get("aadharCard_img").getAsString();
        showAlertDialogImage(aadharImg, "Aadhar Card");

    }

    private void showPanImageDialog(JsonObject details, View v) {

        String panImgpath = details.get("PAN_img").getAsString();
        showAlertDialogImage(panImgpath, "PAN Card");

    }

    private void showGstImageDialog(JsonObject details, View v) {
        String gstImg = details.get("GST_img").getAsString();
        showAlertDialogImage(gstImg, "GST");

    }

    private void showFertilizerImageDialog(JsonObject details, View v) {
        String fertilizerPath = details.get("FertilizerLicense_Img").getAsString();
        showAlertDialogImage(fertilizerPath, "Fertilizer License");

    }

    private void showPesticideImageDialog(JsonObject details, View v) {

        String pesticidePath = details.get("PesticideLicense_Img").getAsString();
        showAlertDialogImage(pesticidePath, "Pesticide License");

    }

    private void showOtherLicenseImageDialog(JsonObject details, View v) {
        String otherlicense = details.get("OtherLicense_Img").getAsString();
        showAlertDialogImage(otherlicense, "Other License");

    }





    /**
     * Fills the distributor section from paramsReq: plain text fields first, then license rows
     * with validity, then the GST or PAN labelling, then document thumbnails and their tap
     * handlers.
     */
    public void showDistDataInfo() {

        try {

            // Parsed once; the same object is captured by the thumbnail listeners below, so taps
            // read the paths that were present when the view was built.
            JsonObject details = jsonStringToJsonObject(paramsReq);
            // Each key must be present, since get returns null for a missing key and getAsString
            // then throws; the catch at the end stops the method there, leaving later fields
            // unset.
            tvGST.setText(details.get("GST_No").getAsString());
            tvTradeName.setText(details.get("Trade_Name").getAsString());
            tv_firm_name.setText(details.get("FirmName").getAsString());
            tv_est_year.setText(details.get("Established_Date").getAsString());
            tvPAN.setText(details.get("PAN_Number").getAsString());
            tv_aadhar.setText( details.get("aadharNo").getAsString());
            tvDistributorName.setText(details.get("Distributor_Name").getAsString());
            tvMobile.setText(details.get("MobileNumber").getAsString());
            tvMail.setText(details.get("Email_Id").getAsString());
            tvAddress.setText(details.get("Address").getAsString());
            tvPincode.setText(details.get("PinCode").getAsString());
            tvFertilizerLicense.setText(details.get("FertilizerLicense").getAsString());
            tv_pest_license.setText(details.get("PesticideLicense").getAsString());
            tv_other_license.setText(details.get("OtherLicense").getAsString());
            txt_limit.setText(details.get("proposed_credit_limit").getAsString());
            tv_state.setText(details.get("state").getAsString());
            tv_district.setText(details.get("district").getAsString());
            tv_taluka.setText(details.get("taluka").getAsString());
            tv_territory.setText(details.get("territory").getAsString());



            // Appends the validity in brackets, or "(NA)" when it is empty, for example license
            // "F12" with empty validity becomes "F12 (NA)"; unlike the two license rows below,
            // this row is never hidden.
            if (!TextUtils.isEmpty(details.get("FertilizerLicense").getAsString())) {
                if (!TextUtils.isEmpty(details.get("LicenseValidity").getAsString())) {
                    tvFertilizerLicense.setText(details.get("FertilizerLicense").getAsString() + " (" + details.get("LicenseValidity").getAsString() + ")");
                } else {
                    tvFertilizerLicense.setText(details.get("FertilizerLicense").getAsString() + " (NA)");
                }
            }


            // The pesticide row is shown with license and validity text when a license number
            // exists and both its label and value are hidden otherwise.
            if (!TextUtils.isEmpty(details.get("PesticideLicense").getAsString())) {
                if (!TextUtils.isEmpty(details.get("PesticideValidity").getAsString())) {
                    tv_pest_license.setText(details.get("PesticideLicense").getAsString() + " (" + details.get("PesticideValidity").getAsString() + ")");
                } else {
                    tv_pest_license.setText(details.get("PesticideLicense").getAsString() + " (NA)");
                }
                lblPestLicense.setVisibility(View.VISIBLE);
                tv_pest_license.setVisibility(View.VISIBLE);
            } else {
                lblPestLicense.setVisibility(View.GONE);
                tv_pest_license.setVisibility(View.GONE);
            }

            // Same rule as the pesticide row, using the OtherLicense and OtherValidity keys.
            if (!TextUtils.isEmpty(details.get("OtherLicense").getAsString())) {
                if (!TextUtils.isEmpty(details.get("OtherValidity").getAsString())) {
                    tv_other_license.setText(details.get("OtherLicense").getAsString() + " (" + details.get("OtherValidity").getAsString() + ")");
                } else {
                    tv_other_license.setText(details.get("OtherLicense").getAsString() + " (NA)");
                }
                lblOtherLicense.setVisibility(View.VISIBLE);
                tv_other_license.setVisibility(View.VISIBLE);
            } else {
                lblOtherLicense.setVisibility(View.GONE);
                tv_other_license.setVisibility(View.GONE);

            }

            // A 10 character value in the GST field is a PAN number
            if(details.get("GST_No").getAsString().length()==10){
                isGst = true;

            }


            // When the GST field holds a PAN, the separate PAN row is hidden and the GST label is
            // renamed, so the PAN appears once under the GST slot.
            if (isGst) {
                lblPan.setVisibility(View.GONE);
                tvPAN.setVisibility(View.GONE);
                lblGst.setText("PAN number :");

            } else {
                lblPan.setVisibility(View.VISIBLE);
                tvPAN.setVisibility(View.VISIBLE);
                lblGst.setText("GST NO. :");

            }

            // Each thumbnail is visible only when its path string is non-empty, through
            // getVisibility.
            shopimage.setVisibility(getVisibility(details.get("Shop_Image").getAsString()));
            counterimage.setVisibility(getVisibility(details.get("Counter_Image").getAsString()));
            distimage.setVisibility(getVisibility(details.get("Distributor_img").getAsString()));
            bankimage.setVisibility(getVisibility(details.get("BankStatement").getAsString()));
            aadharimage.setVisibility(getVisibility(details.get("aadharCard_img").getAsString()));
            panimage.setVisibility(getVisibility(details.get("PAN_img").getAsString()));
            // The PAN label follows the PAN image path, so the caption and the thumbnail appear or
            // disappear together.
            lbl_pan.setVisibility(getVisibility(details.get("PAN_img").getAsString()));

            // With a PAN in the GST field there is no GST document to show, so the GST image and
            // its label are hidden whatever GST_img holds.
            if (isGst) {
                gstimage.setVisibility(View.GONE);
                lbl_gst.setVisibility(View.GONE);
            } else {
                gstimage.setVisibility(getVisibility(details.get("GST_img").getAsString()));
                lbl_gst.setVisibility(getVisibility(details.get("GST_img").getAsString()));

            }
            fertimage.setVisibility(getVisibility(details.get("FertilizerLicense_Img").getAsString()));
            lbl_fert.setVisibility(getVisibility(details.get("FertilizerLicense_Img").getAsString()));
            pestimage.setVisibility(getVisibility(details.get("PesticideLicense_Img").getAsString()));
            lbl_pest.setVisibility(getVisibility(details.get("PesticideLicense_Img").getAsString()));
            otherimage.setVisibility(getVisibility(details.get("OtherLicense_Img").getAsString()));
            lbl_other.setVisibility(getVisibility(details.get("OtherLicense_Img").getAsString()));

            // Listeners are set even on hidden thumbnails; hidden views get no taps, so only
            // visible ones can open a dialog.
            shopimage.setOnClickListener(v -> showShopImageDialog(details, v));
            counterimage.setOnClickListener(v -> showCounterImageDialog(details, v));
            distimage.setOnClickListener(v -> showDistributorImageDialog(details, v));
            bankimage.setOnClickListener(v -> showBankStatementImageDialog(details, v));
            aadharimage.setOnClickListener(v -> showAadharImageDialog(details, v));
            panimage.setOnClickListener(v -> showPanImageDialog(details, v));
            gstimage.setOnClickListener(v -> showGstImageDialog(details, v));
            fertimage.setOnClickListener(v -> showFertilizerImageDialog(details, v));
            pestimage.setOnClickListener(v -> showPesticideImageDialog(details, v));
            otherimage.setOnClickListener(v -> showOtherLicenseImageDialog(details, v));


        } catch (Exception e) {
            // Any exception, most often a missing key, is printed and swallowed, so the preview
            // shows whatever was filled before it.
            e.printStackTrace();
        }


    }

        /**
         * Returns the Android View constants by value: 8 is View.GONE and 0 is View.VISIBLE, so
         * empty or null text hides the view and any other text shows it.
         */
        private int getVisibility (String details){
            return TextUtils.isEmpty(details) ? 8 : 0;
        }


    /**
     * Fills two sections from two argument strings: godown, security deposit, partnership and
     * documents from paramsReqGoDownInfo, then up to three security cheques from paramsReqCheque.
     */
    public void showGodownInfoSecurityInfo() {
        try {
            JsonObject details = jsonStringToJsonObject(paramsReqGoDownInfo);
            // A null parse result skips the whole first section, leaving the layout's default text
            // and visibility.
            if (details != null) {

                txtOwnership.setText(TextUtils.isEmpty(details.get("GodownOwnership").getAsString()) ? "" :
                        details.get("GodownOwnership").getAsString());
                // The area gets a unit suffix only when present, for example "1200" becomes "1200
                // sq. ft"; an empty area shows an empty field.
                txtArea.setText(TextUtils.isEmpty(details.get("GodownAreaSqFt").getAsString()) ? "" :
                        details.get("GodownAreaSqFt").getAsString() + " sq. ft");
                txtAddress.setText(TextUtils.isEmpty(details.get("GodownAddress").getAsString()) ? "" :
                        details.get("GodownAddress").getAsString());
                txtSecurity.setText(TextUtils.isEmpty(details.get("SecurityDepositValue").getAsString()) ? "" :
                        details.get("SecurityDepositValue").getAsString());

                // An empty DD number hides both its value and label; a present one is shown in the
                // value field, while the label keeps the visibility the layout gives it.
                if (TextUtils.isEmpty(details.get("DDNumber").getAsString())) {
                    txtDDNo.setVisibility(View.GONE);
                    lblDDNo.setVisibility(View.GONE);

                } else {
                    String dd_number = details.get("DDNumber").getAsString();
                    txtDDNo.setText(dd_number);
                    txtDDNo.setVisibility(View.VISIBLE);
                }

                txtBank.setText(TextUtils.isEmpty(details.get("BankName").getAsString()) ? "" :
                        details.get("BankName").getAsString());
                txtBranch.setText(TextUtils.isEmpty(details.get("BranchName").getAsString()) ? "" :
                        details.get("BranchName").getAsString());
                txt_status.setText(TextUtils.isEmpty(details.get("ProprietorPartnerStatus").getAsString()) ? "" :
                        details.get("ProprietorPartnerStatus").getAsString());
                String partnershipStatus = details.get("ProprietorPartnerStatus").getAsString();
                txtPartnerName.setText(TextUtils.isEmpty(details.get("PartnershipName").getAsString()) ? "" :
                        details.get("PartnershipName").getAsString());
                txtPartnerAddress.setText(TextUtils.isEmpty(details.get("PartnershipAddress").getAsString()) ? "" :
                        details.get("PartnershipAddress").getAsString());
                // The partner name label is set in code to a fixed "Name" whatever the layout
                // holds.
                lblPartnerName.setText("Name");

                // Each document thumbnail is shown only when its path key is non-empty, mirroring
                // getVisibility.
                if (TextUtils.isEmpty(details.get("PartnershipDeed").getAsString())) {
                    deedImage.setVisibility(View.GONE);
                } else {
                    deedImage.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(details.get("letter_head").getAsString())) {
                    letterheadImage.setVisibility(View.GONE);
                } else {
                    letterheadImage.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(details.get("BankVerification_img").getAsString())) {
                    bankVerificationImage.setVisibility(View.GONE);
                } else {
                    bankVerificationImage.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(details.get("DD_img").getAsString())) {
                    ddImage.setVisibility(View.GONE);
                } else {
                    ddImage.setVisibility(View.VISIBLE);
                }

                // The four listeners read their path at tap time from the captured details object
                // and open it in the shared image dialog under a fixed title.
                deedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_deedImage = details.get("PartnershipDeed").getAsString();

                        showAlertDialogImage(str_deedImage, "Partnership Deed");
                    }
                });

                letterheadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_deedImage = details.get("letter_head").getAsString();
                        showAlertDialogImage(str_deedImage, "Letter head");
                    }
                });

                bankVerificationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_deedImage = details.get("BankVerification_img").getAsString();
                        showAlertDialogImage(str_deedImage, "Bank Verification");
                    }
                });

                ddImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_deedImage = details.get("DD_img").getAsString();
                        showAlertDialogImage(str_deedImage, "SD image");
                    }
                });


            }
        } catch (Exception e) {
            // Unlike showDistDataInfo, failures here are rethrown unchecked, so a missing key in
            // the godown data ends onCreateView with an exception.
            throw new RuntimeException(e);
        }

        try {
            // Parsed separately from the godown data; a null result skips the cheque slots and
            // leaves their listeners unset.
            JsonObject details = jsonStringToJsonObject(paramsReqCheque);
            if (details != null) {
                // Gson returns null when the "SecurityCheque" key is absent, which the size checks
                // below and in the listeners handle.
                JsonArray jsonArray = details.getAsJsonArray("SecurityCheque");


                // Walks every entry but fills only the first three slots, since the switch has
                // cases 0 to 2.
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject securityChequeJobject = jsonArray.get(i).getAsJsonObject();
                        if (jsonArray != null) {

                            // The index picks the slot, for example two cheques fill slots 1 and 2
                            // with their numbers and leave slot 3 as the layout has it; a fourth
                            // entry matches no case and is not shown.
                            switch (i) {
                                case 0:
                                    lblChq1.setVisibility(View.VISIBLE);
                                    txtChq1.setVisibility(View.VISIBLE);
                                    txtChq1.setText(securityChequeJobject.get("SecurityChequeNumber").getAsString());
                                    break;
                                case 1:
                                    lblChq2.setVisibility(View.VISIBLE);
                                    txtChq2.setVisibility(View.VISIBLE);
                                    txtChq2.setText(securityChequeJobject.get("SecurityChequeNumber").getAsString());
                                    break;

                                case 2:
                                    lblChq3.setVisibility(View.VISIBLE);
                                    txtChq3.setVisibility(View.VISIBLE);
                                    txtChq3.setText(securityChequeJobject.get("SecurityChequeNumber").getAsString());
                                    break;
                            }

                        }

                    }
                }


                // Each cheque thumbnail checks the array is long enough for its index before
                // reading, so tapping slot 3 when only two cheques exist does nothing.
                ch1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (jsonArray != null && jsonArray.size() > 0) {
                            JsonObject securityChequeJobject = jsonArray.get(0).getAsJsonObject();
                            String security_chequephoto = securityChequeJobject.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(security_chequephoto, "Security Cheque No.1");
                        }
                    }
                });

                ch2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jsonArray != null && jsonArray.size() > 1) {
                            JsonObject securityChequeJobject = jsonArray.get(1).getAsJsonObject();
                            String security_chequephoto = securityChequeJobject.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(security_chequephoto, "Security Cheque No.2");
                        }
                    }
                });

                ch3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (jsonArray != null && jsonArray.size() > 2) {
                            JsonObject securityChequeJobject = jsonArray.get(2).getAsJsonObject();
                            String security_chequephoto = securityChequeJobject.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(security_chequephoto, "Security Cheque No.3");
                        }
                    }
                });


            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds the final confirmation dialog; tapping OK ends the host activity, which is the last
     * step after every upload has succeeded.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side by StringUtils.concat before
        // display.
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        // Back taps do not close the dialog, so the user can only leave through OK, which exits
        // the activity.
        builder.closeOnBackTap = false;

        String okText = context.getString(R.string.ok);

        DialogClickListener dialogOkClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                // Casts the host to reach exitActivity; requireActivity throws if the fragment is
                // no longer attached when OK is tapped.
                UpdateProcessDistributorMainActivity ma = (UpdateProcessDistributorMainActivity) requireActivity();
                ma.exitActivity();
            }
        };

        builder.positiveTxt = okText;
        builder.positiveClick = dialogOkClickListener;

        builder.show();
    }




    /**
     * First step of the chain: sends the distributor details and, on a non-empty reply, hands the
     * raw string to setDistributorResponse, which extracts the request ID and starts the direct
     * dealing upload.
     */
    public void uploadDistributorData(JsonObject formBody) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The request is still sent when the host is finishing; only the dialog is skipped,
            // since showing a dialog on a finishing activity can fail.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            // The call is enqueued, so its callbacks run later; the methods of this class return
            // before any reply.
            APIService.getInstance().initToken(context).uploadDistributorOnBoarding(formBody).enqueue(new APICallBack<String>() {
                @Override
                public void onFailure(String apiResponse) {
                        // On a transport failure the no-connection screen is opened with NEW_TASK
                        // and CLEAR_TOP, then the dialog is dismissed, which ends the chain at
                        // this step.
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    closeProgressDialog();


                }

                @Override
                public void sessionTimeout() {
                    // An expired session dismisses the dialog and shows the shared unauthorised
                    // alert; the chain does not continue.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }



                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }



                @Override
                public void success(String response, Response<String> apiResponse) {

                    // The dialog is closed before the next step, which shows it again when it
                    // starts its own request.
                    closeProgressDialog();
                    if (!TextUtils.isEmpty(response)) {
                        setDistributorResponse(response);

                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void failure(String message, int responseCode) {
                    // HTTP 429 (too many requests) closes the dialog without the generic problem
                    // toast; every other error code shows it.
                    if (responseCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }
            });
        } else {
            // Without a network the no-connection screen is opened at once and no request or
            // dialog is started.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }

    }

    /**
     * Fifth step: sends the godown body and on a non-null reply calls setGodownData, which starts
     * the cheque upload.
     */
    public void uploadGodownData(JsonObject formBody) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadGodownDistributor(formBody).enqueue(new APICallBack<ProcessDistResponse>() {
                @Override
                public void onFailure(String apiResponse) {

                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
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



                @Override
                public void success(ProcessDistResponse response, Response<ProcessDistResponse> apiResponse) {

                    closeProgressDialog();
                    // A null body means the reply carried nothing to parse, so a generic toast is
                    // shown and the chain stops here.
                    if (response != null) {
                        setGodownData(response);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }


                @Override
                public void failure(String message, int responseCode) {
                    if (responseCode != 429) {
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
     * Last step: sends the security cheque body and hands a non-null reply to setChequeResponse.
     */
    public void uploadChequeData(JsonObject formBody) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadSecurityChequesDistributor(formBody).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void onFailure(String apiResponse) {
                    // Unlike the other five uploads, a transport failure here only closes the
                    // dialog and does not open the no-connection screen.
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


                @Override
                public void success(ProcessDistStringResponse response, Response<ProcessDistStringResponse> apiResponse) {

                    closeProgressDialog();
                    if (response != null) {

                        setChequeResponse(response);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }


                @Override
                public void failure(String message, int responseCode) {
                    if (responseCode != 429) {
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
     * Third step: sends the stamped product rows; setProductInfo then starts the biologicals
     * upload.
     */
    public void uploadProductInfo(JsonObject formBody) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadProductInfoDistributor(formBody).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void onFailure(String apiResponse) {
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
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


                @Override
                public void success(ProcessDistStringResponse response, Response<ProcessDistStringResponse> apiResponse) {

                    closeProgressDialog();
                    if (response != null) {
                        setProductInfo(response);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }


                @Override
                public void failure(String message, int responseCode) {
                    if (responseCode != 429) {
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
     * Fourth step: sends the stamped biological brand rows; setBiologicalBrands then starts the
     * godown upload.
     */
    public void uploadBiologicalBrand(JsonObject formBody) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadBioLogicalBrandsDistributor(formBody).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void onFailure(String apiResponse) {
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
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


                @Override
                public void success(ProcessDistStringResponse response, Response<ProcessDistStringResponse> apiResponse) {

                    closeProgressDialog();
                    if (response != null) {
                        setBiologicalBrands(response);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }


                @Override
                public void failure(String message, int responseCode) {
                    if (responseCode != 429) {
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
     * Second step: sends the stamped direct dealing rows; setDirectDealing then starts the product
     * upload.
     */
    public void uploadDirectDealing(JsonObject formBody) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadDirectDealingDistributor(formBody).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void onFailure(String apiResponse) {
                  Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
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


                @Override
                public void success(ProcessDistStringResponse response, Response<ProcessDistStringResponse> apiResponse) {

                    closeProgressDialog();
                    if (response != null) {
                        setDirectDealing(response);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }


                @Override
                public void failure(String message, int responseCode) {
                    if (responseCode != 429) {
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
     * Reads the request ID from the first reply and starts the second step; every later stamping
     * step depends on requestId set here.
     */
    private void setDistributorResponse(String response) {
        // The success callback already closes the dialog, so this check usually finds it hidden
        // and does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        try {
            if (!TextUtils.isEmpty(response)) {
                JsonElement jsonResponse = jsonStringToJsonElement(response);
                if (jsonResponse != null) {
                    // The server may answer with an array or with a single object; both branches
                    // read the same "Request ID" key, the array branch from its first element.
                    if (jsonResponse instanceof JsonArray) {
                        JsonArray jsonArray = jsonResponse.getAsJsonArray();
                        // An empty array carries no request ID, so a toast is shown and the chain
                        // stops.
                        if (jsonArray.size() > 0) {
                            //Get the first object in the array
                            JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                            // Access fields from the JsonObject
                            requestId = jsonObject.get("Request ID").getAsString();
                            Log.d("JsonDirect",jsonArrayDirect);

                            // Each direct dealing row gets the new ID as distributor_id and 0 as
                            // warehouse_id before the body is sent.
                            JsonObject formBody = jsonStringToJsonObject(addWarehouseIdToDirectDealing(jsonArrayDirect, requestId));
                            uploadDirectDealing(formBody);

                        } else {
                            // Handle the case where the JSON array is empty
                            Toast.makeText(context, "Empty JSON Array", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonResponse instanceof JsonObject) {
                        // The object reply is read for the request ID and must also carry the "GST
                        // No" and "Trade Name" keys, since a missing one throws.
                        JsonObject jsonObject = jsonResponse.getAsJsonObject();
                        // Handle the case where the response is a single JsonObject;
                        requestId = jsonObject.get("Request ID").getAsString();
                        String gstNo = jsonObject.get("GST No").getAsString();
                        String tradeName = jsonObject.get("Trade Name").getAsString();

                        Log.d("JsonDirect",jsonArrayDirect);
                        JsonObject formBody = jsonStringToJsonObject(addWarehouseIdToDirectDealing(jsonArrayDirect, requestId));
                        uploadDirectDealing(formBody);

                    } else {
                        // Handle the case where the response is neither a JsonArray nor a JsonObject
                        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle the case where the response is not a valid JSON
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Errors while reading the reply, such as a missing key, are rethrown unchecked from
            // the callback.
            throw new RuntimeException(e);
        }


    }

    /**
     * Handles the godown reply; on success it starts the cheque upload with paramsReqCheque as
     * given, with no request ID added.
     */
    private void setGodownData(ProcessDistResponse response) {

        if (response != null) {
            // The message here is an int, appended to the problem text on failure, for example "…"
            // plus 0 when the server sends 0.
            int message = response.getMessage();
            boolean success = response.getSuccess();

            if (success) {
                try {

                    // Overwrites the preference under "paramsReqGoDownInfo" with an empty string
                    // once the godown data is accepted.
                    Preferences.save(context, "paramsReqGoDownInfo", "");
                    Log.d("paramcheck", paramsReqCheque);

                    // Exceptions in this step, such as an unparsable cheque string, are printed
                    // and the chain stops with no message to the user.
                    JsonObject formBody = jsonStringToJsonObject(paramsReqCheque);
                    uploadChequeData(formBody);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + message, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third success handler. On success it sends the biological brand rows, again stamped with
     * requestId. The progress dialog is closed on each reply and shown again by the next step.
     */
    private void setProductInfo(ProcessDistStringResponse response) {

        if (response != null) {
            String message = response.getMessage();

            boolean success = response.getSuccess();

            if (success) {
                try {
                    Log.d("paramsReqBiologicals", paramsReqBiologicals);
                    // Stamps each biological brand row with requestId and warehouse_id 0 before
                    // sending; a failure inside the try is printed and ends the chain silently.
                    JsonObject formBody = jsonStringToJsonObject(addWarehouseIdTobiologicals(paramsReqBiologicals, requestId));
                    uploadBiologicalBrand(formBody);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + message, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both the success flag and a message containing "Success", matched case-sensitively,
     * before starting the godown upload; the flag alone only leads to a toast.
     */
    private void setBiologicalBrands(ProcessDistStringResponse response) {

        if (response != null) {
            String message = response.getMessage();
            boolean success = response.getSuccess();

            if (success) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (message != null && message.contains("Success")) {
                        // The godown body is sent as parsed from the arguments, without request ID
                        // stamping.
                        JsonObject formBody = jsonStringToJsonObject(paramsReqGoDownInfo);
                        uploadGodownData(formBody);

                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + message, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the direct dealing reply; on success it stamps the product rows with requestId and
     * starts the product upload.
     */
    private void setDirectDealing(ProcessDistStringResponse response) {

        if (response != null) {
            String message = response.getMessage();
            boolean success = response.getSuccess();

            if (success) {
                try {


                    Log.d("paramsReqProducts", paramsReqProducts);
                    JsonObject formBody = jsonStringToJsonObject(addWarehouseIdToProductInfo(paramsReqProducts, requestId));
                    uploadProductInfo(formBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + message, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the final cheque reply; like setBiologicalBrands it needs both the success flag and
     * "Success" in the message before finishing.
     */
    private void setChequeResponse(ProcessDistStringResponse response) {

        if (response != null) {

            String message = response.getMessage();
            boolean success = response.getSuccess();

            if (success) {
                try {

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The cheque preference is emptied as soon as the flag reports success, even
                    // if the message check below then fails.
                    Preferences.save(context, "paramsReqCheque", "");

                    // On full success seven update-process preference keys are overwritten with
                    // empty strings before the confirmation dialog is shown.
                    if (message != null && message.contains("Success")) {
                        Preferences.save(context, "updateprocessfirstdistdata", "");
                        Preferences.save(context, "updateprocessdistdata", "");
                        Preferences.save(context, "updateprocessjsonArrayDirect", "");
                        Preferences.save(context, "updateprocessparamsReqProducts", "");
                        Preferences.save(context, "updateprocessparamsReqBiologicals", "");
                        Preferences.save(context, "updateprocessparamsReqGoDownInfo", "");
                        Preferences.save(context, "updateprocessparamsReqCheque", "");
                        // Passing the fragment's context lets the dialog builder cast it to
                        // Activity.
                        showAlertDialogOk("Success", "Distributor Data Uploaded and sent for Approval", context);

                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + message, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registered with the host in onCreateView; when a permission request is denied it calls
     * Permissions.checkCameraStoragePermission, and a grant does nothing here.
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
     * Opens one document in a full-width dialog: paths containing "pdf" load in a WebView through
     * an embedded document viewer, any other path loads as an image with Glide.
     */
    private void showAlertDialogImage(String strpath, String imgName) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.document_imageview_profile);
        // The dialog's window is used straight after setContentView, when it exists; the layout
        // and background are set on it before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtImgName = dialog.findViewById(R.id.txtImgName);
        txtImgName.setText(imgName);

        ImageView txtdialogDismiss = dialog.findViewById(R.id.dialogDismiss);
        ImageView imageView = dialog.findViewById(R.id.dialogImageview);
        WebView webviewPdf = dialog.findViewById(R.id.pdfView);

        txtdialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // The test is a substring match, so "pdf" anywhere in the path, not only the extension,
        // selects the WebView.
        if (strpath.contains("pdf")) {
            webviewPdf.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            webviewPdf.getSettings().setSupportZoom(true);
            webviewPdf.setWebViewClient(new WebViewClient());
            webviewPdf.getSettings().setJavaScriptEnabled(true);
            // The document address is the API host plus "API/Distributor_doc/" plus the path,
            // passed as the url parameter of the viewer; the viewer needs JavaScript to render.
            webviewPdf.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + strpath);
        } else {
            webviewPdf.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The same host and folder prefix are used for images; Glide.with(this) ties the load
            // to the fragment's lifecycle.
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/" + strpath).into(imageView);
        }

        // The listener returns true for every key, so it consumes them all; back dismisses on
        // release, and other keys are ignored while the dialog is open.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface arg0, int keyCode,
                                                         KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                            arg0.dismiss();
                                        }
                                        return true;
                                    }
                                }
        );

        dialog.show();
    }

    /**
     * Accepts a string that parses as either a JSON object or a JSON array and returns false only
     * when both parsers reject it.
     */
    public boolean isJSONValid(String strJson) {
        try {
            new JSONObject(strJson);
        } catch (JSONException ex) {
            try {
                new JSONArray(strJson);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Builds the product table: one header whose year columns come from the first product's
     * labels, then one row per product.
     */
    public void jsontoTableproducts() {
        try {


            // Convert the JSON string to a JSONObject
            JSONObject jsonObject = new JSONObject(paramsReqProducts);

            // Extract the "products" JsonArray
            JSONArray jsonArray = jsonObject.getJSONArray("products");
            // Reading the first element throws on an empty array, and the catch below then leaves
            // the table with neither header nor rows.
            JSONObject firstWarehouseData = jsonArray.getJSONObject(0);
            // Inflate header item
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the header root's layout attributes are not applied
            // and the TableLayout gives it default parameters when it is added.
            View headerView = inflater.inflate(R.layout.header_item_productinfo, null);
            tableLayoutProduct.addView(headerView);
            // Access the headers
            TextView txtYear1 = headerView.findViewById(R.id.txtYear1);
            TextView txtYear2 = headerView.findViewById(R.id.txtYear2);
            TextView txtYear3 = headerView.findViewById(R.id.txtYear3);

            String year1Label = firstWarehouseData.optString("Year1Label");
            String year2Label = firstWarehouseData.optString("Year2Label");
            String year3Label = firstWarehouseData.optString("Year3Label");

            txtYear1.setText(year1Label);
            txtYear2.setText(year2Label);
            txtYear3.setText(year3Label);
            // The header is added first, then the rows, so row 1 sits directly under the year
            // labels.
            populateTableProductInfo(tableLayoutProduct, jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Same shape as the product table: labels from the first company, then one row per entry in
     * "DirectDealingCompanies".
     */
    public void jsontoTableDirectDealing() {
        try {


            // Convert the JSON string to a JSONObject
            JSONObject jsonObject = new JSONObject(jsonArrayDirect);

            // Extract the "DirectDealingCompanies" JsonArray
            JSONArray jsonArray = jsonObject.getJSONArray("DirectDealingCompanies");
            JSONObject firstWarehouseData = jsonArray.getJSONObject(0);
            // Inflate header item
            LayoutInflater inflater = LayoutInflater.from(context);
            View headerView = inflater.inflate(R.layout.header_item_directdealing, null);
            tableLayoutDirectDealing.addView(headerView);
            // Access the headers
            TextView txtYear1 = headerView.findViewById(R.id.txtYear1);
            TextView txtYear2 = headerView.findViewById(R.id.txtYear2);
            TextView txtYear3 = headerView.findViewById(R.id.txtYear3);

            String year1Label = firstWarehouseData.optString("Year1Label");
            String year2Label = firstWarehouseData.optString("Year2Label");
            String year3Label = firstWarehouseData.optString("Year3Label");

            txtYear1.setText(year1Label);
            txtYear2.setText(year2Label);
            txtYear3.setText(year3Label);
            populateTableDirectDealing(tableLayoutDirectDealing, jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    /**
     * Unlike the other two tables it reads no labels from the first element, so an empty
     * "BiologicalsBrands" array still shows the header with no rows.
     */
    public void jsontoTableBiologicalBrands() {
        try {


            // Convert the JSON string to a JSONObject
            JSONObject jsonObject = new JSONObject(paramsReqBiologicals);

            // Extract the "BiologicalsBrands" JsonArray
            JSONArray jsonArray = jsonObject.getJSONArray("BiologicalsBrands");

            // Inflate header item
            LayoutInflater inflater = LayoutInflater.from(context);
            View headerView = inflater.inflate(R.layout.header_item_biologicals, null);
            tableLayoutBiologicalBrands.addView(headerView);


            populateTableBiologicalBrands(tableLayoutBiologicalBrands, jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }



    /**
     * Adds distributor_id and warehouse_id to every product row and returns the whole object as a
     * string; returns null if the string does not parse or has no "products" array.
     */
    private String addWarehouseIdToProductInfo(String jsonString, String rqId) {
        try {
            // Convert the JSON string to a JSONObject
            JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();

            // Extract the "products" JsonArray
            JsonArray productsArray = jsonObject.getAsJsonArray("products");
            // Gson's addProperty replaces an existing key, so rows that already carry
            // distributor_id are overwritten; for example rqId "57" gives each row
            // "distributor_id":"57","warehouse_id":0.
            for (int i = 0; i < productsArray.size(); i++) {
                JsonObject chequeObject = productsArray.get(i).getAsJsonObject();
                chequeObject.addProperty("distributor_id", rqId);
                chequeObject.addProperty("warehouse_id", 0);
            }
            // Convert the updated JsonObject back to a JSON string and return it
            return jsonObject.toString();

        } catch (Exception e) {
            // Errors are printed and null is returned, which the calling step's try block then
            // meets when it parses the result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamping as the product method, applied to the "DirectDealingCompanies" array.
     */
    private String addWarehouseIdToDirectDealing(String jsonString, String rqId) {
        try {
            // Convert the JSON string to a JSONObject
            JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();

            // Extract the "DirectDealingCompanies" JsonArray
            JsonArray productsArray = jsonObject.getAsJsonArray("DirectDealingCompanies");
            for (int i = 0; i < productsArray.size(); i++) {
                JsonObject chequeObject = productsArray.get(i).getAsJsonObject();
                chequeObject.addProperty("distributor_id", rqId);
                chequeObject.addProperty("warehouse_id", 0);
            }
            // Convert the updated JsonObject back to a JSON string and return it
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamping as the product method, applied to the "BiologicalsBrands" array.
     */
    private String addWarehouseIdTobiologicals(String jsonString, String rqId) {
        try {
            // Convert the JSON string to a JSONObject
            JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();

            // Extract the "BiologicalsBrands" JsonArray
            JsonArray productsArray = jsonObject.getAsJsonArray("BiologicalsBrands");
            for (int i = 0; i < productsArray.size(); i++) {
                JsonObject chequeObject = productsArray.get(i).getAsJsonObject();
                chequeObject.addProperty("distributor_id", rqId);
                chequeObject.addProperty("warehouse_id", 0);
            }
            // Convert the updated JsonObject back to a JSON string and return it
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stamps the "SecurityCheque" array in the same way, with warehouse_id 0 and the given ID as
     * distributor_id; setGodownData sends the cheque string without calling it.
     */
    private String addWarehouseIdToCheques(String jsonArrayString, String rqId) {
        try {
            // Convert the JSON string to a JSONObject
            JsonObject jsonObject = JsonParser.parseString(jsonArrayString).getAsJsonObject();

            // Extract the "SecurityCheque" JsonArray
            JsonArray securityChequeArray = jsonObject.getAsJsonArray("SecurityCheque");

            String wareId = rqId;

            // Add warehouse_id and distributor_id to each cheque object
            for (int i = 0; i < securityChequeArray.size(); i++) {
                JsonObject chequeObject = securityChequeArray.get(i).getAsJsonObject();
                chequeObject.addProperty("warehouse_id", 0);
                chequeObject.addProperty("distributor_id", wareId);
            }

            // Convert the updated JsonObject back to a JSON string and return it
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Adds one row per biological brand with company, brand and sales; optString gives an empty
     * cell for a missing key instead of throwing.
     */
    private void populateTableBiologicalBrands(TableLayout tableLayout, JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject warehouseData = jsonArray.getJSONObject(i);
                // Create a new table row
                LayoutInflater inflater = LayoutInflater.from(context);
                View rowView = inflater.inflate(R.layout.row_item_biologicals, tableLayout, false);
                TextView txtSno = rowView.findViewById(R.id.txtSno);
                TextView txtCompanyName = rowView.findViewById(R.id.txtCompanyName);
                TextView txtBrandName = rowView.findViewById(R.id.txtBrandName);
                TextView txtSales = rowView.findViewById(R.id.txtSales);


                // Serial numbers start at 1, so the entry at index 0 shows as row 1.
                txtSno.setText(String.valueOf(i + 1));
                txtCompanyName.setText(warehouseData.optString("CompanyName"));
                txtBrandName.setText(warehouseData.optString("Brand"));
                txtSales.setText(warehouseData.optString("SalesInLacs"));

                // Add the row view to the TableLayout
                tableLayout.addView(rowView);
            }
        } catch (JSONException e) {
            // A non-object entry in the array makes getJSONObject throw; it is rethrown unchecked
            // here, unlike the other two row builders, which pass JSONException to their caller's
            // catch.
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds one row per direct dealing company; inflating with the table as parent but not attached
     * keeps the row's own layout parameters when it is added.
     */
    private void populateTableDirectDealing(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject warehouseData = jsonArray.getJSONObject(i);
            // Create a new table row
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.row_item_directdealing, tableLayout, false);
            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtCompanyName = rowView.findViewById(R.id.txtCompanyName);
            TextView txtNatureOfBusiness = rowView.findViewById(R.id.txtNatureOfBusiness);
            TextView txtSince = rowView.findViewById(R.id.txtSince);
            TextView txtCategory = rowView.findViewById(R.id.txtCategory);
            TextView txtYear1 = rowView.findViewById(R.id.txtYear1);
            TextView txtYear2 = rowView.findViewById(R.id.txtYear2);
            TextView txtYear3 = rowView.findViewById(R.id.txtYear3);


            txtSno.setText(String.valueOf(i + 1));
            txtCompanyName.setText(warehouseData.optString("CompanyName"));
            txtSince.setText(warehouseData.optString("dealing_since"));
            txtCategory.setText(warehouseData.optString("Product"));
            txtNatureOfBusiness.setText(warehouseData.optString("NatureOfBusiness"));
            txtYear1.setText(warehouseData.optString("Year1"));
            txtYear2.setText(warehouseData.optString("Year2"));
            txtYear3.setText(warehouseData.optString("Year3"));


            // Add the row view to the TableLayout
            tableLayout.addView(rowView);
        }
    }

    /**
     * Adds one row per product with its three yearly values, using optString so a missing key
     * shows an empty cell.
     */
    private void populateTableProductInfo(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject warehouseData = jsonArray.getJSONObject(i);
            // Create a new table row
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.row_item_productinfo, tableLayout, false);
            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtProduct = rowView.findViewById(R.id.txtProduct);
            TextView txtYear1 = rowView.findViewById(R.id.txtYear1);
            TextView txtYear2 = rowView.findViewById(R.id.txtYear2);
            TextView txtYear3 = rowView.findViewById(R.id.txtYear3);


            txtSno.setText(String.valueOf(i + 1));
            txtProduct.setText(warehouseData.optString("product"));

            txtYear1.setText(warehouseData.optString("Year1"));
            txtYear2.setText(warehouseData.optString("Year2"));
            txtYear3.setText(warehouseData.optString("Year3"));


            // Add the row view to the TableLayout
            tableLayout.addView(rowView);
        }

    }





}
