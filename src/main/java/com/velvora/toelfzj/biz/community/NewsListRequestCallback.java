/*
 * Drives the news fragment's list request: it shows the progress dialog only on the first load,
 * cancels it and calls stopLoading when the request ends, and passes the JSON to parseNewsJson.
 * Responses fetched outside load-more are cached under community_news_data. On error that cache is
 * parsed instead, and the no-network layout is shown only when the cache is empty.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.View;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;

class NewsListRequestCallback implements StringResponseCallback {
    final NewsFragment fragment;

    NewsListRequestCallback(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestError(ResponseResult responseresult) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();//hideloading dialog

        if (fragment.getActivity() != null) {
            // On failure the last cached data is shown; an empty or missing cache falls back to
            // the no-network layout, and a detached fragment gets neither.
            String cache = CacheStore.getInstance(fragment.getActivity()).getString("community_news_data");
            if (TextUtils.isEmpty(cache))
                fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            else
                fragment.parseNewsJson(cache);
        }

        fragment.stopLoading();
    }

    @Override
    public void onRequestFinish() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();//hideloading dialog

        fragment.stopLoading();
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.firstLoad && fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
            fragment.progressDialog.show();//show loading dialog
    }

    @Override
    public void onRequestSuccess(String rs) {
        // Responses fetched while loadingMore is set never replace the cached data.
        if (!fragment.loadingMore && fragment.getActivity() != null) {
            CacheStore.getInstance(fragment.getActivity()).put("community_news_data", rs);
        }
        fragment.parseNewsJson(rs);
    }
}
