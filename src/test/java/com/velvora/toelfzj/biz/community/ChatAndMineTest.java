package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.Store;

/** Topic chat (CommunityChatFragment), a user's page (TAProfileFragment) and my community (MyCommunityFragment). */
@RunWith(RobolectricTestRunner.class)
public class ChatAndMineTest {

    static final String CHAT = "56d4145a0cf2a666048ad45f";

    private CommunityStandIn standIn;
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

    @Test
    public void aLineSentToATopicChatIsKeptAndListed() throws Exception {
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_chat, Collections.singletonMap("thematic_id", CHAT));
        final ListView list = (ListView) activity.findViewById(R.id.lv_list);
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(list).getCount() == 1);

        ((EditText) activity.findViewById(R.id.et_input)).setText("我每天学三个小时");
        activity.findViewById(R.id.btn_send).performClick();

        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(list).getCount() == 2);
        Map<String, Object> line = standIn.table("community_chats").get(1);
        assertEquals("我每天学三个小时", line.get("content"));
        assertEquals(user.uid, line.get("uid"));
    }

    @Test
    public void aUsersPageShowsTheirPosts() throws Exception {
        // the first community request copies the first posts into the store
        CommunityStandIn.open(R.layout.fragment_label, null);
        CommunityStandIn.waitFor(() -> !standIn.table("community_posts").isEmpty());
        Object author = standIn.table("community_posts").get(0).get("uid");
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_taprofile, Collections.singletonMap("user_id", String.valueOf(author)));
        final ListView list = (ListView) activity.findViewById(R.id.lv_list);
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(list).getCount() == 1);
        assertEquals("托福小助手", CommunityStandIn.text(activity, R.id.tv_nickname));
    }

    @Test
    public void myCommunityShowsWhatOthersWroteToMe() throws Exception {
        // opening a community screen copies the first posts into the store
        CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        CommunityStandIn.waitFor(() -> !standIn.table("community_comments").isEmpty());
        Map<String, Object> reply = new LinkedHashMap<String, Object>(standIn.table("community_comments").get(0));
        reply.put("comment_id", "9001");
        reply.put("content", "回复你了");
        reply.put("floor", "500");
        reply.put("reply_uid", user.uid);
        standIn.table("community_comments").add(reply);

        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_mycommunity, null);
        final ListView received = (ListView) activity.findViewById(R.id.list_view);
        CommunityStandIn.waitFor(() -> TopicsAndTagsTest.wrapped(received).getCount() == 1);
    }
}
