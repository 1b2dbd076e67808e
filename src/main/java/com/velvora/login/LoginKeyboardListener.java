/*
 * Shows the login screen's extraIcon when the layout reports keyboard state 0 and hides it for
 * state 1; any other state leaves the icon unchanged.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.login.widget.LinearLayoutView;

/**
 * Monitor keyboard.
 */
class LoginKeyboardListener implements LinearLayoutView.KeyBordStateListener {

    final LoginActivity activity;

    LoginKeyboardListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stateChange(int state) {
        switch (state) {
            case 0:
                activity.extraIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.extraIcon.setVisibility(View.GONE);
                break;
        }
    }
}
