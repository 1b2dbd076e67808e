/*
 * Opens the speak-first layout with requestId 12 and checks that the same id travels on. The
 * practice intent started by topic_goto must carry it as t_id, along with the oral-practice
 * layout. The title is polled because it is filled only after the server's topic reply is handled.
 * The practice screen itself is never started; only its intent is read.
 */
package com.velvora.toelfzj.biz.gre_speak;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The topic of the day shows the server's topic and "去练习" opens its practice (entry 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreSpeakFirstFragmentTest {
    @Rule
    public final SpeakServer server = new SpeakServer(true);

    @Test
    public void topicIsShownAndEnterOpensPractice() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_speak_first);
        intent.putExtra("requestId", "12");
        // Added on top of the intent from createIntent, so the fragment reads requestId through
        // its host activity's intent.
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        final TextView title = (TextView) activity.findViewById(R.id.grespeak_first_topic_title);
        waitFor(() -> "Describe a teacher".equals(title.getText().toString()));
        assertEquals("Describe a teacher", title.getText().toString());

        // Clicked only after the title shows the topic, so the practice intent is built from a
        // loaded topic.
        activity.findViewById(R.id.topic_goto).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_oral_practice, next.getIntExtra("param_layout_res", 0));
        assertEquals(1, next.getIntExtra("entryNum", 0));
        assertEquals("12", next.getStringExtra("t_id"));
    }
}
