/*
 * Shows PptQuestion objects in PptQuestionDialog and checks both answering a question and viewing
 * an answered one. For an unanswered multiple-choice question, the clicked options are sent to the
 * logged-in test server for lesson 301, joined with commas. When my_check is set, the dialog shows
 * results instead. Submit is hidden, one histogram bar appears per option, the options stop
 * responding and nothing is sent. For multiple choice, each option named in my_check comes back
 * checked.
 */
package com.velvora.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velvora.framework.R;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.PptQuestionOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Answering a page question during a lesson, in the dialog the lesson screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PptQuestionDialogTest {
    @Rule
    public final LoggedInServer standIn = new LoggedInServer();

    /**
     * Builds an option whose select_num is the given letter and whose is_right is 1 for a right
     * answer or 0 otherwise; select_text only needs to be present.
     */
    private static PptQuestionOptions option(String num, int right) {
        PptQuestionOptions option = new PptQuestionOptions();
        option.select_num = num;
        option.select_text = "option " + num;
        option.is_right = right;
        return option;
    }

    @Test
    public void checkedOptionsAreSentJoinedForTheLesson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PptQuestion question = new PptQuestion();
        question.question_id = "q7";
        question.source = "ppt";
        question.choice_type = "MULTIPLE_CHOICE";
        question.question_stem = "<p>Which?</p>";
        List<PptQuestionOptions> options = new ArrayList<PptQuestionOptions>();
        options.add(option("A", 1));
        options.add(option("B", 0));
        options.add(option("C", 1));
        question.options = options;

        PptQuestionDialog dialog = new PptQuestionDialog(activity, 800, R.style.DIALOG_PORTRAIT);
        dialog.showQuestion(question, "301");
        View submit = dialog.findViewById(R.id.btn_submit);
        // Clicking the first and third of A, B and C picks A and C; the test checks only that
        // submit is enabled after both clicks.
        dialog.optionViews.get(0).performClick();
        dialog.optionViews.get(2).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();

        final List<Map<String, Object>> answers = standIn.server.store().table("lesson_answers");
        LoggedInServer.waitFor(() -> !answers.isEmpty());
        assertEquals("q7", answers.get(0).get("question_id"));
        assertEquals("301", answers.get(0).get("lesson_id"));
        // The choices arrive in option order, joined by a comma with no space.
        assertEquals("A,C", answers.get(0).get("choice"));
    }

    @Test
    public void answeredQuestionShowsItsCountsAndCannotBeAnsweredAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PptQuestion question = new PptQuestion();
        question.question_id = "q8";
        question.choice_type = "SINGLE_CHOICE";
        question.my_check = "B";
        List<PptQuestionOptions> options = new ArrayList<PptQuestionOptions>();
        options.add(option("A", 1));
        options.add(option("B", 0));
        // Worked: B's ratio is its count 3 divided by the largest count 6, giving 0.5; dividing by
        // the total of 9 would give about 0.33 and fail.
        options.get(0).number = 6;
        options.get(1).number = 3;
        question.options = options;

        PptQuestionDialog dialog = new PptQuestionDialog(activity, 800, R.style.DIALOG_PORTRAIT);
        dialog.showQuestion(question, "301");

        assertEquals(View.GONE, dialog.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.result_layout).getVisibility());
        LinearLayout bars = (LinearLayout) dialog.findViewById(R.id.histogram_layout);
        assertEquals(2, bars.getChildCount());
        assertEquals(0.5, ((HistogramView) bars.getChildAt(1).findViewById(R.id.histogram_view)).getRatio(), 0.0);
        // Options of an answered question stop taking clicks, so the shown answer cannot be
        // changed.
        assertFalse(dialog.optionViews.get(0).isClickable());
        // Showing an already answered question sends no answer to the server.
        assertTrue(standIn.server.store().table("lesson_answers").isEmpty());
    }

    @Test
    public void answeredMultipleChoiceShowsEachChosenOption() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PptQuestion question = new PptQuestion();
        question.question_id = "q9";
        question.choice_type = "MULTIPLE_CHOICE";
        // my_check uses the same comma-joined form that the first test's submission sends.
        question.my_check = "A,C";
        List<PptQuestionOptions> options = new ArrayList<PptQuestionOptions>();
        options.add(option("A", 1));
        options.add(option("B", 0));
        options.add(option("C", 1));
        question.options = options;

        PptQuestionDialog dialog = new PptQuestionDialog(activity, 800, R.style.DIALOG_PORTRAIT);
        dialog.showQuestion(question, "301");

        assertTrue(((CheckBox) dialog.optionViews.get(0).findViewById(R.id.cb_option)).isChecked());
        assertFalse(((CheckBox) dialog.optionViews.get(1).findViewById(R.id.cb_option)).isChecked());
        assertTrue(((CheckBox) dialog.optionViews.get(2).findViewById(R.id.cb_option)).isChecked());
    }
}
