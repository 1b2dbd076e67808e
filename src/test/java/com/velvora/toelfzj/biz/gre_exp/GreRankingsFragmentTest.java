package com.velvora.toelfzj.biz.gre_exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.velvora.baselib.config.HostSetting;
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

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** The exam-experience rankings list the server's speaking and writing sets; "more" opens the full list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreRankingsFragmentTest {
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
    public void rankingsAreListedAndMoreOpensTheList() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_gre_ranking);
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.greRankingsFragment));

        final ListView speaking = (ListView) activity.findViewById(R.id.tongue_ranking);
        final ListView writing = (ListView) activity.findViewById(R.id.writing_ranking);
        waitFor(() -> speaking.getAdapter() != null && writing.getAdapter() != null);
        assertEquals(3, speaking.getAdapter().getCount());
        assertEquals(3, writing.getAdapter().getCount());

        activity.findViewById(R.id.ll_moreWrite).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_grelist, next.getIntExtra("param_layout_res", 0));
        assertEquals(2, next.getIntExtra("flag", 0));
    }
}
