/*
 * Robolectric tests that log in with a test mobile number, download master data, start the day in
 * My Travel and then log activities from its activities tab, checking the rows the app writes to
 * its local tables and the requests that reach the test HTTP server. Screens are built one by one
 * from the intents the previous screen started, and each sub-screen's result is handed back to My
 * Travel by hand with receiveResult. Where an upload, download or dialog arrives later, the test
 * polls with a time limit. The helpers depend on order: home must finish its master-data download
 * before startDay, and startDay must run before any activities-tab helper. The rows and call
 * helpers read the database and the stored token of the Application prepared before each test.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.TravelManagement.AddTravelFragmentOffline;
import com.alnolix.connectplus.TravelManagement.AddTravelFragmentOfflineRetailer;
import com.alnolix.connectplus.TravelManagement.MyTravel;
import com.alnolix.connectplus.TravelManagement.StartTravelFragment;
import com.alnolix.connectplus.activities.AddTravelExpense;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.FarmerFieldVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerMeetActivityOffline;
import com.alnolix.connectplus.activities.GeneralVisitActivity;
import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.fragment.BottomSheetExpansesListFragment;
import com.alnolix.connectplus.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.FarmerVisitsTest.gpsFix;
import static com.alnolix.connectplus.FarmerVisitsTest.posted;
import static com.alnolix.connectplus.TravelTest.day;
import static com.alnolix.connectplus.TravelTest.dialogWithView;
import static com.alnolix.connectplus.TravelTest.fix;
import static com.alnolix.connectplus.TravelTest.fragment;
import static com.alnolix.connectplus.TravelTest.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Activities logged on My Travel's middle tab (farmer visit types, the Growonline retailer variant): the
 * sub-screen each purpose opens, its result handed back, the visit row written and uploaded; and the travel
 * expenses with a receipt photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TravelVisitsTest {
    /**
     * Login numbers passed to AppHarness.login; each selects a different user. The asserts below
     * expect employee code MDO01 for MDO, TBM01 for TBM and MDO03 for CARBON_MDO.
     */
    static final String MDO = "9876543210", TBM = "9876500003", GROWONLINE = "9876543230", CARBON_MDO = "9876543212";

    /**
     * Replaced before every test; rows and call both read through it, so they see the current
     * test's database and preferences.
     */
    private Application app;

    @Before
    public void process() throws Exception {
        // Runs before each test, so no test sees a previous test's Application.
        app = TravelTest.fieldPhone();
    }

    /**
     * Farmer, a season, a district and the purpose Farmer Meet open the meet screen; its result 9 is written
     * as today's visit row, which Home then uploads (mytravel/add_travel) and the travel report lists.
     */
    @Test
    public void farmerMeetIsLoggedAsAVisitAndUploaded() throws Exception {
        // home must come first, because its download fills the travel modes that startDay's Bus
        // choice needs.
        HomeActivityRevamp home = home(MDO);
        MyTravel travel = startDay(home);
        // The returned intent is used twice: to build the meet screen, and to match the meet's
        // result back to My Travel below.
        ShadowActivity.IntentForResult opened = farmerMeet(travel, "Kharif 2025");

        // setup takes the screen through create, start and resume with the started intent, so it
        // sees the extras the tab put in.
        Activity meet = Robolectric.buildActivity(FarmerMeetActivityOffline.class, opened.intent).setup().get();
        gpsFix(meet);
        ((EditText) meet.findViewById(R.id.txtVillageName)).setText("Wagholi");
        ((EditText) meet.findViewById(R.id.txtNoFarmer)).setText("15");
        ((EditText) meet.findViewById(R.id.txtRemark)).setText("Travel tab meet");
        // Tapping Add alone proves nothing was sent; posted is what ties the upload to this meet,
        // through its remark.
        tap(meet.findViewById(R.id.btn_add));
        posted("farmer_meets", "remark", "Travel tab meet");
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(9, Shadows.shadowOf(meet).getResultCode());
        // Activities built separately do not pass results to each other, so the meet's result code
        // and intent are handed to My Travel here. The visit row checked below comes only from
        // this handoff.
        Shadows.shadowOf(travel).receiveResult(opened.intent, Shadows.shadowOf(meet).getResultCode(), Shadows.shadowOf(meet).getResultIntent());
        // Gives the result callback time to run before the table is read.
        AppHarness.idle(200);

        // addplaceData holds the day's visits; filtering on the activity picks this meet's row.
        JSONArray visits = rows("select * from addplaceData where activity='Farmer Meet'");
        assertEquals(1, visits.length());
        JSONObject visit = visits.getJSONObject(0);
        assertEquals("Farmer", visit.getString("visitingTo"));
        // With 15 farmers no single farmer is recorded, so the visitor code is NA.
        assertEquals("NA", visit.getString("visitercode"));
        // The meet screen's own fix, handed back with its result, is where the visit is placed.
        assertEquals("18.52-73.85", visit.getString("cordinates"));

        // Opened again with data pending, Home uploads the visit.
        Robolectric.buildActivity(HomeActivityRevamp.class).setup();
        // Polls for up to 10000 ms until the row's IsUploaded flag reads '1'.
        assertTrue("the visit was not uploaded", AppHarness.waitUntil(
                () -> rows("select * from addplaceData where activity='Farmer Meet' and IsUploaded='1'").length() == 1, 10000));
        // Reads today's report for MDO01 (from and to both day(0)); the visit rows are under
        // Table1.
        JsonArray listed = call("mytravel/my_travel_report", o("empcode", "MDO01", "fromdate", day(0), "todate", day(0))).getAsJsonArray("Table1");
        boolean found = false;
        for (int i = 0; i < listed.size(); i++) {
            JsonObject v = listed.get(i).getAsJsonObject();
            // The |= keeps found true once any row matches; the loop runs over every row and does
            // not stop early.
            found |= "Farmer Meet".equals(v.get("activity").getAsString()) && "Farmer".equals(v.get("visitingTo").getAsString());
        }
        assertTrue("the travel report does not list the meet", found);
    }

    /**
     * A one-farmer meet saved offline in Kharif and a meet of many saved online in Rabi, both opened from
     * My Travel, reach the stand-in each with its own season, count and farmer (NA for many), both rows flagged sent.
     */
    @Test
    public void meetSavedOfflineGoesUpWithItsOwnValues() throws Exception {
        MyTravel travel = startDay(home(MDO));
        // The network info is saved so it can be put back after the first meet.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the first meet (Kharif) is saved offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Each row holds season, village, farmer count, farmer name and farmer mobile. NA is
        // expected for name and mobile when the count is not 1.
        String[][] meets = {{"Kharif 2025", "Loni Kalbhor", "1", "Rohit Salunkhe", "9156790011"},
                {"Rabi 2025", "Uruli Kanchan", "8", "NA", "NA"}};
        for (String[] m : meets) {
            Activity meet = Robolectric.buildActivity(FarmerMeetActivityOffline.class, farmerMeet(travel, m[0]).intent).setup().get();
            gpsFix(meet);
            ((EditText) meet.findViewById(R.id.txtVillageName)).setText(m[1]);
            ((EditText) meet.findViewById(R.id.txtNoFarmer)).setText(m[2]);
            // The farmer name field is shown only for a count of exactly 1: visible for "1",
            // hidden for "8".
            assertEquals("1".equals(m[2]), meet.findViewById(R.id.edt_farmer_name).isShown());
            if ("1".equals(m[2])) {
                ((EditText) meet.findViewById(R.id.edt_farmer_name)).setText(m[3]);
                ((EditText) meet.findViewById(R.id.edt_farmer_mobile)).setText(m[4]);
            }
            ((EditText) meet.findViewById(R.id.txtRemark)).setText("Meet at " + m[1]);
            tap(meet.findViewById(R.id.btn_add));
            AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
            // Restored at the end of every pass, so only the first meet runs without a network;
            // the second pass sets the same value again.
            Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        }
        // Checked only after both saves, so the offline meet must have been sent later.
        for (String[] m : meets) {
            // Each request is found by village, which differs between the two meets.
            JsonObject posted = posted("farmer_meets", "villageName", m[1]);
            assertEquals(m[0], posted.get("season_year").getAsString());
            assertEquals(m[2], posted.get("farmercount").getAsString());
            assertEquals(m[3], posted.get("farmer_name").getAsString());
            assertEquals(m[4], posted.get("farmer_mobile").getAsString());
        }
        // Farmer_MeetTable holds the meets themselves; both must carry uploaded '1'.
        assertEquals(2, rows("select * from Farmer_MeetTable where uploaded='1'").length());
    }

    /**
     * The Carbon MDO downloads his farmers through Home's Download, picks one of them on the activities
     * tab for a Field Visit, and the visit saved there reaches the stand-in and is written as today's visit row.
     */
    @Test
    public void carbonMdoLogsAFieldVisitToADownloadedFarmer() throws Exception {
        HomeActivityRevamp home = home(CARBON_MDO);
        // The farmer download goes through Home's own download screen. The farmer picked below
        // must exist locally before the tab can list him.
        Activity download = HomeAndDataTest.farmerDownloadScreen(home);
        ((Spinner) download.findViewById(R.id.spnFarmerSession)).setSelection(1);
        tap(download.findViewById(R.id.btn_farmer_data));
        // Waits up to 15 s for the dialog showing the success_download string.
        AppHarness.dialogWith(download.getString(R.string.success_download), 15000);

        MyTravel travel = startDay(home);
        AddTravelFragmentOffline add = fragment(travel, AddTravelFragmentOffline.class);
        View root = add.getView();
        // The fragment is given a location before anything is chosen.
        add.onLocationChanged(fix(18.5210, 73.8570));
        tap(root.findViewById(R.id.radioFarmer));
        choose(root.findViewById(R.id.spnFarmerSession), "Kharif 2025");
        choose(root.findViewById(R.id.spnDistrict), "Pune");
        choose(root.findViewById(R.id.spnTaluka), "Haveli");
        // The farmer row text is name | mobile | village. Mobile 9011000002 is checked later as
        // farmer_mobile and as visitercode.
        choose(root.findViewById(R.id.search_spn_farmer), "Vijay Kale | 9011000002 | Loni Kalbhor");
        choose(root.findViewById(R.id.spnFarmerVisitPurposeNew), "Field Visit");
        // Cleared so that the next started activity read below comes from the tap on the row.
        Shadows.shadowOf(travel).clearNextStartedActivities();
        // The first laid-out row of the list opens the visit. findViewByPosition gives null when
        // no row is laid out, and the test then fails on the chained call.
        tap(((RecyclerView) root.findViewById(R.id.recyclerList)).getLayoutManager().findViewByPosition(0).findViewById(R.id.rel_top));
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(travel).getNextStartedActivityForResult();
        assertNotNull("the farmer opened nothing", opened);

        FragmentActivity visit = Robolectric.buildActivity(FarmerFieldVisitActivityOffline.class, opened.intent).setup().get();
        gpsFix(visit);
        FarmerVisitsTest.fillFieldVisit(visit, "Carbon field visit");
        FarmerVisitsTest.takePhoto(visit, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(visit.findViewById(R.id.btn_farmerSave));
        JsonObject posted = posted("farmer_visits", "Remark", "Carbon field visit");
        // usercode MDO03 ties the upload to the Carbon MDO login.
        assertEquals("MDO03", posted.get("usercode").getAsString());
        assertEquals("9011000002", posted.get("farmer_mobile").getAsString());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Same handoff as in the meet test; the addplaceData row exists only after it.
        Shadows.shadowOf(travel).receiveResult(opened.intent, Shadows.shadowOf(visit).getResultCode(), Shadows.shadowOf(visit).getResultIntent());
        AppHarness.idle(200);
        // The row is found by the farmer's mobile stored as visitercode.
        assertEquals(1, rows("select * from addplaceData where activity='Field Visit' and visitercode='9011000002'").length());
    }

    /** Farmer Meet without a season is refused and opens nothing. */
    @Test
    public void farmerMeetWithoutASeasonIsRefused() throws Exception {
        MyTravel travel = startDay(home(MDO));
        AddTravelFragmentOffline add = fragment(travel, AddTravelFragmentOffline.class);
        View root = add.getView();
        add.onLocationChanged(fix(18.5210, 73.8570));
        tap(root.findViewById(R.id.radioFarmer));
        // Lets the radio click switch the tab to farmer mode before the purpose is chosen.
        AppHarness.idle(100);
        Shadows.shadowOf(travel).clearNextStartedActivities();
        // The purpose is chosen with no season selected.
        choose(root.findViewById(R.id.spnFarmerVisitPurposeNew), "Farmer Meet");
        AppHarness.idle(100);
        // Nothing is started, the purpose spinner is put back to position 0 and no visit row is
        // written.
        assertNull(Shadows.shadowOf(travel).getNextStartedActivityForResult());
        assertEquals(0, ((Spinner) root.findViewById(R.id.spnFarmerVisitPurposeNew)).getSelectedItemPosition());
        assertEquals(0, rows("select * from addplaceData").length());
    }

    /**
     * A Growonline user's middle tab is the retailer variant; a retailer of the chosen taluka and the purpose
     * General Visit open the visit screen, and its result 5 is written as a retailer visit.
     */
    @Test
    public void growonlineRetailerVisitIsLogged() throws Exception {
        MyTravel travel = startDay(home(GROWONLINE));
        AddTravelFragmentOfflineRetailer add = fragment(travel, AddTravelFragmentOfflineRetailer.class);
        View root = add.getView();
        add.onLocationChanged(fix(18.5300, 73.8600));
        tap(root.findViewById(R.id.radioRetailer));
        AppHarness.idle(100);
        choose(root.findViewById(R.id.spnDistrict), "Pune");
        choose(root.findViewById(R.id.spnTaluka), "Haveli");
        Spinner retailers = root.findViewById(R.id.spnRetailer);
        // Retailers load later; a count above 2 means position 2, chosen next, exists.
        assertTrue("no retailers listed", AppHarness.waitUntil(() -> retailers.getCount() > 2, 10000));
        choose(retailers, "Kisan Krishi Kendra | 9822000001");
        // Position 2 confirms the retailer row itself was selected.
        assertEquals(2, retailers.getSelectedItemPosition());

        Shadows.shadowOf(travel).clearNextStartedActivities();
        choose(root.findViewById(R.id.spnFarmerVisitPurpose), "General Visit");
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(travel).getNextStartedActivityForResult();
        assertNotNull("the purpose opened nothing", opened);
        assertEquals(GeneralVisitActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The retailer code travels as dist_code. The visit row is later found by the same R0001
        // as visitercode.
        assertEquals("R0001", opened.intent.getStringExtra("dist_code"));
        assertEquals("Retailer", opened.intent.getStringExtra("ReferanceFrom"));

        Activity visit = Robolectric.buildActivity(GeneralVisitActivity.class, opened.intent).setup().get();
        gpsFix(visit);
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Growonline shop visit");
        tap(visit.findViewById(R.id.btn_next));
        posted("general_visits", "remark", "Growonline shop visit");
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Hands the visit screen's result to My Travel, which writes the retailer visit.
        Shadows.shadowOf(travel).receiveResult(opened.intent, Shadows.shadowOf(visit).getResultCode(), Shadows.shadowOf(visit).getResultIntent());
        AppHarness.idle(200);

        JSONArray visits = rows("select * from addplaceData where visitercode='R0001'");
        assertEquals(1, visits.length());
        // The stored visitor name is the retailer's name without the mobile shown in the spinner.
        assertEquals("Kisan Krishi Kendra", visits.getJSONObject(0).getString("visitorName"));
        assertEquals("General Visit", visits.getJSONObject(0).getString("activity"));
        assertEquals("Retailer", visits.getJSONObject(0).getString("visitingTo"));
    }

    /**
     * A Growonline user's own "Other" activity at a fix west of Greenwich. Back on the confirmation takes the
     * wait away with it; YES stores the activity at that fix.
     */
    @Test
    public void growonlineOtherActivityWestOfGreenwich() throws Exception {
        MyTravel travel = startDay(home(GROWONLINE));
        AddTravelFragmentOfflineRetailer add = fragment(travel, AddTravelFragmentOfflineRetailer.class);
        View root = add.getView();
        // A negative longitude places the fix west of Greenwich.
        add.onLocationChanged(fix(18.5392, -72.335));
        tap(root.findViewById(R.id.radioOther));
        AppHarness.idle(100);
        choose(root.findViewById(R.id.spnFarmerVisitPurpose), "Other");
        tap(root.findViewById(R.id.btnAddRetailerActivity));
        // Back on the confirmation closes it without choosing YES or NO.
        AppHarness.dialogWith("Are you sure to add this activity ? ", 3000).onBackPressed();
        AppHarness.idle(100);
        // Every shown ProgressDialog must be closed, so a wait started with the confirmation does
        // not outlive it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the wait stays on the screen", d instanceof ProgressDialog && d.isShowing());
        }

        // A second attempt on the same screen, this time confirmed.
        tap(root.findViewById(R.id.btnAddRetailerActivity));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Are you sure to add this activity ? ", 3000), "YES");
        assertTrue("the activity was not stored", AppHarness.waitUntil(
                () -> rows("select * from addplaceData where visitingTo='Other'").length() == 1, 8000));
        JSONArray visits = rows("select * from addplaceData where visitingTo='Other'");
        // Latitude and longitude are joined with '-', so a negative longitude gives a double
        // hyphen: 18.5392 and -72.335 become "18.5392--72.335".
        assertEquals("18.5392--72.335", visits.getJSONObject(0).getString("cordinates"));
    }

    /**
     * On a day with travel, a parking receipt photographed through the screen's picker is uploaded, the row
     * is added and submitted; the server holds it and the day's expense history lists it.
     */
    @Test
    public void travelExpenseWithReceiptIsSubmittedAndListed() throws Exception {
        HomeActivityRevamp home = home(TBM);
        // The expense day is six days back.
        String date = day(-6);
        // The day's travel is started and ended straight on the server, so the expense screen has
        // a distance for that day. The end call carries 42 total km.
        call("mytravel/start_end_travel", o("travel_type", "start", "emp_code", "TBM01", "datetime", date + " 09:00:00",
                "travle_mode", "Car", "cordinates", "18.5-73.8", "geoaddress", "Pune", "odo_reading", "", "totalkm", ""));
        call("mytravel/start_end_travel", o("travel_type", "end", "emp_code", "TBM01", "datetime", date + " 18:00:00",
                "travle_mode", "Car", "cordinates", "18.7-73.9", "geoaddress", "Pune", "odo_reading", "", "totalkm", "42"));

        AddTravelExpense expense = openExpenses(home);
        pickDate(expense, date);
        // The parking receipt's retake link opens the dialog with the camera option.
        tap(expense.findViewById(R.id.txt_parking_reciept_retake));
        Dialog options = dialogWithView(R.id.img_camera, 3000);
        tap(options.findViewById(R.id.img_camera));
        // Stands in for the camera app: writes the photo and returns RESULT_OK to the expense
        // screen.
        cameraTakesPhoto(expense);
        // The upload is confirmed only by this toast text, polled for up to 10 s.
        assertTrue("the receipt was not uploaded", AppHarness.waitUntil(
                () -> "File uploaded successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) expense.findViewById(R.id.editTextParkingCharges)).setText("40");
        // Add More adds the parking row on the screen; the toast text, trailing space included,
        // must match exactly.
        tap(expense.findViewById(R.id.btn_add_more_park));
        assertEquals("Travel Expanse Added ", ShadowToast.getTextOfLatestToast());
        tap(expense.findViewById(R.id.btn_submit_expenses));
        // Submit asks for confirmation; YES sends the expenses, and the success dialog is closed
        // with the ok string.
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 3000), "YES");
        AppHarness.clickDialogButton(AppHarness.dialogWith("Expenses Uploaded Successfully ", 10000), expense.getString(R.string.ok));

        // The report for that one date must hold exactly one row, under Table.
        JsonArray held = call("mytravel/expense_report", o("empcode", "TBM01", "fromdate", date, "todate", date)).getAsJsonArray("Table");
        assertEquals(1, held.size());
        JsonObject row = held.get(0).getAsJsonObject();
        assertEquals("40", row.get("parking_charges").getAsString());
        String receipt = row.get("ParkingChargesImg").getAsString();
        // The stored receipt name begins with the employee code followed by "parking" and ends
        // with ".jpeg".
        assertTrue("no receipt name stored: " + receipt, receipt.startsWith("TBM01parking") && receipt.endsWith(".jpeg"));

        // The day's history on the screen lists what the server holds.
        AddTravelExpense again = openExpenses(home);
        pickDate(again, date);
        // The history card appears once the day's data is loaded; polled for up to 10 s.
        assertTrue("no history card", AppHarness.waitUntil(() -> again.findViewById(R.id.cardPreviousData).getVisibility() == View.VISIBLE, 10000));
        tap(again.findViewById(R.id.rlhistoryExpanses));
        AppHarness.idle(300);
        BottomSheetExpansesListFragment sheet = fragment(again, BottomSheetExpansesListFragment.class);
        RecyclerView list = sheet.getView().findViewById(R.id.rcy_filter);
        // The sheet lists exactly one expense, and a laid-out row shows the 40 charged.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TravelTest.findContaining(TravelTest.laidOutRow(list, "40"), "40"));
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Logs in and shows Home with master data downloaded through the app's download screen. */
    private HomeActivityRevamp home(String mobile) throws Exception {
        // The login must lead to Home; its intent is reused below to build Home.
        Intent toHome = AppHarness.login(mobile);
        assertEquals(HomeActivityRevamp.class.getName(), toHome.getComponent().getClassName());
        DBCreation db = new DBCreation(app);
        // Master data is fetched through the app's own download screen, so the tables are filled
        // the way the app fills them.
        Activity download = Robolectric.buildActivity(DownloadMasterDataNewActivity.class).setup().get();
        tap(download.findViewById(R.id.btn_download));
        // Waits up to 20 s until travel modes are present, because startDay picks "Bus" from them.
        assertTrue("master data not downloaded", AppHarness.waitUntil(() -> !db.getAllTravelModes().isEmpty(), 20000));
        AppHarness.idle(300);
        // Home is built with the login intent, so it receives the same extras as after a real
        // login.
        return Robolectric.buildActivity(HomeActivityRevamp.class, toHome).setup().get();
    }

    /** Starts today by bus through My Travel's Start tab; returns the screen on its activities tab. */
    private MyTravel startDay(HomeActivityRevamp home) throws Exception {
        // Cleared so that nextStarted returns the intent started by the tile tap.
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.card_myTravelmdo));
        Intent next = AppHarness.nextStarted(home, 5000);
        assertNotNull("the tile opened nothing", next);
        MyTravel travel = Robolectric.buildActivity(MyTravel.class, next).setup().get();
        AppHarness.idle(300);
        StartTravelFragment start = fragment(travel, StartTravelFragment.class);
        choose(start.getView().findViewById(R.id.spnTravelMode), "Bus");
        // The start fragment needs a location before the start button is tapped.
        start.onLocationChanged(fix(18.5204, 73.8567));
        tap(start.getView().findViewById(R.id.imgbtnstart));
        // The start is confirmed with YES; the idle after it lets the activities tab be set up.
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        AppHarness.idle(200);
        return travel;
    }

    /** Farmer, this season, Pune / Haveli and the purpose Farmer Meet on the activities tab: the meet screen started. */
    private static ShadowActivity.IntentForResult farmerMeet(MyTravel travel, String season) throws Exception {
        AddTravelFragmentOffline add = fragment(travel, AddTravelFragmentOffline.class);
        View root = add.getView();
        add.onLocationChanged(fix(18.5210, 73.8570));
        tap(root.findViewById(R.id.radioFarmer));
        AppHarness.idle(100);
        choose(root.findViewById(R.id.spnFarmerSession), season);
        choose(root.findViewById(R.id.spnDistrict), "Pune");
        choose(root.findViewById(R.id.spnTaluka), "Haveli");
        // Choosing the purpose alone starts the meet screen, so earlier intents are cleared just
        // before it.
        Shadows.shadowOf(travel).clearNextStartedActivities();
        choose(root.findViewById(R.id.spnFarmerVisitPurposeNew), "Farmer Meet");
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(travel).getNextStartedActivityForResult();
        assertNotNull("the purpose opened nothing", opened);
        // The started screen must be the meet screen and not another visit type.
        assertEquals(FarmerMeetActivityOffline.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }

    /**
     * Opens the Travel card, then its expense tab, and builds the AddTravelExpense screen from the
     * intent that tab started.
     */
    private AddTravelExpense openExpenses(HomeActivityRevamp home) throws Exception {
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.cardTravel));
        tap(home.findViewById(R.id.travelexpansetab));
        Intent next = AppHarness.nextStarted(home, 5000);
        assertEquals(AddTravelExpense.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddTravelExpense.class, next).setup().get();
    }

    /** Picks the date in the screen's date picker and waits for the day's distance. */
    private static void pickDate(AddTravelExpense expense, String date) throws Exception {
        tap(expense.findViewById(R.id.editTextDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date string is year-month-day. Picker months count from 0, so month "03" becomes 2.
        String[] ymd = date.split("-");
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHarness.idle(100);
        // The field shows the same year-month-day text that was picked.
        assertEquals(date, ((EditText) expense.findViewById(R.id.editTextDate)).getText().toString());
        // A visible distance shows the screen has loaded the travel for that day.
        assertTrue("no distance for the day", AppHarness.waitUntil(
                () -> expense.findViewById(R.id.txtDistance).getVisibility() == View.VISIBLE, 10000));
    }

    /**
     * The camera app the picker started writes a JPEG to the Uri it was given (the app FileProvider's name for a file
     * in the app's Pictures folder) and returns RESULT_OK.
     */
    static void cameraTakesPhoto(FragmentActivity activity) throws Exception {
        Intent capture = null;
        // Drains every activity started for a result and keeps the last image-capture intent;
        // other started intents are skipped.
        for (ShadowActivity.IntentForResult started;
             (started = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) capture = started.intent;
        }
        assertNotNull("the camera was not started", capture);
        // The output Uri the screen passed to the camera. Its last path segment names the file to
        // write.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to the internal files folder when external storage gives no Pictures folder.
        File file = new File(dir != null ? dir : activity.getFilesDir(), out.getLastPathSegment());
        // A small 64 by 48 bitmap filled with a single colour is enough to give a valid JPEG.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff1565c0);
        try (OutputStream os = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result intent is empty, so the file written above is the only copy of the photo.
        Shadows.shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** Chooses the row with this text and lets the layout frame deliver the spinner's selection callback. */
    private static void choose(Spinner spinner, String item) throws InterruptedException {
        TravelTest.choose(spinner, item);
        // 150 ms lets the queued selection callback run before the next step.
        AppHarness.idle(150);
    }

    private JSONArray rows(String sql) {
        // A new DBCreation on each call. getResults gives the matching rows as a JSONArray of
        // objects keyed by column name.
        return new DBCreation(app).getResults(sql);
    }

    /** A call to the stand-in with the session's token, as the app makes it. */
    private JsonObject call(String path, JsonObject body) throws Exception {
        // The endpoint URL is the test server's base URL, then the API prefix, then the given
        // path.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "API/api/connectplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The token is read from preferences under authtoken, so call only works after login has
        // stored it.
        c.setRequestProperty("Authorization", "Bearer " + Preferences.get(app, "authtoken"));
        try (OutputStream out = c.getOutputStream()) {
            // The body is sent as UTF-8 JSON text.
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for error statuses (400 and above), so a refused call fails the
        // test; the reply is parsed as one JSON object.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
