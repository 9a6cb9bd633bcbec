/*
 * Robolectric tests open the distributor and retailer visit screens with the extras the travel
 * screen would pass: complaint, collection, general visit, retailer visit, stock report, new
 * retailer and survey. Each test logs in, gives the screen a GPS fix, fills it like a user and
 * taps submit. It then finds the posted body through FarmerVisitsTest.posted, by route and one
 * field's value, and checks the result code the screen set after OK. Refusal tests instead check
 * the toast or dialog that blocks the post. PuneGeocoder makes Geocoder return one fixed address
 * for the tests that name it in their Config.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.DistSalesVisitActivity;
import com.alnolix.connectplus.activities.DistributorAppointmentActivity;
import com.alnolix.connectplus.activities.DistributorCollectionActivity;
import com.alnolix.connectplus.activities.DistributorComplaintActivity;
import com.alnolix.connectplus.activities.GeneralVisitActivity;
import com.alnolix.connectplus.activities.LoginActivityNew;
import com.alnolix.connectplus.activities.RetailerMdoVisitActivity;
import com.alnolix.connectplus.activities.SurveyFragment;
import com.alnolix.connectplus.activities.SurveyMainActivity;
import com.alnolix.connectplus.activities.SurveySecondFragment;
import com.alnolix.connectplus.utils.Preferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.FarmerVisitsTest.count;
import static com.alnolix.connectplus.FarmerVisitsTest.gpsFix;
import static com.alnolix.connectplus.FarmerVisitsTest.lastToast;
import static com.alnolix.connectplus.FarmerVisitsTest.loggedInWithMasters;
import static com.alnolix.connectplus.FarmerVisitsTest.pick;
import static com.alnolix.connectplus.FarmerVisitsTest.posted;
import static com.alnolix.connectplus.FarmerVisitsTest.refusedWithoutPhoto;
import static com.alnolix.connectplus.FarmerVisitsTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Distributor and retailer visits opened from AddTravelFragmentOffline and posted to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DistributorVisitsTest {

    /**
     * Name and code pairs used in the screens' extras; the codes are checked again in the posted
     * bodies.
     */
    static final String DIST = "Shree Agro Agencies", DIST_CODE = "0000100501";
    static final String RETAILER = "Kisan Krishi Kendra", RETAILER_CODE = "R0001";

    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
        // Clears file provider roots before each test, as every photo taken here goes through a
        // FileProvider URI.
        FarmerVisitsTest.forgetFileProviderRoots();
    }

    @Test
    public void distributorComplaintIsPostedWithItsPhoto() throws Exception {
        // Most tests start from FarmerVisitsTest.loggedInWithMasters;
        // collectionFromHomePostsTheChosenDistributorsCode uses AppHarness.loggedInAs instead.
        loggedInWithMasters();
        Intent intent = visitIntent(DistributorComplaintActivity.class, R.id.radioDistributor, DIST, DIST_CODE, "Complaint");
        FragmentActivity complaint = Robolectric.buildActivity(DistributorComplaintActivity.class, intent).setup().get();
        // The screen gets a location fix before submitting.
        gpsFix(complaint);
        ((EditText) complaint.findViewById(R.id.txtDetails)).setText("Leaking bottles in last lot");
        pick(complaint, R.id.spn_ComplaintMode, "Leakage");
        // refusedWithoutPhoto checks that btn_add refuses with "Please Select Image" while no
        // photo is set.
        refusedWithoutPhoto(complaint, R.id.btn_add, "Please Select Image");
        // The photo button takes a picture that fills ivImage, after which the same add tap is
        // accepted.
        takePhoto(complaint, R.id.btn_complaintPhoto, R.id.ivImage);
        tap(complaint.findViewById(R.id.btn_add));

        // posted finds the body sent to dist_complaints whose detail field equals this text.
        JsonObject posted = posted("dist_complaints", "detail", "Leaking bottles in last lot");
        assertEquals(DIST_CODE, posted.get("dist_code").getAsString());
        assertEquals("Leakage", posted.get("complaintType").getAsString());
        // Only checks that some photo value was sent, not its content.
        assertTrue("the photo was not sent", posted.get("photo").getAsString().length() > 0);
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Result code 5 is set once OK on the success dialog is clicked.
        assertEquals(5, Shadows.shadowOf(complaint).getResultCode());
    }

    @Test
    public void distributorComplaintNeedsAMode() throws Exception {
        loggedInWithMasters();
        Activity complaint = Robolectric.buildActivity(DistributorComplaintActivity.class,
                visitIntent(DistributorComplaintActivity.class, R.id.radioDistributor, DIST, DIST_CODE, "Complaint")).setup().get();
        gpsFix(complaint);
        ((EditText) complaint.findViewById(R.id.txtDetails)).setText("No mode chosen");
        tap(complaint.findViewById(R.id.btn_add));
        AppHarness.idle(200);
        // Submitting with no complaint mode picked stops at this toast.
        assertEquals("Please Select Complaint Mode", lastToast());
    }

    @Test
    public void collectionIsPostedAndReturnsResult5() throws Exception {
        loggedInWithMasters();
        Intent intent = visitIntent(DistributorCollectionActivity.class, R.id.radioDistributor, DIST, DIST_CODE, "DIST_RET");
        // Extra the collection screen reads when it is opened from the add flow.
        intent.putExtra("isFromAdd", true);
        Activity collection = Robolectric.buildActivity(DistributorCollectionActivity.class, intent).setup().get();
        gpsFix(collection);
        pick(collection, R.id.spn_paymentType, "Regular");
        pick(collection, R.id.spn_paymentMode, "Cheque");
        ((EditText) collection.findViewById(R.id.txtAmount)).setText("25000");
        ((EditText) collection.findViewById(R.id.txtDetails)).setText("Cheque 004512");
        tap(collection.findViewById(R.id.btn_add));

        JsonObject posted = posted("dist_collections", "detail", "Cheque 004512");
        assertEquals(DIST_CODE, posted.get("dist_code").getAsString());
        assertEquals("25000", posted.get("Amount").getAsString());
        assertEquals("Cheque", posted.get("payment_mode").getAsString());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(collection).getResultCode());
    }

    @Test
    public void collectionFromHomePostsTheChosenDistributorsCode() throws Exception {
        // Logged in without the masters step, so the distributor spinner fills from a fetch;
        // waiting for more than one entry skips past its first entry.
        AppHarness.loggedInAs("9876500003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributorCollectionActivity.class);
        intent.putExtra("from", "SALE");
        Activity collection = Robolectric.buildActivity(DistributorCollectionActivity.class, intent).setup().get();
        gpsFix(collection);
        AppHarness.waitUntil(() -> ((Spinner) collection.findViewById(R.id.spnDisributor)).getCount() > 1, 10000);
        pick(collection, R.id.spn_paymentType, "Regular");
        // The spinner label joins name, code and place with " | "; the posted dist_code must be
        // the middle part, 0000100502.
        pick(collection, R.id.spnDisributor, "Baliraja Krishi Seva | 0000100502 | Baramati");
        pick(collection, R.id.spn_paymentMode, "Cash");
        ((EditText) collection.findViewById(R.id.txtAmount)).setText("8000");
        ((EditText) collection.findViewById(R.id.txtDetails)).setText("Cash at counter");
        tap(collection.findViewById(R.id.btn_add));

        assertEquals("0000100502", posted("dist_collections", "detail", "Cash at counter").get("dist_code").getAsString());
    }

    /** The phone's geocoder names the test's fix. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Shivaji Nagar, Pune");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void collectionCarriesTheGeocodedAddress() throws Exception {
        loggedInWithMasters();
        Intent intent = visitIntent(DistributorCollectionActivity.class, R.id.radioDistributor, DIST, DIST_CODE, "DIST_RET");
        intent.putExtra("isFromAdd", true);
        Activity collection = Robolectric.buildActivity(DistributorCollectionActivity.class, intent).setup().get();
        gpsFix(collection);
        // Gives the screen half a second after the fix before the form is filled.
        AppHarness.idle(500);
        pick(collection, R.id.spn_paymentType, "Advance");
        pick(collection, R.id.spn_paymentMode, "Cash");
        ((EditText) collection.findViewById(R.id.txtAmount)).setText("12000");
        ((EditText) collection.findViewById(R.id.txtDetails)).setText("Advance for Rabi");
        tap(collection.findViewById(R.id.btn_add));

        assertEquals("Shivaji Nagar, Pune", posted("dist_collections", "detail", "Advance for Rabi").get("geoaddress").getAsString().trim());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // The geocoded address also comes back to the caller in the result intent's geoAddress
        // extra.
        assertEquals("Shivaji Nagar, Pune", Shadows.shadowOf(collection).getResultIntent().getStringExtra("geoAddress").trim());
    }

    @Test
    public void collectionNeedsAnAmount() throws Exception {
        loggedInWithMasters();
        Intent intent = visitIntent(DistributorCollectionActivity.class, R.id.radioDistributor, DIST, DIST_CODE, "DIST_RET");
        intent.putExtra("isFromAdd", true);
        Activity collection = Robolectric.buildActivity(DistributorCollectionActivity.class, intent).setup().get();
        gpsFix(collection);
        pick(collection, R.id.spn_paymentType, "Advance");
        pick(collection, R.id.spn_paymentMode, "Cash");
        tap(collection.findViewById(R.id.btn_add));
        AppHarness.idle(200);
        // A collection with type and mode but no amount is refused with this toast.
        assertEquals("Enter Amount", lastToast());
    }

    @Test
    public void generalVisitIsPostedAndReturnsResult5() throws Exception {
        loggedInWithMasters();
        Activity visit = Robolectric.buildActivity(GeneralVisitActivity.class,
                visitIntent(GeneralVisitActivity.class, R.id.radioRetailer, RETAILER, RETAILER_CODE, "General Visit")).setup().get();
        gpsFix(visit);
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Shop stocked well");
        tap(visit.findViewById(R.id.btn_next));

        JsonObject posted = posted("general_visits", "remark", "Shop stocked well");
        // The retailer's code is posted under dist_Code, with a capital C, unlike the dist_code of
        // the complaint and collection bodies.
        assertEquals(RETAILER_CODE, posted.get("dist_Code").getAsString());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(visit).getResultCode());
    }

    @Test
    public void retailerSaleVisitPostsTheOrderValue() throws Exception {
        loggedInWithMasters();
        Activity visit = Robolectric.buildActivity(RetailerMdoVisitActivity.class,
                visitIntent(RetailerMdoVisitActivity.class, R.id.radioRetailer, RETAILER, RETAILER_CODE, "Sale")).setup().get();
        // The from extra, Sale, is shown as the screen's highlight and posted as purpose.
        assertEquals("Sale", ((TextView) visit.findViewById(R.id.txt_highlight)).getText().toString());
        gpsFix(visit);
        ((EditText) visit.findViewById(R.id.txtOrder)).setText("12500");
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Order for kharif");
        tap(visit.findViewById(R.id.btn_next));
        // The retailer visit asks for confirmation before posting, unlike the general visit.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Are you sure to submit data", 5000), "YES");

        JsonObject posted = posted("mdo_activity", "remark", "Order for kharif");
        assertEquals("Sale", posted.get("purpose").getAsString());
        // Amount is posted as a number, so 12500 typed in the field is read back as 12500.0.
        assertEquals(12500.0, posted.get("amount").getAsDouble(), 0.001);
        assertEquals("Retailer", posted.get("visitto").getAsString());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(visit).getResultCode());
    }

    @Test
    public void retailerSaleVisitWithAnExpiredSessionAsksToLogInAgain() throws Exception {
        loggedInWithMasters();
        Activity visit = Robolectric.buildActivity(RetailerMdoVisitActivity.class,
                visitIntent(RetailerMdoVisitActivity.class, R.id.radioRetailer, RETAILER, RETAILER_CODE, "Collection")).setup().get();
        gpsFix(visit);
        // The saved auth token is replaced with one the server will not accept, just before
        // submitting.
        Preferences.save(visit, "authtoken", "expired-token");
        ((EditText) visit.findViewById(R.id.txtOrder)).setText("800");
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Session gone");
        tap(visit.findViewById(R.id.btn_next));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Are you sure to submit data", 5000), "YES");
        // OK on the expiry dialog must start LoginActivityNew and leave the stored token empty.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Your session has expired. Please login again.", 10000), "OK");
        Intent next = AppHarness.nextStarted(visit, 5000);
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue("the session token was kept", TextUtils.isEmpty(Preferences.get(visit, "authtoken")));
    }

    @Test
    public void distributorStockReportPostsItsLines() throws Exception {
        loggedInWithMasters();
        // A null from adds no from extra; the screen is chosen by ref_From instead.
        Intent intent = visitIntent(DistSalesVisitActivity.class, R.id.radioDistributor, DIST, DIST_CODE, null);
        intent.putExtra("ref_From", "Stock Report");
        intent.putExtra("depo_code", "1501");
        intent.putExtra("dist_grp", "01");
        Activity stock = Robolectric.buildActivity(DistSalesVisitActivity.class, intent).setup().get();
        assertEquals("Distributor Stock Report", ((TextView) stock.findViewById(R.id.txt_highlight)).getText().toString());
        gpsFix(stock);
        // Waits until materials are loaded into the spinner, beyond its first entry.
        AppHarness.waitUntil(() -> ((Spinner) stock.findViewById(R.id.spn_material_name)).getCount() > 1, 10000);
        // Each line is material, rate, units and the expected value as rate times units: 310 × 18
        // = 5580.0 and 640 × 7 = 4480.0.
        for (String[] line : new String[][] {{"GrowMax 500 ml", "310", "18", "5580.0"}, {"RootPro 1 kg", "640", "7", "4480.0"}}) {
            pick(stock, R.id.spn_material_name, line[0]);
            fillInScreenOrder(stock, line[1], line[2]);
            // The material name is the failure message, so a wrong value names its line.
            assertEquals(line[0], line[3], ((EditText) stock.findViewById(R.id.txtvalue)).getText().toString());
            tap(stock.findViewById(R.id.btn_add));
            assertEquals("Product Added in List", lastToast());
        }
        RecyclerView lines = stock.findViewById(R.id.recycler_view);
        assertEquals(2, lines.getAdapter().getItemCount());
        // The total is the sum of the line values, 5580 + 4480 = 10060, shown with no decimals.
        assertEquals("10060", ((EditText) stock.findViewById(R.id.txtTotalPrice)).getText().toString());
        ((EditText) stock.findViewById(R.id.txtRemark)).setText("Stock counted");
        tap(stock.findViewById(R.id.btn_Submit));

        JsonObject posted = posted("dist_stock", "remark", "Stock counted");
        assertEquals(DIST_CODE, posted.get("code").getAsString());
        assertEquals("10060", posted.get("totalPrice").getAsString());
        // encodedData is a JSON string of the lines; each must pair its product code with unit set
        // to the units typed and price set to the rate.
        String lineJson = posted.get("encodedData").getAsString();
        assertTrue(lineJson, lineJson.contains("\"productCode\":\"100101\",\"unit\":\"18\",\"price\":\"310\"")
                && lineJson.contains("\"productCode\":\"100102\",\"unit\":\"7\",\"price\":\"640\""));
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        assertEquals(5, Shadows.shadowOf(stock).getResultCode());
    }

    @Test
    public void newRetailerIsAddedAndReturnsResult15() throws Exception {
        loggedInWithMasters();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributorAppointmentActivity.class);
        // RetailerTab and an empty mobile are the extras for adding a retailer.
        intent.putExtra("ReferanceFrom", "RetailerTab");
        intent.putExtra("mobile", "");
        Activity add = Robolectric.buildActivity(DistributorAppointmentActivity.class, intent).setup().get();
        gpsFix(add);
        ((EditText) add.findViewById(R.id.txtMobile)).setText("9822000077");
        // The mobile is typed first and given half a second, because typing a mobile starts the
        // known-number check shown in newRetailerRefusesAKnownMobile.
        AppHarness.idle(500);
        ((EditText) add.findViewById(R.id.txtfirmName)).setText("Jai Kisan Traders");
        ((EditText) add.findViewById(R.id.txtPropriterName)).setText("Vijay Shinde");
        pick(add, R.id.spnState, "Maharashtra");
        pick(add, R.id.spnDistrict, "Pune");
        pick(add, R.id.spnTaluka, "Baramati");
        ((EditText) add.findViewById(R.id.txtVillage)).setText("Malegaon");
        ((EditText) add.findViewById(R.id.txtPincode)).setText("413115");
        ((EditText) add.findViewById(R.id.txtNearestClient)).setText("Baliraja Krishi Seva");
        ((EditText) add.findViewById(R.id.txtremark)).setText("Keen to stock");
        tap(add.findViewById(R.id.btn_farmerSave));

        JsonObject posted = posted("retailers", "MobileNo", "9822000077");
        assertEquals("Jai Kisan Traders", posted.get("ret_name").getAsString());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // Adding a retailer sets result code 15 and returns the new mobile in the result intent.
        assertEquals(15, Shadows.shadowOf(add).getResultCode());
        assertEquals("9822000077", Shadows.shadowOf(add).getResultIntent().getStringExtra("mobile"));
    }

    @Test
    public void newRetailerRefusesAKnownMobile() throws Exception {
        loggedInWithMasters();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributorAppointmentActivity.class);
        intent.putExtra("ReferanceFrom", "RetailerTab");
        intent.putExtra("mobile", "");
        Activity add = Robolectric.buildActivity(DistributorAppointmentActivity.class, intent).setup().get();
        EditText mobile = add.findViewById(R.id.txtMobile);
        mobile.setText("9822000001");
        // Typing a mobile already on record raises this dialog within 10 s, and the field is
        // emptied.
        AppHarness.dialogWith("Mobile Number Already Exists", 10000);
        assertEquals("", mobile.getText().toString());
    }

    @Test
    public void surveyInTwoStepsIsStoredThenUploadedAndReturnsResult12() throws Exception {
        loggedInWithMasters();
        FragmentActivity survey = Robolectric.buildActivity(SurveyMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurveyMainActivity.class)).setup().get();
        // The survey starts with SurveyFragment in the container; Start replaces it with the
        // second step.
        Fragment first = survey.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertTrue(first instanceof SurveyFragment);
        gpsFix(first);
        // Waits until states have loaded, beyond the spinner's first entry.
        AppHarness.waitUntil(() -> ((Spinner) survey.findViewById(R.id.spnState)).getCount() > 1, 10000);
        ((EditText) survey.findViewById(R.id.txtFirmName)).setText("Ganesh Agro");
        ((EditText) survey.findViewById(R.id.txtMobile)).setText("9822000055");
        AppHarness.idle(300);
        pick(survey, R.id.spnState, "Maharashtra");
        pick(survey, R.id.spnDistrict, "Pune");
        pick(survey, R.id.spnTaluka, "Haveli");
        ((EditText) survey.findViewById(R.id.txtVillage)).setText("Wagholi");
        ((EditText) survey.findViewById(R.id.txtPincode)).setText("412207");
        tap(survey.findViewById(R.id.btn_Start));
        AppHarness.idle(300);

        Fragment second = survey.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertTrue("Start did not open the second step", second instanceof SurveySecondFragment);
        View step2 = second.requireView();
        AppHarness.waitUntil(() -> ((Spinner) step2.findViewById(R.id.spnCategory)).getCount() > 1, 10000);
        Spinner category = step2.findViewById(R.id.spnCategory);
        // Scans the category items for Bio-stimulant and selects it; with no match the selection
        // stays as it was.
        for (int i = 0; i < category.getCount(); i++) if ("Bio-stimulant".equals(category.getItemAtPosition(i))) category.setSelection(i);
        AppHarness.idle(200);
        // Tapping the crop field opens a multi-select dialog; ticking select all and OK picks
        // every crop.
        tap(step2.findViewById(R.id.spnCrop));
        Dialog crops = AppHarness.dialogWith("OK", 5000);
        ((CheckBox) crops.findViewById(R.id.checkbox_select_all)).setChecked(true);
        AppHarness.clickDialogButton(crops, "OK");
        AppHarness.idle(300);
        RecyclerView products = step2.findViewById(R.id.recyclerProducts);
        assertEquals(2, products.getAdapter().getItemCount());
        // Measures and lays the list out at 1080 by up to 4000 px by hand, so each product gets a
        // child view whose radio button can be set.
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        products.layout(0, 0, 1080, 4000);
        for (int i = 0; i < products.getChildCount(); i++) {
            ((RadioButton) products.getChildAt(i).findViewById(i == 0 ? R.id.radioDistributor : R.id.radioNoAccess)).setChecked(true);
        }
        tap(step2.findViewById(R.id.btn_add));
        // Add stores the two answers in the local SurveyData table before anything is uploaded.
        assertEquals(2, count("select * from SurveyData"));
        tap(step2.findViewById(R.id.btn_submit));
        // Submit asks for confirmation, then uploads the stored rows.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Are you sure to submit survey data", 5000), "YES");

        JsonObject posted = posted("surveys", "mobile_number", "9822000055");
        assertEquals("Ganesh Agro", posted.get("firm_name").getAsString());
        AppHarness.clickDialogButton(AppHarness.dialogWith("OK", 5000), "OK");
        // The survey screen sets result code 12 after the final OK.
        assertEquals(12, Shadows.shadowOf(survey).getResultCode());
    }

    // ---- helpers

    /**
     * The extras AddTravelFragmentOffline puts for a distributor/retailer purpose; ReferanceFrom is the text of the
     * visitor-type radio button the user ticked on its screen.
     */
    static Intent visitIntent(Class<? extends Activity> cls, int radio, String name, String code, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("dist_name", name);
        intent.putExtra("dist_code", code);
        if (from != null) intent.putExtra("from", from);
        // ReferanceFrom gets the radio button's text from the layout, not a literal, so it follows
        // the layout's wording.
        intent.putExtra("ReferanceFrom", radioText(radio));
        return intent;
    }

    /** Types the rate and the units in the order their fields stand in the form's row, as a user fills it. */
    static void fillInScreenOrder(Activity stock, String rate, String units) {
        // Compares the index of each field's parent in their shared row; when the rate's parent
        // comes first the rate is typed first, otherwise after the units, so any listener that
        // computes the value sees the fields in the user's order.
        EditText rateField = stock.findViewById(R.id.txtRate), unitField = stock.findViewById(R.id.txtunit);
        ViewGroup row = (ViewGroup) rateField.getParent().getParent();
        boolean rateFirst = row.indexOfChild((View) rateField.getParent()) < row.indexOfChild((View) unitField.getParent());
        if (rateFirst) rateField.setText(rate);
        unitField.setText(units);
        if (!rateFirst) rateField.setText(rate);
    }

    static String radioText(int radio) {
        // Inflates fragment_addtravel in a throwaway activity only to read the label of the given
        // radio button id.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View layout = LayoutInflater.from(host).inflate(R.layout.fragment_addtravel, null);
        return ((TextView) layout.findViewById(radio)).getText().toString();
    }

    /** The general visit carries the screen's fix and its geocoded address under the keys the other visits use. */
    @Test
    @Config(shadows = PuneGeocoder.class)
    public void generalVisitCarriesTheFixAndItsAddress() throws Exception {
        loggedInWithMasters();
        Activity visit = Robolectric.buildActivity(GeneralVisitActivity.class,
                visitIntent(GeneralVisitActivity.class, R.id.radioDistributor, DIST, DIST_CODE, "General Visit")).setup().get();
        gpsFix(visit);
        ((EditText) visit.findViewById(R.id.txtRemark)).setText("Met the owner");
        tap(visit.findViewById(R.id.btn_next));

        JsonObject posted = posted("general_visits", "remark", "Met the owner");
        // Compared as a JSON primitive, so cordinate must be the string 18.52-73.85, latitude and
        // longitude joined by a hyphen.
        assertEquals(new JsonPrimitive("18.52-73.85"), posted.get("cordinate"));
        assertEquals("Shivaji Nagar, Pune", posted.get("geoaddress").getAsString().trim());
    }
}
