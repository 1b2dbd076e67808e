package com.velvora.framework.courseConsult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.velvora.framework.CourseServer;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Topic courses (push tip "thematic_courses") and more picks, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoursePicksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void start() throws Exception {
        MainTestServer.login(app);
    }

    @Test
    public void topicTipListsItsCoursesUnderTheTopicHeader() throws Exception {
        Intent intent = CourseRouteHelper.createIntent(app, null, "thematic_courses", "5");
        TeacherCourseTopicActivity activity = Robolectric.buildActivity(TeacherCourseTopicActivity.class, intent).setup().get();
        MainTestServer.waitFor(() -> activity.topics != null);
        assertEquals("名师专题", activity.teacherNameText.getText().toString());
        // the header row comes first: position 2 is the second course
        assertEquals(4, activity.listView.getAdapter().getCount());
        activity.listView.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("course_id"));
    }

    /** No screen of the repo starts it; started by its manifest entry. A tap jumps and counts the click. */
    @Test
    public void morePicksJumpAndCountTheClick() throws Exception {
        MoreSelectCourseActivity activity = Robolectric.buildActivity(MoreSelectCourseActivity.class).setup().get();
        MainTestServer.waitFor(() -> activity.items.size() == 2);
        ListView list = activity.listView;
        list.performItemClick(null, 0, 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent jump = sent.get(sent.size() - 1);
        assertEquals("com.velvora.jump.to.everywhere", jump.getAction());
        assertEquals("course_introduction", jump.getStringExtra("jump_page"));
        MainTestServer.waitFor(() -> server.store().table("ad_clicks").size() == 1);
        assertEquals("1", server.store().table("ad_clicks").get(0).get("position_item_id"));
    }
}
