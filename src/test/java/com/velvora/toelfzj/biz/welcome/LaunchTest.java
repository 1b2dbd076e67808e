/*
 * Walks the launch flow with one MainTestServer shared by both tests, started in @BeforeClass and
 * stopped in @AfterClass. Each test builds WelcomeActivity and waits for the activity it starts.
 * On a first start this is the intro PointActivity, whose last page's go button opens
 * MainActivity3. When the intro is marked as shown and EasyPageService has fetched a start ad, the
 * skip button opens MainActivity3 and one row appears in ad_clicks.
 */
package com.velvora.toelfzj.biz.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The launch: WelcomeActivity (the manifest's launcher), with the start ad from the stand-in
 * server, then the intro pager on a first start, then the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Static because it lives for the whole class, so both tests talk to the same server instance.
     */
    private static MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MainTestServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls the shadow's next started intent inside waitFor until one shows up. The one-element
     * array carries the intent out of the anonymous Callable, which can only capture final locals.
     */
    private static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void firstStartShowsTheIntroThenTheTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        MainTestServer.startServices(app);
        Intent next = nextStarted(welcome);
        // No welcome_point_shown flag is set in this test, so the first start goes to the intro
        // and WelcomeActivity finishes.
        assertEquals(PointActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        PointActivity point = Robolectric.buildActivity(PointActivity.class, next).setup().get();
        ((ViewPager) point.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // Index 3 is the fourth intro page; its iv_go button must be visible after the pager is
        // moved there without animation.
        View go = point.pages.get(3).findViewById(R.id.iv_go);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        // Read straight after the click with no wait, so the click handler itself must start
        // MainActivity3.
        next = shadowOf(point).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), next.getComponent().getClassName());
        // Building MainActivity3 from that intent checks that the tabs screen sets up without
        // throwing.
        Robolectric.buildActivity(MainActivity3.class, next).setup();
    }

    @Test
    public void theStartAdCanBeSkippedToTheTabs() throws Exception {
        // With the intro marked as shown, the launch takes the start-ad path instead of opening
        // PointActivity.
        PrefsUtil.putBoolean(app, "welcome_point_shown", true);
        // the ads that the service fetched on an earlier start
        Robolectric.buildService(EasyPageService.class).create();
        // Drops the record of services started so far, so only what the welcome screen starts from
        // here is recorded.
        shadowOf(app).clearStartedServices();
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EasyPageService.getStartAd() != null;
            }
        });

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final View skip = welcome.findViewById(R.id.tv_welcome_skip);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return skip.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("101", welcome.startAd.ad_id);
        skip.performClick();
        assertEquals(MainActivity3.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The skip is reported to the server off the main thread, so the test waits until
        // ad_clicks holds exactly one row; server.server is a field of MainTestServer.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.server.store().table("ad_clicks").size() == 1;
            }
        });
    }
}
