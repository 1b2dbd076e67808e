/*
 * Reloads the news screen on a tap when the network is up: it redisplays the stored ads,
 * re-requests currentPage as a string and refreshes the hot labels. Offline taps do nothing.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.velvora.toelfzj.utils.NetworkUtils;

class NewsFilterClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    NewsFilterClickListener(NewsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {// 有网络时重新加载数据
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.showAds(fragment.adList);
            fragment.requestNews(fragment.currentPage + "");
            fragment.requestHotLabels();
        }
    }
}
