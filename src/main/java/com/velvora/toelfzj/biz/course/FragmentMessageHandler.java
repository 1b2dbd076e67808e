/*
 * Runs fragment UI updates on this handler's thread, chosen by message code: 0 builds the list and
 * cards, 1 refreshes the list and its side-bar letters, and 2 refreshes the cards. After any
 * message, including an unknown code, an open progress dialog is cancelled if the fragment still
 * has an activity.
 */
package com.velvora.toelfzj.biz.course;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FragmentMessageHandler extends Handler {
	
	final NewWordsFragment fragment;
	
	FragmentMessageHandler(NewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 : {
				fragment.setupListAndCards();
				break;
			}
			case 1 : { 
				fragment.listAdapter.updateWords(fragment.letterGroups);
				fragment.sideBar.setLetters(fragment.listAdapter.getLetters());
				break;
			}
			case 2 : {
				fragment.cardAdapter.updateWords(fragment.letterGroups);
				if (fragment.cardAdapter.getCount() == 1) {
					fragment.cardPagerContainer.setVisibility(View.GONE);
					
				} else {
					// If the current card was the last one, the pager jumps to the first card
					// without animation before that card is highlighted.
					if (fragment.cardAdapter.getCurrentPosition() == fragment.cardAdapter.getCount() - 1) {
						fragment.viewPager.setCurrentItem(0, false);
					}
					fragment.highlightCard(fragment.cardAdapter.getCurrentPosition());
				}
				break;
			}
		}
		if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
	}
}
