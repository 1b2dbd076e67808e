/*
 * Lists past speaking topics page by page in an XListView with pull-to-refresh and load-more.
 * onCreate takes the starting page from the intent's "requestId" int extra, defaulting to 1;
 * onViewCreated wires the listeners and an adapter over an initially empty list, then calls
 * checkNetworkAndLoad. loadPage sends a GET for one page, and the reply goes to
 * HistoryRequestCallback, which is given this fragment. currentPage, totalPages and loadingMore
 * are shared between the refresh, load-more and network-failure paths, and finishLoading resets
 * the list's indicators.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.TopicItemData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.view2.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * History页面
 * 1、加载更多
 * 2、刷新
 *
 */
public class GreSpeakHistoryFragment extends Fragment implements AbsListView.OnScrollListener,
        XListView.IXListViewListener{

    private static final String TAG = GreSpeakHistoryFragment.class.getSimpleName();

    /**
     * The 1-based page most recently requested.
     */
    private int currentPage;
    /**
     * Starts at 0, so onLoadMore reports no more data until something assigns it.
     */
    int totalPages;
    XListView listView;
    TopicHistoryAdapter adapter;
    List<TopicItemData> topics;
    /**
     * True only between a load-more step and finishLoading; it decides whether a failed load rolls
     * currentPage back.
     */
    boolean loadingMore;
    ProgressDialog progressDialog;
    boolean firstLoad = true;
    LinearLayout noNetworkLayout;
    private Button refreshButton; // 重新获取数据

    private StringResponseCallback responseListener = new HistoryRequestCallback(
            GreSpeakHistoryFragment.this);

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        Intent intent = getActivity().getIntent();
        // The "requestId" extra is read as an int page number here.
        currentPage = intent.getIntExtra("requestId", 1);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_speak_history_list, null);
    }

    /**
     * 判断网络
     */
    final void checkNetworkAndLoad() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadPage(currentPage);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //title bar
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        refreshButton =  (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new RetryClickListener(this));// 点击
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new CloseClickListener(this));
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.gre_speak_history_title);

        listView = (XListView) view.findViewById(R.id.mylistview);
        // Turns on the list footer that triggers onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);

        topics = new ArrayList<TopicItemData>();
        adapter = new TopicHistoryAdapter(getActivity(), topics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));// 点击

        checkNetworkAndLoad();
    }

    /**
     * Stops both the refresh and the load-more indicators, since either one may have started the
     * request.
     */
    final void finishLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, whatever page was reached before.
        this.currentPage = 1;
        loadPage(this.currentPage);
    }

    @Override
    public void onLoadMore() {
        // For example, with currentPage 2 and totalPages 3, page 3 is requested; at page 3 a toast
        // says there is no more data.
        if (currentPage < totalPages) {
            loadingMore = true;
            this.currentPage ++;
            loadPage(this.currentPage);
        }else{
            ToastUtils.showToast(getActivity(), R.string.nodata_respond);
            finishLoading();
        }
    }

    private void loadPage(int page) {
        if (getActivity() == null)
            return;

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            if (loadingMore) {
                // Undoes the increment from onLoadMore: page 3 goes back to 2, so the next
                // load-more asks for page 3 again. A refresh is not rolled back, because
                // loadingMore stays false.
                currentPage--;
            }
            finishLoading();
        } else {
            // 网络请求地址
            StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append(
                    "/topic/topic/history").append("?" + "page=" + page);
            // 网络请求
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(), null,
                    new StringResponseListener(this.responseListener, this.getActivity(),
                            "/topic/topic/history", true));
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            // Forced update and zero expiry make each page request skip any cached reply.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

    /**
     * Left empty; it exists only to satisfy AbsListView.OnScrollListener, since paging is driven
     * by XListView's onLoadMore.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
