/*
 * Collects a jeep campaign or meeting entry and posts it to the server. onCreate reads the
 * caller's extras (ref_From, d_name, d_code). It shows the passed distributor name as the only
 * distributor choice and fetches retailers over Retrofit; setRetailerListData turns that reply
 * into the retailer spinner. On the next button the form fields go to uploadData, which posts them
 * through the Volley-based ApiRequest. The reply arrives in onResultReceived or onErrorResponse,
 * and the success dialog hands isDataAdded back to the caller under result code 5 before
 * finishing.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;
import com.alnolix.connectplus.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements IApiResponse so that the request started in apiRequest reports its result back to
 * this same instance.
 */
public class CampaignActivity extends BaseActivity implements IApiResponse {

    AppCompatButton btn_next;
    DBCreation db;
    Context context;
    SearchableSpinner spnDisributorList, spnRetailerList;
    DatePickerDialog picker;
    EditText txtcrop, txtTdate, txtFdate, txtVillage, txtBudget;
    Calendar myCalendar;
    TextView txt_highlight;
    ProgressDialog pDialog;
    ArrayList<DistributorModel> mDistributor_code, mDistributor_list;
    /**
     * The up_* fields are filled from the form only when the next button is pressed, then handed
     * to uploadData; distcode and retailercode start as empty strings until the intent or a
     * spinner selection sets them.
     */
    String ReferanceFrom, distcode = "", up_Campaign_type, up_dist_name, up_dist_code, up_ret_name, up_ret_code, up_village, up_FromDate, up_ToDate, up_budget, up_crop, up_usercode, up_tr_date, retailercode = "";
    private String dist_name;
    /**
     * Set once in Initializecontrol, so the uploaded tr_date is the moment the screen opened, not
     * the moment of submission.
     */
    String currentDateandTime = "";
    /**
     * Result flag sent back to the calling activity when the success dialog is confirmed.
     */
    boolean isDataAdded;
    /**
     * Kept index-aligned with the retailer spinner's entries, so a spinner position can be used
     * directly as an index here.
     */
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();
    /**
     * Employee code used to request the retailer list; the upload itself uses the separate
     * PREF_USERCODE preference.
     */
    private String userCode = "";


    private void apiRequest(final Map<String, String> params, String tag, int req_id) {
        // The activity is passed both as context and as the IApiResponse listener, so results come
        // back to onResultReceived or onErrorResponse.
        ApiRequest apiRequest = new ApiRequest(CampaignActivity.this, CampaignActivity.this);

        // The endpoint path ends with the same Campaign_upload constant that uploadData uses as
        // the request tag.
        String MAIN_URL = APIConstants.HOST + "API/api/" + Constants.Campaign_upload;

        apiRequest.postJSONRequest(MAIN_URL, tag, params, req_id);
    }

