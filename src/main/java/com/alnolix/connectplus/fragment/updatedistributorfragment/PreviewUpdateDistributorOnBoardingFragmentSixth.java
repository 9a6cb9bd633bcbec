/*
 * Shows a read-only preview of a distributor update built from JSON strings passed in the fragment
 * arguments, and on approval sends it to the server as four chained requests. onCreateView fills
 * the detail fields, document links and three tables from those strings. Approve posts the main
 * record. setDistributorResponse takes a Request ID from the reply and stores it in requestId.
 * That ID stamps the direct-dealing, product and biological payloads, which are sent in that
 * order, each only from the previous step's success handler. One shared progress dialog covers
 * every request, and the last success clears saved drafts and shows a dialog that exits the
 * activity.
 */
package com.alnolix.connectplus.fragment.updatedistributorfragment;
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
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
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

public class PreviewUpdateDistributorOnBoardingFragmentSixth extends Fragment {

    /**
     * Detail fields filled once by showDistDataInfo; the lbl views are labels whose visibility is
     * switched together with their matching value.
     */
    private TextView tvGST, tvTradeName, tv_firm_name, tv_est_year, tv_aadhar, tvPAN, tvDistributorName, tvMobile, tvMail,
            tvAddress, tv_state, tv_district, tv_taluka, tv_territory,tvPincode, tvFertilizerLicense, tv_pest_license, tv_other_license, txt_limit,
            lblPestLicense, lblOtherLicense;
    private Button btn_distributor_approval;
    private LinearLayout llDistData, llDocumentlinks;
    RelativeLayout btn_back;
    /**
     * The host activity, taken in onCreate; the methods below cast it to Activity to check
     * isFinishing before showing dialogs, so it must stay an Activity.
     */
    private Context context;
    /**
     * One dialog shared by all four upload steps; whether it is showing also serves as the approve
     * button's busy flag.
     */
    private ProgressDialog pDialog;
    String distributorId;
    /**
     * Null until the first upload succeeds; setDistributorResponse sets it from the reply's
     * Request ID, and the next three steps copy it into every row as distributor_id.
     */
    String requestId;
    /**
     * Tappable document links; each is hidden when its file-name key is empty and otherwise opens
     * showAlertDialogImage.
     */
    TextView shopimage, counterimage, distimage, bankimage, aadharimage, panimage, gstimage, fertimage, pestimage, otherimage;
    TextView lbl_pan, lblGst, lblPan, lbl_gst, lbl_pest, lbl_fert, lbl_other;
    /**
     * Starts false and is only ever set true, in showDistDataInfo, when the GST_No text is 10
     * characters long.
     */
    boolean isGst;
    private TableLayout tableLayoutProduct, tableLayoutDirectDealing, tableLayoutBiologicalBrands;
    /**
     * Raw JSON strings from the fragment arguments; they feed both the preview tables and, after
     * stamping, the upload payloads.
     */
    String jsonArrayDirect, paramsReq, paramsReqProducts, paramsReqBiologicals;
    private String userCode = "";

