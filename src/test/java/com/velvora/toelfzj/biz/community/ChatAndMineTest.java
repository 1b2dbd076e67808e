/*
 * Runs the topic chat, a user's page and the "my community" screen under Robolectric against the
 * server that CommunityStandIn starts. Each test gets a fresh server and a logged-in seeded user
 * in setUp, and tearDown stops the server. Several tests open a community screen once so the store
 * receives its first rows. They then edit those rows and open the screen again, so the second load
 * sees the change. Results are checked both in the bound list adapters and in the store tables the
 * requests leave behind, with CommunityStandIn.waitFor stepping the main looper until each
 * condition holds.
 */
package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** Topic chat (CommunityChatFragment), a user's page (TAProfileFragment) and my community (MyCommunityFragment). */
@RunWith(RobolectricTestRunner.class)
public class ChatAndMineTest {

    /**
     * Chat id passed as the "thematic_id" extra; the chat test expects this chat to list one line
     * before anything is sent.
     */
    static final String CHAT = "56d4145a0cf2a666048ad45f";

    /**
     * Replaced in every setUp, so no store rows carry over between tests.
     */
    private CommunityStandIn standIn;
    /**
     * The seeded account logged in by setUp; stored rows are compared against its uid.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        standIn = new CommunityStandIn();
        // login saves the session into UserInfo, so requests the screens make afterwards are made
        // as this user.
        user = standIn.login();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aLineSentToATopicChatIsKeptAndListed() throws Exception {
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_chat, Collections.singletonMap("thematic_id", CHAT));
        final ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // Waiting for the first line shows the initial load has finished, so the later count of 2
        // can only come from the send.
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(list).getCount() == 1);

        ((EditText) activity.findViewById(R.id.et_input)).setText("我每天学三个小时");
        activity.findViewById(R.id.btn_send).performClick();

        // Reading row 1 relies on the table holding the chat's earlier line at row 0 and the sent
        // line appended after it.
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(list).getCount() == 2);
        Map<String, Object> line = standIn.table("community_chats").get(1);
        assertEquals("我每天学三个小时", line.get("content"));
        // A matching uid shows the send request carried the logged-in session.
        assertEquals(user.uid, line.get("uid"));
    }

    @Test
    public void aUsersPageShowsTheirPosts() throws Exception {
        // the first community request copies the first posts into the store
        CommunityStandIn.open(R.layout.fragment_label, null);
        // The author is read from row 0 below, so the copy into the store must have happened
        // first.
        CommunityStandIn.waitFor(() -> !standIn.table("community_posts").isEmpty());
        // The uid stays an Object here and is turned into a string with String.valueOf for the
        // "user_id" extra.
        Object author = standIn.table("community_posts").get(0).get("uid");
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_taprofile, Collections.singletonMap("user_id", String.valueOf(author)));
        final ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // The author of row 0 is expected to have exactly one post in the store data.
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(list).getCount() == 1);
        assertEquals("托福小助手", CommunityStandIn.text(activity, R.id.tv_nickname));
    }

    @Test
    public void myCommunityShowsWhatOthersWroteToMe() throws Exception {
        // opening a community screen copies the first posts into the store
        CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        CommunityStandIn.waitFor(() -> !standIn.table("community_comments").isEmpty());
        // Copying into a new LinkedHashMap leaves row 0 untouched, so the added reply differs from
        // it only in the fields put below.
        Map<String, Object> reply = new LinkedHashMap<String, Object>(standIn.table("community_comments").get(0));
        // A new comment_id and floor keep the added row distinct from the copied one, and
        // reply_uid set to the user makes it a reply to them.
        reply.put("comment_id", "9001");
        reply.put("content", "回复你了");
        reply.put("floor", "500");
        reply.put("reply_uid", user.uid);
        standIn.table("community_comments").add(reply);

        // A second open issues a new request, which sees the reply added above.
        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        final ListView received = (ListView) activity.findViewById(R.id.list_view);
        // The received list is expected to hold just that one reply.
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(received).getCount() == 1);
    }

    @Test
    public void aPostDeletedFromItsReceivedMessageLeavesTheList() throws Exception {
        // post 30 (with two comments by other users) made mine: two messages, the first is tapped
        CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        CommunityStandIn.waitFor(() -> !standIn.table("community_posts").isEmpty());
        // Post ids are compared with equals against the string values in the store rows.
        final String postId = "30";
        // findFirst().get() throws NoSuchElementException if post 30 is missing; giving the post
        // the user's uid makes its comments by others count as messages to them.
        standIn.table("community_posts").stream().filter(post -> postId.equals(post.get("post_id"))).findFirst().get().put("uid", user.uid);

        // Built with an ActivityController rather than open() so the screen can be paused, stopped
        // and later restarted to reload.
        ActivityController<BaseActivity> mine = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_mycommunity)).setup();
        final ListView received = (ListView) mine.get().findViewById(R.id.list_view);
        // Two messages: one for each comment other users left on post 30.
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(received).getCount() == 2);
        // Clicks list position 1 with a null view and id 0; the intent it starts is read from the
        // application's shadow.
        received.performItemClick(null, 1, 0);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(postId, open.getStringExtra("post_id"));
        // Pausing and stopping puts the list screen in the background while the detail screen
        // runs, as it would behind it.
        mine.pause().stop();

        // The detail is built from the intent the tap produced, so it receives the same "post_id"
        // extra.
        final BaseActivity detail = Robolectric.buildActivity(BaseActivity.class, open).setup().get();
        // One comment row shows the detail has finished loading before its menu is used.
        CommunityStandIn.waitFor(() -> PostDetailTest.comments(detail).getCount() == 1);
        detail.findViewById(R.id.iv_postdetail_more).performClick();
        TextView item = (TextView) Shadows.shadowOf(detail.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete);
        // Because the post now belongs to the user, the menu's tv_delete item shows the delete
        // text rather than the report text seen in PostDetailTest.
        assertEquals(detail.getString(R.string.postdetail_delete), item.getText().toString());
        item.performClick();
        // The detail screen finishes itself once the delete has gone through.
        CommunityStandIn.waitFor(detail::isFinishing);

        // Restart and resume bring the list screen back to the foreground, and it reloads,
        // dropping the deleted post's message.
        mine.restart().resume();
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(received).getCount() == 1);
        assertTrue(standIn.table("community_posts").stream().noneMatch(post -> postId.equals(post.get("post_id"))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCommentCountOfAFavouriteOpensThatPost() throws Exception {
        // posts 30 and 31 made my favourites: the collection tab lists 31, then 30
        CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        CommunityStandIn.waitFor(() -> !standIn.table("community_posts").isEmpty());
        // The "favorites" value is cast to List<Object>, which is why the method suppresses
        // unchecked warnings; the uid is added in its string form.
        for (Map<String, Object> post : standIn.table("community_posts")) {
            if ("30".equals(post.get("post_id")) || "31".equals(post.get("post_id"))) {
                ((List<Object>) post.get("favorites")).add(String.valueOf(user.uid));
            }
        }

        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        // The favourites tab sits in a child fragment manager, so it is looked up with
        // collection() rather than by view id.
        final MyCommunityCollectionFragment favourites = collection(activity);
        // The adapter field is read directly; two entries means both favourites were loaded.
        CommunityStandIn.waitFor(() -> favourites.adapter.getCount() == 2);
        // Position 1 is post 30, since the tab lists 31 first; the row is bound fresh with getView
        // and its tv_comment view clicked.
        favourites.adapter.getView(1, null, favourites.listView).findViewById(R.id.tv_comment).performClick();

        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("30", open.getStringExtra("post_id"));
    }

    /**
     * Looks only one level deep: the child fragments of each top-level fragment. It throws
     * AssertionError, failing the test, when no favourites tab is found.
     */
    private static MyCommunityCollectionFragment collection(BaseActivity activity) {
        for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                if (tab instanceof MyCommunityCollectionFragment) {
                    return (MyCommunityCollectionFragment) tab;
                }
            }
        }
        throw new AssertionError("no favourites tab");
    }
}
