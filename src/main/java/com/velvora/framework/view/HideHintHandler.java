/*
 * Handler for a HelperImageView. Message 1111 hides its hint image and stores true under
 * helper_hint_show in preferences; other codes are ignored.
 */
package com.velvora.framework.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.baselib.util.PrefsUtil;

class HideHintHandler extends Handler{

	final HelperImageView helperImage;

	HideHintHandler(HelperImageView helperImage) {
		this.helperImage = helperImage;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1111:
				helperImage.hintImage.setVisibility(View.GONE);
				PrefsUtil.putBoolean(helperImage.context, "helper_hint_show", true);
				break;
		}
	}
}
