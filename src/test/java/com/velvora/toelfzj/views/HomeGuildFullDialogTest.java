/*
 * Taps a task in today's list with MainTestServer running, and checks that the guide dialog opens
 * first and that its reading option closes it and starts the reading test screen. A fresh server
 * is started before each test and stopped after it.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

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

/** The pre-test guide: a user who has taken neither placement test taps a task in today's list. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuildFullDialogTest {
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
    public void theGuideOffersTheReadingTestBeforeTheFirstTask() throws Exception {
        BaseActivity list = DailyTasks.openList();
        DailyTasks.tap(list, "READING_EXTENSIVE");

        // getLatestDialog returns the most recently shown dialog, so this is the guide only if no
        // other dialog opened after the tap.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof HomeGuildFullDialog);
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.ll_read).performClick();
        assertFalse(guide.isShowing());
        Intent next = shadowOf(list).getNextStartedActivity();
        // getIntExtra returns 0 when the extra is missing, and 0 is never a resource id, so a
        // screen started without the layout extra fails this check.
        assertEquals(R.layout.fragment_test_read_main, next.getIntExtra("param_layout_res", 0));
    }
}
