/*
 * Handles taps on ad images in the news fragment's pager. It first logs an ad click event carrying
 * the ad's id, page code and position code. It then opens the ad for a logged-in user or steers a
 * guest to login. Logged-in taps hand off to an EasyPageService.AdClickListener stored on the
 * fragment. Guests get the login screen when the network is up, or a no-network toast otherwise.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.main.MyViewPagerAdapter;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class NewsAdClickListener implements MyViewPagerAdapter.OnImageClickListener {
    final NewsFragment fragment;

    NewsAdClickListener(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    @Override
    public void onImageClick(AdInfo adInfo, int position, View v) {
        // 社区Tab页_点击各种广告
        Map<String,String> params = new HashMap<>();
        params.put("page_code", adInfo.page_code);
        params.put("position_code", adInfo.position_code);

        Map<String,String> paramsSDK = ChooseEventType.ALLAD_CLICKINFO.buildParams(adInfo.ad_id,adInfo.page_code,adInfo.position_code);
        EventTracker.onEvent(fragment.getActivity(),"allAd_clickInfo",paramsSDK,params);

        // The ad opened is taken from fragment.adList at position, not from the adInfo argument,
        // so position must index that list; the new listener is kept in adCallback before it runs.
        if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
            fragment.adCallback = new EasyPageService.AdClickListener(fragment.adList.get(position), false);
            fragment.adCallback.onClick(v);
        }
        else {
            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                Intent loginIntent = BaseActivity.createLoginIntent(fragment.getActivity());
                fragment.startActivity(loginIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);
            }
        }
    }
}
