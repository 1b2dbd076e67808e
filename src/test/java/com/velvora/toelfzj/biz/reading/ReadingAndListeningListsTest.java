/*
 * Checks the reading and listening passage lists built from the question bank installed in setUp,
 * with scores taken from exam records stored at a StandInServer. setUp starts the server and
 * applies the host setting. It then seeds answers for the logged-in user and for another uid, and
 * saves the login locally. tearDown clears the host property and stops the server. Each test opens
 * a list, taps an item, and follows the started intents to the next screens, using open so that
 * background loads can finish.
 */
package com.velvora.toelfzj.biz.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.exam.ExamJobsTest;
import com.velvora.toelfzj.biz.exam.ExamPracticeFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** The TPO passage lists of reading and listening, from the bundled question bank with the scores pulled from the server, and a tap on a passage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ReadingAndListeningListsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port.
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        ExamPracticeFragmentTest.installQuestionBank();
        Store.User user = server.store().addUser(null, "reader@example.com", "reader", "secret1");
        // this user's answers to passage 1 (two of three right) and another user's to passage 2
        String learn = "[{\"is_right\": \"1\"}, {\"is_right\": \"1\"}, {\"is_right\": \"0\"}]";
        ExamJobsTest.uploaded(server.store(), user.uid, "reading_exam", "{\"passage_id\": \"1\", \"learn\": " + learn + "}");
        // user.uid + 1000 differs from the logged-in user's uid, so this record must not change
        // the scores shown for this user.
        ExamJobsTest.uploaded(server.store(), user.uid + 1000, "reading_exam", "{\"passage_id\": \"2\", \"learn\": " + learn + "}");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        // Saves the user id, nickname and the token from the store's login into UserInfo, so the
        // lists' requests run as this user.
        com.velvora.baselib.model.UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
    }

    @After
    public void tearDown() {
        // Clears the host property so that a later test does not reach the stopped server.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // Runs the main looper twenty times with 20 ms sleeps, about 400 ms in total, so results
        // posted by background loads are handled before the activity is returned.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void readingPassageOpensItsParagraphs() throws Exception {
        Activity list = open(BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_tpo));
        ListView passages = (ListView) list.findViewById(R.id.list_view);
        assertEquals(2, passages.getAdapter().getCount());
        // Joins both rows' scores with "|" and uses them as the assertion message, so a failure
        // shows what each row displayed.
        String scores = ((TextView) passages.getAdapter().getView(0, null, passages).findViewById(R.id.tv_score)).getText()
                + "|" + ((TextView) passages.getAdapter().getView(1, null, passages).findViewById(R.id.tv_score)).getText();
        assertTrue(scores, scores.contains("2/3"));
        assertFalse(scores, scores.contains("3/3")); // not another user's

        // Clicking row 0 is expected to start the passage content screen.
        passages.performItemClick(passages.getAdapter().getView(0, null, passages), 0, 0);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        Activity content = open(next);
        ListView paragraphs = (ListView) content.findViewById(R.id.lv_original);
        // Subtracts header and footer views so that only the passage's paragraphs are counted.
        assertEquals(2, paragraphs.getAdapter().getCount() - paragraphs.getHeaderViewsCount() - paragraphs.getFooterViewsCount());
    }

    @Test
    public void listeningParagraphOpensItsContentAndQuestions() throws Exception {
        Activity list = open(BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_listening));
        ListView paragraphs = (ListView) list.findViewById(R.id.list_view);
        assertEquals(2, paragraphs.getAdapter().getCount());

        // Passes row 0's view and position 0, with 0 as the id.
        paragraphs.performItemClick(paragraphs.getAdapter().getView(0, null, paragraphs), 0, 0);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(R.layout.fragment_listening_content, next.getIntExtra("param_layout_res", 0));
        Activity content = open(next);
        assertEquals("Lecture 1", ((TextView) content.findViewById(R.id.tv_english_title)).getText().toString());

        // The start button on the content screen opens the listening practice questions.
        content.findViewById(R.id.start_practice_button).performClick();
        Intent questions = Shadows.shadowOf(content).getNextStartedActivity();
        assertEquals(R.layout.fragment_exam_listening_practice, questions.getIntExtra("param_layout_res", 0));
    }
}
