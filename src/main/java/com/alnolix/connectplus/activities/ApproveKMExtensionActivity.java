/*
 * Shows pending KM extension requests and lets an approver approve one with an edited KM figure or
 * reject it. onCreate loads the list once through getPendingKMRequestList into a KMPendingAdapter.
 * The adapter's status click reaches onUpdateStatusClick, which opens a dialog whose submit,
 * reject and close buttons are wired to separate listener objects. Approval validates the entered
 * figure, and both approval and rejection post a JSON body through uploadExtendKMData, using the
 * dialog's own progress bar. A successful post shows an acknowledgement alert, and confirming it
 * closes the dialog and reloads the pending list.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.AcknowledgeClickListener;
import com.alnolix.connectplus.ApplyFiltersClickListener;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DismissClickListener;
import com.alnolix.connectplus.FilterApplyClickListener;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.KMPendingAdapter;
import com.alnolix.connectplus.model.KMRequestData;
import com.alnolix.connectplus.model.KMRequestResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

/**
 * Keeps the list views and the loading bar as fields so the network callbacks, which run after
 * onCreate has returned, can switch between the list and no-data states.
 */
public class ApproveKMExtensionActivity extends BaseActivity implements KMPendingAdapter.OnStatusChangeListner {
    private Context context;
    LinearLayout ll_topImage_back;
    private ProgressBar pb_loading;
    RelativeLayout relData;
    TextView txtNoDataFound;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    KMPendingAdapter kmPendingAdapter;

    // Entry points used by the dialog click listeners
    public static void submitApproval(ApproveKMExtensionActivity activity, TextInputEditText textInputEditText, KMRequestData kmRequestData, Dialog dialog, ProgressBar progressBar, View view) {
        activity.approveRequest(textInputEditText, kmRequestData, dialog, progressBar, view);
    }

    public static void submitRejection(ApproveKMExtensionActivity activity, KMRequestData kmRequestData, Dialog dialog, ProgressBar progressBar, View view) {
        activity.rejectRequest(kmRequestData, dialog, progressBar, view);
    }

    public static void dismissDialog(Dialog dialog, View view) {
        closeDialog(dialog, view);
    }

    public static void onSubmissionAcknowledged(ApproveKMExtensionActivity activity, AlertDialogBuilder alertDialogBuilder, Dialog dialog, ProgressBar progressBar) {
        activity.refreshAfterAcknowledge(alertDialogBuilder, dialog, progressBar);
    }

    /**
     * Runs when the success alert is confirmed. It restores closeOnBackTap, closes the approval
     * dialog and hides its progress bar, then fetches the list again so it shows the server's
     * current pending requests.
     */
    private void refreshAfterAcknowledge(AlertDialogBuilder alertDialogBuilder, Dialog dialog, ProgressBar progressBar) {
        alertDialogBuilder.closeOnBackTap = true;
        dialog.dismiss();
        progressBar.setVisibility(View.GONE);
        getPendingKMRequestList();
    }

    private static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Validates the text before any request. Empty, non-numeric, zero or negative input sets an
     * error on the field and returns. For example, "120" passes and "0" fails the
     * greater-than-zero check. "12.5", or a value beyond int range such as "3000000000", throws
     * NumberFormatException and shows "Invalid number". The text itself, not the parsed int, is
     * what goes into approved_km.
     */
    private void approveRequest(TextInputEditText textInputEditText, KMRequestData kmRequestData, Dialog dialog, ProgressBar progressBar, View view) {
        String approvedKm = textInputEditText.getText().toString();
        if (TextUtils.isEmpty(approvedKm)) {
            textInputEditText.setError("Approved KM cannot be empty");
            textInputEditText.requestFocus();
            return;
        }
        try {
            int approvedKmValue = Integer.parseInt(approvedKm);
            if (approvedKmValue <= 0) {
                textInputEditText.setError("Approved KM must be greater");
                textInputEditText.requestFocus();
                return;
            }
        } catch (NumberFormatException e) {
            textInputEditText.setError("Invalid number");
            textInputEditText.requestFocus();
            return;
        }
        // tr_id identifies the request, and updated_by is the stored employee code of the
        // signed-in user.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("tr_id", kmRequestData.getTrId());
        requestParams.addProperty("status", "Approved");
        requestParams.addProperty("approved_km", approvedKm);
        requestParams.addProperty("updated_by", Preferences.get(this, Constants.EMP_CODE));
        uploadExtendKMData(requestParams, dialog, progressBar);
    }

