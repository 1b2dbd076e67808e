/*
 * Click handler for the select-city button page. A user who is not logged in is sent to the login
 * screen, and a logged-in user's click notifies the adapter's listener.
 */
package com.velvora.toelfzj.biz.adapter;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;

class CityButtonClickListener implements View.OnClickListener {
    final CityViewPagerAdapter adapter;

    CityButtonClickListener(CityViewPagerAdapter cityViewPagerAdapter) {
        this.adapter = cityViewPagerAdapter;
    }

    @Override
    public void onClick(View v) {
        if (!UserInfo.getInstance(adapter.context).isLogin()) {
            Intent i = BaseActivity.createLoginIntent(adapter.context);
            adapter.context.startActivity(i);
        } else {
            // The listener may be null, and a logged-in click then does nothing.
            if (null != adapter.listener) {
                adapter.listener.onCityAction();
            }
        }
    }
}
