/*
 * Robolectric tests drive the app's farmer screens (general visit, field visit, demonstration and
 * follow-up, complaint, farmer meet, new farmer registration and the visit report) from form entry
 * to upload. Each case logs in, downloads masters, builds a screen with the extras its caller
 * would put, feeds it a GPS fix by reflection, fills the form, takes a photo through the picker
 * dialog and taps save. It then checks the SQLite row, the JSON that the in-memory server behind
 * AppHarness received, the confirmation dialog and the activity result. Offline cases null the
 * active network around one save, then check that the next online save uploads the pending rows
 * with their own values.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.FarmerComplaintActivityOffline;
import com.alnolix.connectplus.activities.FarmerDemoActivityOffline;
import com.alnolix.connectplus.activities.FarmerFieldVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerMeetActivityOffline;
import com.alnolix.connectplus.activities.NewFarmerActivityOffline;
import com.alnolix.connectplus.activities.FarmerGeneralVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerVisitReportActivity;
import com.alnolix.connectplus.activities.ReportsDetailsActivity;
import com.alnolix.connectplus.activities.ViewPreviousVisitReport;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import static com.alnolix.connectplus.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The farmer visits logged from AddTravelFragmentOffline, stored in SQLite and uploaded to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FarmerVisitsTest {

    /**
     * FARMER_MOBILE is the mobile that farmerIntent puts on every screen, so uploads are matched
     * against it; newFarmerRefusesAMobileTheServerKnows relies on the server already holding a
     * farmer with this number.
     */
    static final String FARMER = "Ramesh Pawar", FARMER_MOBILE = "9011000001";

    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
        // Runs before every case, so the photo Uri that takePhoto's camera writes to resolves
        // against this case's own app folders rather than a previous case's.
        forgetFileProviderRoots();
    }

    /**
     * Robolectric gives each test new app folders but keeps static state, so FileProvider's cache would still map the
     * app's authority to the first test's folders; a phone's process has one set of folders for its life.
     */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so reflection is the only way in; if it is absent,
        // getDeclaredField throws NoSuchFieldException and every case fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Needed because the field is private; without it cache.get(null) throws
        // IllegalAccessException.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void generalVisitIsStoredUploadedAndReturnsResult5() throws Exception {
        // Every case that opens a visit screen logs in and downloads masters first, since the
        // spinners are filled from CropMaster, product_table and the other master tables.
        loggedInWithMasters();
        // A visit count of "5" is what general visits are opened with here; the same screen is
        // also used with it by the offline cases.
        Intent intent = farmerIntent(FarmerGeneralVisitActivityOffline.class, "General Visit", "5");
        Activity visit = Robolectric.buildActivity(FarmerGeneralVisitActivityOffline.class, intent).setup().get();
        // The fix must arrive before save, because the screen takes its coordinates from
        // onLocationChanged.
        gpsFix(visit);
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Crop looks fine");
        // With the network up, one tap both stores the row and sends it.
        tap(visit.findViewById(R.id.btn_next));

        JsonObject posted = posted("general_visits", "remark", "Crop looks fine");
        // The general visit payload carries the farmer's mobile under dist_Code, so this checks
        // that the farmer from the intent reached the server.
        assertEquals(FARMER_MOBILE, posted.get("dist_Code").getAsString());
        // uploaded='1' shows that the screen marked its local row as sent after the post
        // succeeded.
        assertEquals(1, count("select * from FarmerGeneral where Mobile=? and uploaded='1'", FARMER_MOBILE));
        // The result code is read only after the screen's OK dialog is clicked, so the check
        // covers what that button leaves behind.
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(visit).getResultCode());
    }

    @Test
    public void fieldVisitWithPhotoIsStoredUploadedAndCounted() throws Exception {
        loggedInWithMasters();
        // fieldVisit already waits for the server row, so the checks below read a finished upload.
        FragmentActivity visit = fieldVisit("First visit");

        JsonObject posted = posted("farmer_visits", "Remark", "First visit");
        assertEquals(FARMER_MOBILE, posted.get("farmer_mobile").getAsString());
        assertEquals("Cotton", posted.get("crop").getAsString());
        // The intent's visit count is "0" and the server gets visitno "1", so the screen sends the
        // count plus one.
        assertEquals("1", posted.get("visitno").getAsString());
        // A non-empty img string proves that the JPEG written by the camera was read and put into
        // the payload.
        assertTrue("the photo was not sent", posted.get("img").getAsString().length() > 0);
        assertEquals(1, count("select * from FarmerVisit where Mobile=? and crop='Cotton'", FARMER_MOBILE));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(visit).getResultCode());
        // isDataAdded is the extra that the caller of this screen reads along with result code 5.
        assertTrue(Shadows.shadowOf(visit).getResultIntent().getBooleanExtra("isDataAdded", false));
    }

    @Test
    public void fieldVisitWithoutPhotoIsRefused() throws Exception {
        loggedInWithMasters();
        Intent intent = farmerIntent(FarmerFieldVisitActivityOffline.class, "Field Visit", "0");
        FragmentActivity visit = Robolectric.buildActivity(FarmerFieldVisitActivityOffline.class, intent).setup().get();
        gpsFix(visit);
        // The form is filled completely, so the only missing input is the photo and the refusal
        // can only come from that check.
        fillFieldVisit(visit, "No photo");
        refusedWithoutPhoto(visit, R.id.btn_farmerSave, "Please Capture Image");
        // The table is empty after the refusal, so the photo check runs before anything is
        // written.
        assertEquals(0, count("select * from FarmerVisit"));
    }

    /** Save pressed before a photo is taken: the screen asks for the photo. */
    static void refusedWithoutPhoto(Activity screen, int save, String message) throws InterruptedException {
        tap(screen.findViewById(save));
        AppHarness.idle(300);
        assertEquals(message, lastToast());
    }

    @Test
    public void previousVisitsListTheStoredVisits() throws Exception {
        loggedInWithMasters();
        // Stores and uploads one Cotton visit for the farmer, so the second screen below has a
        // previous visit to list.
        fieldVisit("Seen before");
        // A count of "1" with the crop set is how a second visit is opened, and only then is View
        // Previous Visits expected to show.
        Intent intent = farmerIntent(FarmerFieldVisitActivityOffline.class, "Field Visit", "1");
        intent.putExtra("crop", "Cotton");
        Activity visit = Robolectric.buildActivity(FarmerFieldVisitActivityOffline.class, intent).setup().get();
        // Lets work that setup posted run before the button's visibility is checked.
        AppHarness.idle(300);
        assertTrue("View Previous Visits is hidden on a second visit", visit.findViewById(R.id.viewInfo).isShown());
        tap(visit.findViewById(R.id.viewInfo));
        // nextStarted waits up to 5 s for the intent the button started; the test then builds that
        // activity itself, since Robolectric does not start it.
        Intent toReport = AppHarness.nextStarted(visit, 5000);
        assertNotNull("View Info opened nothing", toReport);
        assertEquals(ViewPreviousVisitReport.class.getName(), toReport.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(ViewPreviousVisitReport.class, toReport).setup().get();
        RecyclerView list = report.findViewById(R.id.recycler1);
        // Exactly one row: the visit stored by fieldVisit above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(FARMER, ((TextView) report.findViewById(R.id.txt_fnamedetails)).getText().toString());
    }

    @Test
    public void demoIsStoredAndUploaded() throws Exception {
        loggedInWithMasters();
        Intent intent = farmerIntent(FarmerDemoActivityOffline.class, "Demonstration", "0");
        // DemoFollow "Demo" opens the screen as a new demonstration; "Democheck" opens it as a
        // follow-up that needs a rating.
        intent.putExtra("DemoFollow", "Demo");
        FragmentActivity demo = Robolectric.buildActivity(FarmerDemoActivityOffline.class, intent).setup().get();
        gpsFix(demo);
        pick(demo, R.id.spnCrop, "Soybean");
        ((EditText) demo.findViewById(R.id.txtFarmerArea)).setText("2");
        ((EditText) demo.findViewById(R.id.txtDateOfSowing)).setText("05-06-2025");
        pick(demo, R.id.spnCropStage, "Sowing");
        pick(demo, R.id.spnProduct, "RootPro 1 kg");
        ((EditText) demo.findViewById(R.id.txtDosage)).setText("4 kg/acre");
        ((EditText) demo.findViewById(R.id.txtRemark)).setText("Demo plot laid");
        // The refusal is checked on the filled form, which is then saved again with a photo, so
        // the same form instance is uploaded.
        refusedWithoutPhoto(demo, R.id.btn_farmerSave, "Please Capture Image");
        takePhoto(demo, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(demo.findViewById(R.id.btn_farmerSave));

        JsonObject posted = posted("farmer_demos", "remark", "Demo plot laid");
        assertEquals("Soybean", posted.get("crop").getAsString());
        assertEquals("RootPro 1 kg", posted.get("product").getAsString());
        // Counts only sent rows, so a row left unsent would fail here even if the server had one.
        assertEquals(1, count("select * from FarmerDemo where uploaded='1'"));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(demo).getResultCode());
    }

    @Test
    public void demoFollowUpNeedsASatisfactionRating() throws Exception {
        loggedInWithMasters();
        // A follow-up is opened with count "1" and a crop, as for a second visit.
        Intent intent = farmerIntent(FarmerDemoActivityOffline.class, "Demo Follow up Result Check", "1");
        intent.putExtra("crop", "Soybean");
        intent.putExtra("DemoFollow", "Democheck");
        FragmentActivity demo = Robolectric.buildActivity(FarmerDemoActivityOffline.class, intent).setup().get();
        gpsFix(demo);
        // Nothing is filled in, and the rating message is still the one toasted, so the rating
        // check comes before any other field check that raises a toast.
        tap(demo.findViewById(R.id.btn_farmerSave));
        AppHarness.idle(200);
        assertEquals("Please Select Satisfaction Rating", lastToast());
        // No row is written when the rating is missing.
        assertEquals(0, count("select * from FarmerDemo"));
    }

    @Test
    public void complaintIsStoredAndUploadedWithTheChosenCrop() throws Exception {
        loggedInWithMasters();
        Intent intent = farmerIntent(FarmerComplaintActivityOffline.class, "Complaint", "0");
        FragmentActivity complaint = Robolectric.buildActivity(FarmerComplaintActivityOffline.class, intent).setup().get();
        gpsFix(complaint);
        // The complaint screen uses its own ids (spn_Crop, spn_product, btn_add) rather than the
        // visit screens' ids.
        pick(complaint, R.id.spn_Crop, "Paddy");
        pick(complaint, R.id.spn_product, "ShieldGuard 250 ml");
        ((EditText) complaint.findViewById(R.id.txtDose)).setText("250 ml/acre");
        ((EditText) complaint.findViewById(R.id.txtRemark)).setText("Leaves turned yellow");
        refusedWithoutPhoto(complaint, R.id.btn_add, "Please Capture Image");
        takePhoto(complaint, R.id.btn_complaintPhoto, R.id.ivImage);
        tap(complaint.findViewById(R.id.btn_add));

        // The row is found by its remark, then the chosen crop and product are checked to be the
        // ones that were sent.
        JsonObject posted = posted("farmer_complaints", "remark", "Leaves turned yellow");
        assertEquals("ShieldGuard 250 ml", posted.get("product").getAsString());
        assertEquals("Paddy", posted.get("crop").getAsString());
        // The crop filter shows the local row carries the crop picked in the spinner, not the
        // empty crop from the intent.
        assertEquals(1, count("select * from Farmer_ComplaintTable where crop='Paddy'"));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(complaint).getResultCode());
    }

    @Test
    public void meetIsStoredUploadedAndReturnsResult9() throws Exception {
        loggedInWithMasters();
        Intent intent = farmerIntent(FarmerMeetActivityOffline.class, "Farmer Meet", "1");
        // "NA" replaces the farmer's name and mobile, since a meet is not tied to a single farmer.
        intent.putExtra("farmerName", "NA");
        intent.putExtra("mobile", "NA");
        Activity meet = Robolectric.buildActivity(FarmerMeetActivityOffline.class, intent).setup().get();
        gpsFix(meet);
        ((EditText) meet.findViewById(R.id.txtVillageName)).setText("Wagholi");
        ((EditText) meet.findViewById(R.id.txtNoFarmer)).setText("12");
        ((EditText) meet.findViewById(R.id.txtRemark)).setText("Meet on bio-stimulants");
        tap(meet.findViewById(R.id.btn_add));

        JsonObject posted = posted("farmer_meets", "remark", "Meet on bio-stimulants");
        assertEquals("Wagholi", posted.get("villageName").getAsString());
        // farmercount is sent as the typed text "12".
        assertEquals("12", posted.get("farmercount").getAsString());
        assertEquals(1, count("select * from Farmer_MeetTable"));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Meets finish with result code 9 and the isMeetAdded extra, not 5 as the other visits do.
        assertEquals(9, Shadows.shadowOf(meet).getResultCode());
        assertTrue(Shadows.shadowOf(meet).getResultIntent().getBooleanExtra("isMeetAdded", false));
    }

    @Test
    public void meetRefusesAZeroFarmerCount() throws Exception {
        loggedInWithMasters();
        Activity meet = Robolectric.buildActivity(FarmerMeetActivityOffline.class,
                farmerIntent(FarmerMeetActivityOffline.class, "Farmer Meet", "1")).setup().get();
        gpsFix(meet);
        ((EditText) meet.findViewById(R.id.txtVillageName)).setText("Wagholi");
        ((EditText) meet.findViewById(R.id.txtNoFarmer)).setText("0");
        ((EditText) meet.findViewById(R.id.txtRemark)).setText("Nobody came");
        tap(meet.findViewById(R.id.btn_add));
        AppHarness.idle(200);
        // The expected message ends with a space, and assertEquals needs it exactly.
        assertEquals("Please Enter Number of Farmer ", lastToast());
        assertEquals(0, count("select * from Farmer_MeetTable"));
    }

    @Test
    public void generalVisitOfflineIsKeptForLaterUpload() throws Exception {
        loggedInWithMasters();
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo is how the screen is made to see no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Activity visit = Robolectric.buildActivity(FarmerGeneralVisitActivityOffline.class,
                farmerIntent(FarmerGeneralVisitActivityOffline.class, "General Visit", "5")).setup().get();
        gpsFix(visit);
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Visited offline");
        tap(visit.findViewById(R.id.btn_next));
        AppHarness.idle(300);
        // The toast tells the user that the row waits for a later upload.
        assertEquals("Data Will Upload When Internet Available", lastToast());
        // The row is stored with uploaded='0', which is the marker that a later online save looks
        // for.
        assertEquals(1, count("select * from FarmerGeneral where uploaded='0' and Remark='Visited offline'"));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // The OK dialog and result code 5 follow an offline save just as they follow an online
        // one.
        assertEquals(5, Shadows.shadowOf(visit).getResultCode());
        // Nothing with this remark reached the server.
        for (JsonObject row : serverRows("general_visits")) assertTrue(!"Visited offline".equals(row.get("remark").getAsString()));
    }

    @Test
    public void newFarmerIsRegisteredAndReturnsResult15() throws Exception {
        loggedInWithMasters();
        // Registration is opened with ref_From "No" and a session, with no farmer extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFarmerActivityOffline.class);
        intent.putExtra("ref_From", "No");
        intent.putExtra("session", "Kharif 2025");
        FragmentActivity add = Robolectric.buildActivity(NewFarmerActivityOffline.class, intent).setup().get();
        gpsFix(add);
        ((EditText) add.findViewById(R.id.txtFarmerMobile)).setText("9011000099");
        // Typing the mobile makes the screen check it with the server (see
        // newFarmerRefusesAMobileTheServerKnows); the wait lets that check finish before the other
        // fields are filled.
        AppHarness.idle(500);
        ((EditText) add.findViewById(R.id.txtFarmerName)).setText("Sunil More");
        ((EditText) add.findViewById(R.id.txtFarmerAddress)).setText("Near temple");
        // State, district and taluka are picked in this order, each pick waiting for the next
        // spinner to be filled from the one before.
        pick(add, R.id.spnState, "Maharashtra");
        pick(add, R.id.spnDistrict, "Pune");
        pick(add, R.id.spnTaluka, "Haveli");
        ((EditText) add.findViewById(R.id.txtFarmerVillage)).setText("Lonikand");
        ((EditText) add.findViewById(R.id.txtFarmerPincode)).setText("412216");
        ((EditText) add.findViewById(R.id.txtFarmerArea)).setText("4");
        pick(add, R.id.spnIrrigation, "Drip irrigation");
        // This screen's message is "Please Select Image", not the "Please Capture Image" of the
        // visit screens.
        refusedWithoutPhoto(add, R.id.btn_farmerSave, "Please Select Image");
        takePhoto(add, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(add.findViewById(R.id.btn_farmerSave));

        JsonObject posted = posted("farmers", "Mobile", "9011000099");
        assertEquals("Sunil More", posted.get("farmerName").getAsString());
        assertEquals("Haveli", posted.get("taluka").getAsString());
        assertEquals(1, count("select * from FarmerMaster where Mobile='9011000099'"));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Registration ends with result code 15 and hands the new mobile back in the mobile extra.
        assertEquals(15, Shadows.shadowOf(add).getResultCode());
        assertEquals("9011000099", Shadows.shadowOf(add).getResultIntent().getStringExtra("mobile"));
    }

    @Test
    public void newFarmerRefusesAMobileTheServerKnows() throws Exception {
        loggedInWithMasters();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFarmerActivityOffline.class);
        intent.putExtra("ref_From", "No");
        intent.putExtra("session", "Kharif 2025");
        Activity add = Robolectric.buildActivity(NewFarmerActivityOffline.class, intent).setup().get();
        EditText mobile = add.findViewById(R.id.txtFarmerMobile);
        mobile.setText(FARMER_MOBILE);
        // dialogWith waits up to 10 s for the dialog that a known mobile raises; it is left open,
        // since only the emptied field is checked.
        AppHarness.dialogWith("Mobile Number Already Exists", 10000);
        // The screen empties the mobile field once the server reports the number as taken.
        assertEquals("", mobile.getText().toString());
    }

    /** A farmer visit as AddTravelFragmentOffline opens it for the seed farmer's first visit, filled in and saved online. */
    static FragmentActivity fieldVisit(String remark) throws Exception {
        // Count "0" makes this the farmer's first visit, so the upload has visitno "1" and no
        // previous-visit button.
        Intent intent = farmerIntent(FarmerFieldVisitActivityOffline.class, "Field Visit", "0");
        // An empty area extra, as a first visit is opened with.
        intent.putExtra("area", "");
        FragmentActivity visit = Robolectric.buildActivity(FarmerFieldVisitActivityOffline.class, intent).setup().get();
        gpsFix(visit);
        fillFieldVisit(visit, remark);
        takePhoto(visit, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(visit.findViewById(R.id.btn_farmerSave));
        // Blocks until the server holds the row, so callers can count it locally or open a second
        // visit straight away.
        posted("farmer_visits", "Remark", remark);
        return visit;
    }

    /**
     * Fills every field of a field visit except the photo and the rating, so callers decide
     * whether to take the photo, test the refusal or add a satisfaction rating.
     */
    static void fillFieldVisit(Activity visit, String remark) throws Exception {
        pick(visit, R.id.spnCrop, "Cotton");
        ((EditText) visit.findViewById(R.id.txtFarmerArea)).setText("3");
        ((EditText) visit.findViewById(R.id.txtDateOfSowing)).setText("01-06-2025");
        pick(visit, R.id.spnCropStage, "Sowing");
        pick(visit, R.id.spnObservation, "Healthy");
        pick(visit, R.id.spnProduct, "GrowMax 500 ml");
        ((EditText) visit.findViewById(R.id.txtDosage)).setText("500 ml/acre");
        ((EditText) visit.findViewById(R.id.txtRemark)).setText(remark);
    }

    // ---- helpers

    /** Logs in as MDO01 and downloads the master data the visit screens read (crops, products, geography). */
    static void loggedInWithMasters() throws Exception {
        // The login mobile selects the user that AppHarness logs in as.
        AppHarness.loggedInAs("9876543210");
        Activity download = Robolectric.buildActivity(DownloadMasterDataNewActivity.class).setup().get();
        // One tap on download fetches every master table from the server.
        tap(download.findViewById(R.id.btn_download));
        assertTrue("the master data was not downloaded",
                AppHarness.waitUntil(() -> count("select * from CropMaster") > 0 && count("select * from product_table") > 0, 15000));
        // Gives the download's last callbacks time to run after the polled tables are filled.
        AppHarness.idle(300);
    }

    /** The extras AddTravelFragmentOffline puts when a seed farmer's row is tapped for this purpose. */
    static Intent farmerIntent(Class<? extends Activity> cls, String purpose, String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("farmerName", FARMER);
        intent.putExtra("mobile", FARMER_MOBILE);
        intent.putExtra("visitcount", count);
        // An empty crop means that no crop was chosen before, so the screen's crop spinner decides
        // it.
        intent.putExtra("crop", "");
        intent.putExtra("visitType", purpose);
        intent.putExtra("session", "Kharif 2025");
        return intent;
    }

    /** A GPS fix, as the fused location provider hands it to the screen's listener. */
    static void gpsFix(Object activity) {
        Location location = new Location("fused");
        // These coordinates come back in the general visit upload as "18.52-73.85": latitude, a
        // dash, then longitude.
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        location.setAccuracy(5);
        // The fix is stamped with the current time, so it is as fresh as a real fix would be.
        location.setTime(System.currentTimeMillis());
        try {
            activity.getClass().getMethod("onLocationChanged", Location.class).invoke(activity, location);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the spinner row with this text. */
    static void pick(Activity activity, int id, String text) throws InterruptedException {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // setSelection delivers onItemSelected through the main looper, so the wait lets
                // the screen react, for example by filling a dependent spinner, before the next
                // step.
                AppHarness.idle(100);
                assertEquals(text, String.valueOf(spinner.getSelectedItem()));
                return;
            }
        }
        // The message names the spinner's resource entry, so a missing master value shows which
        // spinner lacked it.
        throw new AssertionError("no \"" + text + "\" in the spinner " + activity.getResources().getResourceEntryName(id));
    }

    /**
     * Takes a photo through the app's picker: the photo button opens the camera dialog, its camera button starts the
     * camera with an output Uri; the camera app writes a JPEG there and returns RESULT_OK, as a phone's does.
     */
    static void takePhoto(FragmentActivity activity, int button, int imageView) throws Exception {
        ImageView image = activity.findViewById(imageView);
        // The drawable before the photo is kept so the wait below can tell a new image from a
        // placeholder already shown.
        Drawable before = image.getDrawable();
        tap(activity.findViewById(button));
        AppHarness.idle(200);
        DialogFragment dialog = null;
        // The loop keeps the last DialogFragment in the manager's list, which is the picker just
        // opened by the tap.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        assertNotNull("the photo button opened no picker", dialog);
        View root = dialog.getView();
        // The picker's camera button is taken to be the first Button in its view tree, so the
        // order of its layout matters.
        Button camera = firstButton(root);
        assertNotNull(camera);
        tap(camera);
        // Answers the camera intent the way a phone's camera does, writing the JPEG to the output
        // Uri and returning RESULT_OK.
        TravelVisitsTest.cameraTakesPhoto(activity);
        // The check compares drawables by identity, waiting up to 10 s for a non-null drawable
        // that is not the one held before.
        assertTrue("the photo was not shown", AppHarness.waitUntil(() -> image.getDrawable() != null && image.getDrawable() != before, 10000));
    }

    /**
     * Depth-first, in child order: returns the view itself if it is a Button, otherwise the first
     * Button found in its subtree, or null if there is none.
     */
    private static Button firstButton(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = firstButton(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Rows of the app's SQLite database matching the query. */
    static int count(String sql, String... args) {
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor c = new DBCreation(app).getReadableDatabase().rawQuery(sql, args)) {
            // getCount returns how many rows matched; the cursor is closed by the try block.
            return c.getCount();
        }
    }

    /** What the server stand-in holds in this table (its in-memory store). */
    static List<JsonObject> serverRows(String table) {
        while (true) {
            try {
                // The copy iterates the live list, which the server thread may append to at the
                // same moment.
                return new ArrayList<>(liveRows(table));
            } catch (ConcurrentModificationException e) {
                // the server thread appended a row while it was copied; copy again
            }
        }
    }

    /** The stand-in's own list for this table, to which a case can add a row the seed data lacks. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> liveRows(String table) {
        try {
            Object server = AppHarness.server();
            Field db = server.getClass().getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(server);
            Method all = store.getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            // The cast is unchecked; a store whose rows are not JsonObject would fail later, where
            // a row is used.
            return (List<JsonObject>) all.invoke(store, table);
        } catch (Exception e) {
            // Any reflective failure, such as a renamed field or method, fails the calling test at
            // once.
            throw new AssertionError(e);
        }
    }

    /** The row the app posted to the stand-in with this field value, once it has arrived. */
    static JsonObject posted(String table, String field, String value) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must report the row it found.
        JsonObject[] found = new JsonObject[1];
        AppHarness.waitUntil(() -> {
            for (JsonObject row : serverRows(table)) {
                // Keeps the last matching row in the list, so with duplicates the latest upload is
                // returned.
                if (row.has(field) && value.equals(row.get(field).getAsString())) found[0] = row;
            }
            return found[0] != null;
        }, 10000);
        // waitUntil's result is ignored; this assertion is what fails, with a message naming the
        // table, field and value.
        assertNotNull("the server holds no " + table + " row with " + field + "=" + value, found[0]);
        // the app's reply handling (its "Please wait" closing) belongs to this test, not to the next
        AppHarness.waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 2000);
        return found[0];
    }

    static String lastToast() {
        // Returns the text of the most recent toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void complaintSavedOfflineIsUploadedWithItsOwnValuesOnTheNextOnlineSave() throws Exception {
        loggedInWithMasters();
        // The offline complaint is for a second farmer and crop, so its upload can be told apart
        // from the online one.
        savedOffline(() -> saveComplaint("9011000002", "Paddy", "Stem borer seen"));
        // The online save is what makes the app send the pending complaint as well.
        saveComplaint(FARMER_MOBILE, "Cotton", "Leaf curl");

        JsonObject earlier = posted("farmer_complaints", "remark", "Stem borer seen");
        // The pending row must keep its own mobile and crop rather than take them from the form
        // saved online.
        assertEquals("9011000002", earlier.get("farmer_mobile").getAsString());
        assertEquals("Paddy", earlier.get("crop").getAsString());
        assertTrue("a pending complaint stayed unsent",
                AppHarness.waitUntil(() -> count("select * from Farmer_ComplaintTable where uploaded='0'") == 0, 5000));
        // The online complaint arrives exactly once, so sending the pending rows did not send it
        // again.
        assertEquals(1, serverRows("farmer_complaints").stream().filter(r -> "Leaf curl".equals(r.get("remark").getAsString())).count());
    }

    @Test
    public void demoFollowUpSavedOfflineIsUploadedWithItsOwnValuesOnTheNextOnlineSave() throws Exception {
        loggedInWithMasters();
        savedOffline(() -> {
            Intent intent = farmerIntent(FarmerDemoActivityOffline.class, "Demo Follow up Result Check", "1");
            intent.putExtra("mobile", "9011000002");
            intent.putExtra("crop", "Soybean");
            intent.putExtra("DemoFollow", "Democheck");
            FragmentActivity followUp = Robolectric.buildActivity(FarmerDemoActivityOffline.class, intent).setup().get();
            // The rating is picked before saveDemo, because a follow-up is refused without one.
            pick(followUp, R.id.spnSatisfaction, "Very Good");
            saveDemo(followUp, "Pods well filled");
        });
        Intent intent = farmerIntent(FarmerDemoActivityOffline.class, "Demonstration", "0");
        intent.putExtra("DemoFollow", "Demo");
        FragmentActivity demo = Robolectric.buildActivity(FarmerDemoActivityOffline.class, intent).setup().get();
        // The new demonstration needs a crop chosen, since its intent's crop is empty.
        pick(demo, R.id.spnCrop, "Soybean");
        saveDemo(demo, "Second plot laid");

        JsonObject earlier = posted("farmer_demos", "remark", "Pods well filled");
        assertEquals("9011000002", earlier.get("farmer_mobile").getAsString());
        assertEquals("Soybean", earlier.get("crop").getAsString());
        // The rating travels with the pending row and reaches the server as satisfaction.
        assertEquals("Very Good", earlier.get("satisfaction").getAsString());
        assertTrue("a pending demo stayed unsent",
                AppHarness.waitUntil(() -> count("select * from FarmerDemo where uploaded='0'") == 0, 5000));
        assertEquals(1, serverRows("farmer_demos").stream().filter(r -> "Second plot laid".equals(r.get("remark").getAsString())).count());
    }

    @Test
    public void visitReportEmptiesTheListWhenTheCategoryHasNoRows() throws Exception {
        loggedInWithMasters();
        saveComplaint(FARMER_MOBILE, "Paddy", "Leaves turned yellow");
        // Waits for the upload and for its progress dialog to close before the report screens are
        // opened.
        posted("farmer_complaints", "remark", "Leaves turned yellow");
        Activity reports = Robolectric.buildActivity(ReportsDetailsActivity.class).setup().get();
        // Tapping the card starts FarmerVisitReportActivity, which the test builds from the intent
        // that was started.
        tap(reports.findViewById(R.id.card_farmer_visit));
        Activity report = Robolectric.buildActivity(FarmerVisitReportActivity.class,
                AppHarness.nextStarted(reports, 3000)).setup().get();
        RecyclerView list = report.findViewById(R.id.recycler_report);
        pick(report, R.id.spinner_category, "Complaint");
        // The one complaint saved above is listed under Complaint.
        assertEquals(1, list.getAdapter().getItemCount());
        pick(report, R.id.spinner_category, "Demonstration");
        // Demonstration has no rows, and the list drops to zero, so switching category replaces
        // the previous rows rather than keeping them.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A complaint for this farmer, filled in with a photo and saved as the screen is opened from a farmer's row. */
    static FragmentActivity saveComplaint(String mobile, String crop, String remark) throws Exception {
        Intent intent = farmerIntent(FarmerComplaintActivityOffline.class, "Complaint", "0");
        // Replaces the mobile that farmerIntent put, so a complaint can be for another farmer.
        intent.putExtra("mobile", mobile);
        FragmentActivity complaint = Robolectric.buildActivity(FarmerComplaintActivityOffline.class, intent).setup().get();
        gpsFix(complaint);
        pick(complaint, R.id.spn_Crop, crop);
        pick(complaint, R.id.spn_product, "ShieldGuard 250 ml");
        ((EditText) complaint.findViewById(R.id.txtDose)).setText("250 ml/acre");
        ((EditText) complaint.findViewById(R.id.txtRemark)).setText(remark);
        takePhoto(complaint, R.id.btn_complaintPhoto, R.id.ivImage);
        tap(complaint.findViewById(R.id.btn_add));
        return complaint;
    }

    /** The rest of a demo's form filled in with a photo, then saved. */
    static void saveDemo(FragmentActivity demo, String remark) throws Exception {
        gpsFix(demo);
        ((EditText) demo.findViewById(R.id.txtFarmerArea)).setText("2");
        ((EditText) demo.findViewById(R.id.txtDateOfSowing)).setText("05-06-2025");
        pick(demo, R.id.spnCropStage, "Sowing");
        pick(demo, R.id.spnProduct, "RootPro 1 kg");
        ((EditText) demo.findViewById(R.id.txtDosage)).setText("4 kg/acre");
        ((EditText) demo.findViewById(R.id.txtRemark)).setText(remark);
        takePhoto(demo, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(demo.findViewById(R.id.btn_farmerSave));
    }

    @Test
    public void newFarmerSavedOfflineIsUploadedWithItsOwnDataOnTheNextOnlineSave() throws Exception {
        loggedInWithMasters();
        // The first farmer is saved offline, so its row stays pending until the second, online
        // save.
        savedOffline(() -> savedNewFarmer("9011000088", "Anil Jadhav", "Wagholi"));
        savedNewFarmer("9011000066", "Sunil More", "Lonikand");

        // The pending farmer reaches the server with its own name and village, not those typed for
        // the second farmer.
        JsonObject earlier = posted("farmers", "Mobile", "9011000088");
        assertEquals("Anil Jadhav", earlier.get("farmerName").getAsString());
        assertEquals("Wagholi", earlier.get("village").getAsString());
        // No farmer row is left with uploaded='0' within 5 s.
        assertTrue("a farmer is still pending", AppHarness.waitUntil(() -> count("select * from FarmerMaster where uploaded='0'") == 0, 5000));
    }

    @Test
    public void fieldVisitSavedOfflineIsUploadedWithItsOwnSessionAndRating() throws Exception {
        loggedInWithMasters();
        savedOffline(() -> {
            Intent first = farmerIntent(FarmerFieldVisitActivityOffline.class, "Field Visit", "0");
            // A session different from the default one, so the upload shows which session the
            // pending row carried.
            first.putExtra("session", "Rabi 2024");
            FragmentActivity visit = Robolectric.buildActivity(FarmerFieldVisitActivityOffline.class, first).setup().get();
            gpsFix(visit);
            fillFieldVisit(visit, "Offline visit");
            takePhoto(visit, R.id.btn_FarmerPhoto, R.id.ivImage);
            tap(visit.findViewById(R.id.btn_farmerSave));
        });

        Intent second = farmerIntent(FarmerFieldVisitActivityOffline.class, "Field Visit", "1");
        second.putExtra("crop", "Cotton");
        FragmentActivity again = Robolectric.buildActivity(FarmerFieldVisitActivityOffline.class, second).setup().get();
        gpsFix(again);
        fillFieldVisit(again, "Second visit");
        // Only the second visit has a rating, so an empty satisfaction on the first shows it was
        // not copied over.
        pick(again, R.id.spnSatisfaction, "Good");
        takePhoto(again, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(again.findViewById(R.id.btn_farmerSave));

        // The online visit is checked first; the pending one is expected to be sent during the
        // same save.
        assertEquals("Good", posted("farmer_visits", "Remark", "Second visit").get("satisfaction").getAsString());
        JsonObject earlier = posted("farmer_visits", "Remark", "Offline visit");
        // season_year comes from the session extra the pending visit was opened with.
        assertEquals("Rabi 2024", earlier.get("season_year").getAsString());
        assertEquals("", earlier.get("satisfaction").getAsString());
    }

    @Test
    public void generalVisitSavedOfflineIsUploadedWithItsOwnDataOnTheNextOnlineSave() throws Exception {
        loggedInWithMasters();
        savedOffline(() -> {
            Activity visit = Robolectric.buildActivity(FarmerGeneralVisitActivityOffline.class,
                    farmerIntent(FarmerGeneralVisitActivityOffline.class, "General Visit", "5")).setup().get();
            gpsFix(visit);
            ((EditText) visit.findViewById(R.id.txtRemark)).setText("Visited offline");
            tap(visit.findViewById(R.id.btn_next));
        });

        Intent other = farmerIntent(FarmerGeneralVisitActivityOffline.class, "General Visit", "5");
        // A different farmer for the online visit, so the pending visit's farmer fields can be
        // checked for its own values.
        other.putExtra("farmerName", "Anil Jadhav");
        other.putExtra("mobile", "9011000088");
        Activity next = Robolectric.buildActivity(FarmerGeneralVisitActivityOffline.class, other).setup().get();
        gpsFix(next);
        ((EditText) next.findViewById(R.id.txtRemark)).setText("Visited online");
        tap(next.findViewById(R.id.btn_next));

        assertEquals("9011000088", posted("general_visits", "remark", "Visited online").get("dist_Code").getAsString());
        JsonObject earlier = posted("general_visits", "remark", "Visited offline");
        assertEquals(FARMER_MOBILE, earlier.get("dist_Code").getAsString());
        assertEquals(FARMER, earlier.get("dist_name").getAsString());
        // The pending visit's coordinate is the fix given before it was saved: latitude 18.52 and
        // longitude 73.85 joined by a dash.
        assertEquals("18.52-73.85", earlier.get("cordinate").getAsString());
        // No general visit is left with uploaded='0' within 5 s.
        assertTrue("a visit is still pending", AppHarness.waitUntil(() -> count("select * from FarmerGeneral where uploaded='0'") == 0, 5000));
    }

    /** A new farmer typed into the registration screen as AddTravelFragmentOffline opens it, with a photo, and saved. */
    static FragmentActivity savedNewFarmer(String mobile, String name, String village) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFarmerActivityOffline.class);
        intent.putExtra("ref_From", "No");
        intent.putExtra("session", "Kharif 2025");
        FragmentActivity add = Robolectric.buildActivity(NewFarmerActivityOffline.class, intent).setup().get();
        gpsFix(add);
        ((EditText) add.findViewById(R.id.txtFarmerMobile)).setText(mobile);
        // Lets the mobile check with the server finish before the rest is typed; a known number
        // would empty the field.
        AppHarness.idle(500);
        ((EditText) add.findViewById(R.id.txtFarmerName)).setText(name);
        ((EditText) add.findViewById(R.id.txtFarmerAddress)).setText("Near temple");
        pick(add, R.id.spnState, "Maharashtra");
        pick(add, R.id.spnDistrict, "Pune");
        pick(add, R.id.spnTaluka, "Haveli");
        ((EditText) add.findViewById(R.id.txtFarmerVillage)).setText(village);
        ((EditText) add.findViewById(R.id.txtFarmerPincode)).setText("412216");
        ((EditText) add.findViewById(R.id.txtFarmerArea)).setText("4");
        pick(add, R.id.spnIrrigation, "Drip irrigation");
        takePhoto(add, R.id.btn_FarmerPhoto, R.id.ivImage);
        tap(add.findViewById(R.id.btn_farmerSave));
        return add;
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so the lambdas can call helpers that
     * declare throws Exception.
     */
    interface Save {
        void run() throws Exception;
    }

    /** Runs a save with the network off and closes its "saved" dialog; the network is on again afterwards. */
    static void savedOffline(Save save) throws Exception {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current NetworkInfo so the same object can be put back after the save.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        save.run();
        // The "saved" dialog is closed within 5 s before the network returns, so the next save
        // starts with no dialog of this one open.
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Restoring the network is what lets the next save find the pending row and upload it.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
    }

    /** The new farmer screen fills an empty address from a fix, and a later fix keeps the address the user typed. */
    @Test
    @Config(shadows = DistributorVisitsTest.PuneGeocoder.class)
    public void newFarmerKeepsTheTypedAddressWhenTheNextFixArrives() throws Exception {
        // Only login is needed here: no spinner is used, so no master data is downloaded.
        AppHarness.loggedInAs("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFarmerActivityOffline.class);
        intent.putExtra("ref_From", "No");
        intent.putExtra("session", "Kharif 2025");
        FragmentActivity add = Robolectric.buildActivity(NewFarmerActivityOffline.class, intent).setup().get();
        gpsFix(add);
        EditText address = add.findViewById(R.id.txtFarmerAddress);
        // The address field was empty, so the first fix filled it from the geocoder.
        assertEquals("Shivaji Nagar, Pune", address.getText().toString());
        address.setText("Near temple");
        // A second fix after typing must leave the typed text as it is.
        gpsFix(add);
        assertEquals("Near temple", address.getText().toString());
    }
}
