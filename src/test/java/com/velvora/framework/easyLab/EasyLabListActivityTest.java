/*
 * Goes from the study home to Easy Lab. It waits for the rotating notice to show the Easy Lab
 * text, taps the notice area, and builds the jumped-to EasyLabListActivity. Its adapter and course
 * list are then checked in the order the reply gives.
 */
package com.velvora.framework.easyLab;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.velvora.framework.CourseServer;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The study tab's Easy Lab notice (jump "course_type" 3) opens Easy Lab, which lists the courses of that type. */
@RunWith(RobolectricTestRunner.class)
public class EasyLabListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void easyLabNoticeListsTheCoursesOfItsType() throws Exception {
        MainActivity3 home = CourseServer.studyHome(app);
        TextView notice = (TextView) home.findViewById(R.id.tv_switch1);
        // the notices take turns, one every 3 s
        MainTestServer.waitFor(() -> "Easy Lab 短课程".equals(notice.getText().toString()));
        // The tap goes to the ll_notice container, not tv_switch1, and is made only after the Easy
        // Lab text shows, so that notice is the current one.
        CourseServer.tap(home.findViewById(R.id.ll_notice));
        EasyLabListActivity activity = CourseServer.jumpedTo(app, EasyLabListActivity.class);
        MainTestServer.waitFor(() -> activity.listView.getAdapter() != null);
        // Two rows, and the courses field holds them in the same order as the reply.
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("托福口语入门", activity.courses.get(0).course_name);
        assertEquals("托福阅读强化", activity.courses.get(1).course_name);
    }
}
