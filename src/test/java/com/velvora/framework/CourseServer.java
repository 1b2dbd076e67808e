package com.velvora.framework;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;

import org.junit.rules.ExternalResource;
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
