/*
 * Shows the "more selected" course list. onCreate builds the progress dialog and binds the list,
 * title and close button. It then requests page content for the page code
 * "course_homepage_slide_ad_ext" with topicCallback. The fields are package-private, so the
 * callbacks and listeners in this package that receive this activity can reach items, adapter and
 * listView.
 */
package com.velvora.framework.courseConsult;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.MoreSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多精选课程页
 */
public class MoreSelectCourseActivity extends FragmentActivity {

	Context context;

	ListView listView;


	MoreSelectAdapter adapter;

	List<MoreSelectBean> items;

    /**
     * 进度条
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_select);
        context = this;
        progressDialog = DialogUtil2.createProgressDialog(context);

		// Runs before the request, so items, adapter and listView exist by the time any callback
		// reaches them.
		initViews();
		requestSlideAd("course_homepage_slide_ad_ext");
	}

    private void initViews() {
    	// Starts as an empty list rather than null.
    	items = new ArrayList<>();
		findViewById(R.id.iv_close).setOnClickListener(new FinishClickListener(this));
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("更多精选");
		listView = (ListView) findViewById(R.id.lv_more_select_course);
		adapter = new MoreSelectAdapter(context);
		listView.setOnItemClickListener(new MoreSelectItemClickListener(this));
    }


	/**
	 * 根据page_Code请求精选数据
	 */
	private void requestSlideAd(String pageCode) {
		// topicCallback is assigned at construction, so it is ready when onCreate makes this call.
		CourseApi.getPageContent(this, pageCode, topicCallback);
	}

	/**
	 *精选课程回调
	 */
	private RequestCallback topicCallback = new MoreSelectRequestCallback(this);

	RequestCallback adCallback = new MoreSelectRequestListener(this);
}
