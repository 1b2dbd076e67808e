package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The way the app opens a task: the logged-in user taps it in the daily task list (fragment_study),
 * which loads /tasks/questions into the local tables and opens it through TaskNavigator. */
public final class DailyTasks {

    private DailyTasks() {
    }

    /** Logs in (the pretest guide already dismissed) and taps the task of this type in today's list;
     * returns the task screen that TaskNavigator started. */
    public static BaseActivity open(final String taskType) throws Exception {
        BaseActivity list = openList();
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "guild_is_show_", false);
        tap(list, taskType);
        return next(list);
    }

    /** Logs in and shows today's task list (the pretest guide as the user has it). */
    public static BaseActivity openList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);
        return Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_study)).setup().get();
    }

    /** Taps the task of this type in the list once the server's tasks are in it. */
    public static void tap(BaseActivity list, final String taskType) throws Exception {
        final ListView tasks = (ListView) list.findViewById(R.id.lv_tasks);
        final int[] position = {-1};
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (taskType.equals(((TaskBean) adapter.getItem(i)).task_type)) {
                        position[0] = i;
                    }
                }
                return position[0] >= 0;
            }
        });
        // the list drops a tap within 2 s of the one before (an earlier test's, in this JVM)
        java.lang.reflect.Field last = com.velvora.toelfzj.utils.ClickThrottle.class.getDeclaredField("lastDialogTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        tasks.performItemClick(null, position[0], position[0]);
    }

    /** The screen the activity started next, built and shown (waits for a reply of the server). */
    public static BaseActivity next(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, next[0]).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the child screens it commits
        return activity;
    }

    /** Drops the screens of an earlier test in this JVM from EventBus (they would answer its events). */
    public static void forgetScreens() throws Exception {
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A user's tap: the control shows on the drawn screen, with a size, and the touch goes through
     * it as a finger's would (a disabled control takes none). */
    public static void press(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its frame drawn
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " does not show", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int layoutOf(Activity activity) {
        return activity.getIntent().getIntExtra("param_layout_res", 0);
    }
}
