/*
 * Shows the signed-in user's list of recorded speaking answers in a ListView. When the view is
 * created, the fragment either sends a GET request or, with no network, reads cached text stored
 * under "speak_list_data". The response is handed to a callback object that the constructor builds
 * with this fragment, while cached text goes straight into showSpeakData. An empty or missing
 * result opens a reusable dialog with a message and a button. onCreate must run before
 * onViewCreated, because the dialogs, adapter and requests all use the context captured there.
 */
package com.velvora.toelfzj.biz.profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.MySpeakBean;
import com.velvora.toelfzj.Models.MySpeakData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description:我的口语列表页面
 */

public class MySpeakListFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate and null before it; requestSpeakList does nothing while
     * it is null.
     */
    Context context;
    private ListView listView;
    private MySpeakAdapter adapter;

    /**
     * One dialog, created in onViewCreated and reused; showNoSpeakAlert replaces its content view
     * on each call.
     */
    Dialog dialog;
    /**
     * Replaced on each render, never appended to, so it always matches what the current adapter
     * shows.
     */
    List<MySpeakData> speakList;
    private StringResponseCallback requestCallback;
    ProgressDialog progressDialog;

    private static final String TAG = MySpeakListFragment.class.getSimpleName();

    public MySpeakListFragment() {
        // Built once per fragment instance and shared by every request this fragment sends.
        requestCallback = new SpeakListRequestCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_my_speak_list, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Both dialogs are built here, after onCreate has set context; showNoSpeakAlert depends on
        // dialog being non-null.
        progressDialog = DialogUtils.createLoadingDialog(context);
        dialog = new Dialog(context, R.style.customDialog);

        root.findViewById(R.id.navi_back_btn).setOnClickListener(new MySpeakBackClickListener(this));
        TextView titleTextView = (TextView) root.findViewById(R.id.navi_title_text);
        titleTextView.setText(R.string.my_voice);

        listView = (ListView) root.findViewById(R.id.listView);
        // Online, fresh data is requested. Offline, cached text is rendered if there is any, and a
        // null or empty cache shows the empty-state dialog instead.
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            requestSpeakList();
        }else{
            String speakData = CacheStore.getInstance(getActivity()).getString("speak_list_data");
            if(TextUtils.isEmpty(speakData)){
                showNoSpeakAlert();
            }else{
                showSpeakData(speakData);
            }
        }
        // The item listener is attached after either branch, so clicks work for both fetched and
        // cached data.
        listView.setOnItemClickListener(new MySpeakItemClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is opened here and closed in onPause, so the two must stay paired.
        MobclickAgent.onPageStart("my_speak_list_page");
        MobclickAgent.onResume(context);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("my_speak_list_page");
        MobclickAgent.onPause(context);
    }

    /**
     * 展示无口语数据提示语
     */
    private void showNoSpeakAlert() {
       // Guards against building views once the fragment has no activity.
       if(getActivity() != null){
           /**
            * 构造具有提示文字和一个按钮的布局文件
            */
           View v = LayoutInflater.from(context).inflate(R.layout.seat_info_alert, null);
           TextView alertText = (TextView) v.findViewById(R.id.alert_txt);
           alertText.setText(R.string.no_speak);
           Button btnGo = (Button) v.findViewById(R.id.go_seat);
           // The button label reflects connectivity at the moment the alert is built, not when it
           // is clicked.
           if(NetworkUtils.isNetworkAvailable(getActivity())){
               btnGo.setText(R.string.go_speak);
           }else{
               btnGo.setText("返回");
           }
           btnGo.setOnClickListener(new DialogDismissListener(this,btnGo));
           dialog.setContentView(v);

           // The isShowing check keeps repeated calls from showing the same dialog twice.
           if (getActivity() != null && dialog != null && !dialog.isShowing()) {
               dialog.show();
           }
       }
    }


    private void requestSpeakList() {
        if(context != null){
            if(!NetworkUtils.isNetworkAvailable(context)){
                ToastUtils.showToast(context, R.string.no_network);
            }else{
                // The URL is ServerConfig.easyApiUrl followed by the fixed myvoices path.
                StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl).append("/toeflpractice/myvoices");
                // 构造请求体
                ParamStringRequest speakRequest = new ParamStringRequest(context, Request.Method.GET, sb.toString(), null, new StringResponseListener(requestCallback, context, "/toeflpractice/myvoices",true));
                // 构造请求头
                speakRequest.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
                speakRequest.setTag(RequestManager.buildTag(TAG));
                // 强制刷新服务器数据，不使用缓存
                speakRequest.setForceUpdate(true);
                // 设置缓存超时的时间为立即过期，不使用缓存
                speakRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(speakRequest);
            }
        }

    }

    /**
     * Renders JSON text as the list. When the "show_tpo" preference is anything other than its
     * default "1", an empty adapter is set and the text is ignored. Otherwise the text is parsed
     * into MySpeakBean and its data becomes the list.
     */
    public void showSpeakData(String result){
        try{
            // Example: with show_tpo set to "0" the list is cleared and no alert is shown, even
            // when the result holds entries.
            if(getActivity() != null && !"1".equals(PrefsUtil.getString(getActivity(), "show_tpo", "1"))){
                // 不展示tpo数据时，清空列表
                speakList = new ArrayList<>();
                adapter = new MySpeakAdapter(context, speakList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                MySpeakBean mySpeakBean = JSON.parseObject(result, MySpeakBean.class);// 解析Json数据
                // A null bean changes nothing: the old adapter stays and no alert opens.
                if(mySpeakBean != null){
                    speakList = mySpeakBean.getData();
                    // A null or zero-length data list counts as "no recordings" and opens the
                    // alert.
                    if(speakList != null && speakList.size()>0){
                        adapter = new MySpeakAdapter(context, speakList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        showNoSpeakAlert();
                    }
                }
            }

        }catch (Exception e){
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
}
