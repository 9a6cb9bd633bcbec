/*
 * Drives the distributor status list to reopen rejected applications, walks their update screens,
 * replaces flagged documents and submits them, then reads the server's record back to check what
 * it now holds. openRow taps Home's status card, builds the list from the started intent, taps the
 * named row and builds the screen that row starts. next, confirm, firstRow and replaceDocument
 * each tap one control and then wait on a visible result: a new step fragment, a YES dialog, a
 * first list row, or a closed upload dialog. details posts to the details route and returns the
 * response tables for the assertions. Three tests recreate a screen, two of them with the network
 * switched off, to check that a draft or a camera result survives recreation.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.ApprovedDistributorListActivity;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.fragment.UpdateCheckListActivity;
import com.alnolix.connectplus.fragment.updatedistributorfragment.PreviewUpdateDistributorOnBoardingFragmentSixth;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentFifth;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentFourth;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentSecond;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentThird;
import com.alnolix.connectplus.fragment.updateprocessflow.PreviewUpdateProcessOnBoardingFragmentSeventh;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentFifth;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentFirst;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentFourth;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentSecond;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentSixth;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentThird;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.DistributorOnboardingFlowTest.current;
import static com.alnolix.connectplus.DistributorOnboardingFlowTest.downloadMasters;
import static com.alnolix.connectplus.DistributorOnboardingFlowTest.photo;
import static com.alnolix.connectplus.DistributorOnboardingFlowTest.pickFile;
import static com.alnolix.connectplus.DistributorOnboardingFlowTest.row;
import static com.alnolix.connectplus.DistributorOnboardingFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A rejected application, rejected process documents and an SCM-rejected checklist are corrected and sent
 * again from the status list's row, through the screens the row opens; the server then holds the new values. Each
 * test works on its own seed row (907-909), as resubmitting changes what the server holds. The screen is a phone's
 * (411x891 dp): on Robolectric's default 320x470 the step lists get no height under the rejection header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w411dp-h891dp")
public class DistributorResubmitTest {

    /**
     * Runs before every test, so each one begins right after AppHarness.launchProcess.
     */
    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    @Test
    public void rejectedApplicationIsCorrectedAndResubmitted() throws Exception {
        // The Home activity is the starting point for every test; its status card leads to the
        // list of applications.
        Activity home = DistributorOnboardingTest.onboardingHome();
        // Every test that walks the step fragments downloads the masters first; the two checklist
        // tests do without them.
        downloadMasters();
        // openRow asserts that the row starts this activity class before building it, so wrong
        // routing fails here rather than at a later cast.
        FragmentActivity update = openRow(home, "Rejected For Resubmit", UpdateDistributorOnboardingMainActivity.class);
        // The rejection reason is read straight after setup, before waiting for the first step to
        // load.
        assertEquals("PAN copy unreadable", ((TextView) update.findViewById(R.id.txtRejectedReson)).getText().toString());
        assertTrue("the application was not loaded", AppHarness.waitUntil(() -> current(update) instanceof UpdateDistributorOnboardingFragmentFirst, 10000));
        // Lets pending looper work run for half a second more, so the fields read below hold the
        // record's values.
        AppHarness.idle(500);

        // Step 1 comes filled from the record; the person's mobile and address are corrected.
        View v = current(update).requireView();
        assertEquals("AABCS1234F", ((EditText) v.findViewById(R.id.et_pan_number)).getText().toString());
        type(v, R.id.et_mobile, "9822100077");
        type(v, R.id.et_address, "Shop 7, New Market Yard");
        // Fails with the latest toast in its message unless the second step becomes current within
        // 5 s.
        next(update, v, UpdateDistributorOnboardingFragmentSecond.class);

        // Steps 2-4 come filled with the company, product and brand rows the application had; this year's sales change.
        type(firstRow(current(update)), R.id.etyear1direct, "45");
        next(update, current(update).requireView(), UpdateDistributorOnboardingFragmentThird.class);
        // Called only to wait for the third step's rows to appear; its return value is ignored.
        firstRow(current(update));
        next(update, current(update).requireView(), UpdateDistributorOnboardingFragmentFourth.class);
        firstRow(current(update));
        next(update, current(update).requireView(), UpdateDistributorOnboardingFragmentFifth.class);

        // Step 5: the documents come from the record; the PAN copy that was rejected is picked again.
        Fragment fifth = current(update);
        // rlt_pan_retake is the retake row of the PAN copy the record already has; the helper
        // returns only once the upload dialog has closed.
        replaceDocument(update, fifth.requireView().findViewById(R.id.rlt_pan_retake), photo("pan.jpg"));
        tap(fifth.requireView().findViewById(R.id.btn_distributor_approval));
        // Without YES on the confirmation dialog the preview never opens.
        confirm();
        // The latest toast is added to the failure message, so a validation refusal shows up in
        // the message.
        assertTrue("the preview did not open; " + ShadowToast.getTextOfLatestToast(),
            AppHarness.waitUntil(() -> current(update) instanceof PreviewUpdateDistributorOnBoardingFragmentSixth, 5000));

        // On the preview, the button with the same id sends the application; a Success dialog
        // within 15 s shows the server accepted it.
        tap(current(update).requireView().findViewById(R.id.btn_distributor_approval));
        AppHarness.dialogWith("Success", 15000);
        // Reads back seed row 907, the one this test resubmitted.
        JsonObject held = details(update, 907);
        JsonObject record = held.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("Submitted", record.get("Status").getAsString());
        assertEquals("9822100077", record.get("MobileNumber").getAsString());
        assertEquals("Shop 7, New Market Yard", record.get("Address").getAsString());
        // The stored PAN_img is only checked not to equal pan.jpg, the name of the file picked
        // from the device.
        assertTrue("the new PAN copy is not on the record", !"pan.jpg".equals(record.get("PAN_img").getAsString()));
        assertEquals("45", held.getAsJsonArray("Table3").get(0).getAsJsonObject().get("Year1").getAsString());
        // Walking the steps unchanged still leaves one row each in Table2 and Table4; a resubmit
        // that added the shown rows again would raise these counts.
        assertEquals(1, held.getAsJsonArray("Table2").size());
        assertEquals(1, held.getAsJsonArray("Table4").size());
    }

    @Test
    public void rejectedProcessDocumentsAreCorrectedAndResubmitted() throws Exception {
        Activity home = DistributorOnboardingTest.onboardingHome();
        downloadMasters();
        FragmentActivity update = openRow(home, "Documents Rejected For Resubmit", UpdateProcessDistributorMainActivity.class);
        // Here the reason is read after step 1 has appeared, not before the wait as in the
        // application test.
        assertTrue("the application was not loaded", AppHarness.waitUntil(() -> current(update) instanceof UpdateProcessOnboardingFragmentFirst, 10000));
        assertEquals("Godown photo missing", ((TextView) update.findViewById(R.id.txtRejectedReson)).getText().toString());
        AppHarness.idle(500);

        // Steps 1-5 come filled from the record and pass as they are.
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentSecond.class);
        firstRow(current(update));
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentThird.class);
        firstRow(current(update));
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentFourth.class);
        firstRow(current(update));
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentFifth.class);
        // Step 5 is passed without waiting on any rows.
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentSixth.class);

        // Step 6: the godown the NM rejected gets a new letterhead photo and its corrected address.
        View s = current(update).requireView();
        // The godown address comes from the record before it is overwritten below.
        assertEquals("Plot 9, MIDC Karad", ((EditText) s.findViewById(R.id.etGodownAddress)).getText().toString());
        type(s, R.id.etGodownAddress, "Gat 21, Wagholi");
        replaceDocument(update, s.findViewById(R.id.rlt_letter_retake), photo("letter.jpg"));
        replaceDocument(update, s.findViewById(R.id.rlt_dd_retake), photo("dd2.jpg"));
        tap(s.findViewById(R.id.btn_distributor_approval));
        confirm();
        assertTrue("the preview did not open; " + ShadowToast.getTextOfLatestToast(),
            AppHarness.waitUntil(() -> current(update) instanceof PreviewUpdateProcessOnBoardingFragmentSeventh, 5000));

        tap(current(update).requireView().findViewById(R.id.btn_distributor_approval));
        AppHarness.dialogWith("Success", 15000);
        // Reads back seed row 908.
        JsonObject held = details(update, 908);
        // Table1's first row holds the godown these steps edited.
        JsonObject godown = held.getAsJsonArray("Table1").get(0).getAsJsonObject();
        assertEquals("Gat 21, Wagholi", godown.get("GodownAddress").getAsString());
        assertTrue("the new letterhead is not on the record", !"letterhead.jpg".equals(godown.get("letter_head").getAsString()));
        // DD_img and letter_head must differ, so the DD upload did not overwrite the letterhead
        // field.
        assertNotEquals("the DD upload replaced the letterhead", godown.get("DD_img").getAsString(), godown.get("letter_head").getAsString());
        // Table5 must still hold three rows after the resubmit.
        assertEquals(3, held.getAsJsonArray("Table5").size());
    }

    @Test
    public void addMoreAddsABiologicalBrandRow() throws Exception {
        // Sends nothing; JUnit's method order runs it before the process resubmit changes 908's status.
        Activity home = DistributorOnboardingTest.onboardingHome();
        downloadMasters();
        FragmentActivity update = openRow(home, "Documents Rejected For Resubmit", UpdateProcessDistributorMainActivity.class);
        // Waits only for any step fragment to be current, not for a particular one.
        assertTrue("the application was not loaded", AppHarness.waitUntil(() -> current(update) != null, 10000));
        AppHarness.idle(500);
        // Each pass moves on one step and waits for that step's first row, ending on the fourth
        // step.
        for (Class<? extends Fragment> step : List.of(UpdateProcessOnboardingFragmentSecond.class,
                UpdateProcessOnboardingFragmentThird.class, UpdateProcessOnboardingFragmentFourth.class)) {
            next(update, current(update).requireView(), step);
            firstRow(current(update));
        }
        // On the fourth step, Add More appends a row to the same list whose first row was awaited
        // just before.
        tap(current(update).requireView().findViewById(R.id.btnAddMore));
        RecyclerView rv = current(update).requireView().findViewById(R.id.recyclerView);
        // The check expects exactly two laid-out children after the tap, within 2 s.
        assertTrue("Add More added no row", AppHarness.waitUntil(() -> rv.getChildCount() == 2, 2000));
    }

    @Test
    public void scmRejectedChecklistIsCorrectedAndResubmitted() throws Exception {
        Activity home = DistributorOnboardingTest.onboardingHome();
        // Opens the SCM checklist screen, with no master download first.
        UpdateCheckListActivity checklist = openRow(home, "SCM Checklist For Resubmit", UpdateCheckListActivity.class);
        RecyclerView rv = checklist.findViewById(R.id.recyclerView);
        // The checklist must show exactly one item before anything is tapped.
        assertTrue("the checklist was not shown", AppHarness.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10000));
        // The bank statement's update section is shown because the statement was flagged.
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.llUpdateBankStatement).getVisibility());

        // Sending it back unchanged is refused: the flagged bank statement must be replaced.
        tap(checklist.findViewById(R.id.btn_distributor_approval));
        AppHarness.idle(200);
        assertEquals("Please update Bank Statement document", ShadowToast.getTextOfLatestToast());

        // Once the statement is replaced, the same button asks for confirmation instead of showing
        // the toast.
        replaceDocument(checklist, checklist.findViewById(R.id.rlt_bank_statement_retake), photo("statement.jpg"));
        tap(checklist.findViewById(R.id.btn_distributor_approval));
        confirm();
        AppHarness.dialogWith("Success", 15000);

        // Reads back seed row 909.
        JsonObject held = details(checklist, 909);
        JsonObject record = held.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertTrue("the new bank statement is not on the record", !"bank.pdf".equals(record.get("BankStatement").getAsString()));
        // The document status moves to the re-submitted value after the send.
        assertEquals("Documents re-submitted", record.get("Document_Status").getAsString());
        // The godown address and the three Table5 rows stay as seeded, since the checklist only
        // replaced the statement.
        assertEquals("Plot 9, MIDC Karad", held.getAsJsonArray("Table1").get(0).getAsJsonObject().get("GodownAddress").getAsString());
        assertEquals(3, held.getAsJsonArray("Table5").size());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the status list from Home, taps the row of this distributor and builds the screen it starts. */
    private static <T extends Activity> T openRow(Activity home, String name, Class<T> cls) throws Exception {
        // nextStarted returns the intent Home started within 5 s; Robolectric records started
        // activities but never launches them, so each screen is built here from its intent.
        tap(home.findViewById(R.id.card_status_distributor));
        Intent toList = AppHarness.nextStarted(home, 5000);
        ApprovedDistributorListActivity list = Robolectric.buildActivity(ApprovedDistributorListActivity.class, toList).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // At least four rows must be listed before a row is looked up by name.
        assertTrue("the list shows no applications", AppHarness.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 4, 10000));
        // row finds the list item showing this name, and its card_view starts the update screen.
        tap(row(list, name).findViewById(R.id.card_view));
        Intent next = AppHarness.nextStarted(list, 5000);
        assertNotNull("the row opened nothing", next);
        // Comparing class names makes a row that opens the wrong screen fail with both names
        // shown.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup runs the new screen through create, start and resume.
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        AppHarness.idle(300);
        return screen;
    }

    /** What the server now holds for this distributor, from its details route. */
    private static JsonObject details(Activity a, int id) throws Exception {
        // Posts an empty JSON body to distributor_details for this id and returns its tables, such
        // as Table, Table1 and Table5.
        return StockRequirementPogTest.tables(StockRequirementPogTest.post(a, "distributor_details?distributor_id=" + id, "{}"));
    }





    /**
     * Taps the step's forward button; the step counts as passed only when the expected fragment
     * class becomes current within 5 s, and 200 ms more let it settle.
     */
    private static void next(FragmentActivity main, View step, Class<? extends Fragment> expected) throws Exception {
        tap(step.findViewById(R.id.btn_distributor_approval));
        assertTrue("the step did not move on to " + expected.getSimpleName() + "; " + ShadowToast.getTextOfLatestToast(),
            AppHarness.waitUntil(() -> expected.isInstance(current(main)), 5000));
        AppHarness.idle(200);
    }

    /** Answers YES to the app's "check preview and submit" question. */
    private static void confirm() throws Exception {
        // dialogWith fails with an AssertionError when no dialog shows YES within 3 s; that error
        // is turned into one that carries the latest toast.
        try {
            AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 3000), "YES");
        } catch (AssertionError e) {
            throw new AssertionError("no confirmation asked; " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View firstRow(Fragment step) throws Exception {
        RecyclerView rv = step.requireView().findViewById(R.id.recyclerView);
        // The message tells a missing adapter apart from an adapter whose items were never laid
        // out.
        assertTrue("no rows shown in " + step.getClass().getSimpleName() + " (" + (rv.getAdapter() == null ? "no adapter" : rv.getAdapter().getItemCount() + " items") + ")",
            AppHarness.waitUntil(() -> rv.getChildCount() > 0, 5000));
        // Returns the first child laid out, which need not be adapter position 0 if the list was
        // scrolled.
        return rv.getChildAt(0);
    }


    /** Taps the retake row of a document the record already has, picks the file and waits for its upload. */
    private static void replaceDocument(Activity host, View retake, File file) throws Exception {
        // The retake row opens the file choice; pickFile hands it the file, and the wait ends when
        // the latest dialog, the upload's, stops showing.
        tap(retake);
        pickFile(host, file);
        assertTrue("the document was not uploaded", AppHarness.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        AppHarness.idle(300);
    }

    /** A PAN-only distributor's step 1, come back to from step 2, still takes its PAN once the screen is recreated offline. */
    @Test
    public void panOnlyDraftGoesOnAfterRecreation() throws Exception {
        Activity home = DistributorOnboardingTest.onboardingHome();
        downloadMasters();
        // Seed row 908's main record serves as a template for a new application.
        JsonObject record = details(home, 908).getAsJsonArray("Table").get(0).getAsJsonObject();
        // Both id fields are dropped before the copy is posted as a new onboarding request under a
        // new name.
        record.remove("id");
        record.remove("distributor_id");
        record.addProperty("GST_No", "AABCS1234F");
        record.addProperty("Distributor_Name", "PAN Only For Resubmit");
        // These statuses make the new row open the process update screen, as openRow asserts
        // below.
        record.addProperty("Status", "Approved");
        record.addProperty("Doc status", "Reject");
        record.addProperty("Document_Status", "Documents submitted");
        StockRequirementPogTest.post(home, "dist_onboard_request", record.toString());
        FragmentActivity update = openRow(home, "PAN Only For Resubmit", UpdateProcessDistributorMainActivity.class);
        assertTrue("the application was not loaded", AppHarness.waitUntil(() -> current(update) instanceof UpdateProcessOnboardingFragmentFirst, 10000));
        AppHarness.idle(500);
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentSecond.class);
        // Going back from step 2 returns to step 1, which must come back within 5 s.
        tap(current(update).requireView().findViewById(R.id.btn_back));
        assertTrue("step 1 did not come back", AppHarness.waitUntil(() -> current(update) instanceof UpdateProcessOnboardingFragmentFirst, 5000));

        // Setting no active network makes the app see no connection, so the recreated step must
        // rebuild from its saved draft.
        Shadows.shadowOf((ConnectivityManager) home.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // recreate destroys the activity and builds it again, so fragments and views found before
        // it are stale.
        update.recreate();
        AppHarness.idle(300);
        // After recreation the fragment is reached through getInstance, and its own activity is
        // used below instead of update.
        UpdateProcessOnboardingFragmentFirst first = UpdateProcessOnboardingFragmentFirst.getInstance();
        Spinner taluka = first.requireView().findViewById(R.id.spnTaluka);
        // A taluka position above 0 means the spinner was set from the draft rather than left at
        // its first entry.
        assertTrue("the draft's taluka was not restored", AppHarness.waitUntil(() -> taluka.getSelectedItemPosition() > 0, 5000));
        next(first.requireActivity(), first.requireView(), UpdateProcessOnboardingFragmentSecond.class);
    }

    /** The letterhead photo taken while step 6 is recreated (e.g. rotated, offline) is uploaded and goes on to the preview. */
    @Test
    public void letterheadPhotoTakenAcrossRecreationReachesThePreview() throws Exception {
        // File provider roots are cleared before a photo is taken through a FileProvider URI, as
        // in the bank statement test and DistributorVisitsTest's setup.
        FarmerVisitsTest.forgetFileProviderRoots();
        Activity home = DistributorOnboardingTest.onboardingHome();
        downloadMasters();
        FragmentActivity update = openRow(home, "Documents Rejected For Resubmit", UpdateProcessDistributorMainActivity.class);
        assertTrue("the application was not loaded", AppHarness.waitUntil(() -> current(update) instanceof UpdateProcessOnboardingFragmentFirst, 10000));
        AppHarness.idle(500);
        for (Class<? extends Fragment> step : List.of(UpdateProcessOnboardingFragmentSecond.class,
                UpdateProcessOnboardingFragmentThird.class, UpdateProcessOnboardingFragmentFourth.class)) {
            next(update, current(update).requireView(), step);
            firstRow(current(update));
        }
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentFifth.class);
        next(update, current(update).requireView(), UpdateProcessOnboardingFragmentSixth.class);
        tap(current(update).requireView().findViewById(R.id.rlt_letter_retake));
        // The camera icon in the picker dialog starts an image capture for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_camera));
        Intent capture = null;
        // Drains every activity started for a result and keeps the last image-capture intent,
        // since other activities may have been started before it.
        for (ShadowActivity.IntentForResult started; (started = Shadows.shadowOf(update).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) capture = started.intent;
        }
        assertNotNull("the camera was not started", capture);
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Puts camera.jpg in the app's Pictures directory under the name the capture's output URI
        // ends with, where the app looks for the taken photo.
        Files.copy(photo("camera.jpg").toPath(), new File(update.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()).toPath());

        ConnectivityManager cm = (ConnectivityManager) home.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after recreation.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        update.recreate();
        AppHarness.idle(300);
        // The network is back before the result arrives, so the photo upload can go through.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        UpdateProcessOnboardingFragmentSixth sixth = UpdateProcessOnboardingFragmentSixth.getInstance();
        FragmentActivity again = sixth.requireActivity();
        // The capture result is delivered to the recreated activity, using the original capture
        // intent as the request.
        Shadows.shadowOf(again).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue("the photo was not uploaded", AppHarness.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        tap(sixth.requireView().findViewById(R.id.btn_distributor_approval));
        confirm();
        assertTrue("the preview did not open; " + ShadowToast.getTextOfLatestToast(),
            AppHarness.waitUntil(() -> current(again) instanceof PreviewUpdateProcessOnBoardingFragmentSeventh, 5000));
        // The preview gets the godown data as a JSON string argument; its letter_head must no
        // longer be the seeded letterhead.jpg.
        JsonObject godown = JsonParser.parseString(current(again).requireArguments().getString("paramsReqGoDownInfo")).getAsJsonObject();
        assertNotEquals("the photo taken is not the letterhead", "letterhead.jpg", godown.get("letter_head").getAsString());
    }

    /** The flagged bank statement, photographed while the SCM checklist is recreated (e.g. rotated), is replaced and can be sent. */
    @Test
    public void bankStatementPhotoTakenAcrossRecreationIsUploaded() throws Exception {
        FarmerVisitsTest.forgetFileProviderRoots();
        Activity home = DistributorOnboardingTest.onboardingHome();
        tap(home.findViewById(R.id.card_status_distributor));
        // Repeats openRow's steps inline, but keeps the ActivityController so the controller's own
        // recreate can be used.
        ApprovedDistributorListActivity list = Robolectric.buildActivity(ApprovedDistributorListActivity.class, AppHarness.nextStarted(home, 5000)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue("the list shows no applications", AppHarness.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 4, 10000));
        tap(row(list, "SCM Checklist For Resubmit").findViewById(R.id.card_view));
        ActivityController<UpdateCheckListActivity> screen = Robolectric.buildActivity(UpdateCheckListActivity.class, AppHarness.nextStarted(list, 5000)).setup();
        AppHarness.idle(300);
        tap(screen.get().findViewById(R.id.rlt_bank_statement_retake));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_camera));
        // The first activity started for a result must be the image capture.
        Intent capture = Shadows.shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo("statement.jpg").toPath(), new File(screen.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()).toPath());

        // After the controller recreates the screen, screen.get() returns the new instance, and
        // every lookup below goes through it.
        screen.recreate();
        RecyclerView rv = screen.get().findViewById(R.id.recyclerView);
        // The recreated checklist must show its one item again before the result arrives.
        assertTrue("the checklist was not shown again", AppHarness.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10000));
        Shadows.shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue("the photo was not uploaded", AppHarness.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        tap(screen.get().findViewById(R.id.btn_distributor_approval));
        // Waits only until a YES shows in the latest dialog and does not click it, so nothing is
        // sent.
        assertTrue("no confirmation asked; " + ShadowToast.getTextOfLatestToast(), AppHarness.waitUntil(() -> AppHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "YES") != null, 3000));
    }
}