    /**
     * Rejection has no input check and sends the originally requested KM as approved_km alongside
     * status Rejected.
     */
    private void rejectRequest(KMRequestData kmRequestData, Dialog dialog, ProgressBar progressBar, View view) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("tr_id", kmRequestData.getTrId());
        requestParams.addProperty("status", "Rejected");
        requestParams.addProperty("approved_km", kmRequestData.getRequestedKm());
        requestParams.addProperty("updated_by", Preferences.get(this, Constants.EMP_CODE));
        uploadExtendKMData(requestParams, dialog, progressBar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the views and loads the list once; context is assigned before the request because
     * every callback reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_km_nm);
        context = ApproveKMExtensionActivity.this;
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        pb_loading = findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);
        relData = findViewById(R.id.relData);
        recyclerView = findViewById(R.id.recyclerView);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });

        getPendingKMRequestList();

    }

    /**
     * Does not reload, unlike onCreate; the list is refreshed only after a confirmed submission.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUpdateStatusClick(int i, KMRequestData kmRequestData) {
        showUpdateStatusDialog(kmRequestData);
    }

    /**
     * The progressBar passed in is the one inside the approval dialog, not pb_loading, and
     * closeProgressDialog below hides that one. After a successful post the bar stays visible
     * until the acknowledgement alert is confirmed, or until an error alert replaces it.
     */
    public void uploadExtendKMData(JsonObject requestParams, Dialog dialog, ProgressBar progressBar) {
        if(CheckConnection.isNetworkAvailable(context)){
            progressBar.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(context)
                    .postRequestKM(requestParams)
                    .enqueue(new APICallBack<ProcessDistStringResponse>() {
                        @Override
                        public void failure(String message, int code) {

                            // 429: too many requests, no toast
                            if (code != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String str) {

                            // A transport failure is treated as lost connectivity: the no-internet
                            // screen opens and the approval dialog is left open beneath it.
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
                        public void success(ProcessDistStringResponse processDistStringResponse, Response<ProcessDistStringResponse> apiResponse) {

                            // Only a null body is handled here; a body whose success flag is false
                            // is handled inside setExtendedSubmissionCompleted.
                            if (processDistStringResponse != null) {
                                setExtendedSubmissionCompleted(processDistStringResponse, dialog, progressBar);
                            } else {
                                closeProgressDialog();
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }

                        }

                        @Override
                        public void closeProgressDialog() {
                            progressBar.setVisibility(View.GONE);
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
     * A response whose getSuccess() is true produces an alert marked non-cancelable, whose OK
     * button goes through AcknowledgeClickListener to close and reload. Otherwise an error alert
     * is shown and the progress bar is hidden.
     */
    private void setExtendedSubmissionCompleted(ProcessDistStringResponse processDistStringResponse, Dialog dialog, ProgressBar progressBar) {

        if(processDistStringResponse != null){
            if (processDistStringResponse.getSuccess()) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.headerTxt = "Submitted !!";
                alertDialogBuilder.headerBgColor = R.color.white;
                // Chained assignment: the header text and the body message both use black.
                alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
                alertDialogBuilder.actionBgColor = R.color.colorPrimary;
                alertDialogBuilder.bodyMsg = processDistStringResponse.getMessage();
                alertDialogBuilder.closeOnBackTap = false;
                String okText = context.getString(R.string.ok);
                AcknowledgeClickListener acknowledgeClickListener = new AcknowledgeClickListener(this,alertDialogBuilder,dialog,progressBar,2);
                alertDialogBuilder.positiveTxt = okText;
                alertDialogBuilder.positiveClick = acknowledgeClickListener;
                alertDialogBuilder.show();
            } else {
                progressBar.setVisibility(View.GONE);
                Utils.showAlertDialog("Error", processDistStringResponse.getMessage(), context);
            }
        }
    }

    /**
     * Loads the pending requests into the main list while pb_loading shows. Every failure path
     * swaps the list for the no-data text, and a success whose list is null or empty does the
     * same.
     */
    public void getPendingKMRequestList(){

        if(CheckConnection.isNetworkAvailable(context)){
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(context)
                    .getPendingKMList()
                    .enqueue(new APICallBack<KMRequestResponse>() {
                        @Override
                        public void failure(String message, int code) {
                            // 429: too many requests, no toast
                            if (code != 429) {
                                // The toast text joins the server message and the status code
                                // through MessageFormatter.
                                Toast.makeText(context,
                                        MessageFormatter.format(message,"  ", code, ""), Toast.LENGTH_SHORT).show();

                            }
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            relData.setVisibility(View.GONE);
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String str) {
                            closeProgressDialog();
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            relData.setVisibility(View.GONE);
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void success(KMRequestResponse kmRequestResponse, Response<KMRequestResponse> apiResponse) {
                            // getMessage() on this response carries the request list itself, not a
                            // text message.
                            if (kmRequestResponse.getMessage() != null && kmRequestResponse.getMessage().size() > 0) {
                                setPendingKMApprovalsList(kmRequestResponse.getMessage());
                                txtNoDataFound.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                relData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);

                            }

                            // Hides pb_loading once more after setPendingKMApprovalsList has both
                            // shown and hidden it.
                            closeProgressDialog();
                        }

                        @Override
                        public void closeProgressDialog() {
                            pb_loading.setVisibility(View.GONE);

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
     * Builds a new adapter on each call with this activity as its status listener, so a reload
     * replaces the old rows entirely. The empty branch also toasts the no-data text. Any exception
     * is printed and not rethrown.
     */
    private void setPendingKMApprovalsList(List<KMRequestData> pendingKMRequestList) {

        try {
            pb_loading.setVisibility(View.VISIBLE);
            if (pendingKMRequestList != null && !pendingKMRequestList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);
                kmPendingAdapter = new KMPendingAdapter(context, pendingKMRequestList, this);
                recyclerView.setAdapter(kmPendingAdapter);

            }else {
                recyclerView.setVisibility(View.GONE);
                relData.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                Toast.makeText(context, txtNoDataFound.getText(), Toast.LENGTH_SHORT).show();            }

            pb_loading.setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the approval dialog for one request. The labels show the request date and the
     * requested KM, and the approved field starts with the requested figure, so submitting it
     * unchanged approves the full amount.
     */
    private void showUpdateStatusDialog(KMRequestData kmRequestData) {
        final Dialog dialog = new Dialog(this);
        // The feature has to be requested before setContentView, otherwise the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_km_approval);
        TextView dateLabel = dialog.findViewById(R.id.dateLabel);
        TextView requestedKMLabel = dialog.findViewById(R.id.requestedKMLabel);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        MaterialButton button_submit = dialog.findViewById(R.id.button_submit);
        MaterialButton button_reject = dialog.findViewById(R.id.button_reject);
        TextInputEditText et_approved_km = dialog.findViewById(R.id.et_approved_km);
        TextInputLayout tiApproveKM = dialog.findViewById(R.id.tiApproveKM);
        ImageView imgclose = dialog.findViewById(R.id.imgclose);

        dateLabel.setText("Requested On : " + Utils.parsingDateOnly(kmRequestData.getRequestDate()));
        requestedKMLabel.setText("Requested KM : " + kmRequestData.getRequestedKm());
        // Concatenating with "" turns the requested value into text before it is set on the field.
        et_approved_km.setText("" + kmRequestData.getRequestedKm());

        dialog.show();
        // Not cancelable: the back key and outside taps do nothing, so the dialog closes only
        // through imgclose or the paths reached from its buttons.
        dialog.setCancelable(false);
        // getWindow() can return null, so the styling is guarded. The transparent background lets
        // the layout's own shape show, and the window spans the screen width at content height.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Each button gets its own listener object holding the dialog, and for submit and reject
        // also this activity, the request and the dialog's progress bar.
        imgclose.setOnClickListener(new DismissClickListener(dialog,0));
        button_submit.setOnClickListener(new FilterApplyClickListener(this,et_approved_km,kmRequestData,dialog,progressBar,0));
        button_reject.setOnClickListener(new ApplyFiltersClickListener(this,kmRequestData,dialog,progressBar));
    }

}
