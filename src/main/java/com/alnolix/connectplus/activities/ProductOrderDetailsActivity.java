/*
 * Shows one pending product order so it can be approved or rejected, next to the customer's credit
 * and aging figures. initUI reads customer and order details from the launching intent and starts
 * a chain of two requests: the sales summary, handled by setData, which fills two tables and then
 * starts the aging-balance request whose rows feed the credit check. The product lines come from
 * AppController's pending list. Quantity edits from the list adapter arrive through
 * onItemClickListener and recompute the total. Approve and reject both need a comment. Approve may
 * first demand a remark in a warning dialog, then posts every product line as a Table1 JSON
 * payload.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.AgingBalanceAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.CustomerDetailsModel;
import com.alnolix.connectplus.model.CustomerDetailsResponse;
import com.alnolix.connectplus.model.ProductModel.ProductDataModel;
import com.alnolix.connectplus.model.SalesCustomerBlockedOrderDetailsModel;
import com.alnolix.connectplus.model.SalesCustomerDetailsModel;
import com.alnolix.connectplus.model.SalesCustomerDetailsResponse;
import com.alnolix.connectplus.model.SalesCustomerOrderDetailsModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.AppController;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for its own product adapter, so quantity edits made in the list
 * come back here.
 */
public class ProductOrderDetailsActivity extends AppActivity implements OnItemClickListener {
    private ProductOrderDetailsAdapter adapter;
    private RecyclerView recycler_order_details;
    /**
     * Replaced in postInitializeMethod by the list from AppController. The adapter, the total and
     * the approval payload all read this same list.
     */
    private ArrayList<ProductDataModel> productDataList;
    private Context context;
    private TextView txt_total_amount, txtemp_name;
    private AppCompatButton btn_Submit, btn_Reject;
    private final String TAG = ProductOrderDetailsActivity.class.getSimpleName();
    private TextView txt_customer_name;
    private TableLayout tableLayout,tableLayoutblocked;
    /**
     * Replaced by the list taken from the sales-summary response when that response has rows.
     */
    ArrayList<SalesCustomerOrderDetailsModel> salesCustomerOrderDetailsModels = new ArrayList<>();
    ArrayList<SalesCustomerBlockedOrderDetailsModel> salesCustomerBlockedOrderDetailsModels = new ArrayList<>();
    private TextView txtOrderDate;
    private TextView tbmremarks;
    private RelativeLayout reltbm, reltable1, reltable2;
    EditText edt_comment;

    public RecyclerView recyclerCustomerDetails;
    AgingBalanceAdapter customerBalanceAdaptor;
    TextView lblcustomerAging;
    /**
     * Filled only after the aging-balance request returns at least one row. The Submit handler
     * reads only element 0, and skips the credit check while this list is empty.
     */
    List<CustomerDetailsModel> mCustomerDetailsModels = new ArrayList<>();
    TextView txtnodata;
    HorizontalScrollView horizontalScrollView;
    /**
     * Read from the "customer_id" intent extra. It is used as given for the balance request and,
     * without any leading "00", for the sales-summary request.
     */
    String customer_id;

    @Override
    public int onCreateView() {
        return R.layout.activity_product_order_details;
    }

