/*
 * Closes the hosting activity when the back control of the about screen is tapped.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener {

	final AboutUsFragment fragment;
	
	AboutUsBackListener(AboutUsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
