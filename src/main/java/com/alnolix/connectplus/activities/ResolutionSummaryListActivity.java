/*
 * Fetches the complaint list for the stored employee code and shows it in a vertical RecyclerView,
 * or a no-data text when nothing comes back. The AppActivity hooks split the setup: onCreateView
 * supplies the layout, preInitializeMethod stores the context, initUI builds the progress dialog
 * and finds the views, and postInitializeMethod starts the fetch. getComplaintList needs the
 * context, dialog and RecyclerView from the earlier hooks, so those hooks must run first. The
 * request callback parses the JSON array into ResolutionComplaintModel objects and hands them to
 * setResolutionListData. The progress dialog is shared state, and each callback path and onDestroy
 * may dismiss it.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.ResolutionSummaryAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.model.ResolutionComplaintModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class ResolutionSummaryListActivity extends AppActivity {

    private final String TAG = ResolutionSummaryListActivity.class.getSimpleName();
    TextView txtnodata;
    public RecyclerView recyclerCustomerDetails;
    ProgressDialog pDialog;
    String appversion;
    ImageView img_backbtn;
    NestedScrollView scrollView;
    LinearLayout ll_topImage_back;
    private Context context;
    Messageclass msclass;
    ResolutionSummaryAdapter customerBalanceAdaptor;

    public ResolutionSummaryListActivity() {
    }

    @Override
    public int onCreateView() {
        return R.layout.activity_resolution_summary_list;
    }

    /**
     * Dismisses the progress dialog, then shows either the list or the no-data text. A null list
     * and an empty list both take the no-data branch. Each call builds a new adapter that replaces
     * the previous one.
     */
    private void setResolutionListData(ArrayList<ResolutionComplaintModel> mList) {
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            if (mList != null && mList.size() > 0) {
                recyclerCustomerDetails.setVisibility(View.VISIBLE);
                txtnodata.setVisibility(View.GONE);

                customerBalanceAdaptor = new ResolutionSummaryAdapter(mList, ResolutionSummaryListActivity.this);
                recyclerCustomerDetails.setAdapter(customerBalanceAdaptor);
            } else {
                recyclerCustomerDetails.setVisibility(View.GONE);
                txtnodata.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the key is absent or holds JSON null, and getAsString otherwise, so a number
     * 42 becomes "42". A nested object or array value makes getAsString throw, and the caller's
     * catch then handles it.
     */
    private static String getFieldString(JsonObject map, String key) {
        JsonElement element = map.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @Override
    public void preInitializeMethod() {
        // Stored here because getComplaintList and its callbacks use this context for the network
        // check, the request, toasts and alerts.
        context = this;
    }

    @Override
    public void initUI() {
        appversion = "2.1.3";
        msclass = new Messageclass(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog, but a tap outside it cannot.
        pDialog.setCancelable(true);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txtnodata = findViewById(R.id.txtnodata);
        scrollView = findViewById(R.id.scrollView);
        recyclerCustomerDetails = findViewById(R.id.recyclerCustomerDetails);

        // A RecyclerView lays out no items without a layout manager, so this is set before any
        // adapter arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCustomerDetails.setLayoutManager(layoutManager);
    }

    @Override
    public void postInitializeMethod() {
        // The fetch runs once each time the activity is created.
        getComplaintList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here means a dialog still showing when the activity is destroyed is not left
        // on a window that no longer exists.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    public void getComplaintList() {

        // When offline, no request is sent and the progress dialog is never shown.
        if (CheckConnection.isNetworkAvailable(context)) {
            // The dialog is shown before the request is queued. Every callback below dismisses it,
            // so it cannot stay up after a response or an error.
            pDialog.show();

            // The request runs asynchronously with the employee code read from Preferences. Its
            // outcome arrives in exactly one of the APICallBack methods below.
            APIService.getInstance().initToken(context).getComplaintList(Preferences.get(this, Constants.EMP_CODE)).enqueue(new APICallBack<String>() {
                @Override
                public void success(String responseString, Response<String> response) {
                    // The dialog is closed before parsing starts. setResolutionListData checks
                    // isShowing, so dismissing again there is harmless.
                    closeProgressDialog();
                    try {
                        // Missing or null fields are read as empty strings. Any exception while parsing any
                        // element drops the whole list and shows "No data found", so a partial
                        // list is never shown.
                        JsonArray array = new com.google.gson.Gson().fromJson(responseString, JsonArray.class);
                        ArrayList<ResolutionComplaintModel> dataList = new ArrayList<>();
                        for (JsonElement j : array) {
                            JsonObject map = j.getAsJsonObject();
                            String complaintNo = getFieldString(map, "ComplaintNo");
                            String complaintBy = getFieldString(map, "ComplaintBy");
                            String complaintMailId = getFieldString(map, "Complaint_Mail_Id");
                            String complaintDate = getFieldString(map, "ComplaintDate");
                            String complaintType = getFieldString(map, "ComplaintType");
                            String customerCode = getFieldString(map, "CustomerCode");
                            String customerName = getFieldString(map, "CustomerName");
                            String complaintDescription = getFieldString(map, "ComplaintDescription");
                            String responsibleDepartment = getFieldString(map, "ResponsibleDepartment");
                            String action = getFieldString(map, "Action");

                            // All ten arguments are Strings, so a swapped order would still
                            // compile; it must match the constructor's parameter order. For
                            // example, {"ComplaintNo":"C1","Action":null} gives complaintNo "C1",
                            // action "" and "" for the other eight fields.
                            dataList.add(new ResolutionComplaintModel(complaintNo, complaintBy, complaintMailId,
                                    complaintDate, complaintType, customerCode, customerName, complaintDescription,
                                    responsibleDepartment, action));
                        }

                        setResolutionListData(dataList);
                    } catch (Exception e) {
                        // The alert is skipped when the activity is already finishing, so it is
                        // not shown on a closing screen.
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "No data found", context);
                        }
                    }
                }

                @Override
                public void failure(String responseString, int errorCode) {
                    // 429 (too many requests) is not reported to the user
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    // The dialog is closed whether or not a toast was shown.
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorString) {
                    // This path only closes the dialog and shows the user no message.
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // The dialog is closed first so it does not sit under the unauthorized alert.
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    // The null and isShowing checks let this run more than once, for example from
                    // both success and setResolutionListData.
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {
            // NEW_TASK and CLEAR_TOP are added to the intent that opens the no-connection screen.
            // This activity stays in place underneath.
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Builds a dialog with the title and the message padded by four spaces on each side. Back taps
     * cannot close it at first. OK re-enables closeOnBackTap and then calls onBackPressed, which
     * leaves this screen.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(((Activity) context));
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = "    " + message + "    ";
        builder.closeOnBackTap = false;

        String positiveText = context.getString(R.string.ok);
        builder.positiveTxt = positiveText;
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                ResolutionSummaryListActivity.this.onBackPressed();
            }
        };
        builder.build();
    }
}
