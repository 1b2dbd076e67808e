package com.velvora.framework.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.framework.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** The coupon instructions (opened from My coupons) list the server's questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class CouponInstructionsAcitvityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void instructionsAreListed() throws Exception {
        final CouponInstructionsAcitvity activity = Robolectric.buildActivity(CouponInstructionsAcitvity.class).setup().get();

        waitFor(() -> activity.listView.getAdapter() != null);
        assertEquals("优惠券使用说明", ((TextView) activity.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(1, activity.listView.getAdapter().getCount());
    }

    /** A reply that is not status 200 leaves the list without items. */
    @Test
    public void failedReplyLeavesListEmpty() throws Exception {
        final CouponInstructionsAcitvity activity = Robolectric.buildActivity(CouponInstructionsAcitvity.class).create().get();
        new CouponInstructionsCallback(activity).onRequestSuccess(
                "{\"status_code\":\"500\",\"data\":{\"content\":[{\"question\":\"q\",\"answer\":\"a\"}]}}");
        assertNull(activity.listView.getAdapter());
    }
}
