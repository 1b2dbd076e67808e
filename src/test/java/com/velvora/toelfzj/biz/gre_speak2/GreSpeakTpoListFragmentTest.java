/*
 * Seeds three speak_voices rows: two by the logged-in test user and one by user 9999. It then
 * reaches the TPO list through the speaking home's TPO button and checks the row views built by
 * the list adapter. The seed makes TPO 5 show 2 of 4 tasks answered by this user and 2 users who
 * practised it, while the other TPO shows no progress. Clicking the first row must start the
 * practice screen with entry 4 and TPO 5's id.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import static com.velvora.toelfzj.biz.gre_speak.SpeakServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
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

import java.util.HashMap;
import java.util.Map;

/** The TPO list, opened from the speaking home, lists the server's TPOs with the tasks this user
 * answered and the users who practised each; a TPO opens its practice (entry 4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GreSpeakTpoListFragmentTest {
    /**
     * Logged in so the progress column can be computed for server.user, whose uid the seed rows
     * carry.
     */
    @Rule
    public final SpeakServer server = new SpeakServer(true);

    @Test
    public void tposAreListedWithTheirPracticeAndOneOpensItsPractice() throws Exception {
        // this user answered TPO 5's tasks 1 and 2, another user its task 1
        String[][] voices = {{"501", "" + server.user.uid}, {"502", "" + server.user.uid}, {"501", "9999"}};
        for (String[] voice : voices) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("question", voice[0]);
            row.put("u_id", voice[1]);
            server.store().table("speak_voices").add(row);
        }
        Intent home = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_grespeak_practice);
        FragmentActivity homeActivity = Robolectric.buildActivity(BaseActivity.class, home).setup().get();
        homeActivity.findViewById(R.id.btn_tpo).performClick();
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(homeActivity).getNextStartedActivity()).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The adapter is null until the response is handled, so it is checked first to keep the
        // poll from throwing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View tpo5 = list.getAdapter().getView(0, null, list);
        assertEquals("已完成 2/4", ((TextView) tpo5.findViewById(R.id.tv_practiceProgress)).getText().toString());
        // Rows by this user and by 9999 make two distinct users, even though there are three rows.
        assertEquals("2人练过", ((TextView) tpo5.findViewById(R.id.tv_number)).getText().toString());
        // The second TPO has no answers from this user, so its progress view is left empty rather
        // than showing 0/4.
        assertEquals("", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_practiceProgress)).getText().toString());

        // The intent checked here carries the same entryNum 4 and tpo_id 5 that
        // OralPracticeFragmentTest builds by hand.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_oral_practice, next.getIntExtra("param_layout_res", 0));
        assertEquals(4, next.getIntExtra("entryNum", 0));
        assertEquals("5", next.getStringExtra("tpo_id"));
    }
}
