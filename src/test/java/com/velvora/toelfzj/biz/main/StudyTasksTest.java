package com.velvora.toelfzj.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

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

import java.util.concurrent.Callable;

/**
 * The daily task list: a logged-in user taps today's task on the study tab and the list of
 * today's tasks from the server's /user/status is shown.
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

    @Test
    public void todaysTaskOpensTheTaskList() throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        DailyTasks.press(main.findViewById(R.id.rl_today_task));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(R.layout.fragment_study, next.getIntExtra("param_layout_res", 0));

        BaseActivity list = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        final ListView tasks = (ListView) list.findViewById(R.id.lv_tasks);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.main_study_list_fragment) instanceof StudyListFragment);
    }
}
