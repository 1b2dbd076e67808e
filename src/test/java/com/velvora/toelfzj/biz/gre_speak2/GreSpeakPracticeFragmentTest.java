/*
 * Opens the speaking home with no saved session and waits until the index response has filled
 * tv_greFollowNum. It then checks both texts the index sets and that the TPO button starts the TPO
 * list screen. The started intent is only inspected, not built, since the check is on its layout
 * extra.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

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

/** The speaking home shows the server's index and leads on to the TPO task list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreSpeakPracticeFragmentTest {
    @Rule
    public final SpeakServer server = new SpeakServer(false);

    @Test
    public void indexIsShownAndTpoOpensTheTaskList() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_grespeak_practice);
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final GreSpeakPracticeFragment fragment = (GreSpeakPracticeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.greSpeakPracticeFragment);
        assertNotNull(fragment);

        final TextView greName = (TextView) activity.findViewById(R.id.tv_greFollowNum);
        // The title assert below has no wait of its own, so the title is expected to be set by the
        // time the set name appears.
        waitFor(() -> "December predictions".equals(greName.getText().toString()));
        assertEquals("December predictions", greName.getText().toString());
        assertEquals("最新：Describe a teacher", ((TextView) activity.findViewById(R.id.tv_speak_title)).getText().toString());

        activity.findViewById(R.id.btn_tpo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // param_layout_res carries the layout BaseActivity will host, which is how each started
        // screen is told apart in these tests.
        assertEquals(R.layout.fragment_grespeak_tpo_list, next.getIntExtra("param_layout_res", 0));
    }
}
