/*
 * Shows one product return for review, totals its value, and lets the user approve or reject it
 * with a required comment. initUI reads the intent extras and the stored role to fill the header
 * labels and choose which remark panels appear. postInitializeMethod binds the return lines held
 * by AppController to the list, computes the first total and wires the two buttons. A button click
 * runs validate, then a confirmation dialog, then one of four request methods chosen by approve or
 * reject and by role. Each successful request ends in an OK dialog that leaves the screen, and
 * quantity edits in the adapter recompute the second total through onEditListener.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ReturnModelTable;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.AppController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the adapter's edit listener lets line edits in the list call back into
 * onEditListener. Implementing OnItemClickListener routes row clicks to onItemClickListener, which
 * stores a value on the clicked row.
 */
public class ProductReturnDetailsActivity extends AppActivity implements OnItemClickListener, ProductReturnDetailsAdapter.OnTextEditChangesListner {
    private RecyclerView recycler_order_details;
    private ProductReturnDetailsAdapter adapter;
    /**
     * Holds an empty list after initUI, then the list from AppController once postInitializeMethod
     * runs. That same reference goes to the adapter, is summed by calculateAmount, updated by
     * onItemClickListener and serialised by csvFileData.
     */
    private List<ReturnModelTable> productDataList;
    private AppCompatButton btn_Submit, btn_Reject;
    private TextView txt_total_amount, txt_distributor_name,txtemp_name,txtReturnDate, txt_total_amount_rbm,rbmremarks;
    private Context context;
    private final String TAG = "ProductReturnDetailsActivity";
    EditText edt_comment;
    RelativeLayout relrbm,reltbm;
    private TextView tbmremarks;
    /**
     * Scratch list that csvFileData clears and refills on every call. Its order follows HashSet
     * iteration rather than the on-screen order, and rows equal under ReturnModelTable's equals
     * and hashCode appear once.
     */
    private ArrayList<ReturnModelTable> adapterdataList = new ArrayList<>();


    LinearLayout ll_topImage_back;
    @Override
    public int onCreateView() {
        return R.layout.activity_product_return_details;
    }

    @Override
    public void preInitializeMethod() {
        // Every later method uses context for Preferences, toasts, dialogs and the progress
        // dialog, so it must be set before initUI reads the role.
        context = this;
    }

