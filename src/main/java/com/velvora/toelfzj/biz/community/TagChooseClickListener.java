/*
 * Click listener that opens the screen built from R.layout.fragment_label through
 * BaseActivity.createIntent.
 */
package com.velvora.toelfzj.biz.community;

import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

/**
 * "More tags" in FindFragment's header opens the tag list.
 */
class TagChooseClickListener implements View.OnClickListener {
	final FindFragment fragment;

	TagChooseClickListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// No screen opens while the fragment is detached, since createIntent needs its activity.
		if (fragment.getActivity() != null) {
			fragment.startActivity(BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_label));
		}
	}
}
