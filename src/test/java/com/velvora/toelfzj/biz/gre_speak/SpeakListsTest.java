/*
 * Two flows through the speaking screens run logged in via SpeakServer(true), whose before() saves
 * the test user's session. The first goes from the home to the topic of the day to the past
 * topics. At each click it builds the next activity from the intent the previous one recorded,
 * then checks the history fragment's topics and what a row click sends. The second opens the
 * predictions list, clicks its first row, and builds the practice screen from that intent to check
 * which set it loads. No rows are seeded here, so both flows rely on what the server's store
 * already holds.
 */
package com.velvora.toelfzj.biz.gre_speak;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreSpeakListBean;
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

/** The past topics (from the speaking home's topic of the day), a past topic opening that topic, and the
 * predicted speaking sets, each opening its practice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SpeakListsTest {
    /**
     * The saved session makes every request in these flows go out as the user that before() finds
     * by mobile number.
     */
    @Rule
    public final SpeakServer server = new SpeakServer(true);

    @Test
    public void pastTopicsAreListedAndOneOpensThatTopic() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_grespeak_practice)).setup().get();
        final TextView newest = (TextView) home.findViewById(R.id.tv_speak_title);
        // Waiting for the title prefix ensures the index response has been handled before
        // btn_topic is clicked.
        waitFor(() -> newest.getText().toString().startsWith("最新"));
        home.findViewById(R.id.btn_topic).performClick();
        // Robolectric does not launch activities itself: getNextStartedActivity returns the intent
        // the click recorded, and buildActivity turns it into the next screen.
        FragmentActivity topicActivity = Robolectric.buildActivity(BaseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) topicActivity.findViewById(R.id.grespeak_first_topic_title);
        waitFor(() -> "Describe a teacher".equals(title.getText().toString()));
        assertEquals("Describe a teacher", title.getText().toString());
        // On the topic screen, navi_img_right leads to the past-topics list.
        topicActivity.findViewById(R.id.navi_img_right).performClick();
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(topicActivity).getNextStartedActivity()).setup().get();

        final GreSpeakHistoryFragment fragment = (GreSpeakHistoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.greSpeakHistoryFragment);
        // Waits for both past topics; index 1 is the second data row.
        waitFor(() -> fragment.topics.size() == 2);
        assertEquals("A place you like", fragment.topics.get(1).getTitle());

        // Positions start at 1 (the list's header).
        ListView list = (ListView) activity.findViewById(R.id.mylistview);
        // Position 2 therefore maps to topics.get(1), "A place you like", whose request id is 11
        // below.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_speak_first, next.getIntExtra("param_layout_res", 0));
        // The reopened topic screen must show this past topic rather than today's, as the title
        // check after building it confirms.
        assertEquals("11", next.getStringExtra("requestId"));
        assertTrue(next.getBooleanExtra("isFromHistory", false));
        FragmentActivity past = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        final TextView pastTitle = (TextView) past.findViewById(R.id.grespeak_first_topic_title);
        waitFor(() -> pastTitle.getText().length() > 0);
        assertEquals("A place you like", pastTitle.getText().toString());
    }

    @Test
    public void predictedSetsAreListedAndOneOpens() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_gre_speaklist);
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The adapter count only reaches 2 once the predicted sets have arrived from the server.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // getView(0) builds a fresh row view to pass as the clicked view; position 0 is "December
        // predictions".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_oral_practice, next.getIntExtra("param_layout_res", 0));
        assertEquals("December predictions", ((GreSpeakListBean) next.getSerializableExtra("greSpeakListBean")).getName());

        // The practice screen takes the set from the row it is handed: set 9's questions.
        FragmentActivity practice = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        final OralPracticeFragment fragment = (OralPracticeFragment) practice.getSupportFragmentManager()
                .findFragmentById(R.id.oralPracticeFragment);
        // isEmpty is called on lastQuestionId, so the field must start non-null; it stays empty
        // until the set's questions arrive.
        waitFor(() -> !fragment.lastQuestionId.isEmpty());
        // predictId 9 comes from the serialized GreSpeakListBean the row click put in the intent,
        // and 901 is the question the fragment settles on for that set.
        assertEquals("9", fragment.predictId);
        assertEquals("901", fragment.lastQuestionId);
    }
}
