package com.velvora.toelfzj.biz.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Practising a reading category and taking a reading test, on the bundled question bank. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ExamPracticeFragmentTest {

    /** What DatabaseCopyTask does, into the database path of the test's file system. */
    public static void installQuestionBank() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = context.getDatabasePath("question.db");
        target.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(R.raw.question);
             FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        installQuestionBank();
    }

    @Test
    public void categoryPracticeShowsItsFirstQuestionAndWaitsForAChoice() {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_practice);
        intent.putExtra("fromType", true);
        intent.putExtra("typeId", "1");
        Activity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        TextView question = (TextView) activity.findViewById(R.id.question_desc);
        assertEquals("According to paragraph 1, groundwater is found", question.getText().toString());
        View check = activity.findViewById(R.id.check_question_btn);
        assertFalse(check.isEnabled());

        LinearLayout answers = (LinearLayout) activity.findViewById(R.id.answers_container_layout);
        assertEquals(4, answers.getChildCount());
        answers.getChildAt(0).performClick();
        assertTrue(check.isEnabled());
    }

    @Test
    public void checkedAnswerOpensItsAnalysisWhichLeadsToTheNextQuestion() {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_practice);
        intent.putExtra("fromType", true);
        intent.putExtra("typeId", "1");
        Activity practice = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        ((LinearLayout) practice.findViewById(R.id.answers_container_layout)).getChildAt(0).performClick();
        practice.findViewById(R.id.check_question_btn).performClick();

        Intent analysis = Shadows.shadowOf(practice).getNextStartedActivity();
        assertEquals(R.layout.fragment_answer_analyze, analysis.getIntExtra("param_layout_res", 0));
        Activity analyze = Robolectric.buildActivity(BaseActivity.class, analysis).setup().get();
        assertEquals("Explanation: the answer is A.", ((TextView) analyze.findViewById(R.id.tv_answer_keys)).getText().toString());
        analyze.findViewById(R.id.continue_to_practice_btn).performClick();
        assertEquals(10000, Shadows.shadowOf(analyze).getResultCode());
    }

    @Test
    public void readingTestEnablesNextOnlyAfterAChoice() {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_exercise);
        intent.putExtra("passageId", 1);
        Activity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        View next = activity.findViewById(R.id.btn_the_next);
        assertFalse(next.isEnabled());
        ((LinearLayout) activity.findViewById(R.id.answers_container_layout)).getChildAt(1).performClick();
        assertTrue(next.isEnabled());
    }
}
