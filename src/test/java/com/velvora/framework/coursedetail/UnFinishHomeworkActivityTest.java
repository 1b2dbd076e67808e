/*
 * Hands UnFinishHomeworkCallback an empty homework reply directly on a created
 * UnFinishHomeworkActivity, then checks the list, the title and the empty view without any request
 * timing.
 */
package com.velvora.framework.coursedetail;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velvora.framework.CourseServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No unfinished homework: the list gives way to the empty view and the title drops its count. */
@RunWith(RobolectricTestRunner.class)
public class UnFinishHomeworkActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void emptyHomeworkShowsTheEmptyView() {
        UnFinishHomeworkActivity activity = Robolectric.buildActivity(UnFinishHomeworkActivity.class).create().get();
        // Unlike the coupon test, status_code here is the number 200, with an empty homework array
        // and lesson_count "0".
        new UnFinishHomeworkCallback(activity).onRequestSuccess(
                "{\"status_code\":200,\"data\":{\"homework\":[],\"lesson_count\":\"0\"}}");
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals("未完成的课后作业", activity.titleView.getText().toString());
        // The test takes vs_empty no longer being found as the sign that the empty view has been
        // shown.
        assertEquals(null, activity.findViewById(com.velvora.framework.R.id.vs_empty));
    }
}
