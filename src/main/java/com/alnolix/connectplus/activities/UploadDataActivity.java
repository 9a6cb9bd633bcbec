/*
 * Shows how many locally stored records of each kind are still waiting for the server and uploads
 * the kinds the user ticks, plus a button that sends project records. onCreate binds the views,
 * opens DBCreation and calls updateStatus, which reads the pending counts, hides empty sections
 * and clears the check boxes. The upload button reads each ticked table's pending rows and queues
 * one request per row. A confirmed reply marks that row uploaded and, for every kind but images,
 * bumps a per-kind counter and refreshes the screen through updateStatus. All requests share one
 * progress dialog, the loading button and the flags isSelectAll, isFrom and isSubmitAll.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rygelouv.androidloadingbuttonlib.LoadingButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.ProjectModel;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.retrofit.APIInterface;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadDataActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate. It is the Context for toasts, dialogs and preferences, and
     * it is cast back to Activity for the isFinishing checks that guard pDialog.show().
     */
    private Context context;
    /**
     * updateStatus writes "N Records" into the count labels of the sections it manages.
     * txt_farmerData switches between "Farmer Offline Data" and "No Data to Upload" in
     * uploadAllDatastatus, depending on the grand total of pending rows.
     */
    TextView txtNewFarmerCount, txtMytravelCount, txtImagesCount, txtFarmerVisitCount, txtFarmerDemoCount,
            txtFarmerComplaintCount, txtFarmerMeetCount, txtProjectDataCount, txtFarmerListCount, txtImagesCountFarmerList,
            txtGenCount, txt_farmerData;
    /**
     * chkAll drives the per-kind boxes through its listener in onCreate. checkboxes() links seven
     * of them back to chkAll; chkImages and chkProjectData get no listener there, so changing them
     * never affects chkAll.
     */
    CheckBox chkImages, chktravel, chkProjectData, chkAll, chkfarmernew, chkfarmervisit, chkfarmerdemo, chkfarmercomplaint,
            chkfarmermeet, chkfarmergeneral;
    ImageView img_backbtn;
    /**
     * Section rows whose visibility updateStatus sets from the pending counts, so a kind with
     * nothing to send is hidden. llSelectAll follows the grand total computed in
     * uploadAllDatastatus.
     */
    LinearLayout llImageUpload, llmytravel, llNewFarmer, llFarmerVisits, llfarmerDemo, llfarmercomplaint, llFarmerMeet, llFarmerGenVisit,
            llSelectAll;
    TextView lblmytravel, lblImages, lblNewFarmer, lblFarmerVisits, lblfarmerDemo, lblfarmercomplaint, lblFarmerMeet, lblFarmerGenVisit;
    /**
     * Created in onCreate after initUI. Every pending count, row read and uploaded-flag update in
     * this class goes through this one helper.
     */
    private DBCreation mDatabase;
    /**
     * loadingUploadSelectedBtn is shared by all sections. Each section and each queued request
     * restarts it with its own label, and any reply stops it, even while other requests of the
     * same submit are still pending.
     */
    LoadingButton loadingUploadSelectedBtn, loadingProjectSelectedBtn;
    LinearLayout ll_topImage_back;
    /**
     * One non-cancellable dialog shared by the image, travel and farmer uploads. Request paths
     * show it and any reply dismisses it, so the first reply of a batch closes it while later
     * requests may still be in flight.
     */
    ProgressDialog pDialog;
    private final String TAG = UploadDataActivity.class.getSimpleName();
    String name = "Selected";
    /**
     * isFrom switches the loading label to "Uploading All Data"; chkAll raises it and each upload
     * section lowers it before sending. isSubmitAll turns true on the first press of the upload
     * button and no method here lowers it; together with isSelectAll it gates the final "Data
     * Uploaded Successfully" toast.
     */
    boolean flag, isFrom = false, isSelectAll = false, isSubmitAll = false;
    /**
     * Confirmed replies per type. They are reset when their section is sent and are compared with
     * the totalApis* fields.
     */
    int apiCounterFarmerMaster = 0, apiCounterTravel = 0, apiCounterFieldVisits = 0, apiCounterDemo = 0, apiCounterComplaint = 0, apiCounterMeet = 0, apiCounterGeneral = 0;
    /**
     * Each total is the table's pending count captured when its section is submitted, and the
     * farmer-kind reply handlers compare it with their counter to toast once. Example: 3 pending
     * visits give totalApisFieldVisits 3; the toast fires on the third "True" reply only, and if
     * one reply fails the counter stops at 2 and no toast appears.
     */
    int totalApisFarmerMaster = 0, totalApisImages = 0, totalApisTravel = 0, totalApisFieldVisits = 0, totalApisDemo = 0, totalApisComplaint = 0, totalApisMeet = 0, totalApisGeneral = 0;
    private boolean isDialogShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_data);
        context = UploadDataActivity.this;
        // The views must be bound before updateStatus reads the boxes and labels, and mDatabase
        // must exist before it counts rows, so the order is views, database, then status.
        initUI();
        mDatabase = new DBCreation(this);
        // Draws the initial counts and hides empty sections before any click can happen.
        updateStatus();

        // The whole top bar container, not only img_backbtn, acts as the back control.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The counts are reread on every toggle, so only kinds that still have pending rows get
        // their box changed. Example: with 0 pending FarmerDemo rows, ticking Select All leaves
        // chkfarmerdemo as it was, so a hidden section never ends up ticked by this listener.
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int travelCount = mDatabase.getRowCountNotUploaded("startendtravelData");
                int ImgescCount = mDatabase.getRowCountImageNotUploaded("startendtravelData");
                int travelPlaceCount = mDatabase.getRowCountNotUploaded("addplaceData");
                int farmerCount = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
                int farmerVisitCount = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
                int farmerDemoCount = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
                int farmerComplaintCount = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
                int farmerMeetCount = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
                int generalCount = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
                // isSelectAll mirrors chkAll, except that updateStatus keeps it while clearing the
                // boxes. It also suppresses the per-type success toasts in
                // the response handlers.
                isSelectAll = isChecked;
                // isFrom is only raised here; unticking Select All leaves it unchanged, and the
                // upload sections lower it before they send.
                if (isChecked) {
                    isFrom = isChecked;
                }
                // The travel box covers two tables, so it follows their combined pending count: it
                // changes if either startendtravelData or addplaceData has an unsent row.
                if (travelCount > 0 || travelPlaceCount > 0) {
                    chktravel.setChecked(isChecked);
                }
                if (farmerCount > 0) {
                    chkfarmernew.setChecked(isChecked);
                }

                if (farmerVisitCount > 0) {
                    chkfarmervisit.setChecked(isChecked);
                }

                // The image box follows the image count whatever the role. For role "6" its row is
                // hidden by updateStatus, and the upload handler does not start UploadImages for
                // that role.
                if (ImgescCount > 0) {
                    chkImages.setChecked(isChecked);
                }

                if (farmerDemoCount > 0) {
                    chkfarmerdemo.setChecked(isChecked);
                }

                if (farmerComplaintCount > 0) {
                    chkfarmercomplaint.setChecked(isChecked);
                }

                if (farmerMeetCount > 0) {
                    chkfarmermeet.setChecked(isChecked);
                }

                if (generalCount > 0) {
                    chkfarmergeneral.setChecked(isChecked);
                }
            }
        });
        // For each ticked kind, in the fixed order images, travel, new farmer, visit, demo,
        // complaint, meet, general, this handler reads the pending rows and queues requests
        // without waiting for replies. Replies of different kinds can therefore arrive
        // interleaved, and the loading label left showing is the one set by the last section that
        // ran.
        loadingUploadSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the network check, so even an offline press arms the final success
                // toast in uploadAllDatastatus.
                isSubmitAll = true;
                if (CheckConnection.isNetworkAvailable(context)) {
                    // Nothing is sent unless at least one of the eight per-kind boxes is ticked;
                    // chkAll itself is not part of this test.
                    if (chkImages.isChecked() || chktravel.isChecked() || chkfarmernew.isChecked()
                            || chkfarmervisit.isChecked() || chkfarmerdemo.isChecked()
                            || chkfarmercomplaint.isChecked() || chkfarmermeet.isChecked()
                            || chkfarmergeneral.isChecked()) {
                        //Uploading Images
                        if (chkImages.isChecked()) {
                            int imagecount = mDatabase.getRowCountImageNotUploaded("startendtravelData");
                            // With no pending images only a toast appears; the other ticked kinds
                            // below still run.
                            if (imagecount > 0) {
                                totalApisImages = mDatabase.getRowCountImageNotUploaded("startendtravelData");
                                isFrom = false;
                                // Role "6" skips the image request, matching updateStatus, which
                                // hides the image row for that role.
                                if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                                    if (mDatabase.getRowCountImageNotUploaded("startendtravelData") > 0) {
                                        // UploadImages reads the rows on a background thread and
                                        // hands each one to uploadFile on the main thread.
                                        new UploadImages().execute();
                                    }
                                }
                                loadingUploadSelectedBtn.startLoading("Uploading Image Data Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }

                        //uploading Travel
                        if (chktravel.isChecked()) {
                            // Only startendtravelData is checked for existence; addplaceData is
                            // queried directly afterwards.
                            if (doesTableExist(mDatabase.getReadableDatabase(), "startendtravelData")) {
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                String selectQueryStartEndTravel = "select  *  from startendtravelData where IsUploaded='0'";
                                Cursor cursorTravel = db.rawQuery(selectQueryStartEndTravel, null);

                                String selectQueryAddPlace = "select  *  from addplaceData where IsUploaded='0'";
                                Cursor cursorAddplace = db.rawQuery(selectQueryAddPlace, null);
                                // Both counts come from cursors that are closed right away.
                                // Example: 2 unsent start/end rows and 3 unsent places give
                                // totalApisTravel 5, and the travel branch runs because at least
                                // one table has rows.
                                int startEndTravelNotSend = cursorTravel.getCount();
                                int AddPlaceDataNotSend = cursorAddplace.getCount();
                                cursorTravel.close();
                                cursorAddplace.close();
                                if (startEndTravelNotSend > 0 || AddPlaceDataNotSend > 0) {
                                    // An exception thrown while the travel requests are queued is
                                    // shown in an alert with its message, and the remaining ticked
                                    // kinds still run.
                                    try {
                                        isFrom = false;
                                        totalApisTravel = startEndTravelNotSend + AddPlaceDataNotSend;
                                        apiCounterTravel = 0;
                                        // uploadTravelData recounts both tables itself; the counts
                                        // here only choose the branch and set the total.
                                        uploadTravelData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.showAlertDialog("Error", e.getMessage(), context);
                                    }
                                } else {
                                    Toast.makeText(context, "No data to Upload", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Database not Exist", Toast.LENGTH_SHORT).show();
                            }
                        }

                        //Uploading new farmer data
                        if (chkfarmernew.isChecked()) {
                            int newfarmerCount = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
                            if (newfarmerCount > 0) {
                                totalApisFarmerMaster = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
                                // The counter restarts at zero each time this section is
                                // submitted, so a second submit compares against the new total
                                // only.
                                apiCounterFarmerMaster = 0;
                                isFrom = false;
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                // uploaded is matched as the text '0'; the reply handler later
                                // sets it to "1" through updateTableUploaded.
                                String selectQuery = "select  *  from FarmerMaster where  uploaded ='0'";
                                Cursor cursor = db.rawQuery(selectQuery, null);
                                String farmerName, mobile, state, district, taluka, village, pincode, area, cordinate, geoaddress,
                                        sourceOfIrrigation, distributor, img, visitno, usercode, tr_date, uploaded;
                                // An empty cursor skips the loop, so no requests go out, but the
                                // loading label below is still set.
                                if (cursor.moveToFirst()) {
                                    do {
                                        // This section reads columns by position, not by name:
                                        // column 0 is the mobile, column 1 the name, and so on up
                                        // to column 22 for tr_date. Any change to the FarmerMaster
                                        // column order changes what is sent.
                                        farmerName = cursor.getString(1);
                                        mobile = cursor.getString(0);
                                        state = cursor.getString(2);
                                        district = cursor.getString(3);
                                        taluka = cursor.getString(4);
                                        village = cursor.getString(5);
                                        pincode = cursor.getString(6);
                                        area = cursor.getString(16);
                                        cordinate = cursor.getString(7);
                                        geoaddress = cursor.getString(8);
                                        sourceOfIrrigation = cursor.getString(17);
                                        // distributor is always sent empty and uploaded always as
                                        // "0", whatever the row holds.
                                        distributor = "";
                                        img = cursor.getString(19);
                                        visitno = cursor.getString(20);
                                        usercode = cursor.getString(21);
                                        tr_date = cursor.getString(22);
                                        uploaded = "0";
                                        // Each row becomes its own request, queued before any
                                        // reply is handled.
                                        uploadDataNewFarmer(farmerName, mobile, state, district, taluka, village, pincode, area, cordinate, geoaddress, sourceOfIrrigation, distributor, img, visitno, usercode, tr_date, uploaded);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                // Overrides the per-request label that uploadFarmerDataAPi set
                                // inside the loop.
                                loadingUploadSelectedBtn.startLoading("Uploading Farmer Data Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (chkfarmervisit.isChecked()) {
                            int farmervisitCount = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
                            if (farmervisitCount > 0) {
                                totalApisFieldVisits = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
                                // Counter reset for this submit, as for the other farmer kinds.
                                apiCounterFieldVisits = 0;
                                isFrom = false;
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                String selectQuery = "select  *  from FarmerVisit where  uploaded ='0'";
                                Cursor cursor = db.rawQuery(selectQuery, null);
                                String usercode, farmerName, farmer_mobile, cordinate, geoaddress, visitPurpose, crop, area, prododuct, dosage, period, cropstage, sowingDate,
                                        observation, visitno, img, tr_date, uploaded, purchaseProduct, Remark, seasonYear, satisfaction;
                                if (cursor.moveToFirst()) {
                                    do {
                                        // From here on the sections read columns by name, so their
                                        // table column order does not matter.
                                        usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        farmerName = cursor.getString(cursor.getColumnIndex("FarmerName"));
                                        farmer_mobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                                        cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        visitPurpose = cursor.getString(cursor.getColumnIndex("visitPurpose"));
                                        crop = cursor.getString(cursor.getColumnIndex("crop"));
                                        area = cursor.getString(cursor.getColumnIndex("area"));
                                        // period is fixed at "NA" rather than read from the row.
                                        period = "NA";
                                        cropstage = cursor.getString(cursor.getColumnIndex("cropStage"));
                                        sowingDate = cursor.getString(cursor.getColumnIndex("sowingDate"));
                                        observation = cursor.getString(cursor.getColumnIndex("observation"));
                                        prododuct = cursor.getString(cursor.getColumnIndex("prododuct"));
                                        dosage = cursor.getString(cursor.getColumnIndex("dosage"));
                                        visitno = cursor.getString(cursor.getColumnIndex("visitno"));
                                        img = cursor.getString(cursor.getColumnIndex("img"));
                                        tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        uploaded = cursor.getString(cursor.getColumnIndex("uploaded"));
                                        purchaseProduct = cursor.getString(cursor.getColumnIndex("purchaseProduct"));
                                        Remark = cursor.getString(cursor.getColumnIndex("Remark"));
                                        // The visit season comes from column sessionYear, while
                                        // the demo, complaint and meet tables use season_year.
                                        seasonYear = cursor.getString(cursor.getColumnIndex("sessionYear"));
                                        satisfaction = cursor.getString(cursor.getColumnIndex("satisfaction"));
                                        // visitcount is not sent itself; uploadDataFieldVisit uses
                                        // it to decide whether satisfaction is sent.
                                        String visitcount = cursor.getString(cursor.getColumnIndex("visitcount"));

                                        // The visit row is later marked through both visitno and
                                        // the mobile, which the reply handler reads back from the
                                        // request body.
                                        uploadDataFieldVisit(usercode, farmerName, farmer_mobile, cordinate, geoaddress, visitPurpose, crop, area,
                                                period, cropstage, sowingDate, observation, prododuct, dosage, visitno, img, tr_date, uploaded, purchaseProduct,
                                                Remark, seasonYear, visitcount, satisfaction);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                loadingUploadSelectedBtn.startLoading("Uploading Farmer Visit Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (chkfarmerdemo.isChecked()) {
                            int farmerDemoCount = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
                            if (farmerDemoCount > 0) {
                                totalApisDemo = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
                                apiCounterDemo = 0;
                                isFrom = false;
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                String selectQuery = "select  *  from FarmerDemo where uploaded ='0'";
                                Cursor cursor = db.rawQuery(selectQuery, null);
                                String farmerName, cordinate, geoaddress, mobile, crop, area, product, crop_stage, sowing_date, dosage, img, usercode, tr_date, uploaded, Remark, Satisfaction, season_year;
                                if (cursor.moveToFirst()) {
                                    do {
                                        // Demo rows are read by column name; the product column is
                                        // named prododuct in this table, as in FarmerVisit.
                                        farmerName = cursor.getString(cursor.getColumnIndex("FarmerName"));
                                        cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        mobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                                        crop = cursor.getString(cursor.getColumnIndex("crop"));
                                        area = cursor.getString(cursor.getColumnIndex("area"));
                                        product = cursor.getString(cursor.getColumnIndex("prododuct"));
                                        crop_stage = cursor.getString(cursor.getColumnIndex("cropStage"));
                                        sowing_date = cursor.getString(cursor.getColumnIndex("sowingDate"));
                                        dosage = cursor.getString(cursor.getColumnIndex("dosage"));
                                        img = cursor.getString(cursor.getColumnIndex("img"));
                                        usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        uploaded = cursor.getString(cursor.getColumnIndex("uploaded"));
                                        Remark = cursor.getString(cursor.getColumnIndex("Remark"));
                                        Satisfaction = cursor.getString(cursor.getColumnIndex("Satisfaction"));
                                        season_year = cursor.getString(cursor.getColumnIndex("season_year"));
                                        // The arguments follow uploadDemoData's order, where
                                        // satisfaction comes after img and before usercode, not
                                        // the order in which the values were read.
                                        uploadDemoData(farmerName, mobile, cordinate, geoaddress, crop, area, product, crop_stage, sowing_date, dosage, img, Satisfaction, usercode, tr_date, uploaded, Remark, season_year);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                loadingUploadSelectedBtn.startLoading("Uploading Farmer Demo Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (chkfarmercomplaint.isChecked()) {
                            int farmerComplCount = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
                            if (farmerComplCount > 0) {
                                totalApisComplaint = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
                                apiCounterComplaint = 0;
                                isFrom = false;
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                String selectQuery = "select  *  from Farmer_ComplaintTable where uploaded ='0'";
                                Cursor cursor = db.rawQuery(selectQuery, null);
                                String farmer_name, farmer_mobile, crop, product, dosage, remark, photo, usercode, tr_date, cordinate, geoaddress,uploaded,season_year;
                                if (cursor.moveToFirst()) {
                                    do {
                                        // Complaint rows use lower-case column names such as
                                        // farmer_name and farmer_mobile, unlike the FarmerName and
                                        // Mobile columns of the visit and demo tables.
                                        farmer_name = cursor.getString(cursor.getColumnIndex("farmer_name"));
                                        farmer_mobile = cursor.getString(cursor.getColumnIndex("farmer_mobile"));
                                        crop = cursor.getString(cursor.getColumnIndex("crop"));
                                        product = cursor.getString(cursor.getColumnIndex("product"));
                                        dosage = cursor.getString(cursor.getColumnIndex("dosage"));
                                        remark = cursor.getString(cursor.getColumnIndex("remark"));
                                        photo = cursor.getString(cursor.getColumnIndex("photo"));
                                        usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        uploaded=cursor.getString(cursor.getColumnIndex("uploaded"));
                                        season_year=cursor.getString(cursor.getColumnIndex("season_year"));
                                        // Each complaint row is sent and later marked by its
                                        // farmer_mobile, which setComplaintResponse receives back
                                        // from the request body.
                                        uploadComplaintData(farmer_name, farmer_mobile, crop, product, dosage, remark, photo, usercode, tr_date, cordinate, geoaddress,uploaded,season_year);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                loadingUploadSelectedBtn.startLoading("Uploading Farmer Complaint Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (chkfarmermeet.isChecked()) {
                            int farmerMeetCount = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
                            if (farmerMeetCount > 0) {
                                totalApisMeet = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
                                apiCounterMeet = 0;
                                isFrom = false;
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                String selectQuery = "select  *  from Farmer_MeetTable where uploaded ='0'";
                                Cursor cursor = db.rawQuery(selectQuery, null);
                                String villageName, farmerCount, usercode, tr_date, cordinate, geoaddress, uploaded, remark, img, seasonYear, farmerName, farmerMobile;
                                if (cursor.moveToFirst()) {
                                    do {
                                        // Meet rows hold a village, a farmer count and a single
                                        // farmer's name and mobile.
                                        villageName = cursor.getString(cursor.getColumnIndex("villageName"));
                                        farmerName = cursor.getString(cursor.getColumnIndex("farmerName"));
                                        farmerMobile = cursor.getString(cursor.getColumnIndex("farmerMobile"));
                                        farmerCount = cursor.getString(cursor.getColumnIndex("farmercount"));
                                        usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        uploaded = cursor.getString(cursor.getColumnIndex("uploaded"));
                                        remark = cursor.getString(cursor.getColumnIndex("remark"));
                                        img = cursor.getString(cursor.getColumnIndex("img"));
                                        seasonYear = cursor.getString(cursor.getColumnIndex("season_year"));
                                        // farmerName and farmerMobile come last in the argument
                                        // list; the reply handler keys the row update on that
                                        // mobile.
                                        uploadMeetData(villageName, farmerCount, usercode, tr_date, cordinate, geoaddress, uploaded, remark, img, seasonYear, farmerName, farmerMobile);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                loadingUploadSelectedBtn.startLoading("Uploading Farmer Meet Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (chkfarmergeneral.isChecked()) {
                            int farmerGeneralCount = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
                            if (farmerGeneralCount > 0) {
                                totalApisGeneral = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
                                apiCounterGeneral = 0;
                                isFrom = false;
                                SQLiteDatabase db = mDatabase.getReadableDatabase();
                                String selectQuery = "select  *  from FarmerGeneral where uploaded ='0'";
                                Cursor cursor = db.rawQuery(selectQuery, null);
                                String farmerName, mobile, cordinate, geoaddress, usercode, tr_date, uploaded, remark;
                                if (cursor.moveToFirst()) {
                                    do {
                                        // General rows are read by the same column names as the
                                        // visit and demo tables, with the remark in column Remark.
                                        farmerName = cursor.getString(cursor.getColumnIndex("FarmerName"));
                                        mobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                                        cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        uploaded = cursor.getString(cursor.getColumnIndex("uploaded"));
                                        remark = cursor.getString(cursor.getColumnIndex("Remark"));
                                        // Only name, mobile, usercode, location and remark go to
                                        // uploadGeneralData; the mobile is sent as dist_Code,
                                        // which the reply handler uses as the row key.
                                        uploadGeneralData(farmerName, mobile, usercode, cordinate, geoaddress, remark);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                                loadingUploadSelectedBtn.startLoading("Uploading Farmer General Data");
                            } else {
                                Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // Shown when the network is up but no per-kind box is ticked.
                        Toast.makeText(context, "Please select data for upload", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a connection nothing is queued and NoInternetConnectionActivity
                    // opens with NEW_TASK and CLEAR_TOP; the same redirect appears in each upload
                    // method below.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // Registered after the first updateStatus, so later status refreshes can cascade through
        // these listeners as described in updateStatus.
        checkboxes();
        // The project upload uses its own local dialog rather than pDialog, and a click while
        // offline does nothing.
        loadingProjectSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckConnection.isNetworkAvailable(context)) {
                    final ProgressDialog progressDialog = new ProgressDialog(UploadDataActivity.this);
                    progressDialog.setMessage("Uploading data...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // All project records waiting for upload come from getAllDataForUpload; an
                    // empty list closes the dialog and returns before any request is made.
                    List<ProjectModel> allData = mDatabase.getAllDataForUpload();
                    if (allData.isEmpty()) {
                        progressDialog.dismiss();
                        Toast.makeText(UploadDataActivity.this, "No data to upload", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each project is sent as the project upload screen sends it; the dialog
                    // closes with the result once every reply is in.
                    final int[] replies = {0, 0};
                    // replies[0] counts answers of any kind and replies[1] only those with a
                    // non-empty body; a one-element array per counter lets the anonymous callbacks
                    // change them. Example: for 3 projects where one fails, the third answer
                    // leaves replies at {3, 2}, the dialog closes and the failure toast shows.
                    for (final ProjectModel data : allData) {
                        // projectUpload and markProjectUploaded come from
                        // UploadProjectDataActivity, so both screens build and record the same
                        // request.
                        UploadProjectDataActivity.projectUpload(context, data).enqueue(new APICallBack<String>() {
                            @Override
                            public void success(String body, Response<String> response) {
                                // TextUtils.isEmpty is true for null or "", so such a body counts
                                // as an answer but not as a success, and that project stays
                                // unmarked.
                                if (!TextUtils.isEmpty(body)) {
                                    UploadProjectDataActivity.markProjectUploaded(mDatabase, data);
                                    replies[1]++;
                                }
                                // Each of the four callback overrides here calls
                                // closeProgressDialog once, which keeps replies[0] equal to the
                                // number of answers received so far.
                                closeProgressDialog();
                            }

                            @Override
                            public void failure(String message, int code) {
                                closeProgressDialog();
                            }

                            @Override
                            public void sessionTimeout() {
                                closeProgressDialog();
                                // A session timeout shows the unauthorised alert once for every
                                // project that hits it.
                                Utils.showAlertDialogUnAuth(context);
                            }

                            @Override
                            public void onFailure(String message) {
                                closeProgressDialog();
                            }

                            @Override
                            public void closeProgressDialog() {
                                // The dialog stays up until the last answer; the success toast
                                // appears only when every project succeeded.
                                if (++replies[0] == allData.size()) {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, replies[1] == allData.size() ? "Project data have been successfully uploaded."
                                            : "Unable to Upload Data. Please try again in an area with better network.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * While isSelectAll is true, unticking any of these seven boxes unticks chkAll, whose listener
     * sets isSelectAll false and unticks every other box with pending rows. Removing one kind from
     * a full selection therefore clears them all. Ticking a box never ticks chkAll.
     */
    public void checkboxes() {
        chkfarmernew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // By the time chkAll's listener unticks the other boxes, isSelectAll is already
                // false, so this guard stops the chain from calling back into chkAll.
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
        chkfarmervisit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
        chkfarmerdemo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
        chkfarmermeet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
        chkfarmercomplaint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
        chkfarmergeneral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
        chktravel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectAll) {
                    if (!isChecked) {
                        chkAll.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Looks the name up in sqlite_master. The name is pasted into the SQL between single quotes,
     * so it must be a plain table name. A null cursor or no match returns false, and the cursor is
     * closed on both paths.
     */
    public boolean doesTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Must run before updateStatus and before the listeners are attached, since all of them use
     * these fields.
     */
    public void initUI() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Uploading Data...");
        // The dialog cannot be closed by the back key or an outside touch, so only code dismisses
        // it.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        loadingUploadSelectedBtn = findViewById(R.id.loadingUploadSelectedBtn);
        loadingProjectSelectedBtn = findViewById(R.id.loadingProjectSelectedBtn);
        txtNewFarmerCount = findViewById(R.id.txtNewFarmerCount);
        txtMytravelCount = findViewById(R.id.txtMytravelCount);
        txtImagesCount = findViewById(R.id.txtImagesCount);
        txtFarmerVisitCount = findViewById(R.id.txtFarmerVisitCount);
        txtFarmerDemoCount = findViewById(R.id.txtFarmerDemoCount);
        txtFarmerComplaintCount = findViewById(R.id.txtFarmerComplaintCount);
        txtFarmerMeetCount = findViewById(R.id.txtFarmerMeetCount);
        txtProjectDataCount=findViewById(R.id.txtProjectDataCount);
        txtFarmerListCount = findViewById(R.id.txtFarmerListCount);
        txtImagesCountFarmerList = findViewById(R.id.txtImagesCountFarmerList);
        txtGenCount = findViewById(R.id.txtGenCount);
        txt_farmerData = findViewById(R.id.txt_farmerData);

        chkfarmernew = findViewById(R.id.chkfarmernew);
        chkfarmervisit = findViewById(R.id.chkfarmervisit);
        chkfarmerdemo = findViewById(R.id.chkfarmerdemo);
        chkfarmercomplaint = findViewById(R.id.chkfarmercomplaint);
        chkfarmermeet = findViewById(R.id.chkfarmermeet);
        chkfarmergeneral = findViewById(R.id.chkfarmergeneral);
        chkProjectData = findViewById(R.id.chkProjectData);

        chkImages = findViewById(R.id.chkImages);
        chktravel = findViewById(R.id.chktravel);
        chkAll = findViewById(R.id.chkAll);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        lblmytravel = findViewById(R.id.lblmytravel);
        lblImages = findViewById(R.id.lblImages);
        lblNewFarmer = findViewById(R.id.lblNewFarmer);
        lblFarmerVisits = findViewById(R.id.lblFarmerVisits);
        lblfarmerDemo = findViewById(R.id.lblfarmerDemo);
        lblfarmercomplaint = findViewById(R.id.lblfarmercomplaint);
        lblFarmerMeet = findViewById(R.id.lblFarmerMeet);
        lblFarmerGenVisit = findViewById(R.id.lblFarmerGenVisit);

        llSelectAll = findViewById(R.id.llSelectAll);
        llmytravel = findViewById(R.id.llmytravel);
        llImageUpload = findViewById(R.id.llImageUpload);
        llNewFarmer = findViewById(R.id.llNewFarmer);
        llFarmerVisits = findViewById(R.id.llFarmerVisits);
        llfarmerDemo = findViewById(R.id.llfarmerDemo);
        llfarmercomplaint = findViewById(R.id.llfarmercomplaint);
        llFarmerMeet = findViewById(R.id.llFarmerMeet);
        llFarmerGenVisit = findViewById(R.id.llFarmerGenVisit);
    }

    /**
     * Runs at start, after each farmer-kind reply and, through uploadTravelstatus, after each
     * travel reply. It rereads every count, so a section disappears once its last record is
     * marked.
     */
    public void updateStatus() {
        String role = Preferences.getRole(context);
        // A null role leaves the image row as laid out; role "6" hides it.
        if (role != null) {
            if (role.equalsIgnoreCase("6")) {
                llImageUpload.setVisibility(View.GONE);
            } else {
                // chkImages has no listener, so unticking it cannot cascade into chkAll.
                if (chkImages.isChecked()) {
                    chkImages.setChecked(false);
                }
                int imageCount = mDatabase.getRowCountImageNotUploaded("startendtravelData");
                if (imageCount > 0) {
                    // The image row shows only while images are pending, with the count as "N
                    // Records".
                    txtImagesCount.setText(imageCount + " Records");
                    llImageUpload.setVisibility(View.VISIBLE);
                } else {
                    llImageUpload.setVisibility(View.GONE);
                }
            }
        }
        // These setChecked(false) calls run the listeners registered in checkboxes(). While
        // isSelectAll is set, the first one to change clears chkAll. chkAll's own listener then
        // sets isSelectAll to false and unchecks the remaining boxes that have pending rows;
        // isSelectAll is restored once all boxes are cleared.
        // During the call from onCreate no listeners are registered yet, so nothing cascades.
        boolean selectAll = isSelectAll;
        if (chktravel.isChecked()) {
            chktravel.setChecked(false);
        }
        if (chkfarmernew.isChecked()) {
            chkfarmernew.setChecked(false);
        }
        if (chkfarmervisit.isChecked()) {
            chkfarmervisit.setChecked(false);
        }
        if (chkfarmerdemo.isChecked()) {
            chkfarmerdemo.setChecked(false);
        }
        if (chkfarmermeet.isChecked()) {
            chkfarmermeet.setChecked(false);
        }
        if (chkfarmercomplaint.isChecked()) {
            chkfarmercomplaint.setChecked(false);
        }
        if (chkfarmergeneral.isChecked()) {
            chkfarmergeneral.setChecked(false);
        }
        isSelectAll = selectAll;

        // Example: 2 start/end rows and 1 place row give "3 Records"; a total of 0 writes "0
        // Records" and hides the row.
        int travelCount = mDatabase.getRowCountNotUploaded("startendtravelData");
        int travelPlaceCount = mDatabase.getRowCountNotUploaded("addplaceData");
        int travelTotalCount = travelCount + travelPlaceCount;
        if (travelTotalCount > 0) {
            txtMytravelCount.setText(travelTotalCount + " Records");
            llmytravel.setVisibility(View.VISIBLE);
        } else {
            txtMytravelCount.setText(0 + " Records");
            llmytravel.setVisibility(View.GONE);
        }
        // Each count is queried twice, once to test it and once for the text; a hidden row keeps
        // its last text.
        if ((mDatabase.getRowCountNotUploadedOldData("FarmerMaster")) > 0) {
            txtNewFarmerCount.setText(mDatabase.getRowCountNotUploadedOldData("FarmerMaster") + " Records");
            llNewFarmer.setVisibility(View.VISIBLE);
        } else {
            llNewFarmer.setVisibility(View.GONE);
        }

        if ((mDatabase.getRowCountNotUploadedOldData("FarmerVisit")) > 0) {
            txtFarmerVisitCount.setText(mDatabase.getRowCountNotUploadedOldData("FarmerVisit") + " Records");
            llFarmerVisits.setVisibility(View.VISIBLE);
        } else {
            llFarmerVisits.setVisibility(View.GONE);
        }

        if ((mDatabase.getRowCountNotUploadedOldData("FarmerDemo")) > 0) {
            txtFarmerDemoCount.setText(mDatabase.getRowCountNotUploadedOldData("FarmerDemo") + " Records");
            llfarmerDemo.setVisibility(View.VISIBLE);
        } else {
            llfarmerDemo.setVisibility(View.GONE);
        }

        if ((mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable")) > 0) {
            txtFarmerComplaintCount.setText(mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable") + " Records");
            llfarmercomplaint.setVisibility(View.VISIBLE);
        } else {
            llfarmercomplaint.setVisibility(View.GONE);
        }

        if ((mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable")) > 0) {
            txtFarmerMeetCount.setText(mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable") + " Records");
            llFarmerMeet.setVisibility(View.VISIBLE);
        } else {
            llFarmerMeet.setVisibility(View.GONE);
        }

        if ((mDatabase.getRowCountNotUploadedOldData("FarmerGeneral")) > 0) {
            txtGenCount.setText(mDatabase.getRowCountNotUploadedOldData("FarmerGeneral") + " Records");
            llFarmerGenVisit.setVisibility(View.VISIBLE);
        } else {
            llFarmerGenVisit.setVisibility(View.GONE);
        }

        // Decides whether the select-all row and upload button stay visible at all.
        uploadAllDatastatus();
    }

    /**
     * Adds up every pending count to decide whether anything can be uploaded.
     */
    public void uploadAllDatastatus() {
        int travelCount = mDatabase.getRowCountNotUploaded("startendtravelData");
        int travelImagCount = mDatabase.getRowCountImageNotUploaded("startendtravelData");
        int travelPlaceCount = mDatabase.getRowCountNotUploaded("addplaceData");
        int farmerCount = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
        int farmerVisitCount = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
        int farmerDemoCount = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
        int farmerCompalintCount = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
        int farmerMeetCount = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
        int generalCount = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
        int status;
        // Images count only when the role is not "6", since that role does not upload them here.
        // Example: role "6" with 4 pending images and nothing else gives 0, so the screen says "No
        // Data to Upload".
        if (!Preferences.getRole(this).equalsIgnoreCase("6")) {
            status = travelCount + travelPlaceCount + farmerCount + farmerVisitCount + farmerDemoCount + farmerCompalintCount + farmerMeetCount + generalCount + travelImagCount;
        } else {
            status = travelCount + travelPlaceCount + farmerCount + farmerVisitCount + farmerDemoCount + farmerCompalintCount + farmerMeetCount + generalCount;

        }
        if (status > 0) {
            txt_farmerData.setText("Farmer Offline Data");
            llSelectAll.setVisibility(View.VISIBLE);
            loadingUploadSelectedBtn.setVisibility(View.VISIBLE);

        } else {
            txt_farmerData.setText("No Data to Upload");
            llSelectAll.setVisibility(View.GONE);
            loadingUploadSelectedBtn.setVisibility(View.GONE);
            // The final toast needs Select All to have been on and a submit to have happened;
            // updateStatus keeps isSelectAll through its box clearing, so this still holds after
            // the last reply.
            if (isSelectAll && isSubmitAll) {
                Toast.makeText(context, "Data Uploaded Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the travel total, then calls updateStatus, which recomputes and rewrites the same
     * label.
     */
    public void uploadTravelstatus() {
        int travelCount = mDatabase.getRowCountNotUploaded("startendtravelData");
        int travelPlaceCount = mDatabase.getRowCountNotUploaded("addplaceData");
        int travelTotalCount = travelCount + travelPlaceCount;
        txtMytravelCount.setText(travelTotalCount + " Records");
        updateStatus();
    }

    /**
     * Background step of the image upload: onPreExecute shows the shared dialog, doInBackground
     * posts one uploadFile per pending row, and onPostExecute closes the dialog, possibly while
     * those image requests are still in flight. The private constructor means only this activity
     * creates it.
     */
    public class UploadImages extends AsyncTask<Void, Void, Void> {

        private UploadImages() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Besides initUI this is the only setMessage on pDialog, so after the first image
            // upload the shared dialog keeps this text for later travel and farmer uploads too.
            pDialog.setMessage("Please wait, Uploading Images...");
            pDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Returns once the rows are posted to the main thread, not when the uploads finish.
            uploadImagesData();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Guarded because the shared dialog may already have been closed by a reply.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Runs inside UploadImages.doInBackground. It posts one upload per row whose
     * ImageUploadStatus is '0' to the main thread. If an exception occurs while reading, it is
     * printed and the remaining rows are skipped.
     */
    private void uploadImagesData() {
        // Declared outside the try block so the finally block can close it on both the normal and
        // the exception path.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDatabase.getReadableDatabase();
            // Selects by ImageUploadStatus, a flag separate from IsUploaded, so a travel row can
            // be sent as data and as an image independently.
            String selectQuery = "SELECT * FROM startendtravelData WHERE ImageUploadStatus='0'";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column positions are resolved once before the loop instead of on every row.
                int icolId = cursor.getColumnIndex("_id");
                int icolTType = cursor.getColumnIndex("travel_type");
                int icolOdoImg = cursor.getColumnIndex("odo_imgPath");
                int icolOdoImgName = cursor.getColumnIndex("odo_imgName");
                do {
                    // Copied into locals for each row so each posted lambda keeps its own row's
                    // values.
                    int id = cursor.getInt(icolId);
                    String ttype = cursor.getString(icolTType);
                    String odoImg = cursor.getString(icolOdoImg);
                    String odoImgName = cursor.getString(icolOdoImgName);
                    // uploadFile shows the dialog and toasts, so it runs on the main thread.
                    runOnUiThread(() -> uploadFile(id, ttype, odoImg, odoImgName));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sends one odometer image as a multipart part named "image" under newFileName; localID goes
     * with the callback so the matching row can be marked. Each call made while offline opens
     * NoInternetConnectionActivity.
     */
    public void uploadFile(int localID, String TravelType, final String filePath, final String newFileName) {
        if (CheckConnection.isNetworkAvailable(this)) {
            // Shown before the file check; the missing-file branch below only toasts.
            pDialog.show();
            File file = new File(filePath);
            if (file.exists()) {
                RequestBody surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The form field name "image" and newFileName are what the server receives for the
                // file.
                MultipartBody.Part odoImg = MultipartBody.Part.createFormData("image", newFileName, surveyBody);

                final APIInterface apiService = APIService.getInstance().initToken(this);
                apiService.uploadFileODO(odoImg).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }

                    @Override
                    public void success(final FileUploadResponse respModel, Response<FileUploadResponse> response) {
                        closeProgressDialog();
                        // The response object decides whether the row is marked; an HTTP success
                        // alone is not enough.
                        setDataAfterUploadImage(respModel, localID, TravelType, newFileName);
                    }

                    @Override
                    public void failure(String s, int errorType) {
                        closeProgressDialog();
                        // On failure the row keeps ImageUploadStatus '0' and is picked up again on
                        // the next submit.
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(String s) {
                        closeProgressDialog();
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
            } else {
                // A missing file leaves the row pending, so it is selected again on every later
                // image upload.
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Marks the row only when the response reports success; a null response or a false flag shows
     * the generic error alert and leaves the row pending. The on-screen image count is not
     * refreshed here.
     */
    public void setDataAfterUploadImage(final FileUploadResponse respModel, final int localID, String TravelType, String newFileName) {
        if (respModel != null) {
            if (respModel.isSuccess()) {
                mDatabase.updateImageUploadStatus(localID);
            }
        }

        if (respModel != null && !TextUtils.isEmpty(respModel.getMessage())) {

        }
        if (respModel != null && respModel.isSuccess()) {
        } else {
            Utils.showAlertDialog("Error", "Something went wrong", context);
        }
    }

    /**
     * Sends the unsent start/end entries one request each, then hands all add-place entries to
     * submitAddTravelAPI. Each table is skipped when countRows finds no IsUploaded='0' rows,
     * though both lists are loaded either way.
     */
    private void uploadTravelData() {
        int startEndCount = StringUtils.countRows(mDatabase, "select  *  from startendtravelData where IsUploaded='0'", null);
        ArrayList<StartEndModel> listStartEnd = new ArrayList<>(mDatabase.getStartEndTravel());
        if (startEndCount > 0) {
            loadingUploadSelectedBtn.startLoading("Uploading Activities Data");
            // Avoids showing a dialog on an activity that is finishing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            if (listStartEnd.size() > 0) {
                // Each entry's id goes along so that its reply can update exactly that _id.
                for (int i = 0; i < listStartEnd.size(); i++) {
                    StartEndModel sm = listStartEnd.get(i);
                    startEndTravelAPI(sm.getId(), sm.getTravel_type(), sm.getCordinates(), sm.getGeoaddress(), sm.getTotalkm(),
                            sm.getDatetime(), sm.getTravel_mode(), sm.getOdo_reading(), sm.getOdo_img());
                }
            }
        }
        int addPlaceCount = StringUtils.countRows(mDatabase, "select  *  from addplaceData where IsUploaded='0'", null);
        ArrayList<VisitorModel> listAddPlace = new ArrayList<>(mDatabase.getDataAddTravelAll());
        // Add-place entries are posted only when countRows finds unsent rows; the whole list then
        // goes to submitAddTravelAPI, which loops over it.
        if (addPlaceCount > 0) {
            loadingUploadSelectedBtn.startLoading("Uploading Activities Data");
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            if (listAddPlace.size() > 0) {
                submitAddTravelAPI(listAddPlace);
            }
        }
    }

    /**
     * Posts one start/end entry as JSON. The network is checked per entry, so going offline
     * mid-batch opens NoInternetConnectionActivity for the remaining entries.
     */
    public void startEndTravelAPI(final String localId, String travelType, final String cordinates, final String geoaddress, String totalkm, final String datetime, String travel_mode, String odo_reading, String odo_img) {
        if (CheckConnection.isNetworkAvailable(this)) {
            loadingUploadSelectedBtn.startLoading("Uploading Activities Data");
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("travel_type", travelType);
            // emp_code comes from preferences, not from the entry, so every request carries the
            // signed-in employee.
            requestParams.addProperty("emp_code", Preferences.get(this, Constants.EMP_CODE));
            requestParams.addProperty("cordinates", cordinates);
            requestParams.addProperty("geoaddress", geoaddress);
            // totalkm is reformatted by Utils.formatDecimalTwoDistance before sending; the other
            // fields go as stored.
            requestParams.addProperty("totalkm", Utils.formatDecimalTwoDistance(totalkm));
            requestParams.addProperty("datetime", datetime);
            requestParams.addProperty("travle_mode", travel_mode);
            requestParams.addProperty("odo_reading", odo_reading);
            requestParams.addProperty("odo_img", odo_img);
            APIService.getInstance().initToken(context).startEndTravel(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    // A session timeout here only closes the dialog; unlike the farmer kinds, no
                    // unauthorised alert is shown.
                    closeProgressDialog();
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    // A reply with no nodes shows the generic alert and leaves the entry pending.
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        setStartEndResponse(respModel.getNode(), localId);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    // Runs after setStartEndResponse, which reshows the dialog, so the dialog ends
                    // dismissed.
                    closeProgressDialog();
                }

                @Override
                public void failure(String s, int errorType) {
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Marks the start/end row only when the first node's message equals "True" in any letter case.
     * Example: "true" marks it, "False" only refreshes the screen, and an empty message does
     * neither.
     */
    private void setStartEndResponse(List<Node> list, String id) {
        try {
            if (!isFinishing()) {
                // The loader and dialog are reshown here; the calling callback closes both right
                // after.
                loadingUploadSelectedBtn.startLoading("Uploading Activities Data");
                pDialog.show();
            }
            if (list != null && list.size() > 0) {
                Node model = list.get(0);
                if (!TextUtils.isEmpty(model.getMessage())) {
                    if (model.getMessage().equalsIgnoreCase("True")) {
                        // The WHERE IsUploaded = '0' guard leaves an already marked row unchanged,
                        // yet the counter below still grows on each "True" reply.
                        String updateQuery = "UPDATE startendtravelData SET IsUploaded = '1' WHERE IsUploaded = '0' AND _id = '"
                                + id + "'";
                        mDatabase.runQuery(updateQuery);
                        apiCounterTravel = apiCounterTravel + 1;

                    }
                    // Any non-empty message refreshes the counts, whether or not the row was
                    // marked.
                    uploadTravelstatus();
                }
            } else {
                Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts one add-place entry per request. Each iteration's final data lets its own callback
     * mark its own row.
     */
    public void submitAddTravelAPI(ArrayList<VisitorModel> listplace) {
        if (CheckConnection.isNetworkAvailable(this)) {
            if (listplace != null && listplace.size() > 0) {
                for (int i = 0; i < listplace.size(); i++) {
                    final VisitorModel data = listplace.get(i);
                    JsonObject requestParams = new JsonObject();
                    requestParams.addProperty("visitercode", data.getVisitercode());
                    requestParams.addProperty("visitorname", data.getVisitorName());
                    requestParams.addProperty("cordinates", data.getCordinates());
                    requestParams.addProperty("purpose", data.getPurpose());
                    requestParams.addProperty("emp_code", Preferences.get(this, Constants.EMP_CODE));
                    requestParams.addProperty("geoaddress", data.getGeoAddress());
                    requestParams.addProperty("visitingTo", data.getVisitingTo());
                    requestParams.addProperty("activity", data.getActivity());
                    requestParams.addProperty("datetime", data.getDateTime());
                    APIService.getInstance().initToken(context).addTravel(requestParams).enqueue(new APICallBack<NodeResponse>() {
                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                        }

                        @Override
                        public void success(NodeResponse respModel, Response<NodeResponse> response) {
                            // A reply with no nodes shows the generic alert and leaves the place
                            // entry pending.
                            if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                                setAddtravelResponse(respModel.getNode(), data.getId());
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void failure(String s, int errorType) {
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String s) {
                            closeProgressDialog();
                        }

                        @Override
                        public void closeProgressDialog() {
                            loadingUploadSelectedBtn.stopLoading();
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    });
                }
                // flag is set once every request is queued, before any of them answers.
                flag = true;
            }
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Applies the same "True" rule as setStartEndResponse to addplaceData. The loading label is
     * restarted unconditionally; only the dialog is guarded by isFinishing.
     */
    private void setAddtravelResponse(List<Node> list, String id) {

        try {
            loadingUploadSelectedBtn.startLoading("Uploading Activities Data");
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            if (list != null && list.size() > 0) {
                Node model = list.get(0);
                if (!TextUtils.isEmpty(model.getMessage())) {
                    if (model.getMessage().equalsIgnoreCase("True")) {
                        // Record inserted successfully.
                        String updateQueryAddPlace = "update addplaceData set IsUploaded = '1' where IsUploaded='0'  AND _id = '"
                                + id + "'";
                        mDatabase.runQuery(updateQueryAddPlace);
                        apiCounterTravel = apiCounterTravel + 1;

                    }
                    // As for start/end entries, any non-empty message refreshes the counts.
                    uploadTravelstatus();
                }
            } else {
                Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the travel handlers, success here means the first node's message contains "True",
     * case-sensitive: "True" or "Inserted True" mark the row, "true" does not. The row is updated
     * by the mobile that was sent, and updateStatus runs whatever the outcome. The list is
     * non-empty whenever uploadFarmerDataAPi calls it.
     */
    private void setFarmerResponse(List<Node> list, String mobileNo) {
        if (list != null) {
            String msg = list.get(0).getMessage();
            try {
                if (msg != null && msg.contains("True")) {
                    // The loader and dialog are stopped again here, though the API callback
                    // already closed them before calling this handler.
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mDatabase.updateTableUploaded("FarmerMaster", "1", mobileNo);
                    apiCounterFarmerMaster = apiCounterFarmerMaster + 1;
                    // The per-kind toast is suppressed during Select All; the final toast in
                    // uploadAllDatastatus covers that case.
                    if (!isSelectAll && (apiCounterFarmerMaster == totalApisFarmerMaster)) {
                        Toast.makeText(context, "New farmer uploaded Successfully", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path so the counts and visibility always reflect the database after each
        // reply.
        updateStatus();
    }

    /**
     * Queues one FarmerMaster row. On the upload button's path isFrom is already false, so the
     * per-kind label is used.
     */
    public void uploadFarmerDataAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isFrom) {
                loadingUploadSelectedBtn.startLoading("Uploading All Data");
            } else {
                loadingUploadSelectedBtn.startLoading("Uploading Farmer Data Data");
            }
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            // The success callback closes the dialog before parsing, so a slow handler never keeps
            // it open.
            APIService.getInstance().initToken(context).uploadFarmerNew(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        // The mobile is read back from the body that was sent, so it matches the
                        // row that was read.
                        setFarmerResponse(respModel.getNode(), requestParams.get("Mobile").getAsString());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }


                @Override
                public void failure(String s, int errorType) {
                    // Failure shows a toast and onFailure closes silently; either way the row
                    // stays pending for the next submit.
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Builds the FarmerMaster request body from one row's values.
     */
    public void uploadDataNewFarmer(String farmerName, String mobile, String state, String District, String taluka, String village, String pincode, String area, String cordinate, String geoaddress, String sourceOfIrrigation, String distributor,
                                    String img, String visitno, String usercode, String tr_date, String uploaded) {
        String image = "";
        if (img != null && !img.isEmpty()) {
            // A stored image path is turned into payload text by Utils.getImageDatadetail; an
            // empty or null path sends "".
            image = Utils.getImageDatadetail(img);
        }
        // Territory name and code come from preferences for every row, not from the row itself.
        String territory = Preferences.get(context, Constants.PREF_Territory_Name);
        String territory_code = Preferences.get(context, Constants.PREF_Territory_code);
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("farmerName", farmerName);
        requestParams.addProperty("Mobile", mobile);
        requestParams.addProperty("state", state);
        requestParams.addProperty("district", District);
        requestParams.addProperty("taluka", taluka);
        requestParams.addProperty("village", village);
        requestParams.addProperty("pincode", pincode);
        requestParams.addProperty("Territory", territory);
        requestParams.addProperty("Territory_code", territory_code);
        requestParams.addProperty("area", area);
        requestParams.addProperty("cordinate", cordinate);
        requestParams.addProperty("geoaddress", geoaddress);
        requestParams.addProperty("sourceofIrrigation", sourceOfIrrigation);
        requestParams.addProperty("distributor", distributor);
        requestParams.addProperty("img", image);
        requestParams.addProperty("visitno", visitno);
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("tr_date", tr_date);
        requestParams.addProperty("uploaded", uploaded);

        uploadFarmerDataAPi(requestParams);
    }

    /**
     * Marks the visit matched by both visit number and mobile, so two visits of the same farmer
     * are told apart by visitno.
     */
    private void setFieldVisitResponse(List<Node> list, final String visitno, String mobileNo) {
        if (list != null) {
            String msg = list.get(0).getMessage();
            try {
                if (msg != null && msg.contains("True")) {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mDatabase.updateFarmerVisit(visitno, mobileNo, "1");
                    apiCounterFieldVisits = apiCounterFieldVisits + 1;
                    if (!isSelectAll && (apiCounterFieldVisits == totalApisFieldVisits)) {
                        Toast.makeText(context, "Field Visits uploaded Successfully", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        updateStatus();
    }

    /**
     * Reads visitno and farmer_mobile back from the body when the reply arrives, so callers must
     * put both in as strings; uploadDataFieldVisit does.
     */
    public void uploadFieldVisitAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isFrom) {
                loadingUploadSelectedBtn.startLoading("Uploading All Data");
            } else {
                loadingUploadSelectedBtn.startLoading("Uploading Field Visit Data");
            }
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadFarmerVisit(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        setFieldVisitResponse(respModel.getNode(), requestParams.get("visitno").getAsString(), requestParams.get("farmer_mobile").getAsString());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String s, int errorType) {
                    // Failure toasts, onFailure closes silently; the visit row stays pending.
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Builds the visit request body; the image path is converted as for new farmers.
     */
    public void uploadDataFieldVisit(String usercode, String farmerName, String farmer_mobile, String cordinate, String geoaddress, String visitPurpose, String crop, String area, String period, String cropstage,
                                     String sowingDate, String observation, String prododuct, String dosage, String visitno, String img, String tr_date, String uploaded,
                                     String purchaseProduct, String Remark, String seasonYear, String Visitcount, String satisfaction) {
        String image = "";
        if (img != null && !img.isEmpty()) {
            image = Utils.getImageDatadetail(img);
        }
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("farmer_name", farmerName);
        requestParams.addProperty("farmer_mobile", farmer_mobile);
        requestParams.addProperty("cordinate", cordinate);
        requestParams.addProperty("geoaddress", geoaddress);
        requestParams.addProperty("visitPurpose", visitPurpose);
        requestParams.addProperty("season_year", seasonYear);
        // satisfaction is sent only for a repeat visit. Example: visitcount "2" with "Good" sends
        // "Good"; "0", "" or an empty satisfaction send "". A non-numeric visitcount makes
        // Integer.parseInt throw NumberFormatException, which this method does not catch.
        int i = TextUtils.isEmpty(Visitcount) ? 0 : Integer.parseInt(Visitcount);
        if (i <= 0 || TextUtils.isEmpty(satisfaction)) {
            requestParams.addProperty("satisfaction", "");
        } else {
            requestParams.addProperty("satisfaction", satisfaction);
        }
        requestParams.addProperty("crop", crop);
        requestParams.addProperty("area", area);
        requestParams.addProperty("period", period);
        requestParams.addProperty("cropStage", cropstage);
        requestParams.addProperty("sowingDate", sowingDate);
        requestParams.addProperty("observation", observation);
        requestParams.addProperty("prododuct", prododuct);
        requestParams.addProperty("dosage", dosage);
        requestParams.addProperty("visitno", visitno);
        requestParams.addProperty("img", image);
        requestParams.addProperty("tr_date", tr_date);
        requestParams.addProperty("uploaded", uploaded);
        requestParams.addProperty("purchaseProduct", purchaseProduct);
        requestParams.addProperty("Remark", Remark);
        uploadFieldVisitAPi(requestParams);
    }

    /**
     * Demo rows are marked by mobile alone through updateFarmerDemo(mobile, "1").
     */
    private void setDemoResponse(List<Node> list, String mobile) {
        if (list != null) {
            String msg = list.get(0).getMessage();
            try {
                if (msg != null && msg.contains("True")) {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mDatabase.updateFarmerDemo(mobile, "1");
                    apiCounterDemo = apiCounterDemo + 1;
                    if (!isSelectAll && (apiCounterDemo == totalApisDemo)) {
                        Toast.makeText(context, "Field Demo uploaded Successfully", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        updateStatus();
    }

    /**
     * Queues one demo request; the session-timeout path shows the unauthorised alert.
     */
    public void uploadDemoAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isFrom) {
                loadingUploadSelectedBtn.startLoading("Uploading All Data");
            } else {
                loadingUploadSelectedBtn.startLoading("Uploading Farmer Demo Data");
            }
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadFarmerDemo(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        setDemoResponse(respModel.getNode(), requestParams.get("farmer_mobile").getAsString());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String s, int errorType) {
                    // Shows the raw parts joined: failure with "Timeout" and 500 shows
                    // "Timeoutfailed500"; onFailure shows the message followed by "failed".
                    Toast.makeText(UploadDataActivity.this, s + "failed" + errorType, Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                    Toast.makeText(UploadDataActivity.this, s + "failed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Builds the demo body. Coordinates go under key "cordinates" and the photo under "image",
     * unlike the visit body.
     */
    public void uploadDemoData(final String farmerName, final String farmer_mobile, String cordinate, String geoaddress, String crop, String area, String product, String crop_stage,
                               String sowing_date, String dosage, String img, String satisfaction, String usercode, String tr_date, String uploaded, String remark, String seasonYear) {
        String image = "";
        if (img != null && img.length() > 0) {
            image = Utils.getImageDatadetail(img);
        }
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("farmer_name", farmerName);
        requestParams.addProperty("farmer_mobile", farmer_mobile);
        // Empty or null coordinates and geoaddress go out as "0" and a null crop as ""; an empty
        // crop is sent as it is. Example: cordinate "" sends "0".
        if (cordinate != null && cordinate.length() > 0) {
            requestParams.addProperty("cordinates", cordinate);
        } else {
            requestParams.addProperty("cordinates", "0");
        }
        if (geoaddress != null && geoaddress.length() > 0) {
            requestParams.addProperty("geoaddress", geoaddress);
        } else {
            requestParams.addProperty("geoaddress", "0");
        }
        if (crop != null) {
            requestParams.addProperty("crop", crop);
        } else {
            requestParams.addProperty("crop", "");
        }
        requestParams.addProperty("area", area);
        requestParams.addProperty("product", product);
        requestParams.addProperty("crop_stage", crop_stage);
        requestParams.addProperty("sowing_date", sowing_date);
        requestParams.addProperty("dosage", dosage);
        requestParams.addProperty("image", image);
        requestParams.addProperty("satisfaction", satisfaction);
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("season_year", seasonYear);
        requestParams.addProperty("tr_date", tr_date);
        requestParams.addProperty("uploaded", uploaded);
        requestParams.addProperty("remark", remark);
        uploadDemoAPi(requestParams);
    }

    /**
     * Complaint rows are marked by mobile through updateFarmerCompalint(mobile, "1").
     */
    private void setComplaintResponse(List<Node> list, String mobile) {
        if (list != null) {
            String msg = list.get(0).getMessage();
            try {
                if (msg != null && msg.contains("True")) {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mDatabase.updateFarmerCompalint(mobile, "1");
                    apiCounterComplaint = apiCounterComplaint + 1;
                    if (!isSelectAll && (apiCounterComplaint == totalApisComplaint)) {
                        Toast.makeText(context, "Complaint uploaded Successfully", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        updateStatus();
    }

    /**
     * Failure toasts, onFailure closes silently; the complaint row stays pending for the next
     * submit.
     */
    public void uploadComplaintAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isFrom) {
                loadingUploadSelectedBtn.startLoading("Uploading All Data");
            } else {
                loadingUploadSelectedBtn.startLoading("Uploading Farmer Complaint Data");
            }
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadFarmerComplaint(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        setComplaintResponse(respModel.getNode(), requestParams.get("farmer_mobile").getAsString());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String s, int errorType) {
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Coordinates go under key "cordianate", a spelling distinct from the other bodies; each body
     * keeps its own keys. No defaults are applied here, unlike the demo and meet bodies.
     */
    public void uploadComplaintData(String farmerName, String farmerMobile, String crop, String product, String dosage, String remark, String photo, String usercode, String tr_date, String cordinate, String geoaddress, String uploaded, String seasonYear) {
        String image = "";
        if (photo != null && !photo.isEmpty()) {
            image = Utils.getImageDatadetail(photo);
        }
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("farmer_name", farmerName);
        requestParams.addProperty("farmer_mobile", farmerMobile);
        requestParams.addProperty("crop", crop);
        requestParams.addProperty("product", product);
        requestParams.addProperty("dosage", dosage);
        requestParams.addProperty("remark", remark);
        requestParams.addProperty("image", image);
        requestParams.addProperty("cordianate", cordinate);
        requestParams.addProperty("geoaddress", geoaddress);
        requestParams.addProperty("season_year", seasonYear);
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("tr_date", tr_date);
        requestParams.addProperty("uploaded", uploaded);

        uploadComplaintAPi(requestParams);
    }

    /**
     * updateFarmerMeet takes the flag first and the mobile second, the reverse of the demo and
     * complaint updates.
     */
    private void setMeetResponse(List<Node> list, String mobile) {
        if (list != null) {
            String msg = list.get(0).getMessage();
            try {
                if (msg != null && msg.contains("True")) {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mDatabase.updateFarmerMeet("1", mobile);
                    apiCounterMeet = apiCounterMeet + 1;
                    if (!isSelectAll && (apiCounterMeet == totalApisMeet)) {
                        Toast.makeText(context, "Meet uploaded Successfully", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        updateStatus();
    }

    /**
     * Both failure paths close silently; the meet row stays pending for the next submit.
     */
    public void uploadMeetAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isFrom) {
                loadingUploadSelectedBtn.startLoading("Uploading All Data");
            } else {
                loadingUploadSelectedBtn.startLoading("Uploading Farmer Meet Data");
            }
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadFarmerMeet(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        setMeetResponse(respModel.getNode(), requestParams.get("farmer_mobile").getAsString());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String s, int errorType) {
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Builds the meet body; empty or null coordinates and geoaddress go out as "0", as in the demo
     * body, under key "cordinate".
     */
    public void uploadMeetData(String villageName, String farmerCount, String usercode, String tr_date, String cordinate, String geoaddress, String uploaded, String remark, String img, String seasonyear, String farmerName, String farmerMobile) {
        String image = "";
        if (img != null && img.length() > 0) {
            image = Utils.getImageDatadetail(img);
        }
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("villageName", villageName);
        requestParams.addProperty("season_year", seasonyear);
        requestParams.addProperty("farmercount", farmerCount);
        requestParams.addProperty("remark", remark);
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("tr_date", tr_date);
        requestParams.addProperty("image", image);
        if (cordinate != null && cordinate.length() > 0) {
            requestParams.addProperty("cordinate", cordinate);
        } else {
            requestParams.addProperty("cordinate", "0");
        }
        if (geoaddress != null && geoaddress.length() > 0) {
            requestParams.addProperty("geoaddress", geoaddress);
        } else {
            requestParams.addProperty("geoaddress", "0");
        }
        requestParams.addProperty("farmer_name", farmerName);
        requestParams.addProperty("farmer_mobile", farmerMobile);
        requestParams.addProperty("uploaded", uploaded);
        uploadMeetAPi(requestParams);
    }

    /**
     * The key is the value sent as dist_Code, which uploadGeneralData took from the row's Mobile
     * column.
     */
    private void setGeneralResponse(List<Node> list, String mobile) {
        if (list != null) {
            String msg = list.get(0).getMessage();
            try {
                if (msg != null && msg.contains("True")) {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mDatabase.updateFarmerGeneral("1", mobile);
                    apiCounterGeneral = apiCounterGeneral + 1;
                    if (!isSelectAll && (apiCounterGeneral == totalApisGeneral)) {
                        Toast.makeText(context, "General uploaded Successfully", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        updateStatus();
    }

    /**
     * The session-timeout path shows the unauthorised alert; both failure paths close silently and
     * leave the row pending.
     */
    public void uploadGeneralAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isFrom) {
                loadingUploadSelectedBtn.startLoading("Uploading All Data");
            } else {
                loadingUploadSelectedBtn.startLoading("Uploading Farmer General Data");
            }
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadFarmerGenralVisit(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(NodeResponse respModel, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (respModel.getNode() != null && respModel.getNode().size() > 0) {
                        setGeneralResponse(respModel.getNode(), requestParams.get("dist_Code").getAsString());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String s, int errorType) {
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    loadingUploadSelectedBtn.stopLoading();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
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
     * Maps the farmer name to dist_name and the mobile to dist_Code; the reply handler reads
     * dist_Code back as the row key.
     */
    public void uploadGeneralData(String farmerName, String mobile, String usercode, String cordinate, String geoaddress, String remark) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("dist_name", farmerName);
        requestParams.addProperty("dist_Code", mobile);
        requestParams.addProperty("usercode", usercode);
        // An empty or null remark is sent as "NA". Example: remark "" sends "NA", while remark
        // "ok" goes as it is.
        if (remark != null && remark.length() > 0) {
            requestParams.addProperty("remark", remark);
        } else {
            requestParams.addProperty("remark", "NA");
        }

        uploadGeneralAPi(requestParams);
    }
}
