/*
 * Collects feedback text and an optional contact and posts them to the feedback API. onCreate
 * caches the host activity and registers a receiver for the logout broadcast action, and onDestroy
 * unregisters it through the same context. onViewCreated attaches the back and submit listeners
 * and puts one text watcher on each input; both watchers receive the submit button. submitFeedback
 * reads both fields and builds a JSON POST. The reply is handed to a FeedBackRequestCallback bound
 * to this fragment.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 意见反馈界面
 */
public class FeedBackFragment extends Fragment {

    /**
     * Class simple name; it is also used to build the request tag in submitFeedback.
     */
    static final String TAG = FeedBackFragment.class.getSimpleName();
    /**
     * Set in onCreate and used to register and unregister the receiver, build the loading dialog
     * and create the request, so all of these share one context.
     */
    Context activity;
    EditText feedbackEditText;
    private EditText contactEditText;
    ProgressDialog loadingDialog;

    private MapResponseCallback responseCallback = new FeedBackRequestCallback(this);

    /**
     * Listens for the app-wide logout action; SettingFragment broadcasts this same action string
     * after logging out, so the two strings must stay identical.
     */
    private BroadcastReceiver logoutReceiver = new FeedBackFinishReceiver(this);

    @Override
    public void onDestroy() {
        // Unregistering happens before super and matches the registration in onCreate; on Android,
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        activity.unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Registered on the activity context rather than on a view, so the receiver lives from
        // onCreate to onDestroy even if the view is recreated.
        activity.registerReceiver(logoutReceiver, new IntentFilter(
                "com.velvora.toelfzj.LOGOUT_ACTION"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new FeedBackCloseListener(this));

        TextView textView = (TextView) view.findViewById(R.id.navi_title_text);
        textView.setText(R.string.set_feedback_title);
        // Built from the activity cached in onCreate, which the fragment lifecycle always runs
        // before onViewCreated.
        loadingDialog = DialogUtils.createLoadingDialog(activity);
        Button button = (Button) view.findViewById(R.id.submit_feedback_btn);
        button.setOnClickListener(new FeedBackSubmitListener(this));

        feedbackEditText = (EditText) view
                .findViewById(R.id.feedback_edit_text);
        // The feedback watcher and the contact watcher each get the submit button, so edits in
        // either field can act on it.
        feedbackEditText.addTextChangedListener(new FeedbackTextWatcher(this, button));

        contactEditText = (EditText) view.findViewById(R.id.contact_edit_text);
        contactEditText.addTextChangedListener(new ContactTextWatcher(this, button));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("feedback_page");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("feedback_page");
        MobclickAgent.onPause(activity);
    }

    /**
     * 提交反馈
     */
    final void submitFeedback() {
        // Empty feedback text ends the method without sending a request; the contact may be empty
        // and is still sent as an empty string.
        String content = feedbackEditText.getText().toString();
        String contact = contactEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        StringBuilder urlBuilder = new StringBuilder(
                ServerConfig.easyApiUrl).append("/feedback/feedbacks");

        // Both keys are always present. For example, content "app crashes" with an empty contact
        // field gives content "app crashes" and contact "".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("contact", contact);

        ParamJsonRequest request = new ParamJsonRequest(activity, Request.Method.POST,
                urlBuilder.toString(), params, new MapResponseListener(
                responseCallback, activity, "/feedback/feedbacks", 1, true));
        // 添加请求头cookie

        request.addHeader("Cookie", UserInfo.getInstance(activity)
                .requestCookieKey());
        // Tag built from this fragment's class name, like the tags in the other setting screens.
        request.setTag(RequestManager.buildTag(TAG));


        // Same force-update and zero-expiry settings as the other requests in these screens, so
        // the post is never answered from a cache.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);

        // 将请求加入全局队列中
        RequestManager.addRequest(request);
    }
}
