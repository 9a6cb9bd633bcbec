/*
 * These Robolectric tests drive the app's project screens end to end, logging in through
 * AppHarness.home with a mobile number and then moving between screens. A helper replays each
 * started intent with Robolectric.buildActivity, and dialogs are found and answered by their
 * visible text. Each result is checked in one or more of three ways: toasts and dialogs, row
 * counts in the app's SQLite tables through DBCreation, and JSON posted straight to the server's
 * connectplus routes with the session token kept in Preferences. Village and remark values get a
 * nanoTime suffix so that each test can pick out its own records in server replies.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alnolix.connectplus.activities.DemoDistributionReportFragment;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.FarmerProjectActivity;
import com.alnolix.connectplus.activities.ProjectReportFragment;
import com.alnolix.connectplus.activities.ProjectSummaryActivity;
import com.alnolix.connectplus.activities.ReportProjectTabActivity;
import com.alnolix.connectplus.activities.SummaryProjectDataActivity;
import com.alnolix.connectplus.activities.UploadProjectDataActivity;
import com.alnolix.connectplus.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.alnolix.connectplus.AppHarness.home;
import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.AppHarness.idle;
import static com.alnolix.connectplus.AppHarness.nextStarted;
import static com.alnolix.connectplus.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The farmer projects (prerak entry, demo distribution, pending upload, reports, summary) and the manager's
 * team picker, through the app's screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    @Before
    public void process() throws Exception {
        // Runs before every test. projectForm and the report tests always expect a master-data
        // download prompt, so each test relies on starting from the state this call sets up.
        AppHarness.launchProcess();
    }

    /** A prerak liquidation campaign with one farmer is stored locally, uploaded and held by the server. */
    @Test
    public void prerakCampaignIsSavedUploadedAndHeldByTheServer() throws Exception {
        // The server queries below ask for MDO01, so this mobile number is the login whose records
        // they should hold.
        Activity home = home("9876543210");
        Activity form = projectForm(home, R.id.cardprojectTabMDO);
        // The remainder keeps 0 to 99999 with no zero padding, so a nanoTime ending in 01234 gives
        // WAGHOLI1234.
        String village = "WAGHOLI" + System.nanoTime() % 100000;
        fillPrerak(form, village, "RAMESH PAWAR", "9822012345");
        submit(form);
        // The network is on, so submitting uploads at once. The test waits up to 15 seconds for
        // the upload confirmation.
        shown("All project data and images have been successfully uploaded.", 15000);
        // The placeholder binds the village. is_data_uploaded=1 is the uploaded state, and the
        // offline test checks 0 as the saved-only state.
        assertEquals(1, rows(form, "select * from projectfarmerdatatable where village=? and is_data_uploaded=1", village));
        // upper() makes the name match regardless of how the form stored its case.
        assertEquals(1, rows(form, "select * from farmeraddedlistproject where upper(farmer_name)='RAMESH PAWAR' and is_data_uploaded=1"));
        // The body comes back even on an error status, so the assertion message shows what the
        // server replied.
        String held = post(form, "GetProjectReport?usercode=MDO01", "{}");
        assertTrue(held, held.contains(village) && held.toUpperCase().contains("RAMESH PAWAR") && held.contains("PRERAK LIQUIDATION CAMPAIGN"));
    }

    /** As the TBM: the form asks for his own distributors and lists them. */
    @Test
    public void tbmsProjectFormListsHisDistributors() throws Exception {
        // This mobile number logs in as the TBM, whose home screen uses the TBM project card.
        Activity form = projectForm(home("9876500003"), R.id.cardprojectTabTbm);
        pick(form.findViewById(R.id.spinner_project_type), "PRERAK LIQUIDATION CAMPAIGN");
        // No assertion follows, so the test's outcome rests on this choice finding the distributor
        // entry.
        SalesTest.choose(form.findViewById(R.id.spnDistributor), "Krishna Fertilizers | 0000100601");
    }

    /** Project rules: a project needs a farmer, and a farmer needs a 10-digit mobile starting 5-9. */
    @Test
    public void projectWithoutFarmerOrWithBadMobileIsRefused() throws Exception {
        Activity form = projectForm(home("9876543210"), R.id.cardprojectTabMDO);
        // The mobile number starts with 4, which the stated rule of a first digit from 5 to 9
        // rejects, so no farmer is added.
        fillPrerak(form, "Lonikand", "Sita Jadhav", "4876543210");
        // String.valueOf turns a missing error into "null", so the comparison fails with a
        // readable message instead of throwing.
        assertEquals("Invalid mobile number", String.valueOf(((EditText) form.findViewById(R.id.etMobile)).getError()));
        tap(form.findViewById(R.id.btn_submit));
        // Gives the toast time to be posted before it is checked.
        idle(200);
        assertTrue(ShadowToast.showedToast("Please add at least one farmer"));
        // The query has no filter, so not a single project row may exist after the refusal.
        assertEquals(0, rows(form, "select * from projectfarmerdatatable"));
    }

    /** Demo products received are posted; an empty list is refused first. */
    @Test
    public void demoDistributionPostsTheProductsReceived() throws Exception {
        // Uses the same MDO login as the prerak tests, and its products are later queried for
        // MDO01.
        Activity form = projectForm(home("9876543210"), R.id.cardprojectTabMDO);
        pick(form.findViewById(R.id.spinner_project_type), "DEMO DISTRIBUTION");
        tap(form.findViewById(R.id.btn_submit));
        idle(200);
        // With no product added yet, submitting is refused with this toast.
        assertTrue(ShadowToast.showedToast("Please Add products before Submit"));

        // The remark carries a unique suffix and is the value searched for in the server's demo
        // report.
        String remark = "lot" + System.nanoTime() % 100000;
        pick(form.findViewById(R.id.spnProductsDemo), "PRERAK 500 ML");
        ((EditText) form.findViewById(R.id.edt_qty)).setText("3");
        ((EditText) form.findViewById(R.id.edt_comment)).setText(remark);
        tap(form.findViewById(R.id.btn_add_item));
        // Waits a little over a second before submitting. The next test uses the same 1100 ms
        // pause before its second submit.
        idle(1100);
        tap(form.findViewById(R.id.btn_submit));
        // Submitting first asks for confirmation, and this answers it with Yes.
        click(shown("Yes", 3000), "Yes");
        shown("Product received list saved successfully", 10000);
        // The report route returns what the server holds, and both the remark and the product name
        // must be in it.
        String held = post(form, "DemodistributionReport?usercode=MDO01", "{}");
        assertTrue(held, held.contains(remark) && held.contains("PRERAK 500 ML"));
    }

    /** Demo products: a submit question dismissed with back leaves the submit button working. */
    @Test
    public void submitAsksAgainAfterItsQuestionIsDismissedWithBack() throws Exception {
        // Builds the same one-product list as above so that submit asks its question instead of
        // refusing.
        Activity form = projectForm(home("9876543210"), R.id.cardprojectTabMDO);
        pick(form.findViewById(R.id.spinner_project_type), "DEMO DISTRIBUTION");
        pick(form.findViewById(R.id.spnProductsDemo), "PRERAK 500 ML");
        ((EditText) form.findViewById(R.id.edt_qty)).setText("3");
        tap(form.findViewById(R.id.btn_add_item));
        tap(form.findViewById(R.id.btn_submit));
        // Back dismisses the question without pressing any of its buttons.
        shown("Are you sure you want to submit ?", 3000).onBackPressed();
        idle(1100);
        tap(form.findViewById(R.id.btn_submit));
        // shown fails the test if the question does not appear again within 3 seconds.
        shown("Are you sure you want to submit ?", 3000);
    }

    /** A project saved without a network, then uploaded from the pending-upload screen. */
    @Test
    public void projectSavedOfflineIsUploadedFromThePendingScreen() throws Exception {
        Activity home = home("9876543210");
        Activity form = projectForm(home, R.id.cardprojectTabMDO);
        String village = "URULI" + System.nanoTime() % 100000;
        fillPrerak(form, village, "Vijay More", "9822054321");
        // The connectivity manager's shadow lets the test control what the app sees as the active
        // network.
        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back before the upload step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app saves locally instead of uploading.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        submit(form);
        // This is the saved-only message. The row check below expects is_data_uploaded=0.
        shown("Project and farmer data have been successfully saved !", 5000);
        assertEquals(1, rows(form, "select * from projectfarmerdatatable where village=? and is_data_uploaded=0", village));
        // The network is restored first, so the pending-upload screen can reach the server.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);

        tap(home.findViewById(R.id.btn_upload_project));
        // nextStarted waits up to 3 seconds for the activity Home starts.
        Intent toUpload = nextStarted(home, 3000);
        assertEquals(UploadProjectDataActivity.class.getName(), toUpload.getComponent().getClassName());
        Activity upload = open(toUpload);
        CompoundButton st = upload.findViewById(R.id.chkST);
        assertEquals(View.VISIBLE, st.getVisibility());
        // The label counts the pending rows, and the one project saved offline gives "(1
        // records)".
        assertEquals("Seed Treatment/Prerak Liquidation (1 records)", st.getText().toString());
        tap(upload.findViewById(R.id.loadingProjectSelectedBtn));
        // With no project type checked, the screen refuses the upload with this dialog.
        click(shown("Please select at least one project type to upload data.", 3000), "OK");

        // Checking the box selects the pending seed-treatment and prerak projects for upload.
        st.setChecked(true);
        tap(upload.findViewById(R.id.loadingProjectSelectedBtn));
        shown("Project data have been successfully uploaded.", 10000);
        assertEquals(1, rows(form, "select * from projectfarmerdatatable where village=? and is_data_uploaded=1", village));
        // After the upload the village must be on the server too, not only flagged locally.
        assertTrue(post(form, "GetProjectReport?usercode=MDO01", "{}").contains(village));
    }

    /** The report tabs list the projects and the demo products the server holds for the MDO. */
    @Test
    public void reportTabsListTheProjectsAndDemoProductsOfTheMdo() throws Exception {
        Activity home = home("9876543210");
        String village = "KESNAND" + System.nanoTime() % 100000;
        String remark = "tray" + System.nanoTime() % 100000;
        // Seeds the server directly with a MDO01 project so the report has a known village to
        // show, without going through the form.
        post(home, "SaveProjectData", "{\"usercode\":\"MDO01\",\"project_name\":\"FIELD DAY\",\"product_name\":\"P1\","
                + "\"crop_name\":\"Cotton\",\"district\":\"Pune\",\"village\":\"" + village + "\",\"added_date\":\"2026-01-05 10:00:00\","
                + "\"farmerList\":[{\"usercode\":\"MDO01\",\"farmer_name\":\"Kiran Gaikwad\",\"mobile_number\":\"9822099999\",\"crop\":\"Cotton\",\"acreage\":\"1\"}],"
                + "\"farmerImageList\":[]}");
        // Seeds a received-product entry whose unique remark the demo tab must list.
        post(home, "Product_ReceivedtList", "{\"product_received\":[{\"product_code\":\"PRERAK 1 LTR\",\"product_name\":\"PRERAK 1 LTR\","
                + "\"qty_received\":\"4\",\"remark\":\"" + remark + "\",\"usercode\":\"MDO01\"}]}");

        // Opens the MDO project tab, whose report card starts the tabbed report screen.
        tap(home.findViewById(R.id.cardprojectTabMDO));
        tap(home.findViewById(R.id.card_prerak_report));
        Intent toReport = nextStarted(home, 3000);
        assertEquals(ReportProjectTabActivity.class.getName(), toReport.getComponent().getClassName());
        // The cast is needed because fragment() reads the support fragment manager.
        FragmentActivity report = (FragmentActivity) open(toReport);
        View projects = fragment(report, ProjectReportFragment.class).getView();
        // The tab fills in later, so waitUntil polls its view for up to 10 seconds for the village
        // text.
        assertTrue("the project report shows no " + village, waitUntil(() -> findText(projects, village) != null, 10000));
        View demos = fragment(report, DemoDistributionReportFragment.class).getView();
        // findText compares the whole trimmed text, so the "Remark : " prefix the tab shows has to
        // be included.
        assertTrue("the demo report shows no " + remark, waitUntil(() -> findText(demos, "Remark : " + remark) != null, 10000));
    }

    /** The TBM's summary for this month opens the summary table with a row per team member. */
    @Test
    public void projectSummaryOpensTheTeamTable() throws Exception {
        Activity home = home("9876500003");
        // The date is formatted from the current time, so the record falls in the month the
        // summary is asked for.
        post(home, "SaveProjectData", "{\"usercode\":\"MDO02\",\"project_name\":\"VLM (Village Level Meeting)\",\"village\":\"Karad\","
                + "\"added_date\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "\","
                + "\"farmerList\":[],\"farmerImageList\":[]}");
        tap(home.findViewById(R.id.cardprojectTabTbm));
        tap(home.findViewById(R.id.card_prerak_summary));
        Intent toSummary = nextStarted(home, 3000);
        assertEquals(ProjectSummaryActivity.class.getName(), toSummary.getComponent().getClassName());
        FragmentActivity summary = (FragmentActivity) open(toSummary);
        tap(summary.findViewById(R.id.edtprojectdate));
        idle(300);
        // Takes the newest fragment to be the date picker just opened. It is a Material date
        // picker, since its confirm button id comes from that library.
        Fragment picker = summary.getSupportFragmentManager().getFragments().get(summary.getSupportFragmentManager().getFragments().size() - 1);
        // Confirms the picker's default selection without changing it.
        tap(picker.getView().findViewById(com.google.android.material.R.id.confirm_button));
        idle(300);
        // Confirming must have written a date into the field.
        assertFalse(((EditText) summary.findViewById(R.id.edtprojectdate)).getText().toString().isEmpty());
        tap(summary.findViewById(R.id.extendedFloatingActionButton));
        Intent toTable = nextStarted(summary, 10000);
        // nextStarted can yield null, and this turns that into a named failure.
        assertNotNull("no summary table opened", toTable);
        assertEquals(SummaryProjectDataActivity.class.getName(), toTable.getComponent().getClassName());
        Activity table = open(toTable);
        // Finds the cell whose text is exactly MDO02. Its parent is the row holding that member's
        // counts.
        View row = findText(table.getWindow().getDecorView(), "MDO02");
        assertNotNull("the summary has no row for MDO02", row);
        TextView vlm = ((View) row.getParent()).findViewById(R.id.txtVLM);
        // The count is at least the one VLM record posted above. Other VLM records for MDO02 in
        // the same month would only raise it.
        assertTrue(Integer.parseInt(vlm.getText().toString()) >= 1);
    }

    /** A manager with no team data is sent to download it, then picks TBM and MDO for the report. */
    @Test
    public void managerPicksAnMdoThroughTheTeamPicker() throws Exception {
        // This mobile number logs in as the manager, whose project card differs from the MDO and
        // TBM ones.
        Activity home = home("9876500002");
        tap(home.findViewById(R.id.cardprojectTab));
        tap(home.findViewById(R.id.card_prerak_report));
        Intent toReport = nextStarted(home, 3000);
        Activity report = open(toReport);
        // Without team data the report asks for it, and OK starts the download screen.
        click(shown("Please Download Data for user data", 5000), "OK");
        Intent toDownload = nextStarted(report, 3000);
        assertEquals(DownloadMasterDataNewActivity.class.getName(), toDownload.getComponent().getClassName());
        download(toDownload);

        // Reopens the report with the same intent. A new instance now finds the downloaded team
        // data and shows the picker.
        report = open(toReport);
        Dialog picker = shown("Select User", 5000);
        View root = picker.getWindow().getDecorView();
        // The TBM is chosen before the MDO, in the same order pickMdo uses.
        pick(root.findViewById(R.id.search_spn_tbm), "TBM01");
        pick(root.findViewById(R.id.search_spn_mdo), "MDO01");
        tap(root.findViewById(R.id.btnSelectUser));
        idle(200);
        // Confirming the choice must close the picker.
        assertFalse(picker.isShowing());
        assertEquals("MDO01", ((TextView) report.findViewById(R.id.txt_select_usercode)).getText().toString());
        // The choice is also stored under this preference key, not only shown on screen.
        assertEquals("MDO01", Preferences.get(report, "selectedusercodereportproject"));
    }

    /** The project report after the screen is recreated (e.g. rotated): the MDO picked then is the one the project tab shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reportTabShowsTheMdoPickedAfterTheScreenIsRecreated() throws Exception {
        // The @Config qualifier above fixes the screen size for this test only.
        Activity home = home("9876500002");
        String village = "NHAVRA" + System.nanoTime() % 100000;
        // Seeds a MDO02 project. Only after the second pick should its village appear.
        post(home, "SaveProjectData", "{\"usercode\":\"MDO02\",\"project_name\":\"FIELD DAY\",\"village\":\"" + village + "\","
                + "\"added_date\":\"2026-01-05 10:00:00\",\"farmerList\":[],\"farmerImageList\":[]}");
        tap(home.findViewById(R.id.cardprojectTab));
        tap(home.findViewById(R.id.card_prerak_report));
        Intent toReport = nextStarted(home, 3000);
        Activity first = open(toReport);
        click(shown("Please Download Data for user data", 5000), "OK");
        // Downloads the team data that the first report instance asked for.
        download(nextStarted(first, 3000));

        // A controller is built on the same intent because recreate is needed. shown searches the
        // newest dialog first, so pickMdo answers this instance's picker.
        ActivityController<ReportProjectTabActivity> screen = Robolectric.buildActivity(ReportProjectTabActivity.class, toReport).setup();
        pickMdo("MDO01");
        // Destroys and rebuilds the activity as a configuration change would. screen.get() then
        // returns the new instance.
        screen.recreate();
        // The edit button reopens the picker, so a different MDO can be chosen on the rebuilt
        // screen.
        tap(screen.get().findViewById(R.id.btnEditUser));
        pickMdo("MDO02");
        // The project tab of the rebuilt activity must load data for the MDO picked after the
        // rebuild.
        View projects = fragment(screen.get(), ProjectReportFragment.class).getView();
        assertTrue("the project tab shows no " + village, waitUntil(() -> findText(projects, village) != null, 10000));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the project form from Home's project tab; on a fresh install it asks for the masters, which are downloaded. */
    private static Activity projectForm(Activity home, int tab) throws Exception {
        tap(home.findViewById(tab));
        tap(home.findViewById(R.id.card_prerak));
        Intent toForm = nextStarted(home, 3000);
        assertEquals(FarmerProjectActivity.class.getName(), toForm.getComponent().getClassName());
        // The first instance only serves to show the download prompt. The form is opened again
        // with the same intent once the masters are in.
        Activity form = open(toForm);
        click(shown("Please Download Data for products and crops data", 5000), "OK");
        download(nextStarted(form, 3000));
        return open(toForm);
    }

    /**
     * Opens the download screen, starts the download and waits up to 15 seconds for the success
     * dialog, then closes it with OK. Other test classes in the package can call it.
     */
    static void download(Intent toDownload) throws Exception {
        Activity download = open(toDownload);
        tap(download.findViewById(R.id.btn_download));
        click(shown(download.getString(R.string.success_download), 15000), "OK");
    }

    /** Picks TBM01 and then this MDO in the open team picker. */
    private static void pickMdo(String mdo) throws Exception {
        // Looks for the picker among all showing dialogs, newest first.
        View root = shown("Select User", 5000).getWindow().getDecorView();
        pick(root.findViewById(R.id.search_spn_tbm), "TBM01");
        pick(root.findViewById(R.id.search_spn_mdo), mdo);
        tap(root.findViewById(R.id.btnSelectUser));
        idle(200);
    }

    /**
     * Fills the prerak form and adds one farmer with btnAddMore. The farmer joins the form's list,
     * and nothing is stored until submit.
     */
    private static void fillPrerak(Activity form, String village, String farmer, String mobile) throws Exception {
        pick(form.findViewById(R.id.spinner_project_type), "PRERAK LIQUIDATION CAMPAIGN");
        // null takes index 1, the first real entry after the hint, whichever product the masters
        // list first.
        pick(form.findViewById(R.id.spinner_product_name), null);
        pick(form.findViewById(R.id.spinner_crop_name), null);
        pick(form.findViewById(R.id.spinner_district), null);
        ((EditText) form.findViewById(R.id.edit_village)).setText(village);
        ((EditText) form.findViewById(R.id.etFarmerName)).setText(farmer);
        ((EditText) form.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.etAcreage)).setText("2");
        ((EditText) form.findViewById(R.id.etPrerakLiquidated)).setText("5");
        tap(form.findViewById(R.id.btnAddMore));
        idle(200);
    }

    /**
     * Taps submit and answers the confirmation with Yes. The caller checks which result dialog
     * follows.
     */
    private static void submit(Activity form) throws Exception {
        tap(form.findViewById(R.id.btn_submit));
        click(shown("Yes", 3000), "Yes");
    }

    /**
     * Loads the target class named in the intent's component, so the intent must name one. setup
     * runs it through create, start and resume and makes it visible.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Chooses the item with this text (null: the first after the hint) and lets the listener run. */
    private static void pick(Spinner spinner, String text) throws Exception {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // With null, only index 1 matches. Otherwise the first item containing the text wins,
            // so with items [hint, A, B] null selects A.
            if (text == null ? i == 1 : String.valueOf(spinner.getAdapter().getItem(i)).contains(text)) {
                spinner.setSelection(i);
                // Idling lets the spinner's selection listener run before the caller moves on.
                idle(150);
                return;
            }
        }
        StringBuilder items = new StringBuilder();
        // With no match, every item is listed in the failure message to show what was available.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.append(spinner.getAdapter().getItem(i)).append("; ");
        throw new AssertionError("no " + text + " to choose in the spinner: " + items);
    }

    private static <T extends Fragment> Fragment fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of that class, subclasses included, among those the
        // activity's manager holds.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The showing dialog (any of those open) with a view whose trimmed text is this. */
    static Dialog shown(String text, long millis) throws Exception {
        // A one-slot array carries the result out, because a lambda may only capture effectively
        // final locals.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            // Goes from newest to oldest so the latest dialog wins when several show the same
            // text.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).isShowing() && findText(all.get(i).getWindow().getDecorView(), text) != null) {
                    found[0] = all.get(i);
                    return true;
                }
            }
            return false;
        }, millis);
        // waitUntil's result is not used. A null slot means no dialog matched in time.
        assertNotNull("no dialog with \"" + text + "\" shown", found[0]);
        return found[0];
    }

    private static void click(Dialog dialog, String text) {
        // The button is found by its exact trimmed label anywhere in the dialog.
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        tap(button);
    }

    private static View findText(View root, String text) {
        // EditTexts are skipped so typed input never matches a label. The match is exact after
        // trimming, so "Yes " matches "Yes" but "Yes!" does not.
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth first in child order and returns the first match.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int rows(Context context, String sql, String... args) {
        // Counts the rows the query matches, reading the database through the app's own helper.
        // The try closes the cursor.
        SQLiteDatabase db = new DBCreation(context).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.getCount();
        }
    }

    /** A call to the server stand-in with the app's session token. */
    private static String post(Context context, String route, String json) throws Exception {
        // The route may carry a query string, such as the usercode parameter the report calls
        // pass.
        HttpURLConnection http = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "API/api/connectplus/" + route).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // Sends the token the app saved in Preferences at login, so the server answers for the
        // logged-in user.
        http.setRequestProperty("Authorization", "Bearer " + Preferences.get(context, "authtoken"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above reads the error stream, which can be null, and then the body
        // stays empty.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) in.transferTo(body);
        // Decodes the collected bytes as UTF-8, the same charset used for the request body.
        return body.toString(StandardCharsets.UTF_8);
    }
}
