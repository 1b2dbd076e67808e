/*
 * Closes the given Easy Lab list activity when the view it is attached to, the back icon, is
 * tapped.
 */
package com.velvora.framework.easyLab;

import android.view.View;

/**
 * Easy Lab课程列表界面返回按钮点击事件监听
 */
class BackClickListener implements View.OnClickListener {
	
	final EasyLabListActivity activity;
	
	BackClickListener(EasyLabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
