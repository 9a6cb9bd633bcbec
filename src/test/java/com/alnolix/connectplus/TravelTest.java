/*
 * Drives the app's travel screens end to end under Robolectric, as a user would tap through them.
 * Each test logs in through AppHarness and makes sure master data is in the local database. It
 * then opens Home and taps tiles, tabs and dialog buttons to reach My Travel, the reports, the
 * expense screen and the KM approval list. Many tests first seed server state by POSTing JSON
 * through call, such as a prior day's start, an over-limit day or a pending request. Results are
 * checked in three places: local SQLite rows read through DBCreation, toasts and dialogs seen
 * through Robolectric shadows, and the server's own records fetched with the session's bearer
 * token.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.TravelManagement.AddTravelFragmentOffline;
import com.alnolix.connectplus.TravelManagement.EndTravelFragment;
import com.alnolix.connectplus.TravelManagement.MapDisplayReportActivity;
import com.alnolix.connectplus.TravelManagement.MyTravel;
import com.alnolix.connectplus.TravelManagement.StartTravelFragment;
import com.alnolix.connectplus.activities.AddTravelExpense;
import com.alnolix.connectplus.activities.ApproveKMExtensionActivity;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.ResubmitTravelDataActivity;
import com.alnolix.connectplus.activities.SummaryReportFragment;
import com.alnolix.connectplus.activities.TravelReportFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.fragment.BottomSheetExpansesListFragment;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Preferences;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The day flow of My Travel (open, start, close a previous day, KM extension, activities,
 * end) and the KM approval, through the app's screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TravelTest {
    /**
     * Mobile numbers passed to AppHarness.login through home; the number chosen decides which Home
     * tiles the test can reach, e.g. card_myTravelmdo is tapped directly for MDO, while for RBM
     * and TBM the cardTravel tile is tapped first.
     */
    static final String MDO = "9876543210", TBM = "9876500003", RBM = "9876500002", NM = "9876500001";

    /**
     * Set before each test and read by rows and call; static helpers can't see it, so they use
     * app() instead.
     */
    private Application app;

    @Before
    public void process() throws Exception {
        // Runs before every test, so each test starts from a freshly launched process with the
        // same phone settings.
        app = fieldPhone();
    }

    /** The app's process on a phone as the field staff keep it: automatic time on, location on. */
    static Application fieldPhone() throws Exception {
        Application app = AppHarness.launchProcess();
        // Called on every launch, before any test reaches a screen that takes a photo through the
        // camera helper.
        FarmerVisitsTest.forgetFileProviderRoots();
        // Settings.Global.AUTO_TIME set to 1 reports automatic network time as on to any code that
        // reads this setting.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Turning location and both providers on only changes what the shadow LocationManager
        // reports; no fix is produced, so tests hand fixes in themselves through onLocationChanged
        // or deliver.
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return app;
    }

    // ------------------------------------------------------------------------------------------ jobs

    /** The My Travel tile opens the three-step day screen on its Start tab. */
    @Test
    public void myTravelTileOpensTheDayFlowOnStart() throws Exception {
        HomeActivityRevamp home = home(MDO);
        MyTravel travel = openMyTravel(home, R.id.card_myTravelmdo);
        TabLayout tabs = travel.findViewById(R.id.tabs);
        // Only the first and third tab labels are checked; index 1 is the activities tab that
        // later tests expect after a start.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Start My Day", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("End My Day", String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals(0, tabs.getSelectedTabPosition());
        // fragment searches the activity's fragment manager, so this shows the activities fragment
        // was added, not that it is visible.
        assertNotNull(fragment(travel, AddTravelFragmentOffline.class));
    }

    /**
     * Start then end by bus: no odometer is asked at start or end; with the start uploaded (back at Home), the end
     * reaches the server once (Home, opened again, posts no second end); the tile then refuses a new day.
     */
    @Test
    public void startAndEndTheDay() throws Exception {
        HomeActivityRevamp home = home(MDO);
        MyTravel travel = openMyTravel(home, R.id.card_myTravelmdo);
        StartTravelFragment start = fragment(travel, StartTravelFragment.class);
        // The travel mode is picked before the odometer views are checked, because the checks
        // describe the views with Bus selected.
        choose(start.getView().findViewById(R.id.spnTravelMode), "Bus");
        assertFalse(start.getView().findViewById(R.id.et_odo_reading_start).isShown());
        assertFalse(start.getView().findViewById(R.id.btnClickOdoImage).isShown());
        // The fix is handed to the fragment before the start tap, and its coordinates are what the
        // stored row must carry.
        start.onLocationChanged(fix(18.5204, 73.8567));
        tap(start.getView().findViewById(R.id.imgbtnstart));
        // Confirmation dialog with a YES button, waited for up to 5000 ms and then accepted.
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        AppHarness.idle(200);

        JSONArray startRows = rows("select * from startendtravelData where travel_type='start'");
        assertEquals(1, startRows.length());
        assertEquals("Bus", startRows.getJSONObject(0).getString("travel_mode"));
        // Coordinates are stored as latitude, hyphen, longitude: 18.5204 and 73.8567 give
        // "18.5204-73.8567".
        assertEquals("18.5204-73.8567", startRows.getJSONObject(0).getString("cordinates"));
        // A successful start moves the screen from tab 0 to the activities tab at index 1.
        assertEquals(1, ((TabLayout) travel.findViewById(R.id.tabs)).getSelectedTabPosition());
        // Building a fresh Home is what the test relies on to send unsent rows; the wait polls the
        // local table until no row has IsUploaded '0', for up to 10 seconds.
        Robolectric.buildActivity(HomeActivityRevamp.class).setup();
        assertTrue("the start was not uploaded", AppHarness.waitUntil(() -> rows("select * from startendtravelData where IsUploaded='0'").length() == 0, 10000));

        // Opened again, the day continues on the activities tab; the end tab ends it.
        MyTravel again = openMyTravel(home, R.id.card_myTravelmdo);
        assertEquals(1, ((TabLayout) again.findViewById(R.id.tabs)).getSelectedTabPosition());
        EndTravelFragment end = fragment(again, EndTravelFragment.class);
        assertFalse(end.getView().findViewById(R.id.et_odo_reading_end).isShown());
        // The server's end count is taken before ending, so the later ends + 1 check proves
        // exactly one end was posted, even with ends left by earlier tests.
        long ends = serverEnds("MDO01");
        endDay(end);
        assertEquals(1, rows("select * from startendtravelData where travel_type='end' and travel_mode='Bus'").length());
        assertTrue(again.isFinishing());
        // A second fresh Home must not post the end again, which the unchanged count of ends + 1
        // after it confirms.
        Robolectric.buildActivity(HomeActivityRevamp.class).setup();
        assertTrue("the end was not uploaded", AppHarness.waitUntil(
                () -> rows("select * from startendtravelData where IsUploaded='0'").length() == 0, 10000));
        assertEquals(ends + 1, serverEnds("MDO01"));

        // Cleared so that a null next started activity shows the tile started nothing after the
        // toast.
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.card_myTravelmdo));
        assertTrue(ShadowToast.showedToast("Already completed visits for today"));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** Start then end in one visit to My Travel: the End tab shows the day just started and ends it. */
    @Test
    public void dayStartedInThisVisitIsEndedOnTheEndTab() throws Exception {
        MyTravel travel = startDay(home(MDO));
        // The End tab's view is touched with a DOWN then an UP event at (1, 1), 50 ms apart, as a
        // finger would, instead of selecting the tab in code.
        View endTab = ((TabLayout) travel.findViewById(R.id.tabs)).getTabAt(2).view;
        endTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        endTab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Draining the main looper lets the tab change and the fragment switch run before the End
        // fragment is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EndTravelFragment end = fragment(travel, EndTravelFragment.class);
        // The End tab reads back the mode chosen in startDay, so the text carries "Bus".
        assertEquals("Travel Mode : Bus", String.valueOf(((android.widget.TextView) end.getView().findViewById(R.id.txtStartDetails)).getText()));
        endDay(end);
    }

    /** The end while the start waits for upload: the end waits too; Home sends start then end, and the trip ends. */
    @Test
    public void endWaitsForItsStartToBeUploaded() throws Exception {
        HomeActivityRevamp home = home(MDO);
        // No Home is rebuilt after this start, so the start row stays unsent when the end is made.
        startDay(home);
        // The end is made on a new My Travel screen opened from the same Home.
        endDay(fragment(openMyTravel(home, R.id.card_myTravelmdo), EndTravelFragment.class));
        JSONObject endRow = rows("select * from startendtravelData where travel_type='end'").getJSONObject(0);
        // With its start still unsent, the end row is also left with IsUploaded "0".
        assertEquals("0", endRow.getString("IsUploaded"));
        Robolectric.buildActivity(HomeActivityRevamp.class).setup();
        assertTrue("not uploaded", AppHarness.waitUntil(() -> rows("select * from startendtravelData where IsUploaded='0'").length() == 0, 10000));
        // The last entry of Table is taken as this test's trip; the end time must match the local
        // row's datetime string exactly, and app_km must match totalkm within 0.01.
        JsonArray trips = call("mytravel/my_travel_report", o("empcode", "MDO01", "fromdate", day(0), "todate", day(0))).getAsJsonArray("Table");
        JsonObject trip = trips.get(trips.size() - 1).getAsJsonObject();
        assertEquals(endRow.getString("datetime"), trip.get("end_date").getAsString());
        assertEquals(Double.parseDouble(endRow.getString("totalkm")), trip.get("app_km").getAsDouble(), 0.01);
    }

    /** Start then end in an own vehicle: the odometer reading and its photo are required at start and at end. */
    @Test
    public void ownVehicleDayNeedsOdometerReadingAndPhoto() throws Exception {
        HomeActivityRevamp home = home(RBM);
        // For this user the My Travel tile is reached after tapping cardTravel.
        tap(home.findViewById(R.id.cardTravel));
        MyTravel travel = openMyTravel(home, R.id.card_myTravel);
        StartTravelFragment startTab = fragment(travel, StartTravelFragment.class);
        View start = startTab.getView();
        startTab.onLocationChanged(fix(18.5204, 73.8567));
        // With Own Bike, the start needs both an odometer reading and its photo, which
        // giveReadingAndPhoto walks through.
        choose(start.findViewById(R.id.spnTravelMode), "Own Bike");
        giveReadingAndPhoto(travel, start, R.id.imgbtnstart, R.id.tiStartOdo, R.id.et_odo_reading_start, "1200", "Please upload start odo image");
        AppHarness.idle(200);
        JSONObject startRow = rows("select * from startendtravelData where travel_type='start'").getJSONObject(0);
        assertEquals("1200", startRow.getString("odo_reading"));
        // The stored image name begins with "StartImage" followed by the employee code.
        assertTrue(startRow.getString("odo_imgName").startsWith("StartImageRBM01"));

        MyTravel again = openMyTravel(home, R.id.card_myTravel);
        EndTravelFragment endTab = fragment(again, EndTravelFragment.class);
        View end = endTab.getView();
        // The manual KM field stays hidden when the day has an odometer start.
        assertFalse(end.findViewById(R.id.et_manual_km).isShown());
        // The end fragment gets its fix through its private location callback rather than
        // onLocationChanged.
        deliver(endTab, fix(18.5304, 73.8667));
        giveReadingAndPhoto(again, end, R.id.imgbtnend, R.id.tiEndOdo, R.id.et_odo_reading_end, "1242", "Please upload end odo image");
        assertTrue("no day-end answer", AppHarness.waitUntil(() -> "Day Ended Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject endRow = rows("select * from startendtravelData where travel_type='end'").getJSONObject(0);
        assertEquals("1242", endRow.getString("odo_reading"));
        // Total KM comes from the two odometer readings: 1242 − 1200 = 42.
        assertEquals(42.0, Double.parseDouble(endRow.getString("totalkm")), 0.001);
    }

    /**
     * An own-vehicle start uploaded yesterday without an end is closed from the Start tab; no end time, then no
     * end photo, is refused.
     */
    @Test
    public void previousDayWithoutEndIsClosedWithAnEndTime() throws Exception {
        HomeActivityRevamp home = home(RBM);
        String yesterday = day(-1);
        // Seeds a start on the server for yesterday at 09:00 with odometer 1200 and no end, so the
        // Start tab finds an open previous day.
        call("mytravel/start_end_travel", o("travel_type", "start", "emp_code", "RBM01", "datetime", yesterday + " 09:00:00",
                "travle_mode", "Own Bike", "cordinates", "18.5-73.8", "geoaddress", "Pune", "odo_reading", "1200", "totalkm", ""));
        tap(home.findViewById(R.id.cardTravel));
        MyTravel travel = openMyTravel(home, R.id.card_myTravel);
        StartTravelFragment start = fragment(travel, StartTravelFragment.class);
        // After this fix, the Start tab is expected to show the close-previous-day dialog, waited
        // for by its submit button.
        start.onLocationChanged(fix(18.51, 73.81));
        Dialog close = dialogWithView(R.id.button_submit, 10000);
        // The dialog shows the seeded start time exactly as the server holds it.
        assertEquals(yesterday + " 09:00:00", String.valueOf(((android.widget.TextView) close.findViewById(R.id.textStartDate)).getText()));

        ((EditText) close.findViewById(R.id.et_odo_reading_end)).setText("1242");
        // The reading is filled in first, so the first refusal is for the missing end time alone.
        tap(close.findViewById(R.id.button_submit));
        assertTrue(ShadowToast.showedToast("Please select the end time."));
        assertTrue(close.isShowing());

        tap(close.findViewById(R.id.txt_end_date));
        // The end-time field opens a TimePickerDialog; 18:30 is set and confirmed with the
        // positive button.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(18, 30);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(close.findViewById(R.id.button_submit));
        // With the time given, the next refusal is for the missing odometer photo; the dialog
        // stays open after each refusal.
        assertTrue(ShadowToast.showedToast("Please add odo image."));
        assertTrue(close.isShowing());

        photograph(travel, close.findViewById(R.id.btnClickOdoImage));
        tap(close.findViewById(R.id.button_submit));
        assertTrue("previous day not closed",
                AppHarness.waitUntil(() -> "Data Uploaded For Previous day".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(travel.isFinishing());

        // The server's trip for yesterday ends at 18:30:00, seconds zero, and its odometer km is
        // 1242 − 1200 = 42.
        JsonArray trips = call("mytravel/my_travel_report", o("empcode", "RBM01", "fromdate", yesterday, "todate", yesterday)).getAsJsonArray("Table");
        JsonObject trip = trips.get(trips.size() - 1).getAsJsonObject();
        assertEquals(yesterday + " 18:30:00", trip.get("end_date").getAsString());
        assertEquals(42.0, trip.get("odo_km").getAsDouble(), 0.001);
        JsonObject end = null;
        // Scans every travel event the server holds and keeps the last end for RBM01, so the photo
        // check applies to the most recent one.
        for (JsonObject e : FarmerVisitsTest.serverRows("travel_events")) {
            if ("end".equals(e.get("travel_type").getAsString()) && "RBM01".equals(e.get("emp_code").getAsString())) end = e;
        }
        assertFalse("no end photo on the server", end.get("odo_img").getAsString().isEmpty());
    }

    /** Over the allotted KM the start is blocked until a KM extension is requested; the server then holds it pending. */
    @Test
    public void overTheAllottedKmAnExtensionIsRequested() throws Exception {
        HomeActivityRevamp home = home(TBM);
        String today = day(0);
        // Seeds today's start at 00:01 and end at 00:02 with 120 km; early times keep both before
        // now whenever the test runs.
        call("mytravel/start_end_travel", o("travel_type", "start", "emp_code", "TBM01", "datetime", today + " 00:01:00",
                "travle_mode", "Car", "cordinates", "18.5-73.8", "geoaddress", "Pune", "odo_reading", "", "totalkm", ""));
        call("mytravel/start_end_travel", o("travel_type", "end", "emp_code", "TBM01", "datetime", today + " 00:02:00",
                "travle_mode", "Car", "cordinates", "18.9-73.9", "geoaddress", "Pune", "odo_reading", "", "totalkm", "120"));
        tap(home.findViewById(R.id.cardTravel));
        openMyTravel(home, R.id.card_myTravel);
        // The KM extension dialog appears instead of a start, found by its KM spinner.
        Dialog ask = dialogWithView(R.id.spinner_km, 10000);
        Spinner km = ask.findViewById(R.id.spinner_km);
        // More than one entry is waited for because submitting with the first entry is refused, as
        // the next step shows.
        assertTrue("no KM values", AppHarness.waitUntil(() -> km.getCount() > 1, 10000));

        tap(ask.findViewById(R.id.button_submit));
        assertTrue(ShadowToast.showedToast("Please select a valid KM option."));
        // Picks the "50" entry from the values loaded into the spinner.
        choose(km, "50");
        ((EditText) ask.findViewById(R.id.editRemark)).setText("Long route to the depot");
        // Remark is filled in before submitting with a valid KM value.
        tap(ask.findViewById(R.id.button_submit));
        AppHarness.dialogWith("Submitted Successfully!!", 10000);

        // The server's KM summary for today, first row of Table, must hold the request as Pending.
        JsonObject gauge = call("mytravel/UserKM_activity_summary", o("empcode", "TBM01", "fromdate", today, "todate", today))
                .getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("Pending", gauge.get("ExtendKM Status").getAsString());
    }

    /** Over the allotted KM with the last extension request rejected, the start is still blocked. */
    @Test
    public void overTheAllottedKmARejectedRequestStillBlocksTheStart() throws Exception {
        HomeActivityRevamp home = home(TBM);
        for (String type : new String[] {"start", "end"}) {
            // Posts a start and an end at the same time today; only the end carries 130 km.
            call("mytravel/start_end_travel", o("travel_type", type, "emp_code", "TBM01", "datetime", day(0) + " 00:03:00", "travle_mode", "Car",
                    "cordinates", "18.5-73.8", "geoaddress", "Pune", "odo_reading", "", "totalkm", type.equals("end") ? "130" : ""));
        }
        // requested_km is passed as a number, so o adds it as a JSON number rather than a string.
        call("mytravel/ManageExtendKMRequest", o("requested_km", 50, "request_reason", "Depot visit", "status", "Pending", "emp_code", "TBM01"));
        List<JsonObject> asked = FarmerVisitsTest.serverRows("km_requests");
        // The last km_requests row is taken as the request just made; its tr_id is used to reject
        // it with approved_km "0".
        call("mytravel/ManageExtendKMRequest", o("tr_id", asked.get(asked.size() - 1).get("tr_id").getAsString(), "status", "Rejected",
                "approved_km", "0", "updated_by", "RBM01"));
        tap(home.findViewById(R.id.cardTravel));
        openMyTravel(home, R.id.card_myTravel);
        // The test passes only if the extension dialog still appears after the rejection.
        dialogWithView(R.id.spinner_km, 10000);
    }

    /** The manager approves a pending KM request; an empty approved KM is refused first. */
    @Test
    public void managerApprovesAPendingKmRequest() throws Exception {
        HomeActivityRevamp home = home(NM);
        // A pending 100 KM request for MDO02 is seeded so the approval list has a row to act on.
        call("mytravel/ManageExtendKMRequest", o("requested_km", 100, "request_reason", "Harvest season", "status", "Pending", "emp_code", "MDO02"));
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.cardTravel));
        tap(home.findViewById(R.id.card_approve_KM_NM));
        Intent next = AppHarness.nextStarted(home, 5000);
        assertEquals(ApproveKMExtensionActivity.class.getName(), next.getComponent().getClassName());
        // The approval screen is built from the intent the tile started, so its extras reach it.
        ApproveKMExtensionActivity approve = Robolectric.buildActivity(ApproveKMExtensionActivity.class, next).setup().get();
        RecyclerView list = approve.findViewById(R.id.recyclerView);
        assertTrue("no pending request listed", AppHarness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // The row is found by the employee code it shows, after laying the list out.
        View row = laidOutRow(list, "MDO02");
        tap(row.findViewById(R.id.updateStatus));
        Dialog decide = dialogWithView(R.id.et_approved_km, 5000);
        EditText approved = decide.findViewById(R.id.et_approved_km);
        // The approved KM field is filled with the requested 100 before any edit.
        assertEquals("100", approved.getText().toString());
        approved.setText("");
        tap(decide.findViewById(R.id.button_submit));
        // An empty value is refused with an error on the field itself, not a toast.
        assertEquals("Approved KM cannot be empty", String.valueOf(approved.getError()));

        approved.setText("80");
        tap(decide.findViewById(R.id.button_submit));
        assertTrue("approval not stored", AppHarness.waitUntil(() -> {
            try {
                // Polls the server until the status reads Approved; checked exceptions are wrapped
                // in AssertionError because the condition lambda can't throw them.
                JsonObject gauge = call("mytravel/UserKM_activity_summary", o("empcode", "MDO02", "fromdate", day(0), "todate", day(0)))
                        .getAsJsonArray("Table").get(0).getAsJsonObject();
                return "Approved".equals(gauge.get("ExtendKM Status").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    /** A manual location tag is stored for today and listed in today's activities; today's map gets it. */
    @Test
    public void manualTagIsStoredAndListed() throws Exception {
        HomeActivityRevamp home = home(MDO);
        MyTravel travel = startDay(home);
        AddTravelFragmentOffline add = fragment(travel, AddTravelFragmentOffline.class);
        // Fix at 18.5210, 73.8570 is handed to the activities fragment before tagging.
        add.onLocationChanged(fix(18.5210, 73.8570));
        tap(add.getView().findViewById(R.id.btnTagLocation));
        // The confirmation text states zero tags used out of nine for today.
        AppHarness.clickDialogButton(AppHarness.dialogWith("You have tagged 0 out of 9 times today. You can tag 9 more times.", 5000), "YES");
        assertTrue("no tag", AppHarness.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Manual Tag Added"), 15000));
        JSONArray tags = rows("select * from addplaceData where activity='ManuallyTagged'");
        assertEquals(1, tags.length());
        // Trailing zeros are dropped in the stored text: 18.5210 and 73.8570 are stored as
        // "18.521-73.857".
        assertEquals("18.521-73.857", tags.getJSONObject(0).getString("cordinates"));

        MyTravel again = openMyTravel(home, R.id.card_myTravelmdo);
        AddTravelFragmentOffline list = fragment(again, AddTravelFragmentOffline.class);
        // The floating button opens a popup whose list holds the one tag made today.
        tap(list.getView().findViewById(R.id.extendedFloatingActionButton));
        Dialog popup = dialogWithView(R.id.recycler_locations, 5000);
        assertEquals(1, ((RecyclerView) popup.findViewById(R.id.recycler_locations)).getAdapter().getItemCount());

        // Cleared so the next started activity is the map, not an earlier screen.
        Shadows.shadowOf(again).clearNextStartedActivities();
        tap(list.getView().findViewById(R.id.clickforMap));
        Intent map = AppHarness.nextStarted(again, 3000);
        assertEquals(MapDisplayReportActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the day's points as a serializable list of VisitorModel.
        List<?> points = (List<?>) map.getSerializableExtra("markerLatLngList");
        assertEquals(1, points.size());
        assertEquals("18.521-73.857", ((VisitorModel) points.get(0)).getCordinates());
    }

    /** My Reports lists the trips the server holds for the picked range; a row opens the route map. */
    @Test
    public void myTravelReportListsTripsAndOpensTheMap() throws Exception {
        // Another mobile number; the trips below are seeded for MDO02.
        HomeActivityRevamp home = home("9876543211");
        String today = day(0);
        // Seeds a trip today from 00:03 to 00:04 with 12 km, so the default range holds at least
        // one trip.
        call("mytravel/start_end_travel", o("travel_type", "start", "emp_code", "MDO02", "datetime", today + " 00:03:00",
                "travle_mode", "Bus", "cordinates", "17.28-74.18", "geoaddress", "Karad", "odo_reading", "", "totalkm", ""));
        call("mytravel/start_end_travel", o("travel_type", "end", "emp_code", "MDO02", "datetime", today + " 00:04:00",
                "travle_mode", "Bus", "cordinates", "17.30-74.20", "geoaddress", "Karad", "odo_reading", "", "totalkm", "12"));
        FragmentActivity tabs = travelReport(home);
        TravelReportFragment report = fragment(tabs, TravelReportFragment.class);
        View root = report.getView();

        // Fetching before any range is picked is refused with a toast.
        tap(root.findViewById(R.id.extendedFloatingActionButton));
        assertTrue(ShadowToast.showedToast("Please select initial date in range"));

        tap(root.findViewById(R.id.edtTravelDates));
        AppHarness.idle(300);
        // The date picker is found as a fragment of the report's activity.
        MaterialDatePicker<?> picker = fragment(tabs, MaterialDatePicker.class);
        // The confirm button is looked up by name in the app's resources, accepting the picker's
        // default selection.
        tap(picker.requireDialog().findViewById(app().getResources().getIdentifier("confirm_button", "id", app().getPackageName())));
        AppHarness.idle(200);
        tap(root.findViewById(R.id.extendedFloatingActionButton));
        RecyclerView list = root.findViewById(R.id.recycler_travel_report);
        assertTrue("no trips listed", AppHarness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // An empty text matches the first row holding any TextView, since every string contains
        // "".
        View row = laidOutRow(list, "");
        tap(row.findViewById(R.id.clickforMap));
        // The row's map button starts MapDisplayReportActivity.
        assertEquals(MapDisplayReportActivity.class.getName(), AppHarness.nextStarted(tabs, 3000).getComponent().getClassName());
    }

    /** My Reports on a phone set to a zone west of UTC: the range shown, and asked for, is the range picked. */
    @Test
    public void myTravelReportRangeIsThePickedDaysWestOfUtc() throws Exception {
        // The default zone is saved so the finally block can restore it for the tests that run
        // after this one.
        TimeZone zone = TimeZone.getDefault();
        // A zone west of UTC, where a date counted in UTC can fall on another day than the
        // phone's.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            HomeActivityRevamp home = home("9876543211");
            FragmentActivity tabs = travelReport(home);
            View root = fragment(tabs, TravelReportFragment.class).getView();
            tap(root.findViewById(R.id.edtTravelDates));
            AppHarness.idle(300);
            MaterialDatePicker<?> picker = fragment(tabs, MaterialDatePicker.class);
            tap(picker.requireDialog().findViewById(app().getResources().getIdentifier("confirm_button", "id", app().getPackageName())));
            AppHarness.idle(200);
            // The picker opens on the first of this month to today, as the phone's calendar counts them.
            SimpleDateFormat shown = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            String to = shown.format(c.getTime());
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Expected form is the first of this month and today, joined by "|" with no spaces.
            assertEquals(shown.format(c.getTime()) + "|" + to, ((EditText) root.findViewById(R.id.edtTravelDates)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The summary report for the picked range is fetched and opens the charts screen. */
    @Test
    public void summaryReportOpensTheChartsScreen() throws Exception {
        HomeActivityRevamp home = home("9876543211");
        FragmentActivity tabs = travelReport(home);
        // The summary tab's own fragment, on the same report screen as the trip list.
        View root = fragment(tabs, SummaryReportFragment.class).getView();
        tap(root.findViewById(R.id.extendedFloatingActionButton));
        assertTrue(ShadowToast.showedToast("Please select initial date in range"));

        tap(root.findViewById(R.id.edtTravelDates));
        AppHarness.idle(300);
        MaterialDatePicker<?> picker = fragment(tabs, MaterialDatePicker.class);
        tap(picker.requireDialog().findViewById(app().getResources().getIdentifier("confirm_button", "id", app().getPackageName())));
        AppHarness.idle(200);
        Shadows.shadowOf(tabs).clearNextStartedActivities();
        tap(root.findViewById(R.id.extendedFloatingActionButton));
        // Waits up to 10 seconds for the fetched summary to start the next screen.
        Intent charts = AppHarness.nextStarted(tabs, 10000);
        assertNotNull("the summary opened nothing", charts);
        assertEquals(SummaryDataActivity.class.getName(), charts.getComponent().getClassName());
    }

    /** Travel expenses (the refusals; a receipt photo can't be had): no date and an empty list are not submitted. */
    @Test
    public void travelExpenseNeedsADateAndARow() throws Exception {
        HomeActivityRevamp home = home(TBM);
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.cardTravel));
        tap(home.findViewById(R.id.travelexpansetab));
        Intent next = AppHarness.nextStarted(home, 5000);
        // The expense tile starts AddTravelExpense, built from that intent.
        assertEquals(AddTravelExpense.class.getName(), next.getComponent().getClassName());
        AddTravelExpense expense = Robolectric.buildActivity(AddTravelExpense.class, next).setup().get();
        // Adding a row before any date is picked is refused.
        tap(expense.findViewById(R.id.btn_add_more_toll));
        assertTrue(ShadowToast.showedToast("Please select a Date"));
        // Submitting with no rows is refused with its own toast.
        tap(expense.findViewById(R.id.btn_submit_expenses));
        assertTrue(ShadowToast.showedToast("Please Add expanses"));
    }

    /** A trip whose ODO and app KM differ is listed for resubmission; the corrected KM reaches the server. */
    @Test
    public void travelWithDifferingKmIsResubmitted() throws Exception {
        HomeActivityRevamp home = home(TBM);
        // Two days back, so the trip is a closed past day.
        String date = day(-2);
        // Odometer 1000 to 1100 gives 100 km while the end's totalkm is 50, so the two figures
        // differ.
        call("mytravel/start_end_travel", o("travel_type", "start", "emp_code", "TBM01", "datetime", date + " 08:00:00",
                "travle_mode", "Bike", "cordinates", "17.28-74.18", "geoaddress", "Karad", "odo_reading", "1000", "totalkm", ""));
        call("mytravel/start_end_travel", o("travel_type", "end", "emp_code", "TBM01", "datetime", date + " 19:00:00",
                "travle_mode", "Bike", "cordinates", "17.30-74.20", "geoaddress", "Karad", "odo_reading", "1100", "totalkm", "50"));
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.cardTravel));
        tap(home.findViewById(R.id.travelapprovaltab));
        Intent next = AppHarness.nextStarted(home, 5000);
        assertEquals(ResubmitTravelDataActivity.class.getName(), next.getComponent().getClassName());
        ResubmitTravelDataActivity screen = Robolectric.buildActivity(ResubmitTravelDataActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue("nothing to resubmit", AppHarness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // The row is found by the odometer km it shows, 1100 − 1000 = 100.
        tap(laidOutRow(list, "100").findViewById(R.id.rel_more_details));
        Dialog form = dialogWithView(R.id.etActualKM, 5000);
        ((EditText) form.findViewById(R.id.etActualKM)).setText("98");
        // Actual KM 98 is typed and submitted without a remark, which is refused on the remark
        // field.
        tap(form.findViewById(R.id.submitButton));
        assertEquals("Remarks are required", String.valueOf(((EditText) form.findViewById(R.id.editRemark)).getError()));
        ((EditText) form.findViewById(R.id.editRemark)).setText("Odometer photo was blurred");
        // With the remark given, the form asks for YES before sending.
        tap(form.findViewById(R.id.submitButton));
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        // Polls until the server's resubmit list for TBM01 is empty, meaning the trip left it.
        assertTrue("correction not stored", AppHarness.waitUntil(() -> {
            try {
                return call("mytravel/my_travel_resubmit", o("empcode", "TBM01")).getAsJsonArray("Table").size() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
        JsonArray trips = call("mytravel/my_travel_report", o("empcode", "TBM01", "fromdate", date, "todate", date)).getAsJsonArray("Table");
        // The last trip of that day now holds 98 as its A_KM.
        assertEquals(98.0, trips.get(trips.size() - 1).getAsJsonObject().get("A_KM").getAsDouble(), 0.001);
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Logs in and shows Home with master data downloaded through the app's download screen. */
    /** The travel report's tabs, opened from Home's tile: the screen the tile starts. */
    private static FragmentActivity travelReport(HomeActivityRevamp home) throws Exception {
        // Cleared so nextStarted returns the screen this tile starts.
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.travelreporttabmdo));
        Intent next = AppHarness.nextStarted(home, 5000);
        // The started class is resolved by reflection, so whatever FragmentActivity the tile names
        // is built with its intent.
        return (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
    }

    private HomeActivityRevamp home(String mobile) throws Exception {
        // AppHarness.login returns the intent meant to open Home, checked before Home is built.
        Intent toHome = AppHarness.login(mobile);
        assertEquals(HomeActivityRevamp.class.getName(), toHome.getComponent().getClassName());
        DBCreation db = new DBCreation(app);
        // The download screen is used only when the local table has no travel modes, then polled
        // for up to 20 seconds until it has some.
        if (db.getAllTravelModes().isEmpty()) {
            Activity download = Robolectric.buildActivity(DownloadMasterDataNewActivity.class).setup().get();
            tap(download.findViewById(R.id.btn_download));
            assertTrue("master data not downloaded", AppHarness.waitUntil(() -> !db.getAllTravelModes().isEmpty(), 20000));
        }
        // Home is built from the login intent so its extras reach the screen.
        return Robolectric.buildActivity(HomeActivityRevamp.class, toHome).setup().get();
    }

    /** Starts today by bus through the Start tab, as the start test does; returns the screen on its activities tab. */
    private MyTravel startDay(HomeActivityRevamp home) throws Exception {
        // Same steps and values as startAndEndTheDay, so callers get a started Bus day at 18.5204,
        // 73.8567.
        MyTravel travel = openMyTravel(home, R.id.card_myTravelmdo);
        StartTravelFragment start = fragment(travel, StartTravelFragment.class);
        choose(start.getView().findViewById(R.id.spnTravelMode), "Bus");
        start.onLocationChanged(fix(18.5204, 73.8567));
        tap(start.getView().findViewById(R.id.imgbtnstart));
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        AppHarness.idle(200);
        // Checks the tab moved to index 1, which callers rely on to find the activities and End
        // fragments.
        assertEquals(1, ((TabLayout) travel.findViewById(R.id.tabs)).getSelectedTabPosition());
        return travel;
    }

    /** Ends the day by bus on the End tab and waits for the server's answer. */
    private static void endDay(EndTravelFragment end) throws Exception {
        // A fix 0.01 degrees north and east of the start is delivered through the location
        // callback before the end tap.
        deliver(end, fix(18.5304, 73.8667));
        tap(end.getView().findViewById(R.id.imgbtnend));
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        // Passes only once the latest toast is the success text, within 10 seconds.
        assertTrue("no day-end answer", AppHarness.waitUntil(() -> "Day Ended Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Taps the button and lets the granted permission's answer arrive. */
    private static void tap(View button) throws InterruptedException {
        // The 100 ms idle after each tap lets dialogs, toasts and permission answers appear before
        // the next check.
        AppHarness.tap(button);
        AppHarness.idle(100);
    }

    /**
     * On the start or end tab: the button is refused without the odometer reading, then without its photo; the
     * reading is typed, the photo taken with the camera, and the day started or ended.
     */
    private static void giveReadingAndPhoto(FragmentActivity activity, View tab, int button, int layout, int reading, String value,
                                            String noPhoto) throws Exception {
        // First tap without a reading: the TextInputLayout shows "Required".
        tap(tab.findViewById(button));
        assertEquals("Required", String.valueOf(((TextInputLayout) tab.findViewById(layout)).getError()));
        ((EditText) tab.findViewById(reading)).setText(value);
        // Second tap with the reading but no photo: the given photo toast must show.
        tap(tab.findViewById(button));
        assertTrue(ShadowToast.showedToast(noPhoto));
        photograph(activity, tab.findViewById(R.id.btnClickOdoImage));
        // Third tap after the photo brings the confirmation, answered YES.
        tap(tab.findViewById(button));
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
    }

    /** Opens the photo options with this button and takes the photo with the camera. */
    private static void photograph(FragmentActivity activity, View button) throws Exception {
        // The button opens a dialog of photo sources; the camera option is tapped there.
        tap(button);
        tap(dialogWithView(R.id.img_camera, 3000).findViewById(R.id.img_camera));
        // The camera's result is handed back to this activity by TravelVisitsTest's helper.
        TravelVisitsTest.cameraTakesPhoto(activity);
        AppHarness.idle(200);
    }

    /** The day ends the server holds for this employee. */
    private static long serverEnds(String empCode) {
        // Counts server travel events of type end for this employee code.
        return FarmerVisitsTest.serverRows("travel_events").stream()
                .filter(e -> "end".equals(e.get("travel_type").getAsString()) && empCode.equals(e.get("emp_code").getAsString())).count();
    }

    /** The shown dialog holding this view. */
    static Dialog dialogWithView(int id, long millis) throws InterruptedException {
        // The wait's result is ignored; the assertion after it repeats the same check so a timeout
        // fails with the view's resource name.
        AppHarness.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        }, millis);
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is the latest, still showing, and holds the view.
        assertTrue("no dialog with " + app().getResources().getResourceEntryName(id), d != null && d.isShowing() && d.findViewById(id) != null);
        return d;
    }

    static Application app() {
        // The Application of the running Robolectric environment, reachable from static helpers.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The list row showing this text, after laying the list out as a screen would. */
    static View laidOutRow(RecyclerView list, String text) {
        // Measures at 1080 px wide and up to 4000 px tall so the RecyclerView creates its child
        // views; only rows that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child holding the text is returned, so a text found in several rows picks
            // the top one.
            if (findContaining(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    static boolean findContaining(View v, String text) {
        // Matches by substring, so "100" also matches "1100" and an empty text matches any
        // TextView.
        if (v instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) v).getText()).contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                // Depth-first through child views; the first match ends the search.
                if (findContaining(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key then value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            // Numbers become JSON numbers; every other value, null included, is stored as
            // String.valueOf, so null becomes "null".
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private MyTravel openMyTravel(Activity home, int tile) throws Exception {
        // Cleared so nextStarted returns the screen this tap starts.
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(tile));
        Intent next = AppHarness.nextStarted(home, 5000);
        assertNotNull("the tile opened nothing", next);
        assertEquals(MyTravel.class.getName(), next.getComponent().getClassName());
        MyTravel travel = Robolectric.buildActivity(MyTravel.class, next).setup().get();
        // 300 ms of idling lets the tabs and fragments settle before callers read them.
        AppHarness.idle(300);
        return travel;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Only fragments added directly to this manager are searched, not child fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        // Failing loudly here names the missing fragment class and activity.
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity);
    }

    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by their String.valueOf form against the wanted text.
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // Draining the main looper lets the spinner's selection listener run before the
                // caller goes on.
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + item + "\" in the spinner");
    }

    static Location fix(double lat, double lng) {
        // A GPS fix with 5 m accuracy stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** The fused provider handing the fragment a fix (no Play services under Robolectric). */
    static void deliver(Fragment f, Location location) throws Exception {
        // getDeclaredField looks only in the fragment's own class, so the field must be declared
        // there, not inherited.
        Field field = f.getClass().getDeclaredField("locationCallback");
        field.setAccessible(true);
        ((LocationCallback) field.get(f)).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        // Idles so work started by the callback can run before the caller checks.
        AppHarness.idle(100);
    }

    private JSONArray rows(String sql) {
        // Each call opens a new DBCreation and returns the query's rows as a JSONArray.
        return new DBCreation(app).getResults(sql);
    }

    /** A call to the stand-in with the session's token, as the app makes it. */
    JsonObject call(String path, JsonObject body) throws Exception {
        // The server's base URL from AppHarness, then the fixed API prefix, then the path.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "API/api/connectplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The token saved under "authtoken" after login is sent as a bearer token.
        c.setRequestProperty("Authorization", "Bearer " + Preferences.get(app, "authtoken"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so a failed call fails the test.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String day(int offset) {
        // Counted in the default time zone; add rolls across month and year ends, e.g. offset −1
        // on the 1st gives the last day of the month before.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The day's expense history sheet, shown when the phone turns, comes back with its rows. */
    @Test
    public void expenseHistorySheetKeepsItsRowsOnRotation() throws Exception {
        // TBM's expense screen is reached from cardTravel, then its expense tile.
        HomeActivityRevamp home = home(TBM);
        String date = day(-4);
        JsonArray expenses = new JsonArray();
        // Seeds one expense four days back with 60 parking and empty toll.
        expenses.add(o("EmpCode", "TBM01", "EDate", date, "ParkingCharges", "60", "TollCharges", ""));
        JsonObject body = new JsonObject();
        body.add("expenses", expenses);
        call("mytravel/travel_expense", body);
        Shadows.shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.cardTravel));
        tap(home.findViewById(R.id.travelexpansetab));
        ActivityController<AddTravelExpense> screen = Robolectric.buildActivity(AddTravelExpense.class, AppHarness.nextStarted(home, 5000)).setup();
        tap(screen.get().findViewById(R.id.editTextDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        // DatePickerDialog months count from zero, hence the minus one.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The history card shows once the server returns data for the picked date.
        assertTrue("no history card", AppHarness.waitUntil(() -> screen.get().findViewById(R.id.cardPreviousData).getVisibility() == View.VISIBLE, 10000));
        tap(screen.get().findViewById(R.id.rlhistoryExpanses));

        // recreate runs the activity through a full destroy and create, as a rotation would.
        screen.recreate();
        AppHarness.idle(300);
        // The sheet is looked up in the recreated activity, not the one before it.
        RecyclerView list = fragment(screen.get(), BottomSheetExpansesListFragment.class).getView().findViewById(R.id.rcy_filter);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(findContaining(laidOutRow(list, "60"), "60"));
    }

    /** A trip start the server sends as day/month/year with seconds and a PM marker is listed at its afternoon time. */
    @Test
    public void myTravelReportShowsAnAfternoonStartSentWithAMarker() throws Exception {
        HomeActivityRevamp home = home("9876543211");
        // Today in day/month/year form, as the seeded start is sent.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        // 03:15:20 PM is 15:15:20; a reading that drops the marker would show 03:15 in the
        // morning.
        call("mytravel/start_end_travel", o("travel_type", "start", "emp_code", "MDO02", "datetime", today + " 03:15:20 PM",
                "travle_mode", "Bus", "cordinates", "17.28-74.18", "geoaddress", "Karad", "odo_reading", "", "totalkm", ""));
        FragmentActivity tabs = travelReport(home);
        View root = fragment(tabs, TravelReportFragment.class).getView();
        tap(root.findViewById(R.id.edtTravelDates));
        AppHarness.idle(300);
        tap(fragment(tabs, MaterialDatePicker.class).requireDialog().findViewById(app().getResources().getIdentifier("confirm_button", "id", app().getPackageName())));
        AppHarness.idle(200);
        tap(root.findViewById(R.id.extendedFloatingActionButton));
        RecyclerView list = root.findViewById(R.id.recycler_travel_report);
        assertTrue("no trips listed", AppHarness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // The row must show the date with slashes turned to hyphens, the time without seconds, and
        // the PM marker.
        String shown = today.replace('/', '-') + " 03:15";
        assertTrue("the start is shown 12 hours early", findContaining(laidOutRow(list, shown), shown + " PM"));
    }
}
