package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.toelfzj.Models.MessageTaskBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.service.TaskPullMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job q: the twelfth reading task done raises the level, so the task poll that MainActivity3
 * schedules gets a level-upgrade message and opens the level-up screen with the upgrade figures
 * (/tasks/upgradeinfo); its post goes to the community (/community/rankpost) and is shared from
 * ShareDialog, while the poll waits (MessageTaskBean.isSend). */
@RunWith(RobolectricTestRunner.class)
public class LevelUpgradeTest extends TaskScreenTest {

    @Test
    public void levelUpAfterTwelveTasksOpensLevelUpScreenWhosePostIsSharedThenTheCommunityTabShows() throws Exception {
        BaseActivity grammar = DailyTasks.open("READING_GRAMMAR");
        // eleven reading tasks were done on the days before
        for (int day = 11; day > 0; day--) {
            Map<String, Object> done = new HashMap<String, Object>();
            done.put("uid", server.server.store().findUser("13800000000").uid);
            done.put("task_id", "t_fandu_1");
            done.put("learning_type", "READING");
            done.put("date", LocalDate.now().minusDays(day).toString());
            server.server.store().table("task_completes").add(done);
        }
        grammar.findViewById(R.id.btn_start_practice).performClick();
        BaseActivity practice = DailyTasks.next(grammar);
        ReadingTasksTest.choose(practice, 0);
        ReadingTasksTest.next(practice);
        MainTestServer.waitFor(() -> !server.server.store().table("messages").isEmpty());

        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        Intent poll = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (TaskPullMsgService.class.getName().equals(intent.getComponent().getClassName())) {
                poll = intent;
            }
        }
        Robolectric.buildService(TaskPullMsgService.class, poll).create().startCommand(0, 1);

        // the sunshine and flakes animate without end: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        BaseActivity screen = DailyTasks.next(main);
        assertEquals(R.layout.fragment_home_upgrade, DailyTasks.layoutOf(screen));
        assertEquals(app.getString(R.string.home_study_read), ((TextView) screen.findViewById(R.id.tv_learning_type)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_upgrade_share)).setText("升到二级了");
        DailyTasks.press(screen.findViewById(R.id.btn_upgrade_share));
        MainTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        List<Map<String, Object>> posts = server.server.store().table("community_posts");
        assertEquals("2", posts.get(posts.size() - 1).get("to_level"));
        assertEquals("12", posts.get(posts.size() - 1).get("task_num"));
        assertEquals("升到二级了", posts.get(posts.size() - 1).get("content"));
        assertFalse(MessageTaskBean.isSend); // no poll while the share dialog is open

        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_qq)).setChecked(true);
        dialog.findViewById(R.id.post_confirm).performClick();
        MainTestServer.waitFor(() -> app.getString(R.string.authorize_successed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MessageTaskBean.isSend);
        assertTrue(main.findViewById(R.id.tv_main3_tab3).isSelected()); // back on the community tab
    }
}
