/*
 * Lists the logged-in employee's travel entries that can be resubmitted, and lets the user
 * resubmit one with a corrected odometer reading and a remark. onResume and a swipe refresh both
 * call getTravelList with the employee code stored in Preferences. A successful response refills
 * the shared travelList, and setTravelList attaches a TravelResubmitAdapter that receives this
 * fragment. showPopupDialog collects and checks the input, and showAlertYesNo asks for
 * confirmation. uploadresubmitdata then posts the JSON, and setResubmitData reads the reply and
 * closes the popup on success. pb_loading is shown while a request runs, and each request callback
 * hides it again.
 */
package com.alnolix.connectplus.fragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.TravelResubmitAdapter;
import com.alnolix.connectplus.model.TravelApprovalResponse;
import com.alnolix.connectplus.model.TravelResubmitModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class ResubmitTravelDataFragment extends Fragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtNoDataFound ;
    private ProgressBar pb_loading;
    /**
     * The success callback clears and refills this same instance, and setTravelList hands this
     * field, not its own argument, to the adapter.
     */
    private ArrayList<TravelResubmitModel> travelList = new ArrayList<>();
    private TravelResubmitAdapter adapter;
    /**
     * Set from getContext() in onCreateView and used by the requests, toasts and dialogs below, so
     * those methods need the view to have been created first.
     */
    Context context ;

    /**
     * Used for both inputs of the resubmit popup; because the text is trimmed, an input holding
     * only spaces counts as empty and gets the cell border.
     */
    private View.OnFocusChangeListener createEditTextFocusChangeListener(EditText editText) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // EditText gains focus, set background to edit_text_border_focus
                    editText.setBackgroundResource(R.drawable.edit_text_border_focus);
                } else {
                    // EditText loses focus, set background based on content
                    String text = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // EditText has text, set background to edit_text_border_remark
                        editText.setBackgroundResource(R.drawable.edit_text_border_remark);
                    } else {
                        // EditText is empty, set background to cell_border_edit_remark
                        editText.setBackgroundResource(R.drawable.cell_border_edit_remark);
                    }
                }
            }
        };
    }
  /**
   * Expects a JSON object with a boolean "success" and a string "message". If a field is missing
   * or the body is not an object, an exception is thrown inside the try and the user sees the
   * generic problem toast. The popup is dismissed only on success, so after a rejection the user's
   * input is still there for another try.
   */
  private  void  setResubmitData(String data, AlertDialog  dialog){
        if (data!=null) {
            try {
                pb_loading.setVisibility(View.GONE);
                JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();
                boolean success = jsonObject.get("success").getAsBoolean();
                String message = jsonObject.get("message").getAsString();

                if (success) {
                    dialog.dismiss();
                    // The OK button of this alert calls the activity's onBackPressed, so a
                    // successful resubmit ends by leaving this screen.
                    showAlertDialogOk("Information !!", "Data Uploaded Successfully ", context);
                } else {
                    Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }

  }

    /**
     * A new adapter is built on each call instead of updating the old one. If an exception is
     * thrown, it is only printed, and the views stay as they were.
     */
    private void setTravelList(ArrayList<TravelResubmitModel> travelResubmitModels) {
        try {
            if (travelResubmitModels != null && travelResubmitModels.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);

                txtNoDataFound.setVisibility(View.GONE);
                adapter = new TravelResubmitAdapter(travelList, this);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Without a network, no request is made and the no-internet screen is opened instead.
     */
    public void getTravelList(String  empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(context).getTravelResubmitList(empCode).enqueue(new APICallBack<TravelApprovalResponse>() {
                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);

                }

                @Override
                public void failure(String errorMsg, int errorCode) {
                    // Code 429 gets no toast; every other failure code shows the generic problem
                    // message before the progress bar is hidden.
                    if (errorCode != 429) {
                        StringUtils.showToast(context,
                                R.string.some_problem_occurred, context,
                                Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A transport failure is treated as lost connectivity. The screen is started
                    // from the stored context, and FLAG_ACTIVITY_NEW_TASK allows starting it from
                    // a context that is not an activity.
                    Intent i = new Intent(context, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);

                }

                @Override
                public void success(TravelApprovalResponse response, Response<TravelApprovalResponse> headers) {
                    // A null or empty list leaves travelList untouched, so the old rows stay in
                    // the adapter while the recycler is hidden.
                    if (response.getApproveTravelModels()!=null&&response.getApproveTravelModels().size()>0){
                        travelList.clear();
                        travelList.addAll(response.getApproveTravelModels());
                        setTravelList(travelList);
                        txtNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // The alert needs a live activity, so it is skipped once the fragment is
                        // detached or the activity is finishing; isAdded() is checked first, so
                        // requireActivity() cannot throw here.
                        if(isAdded() && !requireActivity().isFinishing()) {
                            Utils.showAlertDialog("Error", "No data Found", context);
                        }
                    }
                    closeProgressDialog();
                }
            });



        } else {
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Here the fragment's own startActivity is used, while the request callbacks start the
            // same screen through context.
            startActivity(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resubmit_travel, container, false);

        context = getContext();

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        txtNoDataFound=rootView.findViewById(R.id.txtNoDataFound);
        pb_loading = rootView.findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);
        // The swipe spinner stops right away, and pb_loading shows the progress of the request
        // instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getTravelList(Preferences.get(context, Constants.EMP_CODE));
            swipeRefreshLayout.setRefreshing(false);
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each time the user comes back to the screen the list is fetched
        // again.
        getTravelList(Preferences.get(context, Constants.EMP_CODE));
    }

    /**
     * Shown only while attached to a live activity; ctx is used only for the button text. Tapping
     * back does nothing until OK is pressed. OK then re-enables it and calls onBackPressed on the
     * activity. The colour fields take resource ids.
     */
    public void showAlertDialogOk(String title, String message, Context ctx) {
        if(isAdded() && !requireActivity().isFinishing()) {
            AlertDialogBuilder alert_dailog = new AlertDialogBuilder(requireActivity());
            alert_dailog.headerTxt = title;
            alert_dailog.headerBgColor = R.color.white;
            alert_dailog.headerTxtColor = R.color.black;
            alert_dailog.bodyMsgColor = R.color.black;
            alert_dailog.actionBgColor = R.color.colorPrimary;
            alert_dailog.bodyMsg = message;
            alert_dailog.closeOnBackTap = false;
            String buttontext = ctx.getString(R.string.ok);
            alert_dailog.positiveClick = () -> {
                alert_dailog.closeOnBackTap = true;
                requireActivity().onBackPressed();
            };
            alert_dailog.positiveTxt = buttontext;
            alert_dailog.show();
        }
    }

    /**
     * YES starts the upload and passes along the popup dialog, so setResubmitData can dismiss it
     * on success. NO closes only this confirmation and keeps the popup. An exception thrown while
     * starting the upload is printed and otherwise ignored.
     */
    public void showAlertYesNo(JsonObject requestParams,AlertDialog dialog) {
        // Build the dialogue
        AlertDialog.Builder building = new AlertDialog.Builder(context);
        building.setTitle("Field Connect");
        building.setMessage("Are you sure to submit data?");
        building.setPositiveButton("YES", (dialog1, which) -> {
            try {
                uploadresubmitdata(requestParams,dialog);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        });

        building.setNegativeButton("NO", (dialog12, which) -> dialog12.dismiss());
        // Build dialog
        AlertDialog dialog11 = building.create();
        dialog11.show();
    }

    /**
     * The popup cannot be cancelled by back or an outside tap, so only the Cancel button or a
     * successful upload closes it.
     */
    public void showPopupDialog(TravelResubmitModel travelResubmitModel) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.pop_up_resubmit_travel, null);

        TextView dateText = dialogView.findViewById(R.id.dateText);
        TextView appKmText = dialogView.findViewById(R.id.appKmText);
        TextView odoKmText = dialogView.findViewById(R.id.odoKmText);
        TextView l1RemarksText = dialogView.findViewById(R.id.l1RemarksText);
        TextInputEditText etActualKm = dialogView.findViewById(R.id.etActualKM);
        TextInputEditText editRemark = dialogView.findViewById(R.id.editRemark);
        Button submitButton = dialogView.findViewById(R.id.submitButton);
        Button cancelButton = dialogView.findViewById(R.id.cancelButton);

        // Every field is shown as the model holds it, except the date, which goes through
        // Utils.parsingDateOnly first.
        dateText.setText(Utils.parsingDateOnly(travelResubmitModel.getDate()));
        appKmText.setText(travelResubmitModel.getAppKm());
        odoKmText.setText(travelResubmitModel.getOdoKm());
        l1RemarksText.setText(travelResubmitModel.getRemark());



        etActualKm.setOnFocusChangeListener(createEditTextFocusChangeListener(etActualKm));
        editRemark.setOnFocusChangeListener(createEditTextFocusChangeListener(editRemark));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        // The checks stop at the first empty field, set its error and focus it. Actual km is
        // checked before the remark. Actual km is sent as text under "odo_KM" with no numeric
        // check here.
        submitButton.setOnClickListener(v -> {
            String actualKm = MessageFormatter.getText(etActualKm);
            String remark = MessageFormatter.getText(editRemark);


            // Validate fields
            if (TextUtils.isEmpty(actualKm)) {
                etActualKm.setError("Actual Km is required");
                etActualKm.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(remark)) {
                editRemark.setError("Remarks are required");
                editRemark.requestFocus();
                return;
            }
            JsonObject params = new JsonObject();
            try {
                params.addProperty("tr_id",travelResubmitModel.getTrId());
                params.addProperty("odo_KM",actualKm);
                params.addProperty("resubmit_remark",remark);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // The log line runs as soon as the confirmation is shown, before the user answers, so
            // it also logs requests the user then declines.
            showAlertYesNo(params,dialog);

            Log.d("TravelResubmit", "JSON Data: " + params.toString());

        });

        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }



    /**
     * pb_loading is made visible only while the fragment is attached, but every callback hides it
     * anyway.
     */
    public void uploadresubmitdata(JsonObject jsonObject,AlertDialog dialog) {

        if (CheckConnection.isNetworkAvailable(context)) {
            if(isAdded() && !requireActivity().isFinishing()) {
                pb_loading.setVisibility(View.VISIBLE);
            }
            APIService.getInstance().initToken(context).uploadResubmitTravel(jsonObject).enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void failure(String errorMsg, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Intent i = new Intent(context, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(String response, Response<String> headers) {

                    // A non-empty body goes to setResubmitData, which dismisses the popup only if
                    // the reply reports success. An empty body shows an error alert and keeps the
                    // popup open.
                    if (!TextUtils.isEmpty(response)) {
                        setResubmitData(response,dialog);
                    } else {
                       pb_loading.setVisibility(View.GONE);
                       Utils.showAlertDialog("Error","Something went wrong",context);
                    }


                }


            });

        } else {
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
