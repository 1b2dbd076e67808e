/*
 * Builds the home recommendation screen from several sections: an auto-turning ad banner, a
 * promotion grid of up to four images, a featured teacher card, recommended course rows, a
 * rotating latest-live card, the user's enrolled course with a countdown, and a course list. Views
 * are bound once per view creation in initViews, which also sends the home-section request. Each
 * show method takes one section bean and rebuilds its own part of the screen. Every click handler
 * here checks login first and sends a signed-out user to LoginActivity. The banner turns only
 * between onResume and onPause, and the user's course is re-requested on resume or unhide while
 * needRefresh is set.
 */
package com.velvora.framework.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.widget.MyListView;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.coursedetail.CourseDetailActivity;
import com.velvora.framework.model.PositionItem;
import com.velvora.framework.model.RecommendBanner;
import com.velvora.framework.model.UserCourseData;
import com.velvora.framework.theMaster.TeacherDetailActivity;
import com.velvora.framework.theMaster.TheMasterListActivity;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.TimeUtils;
import com.velvora.framework.view.pullableview.PullToRefreshLayout;
import com.velvora.framework.view.recycleview.ConvenientBanner;
import com.velvora.framework.view.recycleview.listener.OnAdItemClickListener;
import com.velvora.toelfzj.views.roundimage.CustomShapeImageView;
import com.velvora.login.LoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RecommendCourseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnAdItemClickListener {

    /**
     * Package-private, as are several views and lists below, so other classes in this package can
     * reach them through the fragment reference those classes are given.
     */
    PullToRefreshLayout refreshLayout;
    ProgressDialog loadingDialog;
    RecommendCourseAdapter courseAdapter;
    /**
     * positionItems backs the course list adapter and is the list onItemClick indexes. liveCourses
     * feeds the rotating latest-live card.
     */
    List<PositionItem> positionItems, liveCourses;
    /**
     * Enrolled-course data read by updateCountdown and by the subscribe click. While it is null,
     * both do nothing.
     */
    UserCourseData userCourseData;
    /**
     * When set, onResume and onHiddenChanged re-request the user's courses.
     */
    boolean needRefresh;
    /**
     * Index into liveCourses of the card on screen. showCourse resets it to 0 once it reaches the
     * list size.
     */
    int currentLiveIndex;
    int pageIndex;

    private DisplayImageOptions imageOptions;
    private BitmapUtils bitmapUtils;

    private ConvenientBanner banner;
    LinearLayout promoLayout;
    private LinearLayout adLayout, adRowTop, adRowBottom;
    private ImageView adImage;
    private CustomShapeImageView adImage1, adImage2, adImage3, adImage4;
    private RelativeLayout teacherTalent;
    private TextView moreTeacher;
    private ImageView teacherImage, teacherHotLabel;
    private TextView teacherName, teacherIntroduce, teacherInfo, teacherExperience;
    private LinearLayout teacherLayout;
    private ImageView image_line;
    private LinearLayout container;
    private LinearLayout recommendCourse;
    private TextView moreCourse;
    RelativeLayout lastedLive;
    private TextView lastedTitle, appointment, startImmediately;
    private GifImageView gifImageView;
    private TextView time;
    LinearLayout subscribeCourseLayout;
    private TextView subscribeCourseContent;
    private MyListView courseListView;

    /**
     * Banner pages. The same list is passed to the banner in setupBanner, and onAdItemClick
     * indexes it with the reported position, so it has to hold the pages in banner order.
     */
    List<PositionItem> adPositions = new ArrayList<>();

    /**
     * Each callback and the handler get this fragment instance, so responses and delayed messages
     * act on it.
     */
    private RequestCallback recommendCoursesCallback = new RecommendCallback(this);
    private RequestCallback userCourseCallback = new UserCourseCallback(this);
    /**
     * Receives message 111, which showCourse schedules five seconds ahead.
     */
    Handler refreshHandler = new RecommendHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = DialogUtil2.createProgressDialog(getActivity());
        imageOptions = DisplayOptionsFactory.create();
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.bg_js_list_item);

        // Created in onCreate rather than with the views, so the list outlives view re-creation
        // and the adapter built in each initViews call wraps this same instance.
        positionItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend_course, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        banner = (ConvenientBanner) rootView.findViewById(R.id.banner);
        promoLayout = (LinearLayout) rootView.findViewById(R.id.promo_layout);
        // The promotion block starts hidden, and nothing in this class makes it visible again.
        promoLayout.setVisibility(View.GONE);

        adLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout);
        adImage = (ImageView) rootView.findViewById(R.id.ad_image);
        adRowTop = (LinearLayout) rootView.findViewById(R.id.ad_row_top);
        adRowBottom = (LinearLayout) rootView.findViewById(R.id.ad_row_bottom);
        adImage1 = (CustomShapeImageView) rootView.findViewById(R.id.ad_image1);
        adImage2 = (CustomShapeImageView) rootView.findViewById(R.id.ad_image2);
        adImage3 = (CustomShapeImageView) rootView.findViewById(R.id.ad_image3);
        adImage4 = (CustomShapeImageView) rootView.findViewById(R.id.ad_image4);

        teacherTalent = (RelativeLayout) rootView.findViewById(R.id.teacher_talent);
        teacherTalent.setOnClickListener(this);
        moreTeacher = (TextView) rootView.findViewById(R.id.more_teacher);
        moreTeacher.setOnClickListener(this);

        teacherImage = (ImageView) rootView.findViewById(R.id.teacher_image);
        teacherHotLabel = (ImageView) rootView.findViewById(R.id.teacher_hot_label);
        teacherName = (TextView) rootView.findViewById(R.id.teacher_name);
        teacherInfo = (TextView) rootView.findViewById(R.id.teacher_info);
        teacherIntroduce = (TextView) rootView.findViewById(R.id.teacher_introduce);
        teacherExperience = (TextView) rootView.findViewById(R.id.teacher_experience);
        teacherLayout = (LinearLayout) rootView.findViewById(R.id.teacher_layout);
        image_line = (ImageView) rootView.findViewById(R.id.image_line);

        recommendCourse = (LinearLayout) rootView.findViewById(R.id.recommend_course);
        container = (LinearLayout) rootView.findViewById(R.id.course_container);
        moreCourse = (TextView) rootView.findViewById(R.id.more_course);
        moreCourse.setOnClickListener(this);

        lastedLive = (RelativeLayout) rootView.findViewById(R.id.lasted_live);
        lastedLive.setOnClickListener(this);

        lastedTitle = (TextView) rootView.findViewById(R.id.lasted_title);
        appointment = (TextView) rootView.findViewById(R.id.appointment);
        startImmediately = (TextView) rootView.findViewById(R.id.start_immediately);
        gifImageView = (GifImageView) rootView.findViewById(R.id.gif_image);
        time = (TextView) rootView.findViewById(R.id.live_time);

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh gestures are handled by RefreshListener, which is given this fragment.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        subscribeCourseLayout = (LinearLayout) rootView.findViewById(R.id.subscribe_course_layout);
        subscribeCourseLayout.setOnClickListener(this);
        subscribeCourseContent = (TextView) rootView.findViewById(R.id.subscribe_course_content);
        courseListView = (MyListView) rootView.findViewById(R.id.course_list);
        courseListView.setOnItemClickListener(this);

        courseAdapter = new RecommendCourseAdapter(getActivity());
        // The adapter gets the same positionItems list that onItemClick indexes, so row i and
        // element i agree.
        courseAdapter.setItems(positionItems);
        courseListView.setAdapter(courseAdapter);

        pageIndex = 0;

        // Sent every time the view is built, so a re-created view is filled again.
        loadRecommendCourses();
    }

    /**
     * Binds the banner to adPositions with selected and unselected indicator drawables, and routes
     * page clicks to onAdItemClick. Call it after adPositions holds the pages.
     */
    final void setupBanner() {
        banner.setPages(new BannerItemFactory(this), adPositions)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_unselected})
                .setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again and a refresh was requested. Hiding
        // the fragment does nothing here.
        if (!hidden && needRefresh) {
            loadUserCourses();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns a page every 5000 ms while resumed. onPause stops it, so the banner does not keep
        // turning in the background.
        banner.startTurning(5000L);
        if (needRefresh) {
            loadUserCourses();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    /**
     * 加载推荐课程
     */
    final void loadRecommendCourses() {
        CourseApi.getHomeSections(getActivity(), recommendCoursesCallback);
    }

    /**
     * Requests the signed-in user's course, with the result going to userCourseCallback.
     */
    final void loadUserCourses() {
        CourseApi.getUserCourses(getActivity(), userCourseCallback);
    }

    /**
     * Rewrites the subscribe text from userCourseData. Any exception while building the text is
     * caught and ignored, so the text simply stays as it was.
     */
    final void updateCountdown() {
        try {
            if (userCourseData != null) {
                subscribeCourseContent.setText("你报名的课程" + getCountdownText());
            }
        } catch (Exception e) {
        }
    }

    private String getCountdownText() {
        long countleft = userCourseData.countleft;
        // Shows the countdown only when course_start is not "1" and countleft is positive;
        // otherwise it shows the live label. For example, course_start "0" with countleft 0 gives
        // the live label. The countdown joins hours, minutes and seconds, each formatted by
        // TimeUtils from the same countleft.
        return !"1".equals(userCourseData.course_start) && countleft > 0L
                ? "还有" + TimeUtils.formatHours(countleft) + ":"
                + TimeUtils.formatMinutes(countleft) + ":" + TimeUtils.formatSeconds(countleft)
                + "开播" : "正在直播";
    }

    void showPromote(RecommendBanner promoteBean) {
        // A null section and an empty item list both hide the grid and its image.
        if (promoteBean == null) {
            adLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        } else {
            List<PositionItem> promoteItems = promoteBean.position_items;
            if (ListUtils.isEmpty(promoteItems)) {
                adLayout.setVisibility(View.GONE);
                adImage.setVisibility(View.GONE);
            } else {
                adLayout.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.VISIBLE);

                // The size checks build on each other. One item shows the first large image and
                // makes the second INVISIBLE, so the row keeps its layout. Two items fill the top
                // row. Three show the first small image with the fourth INVISIBLE. Four fill both
                // rows. Items beyond the fourth are not shown.
                if (promoteItems.size() >= 1) {
                    adRowTop.setVisibility(View.VISIBLE);
                    adImage1.setVisibility(View.VISIBLE);
                    adImage2.setVisibility(View.INVISIBLE);

                    //加载大图
                    ImageLoader.getInstance().displayImage(promoteItems.get(0).img_url, adImage1, imageOptions);
                }
                if (promoteItems.size() >= 2) {
                    adRowTop.setVisibility(View.VISIBLE);
                    adImage1.setVisibility(View.VISIBLE);
                    adImage2.setVisibility(View.VISIBLE);

                    //第二张大图
                    ImageLoader.getInstance().displayImage(promoteItems.get(1).img_url, adImage2, imageOptions);
                }
                if (promoteItems.size() >= 3) {
                    adRowBottom.setVisibility(View.VISIBLE);
                    adImage3.setVisibility(View.VISIBLE);
                    adImage4.setVisibility(View.INVISIBLE);

                    //第三张小图
                    ImageLoader.getInstance().displayImage(promoteItems.get(2).img_url, adImage3, imageOptions);
                }
                if (promoteItems.size() >= 4) {
                    adRowBottom.setVisibility(View.VISIBLE);
                    adImage3.setVisibility(View.VISIBLE);
                    adImage4.setVisibility(View.VISIBLE);

                    //第四张小图
                    ImageLoader.getInstance().displayImage(promoteItems.get(3).img_url, adImage4, imageOptions);
                }

                // Each of the four listeners receives the whole promotion list, whatever its size.
                adImage1.setOnClickListener(new FirstItemClickListener(this, promoteItems));
                adImage2.setOnClickListener(new SecondItemClickListener(this, promoteItems));
                adImage3.setOnClickListener(new RecommendFirstEntryClickListener(this, promoteItems));
                adImage4.setOnClickListener(new RecommendSecondEntryClickListener(this, promoteItems));
            }
        }
    }

    final void showTeacher(RecommendBanner teacherBean) {
        // Only the first item of the section is shown. With a non-null bean, its list must hold at
        // least one item, or get(0) throws.
        if (teacherBean != null) {
            teacherLayout.setVisibility(View.VISIBLE);
            image_line.setVisibility(View.VISIBLE);

            PositionItem item = teacherBean.position_items.get(0);
            ImageLoader.getInstance().displayImage(item.img_url, teacherImage, imageOptions);
            teacherName.setText(item.item_data.teacher_name);
            teacherInfo.setText("| 共" + item.item_data.teacher_course_click_num + "人次上课");
            teacherIntroduce.setText(item.item_data.teacher_years);
            teacherExperience.setText(item.item_data.teacher_background);

            // The teacher id is stored as the card's tag and read back by onClick to open
            // TeacherDetailActivity.
            teacherTalent.setTag(item.item_data.id);
            // The label picks the badge: "hot" and "new" each show their own icon, and any other
            // value hides the badge.
            if ("hot".equals(item.label)) {
                teacherHotLabel.setVisibility(View.VISIBLE);
                teacherHotLabel.setImageResource(R.drawable.icon_hot);
            } else if ("new".equals(item.label)) {
                teacherHotLabel.setVisibility(View.VISIBLE);
                teacherHotLabel.setImageResource(R.drawable.icon_new);
            } else {
                teacherHotLabel.setVisibility(View.GONE);
            }
        } else {
            teacherLayout.setVisibility(View.GONE);
            image_line.setVisibility(View.GONE);
        }
    }

    final void showCourses(RecommendBanner courseBean) {
        if (courseBean == null) {
            recommendCourse.setVisibility(View.GONE);
        } else {
            List<PositionItem> courses = courseBean.position_items;
            if (ListUtils.isEmpty(courses)) {
                recommendCourse.setVisibility(View.GONE);
            } else {
                recommendCourse.setVisibility(View.VISIBLE);
                // Cleared first, so repeated calls replace the rows instead of appending to them.
                container.removeAllViews();
                for (int i = 0; i < courses.size(); i++) {
                    PositionItem item = courses.get(i);
                    // One row is inflated for each item, with no recycling, since the rows sit in
                    // a plain LinearLayout.
                    View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.recom_course_item, null);
                    ImageView bgImg = (ImageView) convertView.findViewById(R.id.img_bg);
                    bgImg.setImageResource(R.drawable.bg_js_list_item);
                    ImageLoader.getInstance().displayImage(item.img_url, bgImg, imageOptions);

                    TextView title = (TextView) convertView.findViewById(R.id.tv_title);
                    TextView people = (TextView) convertView.findViewById(R.id.people);
                    TextView enroll = (TextView) convertView.findViewById(R.id.tv_num);
                    // Falls back to the course name when the title is null or empty, since
                    // TextUtils.isEmpty covers both.
                    if (!TextUtils.isEmpty(item.title)) {
                        title.setText(item.title);
                    } else {
                        title.setText(item.item_data.course_name);
                    }
                    people.setText("适用人群：" + item.item_data.crowd);
                    enroll.setText(item.item_data.purchase_num + "人已加入");

                    // Each row's listener gets its item and its index in the section.
                    convertView.setOnClickListener(new CourseItemClickListener(this, item, i));
                    container.addView(convertView);
                }
            }
        }
    }

    /**
     * 设置最新课程
     */
    final void showCourse() {
        // The whole body is inside a try block, so missing nested data is logged instead of
        // crashing. For example, with three live courses and currentLiveIndex 3, the index wraps
        // to 0 and the first course is shown.
        try {
            if (ListUtils.isEmpty(liveCourses))
                lastedLive.setVisibility(View.GONE);
            else {
                lastedLive.setVisibility(View.VISIBLE);
                int size = liveCourses.size();
                if (currentLiveIndex >= size) {
                    currentLiveIndex = 0;
                }

                final PositionItem positionItem = liveCourses.get(currentLiveIndex);
                lastedTitle.setText(positionItem.item_data.course_name);
                time.setText("直播时间： " + positionItem.item_data.live_lesson_time);

                // A live course shows only the animated image. Otherwise is_buy "0" shows the
                // appointment label, "1" shows the start label, and any other value leaves the
                // three views as they were.
                if ("1".equals(positionItem.position_data.is_live)) {
                    gifImageView.setVisibility(View.VISIBLE);
                    appointment.setVisibility(View.GONE);
                    startImmediately.setVisibility(View.GONE);
                } else {
                    if ("0".equals(positionItem.item_data.is_buy)) {
                        gifImageView.setVisibility(View.GONE);
                        appointment.setVisibility(View.VISIBLE);
                        startImmediately.setVisibility(View.GONE);
                    } else if ("1".equals(positionItem.item_data.is_buy)) {
                        gifImageView.setVisibility(View.GONE);
                        appointment.setVisibility(View.GONE);
                        startImmediately.setVisibility(View.VISIBLE);
                    }
                }

                // Removing any pending 111 first keeps at most one message scheduled, however
                // often this runs.
                refreshHandler.removeMessages(111);
                refreshHandler.sendEmptyMessageDelayed(111, 5000L);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onAdItemClick(int position) {
        try {
            // Signed-out users go to login before any banner data is read.
            if (!UserInfo.getInstance(getActivity()).isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }

            // The position indexes adPositions directly. An out-of-range position or missing item
            // data is caught and logged below.
            PositionItem positionItem = adPositions.get(position);
            // The jump target comes from the item's jump_url, jump_page and jump_params, passed on
            // as a broadcast.
            FrameworkHelper.sendJumpBroadcast(getActivity(), positionItem.item_data.jump_url, positionItem.item_data.jump_page, positionItem.item_data.jump_params);

            // 埋点
            EventTracker.onEvent(getActivity(), "allAd_clickInfo",
                    Arrays.asList("ad_id", "position", "page"),
                    Arrays.asList(positionItem.id, "" + position, positionItem.item_data.jump_page));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!UserInfo.getInstance(getActivity()).isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // The clicked row index i selects from positionItems, the list given to the adapter.
            String courseId = positionItems.get(i).item_data.course_id;
            openCourseDetail(courseId);
        }
    }

    /**
     * Shared by the list, latest-live and subscribe clicks. It records the click with the page
     * code, then opens CourseDetailActivity with the id under "course_id".
     */
    void openCourseDetail(String courseId) {
        // 埋点
        EventTracker.onEvent(getActivity(), "course_courseClick",
                Arrays.asList("course_id", "page_code"),
                Arrays.asList(courseId, "course_recommend"));

        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Returns when the fragment has no host activity, since the login check and startActivity
        // both need one.
        if (getActivity() == null) {
            return;
        }
        final UserInfo userInfo = UserInfo.getInstance(getActivity());
        // The login gate applies to every branch below, including the two "more" links.
        if (!userInfo.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        if (v.getId() == R.id.teacher_talent) {// 优秀教师
            Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
            // Appending "" turns the stored tag into a string; a card whose tag was never set
            // yields "null".
            intent.putExtra("teacher_id", teacherTalent.getTag() + "");
            intent.putExtra("teacher_name", teacherName.getText().toString());
            startActivity(intent);

        } else if (v.getId() == R.id.more_teacher) { // 优秀教师List
            startActivity(new Intent(getActivity(), TheMasterListActivity.class));

        } else if (v.getId() == R.id.lasted_live) {// 最新课程
            // Checks the index against the current list, because liveCourses may have shrunk since
            // showCourse last wrapped the index.
            if (!ListUtils.isEmpty(liveCourses) && currentLiveIndex < liveCourses.size()) {
                PositionItem positionItem = liveCourses.get(currentLiveIndex);
                try {
                    // 埋点
                    EventTracker.onEvent(getActivity(), "course_everyday_clickNoticeCourse",
                            Arrays.asList("course_id", "position"),
                            Arrays.asList(positionItem.item_data.course_id, "" + currentLiveIndex));

                    openCourseDetail(positionItem.item_data.course_id);
                } catch (Exception e) {
                }
            }
        } else if (v.getId() == R.id.subscribe_course_layout) {// 报课课程
            try {
                // Nothing happens until the user's course data has arrived.
                if (userCourseData != null) {
                    openCourseDetail(userCourseData.course_id);
                }
            } catch (Exception e) {
            }

        } else if (v.getId() == R.id.more_course) {// 查看更多直播
            // 埋点
            EventTracker.onEvent(getActivity(), "course_everyday_clickMore", null, null);
            // Opens the full live list after recording the click with no extra parameters.
            startActivity(new Intent(getActivity(), LiveListActivity.class));
        }
    }
}