    @Override
    public void initUI() {
          btn_Submit = findViewById(R.id.btn_Submit);
          btn_Reject = findViewById(R.id.btn_Reject);
        reltbm = findViewById(R.id.reltbm);
        tbmremarks = findViewById(R.id.tbmremarks);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        relrbm = findViewById(R.id.relrbm);
        rbmremarks = findViewById(R.id.rbmremarks);

        recycler_order_details = findViewById(R.id.recycler_order_details);
        // Placeholder so the field is never null before postInitializeMethod replaces it with the
        // list from AppController.
        productDataList = new ArrayList<>();
        txt_distributor_name = findViewById(R.id.txt_distributor_name);
        edt_comment = findViewById(R.id.edt_comment);
        txt_total_amount = findViewById(R.id.txt_total_amount);
        txt_total_amount_rbm = findViewById(R.id.txt_total_amount_rbm);
        txtReturnDate = findViewById(R.id.txtReturnDate);
        txtemp_name = findViewById(R.id.txtemp_name);
        // Any exception thrown inside this block is swallowed. Labels and panels not yet set then
        // keep their layout values, and the back listener below is still attached because it sits
        // outside the try.
        try {

            String distributorName = getIntent().getStringExtra("customer_name");
            String customerId = getIntent().getStringExtra("customer_id");
            String returndate = getIntent().getStringExtra("reurn_date");
            String emp_name = getIntent().getStringExtra("emp_name");
            String return_reason = getIntent().getStringExtra("return_reason");
            String rbmreason = getIntent().getStringExtra("rbmcomment");

            if (distributorName != null) {
                txt_distributor_name.setText("Distributor Name - " + distributorName);
            }

            if (returndate != null) {
                txtReturnDate.setText("Return Date - " + Utils.parsingDate(returndate));
            }

            if (emp_name != null) {
                // customerId is not checked, so a missing id prints as the text null. For example,
                // emp_name "A" with id "12" shows "Emp name- A(12)".
                txtemp_name.setText("Emp name- " + emp_name + "(" + customerId + ")");
            }

            // Role "1" shows both remark panels, roles "4", "9", "3" and "2" show only reltbm, and
            // any other role hides both. The same four-role group decides in showOrderAlertDialog
            // which request methods are called.
            if(Preferences.getRole(context).equalsIgnoreCase("1")) {
                reltbm.setVisibility(View.VISIBLE);
                relrbm.setVisibility(View.VISIBLE);
            }else if(Preferences.getRole(context).equalsIgnoreCase("4")||
                    Preferences.getRole(context).equalsIgnoreCase("9")||
                    Preferences.getRole(context).equalsIgnoreCase("3")||
                    Preferences.getRole(context).equalsIgnoreCase("2")){
                reltbm.setVisibility(View.VISIBLE);
                relrbm.setVisibility(View.GONE);
            }else{
                reltbm.setVisibility(View.GONE);
                relrbm.setVisibility(View.GONE);
            }

            // Remarks replace the layout text only when the extra is present and non-empty, so a
            // blank extra leaves the default text in place.
            if (return_reason != null && !return_reason.isEmpty()) {
                tbmremarks.setText(return_reason);
            }

            if (rbmreason != null && !rbmreason.isEmpty()) {
                rbmremarks.setText(rbmreason);
            }

        } catch (Exception ignored) {
        }

        // The back arrow in the header acts like the system back button.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void postInitializeMethod() {
        recycler_order_details.setLayoutManager(new LinearLayoutManager(this));
        // Both this list and the adapter get the list AppController currently holds, so the screen
        // shows whatever return lines were stored there before it opened.
        productDataList = AppController.getInstance().getReturnModelTables();
        adapter = new ProductReturnDetailsAdapter(context, this,this, productDataList);
        recycler_order_details.setAdapter(adapter);
        // Runs after productDataList is assigned, so the first total is built from the real lines
        // rather than the empty list from initUI.
        calculateAmount();

        // Approve and reject both require a comment first. Only then does a confirmation dialog
        // open, with isSubmit true for approve and false for reject.
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    showOrderAlertDialog("", "   Are you sure you want to approve order ? ", context, true);
                }
            }
        });

        btn_Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    showOrderAlertDialog("", "   Are you sure you want to cancel the order?  ", context, false);
                }
            }
        });
    }

    /**
     * Returns false when the comment is empty or only whitespace, marking the field and showing a
     * toast. The comment is later sent as typed, without trimming.
     */
    public boolean validate() {

        if (edt_comment.getText().toString().trim().isEmpty()) {
            edt_comment.setError("Field required");
            Toast.makeText(context, "Please enter comments", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * context is cast to Activity, so callers must pass an Activity. Both callers pass this.
     * Requests start only from the Yes button.
     */
    public void showOrderAlertDialog(String title, String message, Context context, final boolean isSubmit) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("", message, "");
        builder.closeOnBackTap = false;
        builder.positiveTxt = "Yes";
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {

                // For approve, roles "4", "9", "3" and "2" go to approveReturnRBM, which also
                // sends per-line quantities. Every other role, including "1", goes to
                // approveReturn. Reject splits on the same four roles between rejectReturnRBM and
                // rejectReturn.
                if (isSubmit){
                    if(Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("4")||
                            Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("9")||
                            Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("3")||
                            Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("2")) {
                        approveReturnRBM();
                    }else{
                        approveReturn();
                    }
                }else{
                    if(Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("4")||
                            Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("3")||
                            Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("9")||
                            Preferences.getRole(ProductReturnDetailsActivity.this.context).equalsIgnoreCase("2")) {
                        rejectReturnRBM();
                    }else{
                        rejectReturn();
                    }
                }
                builder.closeOnBackTap = true;
            }
        };
        builder.positiveBtnColor = R.color.colorPrimary;
        builder.negativeTxt = "No";
        // No performs no action of its own, so the return stays unchanged.
        builder.negativeClick = new DialogClickListener() {
            @Override
            public void onClick() {

            }
        };

        builder.build();

    }


    /**
     * Sends employee code, role, the action "update", the return id from AppController's current
     * return model, the comment and flag "Y". There are no per-line quantities. When offline, it
     * opens NoInternetConnectionActivity instead of sending anything.
     */
    public void approveReturn() {
        ReturnModelTable mDataModels = AppController.getInstance().getReturnDataModel();
        if (CheckConnection.isNetworkAvailable(context)) {
            AppActivity.showProgressDialog(context);
            // The progress dialog shown just before enqueue is closed in every callback path:
            // close, failure, onFailure, sessionTimeout and success.
            APIService.getInstance().initToken(this).approveReturn(Preferences.get(this, Constants.EMP_CODE), Preferences.getRole(context), "update", String.valueOf(mDataModels.getReturnId()), edt_comment.getText().toString(), "Y").enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void failure(String failureMessage, int statusCode) {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void onFailure(String failureMessage) {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void sessionTimeout() {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void success(String successMessage, Response<String> response) {
                    AppActivity.closeProgressDialog1(context);
                    JSONArray mjsonarray;
                    try {
                        JSONObject mobject = new JSONObject(successMessage);
                        mjsonarray = mobject.optJSONArray("Table1");
                        // Success is judged only by a non-empty "Table1" array in the body. For
                        // example, {"Table1":[{}]} shows the success dialog, while {"Table1":[]}
                        // or a missing key shows the generic error toast. A body that is not a
                        // JSON object shows the parse-error toast.
                        boolean gresponsedata = mjsonarray != null && mjsonarray.length() > 0;

                        if (gresponsedata) {
                            // Skips the dialog when the activity is already finishing, since a
                            // dialog cannot be attached to a window that is closing.
                            if (!isFinishing()) {
                                showAlertDialogOk("", "Return Approved Successfully !", context);
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // NEW_TASK and CLEAR_TOP are set on the offline screen's intent, and nothing is sent
            // for this return.
            Intent intent = new Intent(ProductReturnDetailsActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Same request shape as approveReturn, sent to the reject endpoint with flag "N". Success
     * shows the rejected message, which also leaves the screen when OK is pressed.
     */
    public void rejectReturn() {
        ReturnModelTable mDataModels = AppController.getInstance().getReturnDataModel();
        if (CheckConnection.isNetworkAvailable(context)) {
            AppActivity.showProgressDialog(context);
            APIService.getInstance().initToken(this).rejectReturn(Preferences.get(this, Constants.EMP_CODE), Preferences.getRole(context), "update", String.valueOf(mDataModels.getReturnId()), edt_comment.getText().toString(), "N").enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void failure(String failureMessage, int statusCode) {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void onFailure(String failureMessage) {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void sessionTimeout() {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void success(String successMessage, Response<String> response) {
                    AppActivity.closeProgressDialog1(context);
                    JSONArray mjsonarray;
                    try {
                        JSONObject mobject = new JSONObject(successMessage);
                        mjsonarray = mobject.optJSONArray("Table1");
                        boolean gresponsedata = mjsonarray != null && mjsonarray.length() > 0;

                        if (gresponsedata) {
                            if (!isFinishing()) {
                                showAlertDialogOk("", "Return Rejected !", context);
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Intent intent = new Intent(ProductReturnDetailsActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * dialog with a single ok option that goes back when pressed
     *
     * @param context
     * @param message     text that has to be shown
     * @param dialogTitle Title that has to be displayed
     */
    public void showAlertDialogOk(String dialogTitle, String message, final Context context) {
        // Pressing OK calls onBackPressed, so every successful request ends by leaving this
        // screen. closeOnBackTap false keeps the back key from dismissing the dialog, subject to
        // how AlertDialogBuilder uses that flag.
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = dialogTitle;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("", message, "");
        builder.closeOnBackTap = false;
        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        };
        builder.build();
    }

    @SuppressLint("SetTextI18n")
    public void calculateAmount() {
        // Starts at "0.0" so the label never keeps an older total, even on the empty-list path.
        txt_total_amount.setText("0.0");
        if (productDataList != null && productDataList.size() > 0) {
            double calamount = 0;
            for (int i = 0; i < productDataList.size(); i++) {
                ReturnModelTable productInventoryCheckModels =  productDataList.get(i);
                String price = productDataList.get(i).getPrice().replaceAll("[^0-9.]", "").trim();
                double count = Double.parseDouble(productInventoryCheckModels.getReturnQty().replaceAll("[^0-9.]", "").trim());

                if (price == null) {
                    price = "0.0";
                }
                double totalAmount = Double.parseDouble(price) * count;
                calamount += totalAmount;
            }
            // The total is shown with a leading minus sign in front of the Utils-formatted sum.
            // For example, a sum of 25.0 shows as "-" followed by the formatted 25.0.
            txt_total_amount.setText(  "-"+Utils.formatDecimalPlaces(String.valueOf(calamount)));
        } else {
            txt_total_amount.setText("0.0");
        }
    }

    /**
     * Builds {"Table1":[{return_id, product_id, lot_number, ir_number, rbm_qty}, ...]} with one
     * object per distinct row. The lot number is trimmed, so a row without a lot number throws a
     * NullPointerException here. The try blocks in approveReturnRBM and rejectReturnRBM catch that
     * exception.
     */
    public JSONObject csvFileData() throws JSONException {

        JSONObject holder = new JSONObject();
        JSONArray dataArray = new JSONArray();

        // Passing the rows through a HashSet drops duplicates, so a row listed twice is sent once.
        HashSet<ReturnModelTable> hashSet = new HashSet<>(productDataList);
        adapterdataList.clear();
        adapterdataList.addAll(hashSet);

        for (int j = 0; j < adapterdataList.size(); j++) {
            ReturnModelTable requestsModel = adapterdataList.get(j);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("return_id", requestsModel.getReturnId());
            jsonObject.put("product_id", requestsModel.getProductId());
            jsonObject.put("lot_number", requestsModel.getLotNumber().trim());
            jsonObject.put("ir_number", requestsModel.getIrNumber());
            jsonObject.put("rbm_qty", requestsModel.getRbmqty());

            dataArray.put(jsonObject);
        }

        holder.put("Table1", dataArray);
        return holder;
    }


    /**
     * Sends employee code, the JSON text from csvFileData, the return id, the comment and flag "Y"
     * to approveRejectReturnRBM. Unlike approveReturn, it sends no role and no "update" action.
     */
    public void approveReturnRBM() {
        ReturnModelTable mDataModels = AppController.getInstance().getReturnDataModel();
        if (CheckConnection.isNetworkAvailable(context)) {
            AppActivity.showProgressDialog(context);
            try {
                // csvFileData runs before the request is enqueued. If building the payload fails,
                // the catch below closes the progress dialog and shows the generic toast, and
                // nothing is sent.
                APIService.getInstance().initToken(this).approveRejectReturnRBM(Preferences.get(this, Constants.EMP_CODE), csvFileData().toString(), String.valueOf(mDataModels.getReturnId()), edt_comment.getText().toString(), "Y").enqueue(new APICallBack<String>() {
                    @Override
                    public void closeProgressDialog() {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void failure(String failureMessage, int statusCode) {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void sessionTimeout() {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void success(String successMessage, Response<String> response) {
                        AppActivity.closeProgressDialog1(context);
                        JSONArray mjsonarray;
                        try {
                            JSONObject mobject = new JSONObject(successMessage);
                            mjsonarray = mobject.optJSONArray("Table1");
                            boolean gresponsedata = mjsonarray != null && mjsonarray.length() > 0;

                            if (gresponsedata) {
                                if (!isFinishing()) {
                                    showAlertDialogOk("", "Return Approved Successfully !", context);
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                AppActivity.closeProgressDialog1(context);
                Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(ProductReturnDetailsActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Same payload and endpoint as approveReturnRBM with flag "N". Only this method's failure
     * callback also reports a problem to the user.
     */
    public void rejectReturnRBM() {
        ReturnModelTable mDataModels = AppController.getInstance().getReturnDataModel();
        if (CheckConnection.isNetworkAvailable(context)) {
            AppActivity.showProgressDialog(context);
            try {
                APIService.getInstance().initToken(this).approveRejectReturnRBM(Preferences.get(this, Constants.EMP_CODE), csvFileData().toString(), String.valueOf(mDataModels.getReturnId()), edt_comment.getText().toString(), "N").enqueue(new APICallBack<String>() {
                    @Override
                    public void closeProgressDialog() {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void failure(String failureMessage, int statusCode) {
                        AppActivity.closeProgressDialog1(context);
                        // An HTTP 429 (Too Many Requests) failure closes the progress dialog
                        // without the generic toast. Any other status code also shows the toast.
                        if (statusCode != 429) {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void sessionTimeout() {
                        AppActivity.closeProgressDialog1(context);
                    }

                    @Override
                    public void success(String successMessage, Response<String> response) {
                        AppActivity.closeProgressDialog1(context);
                        JSONArray mjsonarray;
                        try {
                            JSONObject mobject = new JSONObject(successMessage);
                            mjsonarray = mobject.optJSONArray("Table1");
                            boolean gresponsedata = mjsonarray != null && mjsonarray.length() > 0;

                            if (gresponsedata) {
                                if (!isFinishing()) {
                                    showAlertDialogOk("", "Return Rejected !", context);
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                AppActivity.closeProgressDialog1(context);
                Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(ProductReturnDetailsActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }


    /**
     * On CELL_CLICK, stores object1's text as the clicked row's requestby when it is non-null and
     * not the empty string. Other click kinds are ignored, and position must be a valid index into
     * productDataList.
     */
    @Override
    public void onItemClickListener(EnumClicks enumClicks, View view, int position, Object object, Object object1, Object object2, Object object3, boolean isChecked) {
        switch (enumClicks) {
            case CELL_CLICK:
                ReturnModelTable mDataModels = productDataList.get(position);
                if ((object1 !=null) && (!object1.equals(""))) {
                    mDataModels.setRequestby(object1.toString());
                    // Writes the same object back at its index, so the list is unchanged apart
                    // from the field set just above.
                    productDataList.set(position, mDataModels);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditListener(List<ReturnModelTable> list) {
        // The adapter passes the list it edited, and the second total is recomputed from that list
        // rather than from productDataList.
        calculateRBMAmount(list);
    }

    @SuppressLint("SetTextI18n")
    public void calculateRBMAmount(List<ReturnModelTable> productDataList) {
        txt_total_amount_rbm.setText("0.0");
        if (productDataList != null && productDataList.size() > 0) {
            double calamount = 0;
            for (int i = 0; i < productDataList.size(); i++) {
                ReturnModelTable productInventoryCheckModels =  productDataList.get(i);
                String price = productInventoryCheckModels.getPrice().replaceAll("[^0-9.]", "").trim();

                // a present rbm quantity is cleaned like the price; an empty result keeps the "0.0" fallback
                String qty = "0.0".replaceAll("[^0-9.]", "").trim();
                if(productInventoryCheckModels.getRbmqty()!=null){
                    String cleanedQty = productInventoryCheckModels.getRbmqty().replaceAll("[^0-9.]", "").trim();
                    if (!cleanedQty.isEmpty()) {
                        qty = cleanedQty;
                    }
                }
                // An RBM quantity that still cannot be parsed counts as 0.
                double count;
                try {
                    count = Double.parseDouble(qty);
                } catch (NumberFormatException e) {
                    count = 0;
                }

                // A cleaned price that is empty or holds more than one dot still fails to parse
                // below, since only the quantity has a fallback.
                if (price == null) {
                    price = "0.0";
                }
                double totalAmount = Double.parseDouble(price) * count;
                calamount += totalAmount;
            }
            // Shows the raw double text with no minus sign and no Utils formatting, unlike
            // calculateAmount. For example, lines of 30.0 and 5.0 display as 35.0.
            txt_total_amount_rbm.setText( ""+calamount);
            txt_total_amount_rbm.setVisibility(View.VISIBLE);
        } else {
            // An empty or null list hides the second total instead of showing zero.
            txt_total_amount_rbm.setVisibility(View.GONE);
            txt_total_amount_rbm.setText("0.0");
        }
    }
}
