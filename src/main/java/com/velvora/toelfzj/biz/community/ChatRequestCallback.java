/*
 * Handles the responses to the fragment's chat-list request. On success it parses the JSON into
 * CommunityChatResponse and either replaces or appends the page in chatAdapter, depending on
 * isLoadingMore. On error it shows a toast and the no-network layout. The progress dialog shown
 * before the request depends on hasMore, which the first successful 200 response clears, so only
 * loads before then show it. Both finish and error end the list's refresh through stopRefreshing.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CommunityChatData;
import com.velvora.toelfzj.Models.CommunityChatResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class ChatRequestCallback implements StringResponseCallback {
	final CommunityChatFragment fragment;
	
	ChatRequestCallback(CommunityChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String content) {
		try {
			fragment.noNetworkLayout.setVisibility(View.GONE);
			fragment.listLayout.setVisibility(View.VISIBLE);
			// Bad JSON or a non-numeric total page count throws, and the catch below logs it; the
			// layouts above have already been switched by then.
			CommunityChatResponse response = JSON.parseObject(content, CommunityChatResponse.class);
			CommunityChatData chatData = response.getData();
			if (chatData != null && fragment.getActivity() != null) {
				
				// The status code is compared as a string; any other code leaves the list
				// untouched.
				if ("200".equals(response.getStatus_code())) {
					
					if (fragment.hasMore) {
						fragment.hasMore = false;
					}
					fragment.chatListView.setVisibility(View.VISIBLE);
					fragment.totalPages = Integer.parseInt(chatData.getTotle_page());
					fragment.chatAdapter.setPage(fragment.totalPages);
					// Last-page check: with totalPages 3, currentPage 3 and 15 items, the page is
					// shown and pull-to-load is turned off, while currentPage 2 would keep it on.
					if (chatData.getList().size() <= 20 && fragment.currentPage >= fragment.totalPages) {
						if (fragment.isLoadingMore) {
							fragment.chatAdapter.addChats(chatData.getList());
						} else {
							// A fresh load makes chatList the same list the adapter holds, which
							// CommentRequestCallback later removes rows from.
							fragment.chatList = chatData.getList();
							fragment.chatAdapter.setChatList(fragment.chatList);
							fragment.chatListView.setAdapter(fragment.chatAdapter);
						}
						fragment.chatListView.setPullLoadEnable(false);
					} else if (fragment.isLoadingMore) { // 处理些页数据
						fragment.chatAdapter.addChats(chatData.getList());
						fragment.chatListView.setPullLoadEnable(true);
					} else {
						fragment.chatList = chatData.getList();
						fragment.chatAdapter.setChatList(chatData.getList());
						fragment.chatListView.setAdapter(fragment.chatAdapter);
						fragment.chatListView.setPullLoadEnable(true);
					}
				}
			}
		
		} catch (Exception e) {
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}
	
	@Override
	public void onRequestPreExecute() {
		// The dialog shows only while hasMore is still set, that is, before the first successful
		// page; later loads and pull refreshes run without it.
		if (fragment.hasMore && fragment.getActivity() != null && fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}
	
	@Override
	public void onRequestFinish() {
		if (fragment.getActivity() != null && fragment.progressDialog != null) {
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.cancel();
			}
		}
		// Runs on every finish, so the pull-to-refresh indicator stops whether or not parsing
		// succeeded.
		fragment.stopRefreshing();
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
		fragment.stopRefreshing();
	}
	
}
