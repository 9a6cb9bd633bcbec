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
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app the way a phone does, under Robolectric: the launcher activity found through the PackageManager,
 * with the Application the manifest names and the manifest's content providers created, then follows the activities it starts (a few hops). For each screen it
 * prints the view tree (ids and texts) and writes a screenshot to target/start-N-Activity.png.
 * Not named *Test, so `mvn test` skips it; run it with
 * {@code mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 * If the server stand-in (a class under stubs/server/java, package stubserver*, with a static start() or start(int))
 * is on the test class path, it is started first; -Dstub.server=fully.qualified.Name picks the class by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final int HOPS = 4;
    private static final long WAIT_MS = 8000;

    @Test
    public void start() throws Exception {
        Object server = startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[start] application: " + app.getClass().getName());
            PackageManager pm = app.getPackageManager();
            installProviders(app, pm);
            Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
            for (int hop = 0; hop <= HOPS && intent != null; hop++) {
                ComponentName cn = intent.getComponent();
                System.out.println("[start] screen " + hop + ": " + cn.getClassName() + " " + intent);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                Activity activity = controller.get();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                show(activity, hop);
                intent = waitForNext(app, activity);
                System.out.println("[start] finishing: " + activity.isFinishing());
            }
        } finally {
            stopServer(server);
        }
    }

    /**
     * Creates the content providers of the (merged) manifest, as a phone does when the app's process starts
     * (Robolectric does not): androidx.startup's InitializationProvider (WorkManager), FileProvider, Firebase's.
     */
    private static void installProviders(Application app, PackageManager pm) throws Exception {
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(cls).create(provider);
            System.out.println("[start] provider: " + provider.name + " (" + provider.authority + ")");
        }
    }

    /** Lets the screen run (main looper and its worker threads) until it starts another activity or time is up. */
    private static Intent waitForNext(Application app, Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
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

    private static void show(Activity activity, int hop) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] title: " + activity.getTitle());
        print(decor, activity.getResources(), "  ");
        int w = decor.getWidth(), h = decor.getHeight();
        if (w <= 0 || h <= 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + hop + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v, Resources res, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v.getVisibility() == View.GONE) sb.append(" [gone]");
        else if (v.getVisibility() == View.INVISIBLE) sb.append(" [invisible]");
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof EditText && ((TextView) v).getHint() != null) sb.append(" hint=\"").append(((TextView) v).getHint()).append('"');
        }
        if (v.getContentDescription() != null) sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), res, indent + "  ");
        }
    }

    /**
     * The server stand-in, if its class is on the test class path: a class with a public static start() or
     * start(int port) (port from -Dstub.server.port, default 0 = a free port).
     */
    private static Object startServer() throws Exception {
        Class<?> cls = findServerClass();
        if (cls == null) {
            System.out.println("[start] no server stand-in on the test class path");
            return null;
        }
        Method start = startMethod(cls);
        Object handle = start.getParameterCount() == 0 ? start.invoke(null)
                : start.invoke(null, Integer.getInteger("stub.server.port", 0));
        System.out.println("[start] server stand-in started: " + cls.getName());
        return handle != null ? handle : cls;
    }

    private static Method startMethod(Class<?> cls) {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals("start") || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 0 || (p.length == 1 && p[0] == int.class)) return m;
        }
        return null;
    }

    private static void stopServer(Object handle) {
        if (handle == null) return;
        Class<?> cls = handle instanceof Class ? (Class<?>) handle : handle.getClass();
        for (Method m : cls.getMethods()) {
            if ((m.getName().equals("stop") || m.getName().equals("close")) && m.getParameterCount() == 0) {
                try {
                    m.invoke(Modifier.isStatic(m.getModifiers()) ? null : handle);
                } catch (Exception e) {
                    System.out.println("[start] stopping the server stand-in: " + e);
                }
                return;
            }
        }
    }

    private static Class<?> findServerClass() throws Exception {
        String named = System.getProperty("stub.server");
        if (named != null && !named.isEmpty()) return Class.forName(named);
        Path classes = Paths.get("target", "test-classes");
        if (!Files.isDirectory(classes)) return null;
        List<Path> found;
        try (Stream<Path> s = Files.walk(classes)) {
            found = s.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().contains("$"))
                    .filter(p -> classes.relativize(p).getNameCount() > 1
                            && classes.relativize(p).getName(0).toString().startsWith("stubserver"))
                    .sorted().collect(Collectors.toList());
        }
        List<Class<?>> withStart = new ArrayList<>();
        for (Path p : found) {
            String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> c = Class.forName(name);
            if (startMethod(c) != null) withStart.add(c);
        }
        return withStart.isEmpty() ? null : withStart.get(0);
    }
}
