/*
 * Forwards every click on the view it is attached to straight to the held fragment's showContent
 * method.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

class FirstFragmentClickListener implements View.OnClickListener{
	final GreSpeakFirstFragment fragment;
	FirstFragmentClickListener(GreSpeakFirstFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.showContent();
	}

}
