/*
 * Exercises the stock requirement, stock report and POG screens end to end on SDK 35. Each test
 * logs in through a helper that clears whatever Home started by itself, opens a tile, fills table
 * rows and follows the preview and confirmation dialogs. Results are checked on screen through
 * Intents, dialogs and view text. They are also checked on the server, through its REST routes
 * called with the app's own bearer token. For a table no route returns, the test reads the
 * StubServer's private store through reflection. The table helpers unwrap replies that arrive as a
 * JSON string holding JSON and return the Table array inside.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.POGRequirementActivity;
import com.alnolix.connectplus.activities.POGRequirementPreviewActivity;
import com.alnolix.connectplus.activities.StockReportDetailsActivity;
import com.alnolix.connectplus.activities.StockRequirementActivity;
import com.alnolix.connectplus.activities.StockRequirementPreviewActivity;
import com.alnolix.connectplus.activities.StockRequirementReportActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static com.alnolix.connectplus.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Stock requirement, stock requirement report and POG stock verification, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockRequirementPogTest {

    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    @Test
    public void stockRequirementIsUploadedAndHomeOpens() throws Exception {
        // Row 0 of the table is its header. More than one child therefore means at least one
        // product row has loaded, and child 1 is the first product.
        Activity screen = openFromHome("9876500002", R.id.cardForecasting, R.id.card_stock_requirement, StockRequirementActivity.class);
        TableLayout table = screen.findViewById(R.id.tableLayout);
        assertTrue("the forecast rows were not loaded", AppHarness.waitUntil(() -> table.getChildCount() > 1, 10000));
        View row = table.getChildAt(1);
        // Keeps the product code shown in the row so the server's orders can be searched for it at
        // the end.
        String product = ((TextView) row.findViewById(R.id.txtProductCode)).getText().toString();
        ((EditText) row.findViewById(R.id.editStockRequired)).setText("12");
        tap(screen.findViewById(R.id.btn_save));

        Intent toPreview = AppHarness.nextStarted(screen, 5000);
        assertNotNull(toPreview);
        assertEquals(StockRequirementPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(StockRequirementPreviewActivity.class, toPreview).setup().get();
        ((EditText) preview.findViewById(R.id.etRemark)).setText("Kharif demand");
        tap(preview.findViewById(R.id.btn_save));
        // Saving the preview asks for confirmation; YES sends the order, and only the Success
        // dialog's OK leads back to Home.
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        Dialog done = AppHarness.dialogWith("Success", 10000);
        AppHarness.clickDialogButton(done, preview.getString(R.string.ok));
        Intent home = AppHarness.nextStarted(preview, 5000);
        assertEquals(HomeActivityRevamp.class.getName(), home.getComponent().getClassName());

        // The order must now be on the server. The details route is posted with an empty JSON
        // object for employee RBM01, and a match needs the same product, a quantity of 12 and the
        // typed remark.
        JsonArray orders = table(post(preview, "get_fc_UserStockOrderDetails?emp_code=RBM01", "{}"));
        boolean found = false;
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("prd_code").getAsString().equals(product) && o.get("qty_Required").getAsInt() == 12
                && "Kharif demand".equals(o.get("remark").getAsString())) found = true;
        }
        assertTrue("the server holds no order of 12 for " + product + ": " + orders, found);
    }

    @Test
    public void stockPreviewWithoutQuantitiesIsRefused() throws Exception {
        Activity screen = openFromHome("9876500002", R.id.cardForecasting, R.id.card_stock_requirement, StockRequirementActivity.class);
        TableLayout table = screen.findViewById(R.id.tableLayout);
        assertTrue(AppHarness.waitUntil(() -> table.getChildCount() > 1, 10000));
        // No row has a quantity, so saving must show the warning dialog and start nothing.
        tap(screen.findViewById(R.id.btn_save));
        AppHarness.dialogWith("Please add data for stock before preview.", 3000);
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void stockReportShowsTheMonthsOrdersAndTheirDetails() throws Exception {
        Activity home = home("9876500002");
        // An order as the stock requirement screen posts it: month as "MMM", year as "yyyy".
        Date now = new Date();
        // The report's month picker is confirmed below without any change, so the order is posted
        // with the current month and year, formatted in the default locale.
        String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(now);
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(now);
        JsonElement reply = JsonParser.parseString(post(home, "fc_stockrequirment?emp_code=RBM01",
            "[{\"prd_code\":\"100102\",\"qty_Required\":7,\"year\":\"" + year + "\",\"month\":\"" + month
                + "\",\"order_status\":\"Submitted\",\"remark\":\"report check\"}]"));
        // The reply is an array whose first element carries the new OrderID, which is later used
        // to find the order's row in the report.
        String orderId = reply.getAsJsonArray().get(0).getAsJsonObject().get("OrderID").getAsString();

        tap(home.findViewById(R.id.cardForecasting));
        Activity report = open(home, R.id.card_stock_requirement_report, StockRequirementReportActivity.class);
        tap(report.findViewById(R.id.editTextDate));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Select Month and Year", 3000), "OK");
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // Waits for an adapter, laid-out rows and a view that shows the order ID, because the list
        // fills only after the server replies.
        assertTrue("the report listed no orders", AppHarness.waitUntil(
            () -> list.getAdapter() != null && list.getChildCount() > 0 && AppHarness.findText(list, orderId) != null, 10000));
        View row = AppHarness.findText(list, orderId);
        while (row.getParent() != list) row = (View) row.getParent();
        tap(row.findViewById(R.id.orderDetails));
        Intent toDetails = AppHarness.nextStarted(report, 5000);
        assertEquals(StockReportDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(StockReportDetailsActivity.class, toDetails).setup().get();
        // The details screen must show the same order number and the remark that was posted.
        assertEquals(orderId, ((TextView) details.findViewById(R.id.orderNo)).getText().toString());
        assertEquals("report check", ((TextView) details.findViewById(R.id.txtRemark)).getText().toString());
    }

    @Test
    public void pogStockIsUploadedForTheChosenDistributor() throws Exception {
        Activity screen = openFromHome("9876543210", R.id.pogtabmdo, R.id.card_pog, POGRequirementActivity.class);
        Spinner distributors = screen.findViewById(R.id.spnDistributor);
        // Needs more than one entry, because the match found below must lie past position 0.
        assertTrue("no distributors loaded", AppHarness.waitUntil(
            () -> distributors.getAdapter() != null && distributors.getAdapter().getCount() > 1, 10000));
        int pos = -1;
        for (int i = 0; i < distributors.getAdapter().getCount(); i++) {
            // If several entries contain the code, the loop keeps the last one.
            if (distributors.getAdapter().getItem(i).toString().contains("0000100501")) pos = i;
        }
        assertTrue(pos > 0);
        distributors.setSelection(pos);
        TableLayout table = screen.findViewById(R.id.tableLayout);
        // Waits for the header plus at least two product rows, so there is more than one product
        // to fill.
        assertTrue("no POG products loaded", AppHarness.waitUntil(() -> table.getChildCount() > 2, 10000));
        // Row i gets 10 + i, so row 1 holds 11, row 2 holds 12, and so on.
        for (int i = 1; i < table.getChildCount(); i++) {
            ((EditText) table.getChildAt(i).findViewById(R.id.editStockRequired)).setText(String.valueOf(10 + i));
        }
        // The first row's txtLiq is recomputed from the typed value: 40 + 100 - 11 gives 129.
        assertEquals("40 + 100 - 11", "129", ((TextView) table.getChildAt(1).findViewById(R.id.txtLiq)).getText().toString());
        tap(screen.findViewById(R.id.btn_save));
        Intent toPreview = AppHarness.nextStarted(screen, 5000);
        assertEquals(POGRequirementPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        // After the one preview Intent the start queue must be empty, so a second start of the
        // preview fails the test.
        assertEquals("the preview was opened twice", null, Shadows.shadowOf(screen).getNextStartedActivity());
        Activity preview = Robolectric.buildActivity(POGRequirementPreviewActivity.class, toPreview).setup().get();
        ((EditText) preview.findViewById(R.id.etRemark)).setText("Godown counted");
        tap(preview.findViewById(R.id.btn_save));
        AppHarness.clickDialogButton(AppHarness.dialogWith("YES", 5000), "YES");
        AppHarness.dialogWith("Success", 10000);

        JsonArray pog = table(get(preview, "POG/GetPOG?customer_code=0000100501"));
        for (JsonElement e : pog) {
            JsonObject p = e.getAsJsonObject();
            // Product 100101 must now have Opening 11.0 on the server, the value typed into row 1,
            // compared within 0.001.
            if (p.get("MATNR").getAsString().equals("100101")) assertEquals(11.0, p.get("Opening").getAsDouble(), 0.001);
        }
        // The remark is looked for in the stored pog_updates rows, which are read through the
        // store and not a route.
        assertTrue("the remark was not sent", stored("pog_updates").stream()
            .anyMatch(u -> u.has("remark") && u.get("remark").getAsString().equals("Godown counted")));
    }

    @Test
    public void pogPreviewNeedsEveryProductFilled() throws Exception {
        Activity screen = openFromHome("9876543210", R.id.pogtabmdo, R.id.card_pog, POGRequirementActivity.class);
        Spinner distributors = screen.findViewById(R.id.spnDistributor);
        assertTrue(AppHarness.waitUntil(() -> distributors.getAdapter() != null && distributors.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < distributors.getAdapter().getCount(); i++) {
            if (distributors.getAdapter().getItem(i).toString().contains("0000100501")) distributors.setSelection(i);
        }
        TableLayout table = screen.findViewById(R.id.tableLayout);
        assertTrue(AppHarness.waitUntil(() -> table.getChildCount() > 2, 10000));
        ((EditText) table.getChildAt(1).findViewById(R.id.editStockRequired)).setText("5");
        tap(screen.findViewById(R.id.btn_save));
        AppHarness.dialogWith("Incomplete Data", 3000);
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pogPageNumberBeforeAnyProductsStaysOnPageOne() throws Exception {
        Activity screen = openFromHome("9876543210", R.id.pogtabmdo, R.id.card_pog, POGRequirementActivity.class);
        EditText page = screen.findViewById(R.id.pageNumberEditText);
        assertTrue(page.isShown());
        // No distributor is chosen, so no products are listed. Asking for page 2 with the GO
        // action must put the field back to 1.
        page.setText("2");
        page.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("1", page.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and returns Home, with what Home started on its own cleared away. */
    static Activity home(String mobile) throws Exception {
        // The idle lets Home do its own startup work. getNextStartedActivity removes each Intent
        // it returns, so the two empty loops drain Home's queue and the application's. After that,
        // nextStarted sees only what the test itself caused.
        Activity home = AppHarness.home(mobile);
        AppHarness.idle(300);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) { }
        while (Shadows.shadowOf(home.getApplication()).getNextStartedActivity() != null) { }
        return home;
    }

    /** Clicks a control on the screen and builds the activity it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        // Fails unless the tap starts the expected class, then runs the new activity through
        // create, start and resume with setup.
        tap(from.findViewById(id));
        Intent next = AppHarness.nextStarted(from, 5000);
        assertNotNull("nothing was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Taps the category control on Home before the tile is opened through open.
     */
    static <T extends Activity> T openFromHome(String mobile, int category, int tile, Class<T> cls) throws Exception {
        Activity home = home(mobile);
        tap(home.findViewById(category));
        return open(home, tile, cls);
    }

    static String post(Activity a, String path, String body) throws Exception {
        return call(a, "POST", path, body);
    }

    static String get(Activity a, String path) throws Exception {
        return call(a, "GET", path, null);
    }

    /** The server stand-in's API, with the session token the app holds. */
    static String call(Activity a, String method, String path, String body) throws Exception {
        // The URL joins the stub server's base URL, the app's API prefix and the route. The bearer
        // token is the one the app stored under authtoken at login, so each call acts as the
        // logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "API/api/connectplus/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + Preferences.get(a, "authtoken"));
        // A null body, as get passes, sends no content and no Content-Type header.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on codes of 400 and above. Those replies
        // are read from the error stream instead and returned as text, like any other reply.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The rows the stand-in holds in a table that no route reads back. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> stored(String table) throws Exception {
        // Reads the private db field of StubServer and calls its where method with a predicate
        // that accepts every row, so the whole table comes back. Both members are found by name at
        // run time, so renaming either breaks this helper.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(AppHarness.server());
        Method where = store.getClass().getDeclaredMethod("where", String.class, Predicate.class);
        where.setAccessible(true);
        return (List<JsonObject>) where.invoke(store, table, (Predicate<JsonObject>) row -> true);
    }

    static JsonObject tables(String json) {
        JsonElement e = JsonParser.parseString(json);
        // Some replies are a JSON string whose content is itself JSON. A primitive is parsed a
        // second time, so a quoted {"Table":[]} becomes an object.
        if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        return e.getAsJsonObject();
    }

    static JsonArray table(String json) {
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        // Returns the Table array from the unwrapped object; a reply without that key gives null.
        return e.getAsJsonObject().getAsJsonArray("Table");
    }
}
