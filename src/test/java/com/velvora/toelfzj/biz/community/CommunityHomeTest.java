/*
 * Covers the community home screen against the CommunityStandIn server: the recommended feed it
 * loads, and what tapping the write button does for a guest, a banned user and a logged-in user.
 * setUp starts a new server and tearDown stops it. Only tests that call login have a session. The
 * feed adapter is reached through the header wrapper the ListView puts around it.
 */
package com.velvora.toelfzj.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.login.LoginActivity;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The community home: the recommended feed from the server, and who may open the write screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {

    /**
     * No login in setUp; each test logs in or stays a guest on its own.
     */
    private CommunityStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new CommunityStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * The cast needs the ListView to hand back a HeaderViewListAdapter, which it does when header
     * or footer views are set; otherwise a ClassCastException is thrown. The helper is
     * package-level so other tests can read the same feed.
     */
    static CommunityNewsAdapter feed(BaseActivity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return (CommunityNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void homeShowsTheRecommendedFeedNewestFirst() throws Exception {
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_community_main, null);
        // Three posts are expected in the server's feed.
        CommunityStandIn.waitFor(() -> feed(activity, R.id.news_list).getCount() == 3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_list).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.news_list);
        // Position 0 of the wrapped adapter, not of the list, so header rows are not counted; the
        // newest post is expected first.
        View newest = feed(activity, R.id.news_list).getView(0, null, list);
        assertEquals("Tom", ((TextView) newest.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("今天听力终于做到全对了！", ((TextView) newest.findViewById(R.id.tv_postContent)).getText().toString());
    }

    @Test
    public void aGuestWhoTapsWriteIsSentToLogin() throws Exception {
        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_community_main, null);
        // No login call in this test, so the tap is made without a session.
        activity.findViewById(R.id.send_info).performClick();

        // getNextStartedActivity returns the next intent started from this activity and removes it
        // from the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBannedUserCannotOpenTheWriteScreen() throws Exception {
        Map<String, Object> banned = new LinkedHashMap<String, Object>();
        // login saves the session and the ban row holds the uid as a string.
        banned.put("uid", String.valueOf(standIn.login().uid));
        standIn.table("community_banned").add(banned);
        // Opened after the ban row is added, so the first feed request already reports the ban;
        // the wait below reads the stored flag with "0" as its default until it is saved.
        final BaseActivity activity = CommunityStandIn.open(R.layout.fragment_community_main, null);
        // the feed's reply tells the app of the ban, which it keeps
        CommunityStandIn.waitFor(() -> "1".equals(PrefsUtil.getString(activity, "is_community_banned", "0")));

        activity.findViewById(R.id.send_info).performClick();

        // No intent at all is started; the user sees the banned toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.user_community_banned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserOpensTheWriteScreen() throws Exception {
        // The session must exist before the screen opens and the button is tapped.
        standIn.login();
        BaseActivity activity = CommunityStandIn.open(R.layout.fragment_community_main, null);
        activity.findViewById(R.id.send_info).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The write screen is a BaseActivity whose layout comes from the "param_layout_res" extra;
        // getIntExtra returns 0 when the extra is absent, which fails the check.
        assertTrue(next.getIntExtra("param_layout_res", 0) == R.layout.fragment_postmessage);
    }
}
