/*
 * Shows a monthly plan report for the logged-in user. On every resume it fetches the available
 * months into a spinner whose first entry is a "Select Month" placeholder. Picking any real month
 * sends that month text and the stored employee code to the report endpoint. The JSON result is
 * copied into fresh PlanReportResponse objects and shown in the RecyclerView, or the no-data text
 * if the result is empty. One shared ProgressDialog covers both requests. Without a network,
 * either request opens NoInternetConnectionActivity instead.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ApproveReportListAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.PlanReportResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDOPlanReportActivity extends AppActivity {
    /**
     * Shared by both requests: shown before each call and dismissed either by setMonthYearResponse
     * or by each callback's closeProgressDialog.
     */
    ProgressDialog pDialog;
    private final String TAG = MDOPlanReportActivity.class.getSimpleName();
    private Context context;
    LinearLayout ll_topImage_back;
    private TextView txt_distributor_name;
    private RecyclerView recycler_planning;
    private ApproveReportListAdapter adapter;

    TextView txtnodata;
    Spinner monthSpinner;

    @Override
    public void preInitializeMethod() {
        // initUI and every API callback read this field, so it must be set before either runs.
        this.context = this;
    }

    @Override
    public void initUI() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog, so only code closes it once a request ends.
        pDialog.setCancelable(false);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_distributor_name = findViewById(R.id.txt_distributor_name);
        recycler_planning = findViewById(R.id.recycler_planning);
        recycler_planning.setLayoutManager(new LinearLayoutManager(this));
        txtnodata = findViewById(R.id.txtnodata);
        monthSpinner = findViewById(R.id.monthSpinner);

        // Header label depends on the stored role code
        if (Preferences.getRole(context).equalsIgnoreCase("1")) {
            // Roles "4" and "9" share the RBM label and "5" and "8" share the TBM label; any other
            // role leaves the text from the layout unchanged.
            txt_distributor_name.setText("NM Name : " + Preferences.get(context, Constants.PREF_USERNAME));
        } else if (Preferences.getRole(context).equalsIgnoreCase("4")) {
            txt_distributor_name.setText("RBM Name : " + Preferences.get(context, Constants.PREF_USERNAME));
        }
        else if (Preferences.getRole(context).equalsIgnoreCase("9")) {
            txt_distributor_name.setText("RBM Name : " + Preferences.get(context, Constants.PREF_USERNAME));
        }
        else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            txt_distributor_name.setText("TBM Name : " + Preferences.get(context, Constants.PREF_USERNAME));
        }
        else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
            txt_distributor_name.setText("TBM Name : " + Preferences.get(context, Constants.PREF_USERNAME));
        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {
            txt_distributor_name.setText("MDO Name : " + Preferences.get(context, Constants.PREF_USERNAME));
        }

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Month" placeholder, so selecting it fetches nothing.
                // This also covers the selection made when a new adapter is installed.
                if (i != 0)
                    getPlanReportList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int onCreateView() {
        // initUI looks up all its views by id in this layout.
        return R.layout.activity_report_mdo_approval;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the spinner adapter is rebuilt and its selection goes back to
        // the placeholder. The report list already shown stays until a month is picked again.
        getPlanMonthYear();
    }

    private void setMonthYearResponse(List<String> myList) {
        try {
            // The success callback also calls closeProgressDialog afterwards; the isShowing check
            // makes the second call do nothing.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // An empty list hides the spinner, but the code below still installs an adapter
            // holding only the placeholder.
            if (myList.isEmpty()) {
                monthSpinner.setVisibility(View.GONE);
            } else {
                monthSpinner.setVisibility(View.VISIBLE);
            }
            List<String> list = new ArrayList<String>();
            // The placeholder shifts every month up by one position. For example, two months give
            // a three-item list in which only positions 1 and 2 trigger getPlanReportList.
            list.add("Select Month");
            for (int i = 0; i < myList.size(); i++)
                list.add(myList.get(i).trim());
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            monthSpinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlanListData(ArrayList<PlanReportResponse> myList) {
        // For a null or empty list, the previous adapter stays attached but hidden, and only the
        // no-data text shows.
        if (myList != null && myList.size() > 0) {
            adapter = new ApproveReportListAdapter(context, myList);
            recycler_planning.setAdapter(adapter);
            txtnodata.setVisibility(View.GONE);
            recycler_planning.setVisibility(View.VISIBLE);
        } else {
            recycler_planning.setVisibility(View.GONE);
            txtnodata.setVisibility(View.VISIBLE);
        }
    }

    public void getPlanMonthYear() {
        if (CheckConnection.isNetworkAvailable(MDOPlanReportActivity.this)) {
            // No dialog is shown for an activity that is already finishing, but the request is
            // still sent.
            if (!isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).getMonthYearPlan().enqueue(new APICallBack<String>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }

                @Override
                public void success(String response, Response<String> apiResponse) {
                    if (response != null) {
                        ArrayList<String> myList = new ArrayList<>();
                        try {
                            // Every element must be an object with a "MonthYear" string. Any parse
                            // error sets no months from that response and closes the dialog.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String monthYearResponse = jsonObject.getString("MonthYear");
                                myList.add(monthYearResponse);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            return;
                        }
                        // Reached only when every array element parsed; an empty array still
                        // rebuilds the spinner with just the placeholder.
                        setMonthYearResponse(myList);
                    } else {
                        // For a null body, the alert is shown and the dialog is then closed by the
                        // call below.
                        Utils.showAlertDialog("Error", "Something went wrong", MDOPlanReportActivity.this);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    // An HTTP 429 status closes the dialog silently; any other status shows the
                    // generic problem toast.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                    // The "" + concatenation turns a null message into the text "null" instead of
                    // passing null to makeText.
                    Toast.makeText(MDOPlanReportActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {
            // No request is made in this branch; NEW_TASK plus CLEAR_TOP start the offline screen,
            // clearing activities above it if it is already in the task.
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void getPlanReportList() {
        if (CheckConnection.isNetworkAvailable(MDOPlanReportActivity.this)) {
            if (!isFinishing()) {
                pDialog.show();
            }

            // This runs only for spinner positions other than 0, so the month argument is a
            // trimmed month string from getPlanMonthYear, never the placeholder.
            APIService.getInstance().initToken(context).getPlanReportData(monthSpinner.getSelectedItem().toString(), Preferences.get(this, Constants.EMP_CODE)).enqueue(new APICallBack<String>() {
                @Override
                public void sessionTimeout() {

                }

                @Override
                public void success(String response, Response<String> apiResponse) {
                    if (response != null) {
                        // Gson maps the top-level JSON array onto an array of PlanReportResponse
                        // by field name.
                        PlanReportResponse[] myResponse = new com.google.gson.Gson().fromJson(response, PlanReportResponse[].class);
                        ArrayList<PlanReportResponse> myDataList = new ArrayList<>();

                        for (PlanReportResponse planningListResponseData : myResponse) {
                            // Only the fields set below are copied into the new object; any others
                            // keep whatever the no-argument constructor gives them.
                            PlanReportResponse data = new PlanReportResponse();

                            data.setPlanningId(planningListResponseData.getPlanningId());
                            data.setUserCode(planningListResponseData.getUserCode());
                            data.setMDOName(planningListResponseData.getMDOName());
                            data.setTBMName(planningListResponseData.getTBMName());
                            data.setFromDate(planningListResponseData.getFromDate());
                            data.setToDate(planningListResponseData.getToDate());
                            data.setFarmerMeeting(planningListResponseData.getFarmerMeeting());
                            data.setIsFarmerMeetingApproved(planningListResponseData.getIsFarmerMeetingApproved());
                            data.setFarmerContact(planningListResponseData.getFarmerContact());
                            data.setIsFarmerContactApproved(planningListResponseData.getIsFarmerContactApproved());
                            data.setDemo(planningListResponseData.getDemo());
                            data.setIsDemoCountApproved(planningListResponseData.getIsDemoCountApproved());
                            data.setAcerage(planningListResponseData.getAcerage());
                            data.setIsAcerageApproved(planningListResponseData.getIsAcerageApproved());
                            data.setRemark(planningListResponseData.getRemark());
                            data.setStatus(planningListResponseData.getStatus());
                            data.setApproverId(planningListResponseData.getApproverId());
                            data.setApproverName(planningListResponseData.getApproverName());

                            myDataList.add(data);
                        }
                        // An empty JSON array yields an empty list, which setPlanListData turns
                        // into the no-data text.
                        setPlanListData(myDataList);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", MDOPlanReportActivity.this);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    // Same status rule as the month request: a 429 closes the dialog without a
                    // toast.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                    Toast.makeText(MDOPlanReportActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {
            // As in getPlanMonthYear, going offline opens the offline screen instead of sending
            // the request.
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void postInitializeMethod() {

    }

}