    /**
     * Binds the views, shows the intent extras, then starts the customer-summary request. context
     * is assigned only in preInitializeMethod, so that method must already have run when this one
     * calls getCustomerDetails.
     */
    @Override
    public void initUI() {
        btn_Submit = findViewById(R.id.btn_Submit);
        btn_Reject = findViewById(R.id.btn_Reject);
        txt_total_amount = findViewById(R.id.txt_total_amount);
        txtemp_name = findViewById(R.id.txtemp_name);
        recycler_order_details = findViewById(R.id.recycler_order_details);
        productDataList = new ArrayList<>();
        txt_customer_name = findViewById(R.id.txt_customer_name);
        txtOrderDate = findViewById(R.id.txtOrderDate);
        tbmremarks = findViewById(R.id.tbmremarks);
        reltbm = findViewById(R.id.reltbm);
        edt_comment = findViewById(R.id.edt_comment);
        tableLayout = findViewById(R.id.tableLayout);
        tableLayoutblocked = findViewById(R.id.tableLayoutblocked);
        reltable1 = findViewById(R.id.reltable1);
        reltable2 = findViewById(R.id.reltable2);

        recyclerCustomerDetails = findViewById(R.id.recyclerCustomerDetails);
        lblcustomerAging = findViewById(R.id.lblcustomerAging);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCustomerDetails.setLayoutManager(mLinearLayoutManager);

        txtnodata = findViewById(R.id.txtnodata);


        // Any exception thrown while reading or formatting the extras is swallowed, so a bad order
        // date leaves the remaining labels untouched and loading still continues.
        try {
            String customerName = getIntent().getStringExtra("customer_name");
            customer_id = getIntent().getStringExtra("customer_id");
            String orderDate = getIntent().getStringExtra("entrydate");
            String tbmRemark = getIntent().getStringExtra("comments");
            String empName = getIntent().getStringExtra("empnamecode");
            // The name and code are shown together, e.g. "Customer Name - Foo(00123)". A null
            // customer_id inside a non-null name prints as "null".
            if (customerName != null) {
                txt_customer_name.setText("Customer Name - " + customerName + "(" + customer_id + ")");
            }
            if (orderDate != null) {
                txtOrderDate.setText("Order Date - " + Utils.parsingDate(orderDate));
            }
            if (empName != null) {
                txtemp_name.setText("Emp Name - " + empName);
            }

            // A missing remark extra leaves the layout's own text. An empty one shows "NA".
            if (tbmRemark != null) {
                if (!tbmRemark.isEmpty()) {
                    tbmremarks.setText(tbmRemark);
                } else {
                    tbmremarks.setText("NA");
                }
            }


        } catch (Exception e) {
        }


        // Starts the request chain: the sales summary first, then the aging balance from setData
        // once the summary reply is handled.
        getCustomerDetails();


    }

    /**
     * Hides the aging list and its label, shows the no-data text and raises an error dialog. It
     * runs for a null response, a null list or an empty list.
     */
    private void displayNoDataFound() {
        recyclerCustomerDetails.setVisibility(View.GONE);
        lblcustomerAging.setVisibility(View.GONE);
        txtnodata.setVisibility(View.VISIBLE);

        Utils.showAlertDialog("Error", "No data Found", context);
    }

    /**
     * Passes the balance rows on only when the response and its list are both present and
     * non-empty. Every other case shows the no-data state.
     */
    private void handleCustomerDetailsResponse(CustomerDetailsResponse customerResponse) {
        if (customerResponse != null && customerResponse.getCustomerDetailsModels() != null && !customerResponse.getCustomerDetailsModels().isEmpty()) {
            setCustomerDetailsData(customerResponse.getCustomerDetailsModels());
        } else {
            displayNoDataFound();
        }
    }

