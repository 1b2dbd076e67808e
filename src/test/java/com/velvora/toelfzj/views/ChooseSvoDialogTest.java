/*
 * Opens the intensive-reading daily task through DailyTasks with MainTestServer running, starts
 * practice, and waits for the practice screen's verb field. Tapping the field shows a
 * ChooseSvoDialog whose FlowLayout holds one CheckBox per offered part. Checking one closes the
 * dialog and writes that part's text into the field.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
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

/** Finding subject, verb and object in an intensive-reading sentence: the parts offered in a flow layout. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSvoDialogTest {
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
    public void theCheckedPartFillsTheVerbOfTheSentence() throws Exception {
        BaseActivity original = DailyTasks.open("READING_INTENSIVE");
        original.findViewById(R.id.start_practice_button).performClick();
        // DailyTasks.next gives the activity started by the tap on the start button.
        final BaseActivity practice = DailyTasks.next(original);
        // The practice screen fills in after a reply, so the test waits until tv_weiyu exists.
        MainTestServer.waitFor(() -> practice.findViewById(R.id.tv_weiyu) != null);

        TextView verb = (TextView) practice.findViewById(R.id.tv_weiyu);
        verb.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof ChooseSvoDialog);
        assertEquals("选择谓语", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        FlowLayout options = (FlowLayout) choose.findViewById(R.id.flow_layout_svo);
        // Three parts are offered. The one at index 1 is expected to be "moved".
        assertEquals(3, options.getChildCount());
        ((CheckBox) options.getChildAt(1)).performClick();
        assertFalse(choose.isShowing());
        assertEquals("moved", verb.getText().toString());
    }
}
