/*
 * Covers two profile paths with a MainTestServer running and a user logged in. The first sets the
 * daily goal, whose choice must land both in the server's daily_aims table and in
 * LearningProgressPrefs. The second is the offline screen, which lists a finished listening
 * download and removes it on a swipe-menu delete. Screens are opened by clicking a profile row and
 * building a BaseActivity from the intent it started. The record helper finds a download by id, so
 * the test can wait first for it to complete and then for it to be removed.
 */
package com.velvora.toelfzj.biz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;
import com.lidroid.xutils.http.HttpHandler;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.utils.LearningProgressPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The daily goal (from the profile screen) and the offline downloads screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DailyGoalAndOfflineTest {

    private MainTestServer standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        standIn = new MainTestServer();
        MainTestServer.login(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void dailyGoalIsSavedAtTheServerAndLocally() throws Exception {
        FragmentActivity profile = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(context, R.layout.fragment_profile)).setup().get();
        profile.findViewById(R.id.my_goal_info).performClick();
        Intent toGoal = shadowOf(profile).getNextStartedActivity();
        assertEquals(R.layout.fragment_set_aim, toGoal.getIntExtra("param_layout_res", 0));

        final FragmentActivity goal = Robolectric.buildActivity(BaseActivity.class, toGoal).setup().get();
        // Radio 3 selects a goal of 30, saved as weak_num "30". One click on the random checkbox
        // leaves random off, saved as is_rand "0".
        goal.findViewById(R.id.error_radio_3).performClick();
        goal.findViewById(R.id.random_checkbox).performClick();
        goal.findViewById(R.id.chanage_aim_button).performClick();
        // The test takes the goal screen finishing as the sign that the save has completed.
        MainTestServer.waitFor(goal::isFinishing);

        // Reads the first daily_aims row, so the table is expected to hold only this save.
        Map<String, Object> aim = standIn.server.store().table("daily_aims").get(0);
        assertEquals("30", aim.get("weak_num"));
        assertEquals("0", aim.get("is_rand"));
        assertEquals(30, LearningProgressPrefs.getErrorDayAimNum(context));
        assertFalse(LearningProgressPrefs.getRandomQuestionKey(context));
    }

    @Test
    public void offlineScreenListsDownloadedListeningAndDeletesIt() throws Exception {
        final DownloadManager downloads = DownloadService.getDownloadManager(context);
        // Registers the download under id 1001 in the cache directory. The wait below needs its
        // state to reach SUCCESS before the offline screen opens, so the list has a finished item
        // to show.
        downloads.addNewDownload("http://media.studyapp.example/listen/1001.mp3", "",
                context.getCacheDir() + "/1001.mp3", true, false, "1001", "", null);
        MainTestServer.waitFor(() -> record(downloads, "1001") != null
                && record(downloads, "1001").getState() == HttpHandler.State.SUCCESS);

        FragmentActivity profile = MyProfileFragmentTest.openProfileTab();
        profile.findViewById(R.id.offline_layout).performClick();
        Intent toOffline = shadowOf(profile).getNextStartedActivity();
        FragmentActivity offline = Robolectric.buildActivity(BaseActivity.class, toOffline).setup().get();

        final ListView list = (ListView) offline.findViewById(R.id.lv_listen_offline);
        // The adapter may still be unset while downloads load, so the wait checks for null before
        // counting.
        MainTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows a title for id 1001 rather than the file name.
        assertEquals("TPO 1 学生与图书管理员的对话", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        ((com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuListView) list).onMenuItemClick(0, null, 0);
        // The swipe handler is called directly for position 0 with menu index 0. Once its only row
        // is deleted, the list is hidden and the download record is gone from the manager.
        assertEquals(View.GONE, list.getVisibility());
        assertNull(record(downloads, "1001"));
    }

    /**
     * Scans the manager's list by e_id and returns null when no record matches, which the deletion
     * check relies on.
     */
    private static DownloadInfo record(DownloadManager downloads, String eId) {
        for (DownloadInfo info : downloads.getDownloadList()) {
            if (eId.equals(info.getE_id())) {
                return info;
            }
        }
        return null;
    }
}
