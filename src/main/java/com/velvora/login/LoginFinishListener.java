/*
 * Ends the login screen once a login result arrives: it closes the progress dialog, returns
 * RESULT_OK to the caller and finishes LoginActivity for every code, then for code 1 also opens
 * ForceBundlePhoneActivity without a transition animation.
 */
package com.velvora.login;

import android.app.Activity;
import android.content.Intent;

import com.velvora.baselib.util.DialogUtil;
import com.velvora.login.core.listener.LoginResultListener;

class LoginFinishListener implements LoginResultListener {

    final LoginActivity activity;

    LoginFinishListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        DialogUtil.dismissProgressDialog();

        // The result is set before finish so that LoginActivity's caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

        // code 1: the user still has to bind a phone number
        if (code == 1) {
            Intent intent = new Intent(activity, ForceBundlePhoneActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

}
