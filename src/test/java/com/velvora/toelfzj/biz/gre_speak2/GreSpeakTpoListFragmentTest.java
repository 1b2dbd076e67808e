package com.velvora.toelfzj.biz.gre_speak2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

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

/** The TPO list, opened from the speaking home, lists the server's TPOs; a TPO opens its practice (entry 4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreSpeakTpoListFragmentTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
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
    public void tposAreListedAndOneOpensItsPractice() throws Exception {
        Intent home = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_grespeak_practice);
        FragmentActivity homeActivity = Robolectric.buildActivity(BaseActivity.class, home).setup().get();
        homeActivity.findViewById(R.id.btn_tpo).performClick();
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(homeActivity).getNextStartedActivity()).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_oral_practice, next.getIntExtra("param_layout_res", 0));
        assertEquals(4, next.getIntExtra("entryNum", 0));
        assertEquals("5", next.getStringExtra("tpo_id"));
    }
}
