/*
 * Covers the post detail screen opened on posts 30 and 31 with a logged-in user: the title and
 * first comment, sending a comment, the send button's state, liking, and reporting from the menu.
 * Results are checked on screen through the wrapped CommentAdapter and in the store tables. The
 * static helpers openPost, comments and row are also used by ChatAndMineTest.
 */
package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** Reading a post (PostDetailFragment): its body and comments from the server, commenting, liking. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    /**
     * A new server for every test, stopped in tearDown.
     */
    private CommunityStandIn standIn;
    /**
     * The user logged in by setUp; stored comments, likes and reports are checked against its uid.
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

    /**
     * The post id travels as a string "post_id" extra, as the list screens pass it.
     */
    static BaseActivity openPost(String postId) {
        return CommunityStandIn.open(R.layout.fragment_postdetail, Collections.singletonMap("post_id", postId));
    }

    /**
     * As with feed() in CommunityHomeTest, the cast needs a HeaderViewListAdapter wrapped around
     * the CommentAdapter.
     */
    static CommentAdapter comments(BaseActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        return (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The text of a view in a comment row as the list binds it. */
    static String row(BaseActivity activity, int position, int id) {
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // Binds a fresh row with a null convertView, so the text is what getView sets for that
        // position, not whatever the list last drew.
        return ((TextView) comments(activity).getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * A linear search by content that returns null when no row matches, so callers reading a field
     * from the result would then throw NullPointerException.
     */
    private Map<String, Object> comment(String content) {
        for (Map<String, Object> row : standIn.table("community_comments")) {
            if (content.equals(row.get("content"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void readAPostAndComment() throws Exception {
        final BaseActivity activity = openPost("30");
        // One comment bound means both the post body and its comments have loaded.
        CommunityStandIn.waitFor(() -> comments(activity).getCount() == 1);
        assertEquals("口语备考的三个习惯", CommunityStandIn.text(activity, R.id.tv_postTitle));
        assertEquals("跟读真的有用", row(activity, 0, R.id.tv_content));

        ((EditText) activity.findViewById(R.id.et_input)).setText("我也每天跟读");
        activity.findViewById(R.id.btn_send).performClick();

        // The count going from 1 to 2 shows the list was refreshed after the send.
        CommunityStandIn.waitFor(() -> comments(activity).getCount() == 2);
        Map<String, Object> stored = comment("我也每天跟读");
        assertEquals(user.uid, stored.get("uid"));
        // The new comment is stored with floor "0", a string like the other fields.
        assertEquals("0", stored.get("floor"));
    }

    @Test
    public void sendIsOffWhileTheCommentIsEmpty() throws Exception {
        final BaseActivity activity = openPost("30");
        CommunityStandIn.waitFor(() -> comments(activity).getCount() == 1);
        EditText input = (EditText) activity.findViewById(R.id.et_input);

        input.setText("好");
        // Checked with no looper step, so the button is expected to switch as soon as the text
        // changes.
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
        input.setText("");
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLikeIsShownAtOnceAndKeptByTheServer() throws Exception {
        final BaseActivity activity = openPost("31");
        // Waiting for the zero-likes text shows the post has been bound before the tap.
        CommunityStandIn.waitFor(() -> CommunityStandIn.text(activity, R.id.tv_zanAndCommitNum).contains("0个赞"));

        activity.findViewById(R.id.iv_zan).performClick();

        // Asserted before any looper step, so the count is expected to rise on screen before the
        // server answers.
        assertTrue(CommunityStandIn.text(activity, R.id.tv_zanAndCommitNum).contains("1个赞"));
        // The server side is checked separately: post 31's "voters" list must come to hold the
        // user's uid as a string.
        CommunityStandIn.waitFor(() -> {
            for (Map<String, Object> post : standIn.table("community_posts")) {
                if ("31".equals(post.get("post_id"))) {
                    return ((List<Object>) post.get("voters")).contains(String.valueOf(user.uid));
                }
            }
            return false;
        });
    }

    @Test
    public void theMenuOfAnotherUsersPostReportsIt() throws Exception {
        final BaseActivity activity = openPost("30");
        CommunityStandIn.waitFor(() -> comments(activity).getCount() == 1);

        activity.findViewById(R.id.iv_postdetail_more).performClick();
        TextView item = (TextView) org.robolectric.Shadows.shadowOf(activity.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete);
        // For another user's post, the same tv_delete item shows the report text.
        assertEquals(activity.getString(R.string.postdetail_tip), item.getText().toString());
        item.performClick();

        // The report request runs in the background, so the test waits for its row to appear.
        CommunityStandIn.waitFor(() -> !standIn.table("community_reports").isEmpty());
        Map<String, Object> report = standIn.table("community_reports").get(0);
        assertEquals("30", report.get("post_id"));
        // The report stores the uid in string form.
        assertEquals(String.valueOf(user.uid), report.get("uid"));
    }
}
