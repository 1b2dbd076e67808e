package com.velvora.toelfzj.biz.course;

/**
 * Regroups the fragment's words, then sends messageWhat to the handler as the message code: 1
 * refreshes the list and 2 refreshes the cards.
 */
class UpdateWordRunnable implements Runnable {
	
	final NewWordsFragment fragment;
	final int messageWhat;
	
	UpdateWordRunnable(NewWordsFragment fragment, int messageWhat) {
		this.fragment = fragment;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void run() {
		if (fragment.words != null) {
			fragment.letterGroups = fragment.groupWordsByInitial(fragment.words);
			fragment.handler.sendEmptyMessage(messageWhat);
		}
	}
}