    /**
     * CLEAR_TOP together with NEW_TASK starts the offline screen and clears any activities above
     * an existing instance of it in the task.
     */
    private void navigateToNoInternetScreen() {
        Intent intent = new Intent(this, NoInternetConnectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Closes the progress dialog before showing rows or the no-data state.
     */
    private void setCustomerDetailsData(List<CustomerDetailsModel> customerDetailsModels) {
        closeProgressDialog1(context);
        if (customerDetailsModels != null && !customerDetailsModels.isEmpty()) {
            showCustomerDetails(customerDetailsModels);
        } else {
            displayNoDataFound();
        }
    }

    /**
     * Requests the customer's aging balance with the full, unstripped customer code. Offline, it
     * opens the offline screen and never shows a progress dialog.
     */
    public void getCustomerDataAPi(String customerCode) {
        if (!CheckConnection.isNetworkAvailable(context)) {
            navigateToNoInternetScreen();
            return;
        }

        showProgressDialog(context);

        // Request body: {"customer_code": <code>, "type": "balance"}.
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_code", customerCode);
        parameters.addProperty("type", "balance");


        // This request builds its client with initToken, while the sales-summary request uses
        // initDist.
        APIService.getInstance().initToken(context).getCustomerDetailsData(parameters).enqueue(new APICallBack<CustomerDetailsResponse>() {
            @Override
            public void success(CustomerDetailsResponse customerResponse, Response<CustomerDetailsResponse> response) {
                // The handler routes to either the list or the no-data state. The progress dialog
                // is then closed here as well as inside setCustomerDetailsData.
                handleCustomerDetailsResponse(customerResponse);
                closeProgressDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                closeProgressDialog();

            }

            @Override
            public void failure(String errorMessage, int statusCode) {
                Toast.makeText(context, errorMessage + "  " + statusCode, Toast.LENGTH_SHORT).show();
                closeProgressDialog();
            }

            @Override
            public void sessionTimeout() {
                closeProgressDialog();
                Utils.showAlertDialogUnAuth(context);
            }

            @Override
            public void closeProgressDialog() {
                closeProgressDialog1(context);
            }
        });
    }


    /**
     * Copies the rows into mCustomerDetailsModels instead of keeping the caller's list, so later
     * reads by the Submit handler see exactly what is displayed. A new adapter is built on each
     * call.
     */
    private void showCustomerDetails(List<CustomerDetailsModel> customerDetailsModels) {
        recyclerCustomerDetails.setVisibility(View.VISIBLE);
        lblcustomerAging.setVisibility(View.VISIBLE);
        txtnodata.setVisibility(View.GONE);


        mCustomerDetailsModels.clear();
        mCustomerDetailsModels.addAll(customerDetailsModels);
        customerBalanceAdaptor = new AgingBalanceAdapter(mCustomerDetailsModels, this);
        recyclerCustomerDetails.setAdapter(customerBalanceAdaptor);
    }

    /**
     * Loads the pending product lines, shows their total, and wires the two action buttons. The
     * adapter gets this same list reference, so edits applied in onItemClickListener are what it
     * displays.
     */
    @Override
    public void postInitializeMethod() {
        recycler_order_details.setLayoutManager(new LinearLayoutManager(this));
        productDataList = AppController.getInstance().getPendingProductDetailsList();
        adapter = new ProductOrderDetailsAdapter(context, this, productDataList);
        recycler_order_details.setAdapter(adapter);
        // The total is reset before calculateAmount runs, so an empty or null list leaves it at
        // "0.0".
        txt_total_amount.setText("0.0");
        calculateAmount();

        // Reject asks only for a non-empty comment, then a Yes/No confirmation. Yes calls
        // rejectOrder.
        btn_Reject.setOnClickListener(view -> {

            if (validate()) {

                showOrderAlertDialog("", "   Are you sure you want to cancel the order?  ", context, false);

            }
        });

        // Approval path. With no balance rows, the plain confirmation is shown. Otherwise the
        // order total is checked against the first row's credit limit and its 90-plus-day
        // outstanding before approving.
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    if (!mCustomerDetailsModels.isEmpty()) {
                        CustomerDetailsModel mCustomerDetailsModel = mCustomerDetailsModels.get(0);

                        // Parses the label written by calculateAmount. Double's own string forms,
                        // such as "50.0" or "1.0E7", parse back to the same value.
                        double orderValue = Double.parseDouble(txt_total_amount.getText().toString());
                        // The credit limit and the two aging buckets below fall back to "0.0"
                        // when empty.
                        String creditLimit = TextUtils.isEmpty(mCustomerDetailsModel.getCreditLimit()) ? "0.0" : mCustomerDetailsModel.getCreditLimit();
                        // With an empty credit limit the balance is 0.0, so any order with a
                        // positive total falls into the warning branch.
                        double balance = Double.parseDouble(creditLimit);
                        double outstanding90Days = 0.0;

                        String d1 = TextUtils.isEmpty(mCustomerDetailsModel.getN90to120Days()) ? "0.0" : mCustomerDetailsModel.getN90to120Days();
                        String d2 = TextUtils.isEmpty(mCustomerDetailsModel.getMorethan120Days()) ? "0.0" : mCustomerDetailsModel.getMorethan120Days();

                        // Example: "1500.5" in the 90-to-120-day bucket and an empty over-120-day
                        // bucket give 1500.5 + 0.0 = 1500.5.
                        outstanding90Days = Double.parseDouble(d1) + Double.parseDouble(d2);//90 days amount


                        // Approves without a warning only when both rules pass. Example: order
                        // 3000.0, limit 5000.0 and outstanding 0.0 go straight to the
                        // confirmation. Order 6000.0 with the same figures gets the credit-limit
                        // warning.
                        if (orderValue <= balance && outstanding90Days == 0.0) {
                            showOrderAlertDialog("", "Are you sure you want to approve the order ?", context, true);
                        } else {
                            String resultText = "";
                            // Picks one message per failing rule. Outstanding alone, when it is
                            // above 0.0 but the total is within the limit, gives the 90-day text.
                            // At least one rule failed to reach this point, so one of the three
                            // messages is always chosen for non-negative amounts.
                            if (orderValue > balance && outstanding90Days > 0.0) {
                                resultText = "Order may be blocked due to both exceeding credit limit and outstanding > 90 days.";
                            } else if (outstanding90Days > 0.0) {
                                resultText = "Order may be blocked because of outstanding > 90 days.";
                            } else if (orderValue > balance) {
                                resultText = "Order may be blocked because order value exceeds credit limit.";
                            }

                            // No dialog appears if none of the three conditions matched, which can
                            // happen only when outstanding90Days is negative and the total is
                            // within the limit.
                            if (!resultText.isEmpty()) {

                                LayoutInflater inflater = LayoutInflater.from(context);
                                View dialogView = inflater.inflate(R.layout.custom_dialog_sales_approval_alert, null);

                                TextView tvResultMessage = dialogView.findViewById(R.id.tv_result_message);
                                EditText editRemark = dialogView.findViewById(R.id.editRemark);
                                MaterialButton cancelButton = dialogView.findViewById(R.id.cancelButton);
                                MaterialButton submitButton = dialogView.findViewById(R.id.submitButton);


                                tvResultMessage.setText(resultText);
                                // Pre-fills the remark with the comment already typed, so the user
                                // does not have to enter it twice.
                                editRemark.setText(edt_comment.getText().toString().trim());


                                // This dialog is built with the platform AlertDialog.Builder and
                                // the inflated layout, not with AlertDialogBuilder like the other
                                // confirmations.
                                AlertDialog dialog = new AlertDialog.Builder(context)
                                        .setView(dialogView)
                                        .create();


                                // Cancel copies the edited remark back into the comment field,
                                // puts the cursor at its end, and closes the dialog without
                                // approving.
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String remark = editRemark.getText().toString().trim();

                                        edt_comment.setText(remark);
                                        edt_comment.setSelection(remark.length() );
                                        dialog.dismiss();
                                    }
                                });


                                // Submit requires a non-blank remark. Once it has one, it copies
                                // the remark back, closes the dialog and approves with the trimmed
                                // remark rather than the comment field's raw text.
                                submitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String remark = editRemark.getText().toString().trim();
                                        if (remark.isEmpty()) {
                                            editRemark.setError("Field required");
                                            Toast.makeText(context, "Please enter remarks", Toast.LENGTH_SHORT).show();
                                        } else {


                                            edt_comment.setText(remark);
                                            edt_comment.setSelection(remark.length() );

                                            dialog.dismiss();

                                            approveOrder(remark);
                                        }
                                    }
                                });


