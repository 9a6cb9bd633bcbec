/*
 * Robolectric tests of components that sit outside the sales flows: the Firebase messaging
 * service, the data-cleanup worker, the rate-limit and no-internet screens, and the confirmation
 * screen. Each test builds its component directly and checks Robolectric shadows for posted
 * notifications, started intents, results and finishing. The cleanup test also seeds SQLite rows
 * and reads back which ones survive. All tests share the Application returned by the harness
 * launch in the @Before method.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alnolix.connectplus.FCM.MyFirebaseMessagingService;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.SplashActivity;
import com.alnolix.connectplus.activities.TransparentAlertActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.DataCleanupWorker;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.TooManyRequestActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.AppHarness.idle;
import static com.alnolix.connectplus.AppHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Push notifications, the periodic local cleanup, the rate-limit / deep-link screen, the
 * no-internet screen and the confirmation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndSharedScreensTest {
    /**
     * Set again before every test from the freshly launched process.
     */
    private Application app;

    @Before
    public void process() throws Exception {
        app = AppHarness.launchProcess();
    }

    /** A push with a body posts a notification on "Field Connect" that opens the launcher, and counts a badge. */
    @Test
    public void pushMessagePostsNotificationAndCountsBadge() throws Exception {
        // The receiver stores the int extra "Key" from "local_broadcast" in this one-element array
        // so the test can read it afterwards.
        int[] badge = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badge[0] = intent.getIntExtra("Key", 0);
            }
        }, new IntentFilter("local_broadcast"));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle push = new Bundle();
        // The two gcm keys give the RemoteMessage a notification part with this body, as Firebase
        // reads them from a bundle.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.body", "Your travel plan is approved");
        service.onMessageReceived(new RemoteMessage(push));

        List<Notification> posted = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must have been posted.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Field Connect", n.getChannelId());
        assertEquals("Your travel plan is approved", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The shadow exposes the intent saved in the PendingIntent; it must target SplashActivity.
        Intent opens = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // The badge starts at zero in a fresh process, so a single push leaves it at 1.
        assertEquals(1, Preferences.getInt(app, Preferences.KEY_BADGE_COUNT));
        // The local broadcast is delivered asynchronously; the 50 ms idle lets it reach the
        // receiver before the receiver's value is checked.
        idle(50);
        assertEquals(1, badge[0]);
    }

    /** A data-only push of the engagement SDK ("wzrk_pn") posts nothing; a new token is kept for the login. */
    @Test
    public void dataPushPostsNothingAndNewTokenIsSaved() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle push = new Bundle();
        // This bundle has no gcm notification keys, only the SDK's marker and a name, so nothing
        // should be posted.
        push.putString("wzrk_pn", "true");
        push.putString("nm", "Offer");
        service.onMessageReceived(new RemoteMessage(push));
        assertTrue(Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        service.onNewToken("token-123");
        // The new token must be stored under the "fcmtoken" preference.
        assertEquals("token-123", Preferences.get(app, "fcmtoken"));
    }

    /** Home schedules the cleanup; the worker deletes uploaded rows two or more days old and keeps the rest. */
    @Test
    public void cleanupIsScheduledByHomeAndDeletesOnlyOldUploadedRows() throws Exception {
        Intent toHome = AppHarness.login("9876543210");
        Robolectric.buildActivity(HomeActivityRevamp.class, toHome).setup();
        // Work is looked up by a tag equal to the worker's class name, and at least one entry must
        // exist after Home is set up.
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosByTag(DataCleanupWorker.class.getName()).get();
        assertFalse("Home scheduled no cleanup", scheduled.isEmpty());

        // old is three days back, past the two-day limit, and today is the current date; both are
        // yyyy-MM-dd strings.
        String old = day(-3), today = day(0);
        SQLiteDatabase db = new DBCreation(app).getWritableDatabase();
        // Three rows go into each table: old and uploaded, old and not uploaded, new and uploaded.
        // The marker name in each row makes survivors readable, and only OLD-SENT should be
        // deleted.
        for (String[] r : new String[][] {{old, "1", "OLD-SENT"}, {old, "0", "OLD-PENDING"}, {today, "1", "NEW-SENT"}}) {
            ContentValues project = new ContentValues();
            project.put("village", r[2]);
            project.put("added_date", r[0] + " 10:00:00");
            project.put("is_data_uploaded", r[1]);
            db.insert("projectfarmerdatatable", null, project);
            ContentValues image = new ContentValues();
            image.put("FarmerImageName", r[2]);
            image.put("added_date", r[0] + " 10:00:00");
            image.put("is_image_uploaded", r[1]);
            db.insert("farmerListImages", null, image);
            ContentValues travel = new ContentValues();
            travel.put("emp_code", r[2]);
            travel.put("datetime", r[0] + " 10:00:00");
            travel.put("IsUploaded", r[1]);
            db.insert("startendtravelData", null, travel);
        }
        // The seeding connection is closed before the worker opens its own.
        db.close();

        // The parameters are built by hand with empty input data and tags, so doWork runs
        // synchronously on the test thread without WorkManager scheduling it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        ListenableWorker.Result result = new DataCleanupWorker(app, params).doWork();
        assertTrue(result instanceof ListenableWorker.Result.Success);
        // names sorts and comma-joins the rows, so every table must keep exactly the not-uploaded
        // old row and the new row.
        assertEquals("NEW-SENT,OLD-PENDING", names("select village from projectfarmerdatatable order by village"));
        assertEquals("NEW-SENT,OLD-PENDING", names("select FarmerImageName from farmerListImages order by FarmerImageName"));
        assertEquals("NEW-SENT,OLD-PENDING", names("select emp_code from startendtravelData order by emp_code"));
    }

    /** Logged out, a deep link goes to the launcher; logged in, "Try again" returns Home. */
    @Test
    public void rateLimitScreenRoutesByLoginState() throws Exception {
        // No login has been set up yet in this test, so the deep link is handled while logged out.
        Intent deepLink = new Intent(app, TooManyRequestActivity.class).setData(Uri.parse("https://example.com/connectplus/report"));
        Activity linked = Robolectric.buildActivity(TooManyRequestActivity.class, deepLink).setup().get();
        Intent next = Shadows.shadowOf(linked).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The launcher intent must carry CLEAR_TASK, so the back stack is cleared.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        AppHarness.loggedInAs("9876543210");
        Activity limited = Robolectric.buildActivity(TooManyRequestActivity.class, new Intent(app, TooManyRequestActivity.class)).setup().get();
        tap(limited.findViewById(R.id.tryAgainButton));
        // After login, "Try again" must start Home within 1 s and finish the rate-limit screen.
        assertEquals(HomeActivityRevamp.class.getName(), nextStarted(limited, 1000).getComponent().getClassName());
        assertTrue(limited.isFinishing());
    }

    /** Offline, a download opens the no-internet screen, which stays until the network is back. */
    @Test
    public void offlineActionOpensNoInternetScreenUntilOnline() throws Exception {
        AppHarness.loggedInAs("9876543210");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored once the offline case is done.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Activity download = Robolectric.buildActivity(DownloadMasterDataNewActivity.class).setup().get();
        tap(download.findViewById(R.id.btn_download));
        Intent toNoInternet = nextStarted(download, 1000);
        assertNotNull(toNoInternet);
        assertEquals(NoInternetConnectionActivity.class.getName(), toNoInternet.getComponent().getClassName());

        Activity noInternet = Robolectric.buildActivity(NoInternetConnectionActivity.class, toNoInternet).setup().get();
        tap(noInternet.findViewById(R.id.tryAgainButton));
        // While still offline, "Try again" must show the toast and keep the screen open; once the
        // network is restored, the same tap finishes it.
        idle(100);
        assertTrue(ShadowToast.showedToast("No internet connection. Please check your network."));
        assertFalse(noInternet.isFinishing());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        tap(noInternet.findViewById(R.id.tryAgainButton));
        assertTrue(noInternet.isFinishing());
    }

    /** The confirmation screen answers RESULT_OK with isClear true for yes and false for no. */
    @Test
    public void confirmationScreenReturnsTheAnswer() {
        // Both buttons are checked, each on a freshly built activity.
        for (boolean yes : new boolean[] {true, false}) {
            Activity alert = Robolectric.buildActivity(TransparentAlertActivity.class).setup().get();
            tap(alert.findViewById(yes ? R.id.btn_positive : R.id.btn_negative));
            ShadowActivity shadow = Shadows.shadowOf(alert);
            assertTrue(alert.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            // The default is !yes, so a missing extra fails the check for either button.
            assertEquals(yes, shadow.getResultIntent().getBooleanExtra("isClear", !yes));
        }
    }

    /**
     * Shifts today's date by offset days, for example -3 gives three days ago. Formatting with
     * Locale.US keeps the digits ASCII so they match the stored date strings.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Joins the first column of every row with commas, adding none before the first value. No rows
     * gives an empty string, and try-with-resources closes the cursor.
     */
    private String names(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = new DBCreation(app).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) out.append(out.length() == 0 ? "" : ",").append(c.getString(0));
        }
        return out.toString();
    }
}
