/*
 * Drives the distributor onboarding screens end to end under Robolectric and then checks what the
 * server recorded. Each test starts from DistributorOnboardingTest.onboardingHome and fills
 * screens by typing into fields, choosing spinner items and tapping btn_distributor_approval. The
 * helper next then polls the fragment in fragment_container_view until the expected step is shown.
 * Documents go through pickDocument or pickFile, which answer the picker intent the screen started
 * with a JPEG written by photo. Results are read back by posting to server endpoints through the
 * StockRequirementPogTest helpers and comparing rows of the returned tables.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.ApprovedDistributorListActivity;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.ProcessDistributorOnboardingMainActivity;
import com.alnolix.connectplus.fragment.processdistonboarding.PreviewProcessDistributorFragmentThird;
import com.alnolix.connectplus.fragment.processdistonboarding.ProcessDistributorFragmentSecond;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentFifth;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentFourth;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentSecond;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentThird;
import com.alnolix.connectplus.fragment.distonboardingfragments.PreviewDistributorOnBoardingFragmentSixth;
import com.alnolix.connectplus.utils.VerhoeffAlgorithm;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.alnolix.connectplus.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The submit paths of distributor onboarding: through its step screens as the app joins them, the UTR and
 * courier details, processing an approved distributor, correcting rejected applications. Documents are
 * handed back to the screens the way a phone's picker app does: a result intent carrying a file the test wrote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DistributorOnboardingFlowTest {

    /**
     * Runs before every test, so each flow below starts from the state AppHarness.launchProcess
     * sets up rather than from screens another test left open.
     */
    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    @Test
    public void newDistributorIsSubmittedThroughTheSixSteps() throws Exception {
        Activity home = DistributorOnboardingTest.onboardingHome();

        // Step 1: GST lookup fills the firm; the rest is typed and chosen.
        FragmentActivity first = firstStep(home, R.id.radioGst, "27AAGCN4321K1Z2", "AAGCN4321K");

        // The draft, left and resumed from Home, keeps its flat number when the GSTIN lookup runs again.
        tap(first.findViewById(R.id.ll_topImage_back));
        tap(first.findViewById(R.id.ll_topImage_back));
        // Opening the distributor card again offers to resume the draft; the resume answer is the
        // one that must keep the typed flat number.
        tap(home.findViewById(R.id.card_distributor));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes (Resume Existing)", 3000), "Yes (Resume Existing)");
        // Robolectric only records the intent Home started, so the resumed activity is built here
        // from that intent.
        FragmentActivity main = Robolectric.buildActivity(DistributorOnboardingMainActivity.class, AppHarness.nextStarted(home, 5000)).setup().get();
        View r = current(main).requireView();
        // The lookup replaces the firm name typed in firstStep with the registered name, which is
        // how the test sees that it ran again.
        assertTrue("the GSTIN lookup did not run again", AppHarness.waitUntil(() ->
            "GREEN FIELD AGRO PRIVATE LIMITED".contentEquals(((EditText) r.findViewById(R.id.et_firm_name)).getText()), 10000));
        assertEquals("B-7", ((EditText) r.findViewById(R.id.et_flat_house)).getText().toString());
        // Typed back because the lookup overwrote it; the preview in step 6 asserts this exact
        // name.
        type(r, R.id.et_firm_name, "Green Field Agro");
        AppHarness.idle(1000);
        next(main, r, DistributorOnboardingFragmentSecond.class);

        // Step 2: one direct-dealing company.
        secondStep(main);

        // Step 3: turnover of one product category.
        View row = firstRow(current(main));
        choose(row.findViewById(R.id.spinner), "Seeds");
        type(row, R.id.etyear1, "20");
        type(row, R.id.etyear2, "22");
        type(row, R.id.etyear3, "25");
        next(main, current(main).requireView(), DistributorOnboardingFragmentFourth.class);

        // Step 4: one biological brand.
        row = firstRow(current(main));
        type(row, R.id.etCompanyNameTop5, "Company B");
        type(row, R.id.etBrandTop5, "Brand X");
        type(row, R.id.etSales, "5");
        next(main, current(main).requireView(), DistributorOnboardingFragmentFifth.class);

        // Step 5: the documents, each uploaded as it is picked, and the proposed credit limit.
        Fragment fifth = current(main);
        // One photo file serves every document slot, since only the upload of each slot is checked
        // here.
        File photo = photo("doc.jpg");
        for (int slot : new int[]{R.id.txt_shop_photo_retake, R.id.txt_shop_counter_retake, R.id.txt_distributor_photo_retake,
                R.id.txt_bank_statement_retake, R.id.txt_aadhar_front_retake, R.id.txt_aadhar_back_retake, R.id.txt_gst_retake,
                R.id.txt_license_retake}) {
            pickDocument(main, fifth.requireView().findViewById(slot), photo);
        }
        AdapterView<?> credit = fifth.requireView().findViewById(R.id.spnCreditValue);
        // The credit limits arrive asynchronously, and position 0 is a placeholder, so the list
        // must hold more than one item before choose(credit, null) can take position 1.
        assertTrue("no credit limits offered", AppHarness.waitUntil(() -> credit.getCount() > 1, 10000));
        choose(credit, null);
        tap(fifth.requireView().findViewById(R.id.btn_distributor_approval));
        // The approval button asks for confirmation first; the preview opens only after YES.
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 3000), "YES");
        assertTrue("the preview did not open", AppHarness.waitUntil(() -> current(main) instanceof PreviewDistributorOnBoardingFragmentSixth, 5000));

        // Step 6: the preview submits the application with its three parts.
        View preview = current(main).requireView();
        assertEquals("Green Field Agro", ((TextView) preview.findViewById(R.id.tv_firm_name)).getText().toString());
        tap(preview.findViewById(R.id.btn_distributor_approval));
        tap(preview.findViewById(R.id.btn_distributor_approval)); // a second tap while the upload runs sends nothing
        AppHarness.dialogWith("Success", 15000);

        // Counts every server row with this firm name; exactly one shows the second tap above did
        // not submit the application again.
        int held = 0;
        for (JsonElement e : StockRequirementPogTest.table(StockRequirementPogTest.post(main, "distributor_list?emp_code=TBM01", "{}"))) {
            if ("Green Field Agro".equals(e.getAsJsonObject().get("FirmName").getAsString())) held++;
        }
        assertEquals("the application was sent twice", 1, held);
        JsonObject app = application(main, "Green Field Agro");
        assertEquals("Submitted", app.get("Status").getAsString());
        // The details are fetched by the distributor_id of the listed application, so the check
        // reads the record this submission created.
        JsonObject details = StockRequirementPogTest.tables(StockRequirementPogTest.post(main,
            "distributor_details?distributor_id=" + app.get("distributor_id").getAsString(), "{}"));
        JsonObject record = details.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("AAGCN4321K", record.get("PAN_Number").getAsString());
        // A non-empty Shop_Image shows the photo uploaded in step 5 reached the record.
        assertTrue("the shop photo is not on the record", record.get("Shop_Image").getAsString().length() > 0);
        // Steps 2, 3 and 4 each entered a single row, and each of these three tables must hold
        // exactly one.
        assertEquals(1, details.getAsJsonArray("Table2").size());
        assertEquals(1, details.getAsJsonArray("Table3").size());
        assertEquals(1, details.getAsJsonArray("Table4").size());
    }

    @Test
    public void fiveProductCategoriesKeepEachItsOwnTurnover() throws Exception {
        // With radioNoGst the number typed is a PAN, so the same value is passed as the PAN
        // firstStep waits to see.
        FragmentActivity main = firstStep(DistributorOnboardingTest.onboardingHome(), R.id.radioNoGst, "AAGCN9876K", "AAGCN9876K");
        secondStep(main);

        // Step 3: a row per category, each added below the last, so the rows scroll out of view and back.
        String[] categories = {"Seeds", "Fertilizers", "Pesticides", "Biologicals", "Other"};
        // Looked up once; the rows are then found by adapter position, which works even after
        // earlier rows scroll off screen.
        RecyclerView rv = current(main).requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < categories.length; i++) {
            // Step 3 opens with one empty row, so Add More is tapped only for the second row
            // onward.
            if (i > 0) tap(current(main).requireView().findViewById(R.id.btnAddMore));
            // A final copy of i for the lambda, which cannot capture the loop variable.
            int at = i;
            // The row added by Add More is bound asynchronously, so the view holder at this
            // position may be null for a while.
            assertTrue(AppHarness.waitUntil(() -> rv.findViewHolderForAdapterPosition(at) != null, 5000));
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            choose(row.findViewById(R.id.spinner), categories[i]);
            // The values encode the row, for example "41", "42", "43" for i = 4, so a row showing
            // another row's turnover is caught.
            type(row, R.id.etyear1, i + "1");
            type(row, R.id.etyear2, i + "2");
            type(row, R.id.etyear3, i + "3");
        }
        // Scrolling back after five rows makes the first row be shown again; its year-1 field must
        // still read "01", the value typed when i was 0.
        rv.scrollToPosition(0);
        AppHarness.idle(300);
        assertEquals("01", ((EditText) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etyear1)).getText().toString());
    }

    @Test
    public void utrAndCourierDetailsAreSubmittedFromTheStatusList() throws Exception {
        Activity home = DistributorOnboardingTest.onboardingHome();
        tap(home.findViewById(R.id.card_status_distributor));
        // The intent is kept and used three times to rebuild the list, so each check reads a fresh
        // load of the applications.
        Intent toList = AppHarness.nextStarted(home, 5000);
        File photo = photo("slip.jpg");

        ApprovedDistributorListActivity list = openList(toList);
        tap(row(list, "Awaiting UTR And Courier").findViewById(R.id.textUTRLabel));
        // The UTR label opens a dialog; its fields are reached through the latest dialog
        // Robolectric recorded.
        Dialog utr = ShadowDialog.getLatestDialog();
        type(utr, R.id.editUTR, "UTR-778899");
        type(utr, R.id.et_deposit_date, "02-07-2025");
        type(utr, R.id.etDepositValue, "50000");
        // The capture button opens the app's choice dialog, which pickFile answers with the slip
        // photo; the toast confirms the upload before submit.
        tap(utr.findViewById(R.id.btnCapturePhotoUtr));
        pickFile(list, photo);
        assertTrue(AppHarness.waitUntil(() -> ShadowToast.showedToast("UTR Photo Uploaded Successfully"), 10000));
        tap(utr.findViewById(R.id.btnSubmitPhotoUtr));
        AppHarness.clickDialogButton(AppHarness.dialogWith("UTR data uploaded successfully", 10000), "OK");

        // Reopened so the row reflects the UTR just submitted before the courier details are
        // entered.
        list = openList(toList);
        tap(row(list, "Awaiting UTR And Courier").findViewById(R.id.textCourierLabel));
        Dialog courier = ShadowDialog.getLatestDialog();
        type(courier, R.id.etCourierValue, "Blue Dart");
        type(courier, R.id.etTrackingValue, "BD123456");
        type(courier, R.id.et_courier_date, "03-07-2025");
        tap(courier.findViewById(R.id.btnCapturePhotoCourier));
        pickFile(list, photo);
        assertTrue(AppHarness.waitUntil(() -> ShadowToast.showedToast("Courier Photo Uploaded Successfully"), 10000));
        tap(courier.findViewById(R.id.btnSubmitPhotoCourier));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Courier data uploaded successfully", 10000), "OK");

        // A third fresh list must show both parts as updated on the same row.
        View done = row(openList(toList), "Awaiting UTR And Courier");
        assertNotNull("UTR not shown as done", AppHarness.findText(done, "UTR Details Updated:"));
        assertNotNull("courier not shown as done", AppHarness.findText(done, "Courier Details Updated:"));
    }

    @Test
    public void approvedDistributorIsProcessedWithGodownBankAndCheques() throws Exception {
        Activity home = DistributorOnboardingTest.onboardingHome();
        tap(home.findViewById(R.id.card_status_distributor));
        ApprovedDistributorListActivity list = openList(AppHarness.nextStarted(home, 5000));
        tap(row(list, "Approved For Processing").findViewById(R.id.card_view));
        Intent next = AppHarness.nextStarted(list, 5000);
        // The activity is built from the intent the list started, since Robolectric does not start
        // it itself.
        FragmentActivity process = (FragmentActivity) Robolectric.buildActivity(ProcessDistributorOnboardingMainActivity.class, next).setup().get();
        AppHarness.idle(300);
        File photo = photo("godown.jpg");

        // Godown.
        View v = current(process).requireView();
        // The godown is marked as owned, then its area and address are typed, and the letter
        // document is uploaded before step 2 can open.
        tap(v.findViewById(R.id.radioOwned));
        type(v, R.id.etGoDownArea, "1200");
        type(v, R.id.etGodownAddress, "Gat 5, Uruli Kanchan");
        pickDocument(process, v.findViewById(R.id.txt_letter_retake), photo);
        next(process, v, ProcessDistributorFragmentSecond.class);

        // Security deposit, bank and three cheques.
        Fragment second = current(process);
        View s = second.requireView();
        type(s, R.id.etSecurityValue, "25000");
        type(s, R.id.et_deposit_date, "05-07-2025");
        pickDocument(process, s.findViewById(R.id.txt_bank_verification_retake), photo);
        type(s, R.id.etBankAccount, "123456789012");
        type(s, R.id.etBankIfsc, "SBIN0001234");
        type(s, R.id.etBankName, "State Bank of India");
        type(s, R.id.etBranchName, "Hadapsar");
        choose(s.findViewById(R.id.spnStatusFirm), null);
        type(s, R.id.editTextPartnerName, "Ganesh Pawar");
        type(s, R.id.editTextPartnerAddress, "Uruli Kanchan");
        // Each pair is a cheque's document slot and its number field, filled in the same order for
        // all three cheques.
        int[][] cheques = {{R.id.txt_cheque1_retake, R.id.etChequeNo1}, {R.id.txt_cheque2_retake, R.id.etChequeNo2}, {R.id.txt_cheque3_retake, R.id.etChequeNo3}};
        for (int i = 0; i < 3; i++) {
            pickDocument(process, s.findViewById(cheques[i][0]), photo);
            // Cheque numbers "000120", "000121" and "000122" for i = 0, 1 and 2.
            type(s, cheques[i][1], "00012" + i);
        }
        tap(s.findViewById(R.id.btn_distributor_approval));
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 3000), "YES");
        // The latest toast is added to the message, since a failed validation reports itself as a
        // toast and the screen does not move on.
        assertTrue("the preview did not open; " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
            AppHarness.waitUntil(() -> current(process) instanceof PreviewProcessDistributorFragmentThird, 5000));

        tap(current(process).requireView().findViewById(R.id.btn_distributor_approval));
        AppHarness.dialogWith("Success", 15000);
        // Table1 must carry the godown address and the IFSC typed on the two steps. Table5 must
        // carry one row per cheque picked.
        JsonObject details = StockRequirementPogTest.tables(StockRequirementPogTest.post(process, "distributor_details?distributor_id=906", "{}"));
        JsonObject godown = details.getAsJsonArray("Table1").get(0).getAsJsonObject();
        assertEquals("Gat 5, Uruli Kanchan", godown.get("GodownAddress").getAsString());
        assertEquals("SBIN0001234", godown.get("BankIFSC_Code").getAsString());
        assertEquals(3, details.getAsJsonArray("Table5").size());
    }

    // ---------------------------------------------------------------- helpers

    private static ApprovedDistributorListActivity openList(Intent toList) throws Exception {
        // The list loads its rows asynchronously; at least four applications are awaited so the
        // status rows the tests look for are present.
        ApprovedDistributorListActivity list = Robolectric.buildActivity(ApprovedDistributorListActivity.class, toList).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue("the list shows no applications", AppHarness.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 4, 10000));
        return list;
    }

    /** The list row showing this distributor name, scrolled into view. */
    static View row(Activity list, String name) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and given time to bind, because findText only searches
            // views currently attached to the RecyclerView.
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

    /**
     * Dialog fields are not inside an activity's view tree, so dialogs need their own overload of
     * type.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The app's own master download (states, districts, talukas), as the Download tab runs it. */
    static void downloadMasters() throws Exception {
        // firstStep calls this before opening step 1, whose state, district and taluka spinners
        // are filled from these masters.
        Activity download = Robolectric.buildActivity(DownloadMasterDataNewActivity.class).setup().get();
        tap(download.findViewById(R.id.btn_download));
        // The download is complete only once the app's own success message is shown.
        AppHarness.dialogWith(download.getString(R.string.success_download), 15000);
        AppHarness.idle(200);
    }

    static Fragment current(FragmentActivity main) {
        // Returns the fragment shown in the container that every step replaces, or null if none is
        // attached.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Selects the item with this text (or the first real item after the placeholder) and lets the listener run. */
    private static void choose(AdapterView<?> spinner, String text) throws Exception {
        assertTrue("nothing to choose in " + spinner.getResources().getResourceEntryName(spinner.getId()),
            AppHarness.waitUntil(() -> spinner.getCount() > 1, 5000));
        // A null text means position 1, the first item after the placeholder at 0; otherwise -1
        // marks "not found yet" and the loop searches.
        int at = text == null ? 1 : -1;
        // The loop stops at the first match, and items are compared by their trimmed string form,
        // so "Seeds " matches "Seeds".
        for (int i = 0; at < 0 && i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)).trim())) at = i;
        }
        assertTrue("no " + text + " to choose", at >= 0);
        spinner.setSelection(at);
        // The pause after setSelection lets the selection listener run before the next field is
        // touched.
        AppHarness.idle(150);
    }

    private static void next(FragmentActivity main, View step, Class<? extends Fragment> expected) throws Exception {
        tap(step.findViewById(R.id.btn_distributor_approval));
        // The latest toast is added to the message, since a failed check on the step shows a toast
        // and the screen stays put.
        assertTrue("the step did not move on to " + expected.getSimpleName() + "; " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
            AppHarness.waitUntil(() -> expected.isInstance(current(main)), 5000));
        AppHarness.idle(200);
    }

    /**
     * Opens a new application from Home after the master download, fills step 1 with this GSTIN or PAN (mode is
     * its radio button) and moves on to step 2.
     */
    private static FragmentActivity firstStep(Activity home, int mode, String number, String pan) throws Exception {
        // The masters must be present before step 1 opens, or the location spinners have nothing
        // to choose.
        downloadMasters();
        FragmentActivity first = StockRequirementPogTest.open(home, R.id.card_distributor, DistributorOnboardingMainActivity.class);
        View v = current(first).requireView();
        // The mode radio is tapped before the number is typed, so the field is read as a GSTIN or
        // as a PAN.
        tap(v.findViewById(mode));
        ((EditText) v.findViewById(R.id.et_GST)).setText(number);
        // In GST mode the PAN is taken from the GSTIN: "27AAGCN4321K1Z2" yields "AAGCN4321K",
        // characters 3 to 12.
        assertTrue("the PAN was not taken from the GSTIN", AppHarness.waitUntil(() ->
            pan.equals(((EditText) v.findViewById(R.id.et_pan_number)).getText().toString()), 10000));
        AppHarness.idle(300);
        type(v, R.id.et_tradee_name, "GREEN FIELD");
        type(v, R.id.et_firm_name, "Green Field Agro");
        type(v, R.id.yearTextInputEditText, "2015");
        type(v, R.id.et_dist_name, "Ravi Shinde");
        tap(v.findViewById(R.id.radioMale));
        type(v, R.id.et_distributor_date, "12-03-1984");
        // The Aadhaar field takes only a number whose last digit is a valid Verhoeff check digit,
        // so one is built from eleven fixed digits.
        type(v, R.id.etAadharNumber, aadhaar("23412341234"));
        type(v, R.id.et_mobile, "9822100021");
        type(v, R.id.et_mail, "ravi@example.com");
        // State, district and taluka are chosen in order, each after the one above. choose waits
        // until each spinner has items beyond its placeholder.
        choose(v.findViewById(R.id.spnState), "Maharashtra");
        choose(v.findViewById(R.id.spnDistrict), "Pune");
        choose(v.findViewById(R.id.spnTaluka), "Haveli");
        type(v, R.id.et_flat_house, "B-7");
        type(v, R.id.et_address, "Market Yard");
        type(v, R.id.et_pincode, "411037");
        type(v, R.id.et_ferti_lic, "FL-2101");
        type(v, R.id.et_valid_date_license, "31-12-2027");
        next(first, v, DistributorOnboardingFragmentSecond.class);
        return first;
    }

    /** Fills step 2 with one direct-dealing company and moves on to step 3. */
    private static void secondStep(FragmentActivity main) throws Exception {
        View row = firstRow(current(main));
        type(row, R.id.etCompanyName, "Company A");
        tap(row.findViewById(R.id.radiowhole));
        // Both spinners are given their first real item, since their values are not checked later.
        choose(row.findViewById(R.id.spnCategory), null);
        choose(row.findViewById(R.id.yearSpinner), null);
        type(row, R.id.etyear1direct, "10");
        type(row, R.id.etyear2direct, "12");
        type(row, R.id.etyear3direct, "15");
        next(main, current(main).requireView(), DistributorOnboardingFragmentThird.class);
    }

    private static View firstRow(Fragment step) throws Exception {
        RecyclerView rv = step.requireView().findViewById(R.id.recyclerView);
        // Returns the first attached child, which is the first row as long as the list is not
        // scrolled; the wait covers the rows being bound after the step opens.
        assertTrue(AppHarness.waitUntil(() -> rv.getChildCount() > 0, 5000));
        return rv.getChildAt(0);
    }

    /** A 12-digit number with its Verhoeff check digit. */
    private static String aadhaar(String first11) {
        // Exactly one of the ten digits completes a valid Verhoeff number, so the loop returns on
        // it; the AssertionError can only follow if the check rejects every digit.
        for (int d = 0; d < 10; d++) {
            if (VerhoeffAlgorithm.isValidAdhar(first11 + d)) return first11 + d;
        }
        throw new AssertionError();
    }

    /** A JPEG the "gallery" hands back. */
    static File photo(String name) throws Exception {
        // Written to the app's cache directory, which the screens can read through a file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small 40 by 30 bitmap filled with one colour is enough for a readable JPEG; the pixels
        // are never checked.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Taps a document slot, picks the gallery in the app's choice dialog and answers the picker intent the screen
     * started with the file, as the gallery app does; waits until the slot shows the uploaded document.
     */
    private static void pickDocument(Activity host, View slot, File file) throws Exception {
        tap(slot);
        pickFile(host, file);
        // A slot's label reads "View" once its document has been uploaded, which is what the wait
        // watches for.
        assertTrue("the document was not uploaded", AppHarness.waitUntil(() -> "View".contentEquals(((TextView) slot).getText()), 10000));
    }

    /** Picks the gallery in the app's choice dialog and answers the picker intent with the file, as the gallery app does. */
    static void pickFile(Activity host, File file) throws Exception {
        Dialog choice = ShadowDialog.getLatestDialog();
        // The document slot or capture button must have just opened the app's choice dialog.
        assertTrue("no picker choice shown", choice != null && choice.isShowing());
        View gallery = choice.findViewById(R.id.img_gallery);
        // The choice dialog comes in two layouts, one with img_gallery and one with
        // lytGalleryPick, so whichever is present is tapped.
        tap((gallery != null ? gallery : choice.findViewById(R.id.lytGalleryPick)));
        // Robolectric records the picker intent instead of opening a gallery. Its request is taken
        // here so the result can be sent back to the same request.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no picker was opened", started);
        // Delivers RESULT_OK with the file's Uri as data to the activity's result handler, the way
        // a gallery app returns a pick.
        Shadows.shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The application of this firm as the server lists it for TBM01. */
    private static JsonObject application(Activity a, String firm) throws Exception {
        // Returns the first listed application whose FirmName matches exactly, and fails the test
        // if none does.
        for (JsonElement e : StockRequirementPogTest.table(StockRequirementPogTest.post(a, "distributor_list?emp_code=TBM01", "{}"))) {
            if (firm.equals(e.getAsJsonObject().get("FirmName").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("the server holds no application of " + firm);
    }
}