                                // setCancelable(false) is applied after show(), which keeps back
                                // presses and outside taps from dismissing the dialog, so only its
                                // two buttons can close it.
                                dialog.show();
                                dialog.setCancelable(false);
                            }
                        }

                    } else {
                        // Reached when no balance rows have arrived, whether the request is still
                        // pending, failed or came back empty.
                        showOrderAlertDialog("", "Are you sure you want to approve the order ?", context, true);
                    }
                }
            }
        });
    }


    /**
     * Sets the Context used by every other method here, including the dialogs and network checks.
     */
    @Override
    public void preInitializeMethod() {
        context = this;


    }

    /**
     * Returns false, marks the field and shows a toast when the comment is blank after trimming.
     * Spaces alone count as blank.
     */
    public boolean validate() {
        if (edt_comment.getText().toString().trim().isEmpty()) {
            edt_comment.setError("Field required");
            Toast.makeText(context, "Please enter  comments", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only CELL_CLICK is handled. data2 carries the new quantity as text, and index must be a
     * valid position in productDataList.
     */
    @Override
    public void onItemClickListener(EnumClicks click, View view, int index, Object data, Object data2, Object data3, Object data4, boolean flag) {
        ProductDataModel dataModel;
        switch (click) {
            case CELL_CLICK:
                dataModel = productDataList.get(index);
                // A null or empty quantity leaves the line and the total unchanged.
                if (data2 == null || data2.equals("")) {

                } else {
                    String value = data2.toString();
                    dataModel.setQty(value);
                    // The model object was already changed in place. Writing it back stores the
                    // same reference, and the total is then recomputed.
                    productDataList.set(index, dataModel);
                    calculateAmount();
                }
                break;
        }
    }

    /**
     * Sums price times quantity over every product line and writes it to the total label. The
     * result is written with Double's string form, which the Submit handler parses back.
     */
    public void calculateAmount() {
        txt_total_amount.setText("0.0");
        if (productDataList != null && productDataList.size() > 0) {
            double totalAmount = 0;
            for (int i = 0; i < productDataList.size(); i++) {
                ProductDataModel dataModel = productDataList.get(i);
                String price = productDataList.get(i).getPRICE();
                // Uses the edited quantity when there is one, otherwise the original QTYPKT. The
                // value must be an integer string: "2.5" or "" makes parseInt throw
                // NumberFormatException.
                int finalQty = Integer.parseInt((dataModel.getQty() != null ? dataModel.getQty() : dataModel.getQTYPKT()));
                // A null price counts as 0. Example: price "12.5" with qty "4" adds 50.0, and a
                // second line with a null price adds nothing.
                totalAmount += ((price != null ? Double.parseDouble(price) : 0) * finalQty);
            }
            txt_total_amount.setText("" + totalAmount);
        } else {
            txt_total_amount.setText("0.0");
        }
    }

    /**
     * Returns true only when the first product line has a non-null, non-empty quantity, because
     * the loop stops at the first missing quantity and never resets the flag. An empty list gives
     * false.
     */
    public boolean checkQtyEmpty() {
        boolean flag = false;
        for (int i = 0; i < productDataList.size(); i++) {
            String qty = productDataList.get(i).getQty();
            if (qty == null) {
                break;
            } else if (qty.equals("")) {
                break;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Shows a one-button result dialog whose OK calls onBackPressed, leaving this screen after an
     * approve or reject. Nothing is shown if the activity is already finishing.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (!((Activity) context).isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = R.color.black;
            // Pads the message with four spaces on each side, unlike showOrderAlertDialog, which
            // adds none.
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.closeOnBackTap = false;

            String ok = context.getString(R.string.ok);
            builder.positiveTxt = ok;
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    onBackPressed();
                }
            };
            builder.show();
        }
    }

    /**
     * Yes/No confirmation. isApprove chooses whether Yes approves or rejects, and No does nothing
     * beyond what AlertDialogBuilder does on a click.
     */
    public void showOrderAlertDialog(String title, String message, Context context, boolean isApprove) {

        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsg = StringUtils.concat("", message, "");
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.closeOnBackTap = false;

        DialogClickListener listener = new DialogClickListener() {
            @Override
            public void onClick() {
                if (isApprove) {

                    // Approves with the comment's untrimmed text, unlike the remark dialog, which
                    // passes a trimmed remark.
                    approveOrder(edt_comment.getText().toString());
                } else {
                    rejectOrder();
                }
                // This flag is changed only after the dialog has already been shown.
                builder.closeOnBackTap = true;
            }
        };
        builder.positiveTxt = "Yes";
        builder.positiveClick = listener;

        builder.positiveBtnColor = R.color.colorPrimary;

        DialogClickListener negativeListener = new DialogClickListener() {
            @Override
            public void onClick() {
            }
        };
        builder.negativeTxt = "No";
        builder.negativeClick = negativeListener;
        builder.show();
    }

    /**
     * Builds {"Table1": [ ... ]} with one object per product line, holding its material fields,
     * price, order id and quantity. A null or empty list gives {"Table1": []}.
     */
    public JSONObject csvFileData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (productDataList != null && productDataList.size() > 0) {
            for (int i = 0; i < productDataList.size(); i++) {
                ProductDataModel dataModel = productDataList.get(i);

                JSONObject object = new JSONObject();
                object.put("MATNR", dataModel.getMATNR());
                object.put("MAKTX", dataModel.getMAKTX());
                object.put("MTART", dataModel.getMTART());
                object.put("MATKL", dataModel.getMATKL());
                // Sends the edited quantity when one was entered, so the server receives the
                // quantities the total was computed from.
                object.put("QTYPKT", dataModel.getQty() != null ? dataModel.getQty() : dataModel.getQTYPKT());
                object.put("PKTSIZE", dataModel.getPKTSIZE());
                object.put("PRICE", dataModel.getPRICE());
                object.put("orderid", dataModel.getOrderid());

                jsonArray.put(object);
            }
        }
        jsonObject.put("Table1", jsonArray);

        return jsonObject;
    }

    /**
     * Rejects the order whose id is held in AppController's current product model, sending the
     * employee code from preferences and the comment field's untrimmed text. Offline, it opens the
     * offline screen without a request.
     */
    public void rejectOrder() {
        ProductDataModel dataModel = AppController.getInstance().getProductDataModel();
        if (CheckConnection.isNetworkAvailable(context)) {
            showProgressDialog(context);

            APIService.getInstance().initToken(this).rejectOrder(Preferences.get(context, Constants.EMP_CODE), edt_comment.getText().toString(), dataModel.getOrderid(), "N").enqueue(new APICallBack<String>() {
                @Override
                public void success(String data, Response<String> response) {
                    closeProgressDialog1(context);
                    if (!isFinishing()) {
                        showAlertDialogOk("", "Order Rejected !", context);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog1(context);
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    // A status of 429 closes the dialog silently. Every other failure status also
                    // shows a generic error toast.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog1(context);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog1(context);
                }

                @Override
                public void closeProgressDialog() {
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

    /**
     * Approves the order held in AppController's current product model, sending organisation
     * fields from that model, the employee code, the remark and the product payload from
     * csvFileData. Offline, it opens the offline screen instead.
     */
    public void approveOrder(String remarks) {
        ProductDataModel dataModel = AppController.getInstance().getProductDataModel();
        if (CheckConnection.isNetworkAvailable(context)) {
            showProgressDialog(context);
            try {
                // csvFileData runs while the arguments are built, so a JSONException from it is
                // caught below before any request is queued.
                APIService.getInstance()
                        .initToken(this)
                        .approveOrder(Preferences.get(context, Constants.EMP_CODE),
                                dataModel.getSaleorg(),
                                "1591",
                                "01",
                                dataModel.getDivision(),
                                dataModel.getDLV_plant(),
                                dataModel.getCustomer(),
                                csvFileData().toString(),
                                dataModel.getOrderid(),
                                remarks)
                        .enqueue(new APICallBack<String>() {
                            @Override
                            public void success(String jsonArrayString, Response<String> response) {
                                closeProgressDialog1(context);
                                try {
                                    // The reply must be a JSON object. Text that does not parse
                                    // lands in the JSONException handler and shows a parse-error
                                    // toast.
                                    JSONObject jsonResp = new JSONObject(jsonArrayString);
                                    JSONArray jsonTable = jsonResp.optJSONArray("Table1");
                                    // Success means the reply has a non-empty Table1 array. A
                                    // missing or empty Table1 gives the generic error toast
                                    // instead of the success dialog.
                                    boolean isSuccessful = jsonTable != null && jsonTable.length() > 0;
                                    if (isSuccessful) {
                                        if (!isFinishing()) {
                                            showAlertDialogOk("", "Order Approved Successfully !", context);
                                        }
                                    } else {
                                        // Handle unsuccessful response if needed
                                        Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                closeProgressDialog1(context);
                            }

                            @Override
                            public void failure(String errorMessage, int statusCode) {
                                closeProgressDialog1(context);
                                if (statusCode != 429) {
                                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void sessionTimeout() {
                                closeProgressDialog1(context);
                            }

                            @Override
                            public void closeProgressDialog() {
                                closeProgressDialog1(context);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Intent i = new Intent(this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Reads a whole asset file as UTF-8 text, sizing the buffer from available(). It returns null
     * when the file cannot be opened or read.
     */
    public String loadJSONFromAsset(String jsonFileName) {
        String jsonString = null;
        try {
            InputStream inputStream = getAssets().open(jsonFileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return jsonString;
    }


    /**
     * Requests the customer's sales summary. customer_id must be non-null here, because startsWith
     * is called on it.
     */
    public void getCustomerDetails() {
        if (CheckConnection.isNetworkAvailable(context)) {
            showProgressDialog(context);
            String customerCode = customer_id;
            // Removes one leading "00" pair. "00123" becomes "123", "0000123" becomes "00123", and
            // "00" alone stays as it is because its length is not above 2.
            if (customerCode.startsWith("00")) {
                if (customerCode.length() > 2) {
                    customerCode = customerCode.substring(2);
                }
            }

            // Only the success path goes on to setData, which starts the balance request. On every
            // failure callback, the aging section is never loaded.
            APIService.getInstance().initDist(context).getCustomerDetails(customerCode).enqueue(new APICallBack<String>() {
                @Override
                public void success(String data, Response<String> response) {
                    setData(data);
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog1(context);
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog1(context);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog1(context);
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    closeProgressDialog1(context);
                }
            });
        } else {
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
    }

    /**
     * Decodes the summary reply, whose message field holds JSON text, and fills the order table
     * and the blocked-order table. It closes the progress dialog first, and at the end starts the
     * aging-balance request.
     */
    private void setData(String data) {
        closeProgressDialog1(context);

        Gson gson = new Gson();

        try {
            // A reply that Gson cannot map throws into the outer catch. The stack trace is printed
            // and the balance request below still runs.
            SalesCustomerDetailsResponse response = gson.fromJson(data, SalesCustomerDetailsResponse.class);
            if (response != null) {
                if (response.isSuccess()) {
                    if (response.getMessage() != null) {
                        JsonElement jsonElement;
                        try {
                            // A message that is not parseable JSON is shown as a toast and hides
                            // both tables. The return also skips the balance request at the end of
                            // this method.
                            jsonElement = JsonParser.parseString(response.getMessage());
                        } catch (JsonParseException e) {
                            reltable1.setVisibility(View.GONE);
                            reltable2.setVisibility(View.GONE);

                            System.out.println("Message is not a valid JSON object: " + response.getMessage());
                            Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The message is mapped to SalesCustomerDetailsModel only when the parsed
                        // element is a JsonObject. Anything else is shown as a toast and both
                        // tables are hidden.
                        if (jsonElement instanceof JsonObject) {

                            SalesCustomerDetailsModel table1Data = gson.fromJson(jsonElement, SalesCustomerDetailsModel.class);

                            boolean isTable1DataFound = false;

                            if (table1Data != null) {
                                if (table1Data.getSalesCustomerOrderDetailsModels() != null && !table1Data.getSalesCustomerOrderDetailsModels().isEmpty()) {
                                    this.salesCustomerOrderDetailsModels = table1Data.getSalesCustomerOrderDetailsModels();
                                    System.out.println("Table1 data found and handled.");
                                    updateTableViewSalesCustomerDetails(salesCustomerOrderDetailsModels);
                                    isTable1DataFound = true;
                                }
                            }

                            // Check response for Table2 data
                            boolean isTable2DataFound = false;

                            // Blocked-order rows are checked on their own, so either table can
                            // appear without the other.
                            if (table1Data.getSalesCustomerBlockedOrderDetailsModels() != null && !table1Data.getSalesCustomerBlockedOrderDetailsModels().isEmpty()) {
                                this.salesCustomerBlockedOrderDetailsModels = table1Data.getSalesCustomerBlockedOrderDetailsModels();
                                System.out.println("Table2 data found and handled.");
                                updateTableViewSalesCustomerDetailsBlocked(salesCustomerBlockedOrderDetailsModels);
                                isTable2DataFound = true;
                            }

                            // Both tables are hidden and a toast shown only when neither list had
                            // rows.
                            if (!isTable1DataFound && !isTable2DataFound) {
                                reltable1.setVisibility(View.GONE);
                                reltable2.setVisibility(View.GONE);

                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            reltable1.setVisibility(View.GONE);
                            reltable2.setVisibility(View.GONE);

                            System.out.println("Message is not a valid JSON object: " + response.getMessage());
                            Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        System.out.println("Message is null.");
                        Toast.makeText(context, "Message is null", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    System.out.println("Request failed: " + response.getMessage());
                    Toast.makeText(context, "Request failed: " + response.getMessage(), Toast.LENGTH_SHORT).show();
                    reltable1.setVisibility(View.GONE);
                    reltable2.setVisibility(View.GONE);

                }
            } else {
                System.out.println("Response is null.");
                Toast.makeText(context, "Response is null", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after every branch except the JSON-parse early return, including the one where
        // an exception was caught. The balance request therefore usually runs once the summary
        // reply has been handled.
        getCustomerDataAPi(customer_id);


    }


    /**
     * Rebuilds the order table from scratch: it clears it, adds a header row, then adds one row
     * per model. The cells are set from the model strings exactly as received.
     */
    private void updateTableViewSalesCustomerDetails(ArrayList<SalesCustomerOrderDetailsModel> list) {
        tableLayout.removeAllViews();
        reltable1.setVisibility(View.VISIBLE);

        // Inflate the header row
        View headerRow = LayoutInflater.from(context).inflate(R.layout.header_item_sales_customer, tableLayout, false);
        // The header is re-added after removeAllViews, so repeated calls do not stack extra header
        // rows.
        tableLayout.addView(headerRow);

        for (int i = 0; i < list.size(); i++) {
            final SalesCustomerOrderDetailsModel order = list.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.data_item_sales_customer, tableLayout, false);

            TextView creditLimitCell = row.findViewById(R.id.txtCreditLimit);
            TextView openOrdValueCell = row.findViewById(R.id.txtOpenOrderValue);
            TextView blockOrdValueCell = row.findViewById(R.id.txtBlockOrderValue);
            TextView totalOrdValueCell = row.findViewById(R.id.txtTotalOrderValue);
            TextView accOutstandingCell = row.findViewById(R.id.txtAccOutstanding);
            TextView totOutstandingCell = row.findViewById(R.id.txtTotalOutstanding);
            TextView percentageOut1Cell = row.findViewById(R.id.txtPercentageOut);
            TextView outAfterblockCell = row.findViewById(R.id.txtOutAfterblock);
            TextView percentageOut2Cell = row.findViewById(R.id.txtPercentageOut2);

            creditLimitCell.setText(order.getCreditLimit());
            openOrdValueCell.setText(order.getOpenOrdvalue());
            blockOrdValueCell.setText(order.getBlockOrdvalue());
            totalOrdValueCell.setText(order.getTotalOrdvalue());
            accOutstandingCell.setText(order.getAccOutstanding());
            totOutstandingCell.setText(order.getTotOutstanding());
            percentageOut1Cell.setText(order.getPercentageOut1());
            outAfterblockCell.setText(order.getOutAfterblock());
            percentageOut2Cell.setText(order.getPercentageOut2());

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tableLayout.addView(row);
        }
    }


    /**
     * Rebuilds the blocked-order table in the same way: it clears it, adds a header, then adds one
     * row per model.
     */
    private void updateTableViewSalesCustomerDetailsBlocked(ArrayList<SalesCustomerBlockedOrderDetailsModel> list) {
        tableLayoutblocked.removeAllViews();
        reltable2.setVisibility(View.VISIBLE);

        // Inflate the header row
        View headerRow = LayoutInflater.from(context).inflate(R.layout.header_item_sales_customer_blocked, tableLayoutblocked, false);
        tableLayoutblocked.addView(headerRow);

        for (int i = 0; i < list.size(); i++) {
            final SalesCustomerBlockedOrderDetailsModel order = list.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.data_item_sales_customer_blocked, tableLayoutblocked, false);

            TextView salesOrderCell = row.findViewById(R.id.txtSalesOrder);
            TextView openOrderValueCell = row.findViewById(R.id.txtOpenOrderValue);
            TextView blockOrderValueCell = row.findViewById(R.id.txtBlockOrderValue);

            salesOrderCell.setText(order.getSalesOrder());

            // Empty or null amounts are shown as "0.0" so the columns never render blank. The
            // sales-order cell is shown exactly as received.
            if (TextUtils.isEmpty(order.getOpenOrderValue())) {
                openOrderValueCell.setText("0.0");
            } else {
                openOrderValueCell.setText(order.getOpenOrderValue());
            }

            if (TextUtils.isEmpty(order.getBlockOrderValue())) {
                blockOrderValueCell.setText("0.0");
            } else {
                blockOrderValueCell.setText(order.getBlockOrderValue());
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tableLayoutblocked.addView(row);
        }
    }


}
