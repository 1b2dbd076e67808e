/*
 * Opens the course package page when the intro fragment's package button is tapped. It logs a
 * tracking event with the package id, then starts CoursePackageActivity with that id.
 */
package com.velvora.framework.coursedetail;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.courseConsult.CoursePackageActivity;

import java.util.Arrays;

/**
 * 课程特惠活动
 */
class CoursePackageClickListener implements View.OnClickListener
{
	final IntroFragment fragment;
	
	CoursePackageClickListener(IntroFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		// Does nothing until the package data has loaded, or after the fragment has left its
		// activity.
		if (fragment.coursePackage != null && fragment.getActivity() != null)
		{
			EventTracker.onEvent(fragment.getActivity(), "course_detail_checkSale",
					Arrays.asList("goods_id", "page_code"),
					Arrays.asList(fragment.coursePackage.package_id, "course_detail"));
			
			Intent intent = new Intent(fragment.getActivity(), CoursePackageActivity.class);
			// The package id is passed under the "goods_id" key, the same key used in the tracking
			// event.
			intent.putExtra("goods_id", fragment.coursePackage.package_id);
			fragment.startActivity(intent);
		}
	}
}
