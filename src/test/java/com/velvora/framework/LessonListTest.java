package com.velvora.framework;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RatingBar;

import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.download.DownloadService;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.framework.view.CourseRatingDialog;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The course detail's lesson list: what it knows of the course, the lessons it opens, their rating. */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {
    @Rule
    public final CourseServer server = new CourseServer();

    /** The course detail as a course link opens it, logged in, with its lesson list shown once the detail is in. */
    private static CourseDetailActivity openLessons(String courseId, int lessons) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);
        Intent detail = CourseRouteHelper.createIntent(app, null, "course_introduction", courseId);
        final CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.tab1).performClick();
        waitFor(() -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getCount() == lessons);
        assertEquals(lessons, ((ListView) activity.findViewById(R.id.list_view)).getCount());
        return activity;
    }

    @Test
    public void lessonTappedInTheCourseDetailOpensItsPlayer() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        CourseDetailActivity activity = openLessons("101", 2);

        ListView lessons = (ListView) activity.findViewById(R.id.list_view);
        lessons.performItemClick(null, 0, 0);
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);

        assertTrue(server.log().toString().contains("/Lesson/Lesson?lesson_id=1001"));
        Intent player = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1001", player.getStringExtra("lesson_id"));
        assertEquals("delayed", player.getStringExtra("lesson_type"));
    }

    @Test
    public void freeCourseTellsItsLessonListThatItIsFree() throws Exception {
        CourseDetailActivity activity = openLessons("102", 1);
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail);
        assertEquals(1, list.getArguments().getInt("is_free"));
        assertEquals(0, list.getArguments().getInt("is_buy"));
    }

    /** An imitation-live lesson played to its end offers the rating; the rating is stored for that lesson. */
    @Test
    public void lessonPlayedToItsEndIsRatedForThatLesson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService.getDownloadManager(app).clearDownload();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://courseapi.studyapp.example/files/copylive.mp3"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        CourseDetailActivity detail = openLessons("102", 1);
        ((ListView) detail.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PlayCopyLiveActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();

        // the teacher's audio runs to its end on the looper's clock
        long end = System.currentTimeMillis() + 10000;
        while (!(ShadowDialog.getLatestDialog() instanceof CourseRatingDialog) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        CourseRatingDialog rating = (CourseRatingDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.comment_submit).performClick();

        final List<Map<String, Object>> rows = server.store().table("lesson_evaluations");
        waitFor(() -> !rows.isEmpty());
        assertEquals("2001", rows.get(0).get("lesson_id"));
        assertEquals(4, rows.get(0).get("score"));
    }
}
