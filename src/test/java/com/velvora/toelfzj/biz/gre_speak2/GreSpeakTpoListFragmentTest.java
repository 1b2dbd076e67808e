package com.velvora.toelfzj.biz.gre_speak2;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The TPO list, opened from the speaking home, lists the server's TPOs; a TPO opens its practice (entry 4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreSpeakTpoListFragmentTest {
    @Rule
    public final SpeakServer server = new SpeakServer(true);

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
