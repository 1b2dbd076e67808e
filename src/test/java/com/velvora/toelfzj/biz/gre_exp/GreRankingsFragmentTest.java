/*
 * Opens the rankings layout through BaseActivity.createIntent. It checks that the
 * greRankingsFragment fragment is attached through the framework fragment manager and that both
 * lists fill from the server. The second test loads the page once online, then removes the active
 * network and opens a second activity from the same intent. Its writing list must already have
 * three rows without any wait, which shows the rows come from what the first load stored.
 */
package com.velvora.toelfzj.biz.gre_exp;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.gre_speak.SpeakServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The exam-experience rankings list the server's speaking and writing sets; "more" opens the full list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreRankingsFragmentTest {
    @Rule
    public final SpeakServer server = new SpeakServer(false);

    @Test
    public void rankingsAreListedAndMoreOpensTheList() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_gre_ranking);
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // Found through getFragmentManager, not the support manager, as the layout attaches a
        // framework fragment.
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.greRankingsFragment));

        final ListView speaking = (ListView) activity.findViewById(R.id.tongue_ranking);
        final ListView writing = (ListView) activity.findViewById(R.id.writing_ranking);
        // Both adapters are set only after the server answers, so the counts are read after this
        // wait.
        waitFor(() -> speaking.getAdapter() != null && writing.getAdapter() != null);
        assertEquals(3, speaking.getAdapter().getCount());
        assertEquals(3, writing.getAdapter().getCount());

        activity.findViewById(R.id.ll_moreWrite).performClick();
        // Only the started intent is checked; the full list screen itself is not built here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_grelist, next.getIntExtra("param_layout_res", 0));
        assertEquals(2, next.getIntExtra("flag", 0));
    }

    @Test
    public void rankingsLoadedOnceAreShownFromTheCacheOffline() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_gre_ranking);
        final ListView online = (ListView) Robolectric.buildActivity(BaseActivity.class, intent).setup().get()
                .findViewById(R.id.writing_ranking);
        waitFor(() -> online.getAdapter() != null);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        FragmentActivity offline = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        ListView writing = (ListView) offline.findViewById(R.id.writing_ranking);
        // No waitFor here: the cached rows are expected as soon as setup returns.
        assertNotNull(writing.getAdapter());
        assertEquals(3, writing.getAdapter().getCount());
    }
}
