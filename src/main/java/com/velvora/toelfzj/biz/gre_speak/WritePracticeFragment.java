/*
 * Loads the writing tasks for one prediction and shows them in a pager. onCreate sets up the
 * context, the loading dialog and an empty item list. onCreateView then runs bindViews, which
 * reads the predict id, base type and display values from the activity intent, configures the
 * pager adapter and sends the task request. The response goes to WritePracticeCallback, which is
 * handed this fragment, and onPageSelected keeps the page counter in step with the current page.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WritePracticeBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WritePracticeFragment extends Fragment implements ViewPager.OnPageChangeListener{
    private static final String TAG = WritePracticeFragment.class.getSimpleName();
    ViewPager viewPager;
    private Context context;
    private String predictId;
    private String baseType;
    private String downloadCount;
    private String examDate;
    private String description;
    ProgressDialog progressDialog;
    List<WritePracticeBean> items;
    WriteContentPagerAdapter adapter;
    TextView pagesNum;
    /**
     * Handles the string response of the task request and holds this fragment.
     */
    private StringResponseCallback taskListener = new WritePracticeCallback(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_write_practice, container, false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the context, dialog and list exist when bindViews sends the
        // request.
        context = getActivity();
        progressDialog = DialogUtils.createLoadingDialog(context);
        items = new ArrayList<WritePracticeBean>();
    }

    /**
     * Reads the intent extras, sets up the views and requests the tasks.
     */
    private void bindViews(View contentView) {
        predictId = getActivity().getIntent().getStringExtra("predict_id");
        baseType = getActivity().getIntent().getStringExtra("base_type");
        downloadCount = getActivity().getIntent().getStringExtra("download_count");
        examDate = getActivity().getIntent().getStringExtra("exam_date");
        description = getActivity().getIntent().getStringExtra("description");
        // The back button's listener receives this fragment.
        contentView.findViewById(R.id.navi_back_btn).setOnClickListener(new FinishClickListener(this));
        // title bar
        TextView titleText = (TextView) contentView.findViewById(R.id.navi_title_text);
        titleText.setText(R.string.gre_write_practice_title);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        pagesNum = (TextView) contentView.findViewById(R.id.pages_num);
        // Uses the child fragment manager because the pages live inside this fragment. Exam date,
        // description and download count are shared by every page.
        adapter = new WriteContentPagerAdapter(getChildFragmentManager());
        adapter.setExamDate(examDate);
        adapter.setDescription(description);
        adapter.setDownloadCount(downloadCount);
        viewPager.setOnPageChangeListener(this);
        // The request goes out only after the intent extras are read, since the URL uses predictId
        // and baseType.
        requestTasks();
    }

    private void requestTasks() {
        if (getActivity() != null) {
            // Without a network, only a toast is shown and no request is sent.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                // With predict id 42 and base type W, the path ends
                // "/toeflpractice/tasks/basetype?predict_id=42&base_type=W".
                StringBuilder urlBuilder = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/tasks/basetype");
                urlBuilder.append("?predict_id=").append(predictId);
                urlBuilder.append("&base_type=").append(baseType);
                ParamStringRequest paramStringRequest = new ParamStringRequest(context, Request.Method.GET, urlBuilder.toString(),
                        null, new StringResponseListener(taskListener, context,
                        "/toeflpractice/tasks/basetype", true));
                paramStringRequest.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
                // The tag built from the class name groups this fragment's requests in the request
                // manager. Force update with a zero-second cache lifetime asks for a fresh list.
                paramStringRequest.setTag(RequestManager.buildTag(TAG));
                paramStringRequest.setForceUpdate(true);
                paramStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(paramStringRequest);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skipped while the list is empty; position 2 of 5 items shows "3/5".
        if(items!=null&&items.size()>0) {
            pagesNum.setText((position + 1) + "/" + items.size());
        }
    }

}
