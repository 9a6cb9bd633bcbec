/*
 * Shows a read-only preview of a distributor's godown, security-deposit, partnership and
 * security-cheque details, taken from two JSON strings passed in the fragment arguments, and
 * submits them when the approve button is tapped. onCreateView binds the views and fills them
 * through showGodownInfoSecurityInfo. Tapping an attached document opens a dialog that shows it as
 * an image or a PDF. Approval runs two network calls in a fixed order: the godown JSON is uploaded
 * first, and only a successful response leads setGodownData to rewrite the cheque JSON and start
 * the cheque upload. A successful cheque response opens a dialog whose OK clears both saved JSON
 * strings from Preferences and closes the onboarding activity, while one shared ProgressDialog
 * covers both calls.
 */
package com.alnolix.connectplus.fragment.processdistonboarding;
import com.alnolix.connectplus.retrofit.APIConstants;
import com.google.gson.JsonArray;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.ProcessDistributorOnboardingMainActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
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

/**
 * Expects to be hosted by ProcessDistributorOnboardingMainActivity, since onCreateView and the
 * final success dialog both cast the activity to that type.
 */
public class PreviewProcessDistributorFragmentThird extends Fragment {

    /**
     * Godown, deposit and partnership JSON as received in the arguments; the preview and each
     * approve tap parse it again from this string, and it is posted unchanged as the first upload.
     */
    String paramsReqGoDownInfo;
    /**
     * Written into every cheque as its distributor_id by addWarehouseIdToCheques just before the
     * cheque upload.
     */
    String distributor_id;

    /**
     * Cheque JSON holding a SecurityCheque array; fills the three cheque rows and, after being
     * rewritten, is posted as the second upload.
     */
    String paramsReqCheque;

    /**
     * Set to the host activity in onCreateView and cast to Activity for the isFinishing checks, so
     * nothing that uses it may run before the view is created.
     */
    private Context context;

    /**
     * Shared by both uploads: each upload shows it before enqueueing, and each callback closes it
     * again.
     */
    private ProgressDialog pDialog;

    private Button btn_distributor_approval;

    RelativeLayout btn_back;
    private RelativeLayout rlGodownInfo, rlSecurityInfo, rlPartnership;

    private TextView txtGodownInfo, txtSecurityInfo, txtPartnershipInfo,lblOwnership, lblArea, lblAddress, lblSecurity, lblBank, lblBranch, lbl_ddno,
            txtOwnership, txtArea, txtAddress, txtSecurity, txtBank, txtBranch, txtDDNo, ddImage, lblChq1, lblChq2, lblChq3, txtChq1, txtChq2, txtChq3,
            ch1Image, ch2Image, ch3Image, txt_status, lblPartnerName, lblPartnerAddress, txtPartnerName, txtPartnerAddress, deedImage,letterheadImage,bankVerificationImage;
    private LinearLayout llGodownInfo, llSecurityInfo, llPartnershipInfo;

    private String userCode = "";

    public PreviewProcessDistributorFragmentThird() {

    }

