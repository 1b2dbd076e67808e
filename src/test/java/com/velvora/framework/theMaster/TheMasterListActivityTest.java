/*
 * Exercises the teacher list screen and the teacher detail screen it opens, against the
 * CourseServer rule. The first test waits for the list adapter to fill and clicks the second row.
 * It feeds the started intent into a new TeacherDetailActivity and waits for its info, course rows
 * and comments, then measures the first comment row's rating bar. The second test fills a
 * TeacherCommentAdapter by hand with one comment whose mark is empty and reads that row's rating.
 */
package com.velvora.framework.theMaster;

import static com.velvora.framework.CourseServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.velvora.framework.CourseServer;
import com.velvora.framework.R;
import com.velvora.framework.model.TeacherCommentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

/** The teacher list fills its four tabs from the page "course_the_masters"; a teacher opens that teacher's page and comments. */
@RunWith(RobolectricTestRunner.class)
public class TheMasterListActivityTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void teachersAreListedAndEachOpensItsOwnCourses() throws Exception {
        final TheMasterListActivity activity = Robolectric.buildActivity(TheMasterListActivity.class).setup().get();

        // Both conditions are needed: the adapter is null until it is set, and its count is read
        // only once it exists.
        waitFor(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() > 0);
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("王老师", activity.mastersTab0.get(0).item_data.teacher_name);

        // Position 1 is the second teacher; with a null view and id 1, the click goes straight to
        // the list's item listener.
        activity.listView.performItemClick(null, 1, 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the test builds the
        // detail activity from that intent itself.
        final TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, next).setup().get();
        waitFor(() -> teacher.infoLayout.getVisibility() == View.VISIBLE
                && ((ViewGroup) teacher.findViewById(R.id.course_container)).getChildCount() > 0);
        assertEquals("李老师", teacher.nameView.getText().toString());
        assertEquals(1, ((ViewGroup) teacher.findViewById(R.id.course_container)).getChildCount());

        // the teacher's comments: each mark on a bar of five stars, not stretched across the row
        waitFor(() -> teacher.commentAdapter.getCount() == 2);
        View row = teacher.commentAdapter.getView(0, null, teacher.commentList);
        // The row is measured at an exact width of 1080 so the rating bar's own width can be
        // compared with the row: a bar stretched to the row's full width would fail the check
        // below.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        RatingBar stars = (RatingBar) row.findViewById(R.id.comment_rating);
        assertEquals(5f, stars.getRating(), 0f);
        assertTrue(stars.getMeasuredWidth() < 1080);
    }

    /** A comment sent without a mark is drawn with no stars. */
    @Test
    public void commentWithoutMarkShowsNoStars() {
        TheMasterListActivity activity = Robolectric.buildActivity(TheMasterListActivity.class).setup().get();
        TeacherCommentData comment = new TeacherCommentData();
        comment.user_name = "小张";
        comment.content = "讲得很清楚";
        comment.mark = "";
        TeacherCommentAdapter adapter = new TeacherCommentAdapter(activity);
        adapter.setComments(Collections.singletonList(comment));

        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.comment_rating)).getRating(), 0f);
    }
}
