/*
 * Shows the forgotten-password screen's extraIcon when the layout reports keyboard state 0 and
 * hides it for state 1; any other state leaves the icon as it is.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.login.widget.LinearLayoutView;

class ForgetPassKeyboardListener implements LinearLayoutView.KeyBordStateListener {

    final ForgetPassActivity activity;

    ForgetPassKeyboardListener(ForgetPassActivity activity) {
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
