package com.velvora.toelfzj.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The way the app opens a task: the logged-in user's daily task list (fragment_study), one task tapped. */
final class StudyTasks {

    private StudyTasks() {
    }

    /** Logs in and shows today's task list once the server's tasks are in it. */
    static BaseActivity openList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);
        BaseActivity list = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_study)).setup().get();
        final ListView tasks = (ListView) list.findViewById(R.id.lv_tasks);
        MainTestServer.waitFor(() -> tasks.getAdapter() != null
                && ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter().getCount() > 0);
        return list;
    }

    /** Taps the task of this type in the list. */
    static void tap(BaseActivity list, String taskType) {
        ListView tasks = (ListView) list.findViewById(R.id.lv_tasks);
        ListAdapter adapter = ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (taskType.equals(((TaskBean) adapter.getItem(i)).task_type)) {
                tasks.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no task " + taskType);
    }

    /** The screen the activity started next, built and shown. */
    static BaseActivity next(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        MainTestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(BaseActivity.class, next[0]).setup().get();
    }
}
