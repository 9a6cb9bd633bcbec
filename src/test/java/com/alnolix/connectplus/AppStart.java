package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app the way a phone does, under Robolectric: the launcher activity found through the PackageManager,
 * with the Application the manifest names and the manifest's content providers created, then follows the activities it starts (a few hops). For each screen it
 * prints the view tree (ids and texts) and writes a screenshot to target/start-N-Activity.png.
 * Not named *Test, so `mvn test` skips it; run it with
 * {@code mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 * The server stand-in (stubs/server) is started first and the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Hops after the launcher: the loop runs hop 0 to HOPS inclusive, so at most five screens are
     * built.
     */
    private static final int HOPS = 4;
    /**
     * How long one screen may run before waitForNext decides it stays put.
     */
    private static final long WAIT_MS = 8000;

    @Test
    public void start() throws Exception {
        // Runs first, so the server setting is in place before any screen of the app runs.
        AppHarness.server();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        PackageManager pm = app.getPackageManager();
        installProviders(app, pm);
        // Resolves the manifest's MAIN/LAUNCHER activity; it is null when there is none, which the
        // assertion reports.
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        for (int hop = 0; hop <= HOPS && intent != null; hop++) {
            ComponentName cn = intent.getComponent();
            System.out.println("[start] screen " + hop + ": " + cn.getClassName() + " " + intent);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            // setup() drives create, start, postCreate, resume and visible, so the view tree
            // exists before show reads it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // 300 ms of looper time lets posted work and short delays run before the dump and
            // screenshot.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            show(activity, hop);
            // The next pass builds this intent, and null stops the loop.
            intent = waitForNext(app, activity);
            System.out.println("[start] finishing: " + activity.isFinishing());
        }
    }

    /**
     * Creates the content providers of the (merged) manifest, as a phone does when the app's process starts
     * (Robolectric does not): androidx.startup's InitializationProvider (WorkManager), FileProvider, Firebase's.
     */
    private static void installProviders(Application app, PackageManager pm) throws Exception {
        // GET_META_DATA fills each provider's meta-data, which androidx.startup's
        // InitializationProvider reads to find its initializers.
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // providers is null when the manifest declares none.
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
            // create(provider) attaches the ProviderInfo, including its authority, and calls
            // onCreate, as the process start does on a phone.
            Robolectric.buildContentProvider(cls).create(provider);
            System.out.println("[start] provider: " + provider.name + " (" + provider.authority + ")");
        }
    }

    /** Lets the screen run (main looper and its worker threads) until it starts another activity or time is up. */
    private static Intent waitForNext(Application app, Activity activity) throws InterruptedException {
        // A deadline in wall-clock time, because worker threads run in real time, not looper time.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 100 ms of simulated time; the sleep below
            // gives worker threads real time to post back.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // The activity's own starts are checked first, then starts made through the
            // application context.
            if (next == null) next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Drains the looper, so work queued with the start, such as a finish, runs before
                // the next screen is built.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                // An implicit intent, with an action and no class, is resolved to one of the app's
                // activities through the package manager, so the loop can load its class.
                if (next.getComponent() == null) {
                    ComponentName resolved = next.resolveActivity(app.getPackageManager());
                    if (resolved == null) {
                        System.out.println("[start] started an intent no activity of the app handles: " + next);
                        return null;
                    }
                    next.setComponent(resolved);
                }
                return next;
            }
            // Checked only after looking for intents, so a screen that starts another and then
            // finishes still counts as moving on.
            if (activity.isFinishing()) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                System.out.println("[start] the screen finished without starting another");
                return null;
            }
            Thread.sleep(50);
        }
        System.out.println("[start] stays on this screen");
        return null;
    }

    /**
     * Prints the screen's title and view tree, then draws the decor view into a bitmap and saves
     * it as a PNG named by hop and activity.
     */
    private static void show(Activity activity, int hop) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] title: " + activity.getTitle());
        print(decor, activity.getResources(), "  ");
        // Width and height are 0 when no layout pass has run. The fallback lays out to the display
        // size: for example, w360dp-h640dp at xhdpi (factor 2) gives 720 × 1280.
        int w = decor.getWidth(), h = decor.getHeight();
        if (w <= 0 || h <= 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        // ARGB_8888 uses 4 bytes per pixel, so 720 × 1280 takes about 3.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example, hop 2 on LoginActivityNew gives target/start-2-LoginActivityNew.png; a
        // screen reached again at another hop gets its own file.
        File png = new File("target", "start-" + hop + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target when it is missing, so the first run can write the file.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints one line per view: indent, simple class name, id, visibility, text, hint and
     * description. Children are indented two more spaces.
     */
    private static void print(View v, Resources res, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids made in code have no entry name and throw NotFoundException, so they are
                // printed in hex instead.
                sb.append(" #").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v.getVisibility() == View.GONE) sb.append(" [gone]");
        else if (v.getVisibility() == View.INVISIBLE) sb.append(" [invisible]");
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Newlines are escaped, so a multi-line text stays on its view's one output line.
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            // Hints are printed only for EditText, where they stand in for an empty field.
            if (v instanceof EditText && ((TextView) v).getHint() != null) sb.append(" hint=\"").append(((TextView) v).getHint()).append('"');
        }
        if (v.getContentDescription() != null) sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        System.out.println(sb);
        // Children of GONE groups are skipped, while INVISIBLE groups are still walked.
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), res, indent + "  ");
        }
    }
}
