/*
 * Starts the app the way a device would and walks up to five screens in a row. start builds each
 * screen from the intent the last one started, and run advances the main looper in 100 ms steps
 * while it creates and starts any services the app requested, until a new activity is requested or
 * time is up. show then prints the visible texts and writes a PNG, and a screen that opens nothing
 * is first swiped to its pagers' last pages and tapped on the first visible clickable view with
 * one of the wanted ids. The server and the service controllers live for the whole class.
 */
package com.velvora.toelfzj.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import standin.server.StandInServer;

/**
 * The start command (README "Start the app"): the stand-in server up and set as "app.server",
 * Robolectric starts the Application and the launcher activity that the manifest names, and
 * follows the screens it opens. For each screen it prints the texts shown and writes a
 * screenshot to target/start-app/. A screen that opens nothing by itself is tapped on the view
 * named by -Dstart.taps (ids, comma-separated; default iv_go, the intro's last page).
 * -Dstart.activity=CLASS starts that screen instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Started once for the class and stopped after it, which also clears "app.server".
     */
    private static StandInServer server;
    /**
     * Keyed by service class name, so each service is created once and later start requests go to
     * the same instance, as on a device.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    @Test
    public void start() throws Exception {
        // Several ids are allowed because each screen is searched for the first one it has, e.g.
        // "iv_go,btn_next" tries both.
        List<String> taps = Arrays.asList(System.getProperty("start.taps", "iv_go").split(","));
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velvora.toelfzj", System.getProperty("start.activity", launcher()));
        // The walk ends after 5 screens, when nothing was opened, or when the started intent names
        // no component and so cannot be built here.
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Four seconds of looper time let the screen load and, for example, a splash screen
            // move on by itself.
            next = run(activity, 4000);
            // The screenshot is taken after the wait, so it shows the screen as loaded.
            show(screen, activity);
            if (next == null) {
                swipeToEnd(activity.getWindow().getDecorView());
                // Half a second lets the page change settle before the tap target is searched.
                run(activity, 500);
                View tap = find(activity.getWindow().getDecorView(), taps);
                // With no tap target the screen stays the last one, as next is still null.
                if (tap != null) {
                    tap.performClick();
                    next = run(activity, 1000);
                }
            }
        }
    }

    /** The manifest's activity with the MAIN action and the LAUNCHER category. */
    static String launcher() throws Exception {
        // The DOM factory is not namespace-aware, so the attributes are looked up by the literal
        // name "android:name".
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList actions = activity.getElementsByTagName("action");
            NodeList categories = activity.getElementsByTagName("category");
            boolean main = false, launcher = false;
            // MAIN and LAUNCHER are searched among all of the activity's descendants, so they
            // count even when they sit in different intent filters.
            for (int j = 0; j < actions.getLength(); j++) {
                main |= "android.intent.action.MAIN".equals(((Element) actions.item(j)).getAttribute("android:name"));
            }
            for (int j = 0; j < categories.getLength(); j++) {
                launcher |= "android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"));
            }
            if (main && launcher) {
                // The name is returned as written in the manifest.
                return activity.getAttribute("android:name");
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    /**
     * Runs the main looper (its clock and the server's replies) until the screen opens another;
     * the services that the app starts meanwhile are created and started, as the system does.
     */
    static Intent run(Activity activity, long millis) throws Exception {
        // Each step stands for 100 ms, so 4000 gives 40 steps; null comes back when no activity
        // was requested in that time.
        for (long t = 0; t < millis; t += 100) {
            for (Intent service; (service = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    // Creation happens once per class; withIntent then gives the instance the
                    // latest intent before each startCommand, with flags 0 and start id 1.
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
                }
                services.get(name).withIntent(service).startCommand(0, 1);
            }
            // Idling advances the looper's clock, so delayed posts such as timers run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads time to receive server replies and
            // post them to the looper.
            Thread.sleep(10);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        texts(root, texts);
        System.out.println("[start] screen " + screen + ": " + activity.getClass().getName());
        System.out.println("[start] texts: " + texts);
        // A window that was never laid out has size 0, so it is measured and laid out at 480 by
        // 800 to get something to draw.
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A white fill keeps transparent areas from coming out black or empty in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // Files are named by screen number and class simple name, so screens of one run sort in
        // order.
        File file = new File("target/start-app/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[start] screenshot: " + file.getAbsolutePath());
    }

    static void texts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with all of its children, so hidden texts are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are collected;
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Pages of a pager are swiped through to the last one, as a user would. */
    static void swipeToEnd(View view) {
        // The page is set without smooth scrolling, and the pager's own children are not searched
        // further.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1, false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swipeToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static View find(View view, List<String> ids) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String name = null;
        try {
            // View.NO_ID and ids without a resource entry both leave the name null, which never
            // matches.
            name = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            // an id made at run time has no name
        }
        // The view must be clickable as well as named; a parent is tested before its children, so
        // the first match in depth-first order wins.
        if (view.isClickable() && ids.contains(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), ids);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
