/*
 * Exercises the after-class exercise screen against a CourseServer rule whose store holds users
 * and the answers it receives. openExercise signs in a user with the key the store's login
 * returns, opens the detail of lesson 301 and waits for its two rows. It then clicks the second
 * row and builds the activity that click started, returning that activity's fragment once two
 * options are shown. The tests check the grading marks and the stored answer row, the word panel's
 * span and dialog, and a fragment built directly from arguments with no question text.
 */
package com.velvora.framework;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.coursedetail.LessonDetailActivity;
import com.velvora.framework.model.QuestionDesc;
import com.velvora.framework.model.TaskQuestionDesc_CHOICE.QuestionChoiceOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/** The after-class exercise: opened from a SIMPLE homework of the lesson detail, graded on the device by is_right. */
@RunWith(RobolectricTestRunner.class)
public class CourseExerciseTest {
    @Rule
    public final CourseServer server = new CourseServer();

    private static CourseExerciseFragment fragmentOf(CourseExerciseMainActivity activity) {
        // Null until the activity has added its fragment to fragment_container, which the waits
        // below rely on.
        return (CourseExerciseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int background(View option) {
        View button = option.findViewById(R.id.option_radio);
        // Reads the drawable resource the option's radio background was made from, so the tests
        // compare resource ids rather than pixels.
        return Shadows.shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private CourseExerciseFragment openExercise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the exercises are for a signed-in user
        standin.server.Store.User user = server.store().addUser("13800000001", null, "student", "secret1");
        // The key saved is the one the store's login returned, so the lesson requests that follow
        // go out as this user.
        UserInfo.getInstance(app).saveUserInfo(user.toMap(), server.store().login(user), "0");
        // the lesson's homework list (as the lesson list opens it), whose reading question is a SIMPLE homework
        Intent lessonIntent = new Intent(app, LessonDetailActivity.class).putExtra("lesson_id", "301");
        LessonDetailActivity lesson = Robolectric.buildActivity(LessonDetailActivity.class, lessonIntent).setup().get();
        final ListView questions = (ListView) lesson.findViewById(R.id.list_view);
        // The lesson rows arrive from the server after setup, so the test polls until the list
        // holds both.
        waitFor(() -> questions.getAdapter().getCount() == 2);
        questions.performItemClick(null, 1, 1);
        // Robolectric records the intent the click started instead of launching it. Building the
        // activity from that intent tests the real hand-off between the two screens.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        final CourseExerciseMainActivity activity = Robolectric.buildActivity(CourseExerciseMainActivity.class, intent).setup().get();

        // optionViews holds one view per option and is filled only once the question has loaded.
        waitFor(() -> fragmentOf(activity) != null && fragmentOf(activity).optionViews.size() == 2);
        return fragmentOf(activity);
    }

    @Test
    public void wrongChoiceIsMarkedAndTheRightOneShown() throws Exception {
        CourseExerciseFragment fragment = openExercise();

        // Index 1 is option B, the wrong choice here. The fragment must mark it wrong and mark
        // index 0 as right.
        fragment.optionViews.get(1).performClick();
        fragment.submitButton.performClick();
        // The marks are checked only after the answer row appears, so the upload has finished by
        // then.
        waitFor(() -> !server.store().table("lesson_answers").isEmpty());

        assertEquals(R.drawable.option_right_bg, background(fragment.optionViews.get(0)));
        assertEquals(R.drawable.option_wrong_bg, background(fragment.optionViews.get(1)));
        Map<String, Object> answer = server.store().table("lesson_answers").get(0);
        assertEquals("B", answer.get("choice"));
        // Both fields arrive in the store as strings.
        assertEquals("2", answer.get("type"));
    }

    /** The word panel marks the passage's dictionary words (the dictionary the app copied out at start); a tap shows the meaning. */
    @Test
    public void dictionaryWordInThePassageShowsItsMeaning() throws Exception {
        CourseExerciseFragment fragment = openExercise();
        // Checking the box turns the word panel on. Its text then carries a WordClickSpan for each
        // dictionary word found.
        fragment.markBox.setChecked(true);

        Spanned text = (Spanned) fragment.wordTextView.getText();
        WordClickSpan[] spans = text.getSpans(0, text.length(), WordClickSpan.class);
        // Exactly one word of the passage is expected to match the dictionary.
        assertEquals(1, spans.length);
        assertEquals("vast", spans[0].word);
        // Calling onClick directly avoids needing a laid-out TextView to tap the span.
        spans[0].onClick(fragment.wordTextView);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the stored meaning text exactly.
        assertEquals("adj. 巨大的；广阔的", ((TextView) dialog.findViewById(R.id.dialog_meaning)).getText().toString());
    }

    /** A listening question comes without question text: its page still opens with its options. */
    @Test
    public void listeningQuestionWithoutTextShowsItsOptions() {
        // Only a stem and two options are set, with no question text, which is the case under
        // test.
        QuestionDesc question = new QuestionDesc();
        question.question_stem = "What is the talk mainly about?";
        question.options = new ArrayList<QuestionChoiceOption>();
        for (String num : new String[] {"A", "B"}) {
            QuestionChoiceOption option = new QuestionChoiceOption();
            option.select_num = num;
            option.select_text = "farms";
            question.options.add(option);
        }
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putSerializable("question", question);
        CourseExerciseFragment fragment = new CourseExerciseFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view and optionViews exist
        // before the assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(2, fragment.optionViews.size());
    }
}
