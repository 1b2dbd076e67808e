/*
 * Tracks whether a chat list rests at its last item. The flag is updated only when scrolling
 * stops, by comparing the last visible position with the adapter's last index.
 */
package com.velvora.framework.util;

import android.widget.AbsListView;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.ChatAdapter;

public class ScrollToBottomListener implements AbsListView.OnScrollListener {
	private ChatAdapter adapter;
	/**
	 * Starts false and keeps its last value while the list is moving.
	 */
	private boolean atBottom;

	/**
	 * @param messageAdapter 用于判断列表是否滚到底部的适配器
	 */
	public ScrollToBottomListener(ChatAdapter messageAdapter) {
		this.adapter = messageAdapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// With a null adapter the flag is never updated.
			if (adapter != null) {
				
				Logger.log("lastvisiblePosition:"+ view.getLastVisiblePosition());
				Logger.log("messageAdapter.getCount():" + (adapter.getCount()-1));
				
				// With 20 items the list counts as at the bottom only when position 19 is visible.
				if (view.getLastVisiblePosition() == adapter
						.getCount() -1) {
					atBottom = true;
					// 在底部
					Logger.log("在底部");

				} else {
					atBottom = false;
					// 不在底部
					Logger.log("不在底部");
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Reflects only the last idle state, not any scroll still in progress.
	 */
	public boolean isAtBottom() {
		return atBottom;
	}
}
