/*
 * Checks how FrameworkHelper.openLesson maps a lesson type to a player screen, and what the
 * my-courses helper button does when the helper chat has no sign-in. The open helper launches from
 * the application and reads back the intent that Robolectric recorded. The chat test starts a
 * MainTestServer, applies the host setting and logs in before it builds MainActivity3. It then
 * walks from the course tab to the my-courses page.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** FrameworkHelper: openLesson opens each lesson type's own screen with the lesson's id; the helper chat. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkHelperTest {

    /**
     * Each call takes the next started intent, so consecutive calls in one test see only their own
     * launch; when openLesson starts nothing, the result is null.
     */
    private Intent open(String type) {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, type, "301");
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachLessonTypeOpensItsScreen() {
        Intent live = open("live");
        assertEquals(PlayCourseActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("301", live.getStringExtra("lesson_id"));

        // The delayed and imitation_live intents must carry the type string itself, unchanged, as
        // the lesson_type extra.
        Intent delayed = open("delayed");
        assertEquals(PlayRecordActivity.class.getName(), delayed.getComponent().getClassName());
        assertEquals("delayed", delayed.getStringExtra("lesson_type"));

        Intent imitation = open("imitation_live");
        assertEquals(PlayCopyLiveActivity.class.getName(), imitation.getComponent().getClassName());
        assertEquals("imitation_live", imitation.getStringExtra("lesson_type"));
    }

    @Test
    public void unknownLessonTypeOpensNothing() {
        // An unrecognised type such as audio must start no activity, so no next intent is
        // recorded.
        assertNull(open("audio"));
    }

    /** My courses' helper button opens the helper chat (KF5): the KF5 stand-in is never signed in, so it says so. */
    @Test
    public void myCoursesHelperAsksForTheHelperSignIn() throws Exception {
        // The server is stopped in the finally block, so a failed wait or assertion does not leave
        // it running into later tests.
        MainTestServer standIn = new MainTestServer();
        try {
            // The host setting is applied after the server exists and before login, the same order
            // CourseServer.before uses.
            HostSetting.apply();
            MainTestServer.login(RuntimeEnvironment.getApplication());
            final MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
            main.findViewById(com.velvora.toelfzj.R.id.tv_main3_tab0).performClick();
            // The course tab fills in asynchronously, so each tap first waits until the next view
            // to click exists.
            MainTestServer.waitFor(() -> main.findViewById(R.id.ll_course_my_course) != null);
            main.findViewById(R.id.ll_course_my_course).performClick();
            MainTestServer.waitFor(() -> main.findViewById(R.id.iv_my_course_helper) != null);

            main.findViewById(R.id.iv_my_course_helper).performClick();
            assertEquals("登录失败，登录后才能使用呦！", ShadowToast.getTextOfLatestToast());
        } finally {
            standIn.stop();
        }
    }
}
