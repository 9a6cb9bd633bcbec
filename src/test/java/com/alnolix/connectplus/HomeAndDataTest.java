/*
 * Robolectric tests that drive the app's home dashboard and its data screens against the HTTP
 * server that AppHarness runs, checking views, toasts, dialogs, preferences and SQLite rows. Each
 * test starts from the process launched in process() and logs in one of four users by mobile
 * through home(). It then taps through screens with AppHarness.tap and follows each started Intent
 * into a newly built activity via follow(). Results are read back with small helpers: text() for
 * views, count() and visitUploaded() for the local database, and serverPost() to query or seed the
 * server with the session's bearer token. Waits go through AppHarness.waitUntil and dialogWith,
 * because uploads and downloads finish off the test thread.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnolix.connectplus.activities.CustomerBalanceActivity;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.LoginActivityNew;
import com.alnolix.connectplus.activities.ProfileActivity;
import com.alnolix.connectplus.activities.UploadDataActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.AndroidDatabaseManager;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import me.toptas.fancyshowcase.FancyShowCaseView;

import static com.alnolix.connectplus.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Home dashboard, badges, auto-upload, user refresh, update result, tour, logout,
 * profile, DB viewer, master download, farmer download, manual upload, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndDataTest {
    /**
     * Login mobiles of the four users the tests act as. The assertions show that MDO resolves to
     * user code MDO01 and TBM to TBM01. CARBON_MDO and TBM are the users handed to
     * farmerDownloadScreen, which requires the farmer section to be visible.
     */
    private static final String MDO = "9876543210", CARBON_MDO = "9876543212", TBM = "9876500003", NM = "9876500001";
    /**
     * Kept from process() so that tests can reach system services such as the connectivity
     * manager.
     */
    private Application app;

    @Before
    public void process() throws Exception {
        // A process is launched before every test, and each test then builds its own activities on
        // top of it.
        app = AppHarness.launchProcess();
    }

    @Test
    public void mdoHomeShowsTheMdoCategoriesAndTheDownloadTileOpensDownload() throws Exception {
        HomeActivityRevamp home = home(MDO);
        // An MDO gets the MDO category card in place of the general one, so the sales card is
        // hidden and travel is the preselected category.
        assertEquals(View.GONE, home.findViewById(R.id.cardViewCategories).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardViewCategoriesMDO).getVisibility());
        assertFalse(home.findViewById(R.id.cardSales).isShown());
        assertTrue(home.findViewById(R.id.card_myTravelmdo).isShown());
        assertTrue(home.findViewById(R.id.cardTravelMDO).isSelected());
        assertEquals("MY ACTIVITIES", text(home, R.id.txtSubTitle));
        assertEquals("Welcome, Mahesh Jadhav", text(home, R.id.name));
        // The Download tile must start the master download screen, and assertStarted checks the
        // started Intent's component class.
        tap(home.findViewById(R.id.DownloadTab));
        assertStarted(home, DownloadMasterDataNewActivity.class);
    }

    @Test
    public void tbmHomeOpensOnSalesWithTheTbmPanels() throws Exception {
        HomeActivityRevamp home = home(TBM);
        // Unlike the MDO, a TBM lands on the sales category, with the TBM panel shown and the RBM
        // panel gone.
        assertTrue(home.findViewById(R.id.cardSales).isSelected());
        assertEquals("SALES", text(home, R.id.txtSubTitle));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lltbm).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llRBM).getVisibility());
        assertTrue(home.findViewById(R.id.card_create_sale_ordertbm).isShown());
        assertFalse(home.findViewById(R.id.card_create_sale_order).isShown());
        // another category replaces the selection and its panel
        tap(home.findViewById(R.id.cardComplaints));
        assertFalse(home.findViewById(R.id.cardSales).isSelected());
        assertEquals("Customer Complaint", text(home, R.id.txtSubTitle));
    }

    @Test
    public void afterTheMasterDownloadAManagersSalesScreenOffersItsTeam() throws Exception {
        // NM is the manager user here; the master download must run first so that his team is
        // stored before the balance screen lists it.
        DownloadMasterDataNewActivity download = downloadScreen(home(NM));
        tap(download.findViewById(R.id.btn_download));
        AppHarness.dialogWith(download.getString(R.string.success_download), 15000);
        // A fresh Home is built after the download, so the customer balance screen it opens works
        // on the filled tables.
        HomeActivityRevamp home = Robolectric.buildActivity(HomeActivityRevamp.class).setup().get();
        tap(home.findViewById(R.id.customerbalancetab));
        CustomerBalanceActivity balance = follow(home, CustomerBalanceActivity.class);
        Spinner nms = balance.findViewById(R.id.search_spn_nm);
        boolean listed = false;
        // Any position holding the expected string sets listed, because the |= keeps a true once
        // found; items are compared with equals, so they must be strings.
        for (int i = 0; i < nms.getCount(); i++) listed |= "Ravi Kumar(NM01)".equals(nms.getItemAtPosition(i));
        assertTrue(listed);
    }

    @Test
    public void tourRunsToItsEndThenAsksForMasterDataAndIsNotShownAgain() throws Exception {
        HomeActivityRevamp home = home(MDO);
        int steps = 0;
        // Each round finds the showcase view attached to the decor view and taps its action
        // button. The 100-step cap stops the loop if the tour never detaches.
        for (View step; (step = showCase(home)) != null && steps < 100; steps++) {
            tap(step.findViewById(R.id.btn_action_1));
            AppHarness.idle(20);
        }
        assertTrue("the tour showed no step", steps > 0);
        // Finishing the tour must store the isalreadyshown flag, which is what keeps it from
        // running again below.
        assertTrue(Preferences.getBool(home, "isalreadyshown"));
        // The padding spaces are part of the expected dialog text.
        Dialog prompt = AppHarness.dialogWith("    Please Download Data for user data    ", 3000);
        AppHarness.clickDialogButton(prompt, home.getString(R.string.ok));
        Intent download = assertStarted(home, DownloadMasterDataNewActivity.class);
        // The download screen is told that it was opened from this user-data prompt.
        assertTrue(download.getBooleanExtra("isFromUserDialog", false));

        // A second Home, built after the flag is stored, must attach no showcase at all.
        HomeActivityRevamp again = Robolectric.buildActivity(HomeActivityRevamp.class).setup().get();
        assertEquals(null, showCase(again));
    }

    @Test
    public void pendingRowsShowOnTheUploadBadgeAndStayPendingOffline() throws Exception {
        AppHarness.login(MDO);
        String mobile = uniqueMobile();
        insertPendingVisit(mobile, "offline visit");
        // The network is removed before Home is built, so the upload Home attempts on start finds
        // the device offline.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivityRevamp home = Robolectric.buildActivity(HomeActivityRevamp.class).setup().get();
        AppHarness.idle(300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rluploaddatamarker).getVisibility());
        // The badge shows the one pending visit, while its uploaded column stays "0".
        assertEquals("1", text(home, R.id.txtuploadCount));
        assertEquals("0", visitUploaded(mobile));
    }

    @Test
    public void homeUploadsAPendingFieldVisitByItself() throws Exception {
        AppHarness.login(MDO);
        String mobile = uniqueMobile();
        insertPendingVisit(mobile, "auto upload " + mobile);
        Robolectric.buildActivity(HomeActivityRevamp.class).setup();
        // Polls the visit's uploaded column for up to 10000 ms, since Home uploads it without any
        // tap.
        assertTrue("the visit was not marked uploaded", AppHarness.waitUntil(() -> "1".equals(visitUploaded(mobile)), 10000));
        assertTrue(ShadowToast.showedToast("Field Visits uploaded Successfully"));
        // The remark embeds the random mobile, so only this run's visit can match in the server's
        // farmer details.
        assertTrue(serverPost("master/GetFarmerDetails?farmer_mobile=" + mobile, "{}").contains("auto upload " + mobile));
    }

    @Test
    public void uploadScreenUploadsTheSelectedTypeAndRefusesAnEmptySelection() throws Exception {
        HomeActivityRevamp home = home(MDO);
        String mobile = uniqueMobile();
        insertPendingVisit(mobile, "manual upload " + mobile);
        tap(home.findViewById(R.id.UploadTab));
        UploadDataActivity upload = follow(home, UploadDataActivity.class);
        // The count expects this visit to be the only pending field visit.
        assertEquals("1 Records", text(upload, R.id.txtFarmerVisitCount));

        // With no checkbox ticked the upload button only shows a toast, and the row stays pending.
        tap(upload.findViewById(R.id.loadingUploadSelectedBtn));
        assertTrue(ShadowToast.showedToast("Please select data for upload"));
        assertEquals("0", visitUploaded(mobile));

        // Ticking the field-visit box selects that type, so the same button now uploads it.
        tap(upload.findViewById(R.id.chkfarmervisit));
        tap(upload.findViewById(R.id.loadingUploadSelectedBtn));
        assertTrue("the visit was not marked uploaded", AppHarness.waitUntil(() -> "1".equals(visitUploaded(mobile)), 10000));
        assertTrue(serverPost("master/GetFarmerDetails?farmer_mobile=" + mobile, "{}").contains("manual upload " + mobile));
        // Once uploaded, the field-visit section is expected to read "No Data to Upload" within
        // 3000 ms.
        assertTrue(AppHarness.waitUntil(() -> "No Data to Upload".equals(text(upload, R.id.txt_farmerData)), 3000));
    }

    @Test
    public void uploadScreenSendsThePendingProjectAndClosesItsDialog() throws Exception {
        HomeActivityRevamp home = home(MDO);
        // Stores one project row directly, so the upload screen has a pending project to send.
        new DBCreation(home).insertProject("MDO01", "FIELD DAY", "P1", "Soybean", "Pune", "Haveli", "Wagholi", "18.5,73.8",
                "Wagholi, Pune", "Krishi Agro", "", "", "", "", "", "", "", "", "", "", "", 0, "2025-06-20");
        tap(home.findViewById(R.id.UploadTab));
        UploadDataActivity upload = follow(home, UploadDataActivity.class);
        tap(upload.findViewById(R.id.loadingProjectSelectedBtn));
        // Exactly one project row must carry is_data_uploaded=1 after the project button is
        // tapped.
        assertTrue("the project was not marked uploaded",
                AppHarness.waitUntil(() -> count("projectfarmerdatatable where is_data_uploaded=1") == 1, 10000));
        assertTrue(ShadowToast.showedToast("Project data have been successfully uploaded."));
        // The latest dialog, the one the project upload showed, must be closed by the time it
        // finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void masterDownloadFillsTheMasterTables() throws Exception {
        DownloadMasterDataNewActivity download = downloadScreen(home(MDO));
        DBCreation db = new DBCreation(download);
        // The travel mode table starts empty, so the later non-zero size can only come from this
        // download.
        assertEquals(0, db.getAllTravelModes().size());
        tap(download.findViewById(R.id.btn_download));
        AppHarness.dialogWith(download.getString(R.string.success_download), 15000);
        assertTrue(db.getAllTravelModes().size() > 0);
        assertTrue(count("CropMaster") > 0);
        assertTrue(Preferences.getBool(download, "isMasterDownloaded"));
        // Distributors are polled for rather than checked at once, so they may be stored after the
        // success dialog appears.
        assertTrue("no distributors stored", AppHarness.waitUntil(() -> count("DistributorTable") > 1, 5000));
    }

    /** A TBM's master download with the MDO switch on and an MDO picked reports the masters and downloads no farmers. */
    @Test
    public void masterDownloadWithAnMdoPickedReportsTheMasters() throws Exception {
        DownloadMasterDataNewActivity download = downloadScreen(home(TBM));
        // With the MDO switch on and MDO03 picked, the download runs for that MDO's data.
        pickMdo(download, "MDO03");
        tap(download.findViewById(R.id.btn_download));
        AppHarness.dialogWith(download.getString(R.string.success_download), 15000);
        // No farmer rows may be stored by this master download.
        assertEquals(0, count("FarmerMaster"));
    }

    @Test
    public void aFourthMasterDownloadWithinTenMinutesIsRefused() throws Exception {
        DownloadMasterDataNewActivity download = downloadScreen(home(MDO));
        // Presets the throttle state: three earlier master downloads, the last one a minute ago,
        // so this tap is the fourth.
        Preferences.saveInt(download, "clickcountmaster", 3);
        Preferences.saveLong(download, "lastclickmastertime", System.currentTimeMillis() - 60_000);
        tap(download.findViewById(R.id.btn_download));
        // The refusal is the latest dialog shown; its text is found by walking its view tree with
        // collect().
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(refused);
        String[] message = new String[1];
        collect(refused.getWindow().getDecorView(), message);
        assertNotNull("no refusal shown", message[0]);
        // With the last click set one minute back, the wait left reads 08:xx or 09:xx; the regex
        // leaves room for the seconds spent before the tap.
        assertTrue(message[0], message[0].matches("Try download data after 0[89]:\\d\\d"));
        // Waits 1000 ms and then confirms that no travel modes were stored, so the refused tap
        // started no download.
        AppHarness.idle(1000);
        assertEquals(0, new DBCreation(download).getAllTravelModes().size());
    }

    @Test
    public void farmerDownloadStoresTheSeasonsFarmers() throws Exception {
        DownloadMasterDataNewActivity download = farmerDownloadScreen(home(CARBON_MDO));
        Spinner seasons = download.findViewById(R.id.spnFarmerSession);
        // Position 1 exists because farmerDownloadScreen waited for more than one season entry.
        seasons.setSelection(1);
        tap(download.findViewById(R.id.btn_farmer_data));
        assertTrue("the season's farmers were not stored",
                AppHarness.waitUntil(() -> count("FarmerMaster where farmerName='Vijay Kale'") == 1, 15000));
        AppHarness.dialogWith(download.getString(R.string.success_download), 5000);
    }

    /** A farmer with a stored farmer's name but his own mobile is stored beside him, not over him. */
    @Test
    public void farmerDownloadKeepsTwoFarmersOfOneName() throws Exception {
        DownloadMasterDataNewActivity download = farmerDownloadScreen(home(CARBON_MDO));
        // Seeds the server with a second farmer of an already known name but a different mobile
        // before the download.
        serverPost("farmerinfo_Upload", "{\"farmerName\":\"Dattatray More\",\"Mobile\":\"9011000556\",\"taluka\":\"Haveli\",\"usercode\":\"MDO03\"}");
        ((Spinner) download.findViewById(R.id.spnFarmerSession)).setSelection(1);
        tap(download.findViewById(R.id.btn_farmer_data));
        AppHarness.dialogWith(download.getString(R.string.success_download), 15000);
        // Both farmers must be stored, each matched by name plus his own mobile, rather than one
        // row replacing the other.
        assertEquals(1, count("FarmerMaster where farmerName='Dattatray More' and Mobile='9011000004'"));
        assertEquals(1, count("FarmerMaster where farmerName='Dattatray More' and Mobile='9011000556'"));
    }

    /** A TBM downloads the farmers with an MDO picked, then again: a farmer of his team added in between is his, not the MDO's. */
    @Test
    public void aSecondFarmerDownloadWithAnMdoPickedStoresTheTeamsNewFarmerUnderTheTbm() throws Exception {
        DownloadMasterDataNewActivity download = farmerDownloadScreen(home(TBM));
        ((Spinner) download.findViewById(R.id.spnFarmerSession)).setSelection(1);
        // The first download runs with MDO03 picked and the OK on its success dialog is clicked,
        // so the screen is free for the second tap.
        pickMdo(download, "MDO03");
        tap(download.findViewById(R.id.btn_farmer_data));
        AppHarness.clickDialogButton(AppHarness.dialogWith("MDO Farmers added Successfully", 15000), download.getString(R.string.ok));
        // A new farmer is posted under MDO02, a member of the TBM's team, between the two
        // downloads.
        serverPost("farmerinfo_Upload", "{\"farmerName\":\"Kiran Jagtap\",\"Mobile\":\"9011000555\",\"state\":\"Maharashtra\",\"district\":\"Pune\","
                + "\"taluka\":\"Haveli\",\"village\":\"Wagholi\",\"Territory\":\"Haveli\",\"Territory_code\":\"T101\",\"usercode\":\"MDO02\"}");
        tap(download.findViewById(R.id.btn_farmer_data));
        AppHarness.dialogWith("MDO Farmers added Successfully", 15000);
        // The farmer added in between must be stored under the TBM's own code, TBM01.
        assertEquals(1, count("FarmerMaster where farmerName='Kiran Jagtap' and usercode='TBM01'"));
    }

    @Test
    public void farmerDownloadWithoutSeasonAsksForOne() throws Exception {
        DownloadMasterDataNewActivity download = farmerDownloadScreen(home(CARBON_MDO));
        // No season is selected, so the tap only shows a toast.
        tap(download.findViewById(R.id.btn_farmer_data));
        assertTrue(ShadowToast.showedToast("Please select season first to Download farmer Data"));
        // Waits 500 ms so that any background download would have stored farmers, then requires
        // FarmerMaster to be empty.
        AppHarness.idle(500);
        assertEquals(0, count("FarmerMaster"));
    }

    @Test
    public void farmerDownloadWithPendingDataSendsTheUserToUpload() throws Exception {
        DownloadMasterDataNewActivity download = farmerDownloadScreen(home(CARBON_MDO));
        // The pending visit is inserted after the screen opened but before the tap, so the farmer
        // download finds data still waiting to upload.
        insertPendingVisit(uniqueMobile(), "pending");
        ((Spinner) download.findViewById(R.id.spnFarmerSession)).setSelection(1);
        tap(download.findViewById(R.id.btn_farmer_data));
        // The padding spaces belong to the expected text; clicking OK must open the upload screen.
        Dialog dialog = AppHarness.dialogWith("    Please upload all existing data first    ", 3000);
        AppHarness.clickDialogButton(dialog, download.getString(R.string.ok));
        assertStarted(download, UploadDataActivity.class);
    }

    @Test
    public void logoutFromTheHomeMenuGoesBackToLoginAndTheNextUserStartsWithoutTheseRows() throws Exception {
        HomeActivityRevamp home = home(MDO);
        String mobile = uniqueMobile();
        insertPendingVisit(mobile, "first user's visit");
        tap(home.findViewById(R.id.logouttab));
        // The logout tab opens a popup menu, whose click listener is called directly with the
        // logout item.
        ShadowPopupMenu popup = Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.logout_option));
        Dialog confirm = AppHarness.dialogWith(home.getString(R.string.areyousureyouwanttologout), 3000);
        AppHarness.clickDialogButton(confirm, home.getString(R.string.yes));
        assertStarted(home, LoginActivityNew.class);
        // Logging out must leave the stored auth token empty.
        assertTrue(TextUtils.isEmpty(Preferences.get(home, "authtoken")));
        // After logout the splash screen must route to login instead of Home.
        assertEquals(LoginActivityNew.class.getName(), AppHarness.splashGoesTo().getComponent().getClassName());
        // A different user then logs in; null from visitUploaded means the first user's visit row
        // no longer exists.
        AppHarness.loggedInAs("9876543211");
        assertEquals(null, visitUploaded(mobile));
    }

    @Test
    public void profileShowsTheUserAndItsLogoutReturnsToLogin() throws Exception {
        HomeActivityRevamp home = home(MDO);
        tap(home.findViewById(R.id.profiletab));
        ProfileActivity profile = follow(home, ProfileActivity.class);
        // Each profile field is compared with the user record the server returned at login.
        assertEquals("Mahesh Jadhav", text(profile, R.id.username));
        assertEquals("MDO01", text(profile, R.id.usercode));
        assertEquals(MDO, text(profile, R.id.txtmobileNumber));
        assertEquals("MDO", text(profile, R.id.txtUserType));
        assertEquals("Haveli", text(profile, R.id.territory));
        assertEquals("Anil Deshmukh", text(profile, R.id.reprtto));
        assertEquals("Sales", text(profile, R.id.txtDept));

        tap(profile.findViewById(R.id.btn_logout));
        // The confirm dialog is found by the Yes text it contains, and that button is clicked.
        AppHarness.clickDialogButton(AppHarness.dialogWith(profile.getString(R.string.yes), 3000), profile.getString(R.string.yes));
        assertStarted(profile, LoginActivityNew.class);
    }

    @Test
    public void profileRefreshRereadsTheUserFromTheServer() throws Exception {
        AppHarness.login(MDO);
        Context context = RuntimeEnvironment.getApplication();
        // Stores a stale name and an empty department, so only a refresh from the server can
        // restore the expected values.
        Preferences.save(context, Constants.PREF_USERNAME, "stale name");
        Preferences.save(context, Constants.KEY_DEPARTMENT, "");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The refresh button first asks Firebase for the push token, which needs Play services; the token it
        // hands on goes to the same call.
        profile.verifyUserAPI(MDO, "push-token-1");
        // The refresh ends with this dialog; the preferences are read after it appears.
        AppHarness.dialogWith("    Application will reopen for refreshing changes !!    ", 5000);
        assertEquals("Mahesh Jadhav", Preferences.get(context, Constants.PREF_USERNAME));
        assertEquals("Sales", Preferences.get(context, Constants.KEY_DEPARTMENT));
    }

    @Test
    public void fiveQuickTapsOnTheNameOpenTheDatabaseViewer() throws Exception {
        HomeActivityRevamp home = home(MDO);
        View name = home.findViewById(R.id.name);
        for (int i = 0; i < 5; i++) {
            // Each tap sends a down and an up at the same uptime, so all five land within a very
            // short span.
            long t = SystemClock.uptimeMillis();
            name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        Intent viewer = assertStarted(home, AndroidDatabaseManager.class);
        // The viewer is built from the Intent Home started, so it gets the same extras.
        Activity db = Robolectric.buildActivity(AndroidDatabaseManager.class, viewer).setup().get();
        // findSpinner returns the first spinner met depth-first in the viewer's layout, which is
        // expected to list the table names.
        Spinner tables = findSpinner(db.getWindow().getDecorView());
        boolean hasFarmerMaster = false;
        for (int i = 0; i < tables.getCount(); i++) hasFarmerMaster |= "FarmerMaster".equals(tables.getItemAtPosition(i));
        assertTrue(hasFarmerMaster);
    }

    @Test
    public void aFailedUpdateIsReportedAndHomeStaysOpen() throws Exception {
        HomeActivityRevamp home = home(MDO);
        // With no update available (no Play store here) Home starts no update flow.
        assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity());
        // Hands Home a result for request code 124 with result code 1; the toast must carry that
        // code and Home must not finish.
        home.onActivityResult(124, 1, null);
        assertTrue(ShadowToast.showedToast("Update Failed! Result Code: 1"));
        assertFalse(home.isFinishing());
    }

    /** After a day by bus (no photo), a TBM's pending odometer photo is sent from the upload screen's image section. */
    @Test
    public void uploadScreenSendsAPendingOdometerPhotoAfterADayByBus() throws Exception {
        HomeActivityRevamp home = home(TBM);
        java.io.File photo = new java.io.File(home.getCacheDir(), "odo-start.jpg");
        // A small file is written so the odometer photo path points at something that exists.
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        DBCreation db = new DBCreation(home);
        // The first day's start is by bus with no odometer reading or photo.
        db.InsertStartEndTravelTime("TBM01", "start", "18.5,73.8", "Pune", "0", "2025-06-19 09:00:00", "1", "Bus", "", "", "", "0");
        // The next day's start is by bike with a reading, the photo's path and its upload file
        // name, and it is the only row with a photo.
        db.InsertStartEndTravelTime("TBM01", "start", "18.5,73.8", "Pune", "0", "2025-06-20 09:00:00", "1",
                "Own Bike", "1200", photo.getPath(), "StartImageTBM01.jpg", "0");
        tap(home.findViewById(R.id.UploadTab));
        UploadDataActivity upload = follow(home, UploadDataActivity.class);
        // Only the images section is selected before the shared upload button is tapped.
        tap(upload.findViewById(R.id.chkImages));
        tap(upload.findViewById(R.id.loadingUploadSelectedBtn));
        // Exactly one travel row must have its image status set to '1', the one that holds the
        // photo.
        assertTrue("the photo was not marked uploaded",
                AppHarness.waitUntil(() -> count("startendtravelData where ImageUploadStatus='1'") == 1, 10000));
    }

    /** A master response whose crop row has no id is reported as failed, not as downloaded. */
    @Test
    public void aMasterDownloadWithACropWithoutItsIdIsNotReportedAsDownloaded() throws Exception {
        DownloadMasterDataNewActivity download = downloadScreen(home(MDO));
        // liveRows returns the server's crop rows, so a row added here changes the next master
        // response.
        java.util.List<com.google.gson.JsonObject> crops = FarmerVisitsTest.liveRows("crops");
        com.google.gson.JsonObject crop = new com.google.gson.JsonObject();
        crop.addProperty("CropName", "Maize");
        crops.add(crop);
        // The crop without an id must make the download show the problem dialog instead of the
        // success dialog.
        try {
            tap(download.findViewById(R.id.btn_download));
            AppHarness.dialogWith(download.getString(R.string.some_problem_occurred), 15000);
        } finally {
            // Removes the added crop even when the assertion fails, so later tests get the
            // server's usual crops.
            crops.remove(crop);
        }
    }

    /** A TBM's farmer download with an MDO picked keeps the visits of his team's farmers that his own fetch stored. */
    @Test
    public void aFarmerDownloadWithAnMdoPickedKeepsTheTeamsVisits() throws Exception {
        DownloadMasterDataNewActivity download = farmerDownloadScreen(home(TBM));
        String mobile = uniqueMobile();
        // Seeds a farmer and one visit under MDO02, a TBM team member, before the TBM downloads
        // with MDO03 picked.
        serverPost("farmerinfo_Upload", "{\"farmerName\":\"Kishor Gore\",\"Mobile\":\"" + mobile + "\",\"taluka\":\"Karad\",\"usercode\":\"MDO02\"}");
        serverPost("UplaodFarmerVisitData", "{\"farmer_name\":\"Kishor Gore\",\"farmer_mobile\":\"" + mobile + "\",\"visitno\":\"1\","
                + "\"crop\":\"Soybean\",\"season_year\":\"K25\",\"usercode\":\"MDO02\"}");
        ((Spinner) download.findViewById(R.id.spnFarmerSession)).setSelection(1);
        pickMdo(download, "MDO03");
        tap(download.findViewById(R.id.btn_farmer_data));
        AppHarness.dialogWith("MDO Farmers added Successfully", 15000);
        // The team farmer's visit must still be stored once the MDO download finishes.
        assertEquals(1, count("FarmerVisit where Mobile='" + mobile + "'"));
    }

    // ------------------------------------------------------------------------------------------ helpers

    private static HomeActivityRevamp home(String mobile) throws Exception {
        // Logs in the given user and opens Home through AppHarness.
        HomeActivityRevamp home = AppHarness.home(mobile);
        // Gives Home's start-up work a short idle before callers inspect its views.
        AppHarness.idle(200);
        return home;
    }

    private static DownloadMasterDataNewActivity downloadScreen(HomeActivityRevamp home) throws Exception {
        // Taps Home's Download tile and builds the screen from the Intent that tap started.
        tap(home.findViewById(R.id.DownloadTab));
        return follow(home, DownloadMasterDataNewActivity.class);
    }

    /** Turns the download screen's MDO switch on and picks the MDO once the team's MDOs are listed. */
    private static void pickMdo(DownloadMasterDataNewActivity download, String code) throws Exception {
        // The switch must be on before the MDO spinner is filled; the wait requires more than one
        // entry.
        tap(download.findViewById(R.id.switchMdoData));
        Spinner mdos = download.findViewById(R.id.search_spn_mdo);
        assertTrue("no MDOs loaded", AppHarness.waitUntil(() -> mdos.getCount() > 1, 5000));
        // The loop does not break, so when several entries contain the code the last one is
        // selected.
        for (int i = 0; i < mdos.getCount(); i++) if (String.valueOf(mdos.getItemAtPosition(i)).contains(code)) mdos.setSelection(i);
    }

    /** Home → Download as the Carbon MDO, with the farmer section the app shows for his department. */
    static DownloadMasterDataNewActivity farmerDownloadScreen(HomeActivityRevamp home) throws Exception {
        DownloadMasterDataNewActivity download = downloadScreen(home);
        // The farmer section must be visible for this user before any season is picked.
        assertEquals(View.VISIBLE, download.findViewById(R.id.llfarmerLayout).getVisibility());
        Spinner seasons = download.findViewById(R.id.spnFarmerSession);
        // Waits up to 5000 ms for more than one season entry, so callers can select position 1.
        assertTrue("no seasons loaded", AppHarness.waitUntil(() -> seasons.getCount() > 1, 5000));
        return download;
    }

    private static Intent assertStarted(Activity from, Class<?> cls) throws InterruptedException {
        // Waits up to 5000 ms for an activity start from the given activity; null fails the
        // assertion with the source class's name.
        Intent next = AppHarness.nextStarted(from, 5000);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Compares class names of the started component, not Intent extras.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
        // Builds and sets up the activity of the given class from the checked Intent, so it sees
        // the same extras the app passed.
        return Robolectric.buildActivity(cls, assertStarted(from, cls)).setup().get();
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView; any other type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void collect(View v, String[] found) {
        // Walks the whole view tree; if several texts start with the refusal prefix, the last one
        // visited is kept in found[0].
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("Try download data after ")) {
            found[0] = ((TextView) v).getText().toString();
        }
        // Recurses into every child of a ViewGroup; leaves end the recursion.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }

    private static View showCase(Activity a) {
        // Only direct children of the decor view are checked, where the showcase view is expected
        // to be attached; null means no tour step is showing.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FancyShowCaseView) return decor.getChildAt(i);
        }
        return null;
    }

    private static Spinner findSpinner(View v) {
        // Depth-first search that returns the first spinner found, or null if the tree has none.
        if (v instanceof Spinner) return (Spinner) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Spinner s = findSpinner(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static String uniqueMobile() {
        // nextInt(89_999_999) yields 0 to 89,999,998, so the sum runs 10,000,000 to 99,999,998 and
        // "70" prefixes it, e.g. 0 gives "7010000000", a ten-digit mobile.
        return "70" + (10_000_000 + new Random().nextInt(89_999_999));
    }

    /** A field visit saved offline, as the field-visit screen saves it. */
    private static void insertPendingVisit(String mobile, String remark) {
        // Stores one visit for MDO01 whose uploaded column starts at "0", which the upload tests
        // then expect to become "1".
        new DBCreation(RuntimeEnvironment.getApplication()).insertFirstVisitData("Test Farmer", "18.5,73.8", "Pune", mobile,
                "Crop check", "Soybean", "2", "", "Vegetative", "2025-06-01", "healthy", "Product A", "1 l/acre", 1, "",
                "MDO01", "2025-06-20 10:00:00", "No", remark, "0", "K25", "", "0");
    }

    private static String visitUploaded(String mobile) {
        // Reads the uploaded column of the first visit with this mobile, or null when no such row
        // exists.
        Cursor c = new DBCreation(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select uploaded from FarmerVisit where Mobile=?", new String[] {mobile});
        try {
            // The cursor is closed in finally, even when reading it throws.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static int count(String tableAndWhere) {
        // The argument is appended after "from", so callers pass a table name optionally followed
        // by a where clause; the result is 0 when the query returns no row.
        Cursor c = new DBCreation(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from " + tableAndWhere, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** A POST to the stand-in with the session's token, as the app's token client sends it. */
    private static String serverPost(String path, String json) throws Exception {
        // Posts to the given path under the server's API base, e.g. "farmerinfo_Upload" to seed a
        // farmer or a GetFarmerDetails query to read one back.
        HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "API/api/connectplus/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The bearer token is the one stored for the logged-in session, so the server sees the
        // same user as the app.
        http.setRequestProperty("Authorization", "Bearer " + Preferences.get(RuntimeEnvironment.getApplication(), "authtoken"));
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, http.getResponseCode());
        // Returns the whole response body as UTF-8 text; try-with-resources closes the stream.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
