/*
 * Fades the title bar in as the chat list scrolls. The fade level is the fragment's list scroll
 * offset divided by scrollThreshold, capped at 1, and it drives the bar's alpha and background.
 * Styling depends on the first visible position; at any position other than 0 or 1 nothing is
 * touched, so the bar keeps its last state.
 */
package com.velvora.toelfzj.biz.community;

import android.graphics.Color;
import android.widget.AbsListView;

import com.velvora.toelfzj.R;

class ScrollAlphaListener implements AbsListView.OnScrollListener {
	final CommunityChatFragment fragment;
	final boolean lightTheme;
	
	ScrollAlphaListener(CommunityChatFragment fragment, boolean lightTheme) {
		this.fragment = fragment;
		this.lightTheme = lightTheme;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int scrollHeight = fragment.getListScrollY();
		float p = scrollHeight / fragment.scrollThreshold;
		// For example, a scroll of 600 with a threshold of 300 gives 2, which is clamped to 1, so
		// the background alpha becomes 255.
		float alpha = p>1?1:p;
		// At position 1 the colours follow lightTheme: when set, the text is grey on a 41,45,55
		// background; when unset, the text is black on white.
		if (fragment.chatListView.getFirstVisiblePosition() == 1) {
			if (lightTheme) {
				fragment.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_9a9daa));
				fragment.titleView.setBackgroundColor(Color.argb((int) (alpha * 255), 41, 45, 55));
			} else {
				fragment.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.black));
				fragment.titleView.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
			}
			fragment.titleView.setAlpha(alpha);
			// Only a fully opaque bar switches to the dark back and share icons; anything less
			// keeps the white ones.
			if (alpha == 1) {
				fragment.backButton.setImageResource(R.drawable.back_yellow);
				fragment.shareButton.setImageResource(R.drawable.postdetail_share);
			} else {
				fragment.backButton.setImageResource(R.drawable.back_white);
				fragment.shareButton.setImageResource(R.drawable.share_white);
			}
		}else if(fragment.chatListView.getFirstVisiblePosition()==0){
			fragment.titleView.setAlpha(alpha);
			if (lightTheme) {
				fragment.titleView.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
			} else {
				fragment.titleView.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
			}
			fragment.backButton.setImageResource(R.drawable.back_white);
			fragment.shareButton.setImageResource(R.drawable.share_white);
		}
		
	}
}
