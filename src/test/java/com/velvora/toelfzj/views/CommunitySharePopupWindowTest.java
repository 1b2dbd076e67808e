/*
 * Logs in, opens the post-detail layout for post_id "30" in BaseActivity, and waits until the
 * title text is filled, so every test starts on a loaded post. openSheet taps the share icon and
 * takes the newest PopupWindow recorded on the application's shadow. It asserts that the window is
 * a CommunitySharePopupWindow and is showing. The tests then click views inside the sheet's
 * content view and check that it dismisses.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

/** The share sheet of a community post (PostDetailFragment's share button). */
@RunWith(RobolectricTestRunner.class)
public class CommunitySharePopupWindowTest {
    private MainTestServer server;
    private BaseActivity post;

    @Before
    public void openAPost() throws Exception {
        server = new MainTestServer();
        MainTestServer.login(RuntimeEnvironment.getApplication());
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_postdetail);
        intent.putExtra("post_id", "30");
        post = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final TextView title = (TextView) post.findViewById(R.id.tv_postTitle);
        // The title is empty until the post reply arrives.
        MainTestServer.waitFor(() -> title.getText().length() > 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private PopupWindow openSheet() {
        post.findViewById(R.id.iv_postdetail_share).performClick();
        // Robolectric records each PopupWindow shown in the application, and this returns the most
        // recent one.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet instanceof CommunitySharePopupWindow);
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void sharingToAPlatformReportsItsResult() throws Exception {
        PopupWindow sheet = openSheet();
        // The sheet closes as soon as a platform is clicked. The success toast comes later, so
        // waitFor polls until the latest toast text equals the share-success string.
        sheet.getContentView().findViewById(R.id.ll_qq).performClick();
        assertFalse(sheet.isShowing());
        MainTestServer.waitFor(() -> post.getString(R.string.gre_exp_share_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingOutsideTheSheetClosesIt() throws Exception {
        PopupWindow sheet = openSheet();
        // blank is a view inside the sheet's content, and clicking it dismisses the sheet.
        sheet.getContentView().findViewById(R.id.blank).performClick();
        assertFalse(sheet.isShowing());
    }
}
