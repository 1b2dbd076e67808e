/*
 * Handles the reply to the login request tracked under the other_login_WeChatLogin event, in the
 * same way LoginResponseHandler handles a plain login. onSuccess parses the JSON into UserInfo and
 * logs the status code. On 200 with data, it stores the user in the session, the shared profile
 * and LoginActivity's local user store, posts RnLoginEvent(1) and calls showNoticeDialog. Other
 * statuses show the server message or the login_fail text in a one-button dialog whose lifecycle
 * hook is WeChatWarnListener, and network failures log the message and show a toast.
 */
package com.velvora.login;

import com.velvora.toelfzj.R;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.http.BaseCallback;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.session.SessionManager;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.login.model.UserData;
import com.velvora.login.model.UserDetail;
import com.velvora.login.model.UserInfo;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class WeChatLoginCallback extends BaseCallback {

    final LoginActivity activity;

    WeChatLoginCallback(LoginActivity activity, Context context, boolean isShowToastWhenResultFailure) {
        super(context, isShowToastWhenResultFailure);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // No loading dialog is shown here at start, yet the error paths below still call
        // dismissProgressDialog (which closes the one LoginActivity opened for the authorization).
        super.onStart();
    }

    @Override
    public void onSuccess(String entity) {
        super.onSuccess(entity);

        Logger.debug(entity);
        try {
            UserInfo response = JSON.parseObject(entity, UserInfo.class);

            EventTracker.onEvent(activity, "other_login_WeChatLogin", Arrays.asList("status_code"),
                    Arrays.asList(response.getStatus_code() + ""));

            // Status 200 with null data matches neither branch, so nothing more happens and no
            // dialog is closed.
            if (response != null && response.getStatus_code() == 200) {
                UserData user = response.getData();

                if (user != null) {
                    String token = user.getLogin_token();
                    UserDetail userDetail = user.getUser();
                    String is_certified = user.getIs_certified();
                    // The reply keeps the token beside the user object, so it is copied onto the
                    // detail that the local store saves below, together with islogin 1.
                    userDetail.login_key = token;
                    userDetail.islogin = 1;

                    com.velvora.baselib.model.UserInfo userInfo = com.velvora.baselib.model.UserInfo.getInstance(activity);

                    Map<String, Object> map = new HashMap<String, Object>();
                    // The whole map is built before the session is touched, so a non-numeric uid
                    // or sex throws into the catch with no session or store written.
                    map.put("uid", Integer.parseInt(userDetail.uid));
                    map.put("nick_name", userDetail.nick_name);
                    map.put("email", userDetail.email);
                    // An empty or null sex becomes "0", e.g. "" parses to 0 and "1" to 1; the
                    // detail keeps the "0" too.
                    if (TextUtils.isEmpty(userDetail.sex)) userDetail.sex = "0";
                    map.put("sex", Integer.parseInt(userDetail.sex));
                    map.put("head_url", userDetail.head_url);
                    map.put("mobile", userDetail.mobile);
                    map.put("contact_mobile", userDetail.contact_mobile);

                    SessionManager.getInstance().setLoginKey(userDetail.login_key);
                    SessionManager.getInstance().setUid(userDetail.uid);

                    // The order is the session first, then the profile save, then the
                    // RnLoginEvent(1) post on the default EventBus, then the local store.
                    userInfo.saveUserInfo(map, token, is_certified);
                    EventBus.getDefault().post(new RnLoginEvent(1));
                    // An existing uid is updated and a new one is inserted.
                    if (activity.helper.hasUser(userDetail.uid))
                        activity.helper.updateUser(userDetail);
                    else
                        activity.helper.insertUser(userDetail);

                    activity.showNoticeDialog();
                }
            } else {
                DialogUtil.dismissProgressDialog();

                String msg = response.getMsg();
                // A blank message falls back to login_fail.
                String dialogText = TextUtils.isEmpty(msg) == true ? activity.getResources().getString(R.string.login_fail) : msg;

                final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                dialog.show();
                dialog.setOneButton(true);
                dialog.setMessage(dialogText);
                dialog.setKnowButton(R.string.dialog_ok);
                dialog.setListener(new WeChatWarnListener(this, dialog));
            }

        } catch (Exception e) {
            // Parse and conversion errors are logged, the loading dialog is closed and the generic
            // login error is shown.
            Logger.logException(e);
            DialogUtil.dismissProgressDialog();
            DialogUtil.showToast(activity, R.string.login_fail);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);

        Logger.error(msg);
        DialogUtil.dismissProgressDialog();
        DialogUtil.showToast(activity, R.string.network_error);
    }

}