    /**
     * Registered with the host activity in onCreateView; a denied result runs the camera and
     * storage permission check again.
     */
    PermissionResultCallback permissionResultCallback=new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean status) {
            if (!status) Permissions.checkCameraStoragePermission(context);
        }
    };

    /**
     * Parses the direct-dealing wrapper and sets distributor_id to the given id as a string and
     * warehouse_id to 0 on every element of DirectDealingCompanies, then re-serialises it. For
     * example, {"DirectDealingCompanies":[{"CompanyName":"A"}]} with id 57 gives the same element
     * plus "distributor_id":"57" and "warehouse_id":0; keys already present are overwritten.
     */
    private String addWarehouseIdToDirectDealing(String jsonString, String warehouseId) {
        try {
            JsonObject rootObject = JsonParser.parseString(jsonString).getAsJsonObject();
            JsonArray directDealingArray = rootObject.getAsJsonArray("DirectDealingCompanies");

            for (int i = 0; i < directDealingArray.size(); i++) {
                JsonObject company = directDealingArray.get(i).getAsJsonObject();
                company.addProperty("distributor_id", warehouseId);
                company.addProperty("warehouse_id", 0);
            }

            return rootObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamping as for direct dealing, applied to each element of the products array.
     */
    private String addWarehouseIdToProductInfo(String jsonString, String warehouseId) {
        try {
            JsonObject rootObject = JsonParser.parseString(jsonString).getAsJsonObject();
            JsonArray productsArray = rootObject.getAsJsonArray("products");

            for (int i = 0; i < productsArray.size(); i++) {
                JsonObject product = productsArray.get(i).getAsJsonObject();
                product.addProperty("distributor_id", warehouseId);
                product.addProperty("warehouse_id", 0);

            }

            return rootObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamping again, for the BiologicalsBrands array; this payload is sent in the last
     * upload step.
     */
    private String addWarehouseIdTobiologicals(String jsonString, String warehouseId) {
        try {
            JsonObject rootObject = JsonParser.parseString(jsonString).getAsJsonObject();
            JsonArray biologicalsBrandsArray = rootObject.getAsJsonArray("BiologicalsBrands");

            for (int i = 0; i < biologicalsBrandsArray.size(); i++) {
                JsonObject biological = biologicalsBrandsArray.get(i).getAsJsonObject();
                biological.addProperty("distributor_id", warehouseId);
                biological.addProperty("warehouse_id", 0);

            }

            return rootObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a document file name to a visibility: null or an empty string gives GONE, and any other
     * text, such as shop.jpg, gives VISIBLE.
     */
    private int getVisibility(String value){
        return TextUtils.isEmpty(value)  ? View.GONE : View.VISIBLE;
    }

    /**
     * Binds the detail and document views; it must run before showDistDataInfo, which writes to
     * all of them.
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
        lblGst = view.findViewById(R.id.lblGst);
        lblPan = view.findViewById(R.id.lblPan);
        lbl_gst = view.findViewById(R.id.lbl_gst);
        lbl_pest = view.findViewById(R.id.lbl_pest);
        lbl_fert = view.findViewById(R.id.lbl_fert);
        lbl_other = view.findViewById(R.id.lbl_other);
    }

    /**
     * Only JsonSyntaxException is turned into null. Any other exception from parsing reaches the
     * caller.
     */
    public static JsonElement jsonStringToJsonElement(String jsonString) {
        try {
            return JsonParser.parseString(jsonString);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only JsonSyntaxException becomes null. Whatever getAsJsonObject throws for a non-object root is
     * not caught here.
     */
    public static JsonObject jsonStringToJsonObject(String jsonString) {
        try {
            return JsonParser.parseString(jsonString).getAsJsonObject();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends one row per element after the rows the table already holds, so the header added by
     * the caller stays first. Serial numbers start at 1, and optString turns a missing key into an
     * empty cell.
     */
    private void populateTableBiologicalBrands(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // Inflated with the table as parent but not attached, so the row gets the table's
            // layout params and the addView below attaches it exactly once.
            View row = LayoutInflater.from(context).inflate(R.layout.row_item_biologicals, tableLayout, false);

            TextView txtSno = row.findViewById(R.id.txtSno);
            TextView txtCompanyName = row.findViewById(R.id.txtCompanyName);
            TextView txtBrandName = row.findViewById(R.id.txtBrandName);
            TextView txtSales= row.findViewById(R.id.txtSales);

            txtSno.setText(String.valueOf(i + 1));
            txtCompanyName.setText(jsonObject.optString("CompanyName"));
            txtBrandName.setText(jsonObject.optString("Brand"));
            txtSales.setText(jsonObject.optString("SalesInLacs"));

            tableLayout.addView(row);
        }
    }

    /**
     * Eight-column variant for direct dealing; the three year columns line up under the labels the
     * caller set from the first element.
     */
    private void populateTableDirectDealing(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            View row = LayoutInflater.from(context).inflate(R.layout.row_item_directdealing, tableLayout, false);

            TextView txtSno = row.findViewById(R.id.txtSno);
            TextView txtCompanyName = row.findViewById(R.id.txtCompanyName);
            TextView txtNatureOfBusiness = row.findViewById(R.id.txtNatureOfBusiness);
            TextView txtSince = row.findViewById(R.id.txtSince);
            TextView txtCategory = row.findViewById(R.id.txtCategory);
            TextView txtYear1 = row.findViewById(R.id.txtYear1);
            TextView txtYear2 = row.findViewById(R.id.txtYear2);
            TextView txtYear3 = row.findViewById(R.id.txtYear3);

            txtSno.setText(String.valueOf(i + 1));
            txtCompanyName.setText(jsonObject.optString("CompanyName"));
            txtSince.setText(jsonObject.optString("dealing_since"));
            txtCategory.setText(jsonObject.optString("Product"));
            txtNatureOfBusiness.setText(jsonObject.optString("NatureOfBusiness"));
            txtYear1.setText(jsonObject.optString("Year1"));
            txtYear2.setText(jsonObject.optString("Year2"));
            txtYear3.setText(jsonObject.optString("Year3"));

            tableLayout.addView(row);
        }
    }

    /**
     * Five-column variant for products, with rows numbered from 1 like the other tables.
     */
    private void populateTableProductInfo(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            View row = LayoutInflater.from(context).inflate(R.layout.row_item_productinfo, tableLayout, false);

            TextView txtSno = row.findViewById(R.id.txtSno);
            TextView txtProduct = row.findViewById(R.id.txtProduct);
            TextView txtYear1 = row.findViewById(R.id.txtYear1);
            TextView txtYear2 = row.findViewById(R.id.txtYear2);
            TextView txtYear3 = row.findViewById(R.id.txtYear3);

            txtSno.setText(String.valueOf(i + 1));
            txtProduct.setText(jsonObject.optString("product"));
            txtYear1.setText(jsonObject.optString("Year1"));
            txtYear2.setText(jsonObject.optString("Year2"));
            txtYear3.setText(jsonObject.optString("Year3"));

            tableLayout.addView(row);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        try {
            // Five keys are read; any key absent from the bundle leaves its field null.
            Bundle bundle = getArguments();
            if (bundle != null) {
                paramsReq = bundle.getString("paramsReq");
                distributorId = bundle.getString("distributorId");
                paramsReqProducts = bundle.getString("paramsReqProducts");
                jsonArrayDirect = bundle.getString("jsonArrayDirect");
                paramsReqBiologicals = bundle.getString("paramsReqBiologicals");
            }
        } catch (Exception e) {
            // Any failure while reading the arguments is rethrown unchecked, which fails fragment
            // creation.
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_onboarding_preview, container, false);
        // Views must be bound before showDistDataInfo and the table builders run further down.
        init(view);
        ((UpdateDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so approve stays blocked while a request of the chain runs.
        pDialog.setCancelable(false);
        // Employee code from saved preferences, read again each time the view is created.
        userCode = Preferences.get(context, Constants.EMP_CODE);

        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);
        tableLayoutProduct = view.findViewById(R.id.tableLayoutProduct);
        tableLayoutDirectDealing = view.findViewById(R.id.tableLayoutDirectDealing);
        tableLayoutBiologicalBrands = view.findViewById(R.id.tableLayoutBiologicalBrands);

        // Pops this fragment when the back stack has entries; otherwise it falls back to the
        // activity's normal back handling.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

                if (fragmentManager.getBackStackEntryCount() > 0) {
                    // Pop the fragment from the back stack
                    fragmentManager.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });

        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the dialog is up, a request of the chain is running; a second tap would
                // start a duplicate submission, so it is dropped here.
                if (pDialog.isShowing()) {
                    return;
                }
                // Starts step one with the main record parsed from paramsReq; the other payloads
                // are stamped only after the server returns a Request ID.
                uploadDistributorData(jsonStringToJsonObject(paramsReq));
            }
        });
        // Builds the preview from the argument strings; a JSONException in one table builder is
        // caught inside it and does not stop the next builder.
        showDistDataInfo();
        jsontoTableproducts();
        jsontoTableDirectDealing();
        jsontoTableBiologicalBrands();

        return view;
    }

    /**
     * Shows a single-button dialog that the back key cannot close; pressing OK exits the whole
     * host activity, ending the flow. Nothing is shown when the activity is already finishing.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
            alertDialogBuilder.headerTxt = title;
            alertDialogBuilder.headerBgColor = R.color.white;
            alertDialogBuilder.headerTxtColor = R.color.black;
            alertDialogBuilder.bodyMsgColor = R.color.black;
            alertDialogBuilder.actionBgColor = R.color.colorPrimary;
            alertDialogBuilder.bodyMsg = StringUtils.concat("    ", message, "    ");
            alertDialogBuilder.closeOnBackTap = false;
            alertDialogBuilder.positiveTxt = context.getString(R.string.ok);
            alertDialogBuilder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    alertDialogBuilder.closeOnBackTap = true;
                    ((UpdateDistributorOnboardingMainActivity) requireActivity()).exitActivity();
                }
            };
            alertDialogBuilder.show();
        }
    }

    /**
     * Copies the fields of paramsReq into the views, appends license validity and toggles label
     * and link visibility. Every key read here must exist with a primitive value. A missing key
     * makes get return null and the next call throw, which the catch below only logs, leaving all
     * later views and listeners unchanged.
     */
    public void showDistDataInfo() {
        try {
            JsonObject jsonParams = jsonStringToJsonObject(paramsReq);
            tvGST.setText(jsonParams.get("GST_No").getAsString());
            tvTradeName.setText(jsonParams.get("Trade_Name").getAsString());
            tv_firm_name.setText(jsonParams.get("FirmName").getAsString());
            tv_est_year.setText(jsonParams.get("Established_Date").getAsString());
            tvPAN.setText(jsonParams.get("PAN_Number").getAsString());
            tv_aadhar.setText(jsonParams.get("aadharNo").getAsString());
            tvDistributorName.setText(jsonParams.get("Distributor_Name").getAsString());
            tvMobile.setText(jsonParams.get("MobileNumber").getAsString());
            tvMail.setText(jsonParams.get("Email_Id").getAsString());
            tvAddress.setText(jsonParams.get("Address").getAsString());
            tvPincode.setText(jsonParams.get("PinCode").getAsString());
            tvFertilizerLicense.setText(jsonParams.get("FertilizerLicense").getAsString());
            tv_pest_license.setText(jsonParams.get("PesticideLicense").getAsString());
            tv_other_license.setText(jsonParams.get("OtherLicense").getAsString());
            txt_limit.setText(jsonParams.get("proposed_credit_limit").getAsString());
            tv_state.setText(jsonParams.get("state").getAsString());
            tv_district.setText(jsonParams.get("district").getAsString());
            tv_taluka.setText(jsonParams.get("taluka").getAsString());
            tv_territory.setText(jsonParams.get("territory").getAsString());

            // A non-empty license gets its validity in brackets: FL1 with validity V1 shows FL1
            // (V1), and with empty validity FL1 (NA). An empty license keeps the empty text set
            // above.
            if(!TextUtils.isEmpty(jsonParams.get("FertilizerLicense").getAsString())){
                if(!TextUtils.isEmpty(jsonParams.get("LicenseValidity").getAsString())){
                    tvFertilizerLicense.setText(jsonParams.get("FertilizerLicense").getAsString()+" ("+jsonParams.get("LicenseValidity").getAsString()+")");
                }else{
                    tvFertilizerLicense.setText(jsonParams.get("FertilizerLicense").getAsString()+" (NA)");
                }
            }

            // Same pattern as the fertilizer license, but here an empty number also hides the row
            // and its label.
            if(!TextUtils.isEmpty(jsonParams.get("PesticideLicense").getAsString())){
                if(!TextUtils.isEmpty(jsonParams.get("PesticideValidity").getAsString())){
                    tv_pest_license.setText(jsonParams.get("PesticideLicense").getAsString()+ " ("+jsonParams.get("PesticideValidity").getAsString()+")");
                }else{
                    tv_pest_license.setText(jsonParams.get("PesticideLicense").getAsString()+" (NA)");
                }

                lblPestLicense.setVisibility(View.VISIBLE);
                tv_pest_license.setVisibility(View.VISIBLE);
            }else{
                lblPestLicense.setVisibility(View.GONE);
                tv_pest_license.setVisibility(View.GONE);
            }

            // The other license follows the pesticide rule: its text gets the validity or (NA),
            // and the row is hidden when the number is empty.
            if(!TextUtils.isEmpty(jsonParams.get("OtherLicense").getAsString())){
                if(!TextUtils.isEmpty(jsonParams.get("OtherValidity").getAsString())){
                    tv_other_license.setText(jsonParams.get("OtherLicense").getAsString()+ " ("+jsonParams.get("OtherValidity").getAsString()+")");
                }else{
                    tv_other_license.setText(jsonParams.get("OtherLicense").getAsString()+" (NA)");
                }
                lblOtherLicense.setVisibility(View.VISIBLE);
                tv_other_license.setVisibility(View.VISIBLE);
            }else{
                lblOtherLicense.setVisibility(View.GONE);
                tv_other_license.setVisibility(View.GONE);
            }

            // A 10-character number in the GST field is a PAN
            if (jsonParams.get("GST_No").getAsString().length() == 10) {
                isGst = true;
            }

            // With isGst set, the GST row is relabelled and the separate PAN row is hidden;
            // otherwise both rows show with their own labels. A 15-character GST number, for
            // instance, takes the else branch.
            if (isGst) {
                lblPan.setVisibility(View.GONE);
                tvPAN.setVisibility(View.GONE);
                lblGst.setText("PAN number :");
            } else {
                lblPan.setVisibility(View.VISIBLE);
                tvPAN.setVisibility(View.VISIBLE);
                lblGst.setText("GST NO. :");
            }

            // Each link and its label appear only when the matching file name is non-empty, via
            // getVisibility.
            shopimage.setVisibility(getVisibility(jsonParams.get("Shop_Image").getAsString()));
            counterimage.setVisibility(getVisibility(jsonParams.get("Counter_Image").getAsString()));
            distimage.setVisibility(getVisibility(jsonParams.get("Distributor_img").getAsString()));
            bankimage.setVisibility(getVisibility(jsonParams.get("BankStatement").getAsString()));
            aadharimage.setVisibility(getVisibility(jsonParams.get("aadharCard_img").getAsString()));
            panimage.setVisibility(getVisibility(jsonParams.get("PAN_img").getAsString()));
            lbl_pan.setVisibility(getVisibility(jsonParams.get("PAN_img").getAsString()));
            // When isGst is set, the GST document link and its label stay hidden whatever GST_img
            // holds.
            if (isGst) {
                gstimage.setVisibility(View.GONE);
                lbl_gst.setVisibility(View.GONE);
            } else {
                gstimage.setVisibility(getVisibility(jsonParams.get("GST_img").getAsString()));
                lbl_gst.setVisibility(getVisibility(jsonParams.get("GST_img").getAsString()));
            }
            fertimage.setVisibility(getVisibility(jsonParams.get("FertilizerLicense_Img").getAsString()));
            lbl_fert.setVisibility(getVisibility(jsonParams.get("FertilizerLicense_Img").getAsString()));
            pestimage.setVisibility(getVisibility(jsonParams.get("PesticideLicense_Img").getAsString()));
            lbl_pest.setVisibility(getVisibility(jsonParams.get("PesticideLicense_Img").getAsString()));
            otherimage.setVisibility(getVisibility(jsonParams.get("OtherLicense_Img").getAsString()));
            lbl_other.setVisibility(getVisibility(jsonParams.get("OtherLicense_Img").getAsString()));

            // The listeners capture this jsonParams object, so each file name is read from it
            // again at tap time.
            shopimage.setOnClickListener(v -> showShopImage(jsonParams, v));
            counterimage.setOnClickListener(v -> showCounterImage(jsonParams, v));
            distimage.setOnClickListener(v -> showDistributorImage(jsonParams, v));
            bankimage.setOnClickListener(v -> showBankStatement(jsonParams, v));
            aadharimage.setOnClickListener(v -> showAadharImage(jsonParams, v));
            panimage.setOnClickListener(v -> showPanImage(jsonParams, v));
            gstimage.setOnClickListener(v -> showGstImage(jsonParams, v));
            fertimage.setOnClickListener(v -> showFertilizerLicense(jsonParams, v));
            pestimage.setOnClickListener(v -> showPesticideLicense(jsonParams, v));
            otherimage.setOnClickListener(v -> showOtherLicense(jsonParams, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the chain, fed the stamped biological payload from setProductInfo; a non-null
     * reply goes to setBiologicalBrands. Without a network at call time, it opens the no-internet
     * screen instead of sending.
     */
    public void uploadBiologicalBrand(JsonObject jsonArray) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The dialog is shown only while the activity is alive; the request is sent either
            // way.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadBioLogicalBrandsDistributor(jsonArray).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(ProcessDistStringResponse data, Response<ProcessDistStringResponse> response) {
                    closeProgressDialog();
                    // A null body counts as failure and ends the chain with a toast.
                    if (data != null) {
                        setBiologicalBrands(data);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String msg, int statuscode) {
                    // Status 429 gets no toast here; every status still closes the dialog.
                    if (statuscode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String message) {
                    // A transport failure in this step only closes the dialog, with no message and
                    // no further step.
                    closeProgressDialog();
                }
            });
        } else {
            // With no network the chain stops here, and the no-internet screen is started with the
            // new-task and clear-top flags.
            Intent internetConIntent = new Intent(context, NoInternetConnectionActivity.class);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(internetConIntent);
        }
    }


    /**
     * Second step, fed the stamped payload from setDistributorResponse. Success continues to
     * setDirectDealing. The progress dialog is closed on every response; the next step shows it
     * again if the chain continues.
     */
    public void uploadDirectDealing(JsonObject jsonArray) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadDirectDealingDistributor(jsonArray).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(ProcessDistStringResponse data, Response<ProcessDistStringResponse> response) {
                    closeProgressDialog();
                    if (data != null) {
                        setDirectDealing(data);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String msg, int statuscode) {
                    if (statuscode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String message) {
                    // A transport failure here ends the chain with only the dialog closed.
                    closeProgressDialog();
                }
            });
        } else {
            Intent internetConIntent = new Intent(context, NoInternetConnectionActivity.class);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(internetConIntent);
        }
    }

    /**
     * Third step, fed the stamped products payload from setDirectDealing; a non-null reply moves
     * on through setProductInfo to the biological step.
     */
    public void uploadProductInfo(JsonObject jsonArray) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadProductInfoDistributor(jsonArray).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(ProcessDistStringResponse data, Response<ProcessDistStringResponse> response) {
                    closeProgressDialog();
                    if (data != null) {
                        setProductInfo(data);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String msg, int statuscode) {
                    if (statuscode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String message) {
                    // Unlike the direct-dealing and biological steps, a transport failure here
                    // opens the no-internet screen before closing the dialog.
                    Intent internetConIntent = new Intent(context, NoInternetConnectionActivity.class);
                    internetConIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    internetConIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(internetConIntent);
                    closeProgressDialog();
                }
            });
        } else {
            Intent internetConIntent = new Intent(context, NoInternetConnectionActivity.class);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(internetConIntent);
        }
    }

    /**
     * First step, run from the approve button with paramsReq as an object. The reply arrives as a
     * plain string rather than a model, so setDistributorResponse parses it itself to find the
     * Request ID.
     */
    public void uploadDistributorData(JsonObject jsonParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadDistributorOnBoarding(jsonParams).enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(String data, Response<String> response) {
                    closeProgressDialog();
                    // A null or empty body ends the chain with a toast; without a Request ID no
                    // later payload can be stamped.
                    if (!TextUtils.isEmpty(data)) {
                        setDistributorResponse(data);

                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(String msg, int statuscode) {
                    if (statuscode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String message) {
                    // A transport failure opens the no-internet screen and then closes the dialog.
                    Intent internetConIntent = new Intent(context, NoInternetConnectionActivity.class);
                    internetConIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    internetConIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(internetConIntent);
                    closeProgressDialog();
                }
            });
        } else {
            Intent internetConIntent = new Intent(context, NoInternetConnectionActivity.class);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            internetConIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(internetConIntent);
        }
    }

    /**
     * Final handler. Both the success flag and a message containing Success are needed; then five
     * saved drafts are blanked and the success dialog, whose OK exits the activity, is shown. A
     * success flag with any other message gives a generic toast, and a false flag shows the
     * generic text with the server message appended.
     */
    private void setBiologicalBrands(ProcessDistStringResponse response) {
        if (response != null) {
            String message = response.getMessage();
            if (response.getSuccess()) {
                try {
                    // The callback has normally closed the dialog already; this guard only
                    // dismisses it while the activity is alive.
                    if (!((Activity) context).isFinishing()) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    if (message != null && message.contains("Success")) {
                        // Sets each of the five draft keys to an empty string rather than removing
                        // it.
                        Preferences.save(context, "updateDistfirstdistdata", "");
                        Preferences.save(context, "updatedistdata", "");
                        Preferences.save(context, "updateDistjsonArrayDirect", "");
                        Preferences.save(context, "updateDistparamsReqProducts", "");
                        Preferences.save(context, "updateDistparamsReqBiologicals", "");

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

    /**
     * Direct-dealing result: on success, stamps paramsReqProducts with requestId and sends the
     * product step. A false flag shows the server message and stops the chain.
     */
    private void setDirectDealing(ProcessDistStringResponse response) {
        if (response != null) {
            String message = response.getMessage();
            if (response.getSuccess()) {
                try {
                    Log.d("paramsReqProducts", paramsReqProducts);
                    uploadProductInfo(jsonStringToJsonObject(addWarehouseIdToProductInfo(paramsReqProducts, requestId)));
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
     * Product result: on success, stamps paramsReqBiologicals with the same requestId and sends
     * the final step. A false flag stops with the server message.
     */
    private void setProductInfo(ProcessDistStringResponse response) {
        if (response != null) {
            String message = response.getMessage();
            if (response.getSuccess()) {
                try {
                    Log.d("paramsReqBiologicals", paramsReqBiologicals);
                    uploadBiologicalBrand(jsonStringToJsonObject(addWarehouseIdTobiologicals(paramsReqBiologicals, requestId)));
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
     * Parses the main upload's reply to get the Request ID that links all later payloads. An array
     * reply uses its first element, and an object reply is used directly. An empty array, a
     * primitive root or text that fails to parse ends the chain with a toast.
     */
    private void setDistributorResponse(String data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        try {
            if (!TextUtils.isEmpty(data)) {
                JsonElement root = jsonStringToJsonElement(data);

                if (root != null) {
                    if (root instanceof JsonArray) {
                        JsonArray jsonArray = root.getAsJsonArray();

                        if (jsonArray.size() > 0) {
                            JsonObject firstObject = jsonArray.get(0).getAsJsonObject();
                            // For example, a reply of [{"Request ID":"57"}] sets requestId to 57,
                            // and each direct-dealing row is then sent with distributor_id 57 and
                            // warehouse_id 0.
                            requestId = firstObject.get("Request ID").getAsString();

                            Log.d("JsonDirect", jsonArrayDirect);

                            uploadDirectDealing(jsonStringToJsonObject(addWarehouseIdToDirectDealing(jsonArrayDirect, requestId)));
                        } else {
                            Toast.makeText(context, "Empty JSON Array", Toast.LENGTH_SHORT).show();
                        }
                    } else if (root instanceof JsonObject) {
                        JsonObject jsonObject = root.getAsJsonObject();
                        requestId = jsonObject.get("Request ID").getAsString();
                        // The values are discarded, but both keys must be present: a missing one
                        // makes get return null and this call throw, which the catch rethrows.
                        jsonObject.get("GST No").getAsString();
                        jsonObject.get("Trade Name").getAsString();

                        Log.d("JsonDirect", jsonArrayDirect);

                        uploadDirectDealing(jsonStringToJsonObject(addWarehouseIdToDirectDealing(jsonArrayDirect, requestId)));
                    } else {
                        // A primitive root, such as a bare JSON string, is shown to the user as it
                        // is.
                        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any parse or stamping error here becomes an unchecked exception rather than a toast.
            throw new RuntimeException(e);
        }
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the text parses as an org.json object or, failing that, as an array: {} and [1]
     * give true, and abc gives false.
     */
    public boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonInString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the biological header, then one row per BiologicalsBrands element. The header has no
     * year labels to fill, so unlike the other tables an empty array still leaves a header in
     * place.
     */
    public void jsontoTableBiologicalBrands() {
        try {

            JSONObject jsnResDir = new JSONObject(paramsReqBiologicals);
            JSONArray jsonArray = jsnResDir.getJSONArray("BiologicalsBrands");

            // With a null parent, the header's root layout attributes are not applied; the table
            // gives it default params when it is added.
            View headerRow = LayoutInflater.from(context)
                    .inflate(R.layout.header_item_biologicals, null);
            tableLayoutBiologicalBrands.addView(headerRow);

            // Populate data rows
            populateTableBiologicalBrands(tableLayoutBiologicalBrands, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels the three year columns from Year1Label to Year3Label of the first company, then adds
     * all rows. An empty array makes getJSONObject(0) throw before the header is added, so the
     * table stays empty.
     */
    public void jsontoTableDirectDealing() {
        try {
            JSONObject jsnResDir = new JSONObject(jsonArrayDirect);
            JSONArray jsonArray = jsnResDir.getJSONArray("DirectDealingCompanies");

            JSONObject firstObj = jsonArray.getJSONObject(0);

            View headerRow = LayoutInflater.from(context)
                    .inflate(R.layout.header_item_directdealing, null);
            tableLayoutDirectDealing.addView(headerRow);

            TextView txtYear1 = headerRow.findViewById(R.id.txtYear1);
            TextView txtYear2 = headerRow.findViewById(R.id.txtYear2);
            TextView txtYear3 = headerRow.findViewById(R.id.txtYear3);

            txtYear1.setText(firstObj.optString("Year1Label"));
            txtYear2.setText(firstObj.optString("Year2Label"));
            txtYear3.setText(firstObj.optString("Year3Label"));

            // Populate data rows
            populateTableDirectDealing(tableLayoutDirectDealing, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as direct dealing, for the products array: header labels come from the first product,
     * then the rows follow, and an empty array leaves the table empty.
     */
    public void jsontoTableproducts() {
        try {
            JSONObject jsnResProduct = new JSONObject(paramsReqProducts);
            JSONArray jsonArray = jsnResProduct.getJSONArray("products");

            JSONObject firstObj = jsonArray.getJSONObject(0);

            View headerRow = LayoutInflater.from(context)
                    .inflate(R.layout.header_item_productinfo, null);
            tableLayoutProduct.addView(headerRow);

            TextView txtYear1 = headerRow.findViewById(R.id.txtYear1);
            TextView txtYear2 = headerRow.findViewById(R.id.txtYear2);
            TextView txtYear3 = headerRow.findViewById(R.id.txtYear3);

            txtYear1.setText(firstObj.optString("Year1Label"));
            txtYear2.setText(firstObj.optString("Year2Label"));
            txtYear3.setText(firstObj.optString("Year3Label"));

            // Populate data rows
            populateTableProductInfo(tableLayoutProduct, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog for one uploaded document named imgName under the server's Distributor_doc
     * folder, titled documentName. A name containing pdf, such as lic_1.pdf, is shown in a WebView
     * through a hosted document viewer with JavaScript on. Any other name, such as shop.jpg, is
     * loaded into the ImageView by Glide.
     */
    private void showAlertDialogImage(String imgName, String documentName) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.document_imageview_profile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
        TextView screenTitle = dialog.findViewById(R.id.txtImgName);
        screenTitle.setText(documentName);
        ImageView close = dialog.findViewById(R.id.dialogDismiss);
        ImageView img = dialog.findViewById(R.id.dialogImageview);
        WebView pdfView = dialog.findViewById(R.id.pdfView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The test is a plain substring match anywhere in the name, not only in the extension.
        if (imgName.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            pdfView.loadUrl("https://docs.google.com/gview?embedded=true&url="+APIConstants.HOST + "API/Distributor_doc/"+imgName);
        } else {
            pdfView.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            String imgPath = APIConstants.HOST + "API/Distributor_doc/" + imgName;
            Glide.with(this).load(imgPath).into(img);
        }
        // The listener returns true for every key, so the dialog consumes all key events; back
        // closes it only when the key is released.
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
     * Like the other show methods below, it reads its file-name key from the captured payload and
     * passes a fixed title to showAlertDialogImage.
     */
    private void showShopImage(JsonObject jsonData, View imgShopImage) {
        showAlertDialogImage(jsonData.get("Shop_Image").getAsString(), "Shop Photo");
    }

    private void showCounterImage(JsonObject jsonData, View imgCounterImage) {
        showAlertDialogImage(jsonData.get("Counter_Image").getAsString(), "Counter Photo");
    }

    private void showDistributorImage(JsonObject jsonData, View imgDistributorImage) {
        showAlertDialogImage(jsonData.get("Distributor_img").getAsString(), "Distributor Photo");
    }

    private void showBankStatement(JsonObject jsonData, View imgBankStatement) {
        showAlertDialogImage(jsonData.get("BankStatement").getAsString(), "Bank Statement");
    }

    private void showAadharImage(JsonObject jsonData, View imgAadharImage) {
        showAlertDialogImage(jsonData.get("aadharCard_img").getAsString(), "Aadhar Card");
    }

    private void showPanImage(JsonObject jsonData, View imgPanImage) {
        showAlertDialogImage(jsonData.get("PAN_img").getAsString(), "PAN Card");
    }

    /**
     * The GST link is kept hidden when isGst is set, so this runs only when isGst is false.
     */
    private void showGstImage(JsonObject jsonData, View imgGstImage) {
        showAlertDialogImage(jsonData.get("GST_img").getAsString(), "GST");
    }

    private void showFertilizerLicense(JsonObject jsonData, View imgFertilizerLicense) {
        showAlertDialogImage(jsonData.get("FertilizerLicense_Img").getAsString(), "Fertilizer License");
    }

    private void showPesticideLicense(JsonObject jsonData, View imgPesticideLicense) {
        showAlertDialogImage(jsonData.get("PesticideLicense_Img").getAsString(), "Pesticide License");
    }

    /**
     * The Other License link is hidden by showDistDataInfo when OtherLicense_Img is empty, so a
     * tap only happens with a non-empty name.
     */
    private void showOtherLicense(JsonObject jsonData, View imgOtherLicense) {
        showAlertDialogImage(jsonData.get("OtherLicense_Img").getAsString(), "Other License");
    }


}
