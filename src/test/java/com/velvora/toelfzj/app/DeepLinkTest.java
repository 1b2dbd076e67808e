/*
 * Opens BaseActivity with ACTION_VIEW links of the toelfezjnew scheme and checks that the host
 * picks the fragment shown: the study list, the community chat for a thematic id and type, or a
 * post's detail. A local server started through MainTestServer answers the app's requests, and the
 * demo account is logged in before each test.
 */
package com.velvora.toelfzj.app;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.CommunityChatFragment;
import com.velvora.toelfzj.biz.community.PostDetailFragment;
import com.velvora.toelfzj.biz.main.StudyListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** BaseActivity's deep links (scheme toelfezjnew): each host opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private MainTestServer server;
    /**
     * The Robolectric application, passed to the login so the session lands in the same
     * preferences the activities read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        // Logging in first gives the linked screens a stored user and login key to send.
        MainTestServer.login(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The link's host and query decide what BaseActivity shows, so one activity class serves every
     * link.
     */
    private static BaseActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    @Test
    public void linksOpenTheTaskListTheThematicChatAndAPost() throws Exception {
        BaseActivity study = open("toelfezjnew://evaluation_system_toelfezj_home");
        assertTrue(study.getSupportFragmentManager().findFragmentById(R.id.main_study_list_fragment) instanceof StudyListFragment);

        // The thematic id and type arrive as query parameters.
        BaseActivity chat = open("toelfezjnew://thematic?thematic_id=1&thematic_type=3");
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.fragment_chat) instanceof CommunityChatFragment);

        // For a post link the detail fragment is attached at once, but its title comes later from
        // the server.
        BaseActivity post = open("toelfezjnew://community?post_id=30");
        assertTrue(post.getSupportFragmentManager().findFragmentById(R.id.postdetailFragment) instanceof PostDetailFragment);
        final TextView title = (TextView) post.findViewById(R.id.tv_postTitle);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected title is the one the server returns for post 30; the wait fails
                // after 10 s if it never shows.
                return "口语备考的三个习惯".equals(title.getText().toString());
            }
        });
    }
}
