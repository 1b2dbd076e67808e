/*
 * Runs the reading task screens through taps against the test server and checks the task_answers
 * and task_completes tables. The static helpers find the question fragment shown now, pick an
 * option, and press its commit or next button. ListeningTasksTest and LevelUpgradeTest reuse these
 * helpers. Tests open a task type with DailyTasks.open, answer, and check the completed task id.
 * Others check that a commit stays disabled, the word-meaning dialog, the TPO report's score and
 * analysis screen, and the grammar dialogs.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Jobs f to j: the reading tasks, opened from the daily task list, answered by taps on the drawn
 * controls against the stand-in server's /tasks/answer and finished with /tasks/complete. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTasksTest extends TaskScreenTest {

    /**
     * waitForRows receives the list from one call of this method and re-reads only its size, so it
     * relies on that list growing as rows are added.
     */
    private List<Map<String, Object>> table(String name) {
        return server.server.store().table(name);
    }

    private void waitForRows(final List<Map<String, Object>> rows, final int count) throws Exception {
        MainTestServer.waitFor(() -> rows.size() >= count);
    }

    /** The question fragment that a practice screen shows now (in its R.id.content). */
    static Fragment question(FragmentActivity activity) {
        // Each top-level fragment is searched for a child in R.id.content, and that child for a
        // further nested one. The nested fragment is returned if present, otherwise the child
        // itself. The first host with a content child decides, and null comes back when no host
        // has one.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            Fragment child = host.getChildFragmentManager().findFragmentById(R.id.content);
            if (child != null) {
                Fragment inner = child.getChildFragmentManager().findFragmentById(R.id.content);
                return inner != null ? inner : child;
            }
        }
        return null;
    }

    /** The commit the choice question shows: "commit" or, on a timed test (TPO, mini-test), "next". */
    static View commit(FragmentActivity activity) {
        View view = question(activity).getView();
        // btn_commit is used when it is visible, otherwise btn_next.
        return view.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE
                ? view.findViewById(R.id.btn_commit) : view.findViewById(R.id.btn_next);
    }

    /** Picks an option of the choice question shown and commits it. */
    static void choose(FragmentActivity activity, int option) {
        // The option is pressed first because the commit stays disabled until a pick, as
        // commitStaysOffUntilAnAnswerIsPicked checks.
        View view = question(activity).getView();
        DailyTasks.press(((ViewGroup) view.findViewById(R.id.ll_checkbox_layout)).getChildAt(option));
        DailyTasks.press(commit(activity));
    }

    static void next(FragmentActivity activity) {
        // next always presses btn_commit, even on screens where commit() would choose btn_next.
        // Tests call it after an answer has been sent to move on or to finish.
        DailyTasks.press(question(activity).getView().findViewById(R.id.btn_commit));
    }

    @Test
    public void extensiveReadingAnswersAndCompletes() throws Exception {
        BaseActivity original = DailyTasks.open("READING_EXTENSIVE");
        assertEquals(R.layout.fragment_original, DailyTasks.layoutOf(original));
        assertTrue(((TextView) original.findViewById(R.id.tv_original_content)).getText().toString()
                .startsWith("The settlers moved because the soil had become poor."));
        DailyTasks.press(original.findViewById(R.id.start_practice_button));
        BaseActivity practice = DailyTasks.next(original);
        assertEquals(R.layout.fragment_fandu_practice_main, DailyTasks.layoutOf(practice));

        choose(practice, 0);
        // The wait covers the answer request finishing after choose returns.
        waitForRows(table("task_answers"), 1);
        assertEquals("[\"A\"]", String.valueOf(table("task_answers").get(0).get("answer")));
        // the one question answered: the task is reported complete
        next(practice);
        waitForRows(table("task_completes"), 1);
        assertEquals("t_fandu_1", table("task_completes").get(0).get("task_id"));
    }

    /** The task's passage, then its questions by the passage's start button. */
    private BaseActivity practice(String taskType) throws Exception {
        BaseActivity original = DailyTasks.open(taskType);
        DailyTasks.press(original.findViewById(R.id.start_practice_button));
        return DailyTasks.next(original);
    }

    @Test
    public void commitStaysOffUntilAnAnswerIsPicked() throws Exception {
        BaseActivity practice = practice("READING_EXTENSIVE");
        // The commit view is taken before any pick; the same view is checked later for becoming
        // enabled.
        View commit = commit(practice);
        assertFalse(commit.isEnabled());
        DailyTasks.press(commit); // a tap on it sends nothing
        // The one-second sleep leaves time for any request the disabled tap might send before the
        // empty table is checked.
        Thread.sleep(1000);
        assertTrue(table("task_answers").isEmpty());
        DailyTasks.press(((ViewGroup) question(practice).getView().findViewById(R.id.ll_checkbox_layout)).getChildAt(1));
        assertTrue(commit.isEnabled());
    }

    @Test
    public void intensiveReadingWalksSvoTranslationAndKeyWords() throws Exception {
        BaseActivity practice = practice("READING_INTENSIVE");

        assertTrue(question(practice) instanceof SvoTypeFragment);
        View svo = question(practice).getView();
        ((TextView) svo.findViewById(R.id.tv_zhuyu)).setText("The settlers");
        ((TextView) svo.findViewById(R.id.tv_weiyu)).setText("moved");
        assertFalse(svo.findViewById(R.id.btn_commit).isEnabled());
        ((TextView) svo.findViewById(R.id.tv_binyu)).setText("their farms");
        assertTrue(svo.findViewById(R.id.btn_commit).isEnabled());
        // The first next sends the SVO answer; the second, made after the row arrives, moves on to
        // the translation question.
        next(practice);
        waitForRows(table("task_answers"), 1);
        next(practice);
        MainTestServer.waitFor(() -> question(practice) instanceof TranslationTypeFragment);

        View translation = question(practice).getView();
        // On the translation screen start_practice_button takes the commit role and is pressed
        // twice: once to send, once to move on.
        View commit = translation.findViewById(R.id.start_practice_button);
        assertFalse(commit.isEnabled());
        ((EditText) translation.findViewById(R.id.et_yourAnswer)).setText("土地变贫瘠了");
        assertTrue(commit.isEnabled());
        DailyTasks.press(commit);
        waitForRows(table("task_answers"), 2);
        // The translation is stored as the typed text itself, not as a JSON array like the choice
        // answers.
        assertEquals("土地变贫瘠了", table("task_answers").get(1).get("answer"));
        DailyTasks.press(commit);
        MainTestServer.waitFor(() -> question(practice) instanceof ReadTypeFragment);

        // One press on the read fragment's button ends the task.
        DailyTasks.press(question(practice).getView().findViewById(R.id.start_practice_button));
        waitForRows(table("task_completes"), 1);
        assertEquals("t_jingdu_1", table("task_completes").get(0).get("task_id"));
    }

    @Test
    public void svoCoreWordTapShowsItsMeaning() throws Exception {
        BaseActivity practice = practice("READING_INTENSIVE");
        // what a tap on the core word "abundant" of a sentence calls (GrammarClickableSpan)
        ((SvoTypeFragment) question(practice)).showWordMeaning("abundant");
        Dialog meaning = ShadowDialog.getLatestDialog();
        assertTrue(meaning.isShowing());
        assertEquals("abundant", ((TextView) meaning.findViewById(R.id.tv_english)).getText().toString());
    }

    @Test
    public void tpoReadingEndsInScoredReport() throws Exception {
        BaseActivity practice = practice("READING_REAL");
        choose(practice, 1); // wrong; the last question's "next" ends the test
        waitForRows(table("task_answers"), 1);
        BaseActivity report = DailyTasks.next(practice);
        assertEquals(R.layout.fragment_tpo_report, DailyTasks.layoutOf(report));
        // The score is "0" after the one answer, which was chosen wrong.
        assertEquals("0", ((TextView) report.findViewById(R.id.tv_sore)).getText().toString());
        // a question's row opens its analysis
        ((ListView) report.findViewById(R.id.lv_report)).getChildAt(1).performClick();
        BaseActivity analysis = DailyTasks.next(report);
        // The extra is read with a default of 0, so a missing read_type_key would fail the check
        // for 3.
        assertEquals(3, analysis.getIntent().getIntExtra("read_type_key", 0));
        assertEquals(analysis.getString(R.string.answer_analyze_title),
                ((TextView) analysis.findViewById(R.id.navi_title_text)).getText().toString());
        // btn_complete is pressed on the report activity after the analysis screen has opened on
        // top of it.
        DailyTasks.press(report.findViewById(R.id.btn_complete));
        waitForRows(table("task_completes"), 1);
        assertEquals("t_readtpo_1", table("task_completes").get(0).get("task_id"));
    }

    @Test
    public void errorReviewEndsOnceTargetIsRight() throws Exception {
        BaseActivity practice = DailyTasks.open("READING_EXTENSIVE_WRONG");
        assertEquals(R.layout.fragment_fandu_practice_main, DailyTasks.layoutOf(practice));
        choose(practice, 0); // right; the target is one right answer
        next(practice);
        waitForRows(table("task_completes"), 1);
        assertEquals("t_fanduerr_1", table("task_completes").get(0).get("task_id"));
    }

    @Test
    public void readingMiniTestGoesFromPassageToReport() throws Exception {
        BaseActivity test = DailyTasks.open("READING_TEST");
        assertEquals(R.layout.fragment_test_read_main, DailyTasks.layoutOf(test));
        DailyTasks.press(test.findViewById(R.id.start_practice_button));
        // The first choice question loads only after the start press, so the test waits for the
        // fragment type before choosing.
        MainTestServer.waitFor(() -> question(test) instanceof ChooseTypeFragment);
        choose(test, 0);
        BaseActivity report = DailyTasks.next(test);
        assertEquals(R.layout.fragment_tpo_report, DailyTasks.layoutOf(report));
        assertEquals("100", ((TextView) report.findViewById(R.id.tv_sore)).getText().toString());
        waitForRows(table("task_completes"), 1);
        assertEquals("t_readniu_1", table("task_completes").get(0).get("task_id"));
    }

    @Test
    public void grammarExplanationLeadsToPractice() throws Exception {
        BaseActivity grammar = DailyTasks.open("READING_GRAMMAR");
        assertEquals(R.layout.fragment_grammar, DailyTasks.layoutOf(grammar));
        DailyTasks.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_gogogo)); // its intro
        DailyTasks.press(grammar.findViewById(R.id.ll_explanation));
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("A relative clause describes a noun.", ((TextView) explanation.findViewById(R.id.tv_message)).getText().toString());
        DailyTasks.press(explanation.findViewById(R.id.iv_close_dialog));
        DailyTasks.press(grammar.findViewById(R.id.ll_more_instance)); // the examples, joined from their list
        Dialog examples = ShadowDialog.getLatestDialog();
        // The check uses contains rather than equals because the examples are joined into one
        // text; only one of them is checked.
        assertTrue(((TextView) examples.findViewById(R.id.tv_message)).getText().toString().contains("The man who called is my teacher."));
        DailyTasks.press(examples.findViewById(R.id.iv_close_dialog));
        DailyTasks.press(grammar.findViewById(R.id.btn_start_practice));
        BaseActivity practice = DailyTasks.next(grammar);
        assertEquals(R.layout.fragment_grammar_practice, DailyTasks.layoutOf(practice));
        // In grammar practice, choose sends the answer and next, after the row arrives, finishes
        // the task.
        choose(practice, 0);
        waitForRows(table("task_answers"), 1);
        next(practice);
        waitForRows(table("task_completes"), 1);
        assertEquals("t_grammar_1", table("task_completes").get(0).get("task_id"));
    }
}
