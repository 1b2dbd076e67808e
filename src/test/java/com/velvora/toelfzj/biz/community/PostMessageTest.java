/*
 * Covers the write-post form and the tag chooser with a logged-in user: a full post reaching the
 * store, refusal of a post without content, the title length limit, and the three-tag cap. Form
 * feedback is read from the latest dialog's tv_content text or from the latest toast, and sent
 * posts are found in the store by title. One test scans the server's request log to show that no
 * post request was made.
 */
package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.server.Store;

/** Writing a post (PostMessageFragment, AddLabelFragment): what is sent, and the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class PostMessageTest {

    /**
     * A new server for every test, stopped in tearDown.
     */
    private CommunityStandIn standIn;
    /**
     * The user logged in by setUp; the stored post's uid is compared with it.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        standIn = new CommunityStandIn();
        user = standIn.login();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static void type(BaseActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no dialog has been shown; a dialog without a tv_content view would throw
     * NullPointerException.
     */
    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * A linear search by title that returns null when the post has not been stored yet, which the
     * wait below polls on.
     */
    private Map<String, Object> storedPost(String title) {
        for (Map<String, Object> row : standIn.table("community_posts")) {
            if (title.equals(row.get("title"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void writeAPostWithATitleATagAndContent() throws Exception {
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_postmessage, null);
        final ViewGroup tags = (ViewGroup) activity.findViewById(R.id.flow_layout_add_label);
        // The three tags are bound from the server before one can be ticked.
        CommunityStandIn.waitFor(() -> tags.getChildCount() == 3);
        ((CheckBox) tags.getChildAt(0)).setChecked(true);
        type(activity, R.id.et_post_title, "今天的口语练习");
        // The content holds a newline so the test can check how line breaks are sent.
        type(activity, R.id.et_post_content, "第一行\n第二行");

        activity.findViewById(R.id.btn_postmessage).performClick();

        CommunityStandIn.waitFor(() -> storedPost("今天的口语练习") != null);
        Map<String, Object> post = storedPost("今天的口语练习");
        // The newline arrives in the store as "<br>".
        assertEquals("第一行<br>第二行", post.get("content"));
        // The first tag's id, "1", is sent as a single-element list.
        assertEquals(Arrays.asList("1"), post.get("tags"));
        assertEquals(user.uid, post.get("uid"));
        // The success toast is shown only after the server answers, hence the wait.
        CommunityStandIn.waitFor(() -> activity.getString(R.string.post_successed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPostWithoutContentIsNotSent() throws Exception {
        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_postmessage, null);
        type(activity, R.id.et_post_title, "只有标题");

        activity.findViewById(R.id.btn_postmessage).performClick();

        // The empty-content dialog appears at once, without stepping the looper.
        assertEquals(activity.getString(R.string.content_cannot_null), latestDialogText());
        // Each logged request line is checked, and the line itself is the failure message if it
        // names the post path.
        for (String line : standIn.server.log()) {
            assertFalse(line, line.contains("/community/tagposts"));
        }
    }

    @Test
    public void theTitleIsCutToThirtyCharacters() throws Exception {
        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_postmessage, null);

        // Thirty characters of ten-character groups plus four more, 34 in all; only the first 30
        // stay in the field.
        type(activity, R.id.et_post_title, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的");

        assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十",
                CommunityStandIn.text(activity, R.id.et_post_title));
        // Cutting the title also shows the limit dialog.
        assertEquals(activity.getString(R.string.title_limit_num), latestDialogText());
    }

    @Test
    public void noMoreThanThreeTagsCanBeChosen() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_add_label);
        // An empty list of preselected tags, so the chooser starts with none ticked.
        intent.putExtra("tag_list", new ArrayList<HashTagBean>());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        final ViewGroup hot = (ViewGroup) activity.findViewById(R.id.flow_layout_hot_label);
        final ViewGroup other = (ViewGroup) activity.findViewById(R.id.flow_layout_other_label);
        // Three hot and three other tags must be bound before any are ticked.
        CommunityStandIn.waitFor(() -> hot.getChildCount() == 3 && other.getChildCount() == 3);

        for (int i = 0; i < 3; i++) {
            ((CheckBox) hot.getChildAt(i)).setChecked(true);
        }
        CheckBox fourth = (CheckBox) other.getChildAt(0);
        // The fourth tick would go over the cap of three.
        fourth.setChecked(true);

        // The box is unticked again and the limit toast is shown.
        assertFalse(fourth.isChecked());
        assertEquals(activity.getString(R.string.label_limit_hint), ShadowToast.getTextOfLatestToast());
        // The top-right button finishes the screen with the chosen tags as its result.
        activity.findViewById(R.id.tv_label_top_right).performClick();
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        // The result keeps exactly the three tags ticked before the refused one.
        assertEquals(3, ((java.util.List<?>) result.getSerializableExtra("tag_list")).size());
        assertTrue(activity.isFinishing());
    }
}
