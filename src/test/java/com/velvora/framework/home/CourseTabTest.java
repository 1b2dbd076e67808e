/*
 * Tests the course tab of MainActivity3 with real taps, rebuilding each started activity from the
 * intents recorded on the application. openRecommendTab opens the tab and waits until
 * CourseHomeFragment's child RecommendCourseFragment has position items; openCourseTab logs in
 * first and also waits for userCourseData. startNext takes the next recorded intent, asserts its
 * target class and builds that activity, so each start must be consumed in the order it happened.
 * Payment results reach payResults through EventBus, registered just before a purchase and
 * unregistered after each test.
 */
package com.velvora.framework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.framework.CourseServer;
import com.velvora.framework.R;
import com.velvora.framework.courseConsult.CoursePackageActivity;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.coursedetail.UnFinishHomeworkActivity;
import com.velvora.framework.theMaster.TeacherDetailActivity;
import com.velvora.framework.view.CouponRecommendDialog;
import com.velvora.login.LoginActivity;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.After;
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

/** The course tab of MainActivity3, logged in: the recommend tab, the live list, the enrolled course's package, My courses and their unfinished homework. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CourseServer server = new CourseServer();
    /**
     * Statuses in arrival order; "[0]" in the asserts means one event, with status 0.
     */
    private final List<Integer> payResults = new ArrayList<Integer>();

    /**
     * Found by EventBus through the onEvent name and the PayResultEvent parameter.
     */
    public void onEvent(PayResultEvent event) {
        payResults.add(event.getStatus());
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waiting for userCourseData means the enrolled-course section has answered before the tests
     * read it.
     */
    private RecommendCourseFragment openCourseTab() throws Exception {
        MainTestServer.login(app);
        RecommendCourseFragment recommend = openRecommendTab();
        MainTestServer.waitFor(() -> recommend.userCourseData != null);
        return recommend;
    }

    /**
     * Waits on positionItems only, never on userCourseData, so it also works logged out.
     */
    private RecommendCourseFragment openRecommendTab() throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        CourseServer.tap(main.findViewById(com.velvora.toelfzj.R.id.tv_main3_tab0));
        // The tab's fragment replaces the content after the tap, so the wait checks its type and
        // not just its presence.
        MainTestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentById(com.velvora.toelfzj.R.id.fl_main3_content) instanceof CourseHomeFragment);
        CourseHomeFragment home = (CourseHomeFragment) main.getSupportFragmentManager().findFragmentById(com.velvora.toelfzj.R.id.fl_main3_content);
        // The recommend fragment lives in CourseHomeFragment's child manager under R.id.frag, not
        // in the activity's manager.
        MainTestServer.waitFor(() -> home.getChildFragmentManager().findFragmentById(R.id.frag) != null);
        RecommendCourseFragment recommend = (RecommendCourseFragment) home.getChildFragmentManager().findFragmentById(R.id.frag);
        MainTestServer.waitFor(() -> !recommend.positionItems.isEmpty());
        return recommend;
    }

    /**
     * Reads the application's shadow, so starts from any activity or fragment are seen; each call
     * consumes one intent, and if nothing was started, next is null and the test fails here.
     */
    private <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** An ad draws its picture from the server and, tapped, opens its course through the app's jump receiver. */
    @Test
    public void recommendTabShowsTheSectionsTheEnrolledCourseAndAnAdOpensItsCourse() throws Exception {
        RecommendCourseFragment recommend = openCourseTab();
        assertEquals("王老师", ((TextView) recommend.getView().findViewById(R.id.teacher_name)).getText().toString());
        assertEquals(4, recommend.courseAdapter.getCount());
        assertEquals("102", recommend.userCourseData.course_id);
        assertTrue(((TextView) recommend.getView().findViewById(R.id.subscribe_course_content)).getText().toString().startsWith("你报名的课程还有"));

        View ad = recommend.getView().findViewById(R.id.ad_image2);
        // A height above 0 is taken as the sign that the picture has been loaded and laid out, and
        // only then the ad is clicked.
        MainTestServer.waitFor(() -> ad.getHeight() > 0);
        assertTrue(ad.getHeight() > 0);
        ad.performClick();
        // Idling the main looper delivers the jump broadcast, so the activity start is recorded
        // before startNext reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CourseDetailActivity course = startNext(CourseDetailActivity.class);
        assertEquals("102", course.getIntent().getStringExtra("course_id"));
    }

    @Test
    public void moreOpensTheLiveListWhoseRowsOpenTheCourse() throws Exception {
        RecommendCourseFragment recommend = openCourseTab();
        CourseServer.tap(recommend.getView().findViewById(R.id.more_course));
        LiveListActivity live = startNext(LiveListActivity.class);
        // The row count is awaited on the activity's adapter, and the click below goes to its
        // lv_course list.
        MainTestServer.waitFor(() -> live.adapter.getCount() == 4);

        ListView list = (ListView) live.findViewById(R.id.lv_course);
        // Row 0 opens course 101.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The intent is read directly instead of through startNext, so the detail is checked but
        // not built.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("course_id"));
    }

    /** The enrolled course's detail offers its package, at its own price with its own courses; buying it stays unpaid (the payment answers unpaid). */
    @Test
    public void enrolledCoursePackageIsBoughtUnpaid() throws Exception {
        RecommendCourseFragment recommend = openCourseTab();
        CourseServer.tap(recommend.getView().findViewById(R.id.subscribe_course_layout));
        CourseDetailActivity detail = startNext(CourseDetailActivity.class);
        // tv_package is tapped only after it turns visible, once the course's package offer has
        // loaded.
        MainTestServer.waitFor(() -> detail.findViewById(R.id.tv_package).getVisibility() == View.VISIBLE);
        CourseServer.tap(detail.findViewById(R.id.tv_package));
        CoursePackageActivity pack = startNext(CoursePackageActivity.class);
        // The package screen receives goods_id 601.
        assertEquals("601", pack.getIntent().getStringExtra("goods_id"));
        ListView courses = (ListView) pack.findViewById(R.id.lv_course);
        MainTestServer.waitFor(() -> courses.getAdapter() != null);
        assertEquals("¥169", ((TextView) pack.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(3, courses.getCount()); // the description, then the package's two courses
        // Position 2 is the package's second course, because row 0 is the description.
        assertEquals("托福口语入门", ((TextView) courses.getAdapter().getView(2, null, courses).findViewById(R.id.course_name)).getText().toString());

        // Registered only now, so the payResults wait below ends on this purchase's event.
        EventBus.getDefault().register(this);
        CourseServer.tap(pack.findViewById(R.id.rl_buy_course_package));
        // The dialog opens asynchronously, so its type is polled instead of read at once.
        MainTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponRecommendDialog);
        assertEquals("购买后365天内有效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_expiry)).getText().toString());
        CourseServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat));
        MainTestServer.waitFor(() -> !payResults.isEmpty());
        assertEquals("[0]", payResults.toString());
        // After result 0 the buy row stays visible.
        assertEquals(View.VISIBLE, pack.findViewById(R.id.rl_buy_course_package).getVisibility());
        // the package's order (/order/create) and the dialog's (/order/goods), both at its price
        assertEquals("169.00", server.store().table("orders").get(0).get("order_pay_price"));
        assertEquals("169.00", server.store().table("orders").get(1).get("order_pay_price"));
    }

    @Test
    public void myCoursesLinkOpensTheUnfinishedHomework() throws Exception {
        // This test builds MainActivity3 itself, because it leaves through My courses instead of
        // the recommend fragment.
        MainTestServer.login(app);
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        CourseServer.tap(main.findViewById(com.velvora.toelfzj.R.id.tv_main3_tab0));
        // Each target is found through main only after its fragment has been added by the previous
        // tap.
        MainTestServer.waitFor(() -> main.findViewById(R.id.ll_course_my_course) != null);
        CourseServer.tap(main.findViewById(R.id.ll_course_my_course));
        MainTestServer.waitFor(() -> main.findViewById(R.id.tv_unfinished_homework_link) != null);
        CourseServer.tap(main.findViewById(R.id.tv_unfinished_homework_link));

        UnFinishHomeworkActivity homework = startNext(UnFinishHomeworkActivity.class);
        TextView title = (TextView) homework.findViewById(R.id.tv_title);
        // The title ends with the count in brackets, here "(1)", once the homework has loaded;
        // UnFinishHomeworkActivityTest covers a title without it.
        MainTestServer.waitFor(() -> title.getText().toString().endsWith("(1)"));
        ExpandableListView list = (ExpandableListView) homework.findViewById(R.id.list_view);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // The single group is already expanded without any tap.
        assertTrue(list.isGroupExpanded(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void featuredTeacherOpensTheTeacherDetail() throws Exception {
        RecommendCourseFragment recommend = openCourseTab();
        CourseServer.tap(recommend.getView().findViewById(R.id.teacher_talent));
        TeacherDetailActivity teacher = startNext(TeacherDetailActivity.class);
        // teacher_id is passed as the String "9".
        assertEquals("9", teacher.getIntent().getStringExtra("teacher_id"));
        ViewGroup courses = (ViewGroup) teacher.findViewById(R.id.course_container);
        // The three conditions are awaited in one poll, so the asserts below read a fully bound
        // screen.
        MainTestServer.waitFor(() -> teacher.findViewById(R.id.teacher_info_layout).getVisibility() == View.VISIBLE
                && ((ListView) teacher.findViewById(R.id.comment_list)).getAdapter() != null && courses.getChildCount() == 2);
        assertEquals("王老师", ((TextView) teacher.findViewById(R.id.teacher_name)).getText().toString());
        assertEquals(2, ((ListView) teacher.findViewById(R.id.comment_list)).getAdapter().getCount());

        // the teacher's own courses (101 and 103), each a logo from the server that opens its course
        MainTestServer.waitFor(() -> courses.getChildAt(0).getHeight() > 0);
        // Clicked only after the logo has a height, which means it has been laid out.
        courses.getChildAt(0).performClick();
        assertEquals("101", startNext(CourseDetailActivity.class).getIntent().getStringExtra("course_id"));
    }

    /** Logged out, the tab still shows its sections, but a tap on a course asks for the login first. */
    @Test
    public void loggedOutTapOnACourseOpensTheLogin() throws Exception {
        // Skips login, so no session exists when the course row is tapped.
        RecommendCourseFragment recommend = openRecommendTab();
        ListView courses = (ListView) recommend.getView().findViewById(R.id.course_list);
        // A null view is passed, and the login start is checked before the user data has loaded.
        courses.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MainTestServer.waitFor(() -> recommend.userCourseData != null);
        // Logged out, course_start stays null in the loaded data.
        assertEquals(null, recommend.userCourseData.course_start);
    }

    /** The enrolled course's countdown ticks each second; at 0 the course reads as live. */
    @Test
    public void enrolledCountdownEndsAsLive() throws Exception {
        RecommendCourseFragment recommend = openCourseTab();
        // Message 333 drives the countdown; pending ticks are removed first, so only the tick sent
        // below runs from the forced value.
        recommend.refreshHandler.removeMessages(333);
        // With 1 second left, the next tick brings it to 0, where course_start becomes "1" and the
        // text switches to the live message.
        recommend.userCourseData.countleft = 1;
        recommend.refreshHandler.sendEmptyMessage(333);
        MainTestServer.waitFor(() -> "1".equals(recommend.userCourseData.course_start));
        assertEquals("你报名的课程正在直播", ((TextView) recommend.getView().findViewById(R.id.subscribe_course_content)).getText().toString());
    }
}