    /**
     * Registered with the host activity in onCreateView; when a permission result comes back
     * denied, it asks for camera and storage permissions again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean granted) {
            if (!granted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three strings stay null, and the preview then fills nothing
        // because jsonStringToJsonObject returns null for them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            paramsReqGoDownInfo = bundle.getString("paramsReqGoDownInfo");
            paramsReqCheque =  bundle.getString("paramsReqCheque");
            distributor_id =  bundle.getString("distributor_id");
        }

    }

    /**
     * Returns the cheque JSON with every SecurityCheque entry given warehouse_id 0 and
     * distributor_id set to the second argument, which the caller passes as distributor_id. For
     * {"SecurityCheque":[{"SecurityChequeNumber":"11"}]} and "42" the result is
     * {"SecurityCheque":[{"SecurityChequeNumber":"11","warehouse_id":0,"distributor_id":"42"}]}.
     * Any exception, such as malformed JSON or a missing SecurityCheque key (a null array whose
     * size call throws), is printed and becomes a null return, which jsonStringToJsonObject then
     * turns into a null object.
     */
    private String addWarehouseIdToCheques(String jsonString, String warehouseId) {
        JsonObject rootObject = null;
        try {
            rootObject = JsonParser.parseString(jsonString).getAsJsonObject();
            JsonArray securityChequeArray = rootObject.getAsJsonArray("SecurityCheque");

            // Iterate through the cheques and add warehouse_id
            for (int i = 0; i < securityChequeArray.size(); i++) {
                JsonObject cheque = securityChequeArray.get(i).getAsJsonObject();
                cheque.addProperty("warehouse_id", 0);
                cheque.addProperty("distributor_id", warehouseId);
            }

            return rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_processing_third_preview, container, false);
        // Assigned before init and the ProgressDialog, because both of them and every later call
        // use context.
        context = getActivity();

        init(view);

        ((ProcessDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so approve stays blocked while a request of the chain runs.
        pDialog.setCancelable(false);

        userCode = Preferences.get(context, Constants.EMP_CODE);


        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);

        btn_back = view.findViewById(R.id.btn_back);
        // Pops this preview off the fragment back stack when an entry exists; otherwise it passes
        // the back action to the activity.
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

        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pDialog.isShowing()) {
                    return;
                }
                // The godown JSON is parsed again from the string on each tap, so a null or empty
                // string reaches uploadGodownData as a null object.
                uploadGodownData(jsonStringToJsonObject(paramsReqGoDownInfo));
            }
        });

        // Runs after init has bound every view; a missing or null field in either JSON makes it
        // throw out of onCreateView.
        showGodownInfoSecurityInfo();

        return view;
    }

    /**
     * Must run before showGodownInfoSecurityInfo, which writes to these views without null checks.
     */
    private void init(View view) {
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
        lbl_ddno = view.findViewById(R.id.lbl_ddno);
        lblPartnerAddress = view.findViewById(R.id.lbl_partner_address);
        txtPartnerName = view.findViewById(R.id.txt_partnername);
        txtPartnerAddress = view.findViewById(R.id.txt_partner_address);

        deedImage = view.findViewById(R.id.deedimage);
        letterheadImage = view.findViewById(R.id.letterheadImage);

        bankVerificationImage = view.findViewById(R.id.bankVerificationImage);
    }


    /**
     * Returns null for a null or empty string and for text with a JSON syntax error, after
     * printing the trace. Only JsonSyntaxException is caught, so well-formed JSON whose top level
     * is not an object, such as [1,2], throws IllegalStateException from getAsJsonObject to the
     * caller.
     */
    public static JsonObject jsonStringToJsonObject(String jsonString) {
        if(!TextUtils.isEmpty(jsonString)){
            JsonObject jsonObject = null;
            try {
                jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        return null;
    }

    /**
     * Shows the final success message only if the host activity is not finishing; the builder and
     * the OK text use placeholderContext, while the finishing check and the OK handler use
     * context. Pressing OK clears both saved JSON strings from Preferences and calls exitActivity
     * on the host.
     */
    public void showAlertDialogOk(String title, String message, Context placeholderContext) {

        if (!((Activity) context).isFinishing()) {

            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) placeholderContext);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.closeOnBackTap = false;
            builder.positiveTxt = placeholderContext.getString(R.string.ok);
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    // Both keys are cleared here only after the whole chain succeeded and OK was
                    // tapped; setGodownData and setChequeResponse each clear one of them earlier
                    // on their own success.
                    Preferences.save(context, "paramsReqGoDownInfo", "");
                    Preferences.save(context, "paramsReqCheque", "");
                    ((ProcessDistributorOnboardingMainActivity) requireActivity()).exitActivity();
                }
            };
            builder.show();
        }
    }


    /**
     * Fills the preview in two separate passes, godown data first and cheques second. Every field
     * is read with data.get(key).getAsString(), so a missing key (get returns null) or a JSON null
     * value throws; either error is wrapped in a RuntimeException that leaves this method and
     * aborts view creation.
     */
    public void showGodownInfoSecurityInfo() {
        try {
            JsonObject data = jsonStringToJsonObject(paramsReqGoDownInfo);
            if (data != null) {
                txtOwnership.setText(TextUtils.isEmpty(data.get("GodownOwnership").getAsString()) ? "" : data.get("GodownOwnership").getAsString());
                // The unit is added only to a non-empty area: "1200" shows as "1200 sq. ft", and
                // an empty value shows blank.
                txtArea.setText(TextUtils.isEmpty(data.get("GodownAreaSqFt").getAsString()) ? "" : data.get("GodownAreaSqFt").getAsString().concat( " sq. ft"));
                txtAddress.setText(TextUtils.isEmpty(data.get("GodownAddress").getAsString()) ? "" : data.get("GodownAddress").getAsString());

                txtSecurity.setText(TextUtils.isEmpty(data.get("SecurityDepositValue").getAsString()) ? "" : data.get("SecurityDepositValue").getAsString());
                // An empty DDNumber hides both its value and its label; a non-empty one shows the
                // value and leaves the label's visibility as the layout set it.
                if(TextUtils.isEmpty(data.get("DDNumber").getAsString())){
                    txtDDNo.setVisibility(View.GONE);
                    lbl_ddno.setVisibility(View.GONE);
                }else{
                    txtDDNo.setText(data.get("DDNumber").getAsString());
                    txtDDNo.setVisibility(View.VISIBLE);
                }

                txtBank.setText(TextUtils.isEmpty(data.get("BankName").getAsString()) ? "" : data.get("BankName").getAsString());
                txtBranch.setText(TextUtils.isEmpty(data.get("BranchName").getAsString()) ? "" : data.get("BranchName").getAsString());

                txt_status.setText(TextUtils.isEmpty(data.get("ProprietorPartnerStatus").getAsString()) ? "" : data.get("ProprietorPartnerStatus").getAsString());

                String status = data.get("ProprietorPartnerStatus").getAsString();

                txtPartnerName.setText(TextUtils.isEmpty(data.get("PartnershipName").getAsString()) ? "" : data.get("PartnershipName").getAsString());
                txtPartnerAddress.setText(TextUtils.isEmpty(data.get("PartnershipAddress").getAsString()) ? "" : data.get("PartnershipAddress").getAsString());

                lblPartnerName.setText("Name");


                // Each document thumbnail is visible only when its file name in the JSON is
                // non-empty, so a hidden thumbnail cannot be tapped to open an empty name.
                if(TextUtils.isEmpty(data.get("PartnershipDeed").getAsString())){
                    deedImage.setVisibility(View.GONE);
                }else{
                    deedImage.setVisibility(View.VISIBLE);
                }

                if(TextUtils.isEmpty(data.get("letter_head").getAsString())){
                    letterheadImage.setVisibility(View.GONE);
                }else{
                    letterheadImage.setVisibility(View.VISIBLE);
                }

                if(TextUtils.isEmpty(data.get("BankVerification_img").getAsString())){
                    bankVerificationImage.setVisibility(View.GONE);
                }else{
                    bankVerificationImage.setVisibility(View.VISIBLE);
                }


                if(TextUtils.isEmpty(data.get("DD_img").getAsString())){
                    ddImage.setVisibility(View.GONE);
                }else{
                    ddImage.setVisibility(View.VISIBLE);
                }

                //Dialog image on click
                deedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listeners capture the parsed data object and read the file name from
                        // it again at tap time.
                        String linkPhoto = data.get("PartnershipDeed").getAsString();
                        showAlertDialogImage(linkPhoto,"Partnership Deed");
                    }
                });

                letterheadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String linkPhoto = data.get("letter_head").getAsString();
                        showAlertDialogImage(linkPhoto,"Letter head");
                    }
                });

                bankVerificationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String linkPhoto = data.get("BankVerification_img").getAsString();
                        showAlertDialogImage(linkPhoto,"Bank Verification");
                    }
                });

                ddImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String linkPhoto = data.get("DD_img").getAsString();
                        showAlertDialogImage(linkPhoto,"SD image");
                    }
                });
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            JsonObject data = jsonStringToJsonObject(paramsReqCheque);
            if (data != null) {
                // getAsJsonArray returns null when SecurityCheque is absent; that case and an
                // empty array leave every cheque row as the layout set it.
                JsonArray securityChequeArray = data.getAsJsonArray("SecurityCheque");

                if (securityChequeArray != null && securityChequeArray.size() > 0) {
                    // Iterate through the cheques and set data in the UI
                    for (int i = 0; i < securityChequeArray.size(); i++) {
                        JsonObject cheque = securityChequeArray.get(i).getAsJsonObject();
                        // Only the first three cheques have rows, so index 3 and above matches no
                        // case and is skipped. A present cheque reveals its label and number; for
                        // example, two entries reveal rows 1 and 2 only.
                        switch (i) {
                            case 0:
                                lblChq1.setVisibility(View.VISIBLE);
                                txtChq1.setVisibility(View.VISIBLE);
                                // A cheque entry without SecurityChequeNumber throws here and is
                                // wrapped like the godown errors.
                                txtChq1.setText(cheque.get("SecurityChequeNumber").getAsString());
                                break;
                            case 1:
                                lblChq2.setVisibility(View.VISIBLE);
                                txtChq2.setVisibility(View.VISIBLE);
                                txtChq2.setText(cheque.get("SecurityChequeNumber").getAsString());
                                break;
                            case 2:
                                lblChq3.setVisibility(View.VISIBLE);
                                txtChq3.setVisibility(View.VISIBLE);
                                txtChq3.setText(cheque.get("SecurityChequeNumber").getAsString());
                                break;
                        }
                    }
                }

                // The photo listeners are set even when fewer cheques exist; each checks the array
                // size first, so tapping slot 3 when there are two cheques does nothing.
                ch1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (securityChequeArray != null && securityChequeArray.size() > 0) {
                            JsonObject cheque1 = securityChequeArray.get(0).getAsJsonObject();
                            String linkPhoto = cheque1.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(linkPhoto,"Security Cheque No.1");
                        }
                    }
                });
                ch2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (securityChequeArray != null && securityChequeArray.size() > 1) {
                            JsonObject cheque2 = securityChequeArray.get(1).getAsJsonObject();
                            String linkPhoto = cheque2.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(linkPhoto,"Security Cheque No.2");
                        }
                    }
                });
                ch3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (securityChequeArray != null && securityChequeArray.size() > 2) {
                            JsonObject cheque3 = securityChequeArray.get(2).getAsJsonObject();
                            String linkPhoto = cheque3.get("SecurityChequephoto").getAsString();
                            showAlertDialogImage(linkPhoto,"Security Cheque No.3");
                        }
                    }
                });
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Opens a full-width dialog titled with title that shows the document named linkPhoto under
     * APIConstants.HOST plus "API/Distributor_doc/". A name that counts as a PDF goes to the
     * WebView, with JavaScript enabled, through the Google Docs viewer by passing the full
     * document address as its url parameter; any other name is loaded by Glide into the ImageView.
     */
    private void showAlertDialogImage(String linkPhoto, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.document_imageview_profile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtImgName = dialog.findViewById(R.id.txtImgName);
        txtImgName.setText(title);

        ImageView dialogDismiss = dialog.findViewById(R.id.dialogDismiss);
        ImageView dialogImageview = dialog.findViewById(R.id.dialogImageview);
        WebView pdfView  = dialog.findViewById(R.id.pdfView);

        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Matches "pdf" anywhere in the name and is case-sensitive, so "scan.PDF" goes to Glide
        // while "pdf_scan.jpg" goes to the WebView.
        if(linkPhoto.contains("pdf")){
            pdfView.setVisibility(View.VISIBLE);
            dialogImageview.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);

            String pdfUrl = APIConstants.HOST + "API/Distributor_doc/" + linkPhoto;
            String googleDocsViewerUrl = "https://docs.google.com/gview?embedded=true&url=" + pdfUrl;

            pdfView.loadUrl(googleDocsViewerUrl);


        }else {
            pdfView.setVisibility(View.GONE);
            dialogImageview.setVisibility(View.VISIBLE);
            // Glide.with(this) ties the load to this fragment's lifecycle, so the load is dropped
            // if the fragment is destroyed first.
            Glide.with(this).load(APIConstants.HOST + "API/Distributor_doc/".concat( linkPhoto)).into(dialogImageview);
        }

        // Returning true consumes every key while the dialog has focus; back dismisses only on
        // ACTION_UP, so one press and release closes it once.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                }
                return true;
            }
        });
        dialog.show();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * First of two chained calls: godown data, then cheques from setGodownData. Its success closes
     * pDialog, and the cheque call shows it again.
     */
    public void uploadGodownData(JsonObject params) {
        // Offline, no request is sent and the no-internet screen opens instead; online, the dialog
        // is shown only when the host activity is not finishing.
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadGodownDistributor(params).enqueue(new APICallBack<ProcessDistResponse>() {
                @Override
                public void success(ProcessDistResponse strResponse, Response<ProcessDistResponse> response) {
                    // Closing the dialog here before setGodownData lets uploadChequeData show the
                    // same dialog again for the second call.
                    closeProgressDialog();
                    if (strResponse != null) {
                        setGodownData(strResponse);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String msg, int errtype) {
                    // An errtype of 429 closes the dialog without a toast; every other errtype
                    // shows the generic error first.
                    if (errtype != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context,Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    // Started from context with NEW_TASK and CLEAR_TOP; the progress dialog is
                    // closed after the launch.
                    Intent myIntentTimer = new Intent(context, NoInternetConnectionActivity.class);
                    myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(myIntentTimer);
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
            Intent myIntentTimer = new Intent(context, NoInternetConnectionActivity.class);
            myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntentTimer);
        }
    }

    /**
     * On a success flag it clears the saved godown JSON from Preferences, then builds the cheque
     * JSON through addWarehouseIdToCheques and starts the second upload, so the saved godown
     * string is already gone whatever the cheque call does. A false flag shows the generic error
     * with the int message code appended, such as that text followed by 3. An exception inside the
     * try is printed, and then no cheque upload starts.
     */
    private void setGodownData(ProcessDistResponse strResponse) {
        if (strResponse != null) {
            int res = strResponse.getMessage();
            if (strResponse.getSuccess()) {
                try {
                    Preferences.save(context, "paramsReqGoDownInfo", "");
                    Log.d("paramcheck",paramsReqCheque);
                    JsonObject params = jsonStringToJsonObject(addWarehouseIdToCheques(paramsReqCheque, distributor_id));
                    uploadChequeData(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + res, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the chain: the final dialog opens only when the success flag is set and the message
     * contains "Success", case-sensitive. The saved cheque JSON is cleared on any success flag,
     * even when the message then leads to the error toast. A false flag appends the message text
     * to the generic error.
     */
    private void setChequeResponse(ProcessDistStringResponse strResponse) {
        if (strResponse != null) {
            String res = strResponse.getMessage();
            if (strResponse.getSuccess()) {
                try {
                    // The success callback has normally closed the dialog already; these checks
                    // keep this dismiss off a finishing activity or a hidden dialog.
                    if (!((Activity) context).isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Preferences.save(context, "paramsReqCheque", "");
                    if (res != null && res.contains("Success")) {
                        showAlertDialogOk("Success", "Distributor Data Uploaded and sent for Approval", context);
                    } else {
                        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.some_problem_occurred) + res, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guard and callback layout as uploadGodownData.
     */
    public void uploadChequeData(JsonObject params) {
        // Shows pDialog again after the godown callback closed it, so the approve tap stays
        // blocked through the second request too.
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadSecurityChequesDistributor(params).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse strResponse, Response<ProcessDistStringResponse> response) {
                    // Closed before the body is read; a null body only shows the generic toast and
                    // leaves the saved cheque JSON in Preferences.
                    closeProgressDialog();
                    if (strResponse != null) {
                        setChequeResponse(strResponse);
                    } else {
                        showToast(getString(R.string.some_problem_occurred));
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String msg, int errtype) {
                    // Same 429 rule as in the godown upload: the toast is skipped, but the dialog
                    // still closes.
                    if (errtype != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context,Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    Intent myIntentTimer = new Intent(context, NoInternetConnectionActivity.class);
                    myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(myIntentTimer);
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
            // Reaching this branch means the godown data was already uploaded and its saved string
            // cleared, while the cheque data stays unsent.
            Intent myIntentTimer = new Intent(context, NoInternetConnectionActivity.class);
            myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntentTimer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntentTimer);
        }
    }

}
