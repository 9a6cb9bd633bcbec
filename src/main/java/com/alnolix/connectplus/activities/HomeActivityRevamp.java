package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.gson.JsonObject;
import retrofit2.Response;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.UpdateSuccessListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.FancyShowCaseQueue;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.RevealAnimationUtils;
import com.alnolix.connectplus.BaseActivity;
import java.text.SimpleDateFormat;
import java.util.Locale;

import me.toptas.fancyshowcase.FancyShowCaseView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.MenuItem;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.utils.Constants;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.ViewGroup;
import com.alnolix.connectplus.utils.Utils;
import android.os.Build;
import android.widget.Button;
import com.alnolix.connectplus.FocusShape;
import com.alnolix.connectplus.ViewTarget;
import com.alnolix.connectplus.ShowCaseConfig;
import com.alnolix.connectplus.ShowCaseHelper;
import com.alnolix.connectplus.ViewInflatedListener;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.VisitorModel;
import java.util.ArrayList;
import com.alnolix.connectplus.ShowCaseCompleteListener;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.KMRequestResponse;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ReturnModelResponse;
import com.alnolix.connectplus.model.TravelApprovalResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.alnolix.connectplus.model.TravelExpense;
import java.util.HashMap;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.TravelManagement.MyTravel;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.utils.AndroidDatabaseManager;
import com.alnolix.connectplus.utils.DataCleanupWorker;
import com.alnolix.connectplus.utils.RootDetection;
import java.util.Date;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Home screen that shows category buttons and reveals the panel for whichever one is selected. It
 * also starts the pass that uploads rows saved locally and not yet uploaded.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    LinearLayout llForecasting,llcustomerComplaint,llProjectsFarmer,llmdotravel,lltbmstatement
    ,lltbm,llsales,llmyactivity,llDistributorOnboarding,lltbmrbmtravel,llRBM,llStatementRBM, llPog,llPogRBM,llsalesReturn;
    boolean endflag;
    /**
     * Shared by every Exit button. It has to be non-null before a showcase is on screen, because
     * the Exit handlers dereference it without a check.
     */
    FancyShowCaseQueue fancyShowCaseQueue;
    MaterialButton cardTravelMDO,cardTravel;
    private TextView txtName;
    private TextView txt_version;
    boolean flag;
    AppUpdateManager appUpdateManager;
    ProgressDialog progressDialog;
    ImageView profiletab,logouttab;
    CardView cardViewCategories,cardViewCategoriesMDO;
    MaterialButton cardSales, cardSalesReturn,cardForecasting, cardComplaints, cardDistributor,cardprojectTab,cardprojectTabMDO,customerstatementtab,pogtab,cardprojectTabTbm
            ,customerstatementtabtbm,pogtabtbm,pogtabmdo;
    MaterialButton selectedButton;
    TextView txtSubTitle;
    NestedScrollView scrollView;
    LinearLayout btn_upload_project;
    RelativeLayout relapproveLeavecount;
    TextView txtLeaveCount,txtTravelCount;
    RelativeLayout rlApproveTravelmarker;
    RelativeLayout rlApproveSalesmarker,rlApproveRetmarker;
    RelativeLayout rluploaddatamarker;
    RelativeLayout rlApproveKMmarker;
    RelativeLayout rlProjectsmarker;
    TextView txtuploadCount,txtApproveRetCount,txtApproveCount,txtKMApprovalsCount,txtProjectsCount;
    RelativeLayout relProjectscount;
    DBCreation dbCreation;
    private final String TAG = "HomeActivityRevamp";
    MaterialButton DownloadTab,UploadTab;
    private FancyShowCaseView menuShowCase,cardSalesReturnShowCase,approveReturnSaleOrderShowCase,returnSaleOrderShowCase,salesReturnReportShowCase, cardSalesShowCase, cardTravelShowCase,
            cardComplaintsShowCase, cardDistributorShowCase, cardForecastingShowCase,profileShowCase,
            uploadShowCase,downloadShowCase,myReportShowCase,myExpanseShowCase,myTravelShowCase,createSaleOrderShowCase,salesReportShowCase
            ,collectionShowCase,distributorStatusShowCase,cardprojectTabShowCase,cardprojectTabMDOShowCase,myResubmitShowCase,cardprerakShowCase,cardprerakreportShowCase,
            collectionTBMShowCase,salesReportTBMShowCase,createSaleOrderTBMShowCase,resolutionSummaryShowCase,cardprojectTabTbmShowCase,customerBalanceShowCase,customerBalanceTBMShowCase,
            customerstatementtabShowCase,customerstatementtabtbmShowCase,myReportMdoShowCase,myTravelMdoShowCase,approveOrderShowCase,approvePlanningShowCase,activityPlanningShowCase,
            approvalReportShowCase,activityPlanningMdoShowCase,approvalReportMdoShowCase,customerComplaintShowCase,distributorOnboardingShowCase,stockRequirementShowCase,customerPriorityShowCase,stockRequirementReportShowCase,customerblockedtbmShowCase,customerblockedShowCase;

    private LinearLayout approvePlanningtab,card_approval_report, card_approval_report_mdo, prioritycustomertab, customerblocked, customerblockedtbm, card_prerak, card_prerak_report, card_prerak_summary;
    private LinearLayout reporttab,reporttabtbm,leavetabmdo,travelreporttab,travelapprovaltab,card_approve_return_sale_order, card_return_sale_order, card_approve_order, card_approve_KM_NM,card_approve_tour_leave, travelreporttabmdo, mdoPlanningtab, mdoPlanningtabmdo, travelexpansetab,card_stock_requirement,card_status_distributor, card_stock_requirement_report,card_collection, card_myTravel, card_myTravelmdo, card_create_sale_order, card_complaint, card_distributor, card_collectiontbm, card_pog, card_create_sale_ordertbm, customerbalancetab, customerbalancetabtbm, card_resolution_summary, salesreporttab;
    int totalData = 0;
    int apiCounterFarmerMaster = 0,apiCounterTravel = 0,apiCounterFieldVisits = 0,apiCounterDemo = 0,apiCounterComplaint = 0,apiCounterMeet = 0,apiCounterGeneral = 0;
    int totalApisFarmerMaster = 0,totalApisTravel = 0,totalApisFieldVisits = 0,totalApisDemo = 0,totalApisComplaint = 0,totalApisMeet = 0,totalApisGeneral = 0;
    private DBCreation mDatabase;
	/**
	 * Set true only when the whole sequence completes, then persisted under "isalreadyshown".
	 */
    private boolean fancyShowCaseViewsShown = false;
    private InstallStateUpdatedListener installStateUpdatedListener;
    public Messageclass msclass;
    private boolean isDialogShowing = false;
    /**
     * Does nothing unless totalData is above zero. Each table is handled in turn in the order
     * below. Any exception ends the whole pass, so the tables after the failing one are not
     * processed in that call.
     */
    private void checkDataAndThenUpload() {
        try {
            if(totalData>0) {
                progressDialog.setMessage("Please wait Uploading Data ...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);

                // The role is compared as a string, case-insensitively. Role "6" skips the image
                // upload entirely. getRole must not return null here, or the call fails and the
                // pass aborts through the catch below.
                if (!Preferences.getRole(HomeActivityRevamp.this).equalsIgnoreCase("6")) {
                    // Images are started before any travel rows. They go out only when at least
                    // one startendtravelData row still has an image pending.
                    if(mDatabase.getRowCountImageNotUploaded("startendtravelData")>0) {
                        // Only the image upload checks connectivity here. With no network it shows
                        // a toast and the table uploads below still run.
                        if (CheckConnection.isNetworkAvailable(HomeActivityRevamp.this)) {
                            uploadImagesData();
                        } else {
                            Toast.makeText(HomeActivityRevamp.this, "No Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Each table is gated on its own. The name given to shouldUpload must match the
                // table that branch reads.
                if(shouldUpload("startendtravelData")) {
                    uploadStartEndTravelData();
                }
                if(shouldUpload("addplaceData")) {
                    uploadAddTravelData();
                }
                if(shouldUpload("FarmerMaster")) {
                    SQLiteDatabase db1 = mDatabase.getReadableDatabase();
                    // The expected total is stored before any row of this table is sent.
                    totalApisFarmerMaster = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
                    apiCounterFarmerMaster = 0;
                    // Reads columns by position, so this depends on the FarmerMaster column order.
                    // Positions 9 to 15 and 18 are not read.
                    Cursor cursor1 = db1.rawQuery("select  *  from FarmerMaster where  uploaded ='0'", null);
                    if (cursor1.moveToFirst()) {
                        do {

                            String geoAddress = cursor1.getString(7);


                            String shopName = cursor1.getString(1);
                            String farmerId = cursor1.getString(0);
                            String mobile = cursor1.getString(2);
                            String address = cursor1.getString(3);
                            String district = cursor1.getString(4);
                            String taluka = cursor1.getString(5);
                            String pincode = cursor1.getString(6);
                            String category = cursor1.getString(16);
                            String DOB = cursor1.getString(8);
                            String surename = cursor1.getString(17);
                            // bloodGroup is always empty and farmerStatus is always "0" for these
                            // uploads, whatever is stored.
                            String bloodGroup = "";
                            String csrKnowledge = cursor1.getString(19);
                            String fbAwareness = cursor1.getString(20);
                            String country = cursor1.getString(21);
                            String village = cursor1.getString(22);
                            String farmerStatus = "0";
                            uploadDataNewFarmer(shopName, farmerId, mobile, address, district, taluka, pincode, category, geoAddress, DOB, surename, bloodGroup, csrKnowledge, fbAwareness, country, village, farmerStatus);

                        } while (cursor1.moveToNext());
                    }
                    cursor1.close();
                }
                if(shouldUpload("FarmerVisit")) {
                    SQLiteDatabase db2 = mDatabase.getReadableDatabase();
                    totalApisFieldVisits = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
                    apiCounterFieldVisits = 0;
                    // Uses column names instead of positions. getColumnIndex returns -1 for a name
                    // not in the table, so every name must match the schema exactly, including
                    // case and spelling such as "prododuct" and "cordinate".
                    Cursor cursor3 = db2.rawQuery("select  *  from FarmerVisit where  uploaded ='0'", null);
                    if (cursor3.moveToFirst()) {
                        do {

                            String geoAddress = cursor3.getString(cursor3.getColumnIndex("usercode"));
                            String farmerFullName = cursor3.getString(cursor3.getColumnIndex("FarmerName"));
                            String farmerMobileNo=cursor3.getString(cursor3.getColumnIndex("Mobile"));
                            // radius is not stored, so the constant "NA" is always sent.
                            String geoLocCoordinates=cursor3.getString(cursor3.getColumnIndex("cordinate"));String radius="NA";
                            String address=cursor3.getString(cursor3.getColumnIndex("geoaddress"));
                            String reasonOfVisit=cursor3.getString(cursor3.getColumnIndex("visitPurpose"));
                            String crop=cursor3.getString(cursor3.getColumnIndex("crop"));
                            String area=cursor3.getString(cursor3.getColumnIndex("area"));
                            String cropGrowthStage=cursor3.getString(cursor3.getColumnIndex("cropStage"));
                            String sowingDate=cursor3.getString(cursor3.getColumnIndex("sowingDate"));
                            String detail_of_field_visit=cursor3.getString(cursor3.getColumnIndex("observation"));
                            String product=cursor3.getString(cursor3.getColumnIndex("prododuct"));
                            String product_dosage=cursor3.getString(cursor3.getColumnIndex("dosage"));
                            String visit_no=cursor3.getString(cursor3.getColumnIndex("visitno"));
                            String imgBitmap=cursor3.getString(cursor3.getColumnIndex("img"));
                            String tr_date=cursor3.getString(cursor3.getColumnIndex("tr_date"));
                            String uploaded=cursor3.getString(cursor3.getColumnIndex("uploaded"));
                            String purchase_product=cursor3.getString(cursor3.getColumnIndex("purchaseProduct"));
                            String remark=cursor3.getString(cursor3.getColumnIndex("Remark"));
                            String seasonYear=cursor3.getString(cursor3.getColumnIndex("sessionYear"));
                            String satisfaction=cursor3.getString(cursor3.getColumnIndex("satisfaction"));
                            String visitcount=cursor3.getString(cursor3.getColumnIndex("visitcount"));
                            // The argument order differs from the order the values are read.
                            // seasonYear, visitcount and satisfaction must stay in the order the
                            // method declares.
                            uploadDataFieldVisit(geoAddress, farmerFullName,farmerMobileNo,geoLocCoordinates,
                                    address,reasonOfVisit,crop,area,radius,cropGrowthStage,sowingDate,detail_of_field_visit,
                                    product,product_dosage,visit_no,imgBitmap,tr_date,uploaded,purchase_product,remark
                            ,seasonYear,visitcount,satisfaction);

                        } while (cursor3.moveToNext());
                    }
                    cursor3.close();
                }
                if(shouldUpload("FarmerDemo")) {
                    SQLiteDatabase db3 = mDatabase.getReadableDatabase();
                    totalApisDemo = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
                    apiCounterDemo = 0;
                    // This table names its columns "Satisfaction" and "season_year". FarmerVisit
                    // uses "satisfaction" and "sessionYear" instead, so the names can't be copied
                    // between branches.
                    Cursor cursor5 = db3.rawQuery("select  *  from FarmerDemo where uploaded ='0'", null);

                    if (cursor5.moveToFirst()) {

                        do {
                            String farmerFullName = cursor5.getString(cursor5.getColumnIndex("FarmerName"));
                            String geoLocCoordinates = cursor5.getString(cursor5.getColumnIndex("cordinate"));String address = cursor5.getString(cursor5.getColumnIndex("geoaddress"));
                            String farmerMobileNo = cursor5.getString(cursor5.getColumnIndex("Mobile"));
                            String crop = cursor5.getString(cursor5.getColumnIndex("crop"));
                            String area = cursor5.getString(cursor5.getColumnIndex("area"));
                            String cropGrowthStage = cursor5.getString(cursor5.getColumnIndex("cropStage"));
                            String sowingDate = cursor5.getString(cursor5.getColumnIndex("sowingDate"));
                            String productDosage = cursor5.getString(cursor5.getColumnIndex("prododuct"));
                            String dosage = cursor5.getString(cursor5.getColumnIndex("dosage"));
                            String imgBitmap = cursor5.getString(cursor5.getColumnIndex("img"));String usercode = cursor5.getString(cursor5.getColumnIndex("usercode"));
                            String tr_date = cursor5.getString(cursor5.getColumnIndex("tr_date"));
                            String uploaded = cursor5.getString(cursor5.getColumnIndex("uploaded"));
                            String remark = cursor5.getString(cursor5.getColumnIndex("Remark"));
                            String satisfaction = cursor5.getString(cursor5.getColumnIndex("Satisfaction"));
                            String seasonYear = cursor5.getString(cursor5.getColumnIndex("season_year"));
                            // productDosage holds the product column and dosage holds the dosage
                            // column. Keep this order when editing the call.
                            uploadDemoData(farmerFullName, farmerMobileNo,geoLocCoordinates,address,crop,
                                    area,productDosage,
                                    cropGrowthStage,sowingDate,
                                    dosage,imgBitmap,satisfaction,usercode,tr_date,uploaded,remark,seasonYear);

                        } while (cursor5.moveToNext());
                    }
                    cursor5.close();
                }
                if(shouldUpload("Farmer_ComplaintTable")) {
                    SQLiteDatabase db5 = mDatabase.getReadableDatabase();
                    totalApisComplaint = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
                    apiCounterComplaint = 0;
                    // In this table the image column is "photo" and the farmer columns are
                    // "farmer_name" and "farmer_mobile". Other tables use different names.
                    Cursor cursor7 = db5.rawQuery("select  *  from Farmer_ComplaintTable where uploaded ='0'", null);

                    if (cursor7.moveToFirst()) {
                        do {
                            String farmerFullName = cursor7.getString(cursor7.getColumnIndex("farmer_name"));
                            String farmerMobileNo = cursor7.getString(cursor7.getColumnIndex("farmer_mobile"));
                            String crop = cursor7.getString(cursor7.getColumnIndex("crop"));
                            String productDosage = cursor7.getString(cursor7.getColumnIndex("product"));
                            String dosage = cursor7.getString(cursor7.getColumnIndex("dosage"));
                            String remark = cursor7.getString(cursor7.getColumnIndex("remark"));
                            String imgBitmap = cursor7.getString(cursor7.getColumnIndex("photo"));
                            String usercode = cursor7.getString(cursor7.getColumnIndex("usercode"));
                            String tr_date = cursor7.getString(cursor7.getColumnIndex("tr_date"));
                            String geoLocCoordinates = cursor7.getString(cursor7.getColumnIndex("cordinate"));
                            String address = cursor7.getString(cursor7.getColumnIndex("geoaddress"));
                            String uploaded = cursor7.getString(cursor7.getColumnIndex("uploaded"));
                            String seasonYear = cursor7.getString(cursor7.getColumnIndex("season_year"));
                            // Arguments must follow the method's declared order, which is not the
                            // order the values are read above.
                            uploadComplaintData(farmerFullName,farmerMobileNo,crop,productDosage,dosage,remark,imgBitmap,usercode,tr_date
                            ,geoLocCoordinates,address,uploaded,seasonYear);

                        } while (cursor7.moveToNext());
                    }
                    cursor7.close();
                }
                if(shouldUpload("Farmer_MeetTable")) {
                    SQLiteDatabase db6 = mDatabase.getReadableDatabase();
                    totalApisMeet = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
                    apiCounterMeet = 0;
                    Cursor cursor8 = db6.rawQuery("select  *  from Farmer_MeetTable where uploaded ='0'", null);

                    if (cursor8.moveToFirst()) {
                        do {
                            String villageName = cursor8.getString(cursor8.getColumnIndex("villageName"));
                            String farmerName = cursor8.getString(cursor8.getColumnIndex("farmerName"));
                            String farmerMobile = cursor8.getString(cursor8.getColumnIndex("farmerMobile"));
                            String farmercount = cursor8.getString(cursor8.getColumnIndex("farmercount"));
                            String usercode = cursor8.getString(cursor8.getColumnIndex("usercode"));
                            String tr_date = cursor8.getString(cursor8.getColumnIndex("tr_date"));
                            String geoLocCoordinates = cursor8.getString(cursor8.getColumnIndex("cordinate"));
                            String address = cursor8.getString(cursor8.getColumnIndex("geoaddress"));
                            String uploaded = cursor8.getString(cursor8.getColumnIndex("uploaded"));
                            String remark = cursor8.getString(cursor8.getColumnIndex("remark"));
                            String imgBitmap = cursor8.getString(cursor8.getColumnIndex("img"));
                            String seasonYear = cursor8.getString(cursor8.getColumnIndex("season_year"));
                            // farmercount comes second here, ahead of the farmer name and mobile,
                            // which come last.
                            uploadMeetData(villageName,farmercount,usercode,tr_date,geoLocCoordinates,address,uploaded,
                                    remark,imgBitmap,seasonYear,farmerName,farmerMobile);

                        } while (cursor8.moveToNext());
                    }
                    cursor8.close();
                }

                if(shouldUpload("FarmerGeneral")) {
                    SQLiteDatabase db7 = mDatabase.getReadableDatabase();
                    totalApisGeneral = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
                    apiCounterGeneral = 0;
                    Cursor cursor9 = db7.rawQuery("select  *  from FarmerGeneral where uploaded ='0'", null);

                    if (cursor9.moveToFirst()) {
                        do {
                            String farmerName = cursor9.getString(cursor9.getColumnIndex("FarmerName"));
                            String farmerMobilENo = cursor9.getString(cursor9.getColumnIndex("Mobile"));
                            String coordinate = cursor9.getString(cursor9.getColumnIndex("cordinate"));
                            String address = cursor9.getString(cursor9.getColumnIndex("geoaddress"));
                            String usercode = cursor9.getString(cursor9.getColumnIndex("usercode"));
                            String tr_date = cursor9.getString(cursor9.getColumnIndex("tr_date"));
                            String uploaded = cursor9.getString(cursor9.getColumnIndex("uploaded"));
                            String remark = cursor9.getString(cursor9.getColumnIndex("Remark"));

                            // Only six values are passed. tr_date and uploaded are read but not
                            // sent.
                            uploadGeneralData(farmerName,farmerMobilENo,usercode,coordinate,address,remark);

                        } while (cursor9.moveToNext());
                    }
                    cursor9.close();
                }
            }
        } catch (Exception e) {
            // Wraps checked and unchecked failures alike as unchecked. A failure here propagates
            // to the caller instead of being shown to the user.
            throw new RuntimeException(e);
        }

    }
    boolean doubleBackToExitPressedOnce = false;
    public HomeActivityRevamp() {
    }
    private void checkUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(this, 4));

    }
    /**
     * Pattern yyyy-MM-dd gives a four-digit year, then two-digit month and day joined by dashes.
     * Digits follow the device's default locale.
     */
    private String getCurrentDate() {
        return StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }
    /**
     * Keeps at most one button selected. Tapping the already selected button returns early, so it
     * can't be deselected by tapping it again.
     */
    private void handleButtonSelection(MaterialButton button) {
        if (selectedButton != null && selectedButton == button) {
            return;
        }
        // Clears the old button's look, state and panels before the new one is toggled, so two
        // panels are never left open together.
        if (selectedButton != null && selectedButton != button) {
            resetButtonAppearance(selectedButton);
            selectedButton.setSelected(false);
            selectedButton = null;
            resetLayoutsVisibility();
        }

        // Toggles rather than sets. A button that already carried selected state without being
        // tracked is turned off and goes to the else branch.
        button.setSelected(!button.isSelected());

        if (button.isSelected()) {

            updateButtonOnSelection(button);
            selectedButton = button;
            // The subtitle starts as the button text. A handler may replace it, as the complaint
            // handler does.
            txtSubTitle.setText(button.getText());
            // Call the appropriate method based on the selected button
            if (button == cardSales) {
                handleSalesSelection();
            }else if (button == cardSalesReturn) {
                handleSalesReturnSelection();
            }  else if (button == cardTravel) {
                // The travel and MDO travel buttons open the same activity panel.
                handleMyActivitySelection();
            }else if (button == cardTravelMDO) {
                handleMyActivitySelection();
            } else if (button == cardComplaints) {
                handleCustomerComplaintSelection();
            } else if (button == cardDistributor) {
                handleDistributorOnboardingSelection();
            } else if (button == cardForecasting) {
                handleForecastingSelection();
            } else if (button == cardprojectTab) {
                // The three project buttons share one handler, and so do the three POG buttons.
                handleProjectSelection();
            } else if (button == pogtab ) {
                handlePogSelection();
            } else if (button == cardprojectTabTbm) {
                handleProjectSelection();
            } else if (button == pogtabtbm ) {
                handlePogSelection();
            } else if (button == pogtabmdo ) {
                handlePogSelection();
            }
        else if (button == cardprojectTabMDO) {
            handleProjectSelection();
        }


        } else {
            // Reached only when the toggle left the button unselected. Clears tracking and panels
            // so nothing stays visible.
            selectedButton = null;
            resetLayoutsVisibility();
        }
    }
    /**
     * Shows only the complaint panel and hides the sales, sales return, activity, onboarding and
     * forecasting panels. The title is set explicitly, which overrides the button text set by the
     * caller.
     */
    private void handleCustomerComplaintSelection() {
        txtSubTitle.setText("Customer Complaint");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularReveal(llcustomerComplaint);
        RevealAnimationUtils.circularHide( llDistributorOnboarding);
        RevealAnimationUtils.circularHide( llForecasting);

    }

    private void handleDistributorOnboardingSelection() {
        txtSubTitle.setText("Distributor Onboarding");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularReveal(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    private void handleForecastingSelection() {
        txtSubTitle.setText("Stock Requirement");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularReveal(llForecasting);
    }

    private void handleMyActivitySelection() {
        txtSubTitle.setText("MY ACTIVITIES");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularReveal(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    /**
     * Unlike the sales-group handlers, this one and handleProjectSelection do not touch
     * llForecasting. The sales-group handlers in turn do not touch llPog or llProjectsFarmer, so
     * those layouts keep their current state.
     */
    private void handlePogSelection() {
        txtSubTitle.setText("Stock Verification");
        // Hide all other layouts
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llProjectsFarmer);
        // Show relevant layout for POG
        RevealAnimationUtils.circularReveal(llPog);
    }

    private void handleProjectSelection() {
        txtSubTitle.setText("Projects");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularReveal(llProjectsFarmer);
        RevealAnimationUtils.circularHide(llPog);
    }

    private void handleSalesReturnSelection() {
        txtSubTitle.setText("SALES RETURN");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularReveal(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    /**
     * Each handler reveals one content layout and hides the others it lists. Layouts it does not
     * list are left as they are.
     */
    private void handleSalesSelection() {
        txtSubTitle.setText("SALES");
        RevealAnimationUtils.circularReveal(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    /**
     * Unparseable JSON is logged and treated as having no GST number.
     */
    private boolean hasNonEmptyGSTNo(String customerDataJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(customerDataJson == null ? "" : customerDataJson);
            // getString throws when GST_No is absent, so a missing key and an empty value both
            // give false.
            String gst = jsonObject.getString("GST_No");
            return !gst.isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasNonEmptyStockProductData(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Returns at the first element whose STOCK is non-zero, and negative values count
                // too. An empty array gives false.
                if (jsonObject.has("STOCK") && jsonObject.getDouble("STOCK") != 0) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * These static forwarders let code outside this class reach the private handlers. Passing an
     * InstallState here satisfies the cast in onInstallStateUpdate.
     */
    public static void forwardInstallState(HomeActivityRevamp act, InstallState state) {
        act.onInstallStateUpdate(state);
    }

    private void initializeButtonsBasedOnUserRole(int userRole) {
        try {
            // If no department is stored, nothing below runs. No tab visibility is set and no
            // default tab is selected.
            if (!TextUtils.isEmpty(Preferences.get(this, Constants.KEY_DEPARTMENT))) {
                String kibDepartment = Preferences.get(this, Constants.KEY_DEPARTMENT);
                if (kibDepartment.equals("Biological")) {
                    // Java matches cases 8, 6 and 5 first, even though default is written first.
                    // Every other role falls to default, including 1 and 2, which also get the
                    // KM/NM approval card and a fetch of pending requests.
                    switch (userRole) {
                        default:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.VISIBLE);
                            llPogRBM.setVisibility(View.VISIBLE);
                            lltbmstatement.setVisibility(View.GONE);
                            llRBM.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.GONE);
                            // Roles 1 and 2 reach only the default branch, so this check is the
                            // only place they differ from other default roles.
                            if (userRole == 1 || userRole == 2) {
                                card_approve_KM_NM.setVisibility(View.VISIBLE);
                                getPendingKMRequestList();
                            }
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        // Each case sets only the views it lists. Views it does not mention keep
                        // whatever visibility they had from the layout or from an earlier call.
                        case 8:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            card_prerak.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_KM_NM.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        // Role 6 hides the sales category card and sales layout and shows the MDO
                        // travel views. Its default tab is cardTravelMDO, not Sales.
                        case 6:

                            cardViewCategories.setVisibility(View.GONE);
                            llsales.setVisibility(View.GONE);
                            lltbmrbmtravel.setVisibility(View.GONE);
                            llmdotravel.setVisibility(View.VISIBLE);
                            travelexpansetab.setVisibility(View.GONE);
                            travelapprovaltab.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.GONE);
                            llmyactivity.setVisibility(View.VISIBLE);
                            approvePlanningtab.setVisibility(View.GONE);
                            cardViewCategoriesMDO.setVisibility(View.VISIBLE);
                            card_approve_KM_NM.setVisibility(View.GONE);
                            btn_upload_project.setVisibility(View.VISIBLE);
                            // Set initial selection
                            if (!cardTravelMDO.isSelected()) {
                                handleButtonSelection(cardTravelMDO);
                            }
                            break;

                        case 5:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_KM_NM.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales); // Set "Sales" as default
                            }
                            break;
                    }
                } else if (kibDepartment.equals("Carbon")) {
                    switch (userRole) {
                        default:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.VISIBLE);
                            llPogRBM.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.GONE);
                            lltbmstatement.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            if (userRole == 1 || userRole == 2) {
                                card_approve_KM_NM.setVisibility(View.VISIBLE);
                                getPendingKMRequestList();
                            }
                            break;

                        case 8:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        case 6:
                            cardViewCategories.setVisibility(View.GONE);
                            lltbmrbmtravel.setVisibility(View.GONE);
                            llmdotravel.setVisibility(View.VISIBLE);
                            card_prerak.setVisibility(View.VISIBLE);
                            llsales.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.GONE);
                            llmyactivity.setVisibility(View.VISIBLE);
                            approvePlanningtab.setVisibility(View.GONE);
                            travelexpansetab.setVisibility(View.GONE);
                            travelapprovaltab.setVisibility(View.GONE);
                            cardViewCategoriesMDO.setVisibility(View.VISIBLE);
                            btn_upload_project.setVisibility(View.VISIBLE);
                            // Set initial selection
                            if (!cardTravelMDO.isSelected()) {
                                handleButtonSelection(cardTravelMDO);
                            }
                            break;

                        case 5:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales); // Set "Sales" as default
                            }
                            break;
                    }
                } else {
                    switch (userRole) {
                        default:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            card_prerak.setVisibility(View.GONE);
                            cardDistributor.setVisibility(View.GONE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.GONE);
                            cardprojectTabTbm.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.VISIBLE);
                            llPogRBM.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.GONE);
                            prioritycustomertab.setVisibility(View.GONE);
                            lltbmstatement.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            if (userRole == 1 || userRole == 2) {
                                card_approve_KM_NM.setVisibility(View.VISIBLE);
                                getPendingKMRequestList();
                            }
                            break;

                        case 8:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.GONE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        case 6:
                            approvePlanningtab.setVisibility(View.GONE);
                            cardViewCategories.setVisibility(View.GONE);
                            llmdotravel.setVisibility(View.VISIBLE);
                            llsales.setVisibility(View.GONE);
                            lltbmrbmtravel.setVisibility(View.GONE);
                            travelexpansetab.setVisibility(View.GONE);
                            travelapprovaltab.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.GONE);
                            llmyactivity.setVisibility(View.VISIBLE);
                            cardViewCategoriesMDO.setVisibility(View.VISIBLE);
                            btn_upload_project.setVisibility(View.VISIBLE);
                            // Set initial selection
                            if (!cardTravelMDO.isSelected()) {
                                handleButtonSelection(cardTravelMDO);
                            }
                            break;

                        case 5:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including one from an unset view field, is rethrown unchecked, so it
            // reaches the caller instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    public static void forwardSnackBarAction(HomeActivityRevamp act, View view) {
        act.onSnackBarAction(view);
    }

    public static void forwardAppUpdateInfo(HomeActivityRevamp act, AppUpdateInfo info) {
        act.onAppUpdateInfo(info);
    }

    private void onAppUpdateInfo(AppUpdateInfo info) {
        // Both branches start the same flow. Only UPDATE_AVAILABLE also requires an allowed
        // IMMEDIATE update; DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS starts it unconditionally.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(info);
        } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startUpdateFlow(info);
        }
    }

    private void onInstallStateUpdate(InstallState state) {
        // DOWNLOADED offers the install snackbar, INSTALLED unregisters the listener, and every
        // other status shows its raw number in a long toast.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdate();
        } else {
            int status = state.installStatus();
            if (status == InstallStatus.INSTALLED) {
                removeInstallStateUpdateListener();
            } else {
                Toast.makeText(this, "InstallStateUpdatedListener: state: " + status, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onSnackBarAction(View view) {
        AppUpdateManager manager = appUpdateManager;
        // A null manager makes the action do nothing.
        if (manager != null) {
            manager.completeUpdate();
        }
    }

    private boolean onPopupMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.start_tour_option) {
            // The value compared here is the stored user role, not the department. "6" matches the
            // role-6 branch in initializeButtonsBasedOnUserRole, so the tour starts on the same
            // default tab.
            String department = Preferences.get(this, Constants.PREF_USERROLE);
            Preferences.get(this, Constants.KEY_DEPARTMENT);
            if (department.equalsIgnoreCase("6")) {
                scrollView.smoothScrollTo(0, 0);
                handleButtonSelection(cardTravelMDO);
            } else{
                scrollView.smoothScrollTo(0, 0);
                handleButtonSelection(cardSales);
            }
            // The tab is selected before the showcase check runs, so the tour starts from a known
            // tab.
            checkAndShowFancyShowCaseViews();
            return true;
        } else if (itemId == R.id.profile_option) {
            startActivity(new Intent(HomeActivityRevamp.this, ProfileActivity.class));
            return true;
        } else if (itemId == R.id.logout_option) {
            logOutOption().show();
            return true;
        }
        // Returning false leaves unhandled menu items to other handlers.
        return false;
    }

    /**
     * This builds the dialog but does not show it; the caller must call show(). Only the positive
     * button logs out.
     */
    private AlertDialog logOutOption() {
        return new AlertDialog.Builder(this).setTitle(R.string.Logout).setMessage(R.string.areyousureyouwanttologout).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Preferences.logOut(HomeActivityRevamp.this);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    private void popupSnackBarForCompleteUpdate() {
        // The snackbar is attached to the root of the content view, so it shows over the whole
        // window.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content).getRootView(), "New app is ready!", Snackbar.LENGTH_INDEFINITE);


        snackbar.setAction("Install",new ClickDispatcher(this, 4)
        );
        // The action text colour is reached through the snackbar's first child, which must be a
        // SnackbarContentLayout or the cast throws.
        int color = getResources().getColor(R.color.colorPrimary);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
        snackbar.show();
    }

    private void removeInstallStateUpdateListener() {
        // With no manager this is a no-op.
        if (appUpdateManager != null) {

            InstallStateUpdatedListener listener = installStateUpdatedListener;
            AppUpdateManager impl = appUpdateManager;

            // This holds the manager instance's monitor while unregistering. That only excludes
            // other code that synchronizes on the same instance.
            synchronized (impl) {

                impl.unregisterListener(listener);
            }
        }
    }

    /**
     * Restores the unselected look: white background, primary-coloured icon, lighter primary
     * ripple and black text.
     */
    private void resetButtonAppearance(MaterialButton button) {
        button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        button.setIconTintResource(R.color.colorPrimary);
        button.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.lighter_colorPrimary)));  // Lighter primary color for ripple
        button.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Hides all eight content layouts at once with no animation, unlike the handle*Selection
     * methods, which animate.
     */
    private void resetLayoutsVisibility() {
        llsales.setVisibility(View.GONE);
        llsalesReturn.setVisibility(View.GONE);
        llmyactivity.setVisibility(View.GONE);
        llcustomerComplaint.setVisibility(View.GONE);
        llDistributorOnboarding.setVisibility(View.GONE);
        llForecasting.setVisibility(View.GONE);
        llProjectsFarmer.setVisibility(View.GONE);
        llPog.setVisibility(View.GONE);
    }

    private void setAddtravelResponse(List<Node> response, String currentRow) {
        try {
            Node node;
            // Only the first node is read. A null or empty list leaves the row and counter
            // unchanged.
            if (response != null && response.size() > 0) {
                node = response.get(0);
                if (!TextUtils.isEmpty(node.getMessage())) {
                    // The message must equal "True", ignoring case. Any other text leaves the row
                    // marked as not uploaded.
                    if (node.getMessage().equalsIgnoreCase("True")) {
                        // The IsUploaded='0' condition means a row already marked uploaded is not
                        // changed again. The counter below still increments on every "True" reply.
                        String QueryUPDATE = "update addplaceData set IsUploaded = '1' where IsUploaded='0' AND _id = '" + currentRow + "'";
                        mDatabase.runQuery(QueryUPDATE);
                        apiCounterTravel++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after success, failure or an exception alike, so the upload sequence always
        // continues to its next step.
        uploadAllDatastatus();
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 8 dp at density 2.0 gives 16 px; the int
     * cast drops any fraction. The view's layout params must be MarginLayoutParams or the cast
     * throws ClassCastException.
     */
    private void setButtonMarginBottom(View view, int marginDp) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int marginPx = (int) (marginDp * view.getContext().getResources().getDisplayMetrics().density);
        layoutParams.bottomMargin = marginPx;
        // Setting the params again makes the new margin take effect on the next layout.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Handles one complaint upload reply. Any message containing "True" counts as success;
     * anything else leaves the row unmarked and shows a generic error.
     */
    private void setComplaintResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerCompalint(userID, "1");
                    // The counter moves only on success, so the completion toast appears once,
                    // when successes reach the expected total, and never if any upload fails.
                    apiCounterComplaint++;
                    if (apiCounterComplaint == totalApisComplaint)
                        Toast.makeText(HomeActivityRevamp.this, "ComplaintTypeModel uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including failure and a null reply, so the overall upload status is
        // checked after each reply.
        uploadAllDatastatus();
    }

    /**
     * Same flow as the complaint handler, for demo records.
     */
    private void setDemoResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerDemo(userID, "1");
                    apiCounterDemo++;
                    if (apiCounterDemo == totalApisDemo)
                        Toast.makeText(HomeActivityRevamp.this, "Field Demo uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, marking the FarmerMaster table as uploaded for this user.
     */
    private void setFarmerResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateTableUploaded("FarmerMaster", "1", userID);
                    apiCounterFarmerMaster++;
                    if (apiCounterFarmerMaster == totalApisFarmerMaster)
                        Toast.makeText(HomeActivityRevamp.this, "New farmer uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, but the row is marked by both user and visit id.
     */
    private void setFieldVisitResponse(List<Node> node, String userID, String visitId) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerVisit(userID, visitId, "1");
                    apiCounterFieldVisits++;
                    if (apiCounterFieldVisits == totalApisFieldVisits)
                        Toast.makeText(HomeActivityRevamp.this, "Field Visits uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, for general records.
     */
    private void setGeneralResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerGeneral("1", userID);
                    apiCounterGeneral++;
                    if (apiCounterGeneral == totalApisGeneral)
                        Toast.makeText(HomeActivityRevamp.this, "General uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, for meet records.
     */
    private void setMeetResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerMeet("1", userID);
                    apiCounterMeet++;
                    if (apiCounterMeet == totalApisMeet)
                        Toast.makeText(HomeActivityRevamp.this, "Meet uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Unlike the other handlers, this needs an exact, case-insensitive "True", guards against an
     * empty list and has no completion total or toast.
     */
    private void setStartEndResponse(List<Node> node, String userID) {
        try {

            if (node != null && node.size() > 0) {
                Node nodeStart = node.get(0);
                String status = nodeStart.getMessage();
                if (!TextUtils.isEmpty(status)) {
                    if (status.equalsIgnoreCase("True")) {
                        // Only rows still at IsUploaded '0' change, so a repeated success reply
                        // leaves already uploaded rows as they are.
                        String query = "UPDATE startendtravelData SET IsUploaded = '1' WHERE IsUploaded = '0' AND _id = '" + userID + "'";
                        mDatabase.runQuery(query);
                        apiCounterTravel++;
                    }
                }
            } else {
                Toast.makeText(HomeActivityRevamp.this, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadAllDatastatus();
    }

    /**
     * Checks the user's account status from the server reply and logs out when the account is
     * inactive or the number is unknown.
     */
    private void setUserVeryfyData(String response) {
        try {
            JSONObject resultData = new JSONObject(response);

            // This checks the raw reply text, not the parsed keys, so "Table" anywhere in the text
            // takes this branch. getJSONArray then throws if no "Table" key exists, and the catch
            // swallows it.
            if (response.contains("Table")) {
                JSONArray jsonArray = resultData.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A row without "Status" makes getString throw, which ends the loop. Later
                    // rows are then not checked.
                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("Status").trim())) {
                        if (jsonArray.getJSONObject(i).getString("Status").trim().equalsIgnoreCase("INACTIVE")) {
                            // Any single inactive row triggers logout. Several inactive rows call
                            // it several times.
                            Preferences.logOut(HomeActivityRevamp.this);
                        }
                    }
                }
            } else {
                Utils.showAlertDialog(getString(R.string.error), "Mobile Number Not Registered", HomeActivityRevamp.this);
                Preferences.logOut(HomeActivityRevamp.this);
            }

        } catch (Exception e) {
            // An unparsable reply lands here and the user stays logged in.
            e.printStackTrace();
        }
    }

/**
 * Builds one showcase per home tile and stores each one in its field. Nothing is shown or queued
 * here. Every step follows the same pattern: a rounded highlight on the tile, a custom layout with
 * a Next button and an Exit button, and closeOnTouch turned off, so only those two buttons move
 * the tour on. Next runs this step's own dismissal at most once and may then hand over to another
 * tab button. Exit cancels fancyShowCaseQueue. Every tile field, scrollView and both preference
 * values must be ready before this runs, because each is either read here or captured by the
 * listeners.
 */
private void setupShowcases() {

    // Any exception thrown while the configs and showcases are constructed is rethrown unchecked.
    // The caller then fails instead of going on with some showcase fields left unset. The listener
    // bodies run later, after this method has returned, so their exceptions are not caught here.
    try {
        // --------- Profile ShowCase ---------
        String userRole = Preferences.get(HomeActivityRevamp.this, Constants.PREF_USERROLE);

        // Captured the same way as userRole. Only the resolution summary step reads it, comparing
        // it with "Biological" and "Carbon", so it must be non-null by the time that step
        // inflates.
        String department = Preferences.get(this, Constants.KEY_DEPARTMENT);
        ShowCaseConfig configProfile = new ShowCaseConfig();
        ShowCaseHelper helperProfile=new ShowCaseHelper();
        // The tile reference is taken now. Assigning a different view to profiletab later does not
        // move this target.
        configProfile.focusedView = new ViewTarget(profiletab);
        configProfile.focusShape = FocusShape.ROUNDED_RECTANGLE;
        // Every block uses the same factor, shape and radius so the highlights look alike. Change
        // them everywhere or not at all.
        configProfile.focusRadiusFactor = 1.0d;
        configProfile.roundRectRadius = 90;
        configProfile.autoTextPosition = true;
        // Set only from API 35 upward, where apps targeting that level are drawn edge to edge.
        // Lower levels keep the config default. The same guard appears again in every inflate
        // listener, so the two must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configProfile.fitSystemWindows= true;
        }
        // Both custom layouts used in this method must contain btn_action_1, btn_exit,
        // tv_custom_view and tv_custom_view_desc, because every lookup result is used without a
        // null check.
        configProfile.customViewRes = R.layout.layout_custom_view_first; // your custom layout
        // Runs when the showcase inflates its custom view, which happens after this method has
        // returned. Button handlers and texts are therefore attached on each inflation.
        configProfile.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs this showcase's dismissal at most once. The field is cleared right
                        // after, and the null check turns later taps on the same button into
                        // no-ops.
                        if (profileShowCase != null) {
                            profileShowCase.hide();
                            profileShowCase = null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit ends the whole tour through the shared queue, not just this step.
                        // fancyShowCaseQueue is not assigned in this method, so it must be set
                        // before any Exit button can be tapped.
                        fancyShowCaseQueue.cancel();
                    }
                });

             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                 // The same bottom margin of 60 is given to both buttons so they stay level. It
                 // applies only on the API levels where the overlay fits system windows, which
                 // matches the config flag set above.
                 setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                 setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
             }

                // The text is set in code here, so whatever the layout holds for this view is
                // replaced.
                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("To check Profile Details");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View and manage your user profile information, Department, UserRole and ReportingHead and Territory Assigned.");
            }
        };

        // Touches outside the buttons do not close the step. Only Next and Exit move the tour on.
        configProfile.closeOnTouch = false;

        // Each showcase gets its own fresh ShowCaseHelper; no helper is shared between steps.
        profileShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configProfile,helperProfile);

        // --------- Logout ShowCase ---------
        ShowCaseConfig configLogout = new ShowCaseConfig();
        // The logout icon's step. Its config is named for logout, but the result is stored in
        // menuShowCase.
        ShowCaseHelper helperLogout=new ShowCaseHelper();
        configLogout.focusedView = new ViewTarget(logouttab);
        configLogout.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configLogout.focusRadiusFactor = 1.0d;
        configLogout.roundRectRadius = 90;
        configLogout.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configLogout.fitSystemWindows= true;
        }
        configLogout.customViewRes = R.layout.layout_custom_view_first;
        configLogout.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Clears menuShowCase, the field the logout config is assigned to, so the
                       // check must name that field.
                       if(menuShowCase!=null)
                       {
                           menuShowCase.hide();
                           menuShowCase=null;
                       }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }
                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("My Profile,Start Tour & Logout Application");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("Check Profile, Start App tour and Safely logout of the application.");
            }
        };
        configLogout.closeOnTouch = false;
        // The logout config ends up in menuShowCase. Renaming either field means updating the
        // click handler above as well.
        menuShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configLogout,helperLogout);

        // --------- Download Button ---------
        ShowCaseConfig configDownload = new ShowCaseConfig();
        ShowCaseHelper helperDownload=new ShowCaseHelper();
        // The download button's step. It only dismisses itself and does not select another tab.
        configDownload.focusedView = new ViewTarget(DownloadTab);
        configDownload.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configDownload.focusRadiusFactor = 1.0d;
        configDownload.roundRectRadius = 90;
        configDownload.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDownload.fitSystemWindows= true;
        }
        configDownload.customViewRes = R.layout.layout_custom_view_first;
        configDownload.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(downloadShowCase!=null)
                        {
                            downloadShowCase.hide();
                            downloadShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Download Data For Application");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("Retrieve Master data and Farmer data which is necessary for the functioning application.");
            }
        };
        configDownload.closeOnTouch = false;
        downloadShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDownload,helperDownload);

        // --------- Upload Button ---------
        ShowCaseConfig configUpload = new ShowCaseConfig();
        ShowCaseHelper helperUpload=new ShowCaseHelper();
        // The upload button's step, built like the download step.
        configUpload.focusedView = new ViewTarget(UploadTab);
        configUpload.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configUpload.focusRadiusFactor = 1.0d;
        configUpload.roundRectRadius = 90;
        configUpload.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configUpload.fitSystemWindows= true;
        }
        configUpload.customViewRes = R.layout.layout_custom_view_first;
        configUpload.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(uploadShowCase!=null)
                        {
                            uploadShowCase.hide();
                            uploadShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Upload Data to server from Application");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("Upload Travel data and activities data from application to server.");
            }
        };
        configUpload.closeOnTouch = false;
        uploadShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configUpload,helperUpload);


        // -------------sales--------------------------------------------------
        ShowCaseConfig configSales = new ShowCaseConfig();
        ShowCaseHelper helperSales=new ShowCaseHelper();
        // The Sales button's step. After its dismissal it queues a scroll on scrollView.
        configSales.focusedView = new ViewTarget(cardSales);
        configSales.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configSales.focusRadiusFactor = 1.0d;
        configSales.roundRectRadius = 90;
        configSales.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSales.fitSystemWindows= true;
        }
        configSales.customViewRes = R.layout.layout_custom_view_first;
        configSales.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the sales step first; the posted scroll below runs later, once
                        // this click has finished.
                        if(cardSalesShowCase!=null)
                        {
                            cardSalesShowCase.hide();
                            cardSalesShowCase=null;
                        }
                        // Posted to the scroll view's queue, so it runs after this click,
                        // including the dismissal above, has been handled on the UI thread.
                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                            // FOCUS_DOWN is passed through unchanged. This line runs on a later
                            // turn of the UI thread than the click.
                            scrollView.fullScroll(View.FOCUS_DOWN);
                                            }
                                        }
                        );
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Sales");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Sales.");
            }
        };
        configSales.closeOnTouch = false;
        cardSalesShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSales,helperSales);


        // -----------------sales return----------------------------------------------
        ShowCaseConfig configSalesReturn = new ShowCaseConfig();
        ShowCaseHelper helperSalesReturn=new ShowCaseHelper();
        // The Sales Return button's step. It only dismisses itself.
        configSalesReturn.focusedView = new ViewTarget(cardSalesReturn);
        configSalesReturn.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configSalesReturn.focusRadiusFactor = 1.0d;
        configSalesReturn.roundRectRadius = 90;
        configSalesReturn.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReturn.fitSystemWindows= true;
        }
        configSalesReturn.customViewRes = R.layout.layout_custom_view_first;
        configSalesReturn.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardSalesReturnShowCase!=null)
                        {
                            cardSalesReturnShowCase.hide();
                            cardSalesReturnShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Sales Return");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of SalesReturn.");
            }
        };
        configSalesReturn.closeOnTouch = false;
        cardSalesReturnShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReturn,helperSalesReturn);

        //my Travel-----------------------------------------------------------------------------------------------------

        ShowCaseConfig configMyTravel = new ShowCaseConfig();
        ShowCaseHelper helperMyTravel=new ShowCaseHelper();
        // The My Activity button's step. Like Sales, it queues a scroll after its dismissal.
        configMyTravel.focusedView = new ViewTarget(cardTravel);
        configMyTravel.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyTravel.focusRadiusFactor = 1.0d;
        configMyTravel.roundRectRadius = 90;
        configMyTravel.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyTravel.fitSystemWindows= true;
        }
        configMyTravel.customViewRes = R.layout.layout_custom_view_first;
        configMyTravel.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardTravelShowCase!=null)
                        {
                            cardTravelShowCase.hide();
                            cardTravelShowCase=null;
                        }
                        // Posted for the same reason as the Sales step: it runs after this click
                        // and the dismissal have been handled.
                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.fullScroll(View.FOCUS_DOWN);
                                            }
                                        }
                        );
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("My Activity");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of MyActivity.");
            }
        };
        configMyTravel.closeOnTouch = false;
        cardTravelShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyTravel,helperMyTravel);

        //customer complaint-------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerComplaint = new ShowCaseConfig();
        ShowCaseHelper helperCustomerComplaint=new ShowCaseHelper();
        // The complaints button's step. Several later steps hand over to this button.
        configCustomerComplaint.focusedView = new ViewTarget(cardComplaints);
        configCustomerComplaint.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerComplaint.focusRadiusFactor = 1.0d;
        configCustomerComplaint.roundRectRadius = 90;
        configCustomerComplaint.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerComplaint.fitSystemWindows= true;
        }
        configCustomerComplaint.customViewRes = R.layout.layout_custom_view_first;
        configCustomerComplaint.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardComplaintsShowCase!=null)
                        {
                            cardComplaintsShowCase.hide();
                            cardComplaintsShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Customer Complaint");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of CustomerComplaint.");
            }
        };
        configCustomerComplaint.closeOnTouch = false;
        cardComplaintsShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerComplaint,helperCustomerComplaint);

        //Distibutor-------------------------------------------
        ShowCaseConfig configDistributor = new ShowCaseConfig();
        ShowCaseHelper helperDistributor=new ShowCaseHelper();
        // From here on, most blocks use the second custom layout. It must carry the same four ids
        // as the first one.
        configDistributor.focusedView = new ViewTarget(cardDistributor);
        configDistributor.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configDistributor.focusRadiusFactor = 1.0d;
        configDistributor.roundRectRadius = 90;
        configDistributor.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDistributor.fitSystemWindows= true;
        }
        // The second custom layout. The inflate listener looks up the same ids as it does for the
        // first layout.
        configDistributor.customViewRes = R.layout.layout_custom_view_second;
        configDistributor.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardDistributorShowCase!=null)
                        {
                            cardDistributorShowCase.hide();
                            cardDistributorShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Distributor");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Distributor.");
            }
        };
        configDistributor.closeOnTouch = false;
        cardDistributorShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDistributor,helperDistributor);

        //card project tab-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configcardprojectTab = new ShowCaseConfig();
        ShowCaseHelper helperprojectTab=new ShowCaseHelper();
        // There are three project steps: this one, one for Tbm and one for MDO. They target
        // different buttons but show the same texts.
        configcardprojectTab.focusedView = new ViewTarget(cardprojectTab);
        configcardprojectTab.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configcardprojectTab.focusRadiusFactor = 1.0d;
        configcardprojectTab.roundRectRadius = 90;
        configcardprojectTab.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configcardprojectTab.fitSystemWindows= true;
        }
        configcardprojectTab.customViewRes = R.layout.layout_custom_view_second;
        configcardprojectTab.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprojectTabShowCase!=null)
                        {
                            cardprojectTabShowCase.hide();
                            cardprojectTabShowCase=null;
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Project");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Assigned Projects.");
            }
        };
        // Same close rule as the other steps: only the buttons move the tour on.
        configcardprojectTab.closeOnTouch = false;
        cardprojectTabShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configcardprojectTab,helperprojectTab);

        //card project tab tbm-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configcardprojectTabTbm = new ShowCaseConfig();
        ShowCaseHelper helperprojectTabTbm=new ShowCaseHelper();
        // The Tbm project button's step. The distributor status step hands over to this button for
        // roles "5" and "8".
        configcardprojectTabTbm.focusedView = new ViewTarget(cardprojectTabTbm);
        configcardprojectTabTbm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configcardprojectTabTbm.focusRadiusFactor = 1.0d;
        configcardprojectTabTbm.roundRectRadius = 90;
        configcardprojectTabTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configcardprojectTabTbm.fitSystemWindows= true;
        }
        configcardprojectTabTbm.customViewRes = R.layout.layout_custom_view_second;
        configcardprojectTabTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprojectTabTbmShowCase!=null)
                        {
                            cardprojectTabTbmShowCase.hide();
                            cardprojectTabTbmShowCase=null;
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Project");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Assigned Projects.");
            }
        };
        configcardprojectTabTbm.closeOnTouch = false;
        cardprojectTabTbmShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configcardprojectTabTbm,helperprojectTabTbm);

        //card project tab mdo-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configcardprojectTabMDO = new ShowCaseConfig();
        ShowCaseHelper helperprojectTabMDO=new ShowCaseHelper();
        // The MDO project button's step. The mdo report step and the distributor status step for
        // role "6" both hand over to this button.
        configcardprojectTabMDO.focusedView = new ViewTarget(cardprojectTabMDO);
        configcardprojectTabMDO.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configcardprojectTabMDO.focusRadiusFactor = 1.0d;
        configcardprojectTabMDO.roundRectRadius = 90;
        configcardprojectTabMDO.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configcardprojectTabMDO.fitSystemWindows= true;
        }
        configcardprojectTabMDO.customViewRes = R.layout.layout_custom_view_second;
        configcardprojectTabMDO.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprojectTabMDOShowCase!=null)
                        {
                            cardprojectTabMDOShowCase.hide();
                            cardprojectTabMDOShowCase=null;
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Project");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Assigned Projects.");
            }
        };
        configcardprojectTabMDO.closeOnTouch = false;
        cardprojectTabMDOShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configcardprojectTabMDO,helperprojectTabMDO);

        //card forecasting-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configForecasting = new ShowCaseConfig();
        ShowCaseHelper helperForecating=new ShowCaseHelper();
        // The forecasting button's step. Its title is the stock requirement text set below.
        configForecasting.focusedView = new ViewTarget(cardForecasting);
        configForecasting.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configForecasting.focusRadiusFactor = 1.0d;
        configForecasting.roundRectRadius = 90;
        configForecasting.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configForecasting.fitSystemWindows= true;
        }
        configForecasting.customViewRes = R.layout.layout_custom_view_second;
        configForecasting.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardForecastingShowCase!=null)
                        {
                            cardForecastingShowCase.hide();
                            cardForecastingShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Stock Requirement");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Stock Requirement.");
            }
        };
        configForecasting.closeOnTouch = false;
        cardForecastingShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configForecasting,helperForecating);

        //Create Sale Order Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCreateSaleOrder = new ShowCaseConfig();
        ShowCaseHelper helperCreateSaleOrder=new ShowCaseHelper();
        // The create sale order tile's step. It uses the first custom layout.
        configCreateSaleOrder.focusedView = new ViewTarget(card_create_sale_order);
        configCreateSaleOrder.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCreateSaleOrder.focusRadiusFactor = 1.0d;
        configCreateSaleOrder.roundRectRadius = 90;
        configCreateSaleOrder.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCreateSaleOrder.fitSystemWindows= true;
        }
        configCreateSaleOrder.customViewRes = R.layout.layout_custom_view_first;
        configCreateSaleOrder.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(createSaleOrderShowCase!=null)
                        {
                            createSaleOrderShowCase.hide();
                            createSaleOrderShowCase=null;
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                // The names are crossed in this block and in most of the blocks below:
                // tv_custom_view_desc holds the title view R.id.tv_custom_view, and tv_custom_view
                // holds the description view. Go by the id, not the variable name.
                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create new Sales Order");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Initiate the process of generating a new sales order for products.");
            }
        };
        configCreateSaleOrder.closeOnTouch = false;
        createSaleOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCreateSaleOrder,helperCreateSaleOrder);

        //Create Sale Order Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCreateSaleOrderTbm = new ShowCaseConfig();
        ShowCaseHelper helperCreateSaleOrderTbm=new ShowCaseHelper();
        // The Tbm variant of the create sale order step. It uses the second custom layout.
        configCreateSaleOrderTbm.focusedView = new ViewTarget(card_create_sale_ordertbm);
        configCreateSaleOrderTbm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCreateSaleOrderTbm.focusRadiusFactor = 1.0d;
        configCreateSaleOrderTbm.roundRectRadius = 90;
        configCreateSaleOrderTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCreateSaleOrderTbm.fitSystemWindows= true;
        }
        configCreateSaleOrderTbm.customViewRes = R.layout.layout_custom_view_second;
        configCreateSaleOrderTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(createSaleOrderTBMShowCase!=null)
                        {
                            createSaleOrderTBMShowCase.hide();
                            createSaleOrderTBMShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create new SalesOrder");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Initiate the process of generating a new sales order for products.");
            }
        };
        configCreateSaleOrderTbm.closeOnTouch = false;
        createSaleOrderTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCreateSaleOrderTbm,helperCreateSaleOrderTbm);

        //Approve Sale Order Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configApproveOrder = new ShowCaseConfig();
        ShowCaseHelper helperApproveOrder=new ShowCaseHelper();
        // The approve order tile's step. It only dismisses itself.
        configApproveOrder.focusedView = new ViewTarget(card_approve_order);
        configApproveOrder.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configApproveOrder.focusRadiusFactor = 1.0d;
        configApproveOrder.roundRectRadius = 90;
        configApproveOrder.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApproveOrder.fitSystemWindows= true;
        }
        configApproveOrder.customViewRes = R.layout.layout_custom_view_first;
        configApproveOrder.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approveOrderShowCase!=null)
                        {
                            approveOrderShowCase.hide();
                            approveOrderShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approve SalesOrder");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Authorize and confirm the acceptance of a sales order, allowing for its processing and fulfillment.");
            }
        };
        configApproveOrder.closeOnTouch = false;
        approveOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApproveOrder,helperApproveOrder);

        //card_collection Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCollection = new ShowCaseConfig();
        ShowCaseHelper helperCollection=new ShowCaseHelper();
        // The collection tile's step.
        configCollection.focusedView = new ViewTarget(card_collection);
        configCollection.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCollection.focusRadiusFactor = 1.0d;
        configCollection.roundRectRadius = 90;
        configCollection.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCollection.fitSystemWindows= true;
        }
        configCollection.customViewRes = R.layout.layout_custom_view_first;
        configCollection.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(collectionShowCase!=null)
                        {
                            collectionShowCase.hide();
                            collectionShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create Collection");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Record and manage financial transactions related to customer payments and collections.");
            }
        };
        configCollection.closeOnTouch = false;
        collectionShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCollection,helperCollection);

        //card_collection Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCollectionTbm = new ShowCaseConfig();
        ShowCaseHelper helperCollectionTbm=new ShowCaseHelper();
        // The Tbm collection tile's step. It shows the same texts as the collection step.
        configCollectionTbm.focusedView = new ViewTarget(card_collectiontbm);
        configCollectionTbm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCollectionTbm.focusRadiusFactor = 1.0d;
        configCollectionTbm.roundRectRadius = 90;
        configCollectionTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCollectionTbm.fitSystemWindows= true;
        }
        configCollectionTbm.customViewRes = R.layout.layout_custom_view_second;
        configCollectionTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(collectionTBMShowCase!=null){
                            collectionTBMShowCase.hide();
                            collectionTBMShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create Collection");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Record and manage financial transactions related to customer payments and collections.");
            }
        };
        configCollectionTbm.closeOnTouch = false;
        collectionTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCollectionTbm,helperCollectionTbm);

        //Sales Report Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configSalesReport = new ShowCaseConfig();
        ShowCaseHelper helperSalesReport=new ShowCaseHelper();
        // The sales report step targets reporttab. The sales return report step further down
        // targets salesreporttab.
        configSalesReport.focusedView = new ViewTarget(reporttab);
        configSalesReport.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configSalesReport.focusRadiusFactor = 1.0d;
        configSalesReport.roundRectRadius = 90;
        configSalesReport.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReport.fitSystemWindows= true;
        }
        configSalesReport.customViewRes = R.layout.layout_custom_view_first;
        configSalesReport.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(salesReportShowCase!=null)
                        {
                            salesReportShowCase.hide();
                            salesReportShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Sales Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access detailed reports of generated sales order data");
            }
        };
        configSalesReport.closeOnTouch = false;
        salesReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReport,helperSalesReport);

        //Sales Report Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configSalesReportTbm = new ShowCaseConfig();
        ShowCaseHelper helperSalesReportTbm=new ShowCaseHelper();
        // The Tbm sales report step targets reporttabtbm.
        configSalesReportTbm.focusedView = new ViewTarget(reporttabtbm);
        configSalesReportTbm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configSalesReportTbm.focusRadiusFactor = 1.0d;
        configSalesReportTbm.roundRectRadius = 90;
        configSalesReportTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReportTbm.fitSystemWindows= true;
        }
        configSalesReportTbm.customViewRes = R.layout.layout_custom_view_second;
        configSalesReportTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(salesReportTBMShowCase!=null)
                        {
                            salesReportTBMShowCase.hide();
                            salesReportTBMShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Sales Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access detailed reports of generated sales order data");
            }
        };
        configSalesReportTbm.closeOnTouch = false;
        salesReportTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReportTbm,helperSalesReportTbm);

        //Customer Balance Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerBalance = new ShowCaseConfig();
        ShowCaseHelper helperCustomerBalance=new ShowCaseHelper();
        // The customer balance tile's step.
        configCustomerBalance.focusedView = new ViewTarget(customerbalancetab);
        configCustomerBalance.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerBalance.focusRadiusFactor = 1.0d;
        configCustomerBalance.roundRectRadius = 90;
        configCustomerBalance.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerBalance.fitSystemWindows= true;
        }
        configCustomerBalance.customViewRes = R.layout.layout_custom_view_second;
        configCustomerBalance.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerBalanceShowCase!=null)
                        {
                            customerBalanceShowCase.hide();
                            customerBalanceShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Balance");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review and verify the current financial balance associated with a specific customer account.");
            }
        };
        configCustomerBalance.closeOnTouch = false;
        customerBalanceShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerBalance,helperCustomerBalance);

        //customerblocked-----------------------------------------
        ShowCaseConfig configCustomerBlock = new ShowCaseConfig();
        ShowCaseHelper helperCustomerBlock=new ShowCaseHelper();
        // The blocked customer tile's step. It only dismisses itself.
        configCustomerBlock.focusedView = new ViewTarget(customerblocked);
        configCustomerBlock.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerBlock.focusRadiusFactor = 1.0d;
        configCustomerBlock.roundRectRadius = 90;
        configCustomerBlock.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerBlock.fitSystemWindows= true;
        }
        configCustomerBlock.customViewRes = R.layout.layout_custom_view_first;
        configCustomerBlock.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerblockedShowCase!=null)
                        {
                            customerblockedShowCase.hide();
                            customerblockedShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Blocked Customer List");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check and track blocked customers.");
            }
        };
        configCustomerBlock.closeOnTouch = false;
        customerblockedShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerBlock,helperCustomerBlock);

        //customerblockedtbm-----------------------------------------
        ShowCaseConfig configCustomerBlockTbm = new ShowCaseConfig();
        ShowCaseHelper helperCustomerBlockTbm=new ShowCaseHelper();
        // The Tbm blocked customer tile's step. Unlike the step above, it hands over to another
        // tab after its dismissal.
        configCustomerBlockTbm.focusedView = new ViewTarget(customerblockedtbm);
        configCustomerBlockTbm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerBlockTbm.focusRadiusFactor = 1.0d;
        configCustomerBlockTbm.roundRectRadius = 90;
        configCustomerBlockTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerBlockTbm.fitSystemWindows= true;
        }
        configCustomerBlockTbm.customViewRes = R.layout.layout_custom_view_first;
        configCustomerBlockTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerblockedtbmShowCase!=null)
                        {
                            customerblockedtbmShowCase.hide();
                            customerblockedtbmShowCase=null;
                        }
                        // Runs after the dismissal above, so this step is already cleared when
                        // cardSalesReturn is passed on.
                        handleButtonSelection(cardSalesReturn);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Blocked Customer List");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check and track blocked customers.");
            }
        };
        configCustomerBlockTbm.closeOnTouch = false;
        customerblockedtbmShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerBlockTbm,helperCustomerBlockTbm);

        //customere tab tbm--------------------------------------------------------------------------------
        ShowCaseConfig configCustomerStatementTabTbm = new ShowCaseConfig();
        ShowCaseHelper helperCustomerStatementTabTbm=new ShowCaseHelper();
        // The Tbm customer statement step. Its label and its hand-over both depend on the role.
        configCustomerStatementTabTbm.focusedView = new ViewTarget(customerstatementtabtbm);
        configCustomerStatementTabTbm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerStatementTabTbm.focusRadiusFactor = 1.0d;
        configCustomerStatementTabTbm.roundRectRadius = 90;
        configCustomerStatementTabTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerStatementTabTbm.fitSystemWindows= true;
        }
        configCustomerStatementTabTbm.customViewRes = R.layout.layout_custom_view_second;
        configCustomerStatementTabTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Roles "5" and "8" make this the last step of their tour, so the label reads
                // Finish. Every other role sees Next. The click handler below branches on the same
                // test; change both together.
                if (userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) {
                    btnAction.setText("Finish");
                } else {
                    btnAction.setText("Next");
                }

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal comes before the role-based hand-over below.
                        if(customerstatementtabtbmShowCase!=null)
                        {
                            customerstatementtabtbmShowCase.hide();
                            customerstatementtabtbmShowCase=null;
                        }

                        // Same role test as the label. Roles "5" and "8" hand over to cardSales
                        // and every other role hands over to cardForecasting. The dismissal above
                        // always runs first, whatever the role.
                        if (userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) {
                            handleButtonSelection(cardSales);
                        } else {
                            handleButtonSelection(cardForecasting);
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Statements: Invoice, Accounts");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check Invoice Account statements");
            }
        };
        configCustomerStatementTabTbm.closeOnTouch = false;
        customerstatementtabtbmShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerStatementTabTbm,helperCustomerStatementTabTbm);

        //customer balance tab tbm------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerTabTsm = new ShowCaseConfig();
        ShowCaseHelper helperCustomerTabTsm=new ShowCaseHelper();
        // The Tbm customer balance step. Its config is named Tsm, but the result is stored in
        // customerBalanceTBMShowCase.
        configCustomerTabTsm.focusedView = new ViewTarget(customerbalancetabtbm);
        configCustomerTabTsm.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerTabTsm.focusRadiusFactor = 1.0d;
        configCustomerTabTsm.roundRectRadius = 90;
        configCustomerTabTsm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerTabTsm.fitSystemWindows= true;
        }
        configCustomerTabTsm.customViewRes = R.layout.layout_custom_view_second;
        configCustomerTabTsm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerBalanceTBMShowCase!=null)
                        {
                            customerBalanceTBMShowCase.hide();
                            customerBalanceTBMShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Balance");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review and verify the current financial balance associated with a specific customer account.");
            }
        };
        configCustomerTabTsm.closeOnTouch = false;
        customerBalanceTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerTabTsm,helperCustomerTabTsm);

        //prioritycustomertab------------------------------------------------------------------------------------------------------
        ShowCaseConfig configPriorityCustomer = new ShowCaseConfig();
        ShowCaseHelper helperPriorityCustomer=new ShowCaseHelper();
        // The priority customer tile's step. It hands over to cardSalesReturn.
        configPriorityCustomer.focusedView = new ViewTarget(prioritycustomertab);
        configPriorityCustomer.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configPriorityCustomer.focusRadiusFactor = 1.0d;
        configPriorityCustomer.roundRectRadius = 90;
        configPriorityCustomer.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configPriorityCustomer.fitSystemWindows= true;
        }
        configPriorityCustomer.customViewRes = R.layout.layout_custom_view_second;
        configPriorityCustomer.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerPriorityShowCase!=null)
                        {
                            customerPriorityShowCase.hide();
                            customerPriorityShowCase=null;
                        }

                        // Runs after the dismissal, for every role.
                        handleButtonSelection(cardSalesReturn);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Priority");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Do actions for priority customers.");
            }
        };
        configPriorityCustomer.closeOnTouch = false;
        customerPriorityShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configPriorityCustomer,helperPriorityCustomer);

        //customere statement tab-tmo------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerStatementTab = new ShowCaseConfig();
        ShowCaseHelper helperCustomerStatementTab=new ShowCaseHelper();
        // The customer statement step for the other role group. Its label is always Finish.
        configCustomerStatementTab.focusedView = new ViewTarget(customerstatementtab);
        configCustomerStatementTab.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerStatementTab.focusRadiusFactor = 1.0d;
        configCustomerStatementTab.roundRectRadius = 90;
        configCustomerStatementTab.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerStatementTab.fitSystemWindows= true;
        }
        configCustomerStatementTab.customViewRes = R.layout.layout_custom_view_second;
        configCustomerStatementTab.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);

                // Fixed label: every role sees Finish here, but the click still hands over to
                // cardSales.
                btnAction.setText("Finish");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerstatementtabShowCase!=null)
                        {
                            customerstatementtabShowCase.hide();
                            customerstatementtabShowCase=null;
                        }

                        // An unconditional hand-over to cardSales, made after the dismissal above.
                        handleButtonSelection(cardSales);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Statements : Invoice, Accounts");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check Invoice Account statements");
            }
        };
        configCustomerStatementTab.closeOnTouch = false;
        customerstatementtabShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerStatementTab,helperCustomerStatementTab);

        //returnSaleOrderShowCase------------------------------------------------------------------------------------------------------
        ShowCaseConfig configReturnSaleOrderShowCase = new ShowCaseConfig();
        ShowCaseHelper helperReturnSaleOrderShowCase=new ShowCaseHelper();
        // The create sales return tile's step.
        configReturnSaleOrderShowCase.focusedView = new ViewTarget(card_return_sale_order);
        configReturnSaleOrderShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configReturnSaleOrderShowCase.focusRadiusFactor = 1.0d;
        configReturnSaleOrderShowCase.roundRectRadius = 90;
        configReturnSaleOrderShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configReturnSaleOrderShowCase.fitSystemWindows= true;
        }
        configReturnSaleOrderShowCase.customViewRes = R.layout.layout_custom_view_second;
        configReturnSaleOrderShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(returnSaleOrderShowCase!=null)
                        {
                            returnSaleOrderShowCase.hide();
                            returnSaleOrderShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create Sales Return");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Initiate the process of returning a previously made sales transaction.");
            }
        };
        configReturnSaleOrderShowCase.closeOnTouch = false;
        returnSaleOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configReturnSaleOrderShowCase,helperReturnSaleOrderShowCase);

        //Approve return sales order------------------------------------------------------------------------------------------------------
        ShowCaseConfig configApproveSaleReturnShowCase = new ShowCaseConfig();
        ShowCaseHelper helperApproveSaleReturnShowCase=new ShowCaseHelper();
        // The approve sales return tile's step. It only dismisses itself.
        configApproveSaleReturnShowCase.focusedView = new ViewTarget(card_approve_return_sale_order);
        configApproveSaleReturnShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configApproveSaleReturnShowCase.focusRadiusFactor = 1.0d;
        configApproveSaleReturnShowCase.roundRectRadius = 90;
        configApproveSaleReturnShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApproveSaleReturnShowCase.fitSystemWindows= true;
        }
        configApproveSaleReturnShowCase.customViewRes = R.layout.layout_custom_view_second;
        configApproveSaleReturnShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approveReturnSaleOrderShowCase!=null)
                        {
                            approveReturnSaleOrderShowCase.hide();
                            approveReturnSaleOrderShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approve Sales Return");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Authorize and confirm the acceptance of a sales return, facilitating the return process.");
            }
        };
        configApproveSaleReturnShowCase.closeOnTouch = false;
        approveReturnSaleOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApproveSaleReturnShowCase,helperApproveSaleReturnShowCase);

        //salesreporttab sales return------------------------------------------------------------------------------------------------------
        ShowCaseConfig configSalesReturnShowCase = new ShowCaseConfig();
        ShowCaseHelper helperSalesReturnShowCase=new ShowCaseHelper();
        // The sales return report step targets salesreporttab. Whether it hands over depends on
        // the role.
        configSalesReturnShowCase.focusedView = new ViewTarget(salesreporttab);
        configSalesReturnShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configSalesReturnShowCase.focusRadiusFactor = 1.0d;
        configSalesReturnShowCase.roundRectRadius = 90;
        configSalesReturnShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReturnShowCase.fitSystemWindows= true;
        }
        configSalesReturnShowCase.customViewRes = R.layout.layout_custom_view_second;
        configSalesReturnShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal always happens; only the hand-over below is
                        // role-dependent.
                        if(salesReturnReportShowCase!=null)
                        {
                            salesReturnReportShowCase.hide();
                            salesReturnReportShowCase=null;
                        }
                            // Role "6" stops here with no hand-over. Every other role is moved on
                            // to cardTravel.
                            if(!userRole.equalsIgnoreCase("6"))
                            {
                                handleButtonSelection(cardTravel);
                            }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Sales Return Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access reports summarizing sales returns and reasons with product returned.");
            }
        };
        configSalesReturnShowCase.closeOnTouch = false;
        salesReturnReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReturnShowCase,helperSalesReturnShowCase);

        //mytravel-----------------------------------------------------------------------------------------
        ShowCaseConfig configMyTravelShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyTravelShowCase=new ShowCaseHelper();
        // The My Travel tile's step. Its description mentions the once-per-day start.
        configMyTravelShowCase.focusedView = new ViewTarget(card_myTravel);
        configMyTravelShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyTravelShowCase.focusRadiusFactor = 1.0d;
        configMyTravelShowCase.roundRectRadius = 90;
        configMyTravelShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyTravelShowCase.fitSystemWindows= true;
        }
        configMyTravelShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyTravelShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myTravelShowCase!=null)
                        {
                            myTravelShowCase.hide();
                            myTravelShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Start Your Tour from Here");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Begin your tour here, Add Activities for farmer retailer distributor and other and complete your tour (Works only once per day after start)");
            }
        };
        configMyTravelShowCase.closeOnTouch = false;
        myTravelShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyTravelShowCase,helperMyTravelShowCase);

        //mytravelmdo-----------------------------------------------------------------------------------------
        ShowCaseConfig configMyTravelShowCasemdo = new ShowCaseConfig();
        ShowCaseHelper helperMyTravelShowCasemdo=new ShowCaseHelper();
        // The mdo variant of the My Travel step, targeting card_myTravelmdo with the same texts.
        configMyTravelShowCasemdo.focusedView = new ViewTarget(card_myTravelmdo);
        configMyTravelShowCasemdo.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyTravelShowCasemdo.focusRadiusFactor = 1.0d;
        configMyTravelShowCasemdo.roundRectRadius = 90;
        configMyTravelShowCasemdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyTravelShowCasemdo.fitSystemWindows= true;
        }
        configMyTravelShowCasemdo.customViewRes = R.layout.layout_custom_view_second;
        configMyTravelShowCasemdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myTravelMdoShowCase!=null)
                        {
                            myTravelMdoShowCase.hide();
                            myTravelMdoShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Start Your Tour from Here");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Begin your tour here, Add Activities for farmer retailer distributor and other and complete your tour (Works only once per day after start)");
            }
        };
        configMyTravelShowCasemdo.closeOnTouch = false;
        myTravelMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyTravelShowCasemdo,helperMyTravelShowCasemdo);

        //myexpense------------------------------------------------------------------------------------------
        ShowCaseConfig configMyExpanseShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyExpanseShowCase=new ShowCaseHelper();
        // The expense tab's step. It hands over to cardComplaints after its dismissal.
        configMyExpanseShowCase.focusedView = new ViewTarget(travelexpansetab);
        configMyExpanseShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyExpanseShowCase.focusRadiusFactor = 1.0d;
        configMyExpanseShowCase.roundRectRadius = 90;
        configMyExpanseShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyExpanseShowCase.fitSystemWindows= true;
        }
        configMyExpanseShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyExpanseShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myExpanseShowCase!=null)
                        {
                            myExpanseShowCase.hide();
                            myExpanseShowCase=null;
                        }
                        // The hand-over happens after this step's dismissal, for every role.
                        handleButtonSelection(cardComplaints);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Add Travelling Expense");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("By this option you can select date and submit your travel expenses for parking and toll taxes");
            }
        };
        configMyExpanseShowCase.closeOnTouch = false;
        myExpanseShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyExpanseShowCase,helperMyExpanseShowCase);

        //my resubmit------------------------------------------------------------------------------------------
        ShowCaseConfig configMyResubmitShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyResubmitShowCase=new ShowCaseHelper();
        // The travel approval tab's step, titled as resubmission.
        configMyResubmitShowCase.focusedView = new ViewTarget(travelapprovaltab);
        configMyResubmitShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyResubmitShowCase.focusRadiusFactor = 1.0d;
        configMyResubmitShowCase.roundRectRadius = 90;
        configMyResubmitShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyResubmitShowCase.fitSystemWindows= true;
        }
        configMyResubmitShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyResubmitShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myResubmitShowCase!=null)
                        {
                            myResubmitShowCase.hide();
                            myResubmitShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Travel Resubmit");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Resubmit Travel Data");
            }
        };
        configMyResubmitShowCase.closeOnTouch = false;
        myResubmitShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyResubmitShowCase,helperMyResubmitShowCase);

        //my report-----------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configMyReportShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyReportShowCase=new ShowCaseHelper();
        // The travel report tab's step. It only dismisses itself.
        configMyReportShowCase.focusedView = new ViewTarget(travelreporttab);
        configMyReportShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyReportShowCase.focusRadiusFactor = 1.0d;
        configMyReportShowCase.roundRectRadius = 90;
        configMyReportShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyReportShowCase.fitSystemWindows= true;
        }
        configMyReportShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyReportShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myReportShowCase!=null)
                        {
                            myReportShowCase.hide();
                            myReportShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("My Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("View Travel reports containing your activities and performed visits.");
            }
        };
        configMyReportShowCase.closeOnTouch = false;
        myReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyReportShowCase,helperMyReportShowCase);

        //my report mdo-----------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configMyReportShowCasemdo = new ShowCaseConfig();
        ShowCaseHelper helperMyReportShowCaseMdo=new ShowCaseHelper();
        // The mdo report step. Unlike the step above, it hands over to cardprojectTabMDO.
        configMyReportShowCasemdo.focusedView = new ViewTarget(travelreporttabmdo);
        configMyReportShowCasemdo.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configMyReportShowCasemdo.focusRadiusFactor = 1.0d;
        configMyReportShowCasemdo.roundRectRadius = 90;
        configMyReportShowCasemdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyReportShowCasemdo.fitSystemWindows= true;
        }
        configMyReportShowCasemdo.customViewRes = R.layout.layout_custom_view_second;
        configMyReportShowCasemdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myReportMdoShowCase!=null)
                        {
                            myReportMdoShowCase.hide();
                            myReportMdoShowCase=null;
                        }
                        // The hand-over to the MDO project button happens for every role, after
                        // the dismissal.
                        handleButtonSelection(cardprojectTabMDO);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("My Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("View Travel reports containing your activities and performed visits.");
            }
        };
        configMyReportShowCasemdo.closeOnTouch = false;
        myReportMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyReportShowCasemdo,helperMyReportShowCaseMdo);

        //Planning------------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configActivityPlanningShowCase = new ShowCaseConfig();
        ShowCaseHelper helperActivityPlanningShowCase=new ShowCaseHelper();
        // The planning step targets mdoPlanningtab; the next block targets mdoPlanningtabmdo.
        configActivityPlanningShowCase.focusedView = new ViewTarget(mdoPlanningtab);
        configActivityPlanningShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configActivityPlanningShowCase.focusRadiusFactor = 1.0d;
        configActivityPlanningShowCase.roundRectRadius = 90;
        configActivityPlanningShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configActivityPlanningShowCase.fitSystemWindows= true;
        }
        configActivityPlanningShowCase.customViewRes = R.layout.layout_custom_view_second;
        configActivityPlanningShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activityPlanningShowCase!=null)
                        {
                            activityPlanningShowCase.hide();
                            activityPlanningShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Activity Planning");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add Week Plan and organize activities to be performed on weekly basis.");
            }
        };
        configActivityPlanningShowCase.closeOnTouch = false;
        activityPlanningShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configActivityPlanningShowCase,helperActivityPlanningShowCase);

        //planning mdo--------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configActivityPlanningShowCaseMdo = new ShowCaseConfig();
        ShowCaseHelper helperActivityPlanningShowCaseMdo=new ShowCaseHelper();
        // The mdo planning step. It shows the same texts as the step above.
        configActivityPlanningShowCaseMdo.focusedView = new ViewTarget(mdoPlanningtabmdo);
        configActivityPlanningShowCaseMdo.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configActivityPlanningShowCaseMdo.focusRadiusFactor = 1.0d;
        configActivityPlanningShowCaseMdo.roundRectRadius = 90;
        configActivityPlanningShowCaseMdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configActivityPlanningShowCaseMdo.fitSystemWindows= true;
        }
        configActivityPlanningShowCaseMdo.customViewRes = R.layout.layout_custom_view_second;
        configActivityPlanningShowCaseMdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activityPlanningMdoShowCase!=null)
                        {
                            activityPlanningMdoShowCase.hide();
                            activityPlanningMdoShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Activity Planning");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add Week Plan and organize activities to be performed on weekly basis.");
            }
        };
        configActivityPlanningShowCaseMdo.closeOnTouch = false;
        activityPlanningMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configActivityPlanningShowCaseMdo,helperActivityPlanningShowCaseMdo);

        //approval report-------------------------------------------------------------------------------------------------
        ShowCaseConfig configApprovalReportShowCase = new ShowCaseConfig();
        ShowCaseHelper helperApprovalReportShowCase=new ShowCaseHelper();
        // The approval report step. Its label depends on the role, but the click only dismisses
        // it.
        configApprovalReportShowCase.focusedView = new ViewTarget(card_approval_report);
        configApprovalReportShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configApprovalReportShowCase.focusRadiusFactor = 1.0d;
        configApprovalReportShowCase.roundRectRadius = 90;
        configApprovalReportShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApprovalReportShowCase.fitSystemWindows= true;
        }
        configApprovalReportShowCase.customViewRes = R.layout.layout_custom_view_second;
        configApprovalReportShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Only role "6" sees Finish. Roles "5", "8" and every other role see Next. The
                // three Next branches set the same text.
                if (userRole.equalsIgnoreCase("5")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("8")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("6")) {
                    btnAction.setText("Finish");
                } else {
                    btnAction.setText("Next");
                }
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal runs for every role. None of the role branches below
                        // selects another tab.
                        if(approvalReportShowCase!=null)
                        {
                            approvalReportShowCase.hide();
                            approvalReportShowCase=null;
                        }

                        if (userRole.equalsIgnoreCase("5")) {
                        } else if (userRole.equalsIgnoreCase("8")) {

                        } else if (userRole.equalsIgnoreCase("6")) {
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approval Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review reports specifically related to approval processes of planning.");
            }
        };
        configApprovalReportShowCase.closeOnTouch = false;
        approvalReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApprovalReportShowCase,helperApprovalReportShowCase);

        //approval report mdo-------------------------------------------------------------------------------------------------
        ShowCaseConfig configApprovalReportShowCaseMdo = new ShowCaseConfig();
        ShowCaseHelper helperApprovalReportShowCaseMdo=new ShowCaseHelper();
        // The mdo approval report step. It has the same label rule and click behaviour as the step
        // above.
        configApprovalReportShowCaseMdo.focusedView = new ViewTarget(card_approval_report_mdo);
        configApprovalReportShowCaseMdo.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configApprovalReportShowCaseMdo.focusRadiusFactor = 1.0d;
        configApprovalReportShowCaseMdo.roundRectRadius = 90;
        configApprovalReportShowCaseMdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApprovalReportShowCaseMdo.fitSystemWindows= true;
        }
        configApprovalReportShowCaseMdo.customViewRes = R.layout.layout_custom_view_second;
        configApprovalReportShowCaseMdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Same label rule as the non-mdo approval report step: only role "6" reads Finish.
                if (userRole.equalsIgnoreCase("5")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("8")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("6")) {
                    btnAction.setText("Finish");
                } else {
                    btnAction.setText("Next");
                }
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approvalReportMdoShowCase!=null)
                        {
                            approvalReportMdoShowCase.hide();
                            approvalReportMdoShowCase=null;
                        }

                        if (userRole.equalsIgnoreCase("5")) {

                        } else if (userRole.equalsIgnoreCase("8")) {

                        } else if (userRole.equalsIgnoreCase("6")) {

                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approval Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review reports specifically related to approval processes of planning.");
            }
        };


        configApprovalReportShowCaseMdo.closeOnTouch = false;
        approvalReportMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApprovalReportShowCaseMdo, helperApprovalReportShowCaseMdo);


        //approve planning------------------------------------------------------------------------------------------------------
        ShowCaseConfig configApprovePlanningShowCase = new ShowCaseConfig();
        ShowCaseHelper helperApprovePlanningShowCase=new ShowCaseHelper();
        // The approve planning tab's step. It hands over to cardComplaints.
        configApprovePlanningShowCase.focusedView = new ViewTarget(approvePlanningtab);
        configApprovePlanningShowCase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configApprovePlanningShowCase.focusRadiusFactor = 1.0d;
        configApprovePlanningShowCase.roundRectRadius = 90;
        configApprovePlanningShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApprovePlanningShowCase.fitSystemWindows= true;
        }
        configApprovePlanningShowCase.customViewRes = R.layout.layout_custom_view_second;
        configApprovePlanningShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approvePlanningShowCase!=null)
                        {
                            approvePlanningShowCase.hide();
                            approvePlanningShowCase=null;
                        }

                        // Runs after the dismissal, for every role.
                        handleButtonSelection(cardComplaints);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approve Planning");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Authorize and confirm the planned activities, as per assigned goals.");
            }
        };
        configApprovePlanningShowCase.closeOnTouch = false;
        approvePlanningShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApprovePlanningShowCase,helperApprovePlanningShowCase);

        //customer comlaint-----------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerComplaintView = new ShowCaseConfig();
        ShowCaseHelper helperCustomerComplaintView=new ShowCaseHelper();
        // The complaint tile's step. It only dismisses itself.
        configCustomerComplaintView.focusedView = new ViewTarget(card_complaint);
        configCustomerComplaintView.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configCustomerComplaintView.focusRadiusFactor = 1.0d;
        configCustomerComplaintView.roundRectRadius = 90;
        configCustomerComplaintView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerComplaintView.fitSystemWindows= true;
        }
        configCustomerComplaintView.customViewRes = R.layout.layout_custom_view_second;
        configCustomerComplaintView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerComplaintShowCase!=null)
                        {
                            customerComplaintShowCase.hide();
                            customerComplaintShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Customer Complaint");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add customer concerns or complaints to maintain satisfaction and provide solution for the issues.");
            }
        };
        configCustomerComplaintView.closeOnTouch = false;
        customerComplaintShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerComplaintView,helperCustomerComplaintView);

        //resolution summary---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configResolutionSummaryView = new ShowCaseConfig();
        ShowCaseHelper helperResolutionSummaryView=new ShowCaseHelper();
        // The resolution summary step. Its label and its hand-over depend on both the role and the
        // department.
        configResolutionSummaryView.focusedView = new ViewTarget(card_resolution_summary);
        configResolutionSummaryView.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configResolutionSummaryView.focusRadiusFactor = 1.0d;
        configResolutionSummaryView.roundRectRadius = 90;
        configResolutionSummaryView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configResolutionSummaryView.fitSystemWindows= true;
        }
        configResolutionSummaryView.customViewRes = R.layout.layout_custom_view_second;
        configResolutionSummaryView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // The label has to agree with the hand-over chosen in the click handler below.
                // Worked cases: role "5" with department "Carbon" shows Finish. Role "8" with
                // department "Biological" skips the first branch and shows Next. Role "6" with
                // department "Carbon" shows Next. Role "6" with any other department shows Finish.
                // The first branch is tested before the department-only branch, so role 5 or 8
                // with department "Carbon" takes the first branch and shows Finish.
                if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) && !department.equalsIgnoreCase("Biological")) {
                    btnAction.setText("Finish");
                } else if (department.equalsIgnoreCase("Biological") || department.equalsIgnoreCase("Carbon")) {
                    btnAction.setText("Next");
                } else {
                    btnAction.setText("Finish");
                }

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal always happens before the branch picks the next tab.
                        if(resolutionSummaryShowCase!=null)
                        {
                            resolutionSummaryShowCase.hide();
                            resolutionSummaryShowCase=null;
                        }

                        // Same branch order as the label above. Role 5 or 8 outside "Biological"
                        // goes to cardDistributor when the department is "Carbon" and to cardSales
                        // otherwise. "Biological" or "Carbon" for any other role goes to
                        // cardDistributor. Every remaining case goes to cardTravel. For example,
                        // role "5" with department "Carbon" goes to cardDistributor, role "6" with
                        // department "Biological" goes to cardDistributor, and role "6" with any
                        // other department goes to cardTravel.
                        if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) && !department.equalsIgnoreCase("Biological")) {
                            if (department.equalsIgnoreCase("Carbon")) {
                                handleButtonSelection(cardDistributor);
                            } else {
                                handleButtonSelection(cardSales);
                            }
                        } else if (department.equalsIgnoreCase("Biological") || department.equalsIgnoreCase("Carbon")) {
                            handleButtonSelection(cardDistributor);
                        } else {
                            handleButtonSelection(cardTravel);
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Resolution Summary");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access a summary and status of resolutions implemented to address customer issues or complaints.");
            }
        };
        configResolutionSummaryView.closeOnTouch = false;
        resolutionSummaryShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configResolutionSummaryView,helperResolutionSummaryView);

        //distributor on boarding---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configDistributorOnboardingView = new ShowCaseConfig();
        ShowCaseHelper helperDistributorOnboardingView=new ShowCaseHelper();
        // The distributor onboarding tile's step. It only dismisses itself.
        configDistributorOnboardingView.focusedView = new ViewTarget(card_distributor);
        configDistributorOnboardingView.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configDistributorOnboardingView.focusRadiusFactor = 1.0d;
        configDistributorOnboardingView.roundRectRadius = 90;
        configDistributorOnboardingView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDistributorOnboardingView.fitSystemWindows= true;
        }
        configDistributorOnboardingView.customViewRes = R.layout.layout_custom_view_first;
        configDistributorOnboardingView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(distributorOnboardingShowCase!=null)
                        {
                            distributorOnboardingShowCase.hide();
                            distributorOnboardingShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Distributor Onboarding");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Facilitate the onboarding process for new distributors, ensuring a smooth and efficient integration into the network.");
            }
        };
        configDistributorOnboardingView.closeOnTouch = false;
        distributorOnboardingShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDistributorOnboardingView,helperDistributorOnboardingView);

        //distributor on boarding status---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configDistributorOnboardingStatusView = new ShowCaseConfig();
        ShowCaseHelper helperDistributorOnboardingStatusView=new ShowCaseHelper();
        // The distributor status tile's step. Its hand-over depends on the role.
        configDistributorOnboardingStatusView.focusedView = new ViewTarget(card_status_distributor);
        configDistributorOnboardingStatusView.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configDistributorOnboardingStatusView.focusRadiusFactor = 1.0d;
        configDistributorOnboardingStatusView.roundRectRadius = 90;
        configDistributorOnboardingStatusView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDistributorOnboardingStatusView.fitSystemWindows= true;
        }
        configDistributorOnboardingStatusView.customViewRes = R.layout.layout_custom_view_first;
        configDistributorOnboardingStatusView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal happens first; the role branch below then picks the next
                        // button.
                        if(distributorStatusShowCase!=null)
                        {
                            distributorStatusShowCase.hide();
                            distributorStatusShowCase=null;
                        }

                            // Hand-over after the distributor status step. Roles "5" and "8" go to
                            // cardprojectTabTbm, role "6" goes to cardprojectTabMDO, and any other
                            // role goes to cardForecasting. For example, role "7" goes to
                            // cardForecasting.
                            if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8"))) {
                                handleButtonSelection(cardprojectTabTbm);
                            } else if (userRole.equalsIgnoreCase("6")) {
                                handleButtonSelection(cardprojectTabMDO);
                            } else {
                                handleButtonSelection(cardForecasting);
                            }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Distributor Onboarding Status");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check the current status of the distributor onboarding process, tracking progress and completion.");
            }
        };
        configDistributorOnboardingStatusView.closeOnTouch = false;
        distributorStatusShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDistributorOnboardingStatusView,helperDistributorOnboardingStatusView);


        //project --------------------------------------------------------------------------------------------
        ShowCaseConfig configProject = new ShowCaseConfig();
        ShowCaseHelper helperProject=new ShowCaseHelper();
        // The card_prerak tile's step. It only dismisses itself.
        configProject.focusedView = new ViewTarget(card_prerak);
        configProject.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configProject.focusRadiusFactor = 1.0d;
        configProject.roundRectRadius = 90;
        configProject.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configProject.fitSystemWindows= true;
        }
        configProject.customViewRes = R.layout.layout_custom_view_first;
        configProject.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprerakShowCase!=null)
                        {
                            cardprerakShowCase.hide();
                            cardprerakShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Add Project Data");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add Project Data.");
            }
        };
        configProject.closeOnTouch = false;
        cardprerakShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configProject,helperProject);

        //card prerek report-------------------------------------------------------------------------------------------------------
        ShowCaseConfig configReportProject = new ShowCaseConfig();
        ShowCaseHelper helperReportProject=new ShowCaseHelper();
        // The card_prerak_report tile's step. Its hand-over depends on the role.
        configReportProject.focusedView = new ViewTarget(card_prerak_report);
        configReportProject.focusShape = FocusShape.ROUNDED_RECTANGLE;
        configReportProject.focusRadiusFactor = 1.0d;
        configReportProject.roundRectRadius = 90;
        configReportProject.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configReportProject.fitSystemWindows= true;
        }
        configReportProject.customViewRes = R.layout.layout_custom_view_first;
        configReportProject.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprerakreportShowCase!=null)
                        {
                            cardprerakreportShowCase.hide();
                            cardprerakreportShowCase=null;
                        }
                        // Hand-over after the project report step. Roles "5" and "8" go to
                        // cardSales, role "6" goes to cardTravelMDO, and any other role goes to
                        // cardForecasting.
                        if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8"))) {
                            handleButtonSelection(cardSales);
                        } else if (userRole.equalsIgnoreCase("6")) {
                            handleButtonSelection(cardTravelMDO);
                        } else {
                            handleButtonSelection(cardForecasting);
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Project Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check Project Reports.");
            }
        };
        configReportProject.closeOnTouch = false;
        cardprerakreportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configReportProject,helperReportProject);

        // stock requirement card -----------------------------------------------------------------------------------------------------
        ShowCaseConfig cardStockRequirementShowcase = new ShowCaseConfig();
        ShowCaseHelper helperStockRequirementShowCase=new ShowCaseHelper();
        // The stock requirement tile's step. Its label is forced to Next.
        cardStockRequirementShowcase.focusedView = new ViewTarget(card_stock_requirement);
        cardStockRequirementShowcase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        cardStockRequirementShowcase.focusRadiusFactor = 1.0d;
        cardStockRequirementShowcase.roundRectRadius = 90;
        cardStockRequirementShowcase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            cardStockRequirementShowcase.fitSystemWindows= true;
        }
        cardStockRequirementShowcase.customViewRes = R.layout.layout_custom_view_first;
        cardStockRequirementShowcase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Set in code so the label does not depend on the layout's default text.
                btnAction.setText("Next");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(stockRequirementShowCase!=null)
                        {
                            stockRequirementShowCase.hide();
                            stockRequirementShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Stock Requirement");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Stock Requirement.");
            }
        };
        cardStockRequirementShowcase.closeOnTouch = false;
        stockRequirementShowCase = new FancyShowCaseView(HomeActivityRevamp.this, cardStockRequirementShowcase, helperStockRequirementShowCase);

        //stock requirement report card----------------------------------------------------------------------------------------------------

        ShowCaseConfig cardStockRequirementReportShowcase = new ShowCaseConfig();
        ShowCaseHelper helperStockRequirementReportShowcase=new ShowCaseHelper();
        // The stock requirement report tile's step. It hands over to cardprojectTab.
        cardStockRequirementReportShowcase.focusedView = new ViewTarget(card_stock_requirement_report);
        cardStockRequirementReportShowcase.focusShape = FocusShape.ROUNDED_RECTANGLE;
        cardStockRequirementReportShowcase.focusRadiusFactor = 1.0d;
        cardStockRequirementReportShowcase.roundRectRadius = 90;
        cardStockRequirementReportShowcase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            cardStockRequirementReportShowcase.fitSystemWindows= true;
        }
        cardStockRequirementReportShowcase.customViewRes = R.layout.layout_custom_view_first;
        cardStockRequirementReportShowcase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Forced to Next, because the tour continues at cardprojectTab.
                btnAction.setText("Next");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(stockRequirementReportShowCase!=null)
                        {
                            stockRequirementReportShowCase.hide();
                            stockRequirementReportShowCase=null;
                        }
                        // Runs after the dismissal above, for every role.
                        handleButtonSelection(cardprojectTab);
                    }
                });

                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Stock Requirement Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Stock Requirement Report");
            }
        };
        cardStockRequirementReportShowcase.closeOnTouch = false;
        stockRequirementReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, cardStockRequirementReportShowcase, helperStockRequirementReportShowcase);

    }
    catch (Exception e)
    {
        // Wraps checked and unchecked failures alike, so callers see a single RuntimeException
        // type with the original exception as its cause.
        throw new RuntimeException(e);
    }

}

    // The travel tables track uploads differently from the older tables
    private boolean shouldUpload(String tableName) {
        try
        {
            int count = 0;
            // Names match ignoring case, and every other name, unknown ones included, goes to the
            // old-data count.
            if(tableName.equalsIgnoreCase("startendtravelData") || tableName.equalsIgnoreCase("addplaceData")){
                count = mDatabase.getRowCountNotUploaded(tableName);
            }else{
                count = mDatabase.getRowCountNotUploadedOldData(tableName);
            }
            return count > 0;
        }
        catch (Exception e)
        {
            // A failed count is never read as zero; the caller gets an unchecked exception instead
            // of false.
            throw new RuntimeException(e);
        }
    }


    private void showUserSelectionDialog() {
        CustomUserSelectionDialog userSelectionDialog= new CustomUserSelectionDialog(this);
        // The listener is set before checkIfDataDownloaded so a selection reported from that call
        // reaches this activity.
        userSelectionDialog.setUserSelectionListener(this);
        userSelectionDialog.checkIfDataDownloaded(this);
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo){
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    // Immediate update type
                    AppUpdateType.IMMEDIATE,
                    // The current activity making the update request.
                    this,
                    // Request code to later monitor this update request.
                    IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            // A launch failure is only logged; the activity carries on without the update.
            e.printStackTrace();
        }

    }
    private void updateButtonOnSelection(MaterialButton selectedButton) {
        // Set the selected button's background to "tab_selected_color" and its icon and text to white
        selectedButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tab_selected_color)));
        selectedButton.setIconTintResource(R.color.white);
        selectedButton.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.lighter_tab_selected_color)));
        selectedButton.setTextColor(getResources().getColor(R.color.white));
    }


    private void uploadAddTravelData() {
        try {

            String sql = "select  *  from addplaceData where IsUploaded='0'";
            Cursor cur = mDatabase.getReadableDatabase().rawQuery(sql, null);
            int count = cur.getCount();
            cur.close();

            ArrayList<VisitorModel> arraydata =new ArrayList<VisitorModel>(mDatabase.getDataAddTravelAll());

            // Both the IsUploaded='0' query and getDataAddTravelAll must return rows; the whole
            // list then goes in one call.
            if (count > 0) {
                if (arraydata.size() > 0) {
                    submitAddTravelAPI(arraydata);
                }
            }

        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private void uploadImagesData() {
        Cursor cursor = null;

        try {
            // The LIKE matches any travel_mode containing "Own", ignoring ASCII case by SQLite
            // default.
            String query = "SELECT * FROM startendtravelData WHERE ImageUploadStatus='0'AND travel_mode LIKE '%Own%'";
            cursor = mDatabase.getReadableDatabase().rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop.
                int idIndex = cursor.getColumnIndex("_id");
                int travelTypeIndex = cursor.getColumnIndex("travel_type");
                int odoImgIndex = cursor.getColumnIndex("odo_imgPath");
                int odoImgNameIndex = cursor.getColumnIndex("odo_imgName");

                do {
                    int id = cursor.getInt(idIndex);
                    String travelType = cursor.getString(travelTypeIndex);
                    String odoImg = cursor.getString(odoImgIndex);
                    String odoImgNameNew = cursor.getString(odoImgNameIndex);

                    // One upload per row, in cursor order.
                    uploadFile(id, travelType, odoImg, odoImgNameNew);


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing row stops the remaining rows.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs whether or not a row failed, so the cursor and database are closed after every
            // call.
            if (mDatabase != null && mDatabase.getReadableDatabase().isOpen()) {
                mDatabase.close();
            }
        }
    }


    private void uploadStartEndTravelData() {
        try {

            String sql = "select  *  from startendtravelData where IsUploaded='0'";
            Cursor cur = mDatabase.getReadableDatabase().rawQuery(sql, null);
            int count = cur.getCount();
            cur.close();

            ArrayList<StartEndModel> arraydata =new ArrayList<StartEndModel>(mDatabase.getStartEndTravel());

            if (count > 0) {
                if (arraydata.size() > 0) {
                    // One API call per row, each carrying its own id.
                    for(StartEndModel station : arraydata)
                    {
                        startEndTravelAPI(station.getId(),
                                station.getTravel_type(),
                                station.getCordinates(),
                                station.getGeoaddress(),
                                station.getTotalkm(),
                                station.getDatetime(),
                                station.getTravel_mode(),
                                station.getOdo_reading(),
                                station.getOdo_img());
                    }
                }
            }

        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private boolean validation() {
        try
        {
            // Returns false only when binding fails or mock apps are found; an exception below is
            // shown and the method still returns true.
            if (!intialbinddata())
                return false;
            // Mock settings alone do not block; an app holding mock permission must also be
            // present.
            if (Utils.isMockSettingsON(this)) {
                // you can consider location as mock
                if(Utils.areThereMockPermissionApps(this)){
                    // Show Alert
                    msclass.showMessage("Mock location is on please remove and then start");
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            msclass.showMessage("validation Function" + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    public void FCMToken() {
        try
        {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed task or an empty token saves nothing and skips the verify call.
                    if (task.isSuccessful()) {

                        String token = task.getResult();

                        if (!TextUtils.isEmpty(token)) {
                            SharedPreferences sharedPreferences = getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // Save the token
                            editor.putString("token", token);
                            editor.apply();
                            // The token is kept in two stores, the TOKEN_PREF file and
                            // Preferences, and isFcm is reset to false each time a token arrives.
                            Preferences.save(HomeActivityRevamp.this, "fcmtoken", token);
                            Preferences.saveBool(HomeActivityRevamp.this, "isFcm", false);
                            verifyUserAPI(Preferences.get(HomeActivityRevamp.this, "mobilenumbernon"), token);
                        }
                    }
                }
            });

        }
        catch (Exception e)
        {
            // This only covers registering the listener; onComplete runs later, outside this try.
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * Builds the home screen's guided tour from the stored department and role, starts it, and on
	 * completion saves "isalreadyshown" and calls checkIfDataDownloaded. Steps are added in the
	 * order listed, and any failure reaches the caller as a RuntimeException.
	 */
	public void checkAndShowFancyShowCaseViews() {
		try{
				// Runs before the branches below, which add the showcase fields to
				// fancyShowCaseQueue.
				setupShowcases();
				// The showcase steps depend on the selected department and the user's role
				if (!TextUtils.isEmpty(Preferences.get(this, Constants.KEY_DEPARTMENT))) {
					// Once a department is stored, a role must be stored too. A null role makes
					// equals throw, and the catch below rethrows that wrapped.
					String userRoleModel = Preferences.get(this, Constants.PREF_USERROLE);
					String selecteddept = Preferences.get(this, Constants.KEY_DEPARTMENT);

					// This match is case-sensitive, unlike the "Carbon" check below, which ignores
					// case.
					if (selecteddept.equals("Biological")) {
						// Roles are compared as exact strings, so values like "05" or " 5" fall
						// through to the last branch of the department.
						if (userRoleModel.equals("5")) {
							// Role "5" gets 27 steps: 13 header and sales, 4 travel, 3 complaints,
							// 3 distributor and 4 project, prerak and statement.
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("8")){
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("6")){

							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(myTravelMdoShowCase);
							fancyShowCaseQueue.add(myReportMdoShowCase);

							fancyShowCaseQueue.add(cardprojectTabMDOShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
						}
						else {
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderShowCase);
							fancyShowCaseQueue.add(approveOrderShowCase);
							fancyShowCaseQueue.add(collectionShowCase);
							fancyShowCaseQueue.add(salesReportShowCase);
							fancyShowCaseQueue.add(customerBalanceShowCase);
							fancyShowCaseQueue.add(customerblockedShowCase);
							fancyShowCaseQueue.add(customerPriorityShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(approveReturnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardForecastingShowCase);
							fancyShowCaseQueue.add(stockRequirementShowCase);
							fancyShowCaseQueue.add(stockRequirementReportShowCase);

							fancyShowCaseQueue.add(cardprojectTabShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabShowCase);
						}
					} else if (selecteddept.equalsIgnoreCase("Carbon")){
						if (userRoleModel.equals("5")){

							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);


							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);


							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("8")){
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("6")){

							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(myTravelMdoShowCase);
							fancyShowCaseQueue.add(myReportMdoShowCase);

							fancyShowCaseQueue.add(cardprojectTabMDOShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
						}
						else {
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderShowCase);
							fancyShowCaseQueue.add(approveOrderShowCase);
							fancyShowCaseQueue.add(collectionShowCase);
							fancyShowCaseQueue.add(salesReportShowCase);
							fancyShowCaseQueue.add(customerBalanceShowCase);
							fancyShowCaseQueue.add(customerblockedShowCase);
							fancyShowCaseQueue.add(customerPriorityShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(approveReturnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardForecastingShowCase);
							fancyShowCaseQueue.add(stockRequirementShowCase);
							fancyShowCaseQueue.add(stockRequirementReportShowCase);

							fancyShowCaseQueue.add(cardprojectTabShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabShowCase);
						}
					}
					 else if (userRoleModel.equals("5")){
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
						fancyShowCaseQueue.add(salesReportTBMShowCase);
						fancyShowCaseQueue.add(customerBalanceTBMShowCase);
						fancyShowCaseQueue.add(customerblockedtbmShowCase);
						fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);
						fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
						fancyShowCaseQueue.add(cardprerakShowCase);
						fancyShowCaseQueue.add(cardprerakreportShowCase);
						fancyShowCaseQueue.add(customerstatementtabtbmShowCase);

					}else if (userRoleModel.equals("8")){
						fancyShowCaseQueue.add(profileShowCase);
						fancyShowCaseQueue.add(menuShowCase);
						fancyShowCaseQueue.add(downloadShowCase);
						fancyShowCaseQueue.add(uploadShowCase);
						fancyShowCaseQueue.add(cardSalesShowCase);
						fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
						fancyShowCaseQueue.add(collectionTBMShowCase);
						fancyShowCaseQueue.add(salesReportTBMShowCase);
						fancyShowCaseQueue.add(customerBalanceTBMShowCase);
						fancyShowCaseQueue.add(customerblockedtbmShowCase);
						fancyShowCaseQueue.add(cardSalesReturnShowCase);
						fancyShowCaseQueue.add(returnSaleOrderShowCase);
						fancyShowCaseQueue.add(salesReturnReportShowCase);

						fancyShowCaseQueue.add(cardTravelShowCase);
						fancyShowCaseQueue.add(myTravelShowCase);
						fancyShowCaseQueue.add(myReportShowCase);
						fancyShowCaseQueue.add(myExpanseShowCase);

						fancyShowCaseQueue.add(cardComplaintsShowCase);
						fancyShowCaseQueue.add(customerComplaintShowCase);
						fancyShowCaseQueue.add(resolutionSummaryShowCase);

						fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
						fancyShowCaseQueue.add(cardprerakShowCase);
						fancyShowCaseQueue.add(cardprerakreportShowCase);
						fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


					}
						else if (userRoleModel.equals("6")){

						fancyShowCaseQueue.add(profileShowCase);
						fancyShowCaseQueue.add(menuShowCase);
						fancyShowCaseQueue.add(downloadShowCase);
						fancyShowCaseQueue.add(uploadShowCase);

						fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelMdoShowCase);
							fancyShowCaseQueue.add(myReportMdoShowCase);

							fancyShowCaseQueue.add(cardprojectTabMDOShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
						}
						else {
						fancyShowCaseQueue.add(profileShowCase);
						fancyShowCaseQueue.add(menuShowCase);
						fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
						fancyShowCaseQueue.add(cardSalesShowCase);
					        fancyShowCaseQueue.add(createSaleOrderShowCase);
						fancyShowCaseQueue.add(approveOrderShowCase);
						fancyShowCaseQueue.add(collectionShowCase);
						fancyShowCaseQueue.add(salesReportShowCase);
						fancyShowCaseQueue.add(customerBalanceShowCase);
						fancyShowCaseQueue.add(customerblockedShowCase);
						fancyShowCaseQueue.add(customerPriorityShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(approveReturnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

						fancyShowCaseQueue.add(cardComplaintsShowCase);
						fancyShowCaseQueue.add(customerComplaintShowCase);
						fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardprojectTabShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabShowCase);
					}
				}
				// With no department stored, no step is added in this method and show() is still
				// called.
				fancyShowCaseQueue.show();
				fancyShowCaseQueue.setCompleteListener(new ShowCaseCompleteListener() {
					@Override
					public void onComplete() {
						// The flag is written to preferences before checkIfDataDownloaded runs, so
						// it stays saved even if that call fails.
						fancyShowCaseViewsShown=true;
						Preferences.saveBool(HomeActivityRevamp.this,"isalreadyshown",fancyShowCaseViewsShown);
						checkIfDataDownloaded(HomeActivityRevamp.this);
					}
				});


			} catch(Exception e){
				// Checked and unchecked failures alike reach the caller as a RuntimeException with
				// the original as its cause. Steps already added before the failure stay in
				// fancyShowCaseQueue.
				throw new RuntimeException(e);
			}
		}

    /**
     * An empty travel-modes table is taken to mean master data has not been downloaded yet. The
     * flag is only ever set to true here, never reset to false.
     */
    public void checkIfDataDownloaded(Context myContext) {
        if (mDatabase.getAllTravelModes().size() == 0) {
            showAlertDialogOkDownload("Error", "Please Download Data for user data", myContext);
        } else {
            Preferences.saveBool(this, "isMasterDownloaded", true);
        }
    }


    /**
     * When offline, no request is made and no message is shown, so the leave badge keeps whatever
     * state it already had.
     */
    public void getLeavestourPendingL1Report() {
        if (CheckConnection.isNetworkAvailable(this)) {

            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("emp_code", Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE));
            APIService.getInstance().initToken(HomeActivityRevamp.this).getPendingLeavesL1(requestParams).enqueue(new APICallBack<LeaveHistoryResponse>() {
                @Override
                public void success(LeaveHistoryResponse responseBody, Response<LeaveHistoryResponse> apiResponse) {

                    // A null list and an empty list are treated alike. GONE removes the marker
                    // from layout, so no "0" badge is shown.
                    if (responseBody.getData() != null && responseBody.getData().size() > 0) {
                        relapproveLeavecount.setVisibility(View.VISIBLE);
                        // Appending "" turns the count into text. Passing the int straight to
                        // setText would be read as a string resource id. For example, 4 pending
                        // leaves shows "4".
                        txtLeaveCount.setText(responseBody.getData().size() + "");
                    } else {
                        relapproveLeavecount.setVisibility(View.GONE);
                    }

                    closeProgressDialog();

                }

                @Override
                public void onFailure(String str) {
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();

                }

                @Override
                public void failure(String str, int code) {


                }

                @Override
                public void closeProgressDialog() {

                }
            });

        }
    }


    /**
     * When offline, this opens the no-internet screen. The order and return loaders only show a
     * toast in that case.
     */
    public void getPendingKMRequestList() {
        if (CheckConnection.isNetworkAvailable(this)) {
            APIService.getInstance().initToken(HomeActivityRevamp.this).getPendingKMList().enqueue(new APICallBack<KMRequestResponse>() {
                @Override
                public void failure(String str, int code) {
                    // HTTP 429 (Too Many Requests) gets no toast, so rate limiting stays silent.
                    // Every other code is shown through MessageFormatter.
                    if (code != 429)
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String str) {
                    Intent i = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    // CLEAR_TOP closes any activities above an existing no-internet screen instead
                    // of stacking a second copy on top.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // The dialog is closed before the unauthorised alert appears, so the two are
                    // never shown at the same time.
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);

                }

                @Override
                public void success(KMRequestResponse responseBody, Response<KMRequestResponse> apiResponse) {


                    // The pending KM entries come in the response's message list, not in a data
                    // list.
                    if (responseBody.getMessage() != null && responseBody.getMessage().size() > 0) {
                        rlApproveKMmarker.setVisibility(View.VISIBLE);
                        txtKMApprovalsCount.setText(responseBody.getMessage().size() + "");
                    } else {
                        rlApproveKMmarker.setVisibility(View.GONE);
                    }

                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {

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
     * Same badge pattern as the other loaders, applied to pending sales orders.
     */
    public void getPendingOrder() {
        if (CheckConnection.isNetworkAvailable(this)) {
            // The value sent is the stored employee code, even though the variable name says
            // mobile.
            String empMobile = Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE);

            APIService.getInstance().initToken(HomeActivityRevamp.this).getPendingOrder(empMobile, "0").enqueue(new APICallBack<ProductModel>() {

                @Override
                public void sessionTimeout() {

                }


                @Override
                public void success(ProductModel productModel, Response<ProductModel> apiResponse) {

                    if (productModel.getProductDataList() != null && productModel.getProductDataList().size() > 0) {
                        rlApproveSalesmarker.setVisibility(View.VISIBLE);
                        txtApproveCount.setText(productModel.getProductDataList().size() + "");
                    } else {
                        rlApproveSalesmarker.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String str) {
                    Intent i = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    closeProgressDialog();
                }

                @Override
                public void failure(String str, int code) {
                    closeProgressDialog();

                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void closeProgressDialog() {
                    // A finishing activity's window may already be gone. Dismissing a dialog
                    // attached to it can throw, so the dismiss is skipped during teardown.
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the request from the employee code and role stored in Preferences, plus fixed
     * arguments sent unchanged.
     */
    public void getSalesReturnOrder() {
        if (CheckConnection.isNetworkAvailable(this)) {
            APIService.getInstance().initToken(HomeActivityRevamp.this).getSalesReturnPendingList(Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE),
                    Preferences.getRole(HomeActivityRevamp.this), "details", "0", "NA", "Y").enqueue(new APICallBack<ReturnModelResponse>() {
                @Override
                public void success(ReturnModelResponse returnModel, Response<ReturnModelResponse> apiResponse) {


                    // Pending returns are counted from the response table. A null or empty table
                    // hides the return marker.
                    if (returnModel.getTable() != null && returnModel.getTable().size() > 0) {
                        rlApproveRetmarker.setVisibility(View.VISIBLE);
                        txtApproveRetCount.setText(returnModel.getTable().size() + "");
                    } else {
                        rlApproveRetmarker.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String str) {
                    closeProgressDialog();
                }

                @Override
                public void failure(String str, int code) {
                    if (code != 429)
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This is the only loader here that shows the progress dialog. Its callbacks dismiss it on
     * every outcome.
     */
    public void getTravelList() {
        String empCode = Preferences.get(HomeActivityRevamp.this, Constants.EMP_CODE);
        if (CheckConnection.isNetworkAvailable(this)) {
            // Calling show() on a finishing activity can fail with a bad window token, so the
            // dialog is only shown while the activity is still active.
            if (!isFinishing()) {
                progressDialog.show();
            }
            APIService.getInstance().initToken(HomeActivityRevamp.this).getTravelResubmitList(empCode).enqueue(new APICallBack<TravelApprovalResponse>() {
                @Override
                public void success(TravelApprovalResponse responseBody, Response<TravelApprovalResponse> apiResponse) {


                    // The travel count is the number of travel models in the response. For
                    // example, 2 models gives the badge text "2".
                    if (responseBody.getApproveTravelModels() != null && responseBody.getApproveTravelModels().size() > 0) {
                        rlApproveTravelmarker.setVisibility(View.VISIBLE);
                        txtTravelCount.setText(responseBody.getApproveTravelModels().size() + "");
                    } else {
                        rlApproveTravelmarker.setVisibility(View.GONE);
                    }

                    closeProgressDialog();

                }

                @Override
                public void onFailure(String str) {
                    Intent i = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    closeProgressDialog();

                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);

                }

                @Override
                public void failure(String str, int code) {
                    if (code != 429)
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(str, "  ", code, ""), Toast.LENGTH_SHORT).show();

                    closeProgressDialog();


                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every view, builds the greeting and wires all click handlers. It must run after the
     * content view is set, because findViewById returns null before that. Every id looked up here
     * must also exist in that layout, or the first setOnClickListener on the missing view throws
     * NullPointerException.
     */
    public  void initUI()

    {
        card_create_sale_order = findViewById(R.id.card_create_sale_order);
        btn_upload_project = (LinearLayout) findViewById(R.id.btn_upload_project);
        rlProjectsmarker = findViewById(R.id.rlProjectsmarker);
        relProjectscount = findViewById(R.id.relProjectscount);

        txtProjectsCount = findViewById(R.id.txtProjectsCount);
        card_create_sale_ordertbm = findViewById(R.id.card_create_sale_ordertbm);
        reporttab = findViewById(R.id.reporttab);
        reporttabtbm = findViewById(R.id.reporttabtbm);

        salesreporttab = findViewById(R.id.salesreporttab);
        customerbalancetab = findViewById(R.id.customerbalancetab);
        customerbalancetabtbm = findViewById(R.id.customerbalancetabtbm);

        lltbmrbmtravel = findViewById(R.id.lltbmrbmtravel);
        llmdotravel = findViewById(R.id.llmdotravel);
        llPog = findViewById(R.id.llPOG);

        card_approval_report = findViewById(R.id.card_approval_report);
        card_approval_report_mdo = findViewById(R.id.card_approval_report_mdo);
        card_distributor = findViewById(R.id.card_distributor);
        card_status_distributor = findViewById(R.id.card_status_distributor);
        card_stock_requirement = findViewById(R.id.card_stock_requirement);
        card_stock_requirement_report = findViewById(R.id.card_stock_requirement_report);

        card_prerak = findViewById(R.id.card_prerak);
        card_prerak_report = findViewById(R.id.card_prerak_report);
        card_prerak_summary = findViewById(R.id.card_prerak_summary);
        card_pog = findViewById(R.id.card_pog);

        leavetabmdo = findViewById(R.id.leavetabmdo);
        card_approve_tour_leave = findViewById(R.id.card_approve_tour_leave);
        card_approve_KM_NM = findViewById(R.id.card_approve_KM_NM);
        customerstatementtab = findViewById(R.id.customerstatementtab);
        customerstatementtabtbm = findViewById(R.id.customerstatementtabtbm);

        cardprojectTab = findViewById(R.id.cardprojectTab);
        pogtab = findViewById(R.id.pogtab);

        cardprojectTabTbm = findViewById(R.id.cardprojectTabTbm);
        pogtabtbm = findViewById(R.id.pogtabtbm);

        pogtabmdo = findViewById(R.id.pogtabmdo);

        card_complaint = findViewById(R.id.card_complaint);
        prioritycustomertab = findViewById(R.id.prioritycustomertab);
        card_return_sale_order = findViewById(R.id.card_return_sale_order);
        card_approve_return_sale_order = findViewById(R.id.card_approve_return_sale_order);
        card_approve_order = findViewById(R.id.card_approve_order);
        card_collection = findViewById(R.id.card_collection);
        card_collectiontbm = findViewById(R.id.card_collectiontbm);

        card_myTravel = findViewById(R.id.card_myTravel);
        card_myTravelmdo = findViewById(R.id.card_myTravelmdo);
        travelexpansetab = findViewById(R.id.travelexpansetab);
        travelapprovaltab = findViewById(R.id.travelapprovaltab);
        travelreporttab = findViewById(R.id.travelreporttab);
        travelreporttabmdo = findViewById(R.id.travelreporttabmdo);
        card_resolution_summary = findViewById(R.id.card_resolution_summary);

        mdoPlanningtab = findViewById(R.id.mdoPlanningtab);
        mdoPlanningtabmdo = findViewById(R.id.mdoPlanningtabmdo);
        approvePlanningtab = findViewById(R.id.approvePlanningtab);
        rlApproveSalesmarker = findViewById(R.id.rlApproveSalesmarker);
        relapproveLeavecount = findViewById(R.id.relapproveLeavecount);
        rlApproveKMmarker = findViewById(R.id.rlApproveKMmarker);
        rlApproveRetmarker = findViewById(R.id.rlApproveRetmarker);
        rluploaddatamarker = findViewById(R.id.rluploaddatamarker);
        rlApproveTravelmarker = findViewById(R.id.rlApproveTravelmarker);
        DownloadTab = (MaterialButton) findViewById(R.id.DownloadTab);
        UploadTab = (MaterialButton) findViewById(R.id.UploadTab);

        profiletab = (ImageView) findViewById(R.id.profiletab);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        cardSales = findViewById(R.id.cardSales);
        cardSalesReturn = findViewById(R.id.cardSalesReturn);
        cardTravel = findViewById(R.id.cardTravel);
        cardComplaints = findViewById(R.id.cardComplaints);
        cardDistributor = findViewById(R.id.cardDistributor);
        cardForecasting = findViewById(R.id.cardForecasting);
        cardViewCategories = findViewById(R.id.cardViewCategories);
        txtSubTitle =  findViewById(R.id.txtSubTitle);

        llsales = findViewById(R.id.llsales);
        lltbm = findViewById(R.id.lltbm);
        llRBM = findViewById(R.id.llRBM);

        llsalesReturn = findViewById(R.id.llsalesReturn);
        llmyactivity = findViewById(R.id.llmyactivity);
        llcustomerComplaint = findViewById(R.id.llcustomerComplaint);
        llDistributorOnboarding = findViewById(R.id.llDistributorOnboarding);
        llProjectsFarmer = findViewById(R.id.llProjectsFarmer);
        llForecasting = findViewById(R.id.llForecasting);
        llStatementRBM = findViewById(R.id.llStatementRBM);

        llPogRBM = findViewById(R.id.llPogRBM);

        lltbmstatement = findViewById(R.id.lltbmstatement);
        txtApproveCount  = (TextView) findViewById(R.id.txtApproveCount);
        txtLeaveCount = (TextView) findViewById(R.id.txtLeaveCount);
        txtKMApprovalsCount = (TextView) findViewById(R.id.txtKMApprovalsCount);
        txtApproveRetCount = (TextView) findViewById(R.id.txtApproveRetCount);
        txtuploadCount = (TextView) findViewById(R.id.txtuploadCount);

        txtTravelCount = (TextView) findViewById(R.id.txtTravelCount);

        customerblocked = findViewById(R.id.customerblocked);
        customerblockedtbm = findViewById(R.id.customerblockedtbm);
        cardViewCategoriesMDO = findViewById(R.id.cardViewCategoriesMDO);
        cardTravelMDO = findViewById(R.id.cardTravelMDO);
        cardprojectTabMDO = findViewById(R.id.cardprojectTabMDO);

        logouttab = findViewById(R.id.logouttab);
        txtName = findViewById(R.id.name);
        txt_version = (TextView) findViewById(R.id.txt_version);
        // Filled with the user name below but not read again within initUI.
        HashMap<String, String> mParams = new HashMap<>();

        // Neither a touch outside nor the back key can close this dialog, so whoever shows it must
        // also dismiss it or the screen stays blocked.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
// Created here, so nothing may use msclass before initUI has run.
msclass=new Messageclass(this);
        // The same stored name feeds both the greeting and mParams.
        String userName = Preferences.get(this, Constants.PREF_USERNAME);

        mParams.put("username", userName);
        // The raw template is kept apart from the formatted text because its length is used below
        // as the point where the two colours meet.
        String welcomeStr = getString(R.string.welcomehome);
        String welcomcompleteStr = StringUtils.format(welcomeStr, userName);
        SpannableString mspannableString = new SpannableString(welcomcompleteStr);
        // Greeting in the accent colour, user name in black
        mspannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.tab_selected_color)), 0, welcomeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mspannableString.setSpan(new ForegroundColorSpan(Color.BLACK), welcomeStr.length(), mspannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtName.setText(mspannableString);


        // These five controls pass this activity as their listener, so their clicks are told apart
        // by view id in this class's onClick rather than handled inline.
        DownloadTab.setOnClickListener(this);
       UploadTab.setOnClickListener(this);
        profiletab.setOnClickListener(this);


        // The database helper is only created after the greeting is built, so nothing above this
        // line may touch mDatabase.
        mDatabase = new DBCreation(this);

        reporttab.setOnClickListener(this);
        reporttabtbm.setOnClickListener(this);


        // The plain and tbm sale-order cards open the same screen with no extras, so the target
        // cannot tell which one was tapped.
        card_create_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, CreateSaleOrderActivity.class);
                startActivity(i);

            }
        });
        card_create_sale_ordertbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, CreateSaleOrderActivity.class);
                startActivity(i);

            }
        });

        customerbalancetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerBalanceActivity.class);
                startActivity(i);
            }
        });
        customerbalancetabtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerBalanceActivity.class);
                startActivity(i);
            }
        });


        prioritycustomertab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerPriorityListActivity.class);
                startActivity(i);
            }
        });


        salesreporttab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, SapReturnSalesReportDetailsActivty.class);
                startActivity(i);
            }
        });

        card_return_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, ReturnSaleOrderActivity.class);
                startActivity(i);
            }
        });

        card_approve_return_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, ApprovalSalesReturnOrderActivity.class);
                startActivity(i);
            }
        });
        customerblocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, BlockedCustomerListActivity.class);
                startActivity(i);
            }
        });
        customerblockedtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, BlockedCustomerListActivity.class);
                startActivity(i);
            }
        });


        card_approve_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, ApprovalSalesOrderActivity.class);
                startActivity(i);
            }
        });
        // Both collection cards send the same "from" value, so the collection screen gets
        // identical input from either entry point.
        card_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, DistributorCollectionActivity.class);
                i.putExtra("from", "SALE");
                startActivity(i);
            }
        });
        card_collectiontbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, DistributorCollectionActivity.class);
                i.putExtra("from", "SALE");
                startActivity(i);
            }
        });


        // Both travel cards share this gate: putDataMyTravelIfAvailable runs only after
        // validation() returns true, and a failed check does nothing further here.
        card_myTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    putDataMyTravelIfAvailable();
                }
            }
        });

        card_myTravelmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    putDataMyTravelIfAvailable();
                }

            }
        });


        travelexpansetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A saved expense list that is null or empty counts as "no draft", and the editor
                // opens straight away. Any other list makes the user choose first. The key
                // "travelexpanselist" must match the key the expense screen saves under, or this
                // check never finds the draft.
                if (Preferences.getTravelExpanseListArrayList(HomeActivityRevamp.this, "travelexpanselist") != null && Preferences.getTravelExpanseListArrayList(HomeActivityRevamp.this, "travelexpanselist").size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivityRevamp.this);
                    builder.setMessage("There is data available in Travel Expanses. Do you want to proceed with the saved data and submit it? ")
                            .setTitle("Information")
                            .setPositiveButton("Yes (Resume Existing)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Resume: the stored list is left as it is, so the expense
                                    // screen picks up the earlier entries.
                                    Intent i = new Intent(HomeActivityRevamp.this, AddTravelExpense.class);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("No (Start Fresh)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // An empty list is saved rather than the key being removed.
                                    // The next tap then finds size 0 and skips this dialog, and
                                    // the expense screen opens without old entries.
                                    ArrayList<TravelExpense> arrayList = new ArrayList<>();
                                    Preferences.saveTravelExpanse(HomeActivityRevamp.this, "travelexpanselist", arrayList);
                                    Intent i = new Intent(HomeActivityRevamp.this, AddTravelExpense.class);
                                    startActivity(i);
                                }
                            });
                    // The chosen branch only runs when the user taps a button. Until then nothing
                    // starts, and closing the dialog some other way leaves the draft untouched.
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Intent i = new Intent(HomeActivityRevamp.this, AddTravelExpense.class);
                    startActivity(i);
                }
            }
        });
        travelapprovaltab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ResubmitTravelDataActivity.class);
                startActivity(i);
            }
        });

        travelreporttab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, TravelReportFarmerVisitTabActivity.class);
                startActivity(i);
            }
        });
        travelreporttabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, TravelReportFarmerVisitTabActivity.class);
                startActivity(i);
            }
        });
        mdoPlanningtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MdoWeekPlanMainActivity.class);
                startActivity(i);
            }
        });
        mdoPlanningtabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MdoWeekPlanMainActivity.class);
                startActivity(i);
            }
        });


        approvePlanningtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApprovePlanActivity.class);
                startActivity(i);
            }
        });

        card_approval_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MDOPlanReportActivity.class);
                startActivity(i);
            }
        });
        card_approval_report_mdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MDOPlanReportActivity.class);
                startActivity(i);
            }
        });


        card_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, CustomerComplaintActivity.class);
                startActivity(i);
            }
        });

        card_resolution_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ResolutionSummaryListActivity.class);
                startActivity(i);
            }
        });


        card_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // "firstdistdata" holds the saved onboarding draft. The resume-or-restart question
                // is only asked when hasNonEmptyGSTNo finds a GST number in it.
                String savedData = Preferences.get(HomeActivityRevamp.this, "firstdistdata");


                boolean hasNonEmptyGstNo = hasNonEmptyGSTNo(savedData);
                if (hasNonEmptyGstNo) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivityRevamp.this);
                    builder.setMessage("There is data for distributor already available. Do you want to proceed with old data?")
                            .setTitle("Information")
                            .setPositiveButton("Yes (Resume Existing)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Resume: every draft key and the GST flag are left as they
                                    // are, so the onboarding flow reopens with the earlier input.
                                    Intent i = new Intent(HomeActivityRevamp.this, DistributorOnboardingMainActivity.class);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("No (Start Fresh)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Start fresh: all five draft keys are overwritten with the
                                    // same empty value and the GST flag is turned off before the
                                    // flow opens. Any new key the onboarding flow saves must also
                                    // be reset here, or it survives a fresh start.
                                    String paramsDist = "";
                                    Preferences.save(HomeActivityRevamp.this, "jsonArrayDirect", paramsDist);
                                    Preferences.save(HomeActivityRevamp.this, "paramsReqProducts", paramsDist);
                                    Preferences.save(HomeActivityRevamp.this, "paramsReqBiologicals", paramsDist);
                                    Preferences.save(HomeActivityRevamp.this, "dist_data", paramsDist);
                                    Preferences.saveBool(HomeActivityRevamp.this, "isGSTSelected", false);
                                    // "firstdistdata" is the key checked on the next tap, so
                                    // clearing it also stops this dialog reappearing for the
                                    // discarded draft.
                                    Preferences.save(HomeActivityRevamp.this, "firstdistdata", paramsDist);

                                    Intent i = new Intent(HomeActivityRevamp.this, DistributorOnboardingMainActivity.class);
                                    startActivity(i);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Without a saved GST number only the GST flag is reset. The other draft keys
                    // keep whatever they held before the flow opens.
                    Preferences.saveBool(HomeActivityRevamp.this, "isGSTSelected", false);
                    Intent i = new Intent(HomeActivityRevamp.this, DistributorOnboardingMainActivity.class);
                    startActivity(i);
                }

            }
        });

        card_status_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApprovedDistributorListActivity.class);
                startActivity(i);

            }
        });

        card_stock_requirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored stock list is read but not passed on; the stock screen opens the same
                // way whatever it contains.
                String savedData = Preferences.get(HomeActivityRevamp.this, "savedStockList");


                Intent i = new Intent(HomeActivityRevamp.this, StockRequirementActivity.class);
                startActivity(i);

            }
        });

        card_stock_requirement_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, StockRequirementReportActivity.class);
                startActivity(i);

            }
        });


        card_prerak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, FarmerProjectActivity.class);
                startActivity(i);
            }
        });

        card_prerak_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ReportProjectTabActivity.class);
                startActivity(i);
            }
        });

        card_prerak_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ProjectSummaryActivity.class);
                startActivity(i);
            }
        });


        card_pog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, POGRequirementActivity.class);
                startActivity(i);
            }
        });


        // Leave and tour requests are opened from the mdo layout only; approving them goes through
        // card_approve_tour_leave.
        leavetabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, LeaveTourActivity.class);
                startActivity(i);

            }
        });

        card_approve_tour_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApproveLeaveL1Activity.class);
                startActivity(i);
            }
        });

        card_approve_KM_NM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApproveKMExtensionActivity.class);
                startActivity(i);
            }
        });
        customerstatementtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerStatementActivity.class);
                startActivity(i);
            }
        });
        customerstatementtabtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this,CustomerStatementActivity.class);
                startActivity(i);
            }
        });


        // Opens the project data upload screen. This is separate from UploadTab, which is handled
        // in this class's onClick.
        btn_upload_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, UploadProjectDataActivity.class);
                startActivity(i);
            }
        });
    }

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
            SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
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

            // --- Mark today's travel visit as added unless the day is already complete ---
            Preferences.saveBool(this, "isAdded", isValid);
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

        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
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
        getSupportActionBar().hide();
        initUI();

        dbCreation = new DBCreation(this);
        dbCreation.getWritableDatabase();
        fancyShowCaseQueue = new FancyShowCaseQueue();

        fancyShowCaseViewsShown = Preferences.getBool(this, "isalreadyshown");
        if (!fancyShowCaseViewsShown) {
            checkAndShowFancyShowCaseViews();

        }


        installStateUpdatedListener = state -> forwardInstallState(this, state);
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


    public void showAlertDialogOkDownload(String title, String message, Context myContext) {
        // myContext must be an Activity, or this cast throws.
        Activity activity = (Activity) myContext;
        // The flag stops a second dialog from stacking while one is open. It is cleared only when
        // OK is tapped, so later calls are ignored until then.
        if (activity.isFinishing() || isDialogShowing) return;

        isDialogShowing = true;

        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) myContext);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side.
        message = "    " + message + "    ";
        builder.bodyMsg = message;
        builder.closeOnBackTap = false;
        String ok = myContext.getString(R.string.ok);
        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                isDialogShowing = false; // Reset the flag
                Intent in = new Intent(myContext, DownloadMasterDataNewActivity.class);
                in.putExtra("isFromUserDialog", true);
                myContext.startActivity(in);
            }

        };
        builder.positiveTxt = ok;
        builder.positiveClick = dialogClickListener;
        builder.show();


    }

    public void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> onPopupMenuItemSelected(item));
        popupMenu.show();
    }


    public void startEndTravelAPI(String id, String type, String coord, String lastAddress, String distance, String getDateTime, String mSelectedTravel, String odometerText, String odeometerImgPath) {
        try {
            // With no network, nothing is sent and no progress dialog is shown.
            if (CheckConnection.isNetworkAvailable(this)) {
                // progressDialog must already exist here. Every callback path below dismisses it.
                progressDialog.show();

                JsonObject params = new JsonObject();
                params.addProperty("travel_type", type);
                params.addProperty("emp_code", Preferences.get(this, Constants.EMP_CODE));
                params.addProperty("cordinates", coord);
                params.addProperty("geoaddress", lastAddress);
                params.addProperty("totalkm", Utils.formatDecimalTwoDistance(distance));
                params.addProperty("datetime", getDateTime);
                // Key spellings such as "cordinates" and "travle_mode" are part of the request
                // format, so renaming them changes what is sent.
                params.addProperty("travle_mode", mSelectedTravel);
                params.addProperty("odo_reading", odometerText);
                params.addProperty("odo_img", odeometerImgPath);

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
                            public void success(NodeResponse responseModel, Response<NodeResponse> apiResponse) {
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

                        JsonObject params = new JsonObject();
                        params.addProperty("visitercode", loopVisitor.getVisitercode());
                        params.addProperty("visitorname", loopVisitor.getVisitorName());
                        params.addProperty("cordinates", loopVisitor.getCordinates());
                        params.addProperty("purpose", loopVisitor.getPurpose());
                        params.addProperty("emp_code", Preferences.get(this, Constants.EMP_CODE));
                        params.addProperty("geoaddress", loopVisitor.getGeoAddress());
                        params.addProperty("visitingTo", loopVisitor.getVisitingTo());
                        params.addProperty("activity", loopVisitor.getActivity());
                        params.addProperty("datetime", loopVisitor.getDateTime());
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
                                    public void success(NodeResponse responseModel, Response<NodeResponse> apiResponse) {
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

    /**
     * progressDialog must already exist, because show() is called on it without a null check. When
     * offline, the method only shows a toast and sends nothing. When the file is missing, the
     * dialog is dismissed again and no request is sent. key, masterName and fileName are handed
     * unchanged to setDataAfterUploadImage, but only on success.
     */
    public void uploadFile(int key,String masterName, String filePath,String fileName) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            File odoImgfile = new File(filePath);
            if (odoImgfile.exists()) {
                // The whole file becomes the body of a multipart part named "image", and the part
                // carries the caller's fileName rather than the name on disk.
                RequestBody rBody =
                        RequestBody.create(MediaType.parse("multipart/form-data"), odoImgfile);
                MultipartBody.Part multipartbody = MultipartBody.Part.createFormData("image", fileName, rBody);

                // The callback runs after this method returns. Every upload here shares one
                // progressDialog, so the first request to finish closes it even while other
                // uploads are still running.
                APIService.getInstance().initToken(this).uploadFileODO(multipartbody).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void failure(String error, int code) {
                        closeProgressDialog();
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                    }

                    @Override
                    public void success(FileUploadResponse data, Response<FileUploadResponse> response) {
                        closeProgressDialog();
                        setDataAfterUploadImage(data, key, masterName, fileName);
                    }

                    // A transport failure, as opposed to a server error code, opens
                    // NoInternetConnectionActivity. CLEAR_TOP means that if that screen is already
                    // in the stack, the activities above it are removed instead of a second copy
                    // being pushed.
                    @Override
                    public void onFailure(String errorString) {
                        closeProgressDialog();
                        Intent no_internet = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                        no_internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        no_internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(no_internet);
                    }

                    // Dismisses only while the activity is not finishing and the dialog is
                    // showing. This avoids dismissing a dialog whose window is already being torn
                    // down.
                    @Override
                    public void closeProgressDialog() {
                        if (!isFinishing()) {
                            if (null != progressDialog && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });

            } else {

                progressDialog.dismiss();
                Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The image is converted through Utils.getImageDatadetail only when the argument is non-null
     * and non-empty; otherwise "img" is sent as an empty string. Territory name and code come from
     * Preferences, not from the arguments. Any exception is rethrown unchecked, so callers get no
     * checked failure to handle.
     */
    public void uploadDataNewFarmer(String farmerName, String farmerMobileNo, String taluka, String district, String state, String village, String pincode, String area, String cordinate, String geoAddress, String sourceofIrrigation, String distributor, String images, String visitno, String usercode, String trDate, String uploadStatusValue) {

        try {
            String img = "";
            if (images != null && !images.isEmpty()) {
                img = Utils.getImageDatadetail(images);
            }
            JsonObject farmerData = new JsonObject();
            String territory_name = Preferences.get(this, Constants.PREF_Territory_Name);
            String territory_Code = Preferences.get(this, Constants.PREF_Territory_code);
            farmerData.addProperty("farmerName", farmerName);
            // uploadFarmerDataAPi reads "Mobile" back out of this map on success, so renaming the
            // key breaks the response step.
            farmerData.addProperty("Mobile", farmerMobileNo);
            // The caller passes FarmerMaster's State column as taluka and its taluka column as state.
            farmerData.addProperty("state", taluka);
            farmerData.addProperty("district", district);
            farmerData.addProperty("taluka", state);
            farmerData.addProperty("village", village);
            farmerData.addProperty("pincode", pincode);
            farmerData.addProperty("Territory", territory_name);
            farmerData.addProperty("Territory_code", territory_Code);
            farmerData.addProperty("area", area);
            farmerData.addProperty("cordinate", cordinate);
            farmerData.addProperty("geoaddress", geoAddress);
            farmerData.addProperty("sourceofIrrigation", sourceofIrrigation);
            farmerData.addProperty("distributor", distributor);
            farmerData.addProperty("img", img);
            farmerData.addProperty("visitno", visitno);
            farmerData.addProperty("usercode", usercode);
            farmerData.addProperty("tr_date", trDate);
            farmerData.addProperty("uploaded", uploadStatusValue);
            uploadFarmerDataAPi(farmerData);


        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * When offline, nothing is sent and the user gets no message, unlike uploadFile and
     * verifyUserAPI.
     */
    public void uploadFarmerDataAPi(JsonObject farmerData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerNew(farmerData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    // 429 (too many requests) is not shown to the user
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                    closeProgressDialog();
                }

                @Override
                public void success(NodeResponse data, Response<NodeResponse> response) {
                    closeProgressDialog();
                    // A null or empty node list skips setFarmerResponse. The dialog has already
                    // been closed either way, so such a reply ends quietly.
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        setFarmerResponse(data.getNode(), farmerData.get("Mobile").getAsString());
                    }
                }

                // A transport failure for this upload only closes the dialog and tells the user
                // nothing.
                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Missing coordinates are sent as "0" and a null or empty crop as an empty string. The other
     * fields are passed through as given, including nulls. The image is converted only when the
     * path is non-empty.
     */
    public void uploadDemoData(String farmerName, String farmerMobile, String cordinates, String geoAddress, String crop, String area, String product, String cropStage, String sowingDate, String dosage, String img, String satisfaction, String userCode, String trDate, String uploadStatusValue, String remark, String seasonYearSt) {
        try {
            JsonObject demoData = new JsonObject();
            String profileImage = "";
            if (img != null && img.length() > 0)
                profileImage = Utils.getImageDatadetail(img);

            demoData.addProperty("farmer_name", farmerName);

            demoData.addProperty("farmer_mobile", farmerMobile);

            if (cordinates != null && cordinates.length() > 0)
                demoData.addProperty("cordinates", cordinates);
            else demoData.addProperty("cordinates", "0");

            if (geoAddress != null && geoAddress.length() > 0)
                demoData.addProperty("geoaddress", geoAddress);
            else demoData.addProperty("geoaddress", "0");

            if (crop != null && !crop.isEmpty())
                demoData.addProperty("crop", crop);
            else demoData.addProperty("crop", "");

            demoData.addProperty("area", area);

            demoData.addProperty("product", product);

            demoData.addProperty("crop_stage", cropStage);

            demoData.addProperty("sowing_date", sowingDate);

            demoData.addProperty("dosage", dosage);

            demoData.addProperty("image", profileImage);

            demoData.addProperty("satisfaction", satisfaction);

            demoData.addProperty("usercode", userCode);

            demoData.addProperty("season_year", seasonYearSt);

            demoData.addProperty("tr_date", trDate);

            demoData.addProperty("uploaded", uploadStatusValue);

            demoData.addProperty("remark", remark);

            uploadDemoAPi(demoData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadDemoAPi(JsonObject demoData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerDemo(demoData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // Reads "farmer_mobile" back from the request map, so that key must stay
                        // in uploadDemoData.
                        setDemoResponse(data.getNode(), demoData.get("farmer_mobile").getAsString());
                    }
                }

                // Unlike the other record uploads, a transport failure here shows a toast. The
                // text is the error string with "failed" appended directly, with no space between
                // them.
                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();
                    Toast.makeText(HomeActivityRevamp.this, errorString + "failed", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Only NumberFormatException is caught and wrapped. Any other exception from building the map
     * propagates unchanged.
     */
    public void uploadDataFieldVisit(String usercode, String farmerName, String farmerMobile, String cordinate, String geoAddress, String visitPurpose, String crop, String area, String stage, String cropStage, String sowingDate, String observation, String product, String dosage, String visitno, String img, String trDate, String uploadStatusValue, String purchaseProduct, String remark, String season_year, String countSatisfactionItem, String selectedFarmerSatisfaction) {

        try {
            String profileImage = "";
            if (img != null && !img.isEmpty()) {
                profileImage = Utils.getImageDatadetail(img);
            }
            JsonObject fieldVisitData = new JsonObject();
            fieldVisitData.addProperty("usercode", usercode);

            fieldVisitData.addProperty("farmer_name", farmerName);

            fieldVisitData.addProperty("farmer_mobile", farmerMobile);

            fieldVisitData.addProperty("cordinate", cordinate);

            fieldVisitData.addProperty("geoaddress", geoAddress);

            fieldVisitData.addProperty("visitPurpose", visitPurpose);

            fieldVisitData.addProperty("season_year", season_year);

            // A null or empty count counts as 0, and non-numeric text throws
            // NumberFormatException. For example, count "2" with selection "Good" sends "Good".
            // Count "" or "0", or an empty selection, sends "".
            if (Integer.parseInt(TextUtils.isEmpty(countSatisfactionItem) ? "0" : countSatisfactionItem) > 0 && !TextUtils.isEmpty(selectedFarmerSatisfaction)) {
                fieldVisitData.addProperty("satisfaction", selectedFarmerSatisfaction);
            } else {
                fieldVisitData.addProperty("satisfaction", "");
            }

            fieldVisitData.addProperty("crop", crop);

            fieldVisitData.addProperty("area", area);

            fieldVisitData.addProperty("period", stage);

            fieldVisitData.addProperty("cropStage", cropStage);

            fieldVisitData.addProperty("sowingDate", sowingDate);

            fieldVisitData.addProperty("observation", observation);

            fieldVisitData.addProperty("prododuct", product);

            fieldVisitData.addProperty("dosage", dosage);

            fieldVisitData.addProperty("visitno", visitno);

            fieldVisitData.addProperty("img", profileImage);

            fieldVisitData.addProperty("tr_date", trDate);

            fieldVisitData.addProperty("uploaded", uploadStatusValue);

            fieldVisitData.addProperty("purchaseProduct", purchaseProduct);

            fieldVisitData.addProperty("Remark", remark);

            uploadFieldVisitAPi(fieldVisitData);
        } catch (NumberFormatException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadFieldVisitAPi(JsonObject fieldVisitData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerVisit(fieldVisitData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                    closeProgressDialog();
                }

                @Override
                public void success(NodeResponse data, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // The success step needs both "visitno" and "farmer_mobile" in the request
                        // map. Dropping either key fails here, not at send time.
                        setFieldVisitResponse(data.getNode(), fieldVisitData.get("visitno").getAsString(), fieldVisitData.get("farmer_mobile").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Only dist_name, dist_Code, usercode and remark go into the request. A null or empty remark
     * is sent as "NA".
     */
    public void uploadGeneralData(String dist_name, String dist_Code, String usercode, String retailerMobileNo, String remarks, String remark) {
        try {
            JsonObject generalData = new JsonObject();

            generalData.addProperty("dist_name", dist_name);

            generalData.addProperty("dist_Code", dist_Code);

            generalData.addProperty("usercode", usercode);

            if (remark != null && remark.length() > 0)
                generalData.addProperty("remark", remark);
            else generalData.addProperty("remark", "NA");

            uploadGeneralAPi(generalData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadGeneralAPi(JsonObject generalData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerGenralVisit(generalData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // dist_Code is the value handed to setGeneralResponse, so that key must
                        // stay in the map.
                        setGeneralResponse(data.getNode(), generalData.get("dist_Code").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Empty or null coordinates and geo address are each sent as "0". The image is converted only
     * when a path is given.
     */
    public void uploadMeetData(String venueName, String farmerCount, String usercode, String trDate, String cordinate, String geoAddress, String uploadStatusValue, String remark, String imagePath, String season_year, String farmerName, String farmerMobile) {
        try {
            String profileImage = "";
            if (imagePath != null && imagePath.length() > 0)
                profileImage = Utils.getImageDatadetail(imagePath);
            JsonObject meetData = new JsonObject();

            meetData.addProperty("villageName", venueName);

            meetData.addProperty("season_year", season_year);

            meetData.addProperty("farmercount", farmerCount);

            meetData.addProperty("remark", remark);

            meetData.addProperty("usercode", usercode);

            meetData.addProperty("tr_date", trDate);

            meetData.addProperty("image", profileImage);

            // These two fields are checked separately, so one can be "0" while the other carries a
            // real value.
            if (cordinate != null && cordinate.length() > 0)
                meetData.addProperty("cordinate", cordinate);
            else meetData.addProperty("cordinate", "0");

            if (geoAddress != null && geoAddress.length() > 0)
                meetData.addProperty("geoaddress", geoAddress);
            else meetData.addProperty("geoaddress", "0");

            meetData.addProperty("farmer_name", farmerName);
            meetData.addProperty("farmer_mobile", farmerMobile);

            meetData.addProperty("uploaded", uploadStatusValue);

            uploadMeetAPi(meetData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadMeetAPi(JsonObject meetData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerMeet(meetData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        setMeetResponse(data.getNode(), meetData.get("farmer_mobile").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * No defaults are applied here: every field except the image is sent exactly as passed, nulls
     * included.
     */
    public void uploadComplaintData(String name, String mobile, String cropVal, String productVal, String dosageDays, String remark, String image, String usercode, String trDate, String cordinate, String geoAddress, String uploadStatusValue, String season_year) {

        try {
            String profileImage = "";
            if (image != null && !image.isEmpty()) {
                profileImage = Utils.getImageDatadetail(image);
            }
            JsonObject complaintData = new JsonObject();
            complaintData.addProperty("farmer_name", name);

            complaintData.addProperty("farmer_mobile", mobile);

            complaintData.addProperty("crop", cropVal);

            complaintData.addProperty("product", productVal);

            complaintData.addProperty("dosage", dosageDays);

            complaintData.addProperty("remark", remark);

            complaintData.addProperty("image", profileImage);

            complaintData.addProperty("cordianate", cordinate);

            complaintData.addProperty("geoaddress", geoAddress);

            complaintData.addProperty("season_year", season_year);

            complaintData.addProperty("usercode", usercode);

            complaintData.addProperty("tr_date", trDate);

            complaintData.addProperty("uploaded", uploadStatusValue);

            uploadComplaintAPi(complaintData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadComplaintAPi(JsonObject complaintData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerComplaint(complaintData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // Reads "farmer_mobile" back from the request map, so that key must stay
                        // in uploadComplaintData.
                        setComplaintResponse(data.getNode(), complaintData.get("farmer_mobile").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * This method never shows the dialog itself. closeProgressDialog still dismisses it if another
     * upload left it showing. The second argument to the service is always an empty string.
     */
    public void verifyUserAPI(final String username, String password) {
        if (CheckConnection.isNetworkAvailable(this)) {
            isFinishing();
            APIService.getInstance().initToken(this).verifyUserAPI(username, "", password).enqueue(new APICallBack<String>() {
                @Override
                public void failure(String error, int code) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(String data, Response<String> response) {
                    // A null or empty reply shows a "No data Found" alert instead of calling
                    // setUserVeryfyData. The dialog is closed after either branch.
                    if (data != null && !TextUtils.isEmpty(data)) {
                        setUserVeryfyData(data);
                    } else {
                        Utils.showAlertDialog("Error", "No data Found", HomeActivityRevamp.this);
                    }

                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorString) {
                    // The no-internet screen is started before the dialog is closed, the reverse
                    // of the order in uploadFile.
                    Intent no_internet = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    no_internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    no_internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(no_internet);
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }


    }public void uploadAllDatastatus() {
        // Counts local rows still waiting to upload, table by table, and shows the sum on the
        // upload badge. mDatabase, rluploaddatamarker and txtuploadCount must be set before this
        // runs.
        int startendtravelData = mDatabase.getRowCountNotUploaded("startendtravelData");
        // Queries the same table as the line above, but counts rows whose image is still pending
        // rather than rows whose data is pending.
        int endTravelData = mDatabase.getRowCountImageNotUploaded("startendtravelData");
        int addplaceData = mDatabase.getRowCountNotUploaded("addplaceData");
        int complaintData = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
        int fieldVisitData = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
        int demoData = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
        int farmerMasterData = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
        int meetData = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
        int generalData = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");

        // Pending travel images are not counted for role "6"
        if (!Preferences.getRole(this).equalsIgnoreCase("6")) {
            // Preferences.getRole must not return null, because equalsIgnoreCase is called on its
            // result.
            totalData = endTravelData + startendtravelData
                    + addplaceData +
                    complaintData + fieldVisitData + demoData + farmerMasterData + meetData + generalData;
        } else {
            totalData = startendtravelData
                    + addplaceData +
                    complaintData + fieldVisitData + demoData + farmerMasterData + meetData + generalData;
        }
        // For example, 2 travel rows, 1 place and 3 visits give a badge of 6. A total of 0 hides
        // the marker and leaves the old count text in place.
        if (totalData > 0) {
            rluploaddatamarker.setVisibility(View.VISIBLE);
            txtuploadCount.setText(String.valueOf(totalData));
        } else {
            rluploaddatamarker.setVisibility(View.GONE);
        }


    }
}
