/*
 * Drives the course tab end to end against a CourseServer. A course row opens
 * CourseDetailActivity, and its lesson tab lists lessons. Tapping a lesson starts the player of
 * its type, or the lesson page, as the server's lesson data decides. Each test logs in and clears
 * the PPTs counted as downloaded. openCourse and tapLesson then build the screens in order, each
 * waiting until the server's answer has filled its list. The rating test plays a lesson's audio to
 * its end and submits a rating. It checks the rating in the store and in the reviews, then checks
 * that a rated or unattended lesson raises no dialog.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.coursedetail.EvaluateFragment;
import com.velvora.framework.coursedetail.LessonDetailActivity;
import com.velvora.framework.download.DownloadService;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.home.CourseHomeFragment;
import com.velvora.framework.view.CourseRatingDialog;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * From the course tab: a course's lesson list opens each kind of lesson as the server's lesson
 * state says (player of its type, or the lesson page), and after a lesson the rating is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {
    /**
     * tapLesson reads started activities from this application's shadow, not from the course
     * screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void login() throws Exception {
        MainTestServer.login(app);
        // the app's one DownloadManager outlives a test: no PPT counts as downloaded yet
        DownloadService.getDownloadManager(app).clearDownload();
    }

    /** The course tab's course row (0: 101, 1: 102) opens the course; its lesson list is shown. */
    private CourseDetailActivity openCourse(int row) throws Exception {
        // The activity is rebuilt for each course opened, so openCourse can be called twice in one
        // test.
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // Clicking tab0 brings CourseHomeFragment into fl_main3_content. The wait then requires
        // that fragment and a four-row course list, so the row index is only used once the
        // server's courses have loaded.
        main.findViewById(com.velvora.toelfzj.R.id.tv_main3_tab0).performClick();
        MainTestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentById(com.velvora.toelfzj.R.id.fl_main3_content) instanceof CourseHomeFragment
                && main.findViewById(R.id.course_list) != null && ((ListView) main.findViewById(R.id.course_list)).getCount() == 4);
        ((ListView) main.findViewById(R.id.course_list)).performItemClick(null, row, row);
        // The course row starts its screen from main, so the intent is read from main's shadow;
        // the course screen is built with that intent so it gets the row's extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        // tab1 holds the lesson list, and at least two rows must load before a position is tapped.
        course.findViewById(R.id.tab1).performClick();
        MainTestServer.waitFor(() -> course.findViewById(R.id.list_view) != null
                && ((ListView) course.findViewById(R.id.list_view)).getCount() >= 2);
        return course;
    }

    /** Taps a lesson of the list and returns the screen that opens. */
    private Intent tapLesson(CourseDetailActivity course, int position) throws Exception {
        ((ListView) course.findViewById(R.id.list_view)).performItemClick(null, position, position);
        // A lesson tap can go through a server request before anything starts, so this polls for a
        // started activity instead of reading one at once.
        MainTestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachKindOfLessonOpensFromTheLessonList() throws Exception {
        // In course row 0, position 0 is the delayed lesson 1001 and position 2 opens the lesson
        // page of 301, as the server's data sets them.
        CourseDetailActivity listening = openCourse(0);
        Intent recorded = tapLesson(listening, 0);
        assertEquals(PlayRecordActivity.class.getName(), recorded.getComponent().getClassName());
        assertEquals("1001", recorded.getStringExtra("lesson_id"));
        assertEquals("delayed", recorded.getStringExtra("lesson_type"));
        Intent page = tapLesson(listening, 2);
        assertEquals(LessonDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("301", page.getStringExtra("lesson_id"));

        // In row 1, the imitation lesson must also have caused a /Lesson/Lesson request for lesson
        // 302, as checked at the end.
        CourseDetailActivity speaking = openCourse(1);
        Intent live = tapLesson(speaking, 0);
        assertEquals(PlayCourseActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("2001", live.getStringExtra("lesson_id"));
        Intent imitation = tapLesson(speaking, 1);
        assertEquals(PlayCopyLiveActivity.class.getName(), imitation.getComponent().getClassName());
        assertEquals("imitation_live", imitation.getStringExtra("lesson_type"));
        assertTrue(server.log().toString().contains("/Lesson/Lesson?lesson_id=302"));
    }

    @Test
    public void freeCourseTellsItsLessonListThatItIsFree() throws Exception {
        // The lesson list fragment gets the course's flags as arguments: the free course in row 1
        // gives is_free 1 and is_buy 0.
        Fragment list = openCourse(1).getSupportFragmentManager().findFragmentById(R.id.fl_course_detail);
        assertEquals(1, list.getArguments().getInt("is_free"));
        assertEquals(0, list.getArguments().getInt("is_buy"));
    }

    /** The rating is asked once the lesson was attended, shows on its course's reviews, and is asked no more once given; an unattended lesson asks nothing. */
    @Test
    public void ratingIsAskedAfterALessonUntilItIsRated() throws Exception {
        // Registers 2000 ms of audio for the lesson's mp3 with no preparation delay, so the shadow
        // player can reach its end, and that end triggers the rating question.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://courseapi.studyapp.example/files/copylive.mp3"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        CourseDetailActivity speaking = openCourse(1);
        // setup alone is enough here; the audio then plays to completion on the looper.
        Robolectric.buildActivity(PlayCopyLiveActivity.class, tapLesson(speaking, 1)).setup();
        // the lesson's audio ends: the course asks whether this lesson may be rated
        MainTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CourseRatingDialog);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4f);
        ((EditText) rating.findViewById(R.id.comment_input)).setText("仿直播很实用");
        // Submitting posts to the server, which fills lesson_evaluations; the list fetched here is
        // polled until the row appears.
        rating.findViewById(R.id.comment_submit).performClick();
        List<Map<String, Object>> rows = server.store().table("lesson_evaluations");
        MainTestServer.waitFor(() -> !rows.isEmpty());
        assertEquals("302", rows.get(0).get("lesson_id"));
        // The 4-star RatingBar value is stored as the integer score 4.
        assertEquals(4, rows.get(0).get("score"));
        // the rating shows on its course's reviews, with the user's name
        CourseServer.tap(speaking.findViewById(R.id.tab3));
        MainTestServer.waitFor(() -> speaking.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail) instanceof EvaluateFragment
                && ((ListView) speaking.findViewById(R.id.list_view)).getCount() == 3);
        // the list's pull header comes first, then the one review
        ListView reviews = (ListView) speaking.findViewById(R.id.list_view);
        // Position 1 skips the pull header at 0; for a score of 4, star four must use the active
        // drawable and star five the inactive one.
        View review = reviews.getAdapter().getView(1, null, reviews);
        assertEquals("demo_user", ((TextView) review.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("仿直播很实用", ((TextView) review.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(R.drawable.ic_star_active, shadowOf(((ImageView) review.findViewById(R.id.iv_star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_inactive, shadowOf(((ImageView) review.findViewById(R.id.iv_star5)).getDrawable()).getCreatedFromResId());

        // Resetting means the final check sees only dialogs raised by the two events below, not
        // the earlier rating dialog.
        ShadowDialog.reset();
        EventBus.getDefault().post(new CommentDialogData("302"));
        EventBus.getDefault().post(new CommentDialogData("2001"));
        // split with limit -1 keeps empty pieces, so 4 pieces means /lesson/underway occurred
        // three times: once after the audio ended, and once for each post.
        MainTestServer.waitFor(() -> server.log().toString().split("/lesson/underway", -1).length == 4);
        // Gives the replies to both requests time to be handled before asserting that neither the
        // rated 302 nor the unattended 2001 opened a rating dialog.
        for (int i = 0; i < 10; i++) { // the answers reach the app
            MainTestServer.waitFor(() -> true);
            Thread.sleep(30);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof CourseRatingDialog);
    }
}
