/*
 * Drives the written-feedback screen, hosted in BaseActivity through the fragment_feedback layout,
 * against a MainTestServer that each test starts fresh with a logged-in user. An empty form must
 * keep submit disabled and store nothing in the server's feedbacks table. Once feedback text and a
 * contact are entered, submit turns on, the screen finishes, and both values are found in the
 * first stored row.
 */
package com.velvora.toelfzj.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Written feedback: nothing is sent without text; text and contact reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FeedBackFragmentTest {

    private MainTestServer standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        standIn = new MainTestServer();
        // Logging in before the screen is built gives the submit request a session that the server
        // accepts.
        MainTestServer.login(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void sendsTheFeedbackOnlyWithText() throws Exception {
        final FragmentActivity screen = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(context, R.layout.fragment_feedback)).setup().get();
        android.view.View submit = screen.findViewById(R.id.submit_feedback_btn);
        assertFalse(submit.isEnabled());
        submit.performClick();
        // One second of looper time lets anything the click posted run, so an empty table
        // afterwards shows the click sent nothing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(standIn.server.store().table("feedbacks").isEmpty());

        ((EditText) screen.findViewById(R.id.feedback_edit_text)).setText("听力题的音频有时加载很慢");
        ((EditText) screen.findViewById(R.id.contact_edit_text)).setText("demo@example.com");
        // Submit is enabled by the text change alone, without any other event.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The screen finishing is the sign that the server accepted the feedback, so the table is
        // read only after it.
        MainTestServer.waitFor(screen::isFinishing);
        assertEquals("听力题的音频有时加载很慢", standIn.server.store().table("feedbacks").get(0).get("content"));
        assertEquals("demo@example.com", standIn.server.store().table("feedbacks").get(0).get("contact"));
    }
}
