/*
 * Fragment that shows two ranking lists, speaking and writing, taken from one JSON response. On
 * resume it requests the data at most once per fragment instance when the network is up. Offline,
 * it instead parses the string cached under "gre_all_data" and, if that yields nothing, shows the
 * no-network layout with a refresh button. Responses arrive through GreRankingsRequestCallback,
 * which holds this fragment. Clicks cover back, the collection screen (after login), the two
 * "more" lists and retry.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.ListViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GreRankingsFragment extends Fragment implements View.OnClickListener {
    private Context activity;

    private LinearLayout moreWriteLayout, moreSpeakLayout;    // 更多的Layout

    private ListViewInScrollView writingListView,speakingListView;

    private GreRankingAdapter writingAdapter,speakingAdapter;    // 各种排行榜的adapter

    private List<GreRankingBean> writingList,speakingList;    // 各个排行榜的数据集合

    /**
     * Package-visible so same-package callbacks can reach it; nothing in this class assigns it.
     */
    ProgressDialog progressDialog;

    private LinearLayout rootView;    // 根布局

    LinearLayout noNetworkLayout;    // 网络无连接Layout

    private Button refreshButton;    // 刷新按钮

    RelativeLayout rankingLayout;    // 排行榜主体Layout

    private ScrollView scrollView;    // 外层ScrollView

    boolean needsLoad;    // 判断是否需要加载

    long lastRequestTime;

    long responseTime;

    /**
     * Built during construction, so the callback holds this fragment before onCreate and before
     * any view has been looked up.
     */
    private MapResponseCallback requestCallback = new GreRankingsRequestCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cached here; the adapters, toasts, request and analytics calls below all
        // use it.
        activity = getActivity();
        needsLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_gre_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View lookups happen here, after inflation, so every findViewById below searches the
        // inflated layout.
        initViews(view);
    }

    private void initViews(View view) {
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_layout);

        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        rankingLayout=(RelativeLayout)view.findViewById(R.id.rl_ranking_layout);

        // 导航栏
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        view.findViewById(R.id.navi_img_right).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.gre_ranking_title);

        rootView = (LinearLayout) view.findViewById(R.id.rootView);

        // 口语排行的 "更多"
        moreSpeakLayout = (LinearLayout) view.findViewById(R.id.ll_moreSpeak);
        moreSpeakLayout.setOnClickListener(this);

        // 写作排行的 "更多"
        moreWriteLayout = (LinearLayout) view.findViewById(R.id.ll_moreWrite);
        moreWriteLayout.setOnClickListener(this);

        speakingListView=(ListViewInScrollView)view.findViewById(R.id.tongue_ranking);
        writingListView=(ListViewInScrollView)view.findViewById(R.id.writing_ranking);


        speakingList=new ArrayList<GreRankingBean>();
        writingList=new ArrayList<GreRankingBean>();

        scrollView=(ScrollView)view.findViewById(R.id.scrollview);
        // Hidden until showRankingData has data to put in it.
        scrollView.setVisibility(View.GONE);

        // Both adapters start empty and are only attached to their list views in showRankingData.
        writingAdapter=new GreRankingAdapter(activity);
        speakingAdapter=new GreRankingAdapter(activity);
    }

    /**
     * Used by the refresh button and by the offline path when no cache exists. Online, it shows
     * the ranking area and loads if a load is still pending. Offline, it swaps in the no-network
     * layout.
     */
    private void updateNetworkState() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            noNetworkLayout.setVisibility(View.GONE);
            rankingLayout.setVisibility(View.VISIBLE);
            if (needsLoad) {
                needsLoad = false;
                loadRankings();
            }

        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            rankingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // needsLoad is cleared before the request is sent, so a failed request is not retried on
        // the next resume.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (needsLoad) {
                needsLoad = false;
                loadRankings();
            }
        } else {
            if (needsLoad) {
                // Offline with a pending load: if the cached text parses to an object it is shown
                // as-is. Otherwise updateNetworkState re-checks connectivity and either loads or
                // shows the no-network layout.
                String response = CacheStore.getInstance(getActivity()).getString("gre_all_data");
                JSONObject obj = JSONObject.parseObject(response);
                if(obj != null){
                    System.out.println("response数据："+obj.toString());
                    // needsLoad is cleared only when the cache was usable, so a later resume tries
                    // again otherwise.
                    needsLoad = false;
                    showRankingData(obj);
                }else{
                    System.out.println("response为空");
                    updateNetworkState();
                }
            }

        }

        // Page tracking started here is ended in onPause.
        MobclickAgent.onPageStart("gre_ranking_page");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("gre_ranking_page");
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the root background drawable's callback so the drawable no longer refers back to
        // the view.
        releaseBackground(rootView);
        System.gc();
    }

    private void releaseBackground(View root) {
        if (root.getBackground() != null) {
            root.getBackground().setCallback(null);
        }
    }

    Handler handler = new GreRankingsHandler(this);

    private void loadRankings() {
        // Checked again because connectivity can change after the caller's check. Offline, this
        // only shows a toast, and needsLoad has already been cleared by the caller.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.no_network);
            return;
        }

        // The URL is the configured API base followed by the fixed path /toeflexp/new.
        StringBuilder build = new StringBuilder(ServerConfig.easyApiUrl)
                .append("/toeflexp/new");
        String urlString = build.toString();

        ParamJsonRequest request = new ParamJsonRequest(activity, Request.Method.GET,urlString, null,
                new MapResponseListener(requestCallback));
        // The user's cookie key is sent as a Cookie header. forceUpdate and a zero-second cache
        // expiry are set on every request.
        request.addHeader("Cookie", UserInfo.getInstance(activity).requestCookieKey());
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);

    }

    /**
     * 显示排行榜数据
     */
    void showRankingData(Map<String, Object> data) {
        // The response must hold a "data" object with "speaking" and "writing" arrays. The map is
        // written out to a JSON string and parsed again so that object can be read as JSONObject
        // and JSONArray values.
        scrollView.setVisibility(View.VISIBLE);

        Map<String, Object> mData = (Map<String, Object>) data.get("data");
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(data));
        jsonObject = jsonObject.getJSONObject("data");
        JSONArray speakingArray = jsonObject.getJSONArray("speaking");
        JSONArray writingArray = jsonObject.getJSONArray("writing");
        speakingList = JSON.parseArray(speakingArray.toString(), GreRankingBean.class);
        speakingAdapter.setRankings(speakingList);
        // Mode 1 goes to the speaking adapter and mode 2 to the writing one, matching the flag
        // values the "more" buttons send below.
        speakingAdapter.setMode(1);
        speakingListView.setAdapter(speakingAdapter);

        writingList= JSON.parseArray(writingArray.toString(), GreRankingBean.class);
        writingAdapter.setRankings(writingList);
        writingAdapter.setMode(2);
        writingListView.setAdapter(writingAdapter);
    }

    /**
     * 加载数据的回调
     */
    private class RequestCallback implements MapResponseCallback {

        @Override
        public void onRequestSuccess(Map<String, Object> response) {

            showRankingData(response);

        }

        @Override
        public void onRequestError(ResponseResult error) {

        }

        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestFinish() {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                getActivity().finish();
                break;

            case R.id.navi_img_right:
                // A signed-out user is sent to login instead; this method does not open the
                // collection screen afterwards.
                if (!UserInfo.getInstance(activity).isLogin()) {
                    startActivity(BaseActivity.createLoginIntent(activity));
                    return;
                }
                startActivity(BaseActivity.createIntent(activity, R.layout.fragment_gre_collect));
                break;

            case R.id.ll_moreSpeak:
                // The list screen is told which ranking to show through the "flag" extra: 1 for
                // speaking, 2 for writing.
                Intent intent1=BaseActivity.createIntent(getActivity(), R.layout.fragment_grelist);
                intent1.putExtra("flag",1);
                startActivity(intent1);
                break;

            case R.id.ll_moreWrite:
                Intent intent2=BaseActivity.createIntent(getActivity(), R.layout.fragment_grelist);
                intent2.putExtra("flag",2);
                startActivity(intent2);
                break;

            case R.id.btn_refresh:
                // Retry from the no-network layout: re-checks connectivity and loads if a load is
                // still pending.
                updateNetworkState();
                break;

            default:
                break;
        }
    }

}
