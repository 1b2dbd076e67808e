package com.velvora.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RatingBar;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** Rating a course in the dialog that the course and lesson screens open after playback. */
@RunWith(RobolectricTestRunner.class)
public class CourseRatingDialogTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        RequestManager.init(RuntimeEnvironment.getApplication());
        Store.User user = server.store().findUser("13800000000");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        map.put("mobile", user.mobile);
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void halfStarIsSentTruncatedWithTheHintAsCommentThenCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CourseRatingDialog dialog = new CourseRatingDialog(activity, R.style.ratingDialog);
        dialog.showForCourse("301");
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3.5f);
        dialog.findViewById(R.id.comment_submit).performClick();

        final List<Map<String, Object>> rows = server.store().table("lesson_evaluations");
        waitFor(() -> !rows.isEmpty());
        assertEquals("301", rows.get(0).get("lesson_id"));
        assertEquals(3, rows.get(0).get("score"));
        // 3.5 stars match no hint, so the 5-star hint stays and is sent as the comment
        assertEquals("讲的超赞，收获满满！", rows.get(0).get("content"));

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
