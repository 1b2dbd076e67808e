/*
 * Covers tag browsing, a topic's page and a single-choice poll with a logged-in user against the
 * CommunityStandIn server. Each test waits for server data to be bound before acting, then checks
 * the next started intent, the bound rows or the stored ballot. The wrapped helper, used to read
 * the lists here, is also used by ChatAndMineTest.
 */
package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Tags (TagFragment, TagDetailActivity), a topic's page (TopicDetailsFragment) and a poll (ThematicSiftFragment). */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndTagsTest {

    /**
     * The poll's id, passed as the "thematic_id" extra.
     */
    static final String POLL = "56d5414c0cf290bf65de7700";

    private CommunityStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new CommunityStandIn();
        // The user is not kept, since no test here compares uids.
        standIn.login();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Unwraps only a HeaderViewListAdapter and otherwise returns the list's own adapter, which is
     * null before one is set.
     */
    static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void aHotTagOpensThePostsOfTheTag() throws Exception {
        BaseActivity tags = CommunityStandIn.open(R.layout.fragment_label, null);
        final ViewGroup hot = (ViewGroup) tags.findViewById(R.id.flow_layout_hot_label);
        // The three hot tags are bound from the server; the first is expected to be the one whose
        // id is "1".
        CommunityStandIn.waitFor(() -> hot.getChildCount() == 3);
        assertEquals("口语", ((TextView) hot.getChildAt(0)).getText().toString());

        hot.getChildAt(0).performClick();
        // The tag screen passes the tag's id as a "tag_id" string extra.
        Intent next = shadowOf(tags).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("tag_id"));

        // TagDetailActivity is its own activity, so it is built directly from the intent rather
        // than through open().
        TagDetailActivity detail = Robolectric.buildActivity(TagDetailActivity.class, next).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.list_view);
        // The null check covers the time before the list has any adapter.
        CommunityStandIn.waitFor(() -> wrapped(list) != null && wrapped(list).getCount() == 1);
        assertEquals("口语备考的三个习惯", ((TextView) wrapped(list).getView(0, null, list).findViewById(R.id.tv_postTitle)).getText().toString());
    }

    @Test
    public void aTopicPageListsItsNewestPosts() throws Exception {
        // The topic id travels as the "topicId" extra.
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_topic_details, Collections.singletonMap("topicId", "7"));
        // The title is bound first, then the post list is waited on separately.
        CommunityStandIn.waitFor(() -> "我的托福备考日记".equals(CommunityStandIn.text(activity, R.id.topic_title)));
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Two posts are expected on the topic's page.
        CommunityStandIn.waitFor(() -> wrapped(list).getCount() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSingleChoicePollKeepsOnlyTheLastChoice() throws Exception {
        Map<String, String> extras = new java.util.HashMap<String, String>();
        extras.put("thematic_id", POLL);
        extras.put("thematic_type", "2");
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_thematic_sift, extras);
        final ListView list = (ListView) activity.findViewById(R.id.lv_thematic);
        // Four options are expected in the poll.
        CommunityStandIn.waitFor(() -> wrapped(list).getCount() == 4);

        // Options 0 and then 1 are tapped; in a single-choice poll the second tap is expected to
        // replace the first.
        wrapped(list).getView(0, null, list).findViewById(R.id.ll_thematicvote_layout).performClick();
        wrapped(list).getView(1, null, list).findViewById(R.id.ll_thematicvote_layout).performClick();
        // tv_vote_status sends the ballot.
        activity.findViewById(R.id.tv_vote_status).performClick();

        CommunityStandIn.waitFor(() -> !standIn.table("community_ballots").isEmpty());
        List<Map<String, Object>> ballots = standIn.table("community_ballots");
        // Only the later tap is kept: the stored choices value is "2", for the option at position
        // 1.
        assertEquals("2", ballots.get(0).get("choices"));
    }
}
