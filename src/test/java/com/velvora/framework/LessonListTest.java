package com.velvora.framework;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import de.greenrobot.event.EventBus;

/** A lesson tapped in the course detail's lesson list opens its player through FrameworkHelper.openLesson. */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void lessonTappedInTheCourseDetailOpensItsPlayer() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);
        Intent detail = CourseRouteHelper.createIntent(app, null, "course_introduction", "101");
        final CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        activity.findViewById(R.id.tab1).performClick();
        waitFor(() -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getCount() == 2);

        ListView lessons = (ListView) activity.findViewById(R.id.list_view);
        lessons.performItemClick(null, 0, 0);
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);

        assertTrue(server.log().toString().contains("/Lesson/Lesson?lesson_id=1001"));
        Intent player = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1001", player.getStringExtra("lesson_id"));
        assertEquals("delayed", player.getStringExtra("lesson_type"));

        // Back from the lesson, the course detail asks whether that lesson may be rated.
        EventBus.getDefault().post(new CommentDialogData("1001"));
        waitFor(() -> server.log().toString().contains("/lesson/underway?lesson_id=1001"));
        assertTrue(server.log().toString().contains("/lesson/underway?lesson_id=1001"));
    }
}
