/*
 * Shows either the community rules or the course agreement inside a web view, with an empty panel
 * and a retry button for when no network is found. The launching intent's "type" extra selects the
 * content: 0 gives the community agreement and its title, and any other value gives the course
 * agreement. onViewCreated wires the back and retry listeners and styles the web view, then calls
 * refresh. refresh either shows the web view and starts the GET request, or shows the empty panel.
 * The server reply goes to a CommunityContentCallback that holds this fragment.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.config.ApiConfig;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

/**
 * 社区规范界面
 */
public class CommunitynormFragment extends Fragment {
    private static final String TAG = CommunitynormFragment.class.getSimpleName();

    /**
     * Package-private, like webView and loadingDialog, so other classes in this package that hold
     * the fragment can reach it; it is shown instead of the web view while offline.
     */
    LinearLayout emptyLayout;
    private Button refreshButton;

    /**
     * JavaScript is enabled and zoom is disabled on this view in onViewCreated, before the first
     * refresh.
     */
    WebView webView;
    /**
     * Built during field initialization with a reference to this fragment, and shared by both
     * request branches in requestAgreement.
     */
    private StringResponseCallback responseCallback = new CommunityContentCallback(this);

    /**
     * Host activity cached in onCreate and passed to the analytics calls in onResume and onPause.
     */
    Context activity;


    /**
     * Created once in onCreate; no method of this class shows or hides it.
     */
    ProgressDialog loadingDialog;

    /**
     * Content selector read in onViewCreated: 0 means community rules, any other value means
     * course agreement, for both the title and the request.
     */
    private int type;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_community_norm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing extra defaults to 0, so an intent without "type" opens the community rules.
        type = getActivity().getIntent().getIntExtra("type", 0);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new CommunityNormBackListener(this));
        TextView textView = (TextView) view.findViewById(R.id.navi_title_text);
        if (type == 0) {
            textView.setText(R.string.community_norm);
        } else {
            textView.setText(R.string.course_xieyi);
        }

        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new CommunityNormRefreshListener(this));
        webView = (WebView) view.findViewById(R.id.wv_community_content);
        // Reads the shared "night_style" preference, which defaults to false; night mode gives the
        // page the background rgb(41, 44, 55), and otherwise it is white.
        boolean nightStyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
        if (nightStyle) {
            webView.setBackgroundColor(Color.rgb(41, 44, 55));
        } else {
            webView.setBackgroundColor(Color.WHITE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // The first load happens here, after webView and emptyLayout are assigned, because refresh
        // uses both.
        refresh();
    }

    /**
     * Switches between the web view and the empty panel by connectivity and requests content only
     * when online; the retry listener also calls it, so each retry sends a new request.
     */
    final void refresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            requestAgreement();
        } else {
            webView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, under the same page name.
        MobclickAgent.onPageStart("about_us_page");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("about_us_page");
        MobclickAgent.onPause(activity);
    }

    private void requestAgreement() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        // Example: type 0 builds communityUrl + "/community/agreement", and type 1 builds baseUrl
        // + courseAgreementPath; both branches then set the same cookie, tag and cache options.
        if (type == 0) {
            StringBuilder urlBuilder = new StringBuilder(
                    ServerConfig.communityUrl).append("/community/agreement");
            // The path given to the listener is the same suffix that was appended to the URL in
            // this branch.
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null,
                    new StringResponseListener(responseCallback, getActivity(), "/community/agreement", false));
            // 添加请求头cookie
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            // The tag comes from the class simple name, so this fragment's requests carry a common
            // tag in the global queue.
            request.setTag(RequestManager.buildTag(TAG));
            // Force update plus a zero-second cache expiry means each refresh goes back to the
            // server instead of reusing a stored reply.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            // 将请求加入全局队列中
            RequestManager.addRequest(request);
        } else {
            StringBuilder urlBuilder = new StringBuilder(
                    ApiConfig.baseUrl).append(ApiConfig.courseAgreementPath);
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(), null,
                    new StringResponseListener(responseCallback, getActivity(), ApiConfig.courseAgreementPath, false));
            // 添加请求头cookie
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            // 将请求加入全局队列中
            RequestManager.addRequest(request);
        }


    }


}
