package com.alnolix.connectplus.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.AppUpdateManager;
import com.alnolix.connectplus.AppUpdateManagerFactory;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.ApiResponse;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.FancyShowCaseQueue;
import com.alnolix.connectplus.InstallStateListener;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.RequestParams;
import com.alnolix.connectplus.TravelManagement.MyTravel;
import com.alnolix.connectplus.UpdateStateListener;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.AndroidDatabaseManager;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.DataCleanupWorker;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.RootDetection;
import com.alnolix.connectplus.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It shows role-based feature buttons, the count of records still waiting for upload,
 * the in-app update flow and the travel start/end and visit submissions.
 */
public class HomeActivityRevamp extends BaseActivity  implements View.OnClickListener, UserSelectionListener {

    ProgressDialog progressDialog;
    public Messageclass msclass;
    LinearLayout btn_upload_project;
    TextView txtProjectsCount;
    RelativeLayout rlProjectsmarker;
    boolean doubleBackToExitPressedOnce, flag;
    private DBCreation mDatabase;
    AppUpdateManager appUpdateManager;
    private InstallStateListener installStateUpdatedListener;
    private TextView txtName, txt_version;
    DBCreation dbCreation;
    private boolean fancyShowCaseViewsShown;
    FancyShowCaseQueue fancyShowCaseQueue;
    MaterialButton cardSales, cardSalesReturn, cardTravel,cardComplaints,cardDistributor,cardForecasting,cardprojectTabTbm,pogtabtbm, cardprojectTab, pogtab,pogtabmdo, cardprojectTabMDO,cardTravelMDO;



    /**
     * The user-selection dialog appears only for roles 0, 1, 2, 3, 4 and 9, and only while no user
     * code is saved.
     */
    public void initValuesData() {
        String role = Preferences.getRole(this);
        String savedCode = Preferences.get(this, "selectedusercodedialog");

        // Show the dialog if the role meets the criteria and no user is selected
        if ((role.equalsIgnoreCase("0") ||
                role.equalsIgnoreCase("1") ||
                role.equalsIgnoreCase("2") ||
                role.equalsIgnoreCase("3")||
                role.equalsIgnoreCase("9")||
                role.equalsIgnoreCase("4")) &&
                TextUtils.isEmpty(savedCode)) {

            showUserSelectionDialog();
        }
    }

