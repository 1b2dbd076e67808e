/*
 * Rates a lesson through CourseRatingDialog and checks what the logged-in test server stores in
 * lesson_evaluations. A rating of 3.5 stars is sent as the integer 3, and the comment falls back
 * to the hint text already on screen. After success the dialog closes on a delay, which the test
 * reaches by advancing main-looper time.
 */
package com.velvora.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.RatingBar;

import com.velvora.framework.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;


/** Rating a course in the dialog that the course and lesson screens open after playback. */
@RunWith(RobolectricTestRunner.class)
public class CourseRatingDialogTest {
    @Rule
    public final LoggedInServer standIn = new LoggedInServer();

    @Test
    public void halfStarIsSentTruncatedWithTheHintAsCommentThenCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CourseRatingDialog dialog = new CourseRatingDialog(activity, R.style.ratingDialog);
        dialog.showForCourse("301");
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3.5f);
        dialog.findViewById(R.id.comment_submit).performClick();

        final List<Map<String, Object>> rows = standIn.server.store().table("lesson_evaluations");
        LoggedInServer.waitFor(() -> !rows.isEmpty());
        assertEquals("301", rows.get(0).get("lesson_id"));
        // Worked: 3.5 is cut down to 3, not rounded up to 4. The stored value is compared with the
        // int 3, so it must be an Integer.
        assertEquals(3, rows.get(0).get("score"));
        // 3.5 stars match no hint, so the 5-star hint stays and is sent as the comment
        assertEquals("讲的超赞，收获满满！", rows.get(0).get("content"));

        // Advances two seconds of main-looper time so the dismiss that follows a successful send
        // can run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        LoggedInServer.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
