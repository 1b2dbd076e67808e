/*
 * Shows the photo-folder picker screen, themed light or dark from a stored preference before any
 * view is inflated. The list rows come from a FolderAdapter, and tapping a row opens the album
 * grid for that folder. The back button only finishes this activity. Touch dispatch is overridden
 * so that a press arriving too soon after the last one never reaches the views.
 */
package com.velvora.toelfzj.views.photoviews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.photoviews.adapter.FolderAdapter;
import com.umeng.analytics.MobclickAgent;

public class ImageFile extends Activity {
	private FolderAdapter folderAdapter;
	private ImageView navi_back_btn;
	private TitleTextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView, so the inflated views get the night
		// or day attributes; the preference defaults to day when it is unset.
		boolean night_style = PrefsUtil.getBoolean(this, "night_style", false);
	    if (night_style) { 
			setTheme(R.style.NightTheme);
		}else{
			setTheme(R.style.DayTheme);
		}
		setContentView(R.layout.plugin_camera_image_file);
		mTitle = (TitleTextView) findViewById(R.id.navi_title_text);
		mTitle.setText(R.string.choose_ablum);
	    navi_back_btn = (ImageView)findViewById(R.id.navi_back_btn);
	    navi_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageFile.this.finish();
			}
		});
		// The FolderAdapter constructor already reads the shared folder list, so that list must
		// hold at least one entry by the time this screen is created.
		folderAdapter = new FolderAdapter(ImageFile.this);
		ListView lv_filelist = (ListView) findViewById(R.id.lv_filelist);
		lv_filelist.setAdapter(folderAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, so the analytics time for this
		// page covers only the period the page is in the foreground.
		MobclickAgent.onPageStart("imagefile_page");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("imagefile_page");
		MobclickAgent.onPause(this);
	}
	// Swallows a touch-down that follows too quickly after the previous one
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		System.out.println("按下");
		// Only ACTION_DOWN is checked against ClickThrottle; move, up and cancel events are always
		// passed on. A consumed down is reported as handled without being passed to super, so no
		// view receives it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(ClickThrottle.isFastClick()){
				return true;
			}else{
				return super.dispatchTouchEvent(event);
			}
		} else {
			return super.dispatchTouchEvent(event);
		}
		
	}
	
}
