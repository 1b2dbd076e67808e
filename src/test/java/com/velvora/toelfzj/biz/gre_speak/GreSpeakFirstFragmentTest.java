package com.velvora.toelfzj.biz.gre_speak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.baselib.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

/** The topic of the day shows the server's topic and "去练习" opens its practice (entry 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreSpeakFirstFragmentTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        // The topic is a logged-in page: the app's session becomes the stand-in's test user's.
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

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void topicIsShownAndEnterOpensPractice() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_speak_first);
        intent.putExtra("requestId", "12");
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        final TextView title = (TextView) activity.findViewById(R.id.grespeak_first_topic_title);
        waitFor(() -> "Describe a teacher".equals(title.getText().toString()));
        assertEquals("Describe a teacher", title.getText().toString());

        activity.findViewById(R.id.topic_goto).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_oral_practice, next.getIntExtra("param_layout_res", 0));
        assertEquals(1, next.getIntExtra("entryNum", 0));
        assertEquals("12", next.getStringExtra("t_id"));
    }
}
