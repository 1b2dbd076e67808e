/*
 * Opens the same fragment_community_norm screen with "type" set to 1, so CommunitynormFragment
 * shows the course agreement title and requests the course agreement path.
 */
package com.velvora.toelfzj.biz.setting;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class OpenCourseAgreementListener implements View.OnClickListener {
	final SettingFragment fragment;

	OpenCourseAgreementListener(SettingFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {
		Intent courseAgreementIntent = BaseActivity.createIntent(fragment.activity,
				R.layout.fragment_community_norm);
		courseAgreementIntent.putExtra("type", 1);
		fragment.startActivity(courseAgreementIntent);
	}
}
