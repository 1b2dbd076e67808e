package com.velvora.framework.theMaster;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;

import com.velvora.framework.CourseServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teacher list fills its four tabs from the page "course_the_masters". */
@RunWith(RobolectricTestRunner.class)
public class TheMasterListActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void teachersAreListed() throws Exception {
        final TheMasterListActivity activity = Robolectric.buildActivity(TheMasterListActivity.class).setup().get();

        waitFor(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() > 0);
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals("王老师", activity.mastersTab0.get(0).item_data.teacher_name);
    }
}
