package com.velvora.toelfzj.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvora.framework.model.CourseBell;
import com.velvora.framework.util.CourseBellStore;
import com.velvora.toelfzj.views.MyWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The course-bell window: started as PollingUtils.startWindowService starts it, it shows
 * the lessons not yet shown, and 30 s later marks them shown and takes the window down.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWindowServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeWindow() {
        MyWindowManager.removeSmallWindow(app);
    }

    private static CourseBell bell(String lessonId) {
        CourseBell bell = new CourseBell();
        bell.lessons = new CourseBell.Lessons();
        bell.lessons.lesson_id = lessonId;
        return bell;
    }

    private void start(boolean isShow) {
        // the intent of PollingUtils.startWindowService
        Intent intent = new Intent(app, MyWindowService.class).putExtra("isShow", isShow);
        Robolectric.buildService(MyWindowService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheComingLessonsThenMarksThemShown() {
        List<CourseBell> bells = new ArrayList<CourseBell>();
        bells.add(bell("11"));
        bells.add(bell("12"));
        CourseBellStore.saveCourseBells(app, bells);

        start(true);
        assertTrue(MyWindowManager.isWindowShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(MyWindowManager.isWindowShowing());
        assertEquals(0, CourseBellStore.getUnshownBells(app).size());
    }

    @Test
    public void noWindowWhenEveryLessonWasShown() {
        start(true);
        assertFalse(MyWindowManager.isWindowShowing());
    }
}
