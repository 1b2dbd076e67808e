package com.velvora.framework.courseConsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvora.framework.CourseServer;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Topic courses (jump "thematic_courses", from an ad of the study tab) and more picks, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoursePicksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void start() throws Exception {
        MainTestServer.login(app);
    }

    /** The study tab's second ad opens its topic (jump "thematic_courses" 5): the topic's own header over its courses. */
    @Test
    public void topicAdListsTheTopicsCoursesUnderItsHeader() throws Exception {
        MainActivity3 home = CourseServer.studyHome(app);
        ImageView ad = (ImageView) home.findViewById(com.velvora.toelfzj.R.id.iv_ad2);
        MainTestServer.waitFor(() -> ad.getDrawable() instanceof BitmapDrawable);
        CourseServer.tap(ad);
        TeacherCourseTopicActivity activity = CourseServer.jumpedTo(app, TeacherCourseTopicActivity.class);
        MainTestServer.waitFor(() -> activity.topics != null);
        assertEquals("王老师：十年托福教学", activity.teacherNameText.getText().toString());
        // the header row comes first: the topic's two courses follow
        assertEquals(3, activity.listView.getAdapter().getCount());
        activity.listView.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("course_id"));
    }

    /** A topic that the server does not know: its error is told and no course is listed. */
    @Test
    public void unknownTopicListsNoCourse() throws Exception {
        Intent intent = CourseRouteHelper.createIntent(app, null, "thematic_courses", "99");
        TeacherCourseTopicActivity activity = Robolectric.buildActivity(TeacherCourseTopicActivity.class, intent).setup().get();
        MainTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
        assertNull(activity.topics);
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
