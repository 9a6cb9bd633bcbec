package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.LoginActivityNew;
import com.alnolix.connectplus.activities.OtpActivity;
import com.alnolix.connectplus.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.aabhasjindal.otptextview.OtpTextView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What the job tests and the start runner share: the server stand-in with the app's one server setting pointed at
 * it, the manifest's content providers and permissions as a phone has them, waiting for the app's network
 * callbacks, and the login the app itself performs (mobile typed, OTP read from the server's console, typed).
 */
public final class AppHarness {
    private static StubServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private AppHarness() {
    }

    /** Starts the stand-in once and points APIConstants.HOST at it; call before any app class is used. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }
            }, true));
            server = StubServer.start(0);
            System.setProperty("connectplus.server", server.baseUrl());
            // Retrofit picks its platform once, by the VM's name: on a phone (Dalvik) its callbacks run on the
            // main thread. Let it see the phone's VM, as the app's callbacks expect.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, AppHarness.class.getClassLoader());
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
        return server;
    }

    /** The last OTP the server printed for this mobile. */
    public static String lastOtp(String mobile) {
        String text;
        synchronized (console) {
            text = console.toString();
        }
        Matcher m = Pattern.compile("OTP for " + Pattern.quote(mobile) + ": (\\d+)").matcher(text);
        String otp = null;
        while (m.find()) otp = m.group(1);
        assertNotNull("the server printed no OTP for " + mobile, otp);
        return otp;
    }

    /** The app's process as a phone starts it: server setting, content providers, the user's granted permissions. */
    public static Application launchProcess() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(cls).create(provider);
            }
        }
        if (info.requestedPermissions != null) Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }

    /** Runs the main looper for a while, letting worker threads (OkHttp, Volley) post their results. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until the condition holds; false after the time is up (given for a free machine, tripled here). */
    public static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + 3 * millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle(50);
        }
        return true;
    }

    /** The next activity the screen (or the application) started, waiting for it. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            found[0] = Shadows.shadowOf(activity).getNextStartedActivity();
            if (found[0] == null) found[0] = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /** The dialog on top once it shows this text. */
    public static Dialog dialogWith(String text, long millis) throws InterruptedException {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
        }, millis);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog with \"" + text + "\" shown",
                dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null);
        return dialog;
    }

    /** The view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the dialog's button with this text. */
    public static void clickDialogButton(Dialog dialog, String text) {
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        tap(button);
    }

    /** Taps the view as a user can: only where it is shown on the screen. */
    public static void tap(View v) {
        if (!v.isShown()) {
            String name = String.valueOf(v);
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                // an id the code made, or none
            }
            fail(name + " is not shown");
        }
        v.performClick();
    }

    /** Starts the launcher screen and returns the intent of the screen it goes to. */
    public static Intent splashGoesTo() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash, 5000);
        assertNotNull("the splash screen started nothing", next);
        return next;
    }

    /**
     * Logs in through the app's own screens from the launcher: the mobile typed on LoginActivityNew, the success
     * dialog's OK, the OTP the server printed typed on OtpActivity. Returns the intent OtpActivity starts.
     */
    public static Intent login(String mobile) throws Exception {
        // What earlier screens started (e.g. Home after an approval) is not this login's.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Intent toLogin = splashGoesTo();
        assertEquals(LoginActivityNew.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivityNew.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_new)).setText(mobile);
        tap(login.findViewById(R.id.img_next));
        String ok = login.getString(R.string.ok);
        clickDialogButton(dialogWith(ok, 10000), ok);
        Intent toOtp = nextStarted(login, 5000);
        assertNotNull("login did not open the OTP screen", toOtp);
        assertEquals(OtpActivity.class.getName(), toOtp.getComponent().getClassName());

        Activity otp = Robolectric.buildActivity(OtpActivity.class, toOtp).setup().get();
        ((OtpTextView) otp.findViewById(R.id.et_otp)).setOTP(lastOtp(mobile));
        tap(otp.findViewById(R.id.img_next));
        return nextStarted(otp, 10000);
    }

    /** Logs in as this seed user and checks that the session opened on Home. */
    public static Intent loggedInAs(String mobile) throws Exception {
        Intent home = login(mobile);
        assertNotNull("the OTP screen started nothing", home);
        assertEquals(HomeActivityRevamp.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Logs in as this seed user and starts the Home screen the login opened. */
    public static HomeActivityRevamp home(String mobile) throws Exception {
        return Robolectric.buildActivity(HomeActivityRevamp.class, loggedInAs(mobile)).setup().get();
    }
}
