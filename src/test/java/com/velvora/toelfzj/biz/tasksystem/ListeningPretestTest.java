/*
 * Drives the listening pretest through its screens against the test server after a login before
 * each test. startFromForecast opens the forecast layout with a HomePreTestInfo extra that asks
 * for a pretest, presses the listening button and returns the test screen. One test answers two
 * questions and checks the report's score range and radar entries. The other preloads almost the
 * whole time allowance into prefs, so the timer alone ends the test and a LISTENING report row
 * appears on the server.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.Models.HomePreTestInfo;
import com.velvora.toelfzj.Models.HomePreTest_info;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.mpandroidchart.charts.RadarChart;
import com.velvora.toelfzj.views.mpandroidchart.data.DataSet;
import com.velvora.toelfzj.views.mpandroidchart.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Jobs c and e: the listening pretest, started from the score forecast, answered question by
 * question at /pretest/answer or ended by its timer (/pretest/timeout), and its report with the
 * radar chart. */
@RunWith(RobolectricTestRunner.class)
public class ListeningPretestTest extends TaskScreenTest {

    @Before
    public void login() throws Exception {
        MainTestServer.login(app);
    }

    /**
     * The same HomePreTest_info object serves as both listening and reading data, flagged
     * need_pre_test "1" at progress "0". It is passed under "pre_test_value_key". The method
     * returns only after checking that the press opened the listening test layout.
     */
    private BaseActivity startFromForecast() throws Exception {
        HomePreTest_info listening = new HomePreTest_info();
        listening.need_pre_test = "1";
        listening.test_progress_rate = "0";
        HomePreTestInfo pre = new HomePreTestInfo();
        pre.listening_data = listening;
        pre.reading_data = listening;
        Intent intent = BaseActivity.createIntent(app, R.layout.fragment_forecastscore);
        intent.putExtra("pre_test_value_key", pre);
        BaseActivity forecast = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        DailyTasks.press(forecast.findViewById(R.id.btn_listen_test));
        BaseActivity test = DailyTasks.next(forecast);
        assertEquals(R.layout.fragment_test_listen_main, DailyTasks.layoutOf(test));
        return test;
    }

    /**
     * Options come from the server, so the helper waits until the option list has children before
     * pressing one and then the commit button. It does not wait for the answer to be stored.
     */
    private static void answer(BaseActivity test, int option) throws Exception {
        final ViewGroup options = (ViewGroup) test.findViewById(R.id.ll_checkbox_layout);
        MainTestServer.waitFor(() -> options.getChildCount() > 0);
        DailyTasks.press(options.getChildAt(option));
        DailyTasks.press(test.findViewById(R.id.btn_commit));
    }

    @Test
    public void answeredPretestOpensReportWithRadarChart() throws Exception {
        BaseActivity test = startFromForecast();
        answer(test, 0); // right
        final List<Map<String, Object>> answers = server.server.store().table("pretest_answers");
        // The first answer has to be stored before the second question is checked, so the test
        // waits on the size of the answers table.
        MainTestServer.waitFor(() -> answers.size() == 1);
        final ViewGroup options = (ViewGroup) test.findViewById(R.id.ll_checkbox_layout);
        // The second option's text containing "Coral" shows that the next question has replaced
        // the first; answering sooner would press the first question's options again.
        MainTestServer.waitFor(() -> ((TextView) options.getChildAt(1).findViewById(R.id.answer_text_view)).getText().toString().contains("Coral"));
        answer(test, 0); // wrong
        BaseActivity report = DailyTasks.next(test);

        assertEquals(R.layout.fragment_testreport, DailyTasks.layoutOf(report));
        final TextView score = (TextView) report.findViewById(R.id.tv_score);
        // The score text is filled only after the report data loads; the tilde marks that the
        // range has arrived.
        MainTestServer.waitFor(() -> score.getText().toString().contains("~"));
        assertEquals("13~17", score.getText().toString());
        RadarChart radar = (RadarChart) report.findViewById(R.id.rc_radar_layout);
        // The radar's first data set holds five entries, one per ability.
        assertEquals(5, ((DataSet) radar.getData().getDataSets().get(0)).getEntries().size());
        // each ability "label#50%#level" of the stand-in (one of two right) is plotted as 50
        for (Entry entry : ((DataSet) radar.getData().getDataSets().get(0)).getEntries()) {
            assertEquals(50f, entry.getVal(), 0f);
        }
    }

    @Test
    public void timerRunsOutIntoTimeoutReport() throws Exception {
        // 29 min 58 s of the 30 were spent before: two seconds are left
        PrefsUtil.putLong(app, "listen_time_" + UserInfo.getInstance(app).userId, 30 * 60 * 1000L - 2000L);
        // No question is answered in this test, so the report row can only come from the timer
        // running out.
        startFromForecast();
        final List<Map<String, Object>> reports = server.server.store().table("pretest_reports");
        MainTestServer.waitFor(() -> !reports.isEmpty());
        assertEquals("LISTENING", reports.get(0).get("learning_type"));
    }
}
