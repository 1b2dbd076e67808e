/*
 * Seeds the test server with a group and a mastered-words entry for the logged-in user. It then
 * opens the word home, starts the services, and waits for the sync to end. The group's status 2
 * and today's review_date make it due, so the home must report one group to review. The three
 * mastered words must also reach the local store.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.word.offline.db.CompleteWordStore;
import com.velvora.toelfzj.biz.word.offline.offline.WordDates;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.toelfzj.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The word sync that the word home starts (OfflineDataService): the mastered words and a group
 * the user learned on another device come from the server into the local word store, and the
 * word home then shows the group's review.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSyncTest {

    /**
     * The server is created inside the test and stopped after each test by tearDown.
     */
    private MainTestServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupFromTheServerShowsAsReviewOnTheWordHome() throws Exception {
        server = new MainTestServer();
        Application app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);
        int uid = UserInfo.getInstance(app).userId;
        int zone = DateUtils.timeZoneOffset();
        Map<String, Object> group = new LinkedHashMap<String, Object>();
        group.put("wguid", "g-server");
        group.put("user_id", uid);
        group.put("wtid", 1);
        group.put("known_words", "[]");
        group.put("new_words", "[30,31]");
        group.put("new_word_count", 2);
        group.put("temp_passed_count", 0);
        group.put("temp_passed_words", "[]");
        group.put("status", 2);
        group.put("temp_status", 0);
        group.put("is_expired", false);
        // review_date is today in the device's time zone, the same zone that is stored with the
        // group.
        group.put("review_date", WordDates.today(zone).toString());
        group.put("create_time", System.currentTimeMillis());
        group.put("timezone", zone);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("uid", uid);
        row.put("group", group);
        server.server.store().table("word_groups").add(row);
        // complete_words lists three word ids with a matching word_count of 3, the number checked
        // at the end.
        Map<String, Object> complete = new LinkedHashMap<String, Object>();
        complete.put("word_list", "[1,2,3]");
        complete.put("word_count", 3);
        Map<String, Object> progress = new LinkedHashMap<String, Object>();
        progress.put("uid", uid);
        progress.put("complete_words", complete);
        server.server.store().table("word_progress").add(progress);

        // The word home is opened directly by its layout, without going through the study tab.
        Activity home = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_wordpractice)).setup().get();
        MainTestServer.startServices(app);
        final TextView state = (TextView) home.findViewById(R.id.word_study_state);
        final String expected = app.getString(R.string.word_practice_review_progress_str, "1");
        // Waits until no sync is running and the state text reads the review string formatted with
        // 1, meaning one due group.
        MainTestServer.waitFor(() -> !OfflineDataService.isSyncing && expected.equals(state.getText().toString()));
        assertEquals(expected, state.getText().toString());
        assertEquals(3, (int) CompleteWordStore.getInstance(app).findByUser(uid).word_count);
    }
}
