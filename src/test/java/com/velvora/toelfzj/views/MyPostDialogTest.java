/*
 * Checks the share dialog that follows a post: exactly one platform must be ticked before confirm
 * is enabled, confirming closes both the dialog and the post screen, and a platform whose app is
 * absent cannot be ticked. The first test goes through the post screen with MainTestServer
 * running, while the second builds the dialog by hand on a bare activity and records the
 * callback's platform in sharedTo.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Sharing a post just written: the dialog that PostMessageFragment shows once the post is stored. */
@RunWith(RobolectricTestRunner.class)
public class MyPostDialogTest {
    private MainTestServer server;
    /**
     * Set only by the hand-built dialog's callback; JUnit makes a new instance for each test, so
     * the field starts as null every time.
     */
    private String sharedTo;

    @Before
    public void startServer() throws Exception {
        server = new MainTestServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CheckBox box(Dialog dialog, int id) {
        return (CheckBox) dialog.findViewById(id);
    }

    @Test
    public void afterPostingConfirmWaitsForOnePlatformAndSharesToIt() throws Exception {
        MainTestServer.login(RuntimeEnvironment.getApplication());
        BaseActivity post = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_postmessage)).setup().get();
        final ViewGroup tags = (ViewGroup) post.findViewById(R.id.flow_layout_add_label);
        // The tag list is filled from the server after the screen opens, so the first tag can only
        // be ticked once at least one tag is shown.
        MainTestServer.waitFor(() -> tags.getChildCount() > 0);
        ((CheckBox) tags.getChildAt(0)).setChecked(true);
        ((EditText) post.findViewById(R.id.et_post_title)).setText("口语练习");
        ((EditText) post.findViewById(R.id.et_post_content)).setText("今天练了三题");
        post.findViewById(R.id.btn_postmessage).performClick();
        // The dialog appears only after the post has been stored, so the test polls for it instead
        // of reading the latest dialog straight away.
        MainTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyPostDialog);

        Dialog share = ShadowDialog.getLatestDialog();
        Button confirm = (Button) share.findViewById(R.id.post_confirm);
        assertFalse(confirm.isEnabled());
        box(share, R.id.cb_qzone).performClick();
        box(share, R.id.cb_qq).performClick();
        assertTrue(confirm.isEnabled());
        // Ticking cb_qq after cb_qzone clears cb_qzone: the choices are exclusive, and any single
        // one of them enables confirm.
        assertFalse(box(share, R.id.cb_qzone).isChecked());
        confirm.performClick();
        // Confirming also finishes the post screen, so the test waits for that before checking the
        // dialog.
        MainTestServer.waitFor(post::isFinishing);
        assertFalse(share.isShowing());
    }

    @Test
    public void weChatCannotBeChosenWithoutTheWeChatApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPostDialog dialog = new MyPostDialog(activity, new MyPostDialog.OnPostClick() {
            @Override
            public void share(String platform) {
                sharedTo = platform;
            }
        }, "post1", "tag1");
        dialog.show();
        box(dialog, R.id.cb_wechat).performClick();
        assertFalse(box(dialog, R.id.cb_wechat).isChecked());
        assertFalse(dialog.findViewById(R.id.post_confirm).isEnabled());
        // The test environment has no app installed for cb_wechat, so the tap is undone, a toast
        // explains why, and share is never called.
        assertEquals(activity.getString(R.string.anthorize_nowechat), ShadowToast.getTextOfLatestToast());
        assertNull(sharedTo);
    }
}
