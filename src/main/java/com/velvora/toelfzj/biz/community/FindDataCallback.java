/*
 * Handles the community feed request for FindFragment and keeps an offline copy of it in
 * CacheStore. A reply that is not a load-more is stored under "community_find_data" before it is
 * parsed. When a request with loadType 0 fails, that stored copy is parsed instead, together with
 * the tag reply that FindTagCallback stores. The loading dialog appears only on the fragment's
 * first load.
 */
package com.velvora.toelfzj.biz.community;

import android.text.TextUtils;
import android.view.View;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.CacheStore;

class FindDataCallback implements StringResponseCallback {
	final FindFragment fragment;
	
	FindDataCallback(FindFragment findFragment) {
		fragment = findFragment;
	}

	@Override
	public void onRequestSuccess(String response) {
		// Load-more replies are not cached, so the stored copy stays the latest non-paged response
		// rather than a later page.
		if (!fragment.loadingMore && fragment.getActivity() != null) {
			CacheStore.getInstance(fragment.getActivity()).put("community_find_data", response);
		}
		fragment.parseNewsList(response);
	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.firstLoad && fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		
		fragment.stopListRefresh();
	}

	@Override
	public void onRequestError(ResponseResult error) {
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		
		// Example: offline with nothing cached, the no-network layout is shown and the method
		// returns before stopListRefresh. With a cached feed, both the feed and the tags are
		// re-parsed from the cache. Any other loadType skips the fallback.
		if (fragment.getActivity() != null && fragment.loadType == 0) {
			String cacheData = CacheStore.getInstance(fragment.getActivity()).getString("community_find_data");
			if (TextUtils.isEmpty(cacheData)) {
				fragment.noNetworkLayout.setVisibility(View.VISIBLE);
				return;
			} else {
				fragment.parseNewsList(cacheData);
				String tagDatas = CacheStore.getInstance(fragment.getActivity()).getString("community_find_tag_data");
				fragment.parseHotTags(tagDatas);
			}
		}
		
		fragment.stopListRefresh();
	}

	@Override
	public void onRequestCancel() {
		
	}

}
