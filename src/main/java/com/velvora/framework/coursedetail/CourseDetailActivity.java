/*
 * Screen for one course, chosen by the course_id extra: a header with cover, title and rating,
 * four tabs whose fragments each get a copy of that id, and a buy bar. The course request goes
 * through CourseIntroCallback and the bought check through ClassBuyCallback; showClassBuy then
 * applies classBuyData, passes is_free and is_buy to the lesson list, refreshes the buy bar and,
 * for an unbought course, loads coupons. EventBus events for comment dialogs and payment results
 * drive later steps, and message 124 goes to the handler on a matching payment or a status tap.
 */
package com.velvora.framework.coursedetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.event.CourseTextEvent;
import com.velvora.framework.model.ClassBuyData;
import com.velvora.framework.model.CouponBean;
import com.velvora.framework.model.CourseIntroData;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.CommonUtils;
import com.velvora.framework.util.FromKeyStore;
import com.velvora.framework.view.CouponRecommendDialog;
import com.velvora.framework.view.CourseStarView;
import com.velvora.framework.view.MyScrollView;
import com.velvora.framework.view.PhoneBindDialog;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 课程详情: intro, lessons, related courses and comments, with the buy button.
 */
public class CourseDetailActivity extends FragmentActivity implements View.OnClickListener {
    String courseId;
    CourseIntroData courseIntro;
    View introContent;
    ImageView coverImage;
    DisplayImageOptions imageOptions;
    TextView titleText;
    TextView headerTitleText;
    TextView purchaseNumText;
    CourseStarView ratingBar;
    /**
     * Passed to the lesson list's arguments as is_free by showClassBuy.
     */
    int freeFlag;
    View buyLayout;
    TextView buyButton;
    /**
     * What the screen shows; it takes the value of classBuyData only inside showClassBuy.
     */
    ClassBuyData buyStatus;
    ClassBuyData classBuyData;
    View packageButton;
    TextView lessonNumText;
    TextView commentNumText;
    TextView originalPriceText;
    List<CouponBean> coupons;
    ProgressDialog loadingDialog;
    View statusLayout;
    int longClickCount;
    View topBarBackground;
    View topBarTitle;
    private TextView[] tabs;
    private Fragment[] fragments;
    private IntroFragment introFragment;
    /**
     * Receives message 124 from the status layout tap and from matching payment results.
     */
    private CourseDetailHandler handler = new CourseDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Null when the extra is missing; it is still passed on to every fragment and request.
        courseId = getIntent().getStringExtra("course_id");
        loadingDialog = DialogUtil2.createProgressDialog(this);
        imageOptions = DisplayOptionsFactory.create(R.drawable.DEFAULT_IMAGE);

