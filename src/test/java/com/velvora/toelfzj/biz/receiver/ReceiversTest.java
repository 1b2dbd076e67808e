/*
 * Broadcasts intents to the receivers the manifest declares and reads the first activity
 * Robolectric recorded as started, checking its class and its "index" extra. push wraps a JSON
 * string as UTF-8 bytes in a payload extra with action 10001; send broadcasts, drains the main
 * looper so the receivers run, and pops the next started activity.
 */
package com.velvora.toelfzj.biz.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.welcome.HuoDongDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * The receivers as the manifest declares them: a broadcast of their action reaches them and they
 * open the screen its payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns and gives null when nothing was started,
        // which the last test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent push(String json) {
        Intent intent = new Intent("com.igexin.sdk.action.velvora");
        // Every push in these tests uses action 10001, and the payload goes in as a byte array,
        // not a String.
        intent.putExtra("action", 10001);
        intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        return send(intent);
    }

    @Test
    public void pushJumpOpensTheCommunityTab() {
        Intent started = push("{\"type\":\"5\",\"jump_page\":\"community_main\",\"jump_params\":\"\"}");
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        // A jump to community_main selects tab index 3 in MainActivity3.
        assertEquals(3, started.getIntExtra("index", -1));
    }

    @Test
    public void pushJumpToAnUnknownPageOpensTheTabs() {
        Intent started = push("{\"type\":\"5\",\"jump_page\":\"no_such_page\",\"jump_params\":\"\"}");
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        // -1 is the default given to getIntExtra, so the unknown page still opens MainActivity3
        // but sets no tab index.
        assertEquals(-1, started.getIntExtra("index", -1));
    }

    @Test
    public void courseRedPacketOpensTheEventPage() {
        Intent started = send(new Intent("com.velvora.jump.to.red"));
        assertEquals(HuoDongDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void adJumpOpensTheSeatTab() {
        Intent started = send(new Intent("com.velvora.jump.to.everywhere").putExtra("jump_page", "seatTrend_List"));
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        // The ad jump names its page in a String extra; seatTrend_List selects tab index 2.
        assertEquals(2, started.getIntExtra("index", -1));
    }

    @Test
    public void pushWithoutPayloadOpensNothing() {
        Intent intent = new Intent("com.igexin.sdk.action.velvora");
        intent.putExtra("action", 10001);
        // Without a payload extra the receiver starts no activity, so send returns null.
        assertNull(send(intent));
    }
}
