package com.alnolix.connectplus.activities;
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
import com.alnolix.connectplus.InstallStateListener;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.UpdateSuccessListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.FancyShowCaseQueue;
import com.alnolix.connectplus.AppUpdateManagerImpl;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.RevealAnimationUtils;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.AppUpdateManager;
import java.text.SimpleDateFormat;
import java.util.Locale;

import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * Home screen that shows category buttons and reveals the panel for whichever one is selected. It
 * also starts the pass that uploads rows saved locally and not yet uploaded.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    LinearLayout llForecasting,llcustomerComplaint,llProjectsFarmer,llmdotravel,lltbmstatement
    ,lltbm,llsales,llmyactivity,llDistributorOnboarding,lltbmrbmtravel,llRBM,llStatementRBM, llPog,llPogRBM,llsalesReturn;
    boolean endflag;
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
    private boolean fancyShowCaseViewsShown = false;
    private InstallStateListener installStateUpdatedListener;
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
                    // Reads columns by position, so this depends on the FarmerMaster column order.
                    // Positions 9 to 15 and 18 are not read.
                    Cursor cursor1 = db1.rawQuery("select  *  from FarmerMaster where  uploaded ='0'", null);
                    if (cursor1.moveToFirst()) {
                        do {

                            String geoAddress = cursor1.getString(7);


                            String prem = "";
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
                            String bloodGroup = prem;
                            String csrKnowledge = cursor1.getString(19);
                            String fbAwareness = cursor1.getString(20);
                            String country = cursor1.getString(21);
                            String village = cursor1.getString(22);
                            String farmerStatus = "0";
                            uploadDataNewFarmer(shopName, farmerId, mobile, address, district, taluka, pincode, category, geoAddress, DOB, surename, bloodGroup, csrKnowledge, fbAwareness, country, village, farmerStatus);

                        } while (cursor1.moveToNext());
                    }
                }
                if(shouldUpload("FarmerVisit")) {
                    SQLiteDatabase db2 = mDatabase.getReadableDatabase();
                    totalApisFieldVisits = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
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
                }
                if(shouldUpload("FarmerDemo")) {
                    SQLiteDatabase db3 = mDatabase.getReadableDatabase();
                    totalApisDemo = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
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
                }
                if(shouldUpload("Farmer_ComplaintTable")) {
                    SQLiteDatabase db5 = mDatabase.getReadableDatabase();
                    totalApisComplaint = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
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
                }
                if(shouldUpload("Farmer_MeetTable")) {
                    SQLiteDatabase db6 = mDatabase.getReadableDatabase();
                    totalApisMeet = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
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
                }

                if(shouldUpload("FarmerGeneral")) {
                    SQLiteDatabase db7 = mDatabase.getReadableDatabase();
                    totalApisGeneral = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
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
    /**
     * Casts to AppUpdateManagerImpl. Any other implementation in appUpdateManager makes this throw
     * ClassCastException.
     */
    private void checkUpdate() {
        ((AppUpdateManagerImpl) appUpdateManager).getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(this, 4));

    }
    /**
     * Pattern yyyy-MM-dd gives a four-digit year, then two-digit month and day joined by dashes.
     * Digits follow the device's default locale.
     */
    private String getCurrentDate() {
        return StringUtils.formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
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
}
