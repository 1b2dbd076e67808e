/*
 * Shows one teacher's profile, course list and comments, fetched by three requests. onCreate reads
 * the teacher id from the launching intent and requests the profile. TeacherDetailCallback fills
 * in the profile and only then starts the course and comment requests, whose callbacks feed
 * handleCourseList and the comment adapter. The three callbacks reach into this activity's
 * package-private views, adapter and progress dialog, so those fields must stay visible to this
 * package.
 */
package com.velvora.framework.theMaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chosen.kf5sdk.KF5ChatActivity;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.TeacherCourseData;
import com.velvora.framework.model.TeacherCourseListResponse;
import com.velvora.kefulib.KeFuUtils;
import com.kf5sdk.utils.SDKPreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = TeacherDetailActivity.class.getSimpleName();

    SelectableRoundedImageView photoView;
    TextView nameView;
    TextView clickNumView;
    TextView yearsView;
    TextView backgroundView;
    TextView introduceView;

    TextView titleView;
    LinearLayout infoLayout;
    private LinearLayout courseContainer;

    ListView commentList;
    TeacherCommentAdapter commentAdapter;
    private ImageView serviceButton;

    /**
     * Read from the "teacher_id" intent extra in initViews. It is null when the extra is missing,
     * and is then passed on as null to every request.
     */
    String teacherId;
    private List<TeacherCourseData> courses = new ArrayList<>();

    /**
     * Created during field initialization with a reference to this activity, so they exist before
     * onCreate runs.
     */
    private RequestCallback detailCallback = new TeacherDetailCallback(TeacherDetailActivity.this);
    private RequestCallback courseCallback = new TeacherCourseCallback(TeacherDetailActivity.this);
    private RequestCallback commentCallback = new TeacherCommentCallback(TeacherDetailActivity.this);
    /**
     * Shared by all three requests. Each shows it before starting if it is not already showing,
     * and each completion hides it if it is showing, so the first request to finish hides it.
     */
    ProgressDialog progressDialog;
    DisplayImageOptions imageOptions;

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        progressDialog = DialogUtil2.createProgressDialog(TeacherDetailActivity.this);
        imageOptions = DisplayOptionsFactory.create(R.drawable.image_placeholder);
        initViews();
        // Must follow initViews, which sets teacherId from the intent; reversing the order would
        // request the profile with a null id.
        loadDetail(teacherId);
    }

    private
    void initViews() {
        findViewById(R.id.title_back).setOnClickListener(new DetailFinishListener(TeacherDetailActivity.this));
        Intent intent = getIntent();
        teacherId = intent.getStringExtra("teacher_id");
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.getPaint().setFakeBoldText(true);
        photoView = (SelectableRoundedImageView) findViewById(R.id.teacher_photo);
        photoView.setCornerRadiiDP(5f, 5f, 5f, 5f);
        infoLayout = (LinearLayout) findViewById(R.id.teacher_info_layout);
        // The info block stays hidden until TeacherDetailCallback receives a profile with status
        // 200.
        infoLayout.setVisibility(View.GONE);
        nameView = (TextView) findViewById(R.id.teacher_name);
        clickNumView = (TextView) findViewById(R.id.click_num);
        yearsView = (TextView) findViewById(R.id.teacher_years);
        backgroundView = (TextView) findViewById(R.id.teacher_background);
        introduceView = (TextView) findViewById(R.id.teacher_introduce);
        courseContainer = (LinearLayout) findViewById(R.id.course_container);
        commentList = (ListView) findViewById(R.id.comment_list);
        // The adapter is created here but is attached to the list only when TeacherCommentCallback
        // receives comments.
        commentAdapter = new TeacherCommentAdapter(TeacherDetailActivity.this);
        serviceButton = (ImageView) findViewById(R.id.customer_service);
        serviceButton.setOnClickListener(this);
    }

    private
    void loadDetail(String teacherId) {
        CourseApi.getTeacherInfo(this, teacherId, detailCallback);
    }

    final
    void loadCourses(String teacherId) {
        CourseApi.getTeacherCourses(this, teacherId, courseCallback);
    }

    final
    void handleCourseList(String responseBody) {
        try {
            TeacherCourseListResponse courseList = JSON.parseObject(responseBody, TeacherCourseListResponse.class);
            // Appending "" turns the status code into a string, so both a number 200 and a string
            // "200" pass; any other code keeps the previous course list.
            if (courseList != null && courseList.getData() != null && "200".equals(courseList.getStatus_code() + "")) {
                this.courses = courseList.getData();
                renderCourses();
            }
            // The dialog is hidden whether or not the response was accepted.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    private
    void renderCourses() {
        // Clearing first keeps a repeated render from duplicating rows.
        courseContainer.removeAllViews();
        for (int i = 0; i < courses.size(); i++) {
            TeacherCourseData course = courses.get(i);
            LinearLayout courseLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_teacher_course, null);
            courseLayout.setBackgroundResource(R.drawable.course_item_bg);
            // Each row spans the container's width and wraps its own height.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            courseLayout.setLayoutParams(params);
            ImageView logoImage = (ImageView) courseLayout.findViewById(R.id.course_logo);
            TextView clickTimeView = (TextView) courseLayout.findViewById(R.id.click_num);
            // The click count text is the course's play count formatted with the
            // click_count_format string.
            clickTimeView.setText(getResources().getString(R.string.click_count_format, course.getPlay_times()));
            // Only courses with a non-empty logo URL are added to the container; the click
            // listener is still attached to rows that are not added.
            if (!TextUtils.isEmpty(course.getLogo())) {
                ImageLoader.getInstance().displayImage(course.getLogo(), logoImage, imageOptions,
                        new TeacherCourseImageListener(TeacherDetailActivity.this, logoImage));
                courseContainer.addView(courseLayout);
            }
            courseLayout.setOnClickListener(new CourseClickListener(TeacherDetailActivity.this, course));
        }
    }

    final
    void loadComments(String teacherId) {
        CourseApi.getTeacherComments(this, teacherId, commentCallback);
    }

    @Override
    public
    void onClick(View v) {
        if (v.getId() == R.id.customer_service) {
            KeFuUtils.closeDB(TeacherDetailActivity.this);
            KeFuUtils.setActivityUi(TeacherDetailActivity.this, "名师详情页", "", "示例应用 Android");
            // Whether chat opens depends on the chat SDK's stored login state, not on the app's
            // UserInfo session.
            boolean isLogin = SDKPreference.isLoginSuccess(TeacherDetailActivity.this);
            if (isLogin){
                Intent kf5ChatInent = new Intent(TeacherDetailActivity.this,
                        KF5ChatActivity.class);
                kf5ChatInent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(kf5ChatInent);
            } else {
                // Without an SDK login, the tap only shows a toast.
                ErrorToaster.show(TeacherDetailActivity.this, "登录失败，登录后才能使用呦！");
            }
        }
    }
}
