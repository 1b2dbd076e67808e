/*
 * Seeds the server's tables with today's completed tasks and a listening pretest report for the
 * logged-in user. It then follows the daily-task path from the study tab's counter to the task
 * list screen and on to the score forecast screen. Each screen is a BaseActivity built from the
 * intent the previous one started. Each check waits until the server data has reached its view.
 */
package com.velvora.toelfzj.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.tasksystem.DailyTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The daily task list: a logged-in user taps today's task on the study tab, which counts the tasks
 * done today, and the list of today's tasks from the server's /user/status is shown; its score
 * forecast gives the level range of the pretest and the days to the next level.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTasksTest {

    private MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        MainTestServer.login(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a row for the logged-in user, dated today in LocalDate's ISO form, with the given
     * learning type, then adds pairs as alternating key and value. Keys must be Strings. An
     * odd-length pairs array throws ArrayIndexOutOfBoundsException at pairs[i + 1]. A pair that
     * repeats a base key overwrites it.
     */
    private Map<String, Object> row(String learningType, Object... pairs) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("uid", server.server.store().findUser("13800000000").uid);
        row.put("learning_type", learningType);
        row.put("date", LocalDate.now().toString());
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void tasksDoneTodayShowOnTheStudyTabAndTheForecastCountsTheDaysLeft() throws Exception {
        // done today: the six reading tasks and two listening ones; a listening pretest scored 15 (level 3)
        for (String task : new String[] {"t_fandu_1", "t_jingdu_1", "t_readtpo_1", "t_fanduerr_1", "t_readniu_1", "t_grammar_1"}) {
            server.server.store().table("task_completes").add(row("READING", "task_id", task));
        }
        server.server.store().table("task_completes").add(row("LISTENING", "task_id", "t_jingting_1"));
        server.server.store().table("task_completes").add(row("LISTENING", "task_id", "t_fanting_1"));
        server.server.store().table("pretest_reports").add(row("LISTENING", "title", "测评报告", "score", "15", "level", "3"));

        // The tab is built only after seeding, so its status request sees the rows added above.
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        final TextView today = (TextView) main.findViewById(R.id.tv_today_finish);
        MainTestServer.waitFor(() -> today.getText().toString().startsWith("今日任务("));
        // The 8 is the six reading rows plus the two listening rows seeded above; the 12 is the
        // day's total as reported by the server.
        assertEquals("今日任务(8/12)", today.getText().toString());
        DailyTasks.press(main.findViewById(R.id.rl_today_task));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(R.layout.fragment_study, next.getIntExtra("param_layout_res", 0));

        // The list screen is built from the started intent, so its layout comes from that intent's
        // param_layout_res.
        BaseActivity list = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        final ListView tasks = (ListView) list.findViewById(R.id.lv_tasks);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ListView carries header or footer views, so its adapter is a
                // HeaderViewListAdapter and the task rows are counted on the wrapped adapter.
                return ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.main_study_list_fragment) instanceof StudyListFragment);

        list.findViewById(R.id.ll_scoreGuess).performClick();
        BaseActivity forecast = Robolectric.buildActivity(BaseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        final TextView range = (TextView) forecast.findViewById(R.id.tv_current_score);
        MainTestServer.waitFor(() -> range.getText().toString().contains("~"));
        // The forecast shows the level-3 range that contains the seeded score 15, and the next
        // level's range; each range spans six points. For the days line below, ten tasks at six a
        // day gives 10 / 6 = 1.67, which rounds up to 2.
        assertEquals("12~17", range.getText().toString());
        assertEquals("18~23", ((TextView) forecast.findViewById(R.id.tv_next_score)).getText().toString());
        // ten listening tasks left to level 4, six a day
        assertEquals("按当前的学习进度，还需2天达到目标分数", ((TextView) forecast.findViewById(R.id.tv_complete_percent_end)).getText().toString());
    }
}
