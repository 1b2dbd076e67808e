/*
 * Tests the course detail tabs while logged in. openCourse builds CourseDetailActivity from a
 * CourseRouteHelper intent and waits only for buyStatus, so each tab's own content is awaited
 * separately after a tab click. The review tests reach EvaluateFragment through the support
 * fragment manager under fl_course_detail. The last test points HostSetting at an unreachable host
 * before a load-more, so its failure path can be checked.
 */
package com.velvora.framework.coursedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.framework.CourseServer;
import com.velvora.framework.R;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The course detail's tabs (intro with its package offer, related courses, reviews), logged in; buying the package: CourseTabTest. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();

    @Before
    public void start() throws Exception {
        // Every test runs logged in, set before the activity is built.
        MainTestServer.login(app);
    }

    private static CourseDetailActivity openCourse(String courseId) throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_introduction", courseId);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        MainTestServer.waitFor(() -> activity.buyStatus != null);
        return activity;
    }

    @Test
    public void introShowsTheTextAndThePackageOffer() throws Exception {
        CourseDetailActivity activity = openCourse("102");
        TextView intro = (TextView) activity.findViewById(R.id.tv_intro);
        // openCourse waits only for buyStatus, so the intro text is awaited on its own before the
        // package offer is asserted.
        MainTestServer.waitFor(() -> "口语入门课。".equals(intro.getText().toString()));
        assertEquals(View.VISIBLE, activity.packageButton.getVisibility());
    }

    @Test
    public void relatedCoursesOpenTheirDetail() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        activity.findViewById(R.id.tab2).performClick();
        // list_view is looked up again on each poll, because the tab's content is created after
        // the click and may not exist yet.
        MainTestServer.waitFor(() -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getCount() == 2);
        ListView related = (ListView) activity.findViewById(R.id.list_view);
        // Position 1 is the second of the two related courses, which is course 103.
        related.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("course_id"));
    }

    @Test
    public void reviewsListTheCommentsOfOnePage() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        activity.findViewById(R.id.tab3).performClick();
        // The wait needs both the right fragment type and at least one comment, so it ends only
        // after the first page has arrived.
        MainTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail) instanceof EvaluateFragment
                && !((EvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail)).comments.isEmpty());
        EvaluateFragment reviews = (EvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail);
        assertEquals("讲得很清楚", reviews.comments.get(0).content);
        // totalPage 1 means the reviews fit on one page; the log check confirms they came from a
        // /course/page request.
        assertEquals(1, reviews.totalPage);
        assertTrue(server.log().toString().contains("/course/page?"));
    }

    @Test
    public void aFailedLoadMoreOfReviewsKeepsItsPageToAskAgain() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        activity.findViewById(R.id.tab3).performClick();
        MainTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail) instanceof EvaluateFragment
                && !((EvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail)).comments.isEmpty());
        EvaluateFragment reviews = (EvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail);
        // no server answers on port 1, so the load-more fails as on a network error
        System.setProperty(HostSetting.PROPERTY, "127.0.0.1:1");
        HostSetting.apply();
        // The toast count is taken before the load-more, so the wait below reacts to a new toast
        // and not to an earlier one.
        int toasts = ShadowToast.shownToastCount();
        new EvaluateRefreshListener(reviews).onLoadMore();
        MainTestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // page stays 1, so a retry asks for the same page again instead of skipping it.
        assertEquals(1, reviews.page);
    }
}
