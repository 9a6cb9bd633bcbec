/*
 * A fragment that loads the demo distribution records for one user code from a remote API, parses
 * the JSON reply with Gson and shows the rows in a RecyclerView with a count, or a no-data label
 * when nothing comes back. The user code and name arrive in the arguments bundle; onCreateView
 * binds the views, and onResume starts at most one fetch per view, while updateUserData can start
 * more. Every API callback writes to the views bound in initUI, so those must exist before any
 * fetch starts. With no network, a NoInternetConnectionActivity screen is launched instead of a
 * request.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonParseException;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ReportProductListAdapter;
import com.alnolix.connectplus.model.DemoDistributionModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DemoDistributionReportFragment extends Fragment {
    ImageView img_backbtn;
    TextView lblSelection, textProjectCount, textTotalCount, txtNoDataFound;
    LinearLayout ll_topImage_back, llcount;
    RelativeLayout relallData;
    MaterialCardView card_view_count;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private Context context;
    private ProgressBar pb_loading;
    /**
     * These start as empty strings but are overwritten from the arguments, so they can become null
     * when a key is missing; the TextUtils.isEmpty checks treat null and empty alike.
     */
    private String userCode = "", username = "";
    /**
     * Reset to false in each onCreateView, so a recreated view gets a fresh fetch on its next
     * onResume.
     */
    private boolean isApiCalled = false;

    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(filename);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Shows the list and its count when there is at least one record, otherwise hides both and
     * shows the no-data label with a toast; the count is just the list size, so three records
     * display "3".
     */
    private void setDemoDistributionData(ArrayList<DemoDistributionModel> demoDistributionList) {
        try {

            pb_loading.setVisibility(View.VISIBLE);
            if (demoDistributionList != null && demoDistributionList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);
                llcount.setVisibility(View.VISIBLE);

                String projectCount = String.valueOf(demoDistributionList.size());
                textProjectCount.setText(projectCount);
                // A new adapter is built on each call and replaces the old one, so a later load
                // shows only the newest list rather than appending to it.
                ReportProductListAdapter adapter = new ReportProductListAdapter(demoDistributionList);
                recyclerView.setAdapter(adapter);
            } else {
                llcount.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
            pb_loading.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks connectivity, shows the progress bar and sends the request; every callback below ends
     * by hiding the bar, either directly or through closeProgressDialog.
     */
    public void getDemoDistributorData(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pb_loading.setVisibility(View.VISIBLE);

            // The reply body arrives as a raw String and is parsed here rather than by the HTTP
            // layer, so a non-JSON body reaches the catch below instead of failing inside the
            // call.
            APIService.getInstance().initToken(context).getDemoDistributionList(userCode).enqueue(new APICallBack<String>() {

                @Override
                public void success(String s, Response<String> response) {
                    if (s != null) {
                        try {
                            Gson gson = new Gson();
                            // The TypeToken subclass keeps the generic element type at runtime, so
                            // Gson builds DemoDistributionModel objects instead of generic maps.
                            ArrayList<DemoDistributionModel> demoDistributionList = gson.fromJson(s,
                                    new com.google.gson.reflect.TypeToken<ArrayList<DemoDistributionModel>>() {
                                    }.getType());

                            // A body of "[]" parses to an empty list and takes the else branch,
                            // which hides the list without the toast that setDemoDistributionData
                            // would show.
                            if (demoDistributionList != null && !demoDistributionList.isEmpty()) {

                                setDemoDistributionData(demoDistributionList);
                            } else {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                llcount.setVisibility(View.GONE);
                            }
                        } catch (JsonParseException e) {
                            // When the body is not valid JSON, the raw text itself is put in the
                            // no-data label, so a plain-text server message is shown to the user
                            // as is.
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            llcount.setVisibility(View.GONE);
                            txtNoDataFound.setText(s);
                            e.printStackTrace();
                        }

                    } else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        llcount.setVisibility(View.GONE);
                    }
                    // Runs after every branch above, including the parse-error path, so the
                    // progress bar never stays visible after a reply.
                    closeProgressDialog();
                }

                @Override
                public void failure(String msg, int code) {
                    // 429 and 404 are handled without a toast
                    if (code != 429 && code != 404) {
                        Toast.makeText(context, msg + " " + code, Toast.LENGTH_SHORT).show();
                    }

                    // A 404 is treated as an empty result: no toast, just the no-data state.
                    if (code == 404) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        llcount.setVisibility(View.GONE);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    closeProgressDialog();
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    llcount.setVisibility(View.GONE);
                    Intent i = new Intent(context, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        } else {
            // Without a network no request is sent and the progress bar is never shown.
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Binds every view the fetch callbacks touch; the list uses the default vertical
     * LinearLayoutManager.
     */
    public void initUI(View view) {
        img_backbtn = view.findViewById(R.id.img_backbtn);
        lblSelection = view.findViewById(R.id.lblSelection);
        llcount = view.findViewById(R.id.llcount);
        textProjectCount = view.findViewById(R.id.textProjectCount);
        textTotalCount = view.findViewById(R.id.textTotalCount);
        ll_topImage_back = view.findViewById(R.id.ll_topImage_back);
        txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
        relallData = view.findViewById(R.id.relallData);
        card_view_count = view.findViewById(R.id.card_view_count);
        pb_loading = view.findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_demo_distribution, container, false);
        // The hosting activity serves as the context for toasts, the network check and launching
        // activities.
        context = getActivity();
        initUI(view);
        isApiCalled = false;

        // The arguments are only read here; the fetch itself waits for onResume.
        if (getArguments() != null) {
            userCode = getArguments().getString("userCode");
            username = getArguments().getString("username");
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an arguments bundle, onResume never fetches and the flag stays false.
        if (getArguments() != null) {
            userCode = getArguments().getString("userCode");
            username = getArguments().getString("username");

            // The flag is set even when the user code is empty, so onResume starts at most one
            // fetch per fragment view; later loads must come through updateUserData.
            if (!isApiCalled) {
                if (!TextUtils.isEmpty(userCode)) {
                    getDemoDistributorData(userCode);
                }
                isApiCalled = true;
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Fetches on every call with a non-empty code, whatever isApiCalled holds, so repeated calls
     * each send a new request; the arguments bundle is not changed, so a recreated view reloads
     * the original code.
     */
    public void updateUserData(String userCode, String username) {
        this.userCode = userCode;
        this.username = username;

        if (!TextUtils.isEmpty(this.userCode)) {
            getDemoDistributorData(this.userCode);
        }
    }
}
