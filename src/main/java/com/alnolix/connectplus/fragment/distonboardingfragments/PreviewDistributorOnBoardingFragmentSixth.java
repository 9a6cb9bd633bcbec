/*
 * Shows a read-only preview of a distributor onboarding form and, on approval, submits it to the
 * server as a chain of four asynchronous uploads. The four JSON strings arrive as fragment
 * arguments in onCreate, and onCreateView fills the header fields, the document links and three
 * tables from them. Tapping approve posts the main record first, and its reply must carry a
 * "Request ID". That id is then stamped onto the direct-dealing, product and biological-brand
 * payloads, which are sent one after another, each started from the previous step's success
 * handler. The progress dialog, requestId and the argument strings are shared by every step, and
 * the last success clears the saved draft preferences and closes the host activity.
 */
package com.alnolix.connectplus.fragment.distonboardingfragments;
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
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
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

public class PreviewDistributorOnBoardingFragmentSixth extends Fragment {

    /**
     * Views for the document section: the image views act as tap targets that open the stored
     * file, and the lbl_ views are their captions, shown or hidden together with them.
     */
    TextView shopimage,counterimage,distimage,bankimage,aadharimage,panimage,gstimage,fertimage,pestimage,otherimage,lbl_pan,lbl_gst,lbl_pest,lbl_fert,lbl_other;
    private String userCode = "";
    /**
     * A single progress dialog shared by all four uploads; each success handler dismisses it and
     * the next upload shows it again, so it stays up across the chain.
     */
    private ProgressDialog pDialog;
    private LinearLayout llDocumentlinks, llDistData;
    /**
     * The host activity, captured in onCreate; the code casts it to Activity and to
     * DistributorOnboardingMainActivity, so the fragment must be hosted by that activity.
     */
    private Context context;
    RelativeLayout btn_back;
    private Button btn_distributor_approval;
    private TableLayout tableLayoutBiologicalBrands,tableLayoutProduct,tableLayoutDirectDealing;
    private TextView tvTradeName, tvFertilizerLicense, tvPincode, tvAddress, tvMail, tvMobile, tvDistributorName, tvPAN, tv_taluka, tv_district, tv_state, tvGST, lblGst, lblPan, lblPestLicense, lblOtherLicense,tv_pest_license,tv_firm_name,tv_other_license,tv_aadhar,tv_est_year,tv_territory,txt_limit;
    /**
     * The first four fields hold the raw JSON strings from the arguments; requestId stays null
     * until setDistributorResponse reads it from the server reply, and every later upload depends
     * on it.
     */
    String paramsReq,jsonArrayDirect,paramsReqBiologicals,requestId,paramsReqProducts;
    /**
     * Read from the "isGSTSelected" preference in showDistDataInfo; it decides which of the PAN
     * and GST rows and images are shown.
     */
    boolean isGst;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the four JSON strings stay null, and the parsing in the preview and
        // table methods then has nothing to read.
        Bundle bundle = getArguments();
        context = getActivity();