    public boolean intialbinddata() {
        boolean isValid = false;
        try {
            SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd");
            String currDateStr = dfdate.format(new Date());
            // --- Check if start travel already exists for today ---
            JSONObject jResultObjCheckStart = new JSONObject();
            // The stored datetime must be in a form SQLite's strftime accepts. Its yyyy-MM-dd part
            // is compared with today's local date from dfdate, so the two date shapes must stay
            // identical.
            String queryStart = "select  * from startendtravelData  where strftime( '%Y-%m-%d', datetime)='" + currDateStr + "' and emp_code='" + Preferences.get(this, Constants.EMP_CODE) + "' and travel_type='start'";
            jResultObjCheckStart.put("Table1", mDatabase.getResults(queryStart));

            JSONArray startArr = jResultObjCheckStart.getJSONArray("Table1");

            // No start record today means travel has not begun. All three flags are reset and true
            // is returned without checking for an end record.
            if (startArr.length() <= 0) {
                Preferences.saveBool(this, "isAdded", false);
                Preferences.saveBool(this, "isStarted", false);
                Preferences.saveBool(this, "isEnded", false);

                return true;
            }
            // --- Check if end travel already exists for today ---
            JSONObject jResultObjCheckEnd = new JSONObject();
            String queryEnd = "select  * from startendtravelData  where strftime( '%Y-%m-%d', datetime)='" + currDateStr + "' and emp_code='" + Preferences.get(this, Constants.EMP_CODE) + "' and travel_type='end'";
            jResultObjCheckEnd.put("Table1", mDatabase.getResults(queryEnd));

            JSONArray endArr = jResultObjCheckEnd.getJSONArray("Table1");

            // A start and an end record both exist for today, so the day is reported as complete
            // and isValid stays false.
            if (endArr.length() > 0) {
                Preferences.saveBool(this, "isAdded", false);
                Preferences.saveBool(this, "isStarted", false);
                Preferences.saveBool(this, "isEnded", false);
                msclass.showMessage("Already completed visits for today");
                isValid = false;

            }else {
                isValid = true;
            }

            // --- Mark today's travel visit as added ---
            Preferences.saveBool(this, "isAdded", true);
            Preferences.saveBool(this, "isStarted", false);
            Preferences.saveBool(this, "isEnded", false);

            return isValid;

        } catch (Exception e) {
            // Any failure, such as a query or JSON error, shows the exception text and returns
            // isValid. That value is false unless the check had already passed before the failure.
            try {
                msclass.showMessage(e.getMessage());
                e.printStackTrace();
                return isValid;
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }
    }



    /**
     * Returns true if the text parses as either a JSON object or a JSON array. Empty or other text
     * gives false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 124) {
            // Any result other than cancel or OK counts as a failed update and starts the update
            // check again.
            if (resultCode != RESULT_CANCELED && resultCode != RESULT_OK) {
                Toast.makeText(this, "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();  // To re checking the update status again.
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Update cancelled , Please update the app !! " + resultCode, Toast.LENGTH_LONG).show();

                // Cancelling the update ends the process, so the app cannot be used until it is
                // updated.
                System.exit(0);

            } else {
                Toast.makeText(this, "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms of the first leaves the activity. Otherwise the
        // handler clears the flag and the next press only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit",
                Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.DownloadTab) {
            Intent downloadMasterdata = new Intent(HomeActivityRevamp.this, DownloadMasterDataNewActivity.class);
            startActivity(downloadMasterdata);
        } else if (id == R.id.UploadTab) {
            Intent uploadData = new Intent(HomeActivityRevamp.this, UploadDataActivity.class);
            startActivity(uploadData);
        } else if (id == R.id.reporttab || id == R.id.reporttabtbm) {
            Intent iReportdetails = new Intent(HomeActivityRevamp.this, SapSalesReportDetailsActivty.class);
            startActivity(iReportdetails);
        } else if (id == R.id.profiletab) {
            Intent iProfile = new Intent(HomeActivityRevamp.this, ProfileActivity.class);
            startActivity(iProfile);
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_revamp);
        getSupportActionBar().f();
        initUI();

        dbCreation = new DBCreation(this);
        dbCreation.getWritableDatabase();
        fancyShowCaseQueue = new FancyShowCaseQueue();

        fancyShowCaseViewsShown = Preferences.getBool(this, "isalreadyshown");
        if (!fancyShowCaseViewsShown) {
            checkAndShowFancyShowCaseViews();

        }


        installStateUpdatedListener = new UpdateStateListener(this, 0);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkUpdate();

        txt_version.setText("Version : 2.1.3");

        String apiToken = Preferences.get(this, "authtoken");
        Log.d("NEW_TOKEN", "token available: " + !TextUtils.isEmpty(apiToken));

        txtName.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();

            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacksAndMessages(null);

                        // A press held longer than the tap timeout is not a tap and restarts the
                        // count from zero.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }

                        // A tap extends the streak only if it comes within the double-tap timeout
                        // of the previous tap's release. Otherwise it starts a new streak at 1.
                        if (numberOfTaps > 0
                                && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }

                        lastTapTimeMs = System.currentTimeMillis();

                        // five quick taps open the database viewer
                        if (numberOfTaps == 5) {
                            Intent in = new Intent(HomeActivityRevamp.this, AndroidDatabaseManager.class);
                            startActivity(in);
                        } else if (numberOfTaps == 2) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());

                        }
                        break;
                }
                // Every touch is consumed, so txtName never gets normal click handling.
                return true;
            }
        });

        // The role preference must hold an integer string. Otherwise parseInt throws and onCreate
        // fails before any button gets a listener.
        int role = Integer.parseInt(Preferences.get(this, Constants.PREF_USERROLE));
        // Buttons are set up for the role before the listeners below are attached.
        initializeButtonsBasedOnUserRole(role);

        cardSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardSales);
            }
        });

        cardSalesReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardSalesReturn);
            }
        });

        cardTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardTravel);
            }
        });
        cardTravelMDO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardTravelMDO);
            }
        });

        cardComplaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardComplaints);
            }
        });
        cardDistributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardDistributor);
            }
        });
        cardprojectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardprojectTab);
            }
        });
        cardprojectTabTbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardprojectTabTbm);
            }
        });
        pogtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(pogtab);
            }
        });
        pogtabtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(pogtabtbm);
            }
        });
        pogtabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(pogtabmdo);
            }
        });
        cardprojectTabMDO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardprojectTabMDO);
            }
        });
        cardForecasting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(cardForecasting);
            }
        });
        // The application context is passed so the scheduled work keeps no reference to this
        // activity.
        DataCleanupWorker.scheduleDeleteWork(getApplicationContext());



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database is closed and any showing progress dialog is cancelled, so neither outlives
        // the activity window.
        if (mDatabase != null) {
            mDatabase.close();
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();

    }





    @Override
    public void onResume() {
        super.onResume();
        try {
            int role = Integer.parseInt(Preferences.get(this, Constants.PREF_USERROLE));
            // Only roles 1 and 2 fetch pending KM requests.
            if (role == 1 || role == 2)
                getPendingKMRequestList();
            uploadAllDatastatus();
            // Role "6" skips the pending order and sales return fetches.
            if(!Preferences.getRole(this).equalsIgnoreCase("6")){
                getPendingOrder();
                getSalesReturnOrder();
            }
            FCMToken();
            // The data-download check runs only if the showcase had already been shown when this
            // activity was created.
            if (fancyShowCaseViewsShown) {
                    checkIfDataDownloaded(this);

            }
            checkDataAndThenUpload();
        } catch (Exception e) {
            // Any failure in these resume steps is rethrown and ends the activity rather than
            // being shown to the user.
            throw new RuntimeException(e);
        }



        // Runs after the try block, so the pending count refreshes on every resume that gets this
        // far.
        setCountProject();
    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel selectedUser) {
        // Saving the code here keeps initValuesData from showing the selection dialog again.
        Preferences.save(this, "selectedusercodedialog", selectedUser.getEmp_code());
        Preferences.save(this, "selectedusernamedialog", selectedUser.getUsername());
    }


    public void putDataMyTravelIfAvailable() {
        // Opens MyTravel every time with "from" set to "Home"; nothing is checked first.
        Intent intent = new Intent(this, MyTravel.class);
        intent.putExtra("from", "Home");
        startActivity(intent);
    }


    public void rootDeveloperOptionCheck() {
        // Tapping OK ends the whole process when the device is reported as rooted.
        if (RootDetection.isDeviceRooted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Device is Rooted");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Exit the app when "OK" is clicked
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    public void setCountProject() {
        int projectcount = mDatabase.getCountOfProjectsNotUploaded();
        // The badge shows the sum of five not-uploaded counts. For example, 2 projects and 3
        // farmer images give 5.
        int total = projectcount + mDatabase.getCountOfFarmerImagesNotUploaded()
                + mDatabase.getCountOfGroupImagesNotUploaded() + mDatabase.getCountOfDealerTrayImagesNotUploaded()
                + mDatabase.getCountOfFarmerListImagesNotUploaded();
        if (total > 0) {
            rlProjectsmarker.setVisibility(View.VISIBLE);
            btn_upload_project.setVisibility(View.VISIBLE);
            txtProjectsCount.setText(String.valueOf(total));
        } else {
            rlProjectsmarker.setVisibility(View.GONE);
            // When nothing is pending, only role "6" has the upload button forced visible. For
            // other roles its visibility is left as it was.
            if (Preferences.getRole(this).equalsIgnoreCase("6")) {
                btn_upload_project.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setDataAfterUploadImage(FileUploadResponse response, int autoid, String filename, String type) {
        // The image row is marked uploaded only on a successful response. A null or failed
        // response leaves it pending and shows a generic error.
        if (response != null && response.isSuccess()) {
            mDatabase.updateImageUploadStatus(autoid);
        }

        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
        }

        if (response == null || !response.isSuccess()) {
            Utils.showAlertDialog("Error", "Something went wrong", this);
        }
    }

    private boolean isDialogShowing = false;

    public void showAlertDialogOkDownload(String title, String message, Context myContext) {
        // myContext must be an Activity, or this cast throws.
        Activity activity = (Activity) myContext;
        // The flag stops a second dialog from stacking while one is open. It is cleared only when
        // OK is tapped, so later calls are ignored until then.
        if (activity.isFinishing() || isDialogShowing) return;

        isDialogShowing = true;

        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) myContext);
        builder.title = title;
        builder.backgroundColor = R.color.white;
        builder.messageColor = R.color.black;
        builder.titleColor = R.color.black;
        builder.buttonColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side.
        message = "    " + message + "    ";
        builder.message = message;
        builder.dismissed = false;
        String ok = myContext.getString(R.string.ok);
        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.dismissed = true;
                isDialogShowing = false; // Reset the flag
                Intent in = new Intent(myContext, DownloadMasterDataNewActivity.class);
                in.putExtra("isFromUserDialog", true);
                myContext.startActivity(in);
            }

        };
        builder.positiveText = ok;
        builder.positiveListener = dialogClickListener;
        builder.show();


    }

    public void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> onPopupMenuItemClicked(item));
        popupMenu.show();
    }


    public void startEndTravelAPI(String id, String type, String coord, String lastAddress, String distance, String getDateTime, String mSelectedTravel, String odometerText, String odeometerImgPath) {
        try {
            // With no network, nothing is sent and no progress dialog is shown.
            if (CheckConnection.isNetworkAvailable(this)) {
                // progressDialog must already exist here. Every callback path below dismisses it.
                progressDialog.show();

                RequestParams params = new RequestParams();
                params.put("travel_type", type);
                params.put("emp_code", Preferences.get(this, Constants.EMP_CODE));
                params.put("cordinates", coord);
                params.put("geoaddress", lastAddress);
                params.put("totalkm", Utils.formatDecimalTwoDistance(distance));
                params.put("datetime", getDateTime);
                // Key spellings such as "cordinates" and "travle_mode" are part of the request
                // format, so renaming them changes what is sent.
                params.put("travle_mode", mSelectedTravel);
                params.put("odo_reading", odometerText);
                params.put("odo_img", odeometerImgPath);

                APIService.getInstance()
                        .initToken(this)
                        .startEndTravel(params)
                        .enqueue(new APICallBack<NodeResponse>() {
                            @Override
                            public void closeProgressDialog() {
                                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void sessionTimeout() {
                                closeProgressDialog();
                                Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                            }

                            @Override
                            public void success(NodeResponse responseModel, ApiResponse<NodeResponse> apiResponse) {
                                // The response is handled only when the node list is non-empty. In
                                // either case the dialog is closed.
                                if (responseModel.getNode() != null && responseModel.getNode().size() > 0) {
                                    setStartEndResponse(responseModel.getNode(), id);
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void failure(String error, int code) {
                                // Failures with code 429 close the dialog without showing a toast.
                                if (code != 429) {
                                    String errorMessage = MessageFormatter.format(error, "  ", code, "");
                                    Toast.makeText(HomeActivityRevamp.this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                closeProgressDialog();
                            }
                        });
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void submitAddTravelAPI(ArrayList<VisitorModel> arrVisitorlist) {
        try {
            if (CheckConnection.isNetworkAvailable(this)) {
                progressDialog.show();

                if (arrVisitorlist != null && arrVisitorlist.size() > 0) {
                    // One request is enqueued per visitor, all at once. They share one progress
                    // dialog, which the first callback to finish dismisses.
                    for (int i = 0; i < arrVisitorlist.size(); i++) {
                        VisitorModel loopVisitor = arrVisitorlist.get(i);

                        RequestParams params = new RequestParams();
                        params.put("visitercode", loopVisitor.getVisitercode());
                        params.put("visitorname", loopVisitor.getVisitorName());
                        params.put("cordinates", loopVisitor.getCordinates());
                        params.put("purpose", loopVisitor.getPurpose());
                        params.put("emp_code", Preferences.get(this, Constants.EMP_CODE));
                        params.put("geoaddress", loopVisitor.getGeoAddress());
                        params.put("visitingTo", loopVisitor.getVisitingTo());
                        params.put("activity", loopVisitor.getActivity());
                        params.put("datetime", loopVisitor.getDateTime());
                        APIService.getInstance()
                                .initToken(this)
                                .addTravel(params)
                                .enqueue(new APICallBack<NodeResponse>() {
                                    @Override
                                    public void closeProgressDialog() {
                                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void sessionTimeout() {
                                        closeProgressDialog();
                                        Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                                    }

                                    @Override
                                    public void success(NodeResponse responseModel, ApiResponse<NodeResponse> apiResponse) {
                                        if (responseModel.getNode() != null && responseModel.getNode().size() > 0) {
                                            // loopVisitor is captured separately for each
                                            // iteration, so each response updates its own
                                            // visitor's id.
                                            setAddtravelResponse(responseModel.getNode(), loopVisitor.getId());
                                        }
                                        closeProgressDialog();
                                    }

                                    @Override
                                    public void failure(String error, int code) {
                                        if (code != 429) {
                                            String errorMessage = MessageFormatter.format(error, "  ", code, "");
                                            Toast.makeText(HomeActivityRevamp.this, errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                        closeProgressDialog();
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        closeProgressDialog();
                                    }
                                });
                    }
                    // Set once all requests are enqueued, not when their responses arrive.
                    flag = true;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
