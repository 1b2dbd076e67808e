/*
 * Installs the bundled question bank into question.db before each test, then opens
 * reading-category practice in BaseActivity. One test answers and checks a question and follows it
 * to its analysis screen. The other turns on core-word mode with the dictionary file removed.
 * installQuestionBank is public and static so other tests can install the same bank.
 */
package com.velvora.toelfzj.biz.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.DictionaryManager;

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

/** Practising a reading category on the bundled question bank (the reading test: ExamJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ExamPracticeFragmentTest {

    /** What DatabaseCopyTask does, into the database path of the test's file system. */
    public static void installQuestionBank() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder of the app's database path may not exist yet in a fresh test file system, so
        // it is created first.
        File target = context.getDatabasePath("question.db");
        target.getParentFile().mkdirs();
        // try-with-resources closes both streams even if a read or a write throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.question);
             FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in chunks of 8192 bytes until read no longer returns a positive count, which
            // at end of stream is -1.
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
    public void checkedAnswerOpensItsAnalysisWhichLeadsToTheNextQuestion() {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_practice);
        // fromType together with typeId "1" chooses practice by category 1.
        intent.putExtra("fromType", true);
        intent.putExtra("typeId", "1");
        Activity practice = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        assertEquals("According to paragraph 1, groundwater is found",
                ((TextView) practice.findViewById(R.id.question_desc)).getText().toString());
        View check = practice.findViewById(R.id.check_question_btn);
        // Check stays disabled until an answer row has been chosen.
        assertFalse(check.isEnabled());
        ((LinearLayout) practice.findViewById(R.id.answers_container_layout)).getChildAt(0).performClick();
        check.performClick();

        Intent analysis = Shadows.shadowOf(practice).getNextStartedActivity();
        assertEquals(R.layout.fragment_answer_analyze, analysis.getIntExtra("param_layout_res", 0));
        Activity analyze = Robolectric.buildActivity(BaseActivity.class, analysis).setup().get();
        assertEquals("Explanation: the answer is A.", ((TextView) analyze.findViewById(R.id.tv_answer_keys)).getText().toString());
        analyze.findViewById(R.id.continue_to_practice_btn).performClick();
        // Continue finishes the analysis with result code 10000 for the practice screen that
        // started it.
        assertEquals(10000, Shadows.shadowOf(analyze).getResultCode());
    }

    /** With no dictionary on the storage (its copy at start failed), core-word mode still shows the passage. */
    @Test
    public void coreWordsWithoutTheDictionaryShowThePassage() {
        // Deleting easy_dic.db under easyDirPath leaves core-word mode without its dictionary;
        // delete only returns false if the file was not there.
        new File(DictionaryManager.easyDirPath, "easy_dic.db").delete();
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_practice);
        intent.putExtra("fromType", true);
        intent.putExtra("typeId", "1");
        Activity practice = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // The original-text toggle is tapped first, and the core-word checkbox after it.
        practice.findViewById(R.id.iv_top_original_toggle).performClick();
        practice.findViewById(R.id.cb_coreWord).performClick();
        assertTrue(((CheckBox) practice.findViewById(R.id.cb_coreWord)).isChecked());
        // The passage text is still filled in while the box is checked.
        assertFalse(((TextView) practice.findViewById(R.id.big_text_view)).getText().toString().isEmpty());
    }
}
