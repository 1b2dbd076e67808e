/*
 * Signs a user in against a StandInServer, then checks the live course list and the course detail
 * screen, both hosted in BaseActivity. setUp starts the server, points the app at it through
 * HostSetting and saves that user's login so that requests carry its token. tearDown clears the
 * host property and stops the server. waitFor runs the main looper while the app's requests
 * complete, and each test then reads the intents the activity started from its shadow.
 */
package com.velvora.toelfzj.biz.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** The live course list: a course on air opens its live room, another opens its detail, where it is joined. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and useForApp runs before HostSetting.apply so
        // that the app takes up this server's address.
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        app = RuntimeEnvironment.getApplication();
        Store.User user = server.store().findUser("13800000000");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uid", user.uid);
        data.put("mobile", user.mobile);
        // The token comes from the store's login for this same user, so the server treats the
        // app's calls as that user's.
        UserInfo.getInstance(app).saveUserInfo(data, server.store().login(user), "0");
    }

    @After
    public void tearDown() {
        // Clearing the property stops a later test from reaching this server after it has been
        // stopped.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    /**
     * Calls done every 20 ms for up to 10000 ms and idles the main looper on each round so posted
     * callbacks can run; on timeout it fails, naming what it waited for.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void courseOnAirOpensItsRoomAndAnotherItsDetail() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_courselist)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_course);
        // The server's schedule holds three courses; row 0 is the one on air and row 1 is not.
        waitFor("the schedule", () -> list.getAdapter().getCount() == 3);

        // performItemClick needs a row view, and a new one taken from the adapter is enough to
        // reach the list's click listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtPlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("C101", room.getStringExtra("number"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen opens in BaseActivity, with its layout in the param_layout_res extra
        // and the course number next to it.
        assertEquals(R.layout.fragment_course_detail, detail.getIntExtra("param_layout_res", 0));
        assertEquals("C102", detail.getStringExtra("number"));
    }

    @Test
    public void detailShowsTheCourseAndJoiningOpensTheRoom() throws Exception {
        Intent intent = BaseActivity.createIntent(app, R.layout.fragment_course_detail).putExtra("number", "C102");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.tv_course_content);
        waitFor("the detail", () -> content.getText().length() > 0);
        // The enrolled count shown comes from the server's data for C102.
        assertEquals("96", ((TextView) activity.findViewById(R.id.tv_peopleNum)).getText().toString());

        activity.findViewById(R.id.btn_join_course).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtPlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("C102", room.getStringExtra("number"));
        // Joining starts the room and also finishes the detail screen with RESULT_OK for whoever
        // started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
