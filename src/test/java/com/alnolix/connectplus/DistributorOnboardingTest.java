/*
 * Checks the first onboarding step's GSTIN validation and what the list of onboarded applications
 * opens for each application status. Tests reach the list through onboardingHome and openList, and
 * find a row by the distributor name it shows with row. tap(String) taps a row and returns the
 * intent the list started. The test then builds the target activity from that intent and checks
 * its first fragment or the fields it loads. The applications in other states are seed rows on the
 * server side, found by the name they show.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.ApprovedDistributorListActivity;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.ProcessDistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.fragment.UpdateCheckListActivity;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.fragment.processdistonboarding.ProcessDistributorFragmentFirst;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.fragment.updateprocessflow.UpdateProcessOnboardingFragmentFirst;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Distributor onboarding (first step's checks), the onboarded list, and the
 * rows it opens by status. The approved, rejected and SCM-rejected applications are seed rows of the stand-in
 * (stubs/server/seed.json "onboarding"), as the company's portal would leave them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DistributorOnboardingTest {

    /**
     * Runs before every test so each one starts from the state AppHarness.launchProcess sets up.
     */
    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    @Test
    public void firstStepRefusesAnInvalidGstNumber() throws Exception {
        Activity home = onboardingHome();
        FragmentActivity main = StockRequirementPogTest.open(home, R.id.card_distributor, DistributorOnboardingMainActivity.class);
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertTrue(first instanceof DistributorOnboardingFragmentFirst);
        View v = first.requireView();
        AppHarness.tap(v.findViewById(R.id.radioGst));
        ((EditText) v.findViewById(R.id.et_GST)).setText("27ABC");
        AppHarness.tap(v.findViewById(R.id.btn_distributor_approval));
        AppHarness.idle(200);
        // The refusal must show as an error on the GST field itself and keep step 1 in the
        // container.
        assertNotNull("no error on the GST field", ((EditText) v.findViewById(R.id.et_GST)).getError());
        assertTrue("the flow moved on", main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof DistributorOnboardingFragmentFirst);
    }

    @Test
    public void statusListShowsTheApplicationsAndTheirState() throws Exception {
        ApprovedDistributorListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The rejected row shows its rejection reason, and the approved row offers the UTR upload.
        View row = row(rv, "Rejected Application");
        assertNotNull(AppHarness.findText(row, "PAN copy unreadable"));
        assertNotNull(AppHarness.findText(row(rv, "Approved Pending Docs"), "Upload UTR Details"));
    }

    @Test
    public void approvedRowOpensTheProcessScreen() throws Exception {
        Intent next = tap("Approved Pending Docs");
        assertEquals(ProcessDistributorOnboardingMainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the process screen is built from it to
        // check its first step.
        FragmentActivity process = (FragmentActivity) Robolectric.buildActivity(ProcessDistributorOnboardingMainActivity.class, next).setup().get();
        AppHarness.idle(300);
        assertTrue(process.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof ProcessDistributorFragmentFirst);
    }

    @Test
    public void letterheadPickedOfflineLeavesTheProcessScreenUsable() throws Exception {
        FragmentActivity process = (FragmentActivity) Robolectric.buildActivity(ProcessDistributorOnboardingMainActivity.class, tap("Approved Pending Docs")).setup().get();
        AppHarness.idle(300);
        // The network is removed only after the screen has loaded, so just the letter upload runs
        // offline.
        Shadows.shadowOf((ConnectivityManager) process.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHarness.tap(process.findViewById(R.id.txt_letter_retake));
        DistributorOnboardingFlowTest.pickFile(process, DistributorOnboardingFlowTest.photo("letter.jpg"));
        // The gallery intent is taken off the started list first, so the next intent checked is
        // the one started after the upload was tried.
        AppHarness.nextStarted(process, 5000); // the gallery
        assertEquals(NoInternetConnectionActivity.class.getName(), AppHarness.nextStarted(process, 5000).getComponent().getClassName());
        // After the offline redirect the latest dialog must be closed, so the process screen stays
        // usable.
        assertFalse("the progress dialog still blocks the screen", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rejectedRowOpensTheApplicationPrefilledWithTheReason() throws Exception {
        Intent next = tap("Rejected Application");
        assertEquals(UpdateDistributorOnboardingMainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity update = (FragmentActivity) Robolectric.buildActivity(UpdateDistributorOnboardingMainActivity.class, next).setup().get();
        // The update screen shows its first step only after the record has loaded, so the wait
        // precedes the field checks.
        assertTrue("the record was not loaded", AppHarness.waitUntil(() ->
            update.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof UpdateDistributorOnboardingFragmentFirst, 10000));
        // The reason from the seeded rejection is shown on top of the prefilled form. After a
        // short pause the firm name must be loaded too.
        assertEquals("PAN copy unreadable", ((TextView) update.findViewById(R.id.txtRejectedReson)).getText().toString());
        AppHarness.idle(300);
        assertEquals("Sai Krishi Kendra", ((EditText) update.findViewById(R.id.et_firm_name)).getText().toString());
    }

    @Test
    public void documentRejectedRowOpensTheProcessUpdateWithTheNmComment() throws Exception {
        Intent next = tap("NM Rejected Documents");
        assertEquals(UpdateProcessDistributorMainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity update = (FragmentActivity) Robolectric.buildActivity(UpdateProcessDistributorMainActivity.class, next).setup().get();
        assertTrue("the record was not loaded", AppHarness.waitUntil(() ->
            update.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof UpdateProcessOnboardingFragmentFirst, 10000));
        // The comment that rejected the documents is shown on the process update screen.
        assertEquals("Godown photo missing", ((TextView) update.findViewById(R.id.txtRejectedReson)).getText().toString());
    }

    @Test
    public void scmRejectedRowOpensTheChecklist() throws Exception {
        Intent next = tap("SCM Rejected Checklist");
        assertEquals(UpdateCheckListActivity.class.getName(), next.getComponent().getClassName());
        Activity checklist = Robolectric.buildActivity(UpdateCheckListActivity.class, next).setup().get();
        RecyclerView rv = checklist.findViewById(R.id.recyclerView);
        // The checklist of this application has exactly one item, and its bank statement section
        // must be visible for updating.
        assertTrue("the checklist was not shown", AppHarness.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10000));
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.llUpdateBankStatement).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Home of the TBM (his department offers distributor onboarding) with the Distributor panel open. */
    static Activity onboardingHome() throws Exception {
        // Home after signing in with this number, which gives access to distributor onboarding;
        // tapping cardDistributor opens the panel holding its cards.
        Activity home = StockRequirementPogTest.home("9876500003");
        AppHarness.tap(home.findViewById(R.id.cardDistributor));
        return home;
    }

    private static ApprovedDistributorListActivity openList() throws Exception {
        Activity home = onboardingHome();
        ApprovedDistributorListActivity list = StockRequirementPogTest.open(home, R.id.card_status_distributor, ApprovedDistributorListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Rows load asynchronously; at least four are awaited so every status row the tests look
        // for is present.
        assertTrue("the list shows no applications", AppHarness.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 4, 10000));
        return list;
    }

    /** The list row (RecyclerView child) showing this distributor name, scrolled into view. */
    private static View row(RecyclerView rv, String name) throws Exception {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and given time to bind, since findText only searches
            // attached views; the match is then climbed up to the RecyclerView's direct child.
            rv.scrollToPosition(i);
            AppHarness.idle(50);
            View t = AppHarness.findText(rv, name);
            if (t != null) {
                while (t.getParent() != rv) t = (View) t.getParent();
                return t;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static Intent tap(String name) throws Exception {
        // A fresh list is opened on each call, so every test taps a row of a newly loaded list.
        ApprovedDistributorListActivity list = openList();
        View row = row(list.findViewById(R.id.recyclerView), name);
        AppHarness.tap(row.findViewById(R.id.card_view));
        Intent next = AppHarness.nextStarted(list, 5000);
        // Fails if tapping the row started no activity.
        assertNotNull("the row opened nothing", next);
        return next;
    }
}
