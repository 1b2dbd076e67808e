/*
 * Opens the writing-bank layout in BaseActivity under MyApplication, with a server started by
 * StandInServer and the host setting applied. It checks the integrated-class grid, the TPO list
 * and the tab state after recreation. The grid and the list fill in after a reply arrives, so each
 * list test idles the main looper and sleeps in a loop. The loop ends after ten seconds at most or
 * once an adapter has rows. The rotation test counts hidden and shown child fragments of the bank
 * fragment, because after recreate both tabs exist and only their visibility tells which one is
 * selected.
 */
package com.velvora.toelfzj.biz.write;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** The writing bank: its tabs list the writing classes and the TPOs from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WritePracticeMainFragmentTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void listsTheIntegratedClasses() throws Exception {
        // createIntent carries the layout to show. setup() runs create through visible.
        Activity activity = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_write_practice_main)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_write);
        long end = System.currentTimeMillis() + 10000;
        // Waits until the grid has an adapter with at least one row, or until ten seconds pass.
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, grid.getAdapter().getCount());

        // Clicks the second class (position 1). getNextStartedActivity returns the intent the
        // click started without launching it. The intent should carry the content layout under
        // "param_layout_res" and that class's id, c2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_write_content, next.getIntExtra("param_layout_res", 0));
        assertEquals("c2", next.getStringExtra("class_id"));
    }

    @Test
    public void tpoTabListsTheTposFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_write_practice_main)).setup().get();
        // ll_write_zhenti switches to the TPO tab. The list view is looked up again on each pass
        // because it only appears once that tab's view exists.
        activity.findViewById(R.id.ll_write_zhenti).performClick();
        ListView list = null;
        long end = System.currentTimeMillis() + 10000;
        while ((list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            list = (ListView) activity.findViewById(R.id.lv_write);
        }
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void afterRotationOnlyTheSelectedTabShows() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_write_practice_main)).setup();
        controller.get().findViewById(R.id.ll_write_zhenti).performClick();
        ShadowLooper.idleMainLooper();
        // recreate() destroys and rebuilds the activity as a rotation would. The tab fragments
        // come back from saved state rather than being added again.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        Fragment main = ((FragmentActivity) controller.get()).getSupportFragmentManager()
                .findFragmentById(R.id.main_write_practice_main_fragment);
        int shown = 0;
        for (Fragment tab : main.getChildFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                shown++;
            }
        }
        // Both tab fragments survive the recreate, and exactly one of them is not hidden.
        assertEquals(2, main.getChildFragmentManager().getFragments().size());
        assertEquals(1, shown);
    }
}
