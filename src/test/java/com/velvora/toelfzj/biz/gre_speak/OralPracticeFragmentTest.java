/*
 * Drives OralPracticeFragment, hosted by BaseActivity on its layout, against speak_voices rows
 * seeded into the SpeakServer rule's store before each activity starts. Each test builds an intent
 * with entryNum 4 and a tpo_id. It then waits on the fragment's package-visible fields while the
 * main looper runs, and asserts on the pager, the saved question id, the loaded responses and
 * pageNumber. Paging is driven by flinging the record list, which the tests expect to fetch the
 * next page of 20, and by calling onRefresh directly.
 */
package com.velvora.toelfzj.biz.gre_speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Practising a TPO speaking question: the questions come into the pager, others' answers into the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OralPracticeFragmentTest {
    /**
     * With false, before() starts the server but saves no user session, so these requests go out
     * logged out.
     */
    @Rule
    public final SpeakServer server = new SpeakServer(false);

    /**
     * Polls for up to 10 seconds. Each pass advances the main looper's clock by 20 ms so posted
     * and delayed messages run, then sleeps 20 ms so replies from other threads can arrive. It
     * returns quietly on timeout, which leaves the assertions after it to report the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Builds one speak_voices row for the given question, with all other fields fixed, so every
     * response is by user 7, "amy", length 40 with 2 praises. LinkedHashMap keeps the fields in
     * this insertion order.
     */
    private static Map<String, Object> voice(String vid, String question) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("v_id", vid);
        row.put("question", question);
        row.put("u_id", "7");
        row.put("nick_name", "amy");
        row.put("photo", "");
        row.put("is_certified", "0");
        row.put("length", "40");
        row.put("praise_num", "2");
        row.put("is_praise", "0");
        row.put("is_best", "0");
        return row;
    }

    /** Opened from a TPO row (entryNum 4): the four tasks of TPO 5, and the answers to the saved question. */
    @Test
    public void tpoQuestionsAndAnswersAreShown() throws Exception {
        // Two answers to two different TPO 5 questions. Only the one for 501, the question the
        // fragment settles on, is expected in the list.
        server.store().table("speak_voices").add(voice("1", "501"));
        server.store().table("speak_voices").add(voice("2", "502"));
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_oral_practice);
        intent.putExtra("entryNum", 4);
        intent.putExtra("tpo_id", "5");
        intent.putExtra("tpo_title", "TPO 5");
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final OralPracticeFragment fragment = (OralPracticeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.oralPracticeFragment);
        assertNotNull(fragment);

        // The wait ends as soon as recordAdapter is non-null. The asserts after it expect the four
        // tasks, the saved question and its answers to be in place by then.
        waitFor(() -> fragment.recordAdapter != null);
        assertEquals(4, fragment.pager.getAdapter().getCount());
        assertEquals("501", fragment.lastQuestionId);
        // Of the two seeded rows only voice 1 belongs to question 501, hence exactly one response.
        assertEquals(1, fragment.voiceResponses.size());
        assertEquals("amy", fragment.voiceResponses.get(0).getNick_name());
    }

    /** A fling to the footer loads the next page of 20 and appends it; a refresh then goes back to page 1 and replaces the list. */
    @Test
    public void loadMoreAppendsAndRefreshStartsOver() throws Exception {
        // 25 rows for one question make page 1 hold 20 and page 2 the remaining 5. Seeing 20 and
        // then 25 proves both the page size and that page 2 is appended rather than replacing the
        // list.
        for (int i = 1; i <= 25; i++) {
            server.store().table("speak_voices").add(voice(String.valueOf(i), "501"));
        }
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_oral_practice);
        intent.putExtra("entryNum", 4);
        intent.putExtra("tpo_id", "5");
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final OralPracticeFragment fragment = (OralPracticeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.oralPracticeFragment);
        waitFor(() -> fragment.voiceResponses.size() == 20);
        assertEquals(20, fragment.voiceResponses.size());

        // the user flings the list to its footer
        ((ListView) activity.findViewById(R.id.oral_record_list)).fling(20000);
        waitFor(() -> fragment.voiceResponses.size() == 25);
        assertEquals(25, fragment.voiceResponses.size());
        // Two pages fetched: 20 + 5 = 25 rows and pageNumber 2.
        assertEquals(2, fragment.pageNumber);

        // Called directly instead of through a pull gesture. Afterwards the list must hold page
        // 1's 20 rows again, not 25 with 20 more added.
        fragment.onRefresh();
        waitFor(() -> fragment.voiceResponses.size() == 20);
        assertEquals(20, fragment.voiceResponses.size());
        assertEquals(1, fragment.pageNumber);
    }

    /** After two pages were loaded more, a refresh starts over at page 1, so the next load more brings page 2. */
    @Test
    public void loadMoreAfterRefreshBringsPageTwo() throws Exception {
        // 45 rows give pages of 20, 20 and 5, so pageNumber reaches 3 before the refresh.
        for (int i = 1; i <= 45; i++) {
            server.store().table("speak_voices").add(voice(String.valueOf(i), "501"));
        }
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_oral_practice);
        intent.putExtra("entryNum", 4);
        intent.putExtra("tpo_id", "5");
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final OralPracticeFragment fragment = (OralPracticeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.oralPracticeFragment);
        ListView list = (ListView) activity.findViewById(R.id.oral_record_list);
        waitFor(() -> fragment.voiceResponses.size() == 20);
        list.fling(20000);
        waitFor(() -> fragment.voiceResponses.size() == 40);
        list.fling(20000);
        // The third page holds only 5 rows: 20 + 20 + 5 = 45.
        waitFor(() -> fragment.voiceResponses.size() == 45);
        assertEquals(45, fragment.voiceResponses.size());

        fragment.onRefresh();
        waitFor(() -> fragment.voiceResponses.size() == 20);
        list.fling(20000);
        // Waits for any growth, not exactly 40, so a wrong page fails on its size. If refresh left
        // the counter at 3, the next load would ask for page 4, which is empty here, or repeat
        // page 3 to give 25. Only a reset to 1 gives 20 + 20 = 40.
        waitFor(() -> fragment.voiceResponses.size() > 20);
        assertEquals(40, fragment.voiceResponses.size());
    }
}
