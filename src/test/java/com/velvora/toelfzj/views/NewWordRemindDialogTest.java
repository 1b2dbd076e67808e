/*
 * Checks that the word-lookup hint shows over the first reading practice screen, closes from its
 * button, and is not shown again when a second practice screen opens. No server is started; the
 * question bank is installed before the first opening.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.exam.ExamPracticeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hint on looking words up, shown over the first reading practice only. */
@RunWith(RobolectricTestRunner.class)
public class NewWordRemindDialogTest {

    private static Activity openPractice() {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_practice);
        // Both openings use the same extras, so whether the hint has been seen is the only thing
        // that differs between them.
        intent.putExtra("fromType", true);
        intent.putExtra("typeId", "1");
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    @Test
    public void theHintShowsOverTheFirstPracticeOnly() throws Exception {
        ExamPracticeFragmentTest.installQuestionBank();
        openPractice();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof NewWordRemindDialog);
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.btn_close).performClick();
        assertFalse(hint.isShowing());

        openPractice();
        // The second opening showed no new dialog, so the latest dialog is still the closed hint;
        // the record that it was seen outlives the first activity.
        assertSame(hint, ShadowDialog.getLatestDialog());
    }
}
