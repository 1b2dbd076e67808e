/*
 * Fills the header of the topic screen. On success it parses ThematicResponse, stores its data in
 * fragment.thematic, and sets the title bar, header title, browse count, post count, HTML synopsis
 * and background image. The post count becomes fragment.itemCount, which CommentRequestCallback
 * later raises or lowers after a post or delete. A progress dialog covers the request and is
 * closed on finish or error; an error also shows a toast and the no-network layout.
 */
package com.velvora.toelfzj.biz.community;

import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ThematicResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class ThematicRequestCallback implements StringResponseCallback {
	final CommunityChatFragment fragment;
	
	ThematicRequestCallback(CommunityChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String content) {
		try {
			fragment.noNetworkLayout.setVisibility(View.GONE);
			fragment.listLayout.setVisibility(View.VISIBLE);
			ThematicResponse thematicResponse = JSON.parseObject(content, ThematicResponse.class);
			if (thematicResponse != null) {
				fragment.thematic = thematicResponse.getData();
				// A null data object, or a non-numeric thematic_num at the parse below, throws,
				// and the empty catch ends the update, leaving the later header fields as they
				// were.
				fragment.titleView.setText(fragment.thematic.getTitle());
				fragment.headerTitle.setText(fragment.thematic.getTitle());
				fragment.headerPostsCountPart1.setText(fragment.thematic.getBrowse_num() + "次浏览");
				fragment.itemCount = Integer.parseInt(fragment.thematic.getThematic_num());
				fragment.headerPostsCountPart2.setText(fragment.itemCount + "");
				// The synopsis is rendered as HTML, so any tags in it become formatting.
				fragment.headerDescription.setText(Html.fromHtml(fragment.thematic.getSynopsis()));
				ImageLoader.getInstance().displayImage(fragment.thematic.getAndroid_img(), fragment.headerBackground, fragment.thematicOptions);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onRequestPreExecute() {
		if (fragment.getActivity() != null && fragment.progressDialog != null) {
			// The dialog is shared with the chat and comment callbacks, so it is shown only if not
			// already visible.
			if (!fragment.progressDialog.isShowing()) {
				fragment.progressDialog.show();
			}
		}
	}
	
	@Override
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null) {
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.cancel();
			}
		}
	}
	
	@Override
	public void onRequestCancel() {
	
	}
	
	@Override
	public void onRequestError(ResponseResult error) {
		if (fragment.getActivity() != null && fragment.progressDialog != null) {
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.cancel();
			}
		}
		if (fragment.getActivity() != null) {
			ToastUtils.showError(fragment.getActivity(), error);
			fragment.noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
