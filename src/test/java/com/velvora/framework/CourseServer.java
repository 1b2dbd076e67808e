package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.service.EasyPageService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;
import standin.server.Store;

/** The stand-in server of the course tests, set as "app.server" for a test. */
public final class CourseServer extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @Override
    protected void after() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    public List<String> log() {
        return server.log();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The study tab (MainActivity3's first screen), logged in, with the ads that the ad service fetched. */
    public static MainActivity3 studyHome(Application app) throws Exception {
        MainTestServer.login(app);
        Robolectric.buildService(EasyPageService.class).create();
        MainTestServer.waitFor(() -> EasyPageService.getRollingLearningAds().size() == 2);
        return Robolectric.buildActivity(MainActivity3.class).setup().get();
    }

    /** The screen that an ad's jump (the app's jump receiver) opened, started. */
    public static <T extends Activity> T jumpedTo(Application app, Class<T> type) throws Exception {
        MainTestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps a view as a user can: once laid out, it shows with a size and a word or picture of its own. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("not drawn with a word: " + view, view.isShown() && seen(view));
        view.performClick();
    }

    private static boolean seen(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (seen(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
