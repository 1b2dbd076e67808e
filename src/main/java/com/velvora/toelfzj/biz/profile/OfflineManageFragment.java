/*
 * Manages offline content on two fronts: a word-pack download row and a swipeable list of
 * listening items that have already been downloaded. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, reads an int "status" extra and switches the row between three looks.
 * Each look also sets downloadState, and only state 0 lets a tap start DownloadWordService. When
 * the "show_tpo" preference is "1", bindViews shows a progress dialog and starts
 * OfflineDataLoadThread. parseListenList turns server JSON into allListenItems, filterOfflineItems
 * keeps only entries whose download finished successfully in DownloadManager, and the data is
 * saved to LocalDataStore. requestListenList sends nothing unless the requesting flag is true.
 */
package com.velvora.toelfzj.biz.profile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.Models.DownloadListenListData;
import com.velvora.toelfzj.Models.DownloadListenListResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.biz.service.DownloadWordService;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuListView;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineManageFragment extends Fragment implements View.OnClickListener{

    private TextView updateText;
    private ImageView downloadIcon;
    private ProgressBar loadingBar;
    private RelativeLayout downloadRow;
    /**
     * 0 means an update is available and the row is tappable, 1 means downloading, and 2 means
     * downloaded. Only the three show*State methods set it, and only once the views are bound.
     */
    private int downloadState;
    private DownloadStatusReceiver receiver;
    private StringResponseCallback responseCallback;
    private final static String TAG = OfflineManageFragment.class.getSimpleName();
    /**
     * allListenItems holds every listening entry from the server. offlineItems is the subset with
     * a successful local download and is rebuilt by each filterOfflineItems call.
     */
    List<DownloadListenBean> offlineItems, allListenItems;
    SwipeMenuListView listenList;
    DownloadListAdapter offlineAdapter;
    /**
     * Created at field initialisation with this fragment, before onCreate runs.
     */
    Handler statusHandler = new OfflineManageHandler(this);
    LocalDataStore listenDb;
    TextView hintText;
    ProgressDialog progressDialog;
    /**
     * Gate checked by requestListenList; while false, no network request is made.
     */
    boolean requesting = false;
    private View headLine;
    View hintLine;
    DownloadManager downloadManager;

    public OfflineManageFragment() {
        responseCallback = new OfflineRequestCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offlineItems = new ArrayList<>();
        allListenItems = new ArrayList<>();
        // Built in onCreate because it needs the attached activity; loadOfflineData shows it
        // before starting the load thread.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        receiver = new DownloadStatusReceiver();
        // Listens for the word-download action; must stay paired with the unregister in onDestroy,
        // on the same activity.
        getActivity().registerReceiver(receiver, new IntentFilter("com.velvora.word.download.action"));
        listenDb = new LocalDataStore(getActivity());
        downloadManager = DownloadService.getDownloadManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_offline_manage, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null && getActivity() != null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void bindViews(View v) {
        if(getActivity() != null){
            v.findViewById(R.id.navi_back_btn).setOnClickListener(this);
            TextView titleText = (TextView)v.findViewById(R.id.navi_title_text);
            titleText.setText(R.string.offline_manage_title);

            updateText = (TextView) v.findViewById(R.id.tv_word_update);
            downloadIcon = (ImageView) v.findViewById(R.id.iv_download);
            loadingBar = (ProgressBar) v.findViewById(R.id.pb_loading);
            downloadRow = (RelativeLayout) v.findViewById(R.id.rl_word_download);
            downloadRow.setOnClickListener(this);
            listenList = (SwipeMenuListView) v.findViewById(R.id.lv_listen_offline);
            headLine = v.findViewById(R.id.head_line);
            // The head line is always hidden, whatever the preference.
            headLine.setVisibility(View.GONE);
            hintText = (TextView) v.findViewById(R.id.tv_listenHint);
            hintLine = v.findViewById(R.id.line_listenHint);
            // The "show_tpo" preference defaults to "1". Any other value skips the offline
            // listening load and the swipe-delete setup, leaving the list without an adapter.
            if("1".equals(PrefsUtil.getString(getActivity(), "show_tpo", "1"))){
                loadOfflineData();
                // create the menu
                listenList.setMenuCreator(new OfflineMenuCreator(this));
                listenList.setOnMenuItemClickListener(new OfflineDeleteListener(this));
            }

            if(getActivity() != null){
                // The initial look comes from WordPrefs: a pending update gives state 0, otherwise
                // state 2. The row never starts in state 1.
                if (WordPrefs.isWordHaveUpdate(getActivity())) {
                    showUpdatingState();
                } else {
                    showDownloadedState();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            MobclickAgent.onPageStart("offline_manage_page");
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getActivity() != null){
            MobclickAgent.onPageEnd("offline_manage_page");
            MobclickAgent.onPause(getActivity());
        }
    }

    private class DownloadStatusReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                // A missing extra defaults to -1 and is treated as a failure. That restores the
                // tappable update state and shows a retry toast, while values other than -1, 1 and
                // 2 are ignored.
                int status = intent.getIntExtra("status", -1);
                switch(status) {
                    case -1 :
                        showUpdatingState();
                        if(getActivity() != null){
                            ToastUtils.showToast(getActivity(), "下载失败，请稍候重试");
                        }
                        break;
                    case 1 :
                        showDownloadingState();
                        break;
                    case 2 :
                        showDownloadedState();
                        break;
                }
            }
        }

    }

    private void showUpdatingState() {
        // Skipped when the views are not bound yet, so an early broadcast changes neither the row
        // nor downloadState.
        if (downloadIcon != null && updateText != null) {
            downloadIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            downloadIcon.setImageResource(R.drawable.offline_update);
            // The same amber as the downloading state marks that the word pack needs attention.
            updateText.setTextColor(Color.rgb(255, 178, 0));
            downloadState = 0;
        }
    }

    public void showDownloadedState() {
        if (downloadIcon != null && updateText != null) {
            downloadIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            downloadIcon.setImageResource(R.drawable.offline_downloaded);
            // The "night_style" preference picks a darker grey for the finished state.
            if (PrefsUtil.getBoolean(getActivity(), "night_style", false)) {
            	updateText.setTextColor(Color.rgb(154, 157, 170));
            } else {
            	updateText.setTextColor(Color.rgb(187, 187, 187));
            }
            downloadState = 2;
        }
    }

    public void showDownloadingState() {
        if (downloadIcon != null && updateText != null) {
            // The icon is hidden while the spinner shows; its image is set to the downloaded
            // drawable so it is ready when the icon reappears.
            downloadIcon.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.drawable.offline_downloaded);
            updateText.setTextColor(Color.rgb(255, 178, 0));
            downloadState = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                if(getActivity() != null){
                    getActivity().finish();
                }
                break;
            case R.id.rl_word_download:
                // Example: with state 1 (downloading) or 2 (downloaded), the tap returns at once,
                // so only state 0 can start a download.
                if (downloadState != 0 || getActivity() == null) {
                    return;
                }
                if(!NetworkUtils.isNetworkAvailable(getActivity())){
                    ToastUtils.showToast(getActivity(), R.string.no_network);
                }else{
                    Intent intent = new Intent(getActivity(), DownloadWordService.class);
                    // The service is started with the boolean extra "request" set to true.
                    intent.putExtra("request", true);
                    getActivity().startService(intent);
                }
                break;
            default:
                break;
        }
    }

    private void loadOfflineData() {
        // Needs both an attached activity and the database; otherwise neither the dialog nor the
        // load thread starts.
        if(!(getActivity() == null || listenDb == null)){
            if(getActivity() != null && progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }
            new OfflineDataLoadThread(this).start();
        }
    }


    final void requestListenList() {
        // Returns at once unless requesting is true.
        if (!requesting) {
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            ToastUtils.showToast(getActivity(), R.string.no_network);
        }else{
            StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append("/tpolistening/listenlist");
            // The response goes to responseCallback, built in the constructor. The listener's last
            // argument here is false.
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(), null, new StringResponseListener(
                    responseCallback, getActivity(), "/tpolistening/listenlist", false));
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            // Forced update plus zero expiry bypasses any cached copy of the list.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }

    }

    /**
     * Intersects the server list with finished downloads. Types "0" and "1" match on e_id, type
     * "2" matches on tpo_paragraph_id, and other types are dropped.
     */
    final void filterOfflineItems() {
        if (downloadManager == null) {
            return;
        }

        List<DownloadInfo> items = downloadManager.getDownloadList();
        List<String> eIds = new ArrayList<>();
        List<String> paragraphIds = new ArrayList<>();
        if (!QuestionUtils.isListEmpty(items)) {
            for (DownloadInfo info : items) {
                // Only downloads in SUCCESS state count; items that are queued, in progress or
                // failed are left out.
                if (info.getState() == HttpHandler.State.SUCCESS) {
                    eIds.add(info.getE_id());
                    paragraphIds.add(info.getTpo_paragraph_id());
                }
            }
        }
        // Example: finished downloads with e_id "a" and paragraph "p1", against server items (type
        // "0", e_id "a") and (type "2", paragraph "p2"), keep only the first.
        offlineItems = new ArrayList<>();
        if (!QuestionUtils.isListEmpty(allListenItems)) {
            String type;
            for (DownloadListenBean item : allListenItems) {
                type = item.getType();
                if ("0".equals(type) || "1".equals(type)) {
                    if (eIds.contains(item.getE_id())) {
                        offlineItems.add(item);
                    }
                } else if ("2".equals(type)) {
                    if (paragraphIds.contains(item.getTpo_paragraph_id())) {
                        offlineItems.add(item);
                    }
                }
            }
        }

        // An empty result leaves the hint, line and list visibility and any earlier adapter
        // untouched.
        if (offlineItems.size() > 0) {
            hintText.setVisibility(View.VISIBLE);
	        hintLine.setVisibility(View.VISIBLE);
            listenList.setVisibility(View.VISIBLE);
            // A new adapter is built on each non-empty pass rather than updating the old one.
            offlineAdapter = new DownloadListAdapter(getActivity());
            offlineAdapter.setList(offlineItems);
            listenList.setAdapter(offlineAdapter);
        }
    }

    /**
     * Parses the listen-list JSON, rebuilds and filters the items, then stores the raw data
     * locally.
     */
    void parseListenList(String result){
        try{
            DownloadListenListResponse response = JSON.parseObject(result, DownloadListenListResponse.class);
            if(response != null){
                DownloadListenListData data = response.getData();
                if(data != null){ // 非空判断，避免空指针异常
                    // Returns before touching any state if the fragment has left its activity.
                    if(getActivity() == null){
                        return;
                    }
                    List<DownloadListenBean> old = data.getOld();
                    List<DownloadListenBean> tpo = data.getTpo();
                    List<DownloadListenBean> epo = data.getEpo();
                    // Items are added in the order tpo, then epo, then old; this sets the display
                    // order. Null or empty groups are skipped.
                    allListenItems = new ArrayList<>();
                    if (!QuestionUtils.isListEmpty(tpo)) {
                        allListenItems.addAll(tpo);
                    }
                    if (!QuestionUtils.isListEmpty(epo)) {
                        allListenItems.addAll(epo);
                    }
                    if (!QuestionUtils.isListEmpty(old)) {
                        allListenItems.addAll(old);
                    }
                    filterOfflineItems();
                    // The save date and data are written only after filtering succeeds and only
                    // when the database exists.
                    if(listenDb != null) {
                        DownloadListenLimit.saveListenDate(getActivity());
                        listenDb.saveDownloadListenData(data);
                    }
                }
            }
        }catch (Exception e){
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
}
