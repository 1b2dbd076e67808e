/*
 * Checks the score-forecast screen. The first test builds it directly with a HomePreTestInfo extra
 * and checks that each section shows its start view only while its pretest is still needed. The
 * second logs in, ends both pretests through the server's timeout endpoint, opens today's task
 * list, presses the score-guess entry, and follows the forecast's score to the pretest report. The
 * app context comes from TaskScreenTest.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.HomePreTestInfo;
import com.velvora.toelfzj.Models.HomePreTest_info;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.utils.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLConnection;

/** Job a: the score forecast, opened from today's task list, shows the start-test view while a
 * pretest is still needed and, after it, the score, whose tap opens the pretest's report. */
@RunWith(RobolectricTestRunner.class)
public class ForecastScoreFragmentTest extends TaskScreenTest {

    /**
     * Builds one section's pretest state; need_pre_test "1" means the pretest is still to be
     * taken, and the progress rate is fixed at "0".
     */
    private static HomePreTest_info info(String needPreTest) {
        HomePreTest_info info = new HomePreTest_info();
        info.need_pre_test = needPreTest;
        info.test_progress_rate = "0";
        return info;
    }

    @Test
    public void startViewOnlyWhilePretestIsNeeded() {
        HomePreTestInfo pre = new HomePreTestInfo();
        pre.listening_data = info("1");
        pre.reading_data = info("0");
        Intent intent = BaseActivity.createIntent(app, R.layout.fragment_forecastscore);
        intent.putExtra("pre_test_value_key", pre);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        // Listening still needs its pretest, so its start view shows and its end view is gone;
        // reading is the reverse.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_start_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_listen_end_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_read_start_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_read_end_layout).getVisibility());
    }

    /** Ends a pretest the way its timer does (/pretest/timeout): its report is made. */
    private void endPretest(String type) throws Exception {
        // The user's cookie is sent with the request, so the server ends the pretest for that
        // user.
        URLConnection con = HostSetting.open(ServerConfig.adaptiveLearningApiUrl + "/pretest/timeout?learning_type=" + type);
        con.setRequestProperty("Cookie", UserInfo.getInstance(app).requestCookieKey());
        con.getInputStream().close();
    }

    @Test
    public void afterBothPretestsTheScoreOpensTheReport() throws Exception {
        // The login has to come first, since endPretest takes its cookie from the logged-in user.
        MainTestServer.login(app);
        endPretest("LISTENING");
        endPretest("READING");
        BaseActivity list = DailyTasks.openList();
        final ListView tasks = (ListView) list.findViewById(R.id.lv_tasks);
        // The task list has a header, so the task count comes from the wrapped adapter; a count
        // above 0 means the server's tasks have loaded.
        MainTestServer.waitFor(() -> ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter().getCount() > 0);
        // press fails unless the entry is shown with a size, then sends a finger's down and up
        // through it.
        DailyTasks.press(list.findViewById(R.id.ll_scoreGuess));
        BaseActivity forecast = DailyTasks.next(list);
        assertEquals(R.layout.fragment_forecastscore, DailyTasks.layoutOf(forecast));

        final TextView score = (TextView) forecast.findViewById(R.id.tv_current_score);
        MainTestServer.waitFor(() -> score.getText().length() > 0);
        // With both pretests ended, neither test button may show.
        assertFalse(forecast.findViewById(R.id.btn_listen_test).isShown());
        assertFalse(forecast.findViewById(R.id.btn_reading_test).isShown());
        // Both pretests timed out with no answers, giving score 0, which the screen shows as the
        // range "0~5".
        assertEquals("0~5", score.getText().toString()); // both timed out: score 0, level 1
        DailyTasks.press(forecast.findViewById(R.id.ll_current_score));
        BaseActivity report = DailyTasks.next(forecast);
        assertEquals(R.layout.fragment_testreport, DailyTasks.layoutOf(report));
        // The default of -1 makes a missing extra fail here; 0 is the report type the score tap
        // must send.
        assertEquals(0, report.getIntent().getIntExtra("report_value_type_key", -1));
        final TextView range = (TextView) report.findViewById(R.id.tv_score);
        // The report fetches its range from the server, so the test waits until the text holds a
        // "~".
        MainTestServer.waitFor(() -> range.getText().toString().contains("~"));
    }
}
