/*
 * Reacts to the agreement checkbox on the login fragment: unchecking it stores false under the
 * "isAgree" preference, while checking it writes nothing here.
 */
package com.velvora.toelfzj.biz.seat;

import android.widget.CompoundButton;

import com.velvora.toelfzj.utils.PrefsUtil;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NeeaLoginFragment fragment;

    AgreementCheckListener(NeeaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            PrefsUtil.putBoolean(this.fragment.context, "isAgree", false);
        }
    }
}
