package com.velvora.framework.easyLab;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velvora.framework.CourseServer;
import com.velvora.framework.util.CourseRouteHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push tip "course_type" opens Easy Lab, which lists the courses of that type from the server. */
@RunWith(RobolectricTestRunner.class)
public class EasyLabListActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void courseTypeTipListsItsCourses() throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_type", "3");
        final EasyLabListActivity activity = Robolectric.buildActivity(EasyLabListActivity.class, intent).setup().get();

        waitFor(() -> activity.courses != null);
        assertEquals(3, activity.listView.getAdapter().getCount());
        assertEquals("托福听力精讲", activity.courses.get(0).course_name);
    }
}
