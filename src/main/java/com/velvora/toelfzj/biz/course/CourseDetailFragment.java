/*
 * Shows one course's details. onCreateView reads the course code from the hosting activity's
 * "number" intent extra, wires the back and join buttons, and sends a GET for that course with the
 * user's cookie. The reply goes to a CourseDetailResponseListener built around this fragment.
 * showCourseData is the static hook that copies courseData, once it is set, into the text views
 * and the background image. Page start and end are reported to the analytics agent on resume and
 * pause.
 */
package com.velvora.toelfzj.biz.course;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.Models.JoinCourseData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class CourseDetailFragment extends Fragment  {

    private static final String TAG = CourseDetailFragment.class.getSimpleName();

    TextView peopleNumText,contentText;
    ImageView backgroundImage;
    ProgressDialog progressDialog;
    /**
     * This field is static, so every instance shares it. onCreate reassigns it and showCourseData
     * reads it for the image load, so onCreate must run before the data is shown.
     */
    static DisplayImageOptions displayOptions;
    /**
     * Stays null until it is set from outside this class. While it is null, showCourseData leaves
     * the views unchanged.
     */
    JoinCourseData courseData;
    /**
     * Filled by showCourseData from the course's type name.
     */
    String typeName;
    private Button joinButton;

     /**
      * Read from the "number" intent extra and appended to the request URL as the code query
      * parameter.
      */
     private String courseCode;

    /**
     * 将课程详情显示到界面上，并记录课程类型
     */
    static void showCourseData(CourseDetailFragment fragment) {
        if (fragment.courseData != null) {
            fragment.contentText.setText(fragment.courseData.getContent());
            fragment.peopleNumText.setText(fragment.courseData.getFollow_num());
            ImageLoader.getInstance().displayImage(fragment.courseData.getAndroid_img(), fragment.backgroundImage, displayOptions);
            fragment.typeName = fragment.courseData.getType_name();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        // Builds the image display options around the course_detail_default drawable.
        displayOptions = BitmapUtils2.getStubOptions(R.drawable.course_detail_default);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_course_detail2, container, false);
        contentText= (TextView) view.findViewById(R.id.tv_course_content);
        peopleNumText= (TextView) view.findViewById(R.id.tv_peopleNum);
        backgroundImage= (ImageView) view.findViewById(R.id.iv_bg);
        joinButton= (Button) view.findViewById(R.id.btn_join_course);
        courseCode=getActivity().getIntent().getStringExtra("number");
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new CourseDetailBackClickListener(this));
        if (getActivity() != null) {
            // With no network only a toast is shown. No request is sent, so the views keep their
            // layout defaults.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                String courseUrl = "http://service.example:81/course/course?code=" + courseCode;
                // The wrapper takes the listener field. Field initializers run when the fragment
                // is constructed, so that field is already set here.
                ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, courseUrl, null,
                        new StringResponseListener(listener, getActivity(), "/course/course", true));
                request.addHeader("Cookie",
                        UserInfo.getInstance(getActivity()).requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                // Force update combined with a zero-second cache expiry makes each view creation
                // fetch fresh data instead of a cached copy.
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
        joinButton.setOnClickListener(new JoinCourseClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("courseDetail_page");
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("courseDetail_page");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Built at construction, before onCreateView passes it into the request.
     */
    private StringResponseCallback listener = new CourseDetailResponseListener(this);

}
