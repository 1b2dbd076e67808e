/*
 * Opens an extensive-reading task through the daily tasks with MainTestServer running, and checks
 * that the introduction dialog shows that task type's title. It also checks that the dialog's
 * start button closes it and leaves the passage screen open.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.tasksystem.DailyTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The introduction shown the first time a task type opens (here an extensive-reading passage). */
@RunWith(RobolectricTestRunner.class)
public class PreDialogTest {
    private MainTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new MainTestServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFirstPassageOfATaskTypeOpensWithItsIntroduction() throws Exception {
        BaseActivity original = DailyTasks.open("READING_EXTENSIVE");

        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof PreDialog);
        assertTrue(intro.isShowing());
        // The expected title is read from the task_fandu_title resource, so it follows the current
        // locale's strings instead of a literal.
        assertEquals(original.getString(R.string.task_fandu_title),
                ((TextView) intro.findViewById(R.id.tv_original_title)).getText().toString());
        intro.findViewById(R.id.btn_gogogo).performClick();
        assertFalse(intro.isShowing());
        // Closing the introduction must not finish the activity behind it, so the passage screen
        // stays open.
        assertFalse(original.isFinishing());
    }
}