        if (bundle != null) {
            paramsReq = bundle.getString("paramsReq");
            paramsReqProducts = bundle.getString("paramsReqProducts");
            jsonArrayDirect= bundle.getString("jsonArrayDirect");
            paramsReqBiologicals=bundle.getString("paramsReqBiologicals");


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All views are looked up from this one inflated layout, so init must run before any of
        // the fill methods below.
        View rootView = inflater.inflate(R.layout.fragment_distributor_onboarding_preview, container, false);
        init(rootView);
        ((DistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        // Created on the activity context rather than the fragment, so it can be shown from the
        // asynchronous callbacks as long as the activity is alive.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so approve stays blocked while a request of the chain runs.
        pDialog.setCancelable(false);
        userCode = Preferences.get(context, Constants.EMP_CODE);
        btn_distributor_approval = rootView.findViewById(R.id.btn_distributor_approval);
        btn_back = rootView.findViewById(R.id.btn_back);
        tableLayoutProduct = rootView.findViewById(R.id.tableLayoutProduct);
        tableLayoutDirectDealing = rootView.findViewById(R.id.tableLayoutDirectDealing);
        tableLayoutBiologicalBrands = rootView.findViewById(R.id.tableLayoutBiologicalBrands);
        // Back pops this fragment when the back stack has an entry; otherwise it hands the press
        // to the activity.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragment = requireActivity().getSupportFragmentManager();

                if (fragment.getBackStackEntryCount() > 0) {
                    fragment.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });

        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible dialog means a request of the chain is still running, so a second tap
                // is ignored instead of posting the record twice.
                if (pDialog.isShowing()) {
                    return;
                }
                // Starts the chain with the main record; the later steps run only from success
                // handlers, never directly from this click.
                uploadDistributorData(jsonStringToJsonObject(paramsReq));
            }
        });
        // Fills the header fields first and then the three tables; each method catches its own
        // parse errors, so one malformed string leaves the others intact.
        showDistDataInfo();
        jsontoTableproducts();
        jsontoTableDirectDealing();
        jsontoTableBiologicalBrands();

        return rootView;
    }

    /**
     * Binds the header text views and the document views; the buttons and tables are bound
     * separately in onCreateView.
     */
    private void init(View rootView) {


        tvGST = rootView.findViewById(R.id.tv_GST);
        lblGst = rootView.findViewById(R.id.lblGst);
        lblPan = rootView.findViewById(R.id.lblPan);
        tvTradeName = rootView.findViewById(R.id.tv_trade_name);
        tv_firm_name = rootView.findViewById(R.id.tv_firm_name);
        tv_est_year = rootView.findViewById(R.id.tv_est_year);
        tv_aadhar = rootView.findViewById(R.id.tv_aadhar);
        tvPAN = rootView.findViewById(R.id.tv_PAN);
        tvDistributorName = rootView.findViewById(R.id.tv_distributor_name);
        tvMobile = rootView.findViewById(R.id.tv_mobile);
        tvMail = rootView.findViewById(R.id.tv_mail_id);
        tvAddress = rootView.findViewById(R.id.tv_address);
        tv_district = rootView.findViewById(R.id.tv_district);
        tv_taluka = rootView.findViewById(R.id.tv_taluka);
        tv_territory = rootView.findViewById(R.id.tv_territory);
        tv_state = rootView.findViewById(R.id.tv_state);
        tvPincode = rootView.findViewById(R.id.tv_pincode);
        tvFertilizerLicense = rootView.findViewById(R.id.tv_fertilizer_license);
        tv_pest_license = rootView.findViewById(R.id.tv_pest_license);
        txt_limit=rootView.findViewById(R.id.txt_limit);
        lblPestLicense = rootView.findViewById(R.id.lblPestLicense);
        lblOtherLicense = rootView.findViewById(R.id.lblOtherLicense);
        tv_other_license = rootView.findViewById(R.id.tv_other_license);

        shopimage=rootView.findViewById(R.id.shopimage);
        counterimage=rootView.findViewById(R.id.counterimage);
        distimage=rootView.findViewById(R.id.distimage);
        bankimage=rootView.findViewById(R.id.bankimage);
        aadharimage=rootView.findViewById(R.id.aadharimage);
        panimage=rootView.findViewById(R.id.panimage);
        gstimage=rootView.findViewById(R.id.gstimage);
        fertimage=rootView.findViewById(R.id.fertimage);
        pestimage=rootView.findViewById(R.id.pestimage);
        otherimage=rootView.findViewById(R.id.otherimage);
        lbl_pan=rootView.findViewById(R.id.lbl_pan);
        lbl_gst=rootView.findViewById(R.id.lbl_gst);
        lbl_pest=rootView.findViewById(R.id.lbl_pest);
        lbl_fert=rootView.findViewById(R.id.lbl_fert);
        lbl_other=rootView.findViewById(R.id.lbl_other);

    }

    /**
     * Third upload in the chain, started from setDirectDealing. Its success handler closes the
     * progress dialog, and the next upload shows it again.
     */
    public void uploadProductInfo(JsonObject reqParams) {
        // With no connection, nothing is sent and the no-internet screen opens instead; the dialog
        // is not shown on that path.
        if (CheckConnection.isNetworkAvailable(context)) {
            // A finishing activity can no longer host a dialog window, so the dialog is shown only
            // while the activity is live.
            if (!((Activity) context).isFinishing())
                pDialog.show();

            // The call is queued and returns at once; the outcome arrives in exactly one of the
            // callbacks below, each of which closes the dialog.
            APIService.getInstance().initToken(context).uploadProductInfoDistributor(reqParams).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse processDistStringResponse, Response<ProcessDistStringResponse> response) {
                    closeProgressDialog();
                    if (processDistStringResponse != null) {

                        setProductInfo(processDistStringResponse);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String responseString, int statusCode) {
                    // An HTTP 429 (too many requests) reply closes the dialog without the generic
                    // error toast; any other status shows it.
                    if (statusCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String failure) {
                    // A transport failure opens the no-internet screen; NEW_TASK lets it start
                    // from a context, and CLEAR_TOP reuses an existing instance on the stack.
                    Intent intent = new Intent(context,
                            NoInternetConnectionActivity.class);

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

                @Override
                public void sessionTimeout() {
                    // An expired session closes the dialog and shows the unauthorised alert, so
                    // the chain stops at this step.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context,
                    NoInternetConnectionActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started through the fragment here, whereas the callbacks start the same screen
            // through the context.
            startActivity(intent);
        }
    }

    /**
     * Fourth and last upload, started from setProductInfo with the biological-brand payload
     * carrying requestId; its success hands the reply to setBiologicalBrands, which ends the
     * chain.
     */
    public void uploadBiologicalBrand(JsonObject reqParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(context).uploadBioLogicalBrandsDistributor(reqParams).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse processDistStringResponse, Response<ProcessDistStringResponse> response) {
                    // Closed before the reply is checked, so a null body still leaves the screen
                    // usable for another approval tap.
                    closeProgressDialog();
                    if (processDistStringResponse != null) {

                        setBiologicalBrands(processDistStringResponse);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String responseString, int statusCode) {
                    // Same rule as the other uploads: HTTP 429 is closed silently, other failing
                    // statuses show the generic message.
                    if (statusCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String failure) {
                    Intent intent = new Intent(context,
                            NoInternetConnectionActivity.class);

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

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context,
                    NoInternetConnectionActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Second upload, started from setDistributorResponse once requestId is known; on success
     * setDirectDealing starts the product upload.
     */
    public void uploadDirectDealing(JsonObject reqParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(context).uploadDirectDealingDistributor(reqParams).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse processDistStringResponse, Response<ProcessDistStringResponse> response) {
                    closeProgressDialog();
                    // A null body ends the chain here with a toast; the approve button can then be
                    // tapped again since the dialog is already closed.
                    if (processDistStringResponse != null) {

                        setDirectDealing(processDistStringResponse);

                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void failure(String responseString, int statusCode) {
                    if (statusCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String failure) {
                    Intent intent = new Intent(context,
                            NoInternetConnectionActivity.class);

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

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context,
                    NoInternetConnectionActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * First upload of the chain; unlike the later three, the reply is read as a raw String and
     * parsed by hand in setDistributorResponse.
     */
    public void uploadDistributorData(JsonObject reqParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(context).uploadDistributorOnBoarding(reqParams).enqueue(new APICallBack<String>() {
                @Override
                public void success(String processDistStringResponse, Response<String> response) {
                    closeProgressDialog();

                    // An empty or null body counts as failure, because setDistributorResponse
                    // needs text to find the "Request ID".
                    if (!TextUtils.isEmpty(processDistStringResponse)) {
                        setDistributorResponse(processDistStringResponse);
                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(String responseString, int statusCode) {
                    // Failing statuses end the chain before any id exists, so none of the later
                    // payloads is sent.
                    if (statusCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String failure) {
                    Intent intent = new Intent(context,
                            NoInternetConnectionActivity.class);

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

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context,
                    NoInternetConnectionActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Fills every header field from the paramsReq JSON. Each value is read with
     * get(key).getAsString(), so a missing key or a JSON null throws, and the catch at the end
     * leaves all later fields in this method unset.
     */
    public void showDistDataInfo() {
        try {
            JsonObject distData = jsonStringToJsonObject(paramsReq);

            // With the flag set, the PAN row is hidden and the GST row is relabelled "PAN number
            // :"; it still shows the GST_No value underneath.
            isGst = Preferences.getBool(context, "isGSTSelected");
            if (isGst) {
                lblPan.setVisibility(View.GONE);
                tvPAN.setVisibility(View.GONE);
                lblGst.setText("PAN " + "number :");
            } else {
                lblPan.setVisibility(View.VISIBLE);
                tvPAN.setVisibility(View.VISIBLE);
                lblGst.setText("GST NO. :");
            }

            // Each text is set plainly first; the three licence rows are then rewritten below with
            // their validity appended.
            tvGST.setText(distData.get("GST_No").getAsString());
            tvTradeName.setText(distData.get("Trade_Name").getAsString());
            tv_firm_name.setText(distData.get("FirmName").getAsString());
            tv_est_year.setText(distData.get("Established_Date").getAsString());
            tvPAN.setText(distData.get("PAN_Number").getAsString());
            tv_aadhar.setText(distData.get("aadharNo").getAsString());
            tvDistributorName.setText(distData.get("Distributor_Name").getAsString());
            tvMobile.setText(distData.get("MobileNumber").getAsString());
            tvMail.setText(distData.get("Email_Id").getAsString());
            tvAddress.setText(distData.get("Address").getAsString());
            tvPincode.setText(distData.get("PinCode").getAsString());
            tvFertilizerLicense.setText(distData.get("FertilizerLicense").getAsString());
            tv_pest_license.setText(distData.get("PesticideLicense").getAsString());
            tv_other_license.setText(distData.get("OtherLicense").getAsString());
            txt_limit.setText(distData.get("proposed_credit_limit").getAsString());
            tv_state.setText(distData.get("state").getAsString());
            tv_district.setText(distData.get("district").getAsString());
            tv_taluka.setText(distData.get("taluka").getAsString());
            tv_territory.setText(distData.get("territory").getAsString());

            // Example: FertilizerLicense "F12" with LicenseValidity "2026" shows "F12 (2026)", and
            // with an empty validity shows "F12 (NA)". Unlike pesticide and other licences, this
            // row stays visible when the licence is empty.
            if (!TextUtils.isEmpty(distData.get("FertilizerLicense").getAsString())) {
                if (!TextUtils.isEmpty(distData.get("LicenseValidity").getAsString())) {
                    tvFertilizerLicense.setText(distData.get("FertilizerLicense").getAsString() + " (" + distData.get("LicenseValidity").getAsString() + ")");
                } else {
                    tvFertilizerLicense.setText(distData.get("FertilizerLicense").getAsString() + " (" + "NA" + ")");
                }

            }
            // An empty pesticide licence hides both the label and the value; a non-empty one shows
            // both with its validity in brackets.
            if (!TextUtils.isEmpty(distData.get("PesticideLicense").getAsString())) {

                if (!TextUtils.isEmpty(distData.get("PesticideValidity").getAsString())) {
                    tv_pest_license.setText(distData.get("PesticideLicense").getAsString() + " (" + distData.get("PesticideValidity").getAsString() + ")");
                } else {
                    tv_pest_license.setText(distData.get("PesticideLicense").getAsString() + " (" + "NA" + ")");
                }

                lblPestLicense.setVisibility(View.VISIBLE);
                tv_pest_license.setVisibility(View.VISIBLE);
            } else {
                lblPestLicense.setVisibility(View.GONE);
                tv_pest_license.setVisibility(View.GONE);
            }
            // Same rule for the other licence: the row appears only when a licence number is
            // present.
            if (!TextUtils.isEmpty(distData.get("OtherLicense").getAsString())) {

                if (!TextUtils.isEmpty(distData.get("OtherValidity").getAsString())) {
                    tv_other_license.setText(distData.get("OtherLicense").getAsString() + " (" + distData.get("OtherValidity").getAsString() + ")");
                } else {
                    tv_other_license.setText(distData.get("OtherLicense").getAsString() + " (" + "NA" + ")");
                }
                lblOtherLicense.setVisibility(View.VISIBLE);
                tv_other_license.setVisibility(View.VISIBLE);
            } else {
                lblOtherLicense.setVisibility(View.GONE);
                tv_other_license.setVisibility(View.GONE);
            }



            // A document link is shown only when its stored file name is non-empty, so a missing
            // upload hides its tap target.
            shopimage.setVisibility(getVisibility(distData.get("Shop_Image").getAsString()));
            counterimage.setVisibility(getVisibility(distData.get("Counter_Image").getAsString()));
            distimage.setVisibility(getVisibility(distData.get("Distributor_img").getAsString()));
            bankimage.setVisibility(getVisibility(distData.get("BankStatement").getAsString()));
            aadharimage.setVisibility(getVisibility(distData.get("aadharCard_img").getAsString()));
            panimage.setVisibility(getVisibility(distData.get("PAN_img").getAsString()));
            // The PAN caption follows the PAN image, so both appear or vanish together.
            lbl_pan.setVisibility(getVisibility(distData.get("PAN_img").getAsString()));

            // With the GST flag set, the GST image and caption are hidden whatever GST_img holds.
            if (isGst) {
                gstimage.setVisibility(View.GONE);
                lbl_gst.setVisibility((View.GONE));
            } else {
                gstimage.setVisibility(getVisibility(distData.get("GST_img").getAsString()));
                lbl_gst.setVisibility(getVisibility(distData.get("GST_img").getAsString()));
            }

            fertimage.setVisibility(getVisibility(distData.get("FertilizerLicense_Img").getAsString()));
            lbl_fert.setVisibility(getVisibility(distData.get("FertilizerLicense_Img").getAsString()));
            pestimage.setVisibility(getVisibility(distData.get("PesticideLicense_Img").getAsString()));
            lbl_pest.setVisibility(getVisibility(distData.get("PesticideLicense_Img").getAsString()));
            otherimage.setVisibility(getVisibility(distData.get("OtherLicense_Img").getAsString()));
            lbl_other.setVisibility(getVisibility(distData.get("OtherLicense_Img").getAsString()));

            // Each listener captures this parsed distData object, so a tap opens the file name
            // read at fill time; hidden views cannot be tapped.
            shopimage.setOnClickListener(v -> showShopImage(distData, v));
            counterimage.setOnClickListener(v -> showCounterImage(distData, v));
            distimage.setOnClickListener(v -> showDistributorImage(distData, v));
            bankimage.setOnClickListener(v -> showBankStatementImage(distData, v));
            aadharimage.setOnClickListener(v -> showAadharCardImage(distData, v));
            panimage.setOnClickListener(v -> showPanCardImage(distData, v));
            gstimage.setOnClickListener(v -> showGstImage(distData, v));
            fertimage.setOnClickListener(v -> showFertilizerLicenseImage(distData, v));
            pestimage.setOnClickListener(v -> showPesticideLicenseImage(distData, v));
            otherimage.setOnClickListener(v -> showOtherLicenseImage(distData, v));



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a dialog that shows one uploaded document by file name, with txt as its caption. The
     * file is fetched from the API host under the distributor document folder.
     */
    private void showAlertDialogImage(String img, String txt) {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.document_imageview_profile);
        // Sets the enter and exit animations through the window attributes before the dialog is
        // shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;

        // Full screen width and content height, over a translucent background.
        dialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.transluscnt);
        TextView txtImgName = dialog.findViewById(R.id.txtImgName);
        txtImgName.setText(txt);
        ImageView dialogDismiss = dialog
                .findViewById(R.id.dialogDismiss);
        ImageView imageView = dialog
                .findViewById(R.id.dialogImageview);
        WebView pdfView = dialog.findViewById(R.id.pdfView);

        dialogDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The test is a substring match on the name, not an extension check, so any name
        // containing "pdf" goes to the web view.
        if (img.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            // PDFs are opened through an external document viewer page, which needs JavaScript;
            // the WebViewClient keeps its navigation inside this view.
            pdfView.getSettings().setJavaScriptEnabled(true);
            pdfView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + img);

        } else {
            pdfView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Glide is tied to this fragment, so the load is cancelled with the fragment's
            // lifecycle.
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/" + img).into(imageView);
        }

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back dismisses only on key release, which avoids acting on both the down and the
                // up event of one press.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    arg0.dismiss();
                }
                // True is returned for every key, so the dialog consumes all key events, not just
                // back.
                return true;
            }
        });
        dialog.show();

    }

    /**
     * Maps a stored file name to a view visibility: null or "" gives GONE, anything else VISIBLE.
     */
    private int getVisibility(String s){
        if(TextUtils.isEmpty(s)){
            return View.GONE;
        }else {
            return View.VISIBLE;
        }
    }

    /**
     * Each of these helpers opens the dialog for one document, passing the file name stored under
     * its key and a fixed caption.
     */
    private void showShopImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("Shop_Image").getAsString(), "Shop Photo");
    }

    private void showCounterImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("Counter_Image").getAsString(), "Counter Photo");
    }

    private void showDistributorImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("Distributor_img").getAsString(), "Distributor Photo");
    }

    private void showBankStatementImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("BankStatement").getAsString(), "Bank Statement");
    }

    private void showAadharCardImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("aadharCard_img").getAsString(), "Aadhar Card");
    }

    private void showPanCardImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("PAN_img").getAsString(), "PAN Card");
    }

    private void showGstImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("GST_img").getAsString(), "GST");
    }

    private void showFertilizerLicenseImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("FertilizerLicense_Img").getAsString(), "Fertilizer License");
    }

    private void showPesticideLicenseImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("PesticideLicense_Img").getAsString(), "Pesticide License");
    }

    private void showOtherLicenseImage(JsonObject distData, View v) {
        showAlertDialogImage(distData.get("OtherLicense_Img").getAsString(), "Other License");
    }


    /**
     * Used by the upload success handlers when the reply body is null.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the activity reports a refused permission, camera and storage permission are requested
     * again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {

        @Override
        public void onPermissionResult(boolean result) {
            if (!result) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * Shows the final success dialog. The finishing check uses the field, while the builder uses
     * the argument; the only caller passes the field, so both are the same activity.
     */
    public void showAlertDialogOk(String title, String message, final Context context) {

        if (!((Activity) this.context).isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            // The padding spaces widen the message inside the dialog body.
            builder.bodyMsg = "    " + message + "    ";
            // Back is blocked until OK is pressed, so the cleanup below is not skipped.
            builder.closeOnBackTap = false;
            builder.positiveTxt = context.getString(R.string.ok);
            builder.positiveClick = new DialogClickListener() {

                @Override
                public void onClick() {
                    // OK clears every saved draft key and resets the GST flag, so a new onboarding
                    // starts empty, then closes the onboarding activity.
                    builder.closeOnBackTap = true;
                    Preferences.save(PreviewDistributorOnBoardingFragmentSixth.this.context, "paramsReqProducts", "");
                    Preferences.save(PreviewDistributorOnBoardingFragmentSixth.this.context, "jsonArrayDirect", "");
                    Preferences.save(PreviewDistributorOnBoardingFragmentSixth.this.context, "paramsReqBiologicals", "");
                    Preferences.save(PreviewDistributorOnBoardingFragmentSixth.this.context, "dist_data", "");
                    Preferences.save(PreviewDistributorOnBoardingFragmentSixth.this.context, "firstdistdata", "");
                    Preferences.saveBool(PreviewDistributorOnBoardingFragmentSixth.this.context, "isGSTSelected", false);
                    ((DistributorOnboardingMainActivity) requireActivity()).exitActivity();

                }
            };
            builder.show();

        }
    }

    /**
     * Builds the product table: a header row whose three year captions come from the first
     * product, then one row per product.
     */
    public void jsontoTableproducts() {
        try {
            JSONObject json = new JSONObject(paramsReqProducts);
            JSONArray jsonArray = json.getJSONArray("products");

            // An empty array makes this call throw JSONException, which is caught, so neither
            // header nor rows are added.
            JSONObject firstObj = jsonArray.getJSONObject(0);
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_productinfo, null);

            // The header is added before populateTableProductInfo, so it stays at the top of the
            // table.
            tableLayoutProduct.addView(headerView);
            TextView txtYear1 = headerView.findViewById(R.id.txtYear1);
            TextView txtYear2 = headerView.findViewById(R.id.txtYear2);
            TextView txtYear3 = headerView.findViewById(R.id.txtYear3);
            txtYear1.setText(firstObj.optString("Year1Label"));
            txtYear2.setText(firstObj.optString("Year2Label"));
            txtYear3.setText(firstObj.optString("Year3Label"));
            populateTableProductInfo(tableLayoutProduct, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the product table: the year captions come from the first company, and an
     * empty array leaves the table empty.
     */
    public void jsontoTableDirectDealing() {
        try {
            JSONObject jsonObject = new JSONObject(jsonArrayDirect);
            JSONArray jsonArray = jsonObject.getJSONArray("DirectDealingCompanies");

            JSONObject firstObj = jsonArray.getJSONObject(0);
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_directdealing, null);
            tableLayoutDirectDealing.addView(headerView);
            TextView txtYear1 = headerView.findViewById(R.id.txtYear1);
            TextView txtYear2 = headerView.findViewById(R.id.txtYear2);
            TextView txtYear3 = headerView.findViewById(R.id.txtYear3);
            txtYear1.setText(firstObj.optString("Year1Label"));
            txtYear2.setText(firstObj.optString("Year2Label"));
            txtYear3.setText(firstObj.optString("Year3Label"));
            populateTableDirectDealing(tableLayoutDirectDealing, jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other tables, this header has no year captions, so it is added even when the
     * array is empty.
     */
    public void jsontoTableBiologicalBrands() {
        try {
            JSONObject jsonObject = new JSONObject(paramsReqBiologicals);
            JSONArray jsonArray = jsonObject.getJSONArray("BiologicalsBrands");
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_biologicals, null);
            tableLayoutBiologicalBrands.addView(headerView);

            populateTableBiologicalBrands(tableLayoutBiologicalBrands, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one inflated row per product in array order; inflating with attachToRoot false and
     * then calling addView adds each row once.
     */
    private void populateTableProductInfo(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);

            View row = LayoutInflater.from(context).inflate(R.layout.row_item_productinfo, tableLayout, false);

            TextView txtSno = row.findViewById(R.id.txtSno);
            TextView txtProduct = row.findViewById(R.id.txtProduct);
            TextView txtYear1 = row.findViewById(R.id.txtYear1);
            TextView txtYear2 = row.findViewById(R.id.txtYear2);
            TextView txtYear3 = row.findViewById(R.id.txtYear3);

            // The serial number is the position plus one, so the third product shows 3. optString
            // gives "" for a missing key instead of throwing.
            txtSno.setText(String.valueOf(i + 1));
            txtProduct.setText(obj.optString("product"));
            txtYear1.setText(obj.optString("Year1"));
            txtYear2.setText(obj.optString("Year2"));
            txtYear3.setText(obj.optString("Year3"));


            tableLayout.addView(row);
        }
    }

    /**
     * One row per direct-dealing company, with its three yearly figures; missing keys show as
     * empty text.
     */
    private void populateTableDirectDealing(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            // Inflate row layout
            View row = LayoutInflater.from(context).inflate(R.layout.row_item_directdealing, tableLayout, false);

            // Bind data to views
            TextView txtSno = row.findViewById(R.id.txtSno);
            TextView txtCompanyName = row.findViewById(R.id.txtCompanyName);
            TextView txtNatureOfBusiness = row.findViewById(R.id.txtNatureOfBusiness);
            TextView txtSince = row.findViewById(R.id.txtSince);
            TextView txtCategory = row.findViewById(R.id.txtCategory);
            TextView txtYear1 = row.findViewById(R.id.txtYear1);
            TextView txtYear2 = row.findViewById(R.id.txtYear2);
            TextView txtYear3 = row.findViewById(R.id.txtYear3);

            txtSno.setText(String.valueOf(i + 1));
            txtCompanyName.setText(obj.optString("CompanyName"));
            // dealing_since fills the since column and Product fills the category column.
            txtSince.setText(obj.optString("dealing_since"));
            txtCategory.setText(obj.optString("Product"));
            txtNatureOfBusiness.setText(obj.optString("NatureOfBusiness"));
            txtYear1.setText(obj.optString("Year1"));
            txtYear2.setText(obj.optString("Year2"));
            txtYear3.setText(obj.optString("Year3"));

            tableLayout.addView(row);
        }
    }

    /**
     * One row per biological brand, showing company, brand and sales; each row is numbered from
     * one.
     */
    private void populateTableBiologicalBrands(TableLayout tableLayout, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);

            // Inflate row layout
            View row = LayoutInflater.from(context).inflate(R.layout.row_item_biologicals, tableLayout, false);

            // Bind data to views
            TextView txtSno = row.findViewById(R.id.txtSno);
            TextView txtCompanyName = row.findViewById(R.id.txtCompanyName);
            TextView txtBrandName = row.findViewById(R.id.txtBrandName);
            TextView txtSales = row.findViewById(R.id.txtSales);

            txtSno.setText(String.valueOf(i + 1));
            txtCompanyName.setText(obj.optString("CompanyName"));
            txtBrandName.setText(obj.optString("Brand"));
            // SalesInLacs is shown as stored, without formatting or unit conversion.
            txtSales.setText(obj.optString("SalesInLacs"));

            tableLayout.addView(row);

        }
    }

    /**
     * Second step of the submission chain. The reply may be a JSON array, of which only the first
     * element is read, or a single object. Either must carry "Request ID", which is kept in
     * requestId and stamped onto every later payload. Without it the chain stops here with an
     * error message.
     */
    private void setDistributorResponse(String response) {

        // The success callback has usually dismissed the dialog already, and the isShowing check
        // makes this repeat harmless.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();

        }
        try {
            if (!TextUtils.isEmpty(response)) {


                // A null here means the reply was not valid JSON, and the raw reply text is shown
                // as the toast.
                JsonElement json = jsonStringToJsonElement(response);
                if (json != null) {
                    if (json instanceof JsonArray) {
                        JsonArray jsonArray = json.getAsJsonArray();
                        if (jsonArray.size() > 0) {
                            JsonElement first = jsonArray.get(0);
                            JsonObject jsonObject = first.getAsJsonObject();

                            // Example: a reply of [{"Request ID":"17"}] sets requestId to "17" and
                            // sends the direct-dealing payload with distributor_id "17".
                            if (jsonObject.has("Request ID")) {
                                requestId = jsonObject.get("Request ID").getAsString();
                            } else {
                                Log.e("Error", "Missing 'Request ID' in JSON");
                                Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.d("JsonDirect", jsonArrayDirect);
                            // Clears the saved main-record drafts once the server has accepted the
                            // record; the object branch below does not clear them.
                            Preferences.save(context, "dist_data", "");
                            Preferences.save(context, "firstdistdata", "");
                            // Hands off to the second upload; the payload is the direct-dealing
                            // string with the id added to each company.
                            uploadDirectDealing(jsonStringToJsonObject(addWarehouseIdToDirectDealing(jsonArrayDirect, requestId)));
                        } else {
                            Toast.makeText(context, "Empty JSON Array", Toast.LENGTH_SHORT).show();
                        }
                    } else if (json instanceof JsonObject) {
                        JsonObject jsonObject = json.getAsJsonObject();

                        if (jsonObject.has("Request ID")) {
                            requestId = jsonObject.get("Request ID").getAsString();
                        } else {
                            Log.e("Error", "Missing 'Request ID' in JSON");
                            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("JsonDirect", jsonArrayDirect);
                        uploadDirectDealing(jsonStringToJsonObject(addWarehouseIdToDirectDealing(jsonArrayDirect, requestId)));
                    } else {
                        // A valid reply that is neither array nor object, such as a bare string or
                        // number, is shown to the user as text.
                        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            // A failure here is printed and reported to the user, as elsewhere in this class.
            e.printStackTrace();
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses any JSON value, object, array or primitive; malformed text gives null instead of an
     * exception.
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
     * Same as jsonStringToJsonElement, narrowed to an object, and null when parsing reports
     * JsonSyntaxException.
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
     * Returns true when the text parses as either a JSON object or a JSON array, tried in that
     * order; any other input returns false.
     */
    public boolean isJSONValid(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds distributor_id set to requestId and warehouse_id set to 0 to each entry of
     * DirectDealingCompanies, then serialises the object. Example:
     * {"DirectDealingCompanies":[{"CompanyName":"X"}]} with id "17" becomes
     * {"DirectDealingCompanies":[{"CompanyName":"X","distributor_id":"17","warehouse_id":0}]}. Any
     * parse or shape error returns null.
     */
    private String addWarehouseIdToDirectDealing(String jsonString, String requestId) {
        try {
            JsonObject obj = JsonParser.parseString(jsonString).getAsJsonObject();

            JsonArray dealingsArray = obj.getAsJsonArray("DirectDealingCompanies");

            for (int i = 0; i < dealingsArray.size(); i++) {
                JsonElement el = dealingsArray.get(i);
                JsonObject dealObj = el.getAsJsonObject();

                // addProperty with a String stores the id as a JSON string, while warehouse_id is
                // written as a number.
                dealObj.addProperty("distributor_id", requestId);
                dealObj.addProperty("warehouse_id", 0);
            }

            return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamping as for direct dealing, applied to each entry of the "products" array; the
     * entries are changed in place on the freshly parsed tree, not in the stored string.
     */
    private String addWarehouseIdToProductInfo(String jsonString, String requestId) {
        try {
            JsonObject obj = JsonParser.parseString(jsonString).getAsJsonObject();

            JsonArray dealingsArray = obj.getAsJsonArray("products");

            for (int i = 0; i < dealingsArray.size(); i++) {
                JsonElement el = dealingsArray.get(i);
                JsonObject dealObj = el.getAsJsonObject();

                dealObj.addProperty("distributor_id", requestId);
                dealObj.addProperty("warehouse_id", 0);
            }

            return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamping, applied to each entry of the "BiologicalsBrands" array; it returns null when
     * the string cannot be parsed or lacks that array.
     */
    private String addWarehouseIdTobiologicals(String jsonString, String requestId) {
        try {
            JsonObject obj = JsonParser.parseString(jsonString).getAsJsonObject();

            JsonArray dealingsArray = obj.getAsJsonArray("BiologicalsBrands");

            for (int i = 0; i < dealingsArray.size(); i++) {
                JsonElement el = dealingsArray.get(i);
                JsonObject dealObj = el.getAsJsonObject();

                dealObj.addProperty("distributor_id", requestId);
                dealObj.addProperty("warehouse_id", 0);
            }

            return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles the third step. On success it clears the saved product draft and starts the
     * biological-brand upload; otherwise the generic message is shown with the server's message
     * appended.
     */
    private void setProductInfo(ProcessDistStringResponse response) {
        if (response != null) {
            String msg = response.getMessage();
            boolean sts = response.getSuccess();

            if (sts) {
                try {
                    Preferences.save(context, "paramsReqProducts", "");
                    Log.d("paramsReqBiologicals", paramsReqBiologicals);
                    // requestId was set in setDistributorResponse, so every payload of one
                    // submission carries the same id.
                    uploadBiologicalBrand(jsonStringToJsonObject(addWarehouseIdTobiologicals(paramsReqBiologicals, requestId)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the second step. On success it clears the saved direct-dealing draft and starts the
     * product upload; a false flag stops the chain with the server message.
     */
    private void setDirectDealing(ProcessDistStringResponse response) {
        if (response != null) {
            String msg = response.getMessage();
            boolean sts = response.getSuccess();

            if (sts) {
                try {
                    Preferences.save(context, "jsonArrayDirect", "");
                    Log.d("paramsReqProducts", paramsReqProducts);
                    uploadProductInfo(jsonStringToJsonObject(addWarehouseIdToProductInfo(paramsReqProducts, requestId)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the last step. The submission counts as done only when the flag is true and the
     * message contains "Success"; the check is case-sensitive, so "success" in lower case fails.
     */
    private void setBiologicalBrands(ProcessDistStringResponse response) {
        if (response != null) {
            String msg = response.getMessage();
            boolean sts = response.getSuccess();

            if (sts) {
                try {
                    // Dismisses the dialog only while the activity is live, before the final alert
                    // is shown on it.
                    if (!((Activity) context).isFinishing()) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    // The biological draft is cleared as soon as the flag is true, even if the
                    // message check below fails.
                    Preferences.save(context, "paramsReqBiologicals", "");

                    if (msg != null && msg.contains("Success")) {
                        // The alert's OK action clears the remaining drafts and closes the
                        // onboarding activity.
                        showAlertDialogOk("Success", "Distributor Data Uploaded and sent for Approval", context);

                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + msg, Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }


}
