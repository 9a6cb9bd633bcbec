/*
 * Fetches the return sales report for the saved employee code and user role and lists it in a
 * RecyclerView through SapSalesReturnReportAdapter. postInitializeMethod starts the request.
 * Without a network it opens NoInternetConnectionActivity instead. The response callbacks close
 * the progress dialog and show or hide the no-data text. getReportDataAPI reads context, which
 * only preInitializeMethod sets, so that hook has to run before it.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.SapSalesReturnReportAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ReturnReportModelResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

public class SapReturnSalesReportDetailsActivty extends AppActivity implements OnItemClickListener {
    private Context context;
    private RecyclerView recycler_sap_report;
    private final String TAG = SapReturnSalesReportDetailsActivty.class.getSimpleName();
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    TextView txtNoDataFound;

    /**
     * Builds a new adapter for each response from the Table and Table1 lists, with this activity
     * as the item click listener, replacing any earlier adapter.
     */
    private void setData(ReturnReportModelResponse response) {
        SapSalesReturnReportAdapter salesReportAdapter = new SapSalesReturnReportAdapter(context, response.getTable(), response.getTable1(), this);
        recycler_sap_report.setAdapter(salesReportAdapter);
    }

    /**
     * The connection check comes first; when offline, no request is made and the no-internet
     * screen is launched with NEW_TASK and CLEAR_TOP. When online, every callback below except
     * closeProgressDialog closes the progress dialog.
     */
    public void getReportDataAPI() {
        if (CheckConnection.isNetworkAvailable(context)) {
            showProgressDialog(context);

            APIService.getInstance()
                    .initToken(this)
                    .getReturnReport(Preferences.get(context, Constants.EMP_CODE), Preferences.get(this, Constants.PREF_USERROLE))
                    .enqueue(new APICallBack<ReturnReportModelResponse>() {
                        // A failed call shows the error text and reveals the no-data label, the
                        // same as failure below.
                        @Override
                        public void onFailure(String error) {
                            closeProgressDialog1(context);
                            Utils.showAlertDialogOk("", error, context);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void success(ReturnReportModelResponse responseBody, Response<ReturnReportModelResponse> response) {
                            closeProgressDialog1(context);
                            try {
                                // A non-empty Table is shown and hides the no-data label, while an
                                // empty one shows "No Report Found". Any exception, such as a null
                                // body or a null Table, is handled the same way as the empty case.
                                if (responseBody.getTable().size() > 0) {
                                    setData(responseBody);
                                    txtNoDataFound.setVisibility(View.GONE);
                                } else {
                                    Utils.showAlertDialogOk("", "No Report Found", context);
                                    txtNoDataFound.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                Utils.showAlertDialogOk("", "No Report Found", context);
                                txtNoDataFound.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void failure(String error, int responseCode) {
                            closeProgressDialog1(context);
                            Utils.showAlertDialogOk("", error, context);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }

                        // Left empty; the other callbacks close the dialog through
                        // closeProgressDialog1.
                        @Override
                        public void closeProgressDialog() {

                        }

                        // Only closes the dialog; no message is shown, and the no-data label keeps
                        // its current visibility.
                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog1(context);
                        }
                    });
        } else {
            Intent i = new Intent(this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public int onCreateView() {
        return R.layout.activity_return_sales_report;
    }

    @Override
    public void initUI() {
        recycler_sap_report = findViewById(R.id.recycler_sap_report);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        // The layout manager is set here, so it is in place before setData attaches an adapter.
        recycler_sap_report.setLayoutManager(new LinearLayoutManager(this));

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SapReturnSalesReportDetailsActivty.this.onBackPressed();
            }
        });
    }

    @Override
    public void preInitializeMethod() {
        context = this;
    }

    @Override
    public void postInitializeMethod() {
        getReportDataAPI();
    }

    @Override
    public void onItemClickListener(EnumClicks type, View view, int position, Object obj, Object subObjectOne, Object subObjectTwo, Object subObjectThree, boolean listIfNeeded) {

    }
}
