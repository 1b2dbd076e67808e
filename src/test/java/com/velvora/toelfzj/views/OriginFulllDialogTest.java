/*
 * Opens an integrated writing question with MainTestServer running and waits for it to load. It
 * then checks that the original toggle opens OriginFulllDialog with the same passage text, and
 * that the dialog's close button dismisses it. A fresh server is started for each test.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reading passage of an integrated writing question, opened full screen from the question. */
@RunWith(RobolectricTestRunner.class)
public class OriginFulllDialogTest {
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
    public void thePassageOpensFullScreenAndCloses() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_write_content);
        intent.putExtra("from", 0);
        intent.putExtra("class_id", "c1");
        intent.putExtra("class_name", "Integrated");
        FragmentActivity question = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final View toggle = question.findViewById(R.id.iv_top_original_toggle1);
        // The test treats the toggle becoming visible as the sign that the question has loaded,
        // and it reads tv_content only after that.
        MainTestServer.waitFor(() -> toggle.getVisibility() == View.VISIBLE);
        String passage = ((TextView) question.findViewById(R.id.tv_content)).getText().toString();

        toggle.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full instanceof OriginFulllDialog);
        // The full-screen text is trimmed before the comparison, so whitespace around the passage
        // does not fail the test but any change inside it does.
        assertEquals(passage, ((TextView) full.findViewById(R.id.big_text_view)).getText().toString().trim());
        full.findViewById(R.id.iv_close_big_view).performClick();
        assertFalse(full.isShowing());
    }
}
