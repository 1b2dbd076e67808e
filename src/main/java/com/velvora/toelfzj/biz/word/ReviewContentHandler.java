/*
 * Reacts to message code 1 by showing the fragment's keywords in its words view, but only when
 * there are at least four; other codes are ignored.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Handler;
import android.os.Message;

class ReviewContentHandler extends Handler {
	final ReviewContentFragment fragment;

	ReviewContentHandler(ReviewContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (fragment.keywords.size() >= 4) {// 设置flow丝带
				fragment.wordsView.show(fragment.keywords);
			}
			break;
		}
	};

}