    /**
     * Rebuilds the retailer spinner from a server list, putting a placeholder entry first.
     */
    private void setRetailerListData(List<RetailerListModel> responseBody) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // An empty or null list leaves the previous spinner contents and mRetailerList
            // untouched and only shows a toast.
            if (responseBody != null && responseBody.size() > 0) {
                mRetailerList.clear();
                // The placeholder takes position 0 with code "0", so two retailers from the server
                // give three spinner rows, and row 1 maps to the first server retailer.
                RetailerListModel inModel = new RetailerListModel();

                inModel.setRetName("Select Retailer");
                inModel.setRetCode("0");
                mRetailerList.add(inModel);
                mRetailerList.addAll(responseBody);

                ArrayList<String> value = new ArrayList<>();

                for (int i = 0; i < mRetailerList.size(); i++) {
                    value.add(mRetailerList.get(i).getRetName());
                }

                spnRetailerList.setAdapter(new ArrayAdapter<>(CampaignActivity.this, android.R.layout.simple_spinner_dropdown_item, value));

            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout, and before
     * anything touches pDialog, the views or db.
     */
    public void Initializecontrol() {

        // Not cancelable, so the user cannot dismiss it while the retailer request is running;
        // only the callbacks close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        myCalendar = Calendar.getInstance();
        spnDisributorList = (SearchableSpinner) findViewById(R.id.spnDisributorList);
        spnRetailerList = (SearchableSpinner) findViewById(R.id.spnRetailerList);
        txtVillage = (EditText) findViewById(R.id.txtVillage);
        txtFdate = (EditText) findViewById(R.id.txtFdate);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        txtTdate = (EditText) findViewById(R.id.txtTdate);
        txtBudget = (EditText) findViewById(R.id.txtBudget);
        txtcrop = (EditText) findViewById(R.id.txtcrop);
        btn_next = (AppCompatButton) findViewById(R.id.btn_next);
        db = new DBCreation(this);

        currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
    }

    /**
     * Requests the retailers for an employee code; with no network it opens
     * NoInternetConnectionActivity instead and never shows the progress dialog.
     */
    public void getRetailerList(String EmpCode) {

        if (!CheckConnection.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            pDialog.show();
            JsonObject param = new JsonObject();
            // Territory code comes from stored preferences and the session year is sent empty; the
            // role is passed alongside the employee code.
            param.addProperty("Territory_code", Preferences.get(context, Constants.PREF_Territory_code));
            param.addProperty("SessionYear", "");
            APIService.getInstance().initToken(context).getRetailerList(EmpCode, Preferences.getRole(context), param)
                    .enqueue(new APICallBack<RetailerListResponse>() {
                @Override
                public void success(RetailerListResponse responseBody, Response<RetailerListResponse> apiResponse) {
                    // The list is checked here too, so an empty reply shows an error dialog
                    // instead of the toast in setRetailerListData.
                    if (responseBody.getRetailerListModelList() != null && responseBody.getRetailerListModelList().size() > 0) {
                        setRetailerListData(responseBody.getRetailerListModelList());
                    } else {
                        Utils.showAlertDialog("Error", "No data Found", context);
                    }
                    // setRetailerListData may already have dismissed the dialog; the isShowing
                    // guard makes this second call harmless.
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int httpCode) {
                    // HTTP 429 closes the dialog without the generic problem toast.
                    if (httpCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // A session timeout closes the dialog first and then shows the
                    // unauthorised-session dialog.
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String errorCode) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Reads distributors from the local database, but the distributor spinner only ever shows
     * dist_name from the intent; the retailer request for userCode then starts.
     */
    public void loadspinnerdata() {

        mDistributor_code = db.getDistributorListData();
        ArrayList<String> value = new ArrayList<String>();

        for (int i = 0; i < mDistributor_code.size(); i++) {
            String dist = mDistributor_code.get(i).getDistributorCode();
            value.add(dist);
        }
        mDistributor_list = db.getDistributorListData();

        ArrayList<String> values = new ArrayList<String>();
        // dist_name must already be read from the intent, which is why onCreate calls this method
        // only after reading the extras.
        values.add(dist_name);
        spnDisributorList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, values));


        getRetailerList(userCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_campaign);
        context = this;
        Initializecontrol();

        Intent mIntent = getIntent();
        // ref_From selects the mode: "jeep" hides the crop field, "Meeting" shows it; any other
        // value leaves the heading and crop field as the layout defines them.
        ReferanceFrom = mIntent.getStringExtra("ref_From");
        dist_name = mIntent.getStringExtra("d_name");
        distcode = mIntent.getStringExtra("d_code");
        userCode = Preferences.get(context, Constants.EMP_CODE);

        if (ReferanceFrom.equals("jeep")) {
            txt_highlight.setText("Jeep Campaign");
            txtcrop.setVisibility(View.GONE);
        } else if (ReferanceFrom.equals("Meeting")) {
            txt_highlight.setText("Meeting");
            txtcrop.setVisibility(View.VISIBLE);
        }
        if (ReferanceFrom.equals("jeep")) {
            txt_highlight.setText("Jeep Campaign");
            txtcrop.setVisibility(View.GONE);
        } else if (ReferanceFrom.equals("Meeting")) {
            txt_highlight.setText("Meeting");
            txtcrop.setVisibility(View.VISIBLE);
        }

        loadspinnerdata();

        spnRetailerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> view, View view_selected, int index, long arg3) {
                // Selecting the placeholder row gives retailer code "0"; until any selection
                // fires, retailercode stays "".
                retailercode = mRetailerList.get(index).getRetCode();
                Toast.makeText(context, "" + retailercode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });

        spnDisributorList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Both date listeners write into the one shared myCalendar, so picking the from-date also
        // sets where the to-date picker opens, and the reverse.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // DatePicker and Calendar both count months from 0 for January, so monthOfYear is
                // stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                txtFdate.setText(sdf.format(myCalendar.getTime()));
            }

        };
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                txtTdate.setText(sdf.format(myCalendar.getTime()));
            }

        };


        txtFdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(CampaignActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                // Caps both pickers at the current time, so neither date can be in the future;
                // nothing here checks that the from-date comes before the to-date.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });
        txtTdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(CampaignActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        // With no network the toast is the only action and nothing is stored; otherwise the form
        // is read and uploaded in one step.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    String usercode = Preferences.get(CampaignActivity.this, Constants.PREF_USERCODE);

                    if (CheckConnection.isNetworkAvailable(CampaignActivity.this)) {
                        up_Campaign_type = ReferanceFrom;

                        // getSelectedItem returns null when a spinner has no entries, and the
                        // following toString then throws into the catch below.
                        up_dist_name = spnDisributorList.getSelectedItem().toString();
                        up_dist_code = distcode;

                        String ret = spnRetailerList.getSelectedItem().toString();
                        if(ret != null){
                            up_ret_name = ret;
                        }
                        else{
                            up_ret_name = "";
                        }
                        // retailercode is "" until a retailer row is selected, so an untouched
                        // spinner uploads an empty retailer code.
                        String ret_code = retailercode;
                        if(ret_code != null){
                            up_ret_code = ret_code;
                        }
                        else{
                            up_ret_code = "";
                        }

                        up_village = txtVillage.getText().toString();
                        up_FromDate = txtFdate.getText().toString();
                        up_ToDate = txtTdate.getText().toString();
                        // Text fields are sent as typed, including empty strings; no field is
                        // validated before upload.
                        up_budget = txtBudget.getText().toString();
                        up_crop = txtcrop.getText().toString();
                        up_usercode = usercode;
                        up_tr_date = currentDateandTime;

                        uploadData(up_Campaign_type, up_dist_name, up_dist_code, up_ret_name, up_ret_code, up_village, up_FromDate, up_ToDate, up_budget, up_crop, up_usercode, up_tr_date);
                    }
                    else{
                        Toast.makeText(CampaignActivity.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(CampaignActivity.this,"Fill all Fields",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onResultReceived(String result, String tag) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Any reply carrying the upload tag counts as success; the response body is not inspected.
        if(tag.equalsIgnoreCase(Constants.Campaign_upload)){
            isDataAdded = true;
            showAlertDialogOk("success", "Campaign Data Uploaded Successfully", CampaignActivity.this);
        }
        else {
            isDataAdded = false;
            Toast.makeText(CampaignActivity.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // A network or server error leaves the screen open so the user can press next again.
        isDataAdded = false;
        Toast.makeText(CampaignActivity.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialogOk(String title, String body, Context context) {
        // The context must be an Activity; the dialog is skipped while the activity is finishing,
        // to avoid showing a window on a closing screen.
        final Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.headerTxt = title;
            alertDialogBuilder.headerBgColor = R.color.white;
            alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
            alertDialogBuilder.actionBgColor = R.color.colorPrimary;
            alertDialogBuilder.bodyMsg = "    " + body + "    ";
            alertDialogBuilder.closeOnBackTap = false;
            String okText = context.getString(R.string.ok);
            DialogClickListener dialogClickListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    alertDialogBuilder.closeOnBackTap = true;
                    Intent intent = new Intent();
                    intent.putExtra("isDataAdded", isDataAdded);
                    intent.putExtra("cordinates", "");
                    intent.putExtra("geoAddress", "");
                    // Result code 5 carries isDataAdded and empty cordinates and geoAddress extras
                    // back to the caller, which then gets control as this activity finishes.
                    setResult(5, intent);
                    finish();
                }
            };
            alertDialogBuilder.positiveTxt = okText;
            alertDialogBuilder.positiveClick = dialogClickListener;
            alertDialogBuilder.show();
        }
    }
    /**
     * Maps each value to the server's field name and posts them as one request; the twelve keys
     * must match what the endpoint expects.
     */
    public void uploadData( String up_Campaign_type, String up_dist_name, String up_dist_code, String up_ret_name, String up_ret_code, String up_village, String up_FromDate, String up_ToDate, String up_budget, String up_crop, String up_usercode, String up_tr_date){
        final HashMap<String, String> dataParameter = new HashMap<>();
        dataParameter.put("Campaign_type", up_Campaign_type);
        dataParameter.put("dist_name", up_dist_name);
        dataParameter.put("dist_code", up_dist_code);
        dataParameter.put("ret_name", up_ret_name);
        dataParameter.put("ret_code", up_ret_code);
        dataParameter.put("village", up_village);
        dataParameter.put("FromDate", up_FromDate);
        dataParameter.put("ToDate", up_ToDate);
        dataParameter.put("budget", up_budget);
        dataParameter.put("crop", up_crop);
        dataParameter.put("usercode", up_usercode);
        dataParameter.put("tr_date", up_tr_date);
        // The Campaign_upload tag returns in onResultReceived, where it decides between success
        // and failure.
        apiRequest(dataParameter, Constants.Campaign_upload, 1);
    }
}
