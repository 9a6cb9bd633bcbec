/*
 * Shows a distributor's update process. On start it takes a DistributorTableModel from the
 * launching intent and fetches that distributor's details over the network. A successful JSON
 * response is split by setDistributorDetails into its "Table" to "Table6" parts, which are handed
 * in a Bundle to UpdateProcessOnboardingFragmentFirst; before that, it picks one review or
 * rejection comment to show in a card and blanks the saved update-process preference entries.
 * Leaving the screen goes through TransparentAlertActivity, and back only finishes once that
 * activity has returned isClear as true. Results of the camera and storage permission request are
 * passed to a callback registered through setPermissionResult.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.OnBackPressedCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentFirst;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

public class UpdateProcessDistributorMainActivity extends BaseActivity {



    private Context context;
    ImageView img_backbtn;
    TextView txtRejectedReson,txt_highlight;
    /**
     * Registered through setPermissionResult and called from onRequestPermissionsResult for the
     * camera and storage request code.
     */
    private PermissionResultCallback onPermissionResult;
    CardView card_view;
    LinearLayout ll_topImage_back;
    ProgressDialog progressDialog;

    /**
     * Request code used both to start TransparentAlertActivity and to recognise its answer in
     * onActivityResult.
     */
    private static final int REQUEST_ALERT_DIALOGUE = 30;
    /**
     * Stays false until TransparentAlertActivity returns isClear as true; the back callback reads
     * it to choose between asking again and finishing.
     */
    boolean isClear;

    public void exitActivity() {
        finish();
    }


    private String pickerPath = "";

    private final String TAG = "UpdateProcessDistributorMainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_processing_main);
        context = UpdateProcessDistributorMainActivity.this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait ...");
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        card_view=findViewById(R.id.card_view);
        txtRejectedReson=findViewById(R.id.txtRejectedReson);
        txt_highlight=findViewById(R.id.txt_highlight);
        Intent intent = getIntent();

        if (intent != null) {

            // The model comes in as a Serializable extra under "Distributor"; without it no
            // request is sent and no fragment is ever added.
            DistributorTableModel distributorTableModel = (DistributorTableModel) intent.getSerializableExtra("Distributor");
            if (distributorTableModel != null) {
                try {
                    // Any exception thrown here, for example from a null distributor id, is only
                    // printed, and the screen stays without content.
                    getDistributorDetails(distributorTableModel.getDistributorId().toString(), distributorTableModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Enabled from the start, so it takes over every system back press from the default
        // handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!isClear) {
                    Intent intent = new Intent(context, TransparentAlertActivity.class);
                    startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
                } else {
                    // Reached after onActivityResult has set isClear and called onBackPressed,
                    // which dispatches back into this same callback.
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // The top back button opens the alert every time, whatever isClear holds.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransparentAlertActivity.class);
                startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
            }
        });

    }



    /**
     * Expects a JSON object whose "Table" array holds at least one object and whose "Table1" to
     * "Table6" keys are arrays. A missing key gives null from getAsJsonArray, and the later
     * toString then throws. That exception, like an empty "Table" array, reaches the outer catch,
     * which only prints it, so no fragment is added.
     */
    private void setDistributorDetails(final String details, DistributorTableModel distributorTableModel) {
        try {
            if (details != null && !details.isEmpty()) {
                try {

                    // Parse the JSON string into a JsonObject
                    JsonObject jsonObject = JsonParser.parseString(details).getAsJsonObject();

                    // First object of the "Table" array
                    JsonObject initialobjects = jsonObject.getAsJsonArray("Table").get(0).getAsJsonObject();

                    // "Table1" serves twice: it is passed on as the godown info, and its first
                    // element is searched for review comments below.
                    JsonElement getGodownInfo = jsonObject.getAsJsonArray("Table1");


                    JsonElement topBrands = jsonObject.getAsJsonArray("Table2");

                    JsonElement jsonOfferedBiolocialForDealing = jsonObject.getAsJsonArray("Table3");

                    JsonElement getProductInfo = jsonObject.getAsJsonArray("Table4");
                    JsonElement chequeData = jsonObject.getAsJsonArray("Table5");
                    JsonElement getCheckList = jsonObject.getAsJsonArray("Table6");

                    // Each array is passed on as its JSON text under its own key, together with
                    // the model itself.
                    Bundle bundle = new Bundle();
                    bundle.putString("initialJson", initialobjects.toString());
                    bundle.putString("godownInfo", getGodownInfo.toString());
                    bundle.putString("topBrandsJson", topBrands.toString());
                    bundle.putString("jsonDirectDealing", jsonOfferedBiolocialForDealing.toString());
                    bundle.putString("productInfoJson", getProductInfo.toString());
                    bundle.putString("chequeData", chequeData.toString());
                    bundle.putString("checkListJson", getCheckList.toString());
                    bundle.putSerializable("Distributor", distributorTableModel);

                    // The serialized text is parsed again for the comment lookup; "Table1" must
                    // hold at least one element, or the outer catch stops the method before the
                    // fragment is added.
                    JsonObject initialObjects = JsonParser.parseString(initialobjects.toString()).getAsJsonObject();
                    JsonObject godownInfoObjects = JsonParser.parseString(getGodownInfo.toString()).getAsJsonArray().get(0).getAsJsonObject();

                    JsonElement strnm = godownInfoObjects.get("NM_comment");
                    JsonElement strzm = godownInfoObjects.get("ZM_comment");
                    JsonElement strbu = godownInfoObjects.get("BU_Comment");
                    JsonElement BDComment = godownInfoObjects.get("comment");


                    // The first comment that is present, not JSON null and not empty is shown,
                    // trimmed, in this order: NM_comment, BU_Comment, ZM_comment, comment, then
                    // the "Table" rejected_reason, then the model's document reject reason. For
                    // example, if NM_comment is null and BU_Comment is "Resubmit ", the card shows
                    // "Resubmit". The JsonNull checks are needed because getAsString throws on a
                    // JSON null.
                    if (strnm != null && !(strnm instanceof JsonNull) && !TextUtils.isEmpty(strnm.getAsString())) {
                        card_view.setVisibility(View.VISIBLE);
                        txtRejectedReson.setText(godownInfoObjects.get("NM_comment").getAsString().trim());
                    } else if (strbu != null && !(strbu instanceof JsonNull) && !TextUtils.isEmpty(strbu.getAsString())) {
                        card_view.setVisibility(View.VISIBLE);
                        txtRejectedReson.setText(godownInfoObjects.get("BU_Comment").getAsString().trim());
                    } else if (strzm != null && !(strzm instanceof JsonNull) && !TextUtils.isEmpty(strzm.getAsString())) {
                        card_view.setVisibility(View.VISIBLE);
                        txtRejectedReson.setText(godownInfoObjects.get("ZM_comment").getAsString().trim());
                    } else if (BDComment != null && !(BDComment instanceof JsonNull) && !TextUtils.isEmpty(BDComment.getAsString())) {
                        card_view.setVisibility(View.VISIBLE);
                        txtRejectedReson.setText(godownInfoObjects.get("comment").getAsString().trim());
                    } else if (initialObjects.get("rejected_reason") != null && !initialObjects.get("rejected_reason").isJsonNull() && !TextUtils.isEmpty(initialObjects.get("rejected_reason").getAsString())) {
                        card_view.setVisibility(View.VISIBLE);
                        txtRejectedReson.setText(initialObjects.get("rejected_reason").getAsString().trim());
                    } else if (!TextUtils.isEmpty(distributorTableModel.getDocumentRejectReason())) {
                        card_view.setVisibility(View.VISIBLE);
                        // This last source is shown as it is, without trimming.
                        txtRejectedReson.setText(distributorTableModel.getDocumentRejectReason());
                    }else {
                        // The card is hidden only when none of the six sources has text.
                        card_view.setVisibility(View.GONE);
                    }

                    // Clear the stored update-process data
                    String checkString = "";
                    // Each of the seven update-process keys is overwritten with an empty string
                    // before the fragment starts, so the flow begins from blank saved values.
                    Preferences.save(context, "updateprocessfirstdistdata", checkString);
                    Preferences.save(context, "updateprocessdistdata", checkString);
                    Preferences.save(context, "updateprocessjsonArrayDirect", checkString);
                    Preferences.save(context, "updateprocessparamsReqProducts", checkString);
                    Preferences.save(context, "updateprocessparamsReqBiologicals", checkString);
                    Preferences.save(context, "updateprocessparamsReqGoDownInfo", checkString);
                    Preferences.save(context, "updateprocessparamsReqCheque", checkString);

                    // Add the fragment
                    Fragment fragment = new UpdateProcessOnboardingFragmentFirst();
                    fragment.setArguments(bundle); // Pass data to the fragment
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);
                    // The fragment is added rather than replaced, so each successful response puts
                    // another fragment into the container.
                    transaction.add(R.id.fragment_container_view, fragment);
                    transaction.commit();

                } catch (JsonParseException e) {
                    // Text that is not valid JSON is shown as it was received in a short toast.
                    Toast.makeText(UpdateProcessDistributorMainActivity.this, details, Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(this, "No Data Found!!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    /**
     * When a network is available, this shows the progress dialog and sends the request
     * asynchronously. Every callback path (failure, success, sessionTimeout, onFailure) ends by
     * dismissing the dialog through closeProgressDialog. When offline, it opens
     * NoInternetConnectionActivity with NEW_TASK and CLEAR_TOP and leaves this activity open.
     */
    public void getDistributorDetails(String distributorId, DistributorTableModel distributorTableModel) {

        if (CheckConnection.isNetworkAvailable(context)) {

            progressDialog.show();

            APIService.getInstance().initToken(context).getDistributorDetails(distributorId).enqueue(new APICallBack<String>() {
                @Override
                public void failure(String ErrorMessage, int code) {
                    // HTTP 429 (too many requests) gets no toast, but the dialog is still closed.
                    if (code != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void success(String details, Response<String> apiResponse) {
                    if (details != null && !TextUtils.isEmpty(details)) {
                        // Parsing and the fragment transaction run before the dialog is closed, so
                        // the dialog stays up while the content is built.
                        setDistributorDetails(details,distributorTableModel);
                    } else if (!isFinishing()) {
                        Utils.showAlertDialog("Error", "No data Found", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });

        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Must be called before a camera and storage permission result arrives, because
     * onRequestPermissionsResult calls the stored callback directly.
     */
    public void setPermissionResult(PermissionResultCallback callback) {
        this.onPermissionResult = callback;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer that carries data updates isClear, and a missing extra counts as
        // false. When it is true, onBackPressed reaches the back callback, which now finishes the
        // activity.
        if (requestCode == REQUEST_ALERT_DIALOGUE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    isClear = data.getBooleanExtra("isClear", false);
                    if (isClear) {
                        onBackPressed();
                    }

                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != Permissions.CAMERA_STORAGE_REQUEST) {
            return;
        }
        // The callback gets true only when exactly three results came back (Permissions asks for
        // camera, images and storage writing) and the camera and image ones are granted; writing is
        // refused from Android 10 on, where it is not needed. A refusal is not passed on, because the
        // callers answer false by asking again, which repeats once the system refuses by itself.
        if (grantResults.length != 3 || (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            // For example, {granted, granted, denied} passes true, {granted, denied, granted}
            // passes nothing, and an empty array from an interrupted request passes false.
            onPermissionResult.onPermissionResult(grantResults.length == 3);
        }
    }


}