        introContent = findViewById(R.id.ll_intro_content);
        coverImage = (ImageView) findViewById(R.id.iv_course_cover);
        titleText = (TextView) findViewById(R.id.tv_course_title);
        headerTitleText = (TextView) findViewById(R.id.tv_header_title);
        purchaseNumText = (TextView) findViewById(R.id.tv_purchase_num);
        ratingBar = (CourseStarView) findViewById(R.id.cv_course_star);
        buyLayout = findViewById(R.id.ll_buy);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        packageButton = findViewById(R.id.tv_package);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        statusLayout = findViewById(R.id.rl_status);
        topBarBackground = findViewById(R.id.v_top_bar_bg);
        // topBarTitle and headerTitleText are the same view.
        topBarTitle = headerTitleText;
        lessonNumText = (TextView) findViewById(R.id.tab1);
        commentNumText = (TextView) findViewById(R.id.tab3);
        // Tab order matches the fragments array: 0 intro, 1 lessons, 2 related, 3 comments; tabs 1
        // and 3 are also held as lessonNumText and commentNumText.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab0), lessonNumText,
                (TextView) findViewById(R.id.tab2), commentNumText};

        ((MyScrollView) findViewById(R.id.sv_course_detail)).setOnScrollListener(new ScrollAlphaListener(this));
        titleText.setOnLongClickListener(new HiddenEntryLongClickListener(this));
        findViewById(R.id.title_back).setOnClickListener(this);
        buyButton.setOnClickListener(this);
        statusLayout.setOnClickListener(this);

        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        introFragment = new IntroFragment();
        // Each fragment gets its own Bundle copy, so the is_free and is_buy values later put into
        // the lesson list's arguments do not reach the other three.
        fragments = new Fragment[]{introFragment, new LessonListFragment(), new RelateFragment(), new EvaluateFragment()};
        for (Fragment fragment : fragments) {
            fragment.setArguments(new Bundle(args));
        }
        packageButton.setOnClickListener(new CoursePackageClickListener(introFragment));
        for (int i = 0; i < tabs.length; i++) {
            // The index is stored as the tab's tag; onClick treats any view with an Integer tag as
            // a tab.
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
        }
        // The intro tab shows before any course data arrives.
        showTab(0);
        // Registration lasts until onDestroy, so comment-dialog and payment events reach this
        // screen while it exists.
        EventBus.getDefault().register(this);
        loadCourseDetail();
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved, at the cost of that switch not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_course_detail, fragments[index]).commitAllowingStateLoss();
    }

    void loadCourseDetail() {
        CourseApi.getCourseDetail(this, courseId, new CourseIntroCallback(this));
    }

    /**
     * Bought (server is_buy 1) hides the buy button; anything else shows it.
     */
    void refreshViews() {
        if (buyStatus != null && buyStatus.is_buy == 1) {
            buyLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
        }
        // A server_id of "0" sets no package; any other value, null included, is handed to the
        // intro fragment.
        if (courseIntro != null && courseIntro.course != null && !"0".equals(courseIntro.course.server_id)) {
            introFragment.setCoursePackage(courseIntro.course.server_id);
        }
    }

    void requestIsBuy(String goodsId) {
        CourseApi.getCourseIsBuy(this, goodsId, new ClassBuyCallback(this));
    }

    void showClassBuy() {
        // The isShowing check makes this close harmless when the dialog was already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        buyStatus = classBuyData;
        // the lesson list reads whether the course is free or bought from its arguments
        fragments[1].getArguments().putInt("is_free", freeFlag);
        // A missing buy status is stored as 0.
        fragments[1].getArguments().putInt("is_buy", buyStatus != null ? buyStatus.is_buy : 0);
        refreshViews();
        // The package button, course text and coupons are handled only when the status is known
        // and is_buy is 0; a null status or any other value skips them.
        if (buyStatus != null && buyStatus.is_buy == 0 && courseIntro != null) {
            // Same server_id rule as refreshViews: "0" hides the package button.
            packageButton.setVisibility("0".equals(courseIntro.course.server_id) ? View.GONE : View.VISIBLE);
            EventBus.getDefault().post(new CourseTextEvent(courseIntro.course.text));
            CourseApi.fetchMyCoupons(this, new CouponCallback(this));
        }
    }

    boolean isMobileBound() {
        return UserInfo.getInstance(this).isBundlePhone();
    }

    void showBindMobileDialog() {
        new PhoneBindDialog(this, R.style.CouponDialog, 0).show();
    }

    /** Only after a lesson opened from this course's list (LessonStatusCallback saves the key); id is the lesson's. */
    public void onEventMainThread(CommentDialogData data) {
        if ("fromCourseDetail".equals(FromKeyStore.getFromKey(this))) {
            CourseApi.getUnderwayLesson(this, data.getId(), new CourseCommentCheckCallback(this, data));
        }
    }

    public void onEventMainThread(PayResultEvent event) {
        // Only payments tagged with the course_detail_pay key that buy() gives the coupon dialog,
        // with status 1 or 2, reach the handler; a null event is ignored.
        if (CommonUtils.matchesPayFrom(this, "course_detail_pay")
                && event != null && (event.getStatus() == 1 || event.getStatus() == 2)) {
            handler.sendEmptyMessage(124);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.rl_status) {
            // The status layout sends the same message as a matching payment result.
            handler.sendEmptyMessage(124);
        } else if (v == buyButton) {
            buy();
        } else if (v.getTag() instanceof Integer) {
            showTab((Integer) v.getTag());
        }
    }

    private void buy() {
        // Nothing can be bought until the course detail has loaded.
        if (courseIntro == null || courseIntro.course == null) {
            return;
        }
        // Without a bound phone only the bind dialog opens; the user must tap buy again after
        // binding.
        if (!isMobileBound()) {
            showBindMobileDialog();
            return;
        }
        GoodsInfo goods = new GoodsInfo();
        goods.goods_id = courseIntro.course.goods_id;
        goods.goods_name = courseIntro.course.course_name;
        goods.goods_current_price = courseIntro.course.getPrice();
        goods.expiry_day = courseIntro.course.expiry_day;
        // coupons may still be null here, when the coupon request has not returned or was never
        // made.
        new CouponRecommendDialog(this, R.style.CouponDialog, "course_detail_pay")
                .showRecommendationWithCoupons(this, "course_detail", goods, coupons);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
