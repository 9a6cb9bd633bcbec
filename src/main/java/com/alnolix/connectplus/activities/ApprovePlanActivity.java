/*
 * Lets a user pick a month, lists the plans returned for it and opens a plan's detail screen on
 * tap. Each onResume asks the server for the available months and fills the spinner; if that
 * request fails, it falls back to the twelve months of the current year. Either list starts with a
 * placeholder at position 0. Picking any other entry calls getPlanList, which sends the spinner
 * text and the stored employee code and turns the JSON reply into PlanListResponse objects.
 * setPlanListData then shows the list or a no-data message, and a shared ProgressDialog stays up
 * from the start of each request until its callbacks dismiss it.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.ApprovePlanningListAdapter;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.PlanListResponse;
import com.alnolix.connectplus.model.ReturnModelTable;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovePlanActivity extends BaseActivity implements OnItemClickListener {

    ImageView img_backbtn;
    public String TAG="ApprovePlanActivity";
    ProgressDialog pDialog;
    LinearLayout ll_topImage_back;
    private RecyclerView recycler_planning;
    private PlanListResponse planListResponse =new PlanListResponse();
    private ApprovePlanningListAdapter adapter;
    private List<ReturnModelTable> pendingList = new ArrayList<ReturnModelTable>();
    Spinner monthSpinner;
    Context context;
    TextView txtnodata;
    /**
     * Fallback month list, used when the server's months can't be loaded. It holds twelve short
     * month names of the current year in the default locale, formatted as "Jan-<year>". Like the
     * server list it starts with a "Select Month" entry at position 0, which the spinner listener
     * ignores.
     */
    private List<String> getMonthYearList() {
        ArrayList<String> monthYearList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        String[] monthsShort = new DateFormatSymbols().getShortMonths();
        monthYearList.add("Select Month");

        // getShortMonths can return a thirteenth slot for calendars with thirteen months, so the
        // loop stops at 12 instead of using the array length. In an English locale the third entry
        // comes out as "Mar-" followed by the year.
        for (int month = 0; month < 12; month++) {
            String monthYear = monthsShort[month] + "-" + currentYear;
            monthYearList.add(monthYear);
        }
        // The method installs its own adapter on the spinner, so callers get a filled spinner
        // without using the returned list.
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, monthYearList);
        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(listAdapter);
        return  monthYearList;
    }

    /**
     * Builds the spinner list from the server's month strings, trimming each one and putting
     * "Select Month" first. An empty response leaves only the placeholder, so no plan request can
     * be started from the spinner.
     */
    private void setMonthYearResponse(List<String> response) {
        try {
            // The dialog is dismissed here and again in the calling callback; the isShowing guard
            // turns the second dismiss into a no-op.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            ArrayList<String> getList = new ArrayList<>();
            getList.add("Select Month");

            for (int i = 0; i < response.size(); i++) {
                getList.add(response.get(i).trim());
            }

            final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, getList);
            listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            monthSpinner.setAdapter(listAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty list hides the recycler and shows the no-data text, while the spinner stays
     * as it is so another month can be picked. A non-empty list gets a new adapter each time, with
     * this activity as its click listener, so taps reach onItemClickListener.
     */
    private void setPlanListData(ArrayList<PlanListResponse> ltList) {
        if (ltList != null && ltList.size() > 0) {
            adapter = new ApprovePlanningListAdapter(context, this, ltList);
            recycler_planning.setAdapter(adapter);

            txtnodata.setVisibility(View.GONE);
            recycler_planning.setVisibility(View.VISIBLE);
            monthSpinner.setVisibility(View.VISIBLE);

        } else {
            recycler_planning.setVisibility(View.GONE);
            txtnodata.setVisibility(View.VISIBLE);


        }

    }

    public void getPlanList() {
        if (CheckConnection.isNetworkAvailable(this)) {
            // The dialog is only shown while the activity is not finishing, which avoids putting a
            // dialog over an activity that is being torn down.
            if (!isFinishing()) {
                pDialog.show();
            }
            // The month is sent as the spinner's display text, exactly as listed: a trimmed server
            // string, or "Mar-" plus the year from the fallback list. It goes together with the
            // employee code stored in preferences.
            APIService.getInstance().initToken(context)
                    .getPlanListData(monthSpinner.getSelectedItem().toString(),
                            Preferences.get(this, Constants.EMP_CODE)).enqueue(new APICallBack<String>() {
                @Override
                public void sessionTimeout() {
                }

                @Override
                public void success(String response, Response<String> baseResponse) {
                    if (response != null) {
                        // The body is parsed as a JSON array, and each element is copied field by
                        // field into a fresh PlanListResponse before being listed. An empty array
                        // yields an empty list, which setPlanListData shows as no data.
                        PlanListResponse[] modelArr = new com.google.gson.Gson().fromJson(response, PlanListResponse[].class);
                        ArrayList<PlanListResponse> results = new ArrayList<>();
                        PlanListResponse planListResponse = null;
                        for (PlanListResponse response1 : modelArr) {
                            planListResponse = new PlanListResponse();
                            planListResponse.setUserCode(response1.getUserCode());
                            planListResponse.setPlanningId(response1.getPlanningId());
                            planListResponse.setMDOName(response1.getMDOName());
                            planListResponse.setTBMName(response1.getTBMName());
                            planListResponse.setFromDate(response1.getFromDate());
                            planListResponse.setToDate(response1.getToDate());
                            planListResponse.setFarmerMeeting(response1.getFarmerMeeting());
                            planListResponse.setIsFarmerMeetingApproved(response1.getIsFarmerMeetingApproved());
                            planListResponse.setFarmerContact(response1.getFarmerContact());
                            planListResponse.setIsFarmerContactApproved(response1.getIsFarmerContactApproved());
                            planListResponse.setDemo(response1.getDemo());
                            planListResponse.setIsDemoCountApproved(response1.getIsDemoCountApproved());
                            planListResponse.setAcerage(response1.getAcerage());
                            planListResponse.setIsAcerageApproved(response1.getIsAcerageApproved());
                            planListResponse.setRemark(response1.getRemark());
                            planListResponse.setStatus(response1.getStatus());
                            results.add(planListResponse);
                        }
                        setPlanListData(results);
                    } else {
                        // A null body shows an alert and leaves the currently shown list
                        // unchanged.
                        Utils.showAlertDialog("Error", "Something went wrong", ApprovePlanActivity.this);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String msg, int statusCode) {
                    // Status 429 skips the toast, but the dialog is still closed.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    Toast.makeText(ApprovePlanActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // With no network, no request is sent; the no-internet screen is started instead, with
            // NEW_TASK and CLEAR_TOP flags.
            Intent i = new Intent(ApprovePlanActivity.this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    public void getPlanMonthYear() {
        if (CheckConnection.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).getMonthYearPlan().enqueue(new APICallBack<String>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }

                @Override
                public void success(String response, Response<String> baseResponse) {

                    if (response != null) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        try {
                            // Expects an array of objects, each carrying a "MonthYear" string.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String monthYear = jsonObject.getString("MonthYear");
                                arrayList.add(monthYear);
                            }
                        } catch (JSONException e) {
                            // A body that isn't a JSON array, or an element without "MonthYear",
                            // falls back to the local month list and closes the dialog.
                            e.printStackTrace();
                            getMonthYearList();
                            closeProgressDialog();
                            return;
                        }
                        // setMonthYearResponse already dismisses the dialog, so the
                        // closeProgressDialog call after it finds nothing showing.
                        setMonthYearResponse(arrayList);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", ApprovePlanActivity.this);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String msg, int statusCode) {
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    // A failed month request ends with the local month list, here and in
                    // onFailure, so the spinner still gets entries to pick from.
                    getMonthYearList();
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                    getMonthYearList();

                }
            });
        } else {
            Intent i = new Intent(ApprovePlanActivity.this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_planning);
        context = this;
        // The dialog is built here because onResume runs after onCreate and starts the month
        // request that shows it. It cannot be cancelled by the user, so it stays up until one of
        // the request paths dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        txtnodata = (TextView) findViewById(R.id.txtnodata);
        monthSpinner =  findViewById(R.id.monthSpinner);
        recycler_planning = (RecyclerView) findViewById(R.id.recycler_planning);
        recycler_planning.setLayoutManager(new LinearLayoutManager(this));

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Month" placeholder, and a newly set adapter starts on
                // it. Refilling the spinner therefore never fires a plan request by itself.
                if (position!=0){
                    getPlanList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    @Override
    public void onItemClickListener(EnumClicks type, View v, int adapterPosition, Object planData, Object obj1, Object obj2, Object obj3, boolean isNewTask) {
        // Only CELL_CLICK is handled, and other click types do nothing. The plan object goes to
        // PlanApprovalActivity as an extra under the key "planData".
        switch (type) {
            case CELL_CLICK:
                Intent intent = new Intent(context, PlanApprovalActivity.class);
                // planData must be Serializable; anything else makes this cast throw.
                intent.putExtra("planData", (Serializable) planData);
                startActivity(intent);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
      // This runs on every resume, including the return from PlanApprovalActivity. The spinner is
      // rebuilt and reset to the placeholder each time, while the shown list stays until a month
      // is picked again.
      getPlanMonthYear();
    }



}
