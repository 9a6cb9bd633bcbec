/*
 * Loads one distributor's onboarding record for editing and asks for confirmation before the
 * screen is left. onCreate reads the "Distributor" extra and calls getDistributorDetails. On
 * success, setDistributorDetails fills the rejected-reason text and adds
 * UpdateDistributorOnboardingFragmentFirst, with each section of the response as an argument. Back
 * presses and the top back button open TransparentAlertActivity for a result; onActivityResult
 * stores its isClear answer and, when it is true, repeats the back press so the callback finishes.
 * Camera and storage permission results are passed to a callback that a caller registers through
 * setPermissionResult.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.OnBackPressedCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

public class UpdateDistributorOnboardingMainActivity extends BaseActivity {

    /**
     * Request code that ties the confirmation screen's result back to onActivityResult.
     */
    private static final int REQUEST_ALERT_DIALOGUE = 30;
    private final String TAG = UpdateDistributorOnboardingMainActivity.class.getSimpleName();
    private PermissionResultCallback onPermissionResult;
    private String pickerPath = "";
    private Context context;
    TextView txt_highlight, txtRejectedReson;
    LinearLayout ll_topImage_back;
    ImageView img_backbtn;
    ProgressDialog progressDialog;
    /**
     * Stays false until the confirmation screen returns isClear true; the back callback finishes
     * the activity only when this is set.
     */
    boolean isClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_onboarding_main);
        context = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait ....");
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txtRejectedReson = findViewById(R.id.txtRejectedReson);
        txt_highlight = findViewById(R.id.txt_highlight);
        Intent intent = getIntent();
        if (intent != null) {
            DistributorTableModel distributorModel = (DistributorTableModel) intent.getSerializableExtra("Distributor");
            if (distributorModel != null) {
                // A distributor whose id is null throws here. The catch only logs it, so no
                // request is made and the screen gets no fragment.
                try {
                    String distId = distributorModel.getDistributorId().toString();
                    getDistributorDetails(distId, distributorModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This button always asks for confirmation, even after isClear is set, unlike the back
        // callback below.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransparentAlertActivity.class);
                startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
            }
        });
        // The callback is registered with this activity as its owner and is enabled from the
        // start. While the activity is started, every system back press lands here instead of the
        // default finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!isClear) {
                    Intent intent = new Intent(context, TransparentAlertActivity.class);
                    startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
                } else {
                    finish();
                }
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public void exitActivity() {
        finish();
    }

    /**
     * Fetches the details as a raw string, or opens the no-connection screen when offline. On
     * success, a non-empty body goes to setDistributorDetails and an empty one shows an alert
     * unless the activity is finishing. The progress dialog is closed after either case, so it
     * stays visible while the fragment is being added.
     */
    public void getDistributorDetails(String distId, DistributorTableModel distributorModel) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(context).getDistributorDetails(distId)
                    .enqueue(new APICallBack<String>() {

                        @Override
                        public void closeProgressDialog() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            // Only this path shows Utils.showAlertDialogUnAuth; transport failures
                            // in onFailure just close the dialog without a message.
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void failure(String errormsg, int errorcode) {
                            // A 429 (too many requests) skips the toast but still closes the
                            // dialog.
                            if (errorcode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void success(String response, Response<String> responseObject) {
                            if (response != null && !TextUtils.isEmpty(response)) {
                                setDistributorDetails(response, distributorModel);
                            } else {
                                if (!isFinishing()) {
                                    Utils.showAlertDialog("Error", "No data Found", context);

                                }
                            }
                            closeProgressDialog();
                        }
                    });
        } else {
            Intent intent = new Intent(UpdateDistributorOnboardingMainActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The response must be a JSON object with arrays "Table" through "Table6". The first element
     * of "Table" is the distributor's main record. Each array is passed on to the fragment as a
     * string. An JsonSyntaxException parse failure toasts the raw response, and any other exception is only
     * logged.
     */
    private void setDistributorDetails(String jsonString, DistributorTableModel distributorModel) {
        try {
            if (jsonString != null && !jsonString.isEmpty()) {
                try {
                    JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
                    // This throws if "Table" is missing or empty. It also throws if any later
                    // table is absent, because getAsJsonArray then returns null and toString
                    // fails. These cases reach the outer catch, and no fragment is added.
                    JsonElement initialJson = jsonObject.getAsJsonArray("Table").get(0).getAsJsonObject();
                    JsonElement godownInfo = jsonObject.getAsJsonArray("Table1");
                    JsonElement topBrandsJson = jsonObject.getAsJsonArray("Table2");
                    JsonElement jsonDealing = jsonObject.getAsJsonArray("Table3");
                    JsonElement productInfoJson = jsonObject.getAsJsonArray("Table4");
                    JsonElement chequeData = jsonObject.getAsJsonArray("Table5");
                    JsonElement checkListJson = jsonObject.getAsJsonArray("Table6");
                    Bundle bundle = new Bundle();
                    bundle.putString("initialJson", initialJson.toString());
                    bundle.putString("godownInfo", godownInfo.toString());
                    bundle.putString("topBrandsJson", topBrandsJson.toString());
                    bundle.putString("jsonDirectDealing", jsonDealing.toString());
                    bundle.putString("productInfoJson", productInfoJson.toString());
                    bundle.putString("chequeData", chequeData.toString());
                    bundle.putString("checkListJson", checkListJson.toString());
                    bundle.putSerializable("Distributor", distributorModel);

                    // The first record is parsed again to read "rejected_reason". The server's
                    // value wins when it is non-null and non-empty. Otherwise the model's value
                    // from the intent is used, and if both are empty the text view is left
                    // unchanged. The key must exist, because get returns null for an absent key
                    // and the isJsonNull call would then throw.
                    JsonObject params = JsonParser.parseString(initialJson.toString()).getAsJsonObject();
                    if (!params.get("rejected_reason").isJsonNull() && !TextUtils.isEmpty(params.get("rejected_reason").getAsString())) {
                        txtRejectedReson.setText(params.get("rejected_reason").getAsString());
                    } else if (!TextUtils.isEmpty(distributorModel.getRejectedReason())) {
                        txtRejectedReson.setText(distributorModel.getRejectedReason());
                    }


                    Fragment fragment = new UpdateDistributorOnboardingFragmentFirst();
                    // Five saved entries are reset to empty before the fragment is added, so
                    // anything reading them sees empty values rather than ones left from an
                    // earlier edit.
                    Preferences.save(context, "updateDistfirstdistdata", "");
                    Preferences.save(context, "updatedistdata", "");
                    Preferences.save(context, "updateDistjsonArrayDirect", "");
                    Preferences.save(context, "updateDistparamsReqProducts", "");
                    Preferences.save(context, "updateDistparamsReqBiologicals", "");
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    // add, rather than replace, puts the fragment into fragment_container_view on
                    // top of anything already there. setReorderingAllowed lets the manager
                    // optimise this transaction.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setReorderingAllowed(true);
                    ft.add(R.id.fragment_container_view, fragment, null);
                    ft.commit();
                } catch (JsonSyntaxException e) {
                    Toast.makeText(UpdateDistributorOnboardingMainActivity.this, jsonString, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UpdateDistributorOnboardingMainActivity.this, "No Data Found!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void setPermissionResult(PermissionResultCallback permissionResult) {
        onPermissionResult = permissionResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera and storage request is relayed; other request codes end after the
        // superclass call.
        if (requestCode != Permissions.CAMERA_STORAGE_REQUEST) {
            return;
        }
        // This reports success only when exactly three results come back (Permissions asks for
        // camera, images and storage writing) and the camera and image ones are granted; writing is
        // refused from Android 10 on, where it is not needed. A refusal is not reported, because the
        // callers answer false by asking again, which repeats once the system refuses by itself.
        // setPermissionResult must have been called first or this throws.
        if (grantResults.length != 3 || (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            onPermissionResult.onPermissionResult(grantResults.length == 3);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 30 that carries data counts; anything else leaves
        // isClear as it was.
        if (requestCode == REQUEST_ALERT_DIALOGUE && resultCode == RESULT_OK && null != data) {
            isClear = data.getBooleanExtra("isClear", false);
            if (isClear) {
                // Re-runs the back handling, and with isClear now true the registered callback
                // calls finish. Example: back pressed, confirmation returns isClear true, this
                // call runs, and the activity finishes.
                onBackPressed();
            }
        }
    }

}
