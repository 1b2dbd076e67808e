/*
 * Map-based callback for the rankings request. Before the call it records the start time and
 * creates the loading dialog once. On success it posts the result as message 1111 to the
 * fragment's handler, delayed so the dialog stays up at least 1500 ms. It also stores the result
 * as JSON text under "gre_all_data" in CacheStore. On error it falls back to that cached copy, or
 * shows the no-network layout when none can be read.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.DialogUtils;

import java.util.Map;

class GreRankingsRequestCallback implements MapResponseCallback {
    final GreRankingsFragment fragment;

    GreRankingsRequestCallback(GreRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {

        fragment.lastRequestTime = System.currentTimeMillis();
        // The dialog is created and shown only when the fragment has none; later requests reuse
        // the existing dialog without showing it here.
        if (fragment.progressDialog == null && fragment.getActivity() != null) {
            fragment.progressDialog = DialogUtils.createLoadingDialog(fragment.getActivity());
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> resultMap) {
        // loading至少显示1500毫秒
        fragment.responseTime = System.currentTimeMillis();
        // For example, a response after 400 ms is delayed by 1100 ms, while a response after 2000
        // ms is sent at once.
        if (fragment.responseTime - fragment.lastRequestTime < 1500) {
            Message msg = fragment.handler.obtainMessage();
            msg.what = 1111;
            msg.obj = resultMap;
            fragment.handler.sendMessageDelayed(msg,
                    1500 - (fragment.responseTime - fragment.lastRequestTime));
        } else {
            Message msg = fragment.handler.obtainMessage();
            msg.what = 1111;
            msg.obj = resultMap;
            fragment.handler.sendMessage(msg);
        }
        JSONObject object = new JSONObject(resultMap);
        CacheStore.getInstance(fragment.getActivity()).put("gre_all_data", object
                .toJSONString());
        System.out.println("jsonMap:" + object.toJSONString());
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()
                && fragment.getActivity() != null) {
            fragment.progressDialog.cancel();
        }
        try {
            JSONObject cachedObject = JSONObject.parseObject(CacheStore.getInstance(
                    fragment.getActivity()).getString("gre_all_data"));
            // A null result or any exception while reading the cache ends in the same no-network
            // layout.
            if (cachedObject != null) {
                // 使用缓存数据更新显示
                System.out.println("response数据：" + cachedObject.toString());
                // Cached data goes straight to showRankingData, without the 1500 ms minimum or
                // message 1111.
                fragment.needsLoad = false;
                fragment.showRankingData(cachedObject);
            } else {
                System.out.println("response为空");
                fragment.noNetworkLayout.setVisibility(View.VISIBLE);
                fragment.rankingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // 没有可用的缓存数据
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            fragment.rankingLayout.setVisibility(View.GONE);
        }
    }
}
