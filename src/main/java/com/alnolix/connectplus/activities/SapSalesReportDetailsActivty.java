/*
 * Fetches a sales report for the logged-in employee and shows it in a list. getReportDataAPI first
 * checks connectivity and sends the user to a no-internet screen if offline. Otherwise it shows
 * the shared progress dialog and enqueues a getPendingOrder request keyed by the stored employee
 * code. Each callback dismisses the dialog through closeProgressDialog, and on success either
 * hands the model to setData for a new SapSalesReportAdapter or shows the no-data text and an
 * alert. The dialog, context and views are fields set in preInitializeMethod and initUI, so the
 * request must not run before those.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.SapSalesReportAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

public class SapSalesReportDetailsActivty extends AppActivity implements OnItemClickListener {
    private final String TAG = SapSalesReportDetailsActivty.class.getSimpleName();
    private Context context;

    ProgressDialog pDialog;
    private RecyclerView recycler_sap_report;
    ImageView img_backbtn;
    TextView txtNoDataFound;
    LinearLayout ll_topImage_back;

    /**
     * Builds a new adapter from both lists of the model on every call, replacing any earlier one,
     * and registers this activity as the click listener, whose handler here does nothing.
     */
    private void setData(ProductModel productModel) {
        recycler_sap_report.setAdapter(new SapSalesReportAdapter(context, productModel.getProductDataList(), productModel.getProductDetailsList(), this));
    }

    public void getReportDataAPI() {
        // When offline, no request is made and no dialog is shown; the no-internet screen is
        // opened with NEW_TASK and CLEAR_TOP instead.
        if (!CheckConnection.isNetworkAvailable(SapSalesReportDetailsActivty.this.context)) {
            Intent intent = new Intent(SapSalesReportDetailsActivty.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // The isFinishing check avoids showing a dialog for an activity that is already being
            // closed.
            if (!isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(this).getPendingOrder(Preferences.get(context,Constants.EMP_CODE), "1").enqueue(new APICallBack<ProductModel>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(SapSalesReportDetailsActivty.this.context);
                }

                @Override
                public void onFailure(String msg) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    // The dialog is dismissed only when it exists and is showing, so calling this
                    // from several callbacks does no harm.
                    if (!isFinishing()) {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void success(ProductModel productModel, Response<ProductModel> response) {
                    closeProgressDialog();
                    try {
                        // A non-empty product data list fills the list. An empty one shows the
                        // no-data text and an alert, but only while the activity is still alive.
                        // Any exception here, such as a null list, lands in the catch and shows
                        // the same message.
                        if (productModel.getProductDataList().size() > 0) {
                            txtNoDataFound.setVisibility(View.GONE);
                            setData(productModel);
                        }else if (!isFinishing()) {
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            Utils.showAlertDialogOk("", "No Report Found", context);
                        }
                    }catch (Exception e){
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        Utils.showAlertDialogOk("", "No Report Found", context);
                    }
                }

                @Override
                public void failure(String message, int serverErrorCode) {
                    // HTTP 429 (Too Many Requests) gets no toast; every other error code shows a
                    // generic problem message before the dialog closes.
                    if (serverErrorCode != 429)
                        StringUtils.showToast(SapSalesReportDetailsActivty.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }
            });
        }
    }

    @Override
    public int onCreateView() {
        return R.layout.activity_sap_sales_report;
    }

    @Override
    public void preInitializeMethod() {
        context = this;
    }

    @Override
    public void initUI() {
        // The dialog can be cancelled with the back key but not by touching outside it, so a stray
        // tap does not hide the spinner during the request.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        recycler_sap_report = findViewById(R.id.recycler_sap_report);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        recycler_sap_report.setLayoutManager(new LinearLayoutManager(this));

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void postInitializeMethod() {
        // Starts the report request once the views and dialog have been set up.
        getReportDataAPI();
    }

    @Override
    public void onItemClickListener(EnumClicks clicks, View view, int position, Object value1, Object value2, Object value3, Object value4, boolean isChecked) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
