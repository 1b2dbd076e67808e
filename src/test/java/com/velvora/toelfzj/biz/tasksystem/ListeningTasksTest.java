/*
 * Runs the listening task screens against the test server and checks what was sent by reading its
 * task_answers and task_completes tables. Most tests open a task type through DailyTasks, answer
 * through the answer helper and then check the completed task id. The helper expects the commit to
 * stay off until an option is picked. The intensive-listening tests register media info with
 * ShadowMediaPlayer for the audio address so the player can prepare and play, then check pause,
 * the seek-bar range and release on back.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

/** Jobs k to p: the listening tasks, opened from the daily task list, answered against the
 * stand-in server's /tasks/answer and finished with /tasks/complete. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTasksTest extends TaskScreenTest {

    /**
     * Reads the named table from the store at each call, so the waits below see rows added after
     * they start.
     */
    private List<Map<String, Object>> table(String name) {
        return server.server.store().table(name);
    }

    /**
     * The condition is "at least" count, so callers pass the running total they expect after their
     * step rather than a per-step number.
     */
    private void waitForRows(final String name, final int count) throws Exception {
        MainTestServer.waitFor(() -> table(name).size() >= count);
    }

    /** Picks an option of the listening question shown, commits it (its answer is sent; the
     * commit is off until the pick), then goes on. */
    private void answer(FragmentActivity activity, int option) throws Exception {
        View view = ReadingTasksTest.question(activity).getView();
        assertFalse(view.findViewById(R.id.btn_next).isEnabled());
        DailyTasks.press(((ViewGroup) view.findViewById(R.id.ll_checkbox_layout)).getChildAt(option));
        // The row count is taken before the commit so the wait below looks for exactly one more
        // row, whatever earlier questions sent.
        int sent = table("task_answers").size();
        // The first press of btn_next commits and sends the answer; the second, made after the row
        // arrives, moves on to the next question or the end of the task.
        DailyTasks.press(view.findViewById(R.id.btn_next));
        waitForRows("task_answers", sent + 1);
        DailyTasks.press(view.findViewById(R.id.btn_next));
    }

    private void assertCompleted(String taskId) throws Exception {
        waitForRows("task_completes", 1);
        // Only the first completion row is checked, because each test completes a single task.
        assertEquals(taskId, table("task_completes").get(0).get("task_id"));
    }

    @Test
    public void intensiveListeningGoesOnToTheFillInAndItsAnswersMakeTheClearanceRate() throws Exception {
        BaseActivity list = DailyTasks.openList();
        PrefsUtil.putBoolean(list, "guild_is_show_", false);
        DailyTasks.tap(list, "LISTENING_INTENSIVE");
        BaseActivity content = DailyTasks.next(list);
        assertEquals(R.layout.fragment_jijingcontent, DailyTasks.layoutOf(content));
        assertEquals("Coral Reefs", ((TextView) content.findViewById(R.id.tv_english_title)).getText().toString());
        DailyTasks.press(content.findViewById(R.id.start_practice_button));
        BaseActivity practice = DailyTasks.next(content);
        assertEquals(R.layout.fragment_jingting_practice_main, DailyTasks.layoutOf(practice));
        assertTrue(ReadingTasksTest.question(practice) instanceof JingtingTransFragment);
        answer(practice, 0); // wrong
        assertEquals("[\"A\"]", String.valueOf(table("task_answers").get(0).get("answer")));

        // The switch to the fill-in fragment can happen after the helper returns, so the test
        // waits for the fragment type rather than reading it at once.
        MainTestServer.waitFor(() -> ReadingTasksTest.question(practice) instanceof JingtingFillFragment);
        View fill = ReadingTasksTest.question(practice).getView();
        ViewGroup sentence = (ViewGroup) fill.findViewById(R.id.view_wordwrap_content);
        String[] words = {"Coral", "warm"};
        // Only the EditText children of the wrapped sentence are blanks. blank counts them apart
        // from i, so "Coral" and "warm" go to the first and second blank in order and the plain
        // word views between are skipped. A third blank would run past the words array and throw.
        for (int i = 0, blank = 0; i < sentence.getChildCount(); i++) {
            if (sentence.getChildAt(i) instanceof EditText) {
                ((EditText) sentence.getChildAt(i)).setText(words[blank++]);
            }
        }
        // Here btn_next is clicked directly: the first click sends the fill-in answer, stored as
        // right, and the second, after the row arrives, ends the task.
        fill.findViewById(R.id.btn_next).performClick();
        waitForRows("task_answers", 2);
        assertEquals(Boolean.TRUE, table("task_answers").get(1).get("is_right"));
        fill.findViewById(R.id.btn_next).performClick();
        assertCompleted("t_jingting_1");

        // the learning progress (listening page): one task done, one of the two answers right
        list.findViewById(R.id.ll_studyProcess).performClick();
        BaseActivity progress = DailyTasks.next(list);
        MainTestServer.waitFor(() -> progress.findViewById(R.id.ll_clearance).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) progress.findViewById(R.id.tv_task_num)).getText().toString());
        // "50" is the percent right: one right answer of two is 1 / 2 × 100 = 50.
        assertEquals("50", ((TextView) progress.findViewById(R.id.tv_correct_num)).getText().toString());
    }

    /** Opens intensive listening and taps play until its audio plays. */
    private JingTingContentFragment playIntensiveListening() throws Exception {
        String url = "http://mainapi.studyapp.example/files/jingting/coral.mp3";
        // MediaInfo(60000, 0) gives this address a 60,000 ms duration and no preparation delay.
        // The seek-bar test reads that duration back as the bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BaseActivity content = DailyTasks.open("LISTENING_INTENSIVE");
        JingTingContentFragment fragment = (JingTingContentFragment) content.getSupportFragmentManager()
                .findFragmentById(R.id.jingtingContent_fragment);
        DailyTasks.press(content.findViewById(R.id.iv_play));
        // the stand-in names no audio for this task: the player gets one as the fetched address would
        fragment.mediaPlayer.setDataSource(url);
        // prepareAsync with the registered info lets the shadow player become prepared; the wait
        // then holds until the player reports that it is playing.
        fragment.mediaPlayer.prepareAsync();
        MainTestServer.waitFor(() -> fragment.mediaPlayer.isPlaying());
        return fragment;
    }

    @Test
    public void intensiveListeningPlayButtonPausesThePlayingAudio() throws Exception {
        JingTingContentFragment fragment = playIntensiveListening();
        DailyTasks.press(fragment.getView().findViewById(R.id.iv_play));
        // A second press on the play button, while the audio plays, pauses it.
        assertFalse(fragment.mediaPlayer.isPlaying());
    }

    @Test
    public void intensiveListeningSeekBarSpansTheAudioDuration() throws Exception {
        // The bar's maximum equals the 60,000 ms duration registered for the audio, so it spans
        // the whole track.
        assertEquals(60000, playIntensiveListening().audioSeekBar.getMax());
    }

    @Test
    public void intensiveListeningBackButtonReleasesThePlayer() throws Exception {
        JingTingContentFragment fragment = playIntensiveListening();
        // The player reference is taken before back is pressed, so the same object is checked
        // afterwards; END is the state ShadowMediaPlayer gives a released player.
        android.media.MediaPlayer player = fragment.mediaPlayer;
        DailyTasks.press(fragment.getActivity().findViewById(R.id.navi_back_btn));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void intensiveListeningErrorReview() throws Exception {
        BaseActivity review = DailyTasks.open("LISTENING_INTENSIVE_WRONG");
        assertEquals(R.layout.fragment_jingting_error, DailyTasks.layoutOf(review));
        answer(review, 1);
        assertCompleted("t_jingtingerr_1");
    }

    @Test
    public void extensiveListeningCompletesWhenAudioEnds() throws Exception {
        // A 3000 ms duration lets the shadow player reach the end of the audio within the wait,
        // and that end is what sends the answer and the completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mainapi.studyapp.example/files/fanting/coral.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        BaseActivity fanting = DailyTasks.open("LISTENING_EXTENSIVE");
        assertEquals(R.layout.fragment_test_fanting, DailyTasks.layoutOf(fanting));
        View synopsis = fanting.findViewById(R.id.ll_info_synopsis);
        // The synopsis must already be laid out with a height for the press on it to land.
        assertTrue(synopsis.getHeight() > 0);
        DailyTasks.press(synopsis); // "查看原文": the transcript shows
        assertEquals(View.VISIBLE, fanting.findViewById(R.id.words_list).getVisibility());
        DailyTasks.press(fanting.findViewById(R.id.iv_play));
        // the audio is fetched, prepared, played to its end: the answer and the completion are sent
        waitForRows("task_answers", 1);
        assertCompleted("t_fanting_1");
    }

    @Test
    public void tpoListeningEndsInReport() throws Exception {
        BaseActivity intro = DailyTasks.open("LISTENING_REAL");
        assertEquals(R.layout.fragment_test_listen_practice, DailyTasks.layoutOf(intro));
        DailyTasks.press(intro.findViewById(R.id.start_practice_button));
        BaseActivity practice = DailyTasks.next(intro);
        assertEquals(R.layout.fragment_learning_practice_main, DailyTasks.layoutOf(practice));
        // On the TPO screen the helper's second press ends the test, and DailyTasks.next then
        // returns the report screen.
        answer(practice, 1);
        BaseActivity report = DailyTasks.next(practice);
        assertEquals(R.layout.fragment_test_report_view, DailyTasks.layoutOf(report));
        // The completion row is checked only after the finish button on the report is pressed.
        DailyTasks.press(report.findViewById(R.id.btn_finish));
        assertCompleted("t_listentpo_1");
    }

    @Test
    public void listeningErrorReview() throws Exception {
        BaseActivity intro = DailyTasks.open("LISTENING_REAL_WRONG");
        DailyTasks.press(intro.findViewById(R.id.start_practice_button));
        BaseActivity review = DailyTasks.next(intro);
        assertEquals(R.layout.fragment_listen_error, DailyTasks.layoutOf(review));
        answer(review, 1);
        assertCompleted("t_listenerr_1");
    }

    @Test
    public void listeningErrorRunOutShortOfRightAnswersSendsNoCompletion() throws Exception {
        BaseActivity intro = DailyTasks.open("LISTENING_REAL_WRONG");
        DailyTasks.press(intro.findViewById(R.id.start_practice_button));
        BaseActivity review = DailyTasks.next(intro);
        PrefsUtil.putInt(review, "task_today_finish_num_key", 0); // the day's last task
        PrefsUtil.putInt(review, "task_today_total_num_key", 1);
        answer(review, 0); // wrong: its one question used up, one right answer still wanted
        // The dialog text must equal task_error_end formatted with 1, the count of right answers
        // still wanted.
        TextView warning = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(review.getString(R.string.task_error_end, 1), warning.getText().toString());
        // The one-second sleep gives any completion request time to reach the server before the
        // empty table is checked.
        Thread.sleep(1000);
        assertTrue(table("task_completes").isEmpty());
    }

    @Test
    public void listeningMiniTestEndsInReport() throws Exception {
        BaseActivity test = DailyTasks.open("LISTENING_TEST");
        assertEquals(R.layout.fragment_test_listen_main, DailyTasks.layoutOf(test));
        DailyTasks.press(test.findViewById(R.id.start_practice_button));
        // The looper is idled after the start press so the first question is on screen before the
        // answer helper reads it without waiting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answer(test, 1);
        BaseActivity report = DailyTasks.next(test);
        assertEquals(R.layout.fragment_test_report_view, DailyTasks.layoutOf(report));
        DailyTasks.press(report.findViewById(R.id.btn_finish));
        assertCompleted("t_listenniu_1");
    }
}
