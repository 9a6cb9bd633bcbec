package com.alnolix.connectplus.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alnolix.connectplus.ApiResponse;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.RequestParams;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.KMRequestResponse;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ReturnModelResponse;
import com.alnolix.connectplus.model.TravelApprovalResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

/**
 * Home screen that shows a pending-count badge for each approval type (travel, sales return, sales
 * order, leave, KM). Each loader fetches its pending list and shows the list size on its marker,
 * or hides the marker when nothing is pending.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {

    private DBCreation mDatabase;
    RelativeLayout rlApproveTravelmarker;
    TextView txtTravelCount;
    RelativeLayout rlApproveRetmarker;
    TextView txtApproveRetCount;
    RelativeLayout rlApproveSalesmarker;
    TextView txtApproveCount;
    TextView txtLeaveCount;
    RelativeLayout relapproveLeavecount;
    RelativeLayout rlApproveKMmarker;
    TextView txtKMApprovalsCount;
    ProgressDialog progressDialog;


    /**
     * An empty travel-modes table is taken to mean master data has not been downloaded yet. The
     * flag is only ever set to true here, never reset to false.
     */
    public void checkIfDataDownloaded(Context myContext) {
        if (mDatabase.getAllTravelModes().size() == 0) {
            showAlertDialogOkDownload("Error", "Please Download Data for user data", myContext);
        } else {
            Preferences.saveBool(this, "isMasterDownloaded", true);
        }
    }





    /**
     * When offline, no request is made and no message is shown, so the leave badge keeps whatever
     * state it already had.
     */
    public void getLeavestourPendingL1Report() {
        if (CheckConnection.isNetworkAvailable(this)) {

            RequestParams requestParams = new RequestParams();
            requestParams.put("emp_code", Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE));
            APIService.getInstance().initToken(HomeActivityRevamp.this).getPendingLeavesL1(requestParams).enqueue(new APICallBack<LeaveHistoryResponse>() {
                @Override
                public void success(LeaveHistoryResponse responseBody, ApiResponse<LeaveHistoryResponse> apiResponse) {

                    // A null list and an empty list are treated alike. GONE removes the marker
                    // from layout, so no "0" badge is shown.
                    if (responseBody.getData() != null && responseBody.getData().size() > 0) {
                        relapproveLeavecount.setVisibility(View.VISIBLE);
                        // Appending "" turns the count into text. Passing the int straight to
                        // setText would be read as a string resource id. For example, 4 pending
                        // leaves shows "4".
                        txtLeaveCount.setText(responseBody.getData().size() + "");
                    } else {
                        relapproveLeavecount.setVisibility(View.GONE);
                    }

                    closeProgressDialog();

                }

                @Override
                public void onFailure(String str) {
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();

                }

                @Override
                public void failure(String str, int code) {


                }

                @Override
                public void closeProgressDialog() {

                }
            });

        }
    }


    /**
     * When offline, this opens the no-internet screen. The order and return loaders only show a
     * toast in that case.
     */
    public void getPendingKMRequestList() {
        if (CheckConnection.isNetworkAvailable(this)) {
            APIService.getInstance().initToken(HomeActivityRevamp.this).getPendingKMList().enqueue(new APICallBack<KMRequestResponse>() {
                @Override
                public void failure(String str, int code) {
                    // HTTP 429 (Too Many Requests) gets no toast, so rate limiting stays silent.
                    // Every other code is shown through MessageFormatter.
                    if (code != 429)
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String str) {
                    Intent i = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    // CLEAR_TOP closes any activities above an existing no-internet screen instead
                    // of stacking a second copy on top.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // The dialog is closed before the unauthorised alert appears, so the two are
                    // never shown at the same time.
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);

                }

                @Override
                public void success(KMRequestResponse responseBody, ApiResponse<KMRequestResponse> apiResponse) {


                    // The pending KM entries come in the response's message list, not in a data
                    // list.
                    if (responseBody.getMessage() != null && responseBody.getMessage().size() > 0) {
                        rlApproveKMmarker.setVisibility(View.VISIBLE);
                        txtKMApprovalsCount.setText(responseBody.getMessage().size() + "");
                    } else {
                        rlApproveKMmarker.setVisibility(View.GONE);
                    }

                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {

                }
            });
        } else {
            Intent i = new Intent(this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Same badge pattern as the other loaders, applied to pending sales orders.
     */
    public void getPendingOrder() {
        if (CheckConnection.isNetworkAvailable(this)) {
            // The value sent is the stored employee code, even though the variable name says
            // mobile.
            String empMobile = Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE);

            APIService.getInstance().initToken(HomeActivityRevamp.this).getPendingOrder(empMobile, "0").enqueue(new APICallBack<ProductModel>() {

                @Override
                public void sessionTimeout() {

                }


                @Override
                public void success(ProductModel productModel, ApiResponse<ProductModel> apiResponse) {

                    if (productModel.getProductDataList() != null && productModel.getProductDataList().size() > 0) {
                        rlApproveSalesmarker.setVisibility(View.VISIBLE);
                        txtApproveCount.setText(productModel.getProductDataList().size() + "");
                    } else {
                        rlApproveSalesmarker.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String str) {
                    Intent i = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    closeProgressDialog();
                }

                @Override
                public void failure(String str, int code) {
                    closeProgressDialog();

                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void closeProgressDialog() {
                    // A finishing activity's window may already be gone. Dismissing a dialog
                    // attached to it can throw, so the dismiss is skipped during teardown.
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the request from the employee code and role stored in Preferences, plus fixed
     * arguments sent unchanged.
     */
    public void getSalesReturnOrder() {
        if (CheckConnection.isNetworkAvailable(this)) {
            APIService.getInstance().initToken(HomeActivityRevamp.this).getSalesReturnPendingList(Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE),
                    Preferences.getRole(HomeActivityRevamp.this), "details", "0", "NA", "Y").enqueue(new APICallBack<ReturnModelResponse>() {
                @Override
                public void success(ReturnModelResponse returnModel, ApiResponse<ReturnModelResponse> apiResponse) {


                    // Pending returns are counted from the response table. A null or empty table
                    // hides the return marker.
                    if (returnModel.getTable() != null && returnModel.getTable().size() > 0) {
                        rlApproveRetmarker.setVisibility(View.VISIBLE);
                        txtApproveRetCount.setText(returnModel.getTable().size() + "");
                    } else {
                        rlApproveRetmarker.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String str) {
                    closeProgressDialog();
                }

                @Override
                public void failure(String str, int code) {
                    if (code != 429)
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This is the only loader here that shows the progress dialog. Its callbacks dismiss it on
     * every outcome.
     */
    public void getTravelList() {
        String empCode = Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE);
        if (CheckConnection.isNetworkAvailable(this)) {
            // Calling show() on a finishing activity can fail with a bad window token, so the
            // dialog is only shown while the activity is still active.
            if (!isFinishing()) {
                progressDialog.show();
            }
            APIService.getInstance().initToken(HomeActivityRevamp.this).getTravelResubmitList(empCode).enqueue(new APICallBack<TravelApprovalResponse>() {
                @Override
                public void success(TravelApprovalResponse responseBody, ApiResponse<TravelApprovalResponse> apiResponse) {


                    // The travel count is the number of travel models in the response. For
                    // example, 2 models gives the badge text "2".
                    if (responseBody.getApproveTravelModels() != null && responseBody.getApproveTravelModels().size() > 0) {
                        rlApproveTravelmarker.setVisibility(View.VISIBLE);
                        txtTravelCount.setText(responseBody.getApproveTravelModels().size() + "");
                    } else {
                        rlApproveTravelmarker.setVisibility(View.GONE);
                    }

                    closeProgressDialog();

                }

                @Override
                public void onFailure(String str) {
                    Intent i = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);

                }

                @Override
                public void failure(String str, int code) {
                    if (code != 429)
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();

                    closeProgressDialog();


                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }


}
