/*
 * Handles the server reply to a login request as an HTTP callback bound to LoginActivity. onStart
 * opens a progress dialog. onSuccess parses the JSON into UserInfo with fastjson and records the
 * status code as an analytics event. On status 200 with data, it stores the user in the session,
 * the shared profile and the activity's local user store, posts RnLoginEvent(1) and calls
 * showNoticeDialog. Other statuses show the server message, or a generic failure text, in a
 * one-button warning dialog, while network failures are logged and end in a toast.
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

class LoginResponseHandler extends BaseCallback {

    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity, Context context, boolean isShowToastWhenResultFailure) {
        super(context, isShowToastWhenResultFailure);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        DialogUtil.showProgressDialog(activity.context);
    }

    @Override
    public void onSuccess(String entity) {
        super.onSuccess(entity);

        Logger.debug(entity);

        try {
            UserInfo response = JSON.parseObject(entity, UserInfo.class);

            EventTracker.onEvent(activity, "other_login_login", Arrays.asList("status_code"),
                    Arrays.asList(response.getStatus_code() + ""));

            // Only status 200 with a data block logs the user in; a 200 with null data matches
            // neither branch, so nothing further happens.
            if (response != null && response.getStatus_code() == 200) {
                UserData user = response.getData();

                if (user != null) {
                    String token = user.getLogin_token();
                    UserDetail userDetail = user.getUser();
                    String is_certified = user.getIs_certified();
                    // The reply keeps the token beside the user object, so it is copied onto the
                    // detail here; the local store record written below then holds the key and the
                    // logged-in flag set to 1.
                    userDetail.login_key = token;
                    userDetail.islogin = 1;

                    com.velvora.baselib.model.UserInfo userInfo = com.velvora.baselib.model.UserInfo.getInstance(activity);
                    Map<String, Object> map = new HashMap<String, Object>();

                    // Integer.parseInt throws on a non-numeric uid. The catch below then ends the
                    // save before the session is set.
                    map.put("uid", Integer.parseInt(userDetail.uid));
                    map.put("nick_name", userDetail.nick_name);
                    map.put("email", userDetail.email);
                    // An empty or null sex becomes "0" so the parse below yields 0 instead of
                    // throwing; e.g. "" gives 0 and "2" gives 2. The detail itself is changed, so
                    // the local record also stores "0".
                    if (TextUtils.isEmpty(userDetail.sex)) userDetail.sex = "0";
                    map.put("sex", Integer.parseInt(userDetail.sex));
                    map.put("head_url", userDetail.head_url);
                    map.put("mobile", userDetail.mobile);
                    map.put("contact_mobile", userDetail.contact_mobile);

                    // The session gets the key and uid as strings, while the profile map holds the
                    // uid as an int.
                    SessionManager.getInstance().setLoginKey(userDetail.login_key);
                    SessionManager.getInstance().setUid(userDetail.uid);

                    userInfo.saveUserInfo(map, token, is_certified);
                    EventBus.getDefault().post(new RnLoginEvent(1));
                    // The local record is updated when the uid is already known and inserted
                    // otherwise, so a repeat login updates rather than inserts.
                    if (activity.helper.hasUser(userDetail.uid))
                        activity.helper.updateUser(userDetail);
                    else
                        activity.helper.insertUser(userDetail);

                    activity.showNoticeDialog();
                }

            } else {
                DialogUtil.dismissProgressDialog();

                String msg = response.getMsg();
                // A blank server message falls back to the login_fail string.
                String dialogText = TextUtils.isEmpty(msg) == true ? activity.getResources().getString(R.string.login_fail) : msg;

                final AppWarnDialog dialog = new AppWarnDialog(activity, R.style.warn_dialog);
                dialog.show();
                dialog.setOneButton(true);
                dialog.setMessage(dialogText);
                dialog.setKnowButton(R.string.dialog_ok);
                dialog.setListener(new LoginWarnListener(this, dialog));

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
