package com.velvora.framework.coursedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.framework.CourseServer;
import com.velvora.framework.R;
import com.velvora.framework.courseConsult.CoursePackageActivity;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.framework.view.CouponRecommendDialog;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.toelfzj.app.MainTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The course detail's tabs (intro with its package offer, related courses, reviews), logged in. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();
    private final List<Integer> payResults = new ArrayList<Integer>();

    public void onEvent(PayResultEvent event) {
        payResults.add(event.getStatus());
    }

    @Before
    public void start() throws Exception {
        MainTestServer.login(app);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static CourseDetailActivity openCourse(String courseId) throws Exception {
        Intent intent = CourseRouteHelper.createIntent(RuntimeEnvironment.getApplication(), null, "course_introduction", courseId);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        MainTestServer.waitFor(() -> activity.buyStatus != null);
        return activity;
    }

    @Test
    public void introShowsTheTextAndThePackageOfferIsBoughtUnpaid() throws Exception {
        CourseDetailActivity activity = openCourse("102");
        TextView intro = (TextView) activity.findViewById(R.id.tv_intro);
        MainTestServer.waitFor(() -> "口语入门课。".equals(intro.getText().toString()));
        assertEquals(View.VISIBLE, activity.packageButton.getVisibility());

        activity.packageButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("601", next.getStringExtra("goods_id"));
        CoursePackageActivity pack = Robolectric.buildActivity(CoursePackageActivity.class, next).setup().get();
        MainTestServer.waitFor(() -> ((TextView) pack.findViewById(R.id.tv_price)).getText().toString().contains("299"));

        EventBus.getDefault().register(this);
        pack.findViewById(R.id.rl_buy_course_package).performClick();
        MainTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponRecommendDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("购买后365天内有效", ((TextView) dialog.findViewById(R.id.tv_expiry)).getText().toString());
        dialog.findViewById(R.id.tv_wechat).performClick();
        MainTestServer.waitFor(() -> !payResults.isEmpty());
        assertEquals("[0]", payResults.toString());
        assertEquals(View.VISIBLE, pack.findViewById(R.id.rl_buy_course_package).getVisibility());
    }

    @Test
    public void relatedCoursesOpenTheirDetail() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        activity.findViewById(R.id.tab2).performClick();
        MainTestServer.waitFor(() -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getCount() == 2);
        ListView related = (ListView) activity.findViewById(R.id.list_view);
        related.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("course_id"));
    }

    @Test
    public void reviewsListTheCommentsOfOnePage() throws Exception {
        CourseDetailActivity activity = openCourse("101");
        activity.findViewById(R.id.tab3).performClick();
        MainTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail) instanceof EvaluateFragment
                && !((EvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail)).comments.isEmpty());
        EvaluateFragment reviews = (EvaluateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_course_detail);
        assertEquals("讲得很清楚", reviews.comments.get(0).content);
        assertEquals(1, reviews.totalPage);
        assertTrue(server.log().toString().contains("/course/page?"));
    }
}
