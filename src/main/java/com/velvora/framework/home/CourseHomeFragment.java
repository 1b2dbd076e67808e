/*
 * Course home page with two tabs, recommended courses and the user's own courses. Each tab is a
 * child fragment created on first use and switched with hide and show rather than replace.
 * selectTab keeps currentTab, the tab labels, the indicators and the visible child in step, and
 * logs a tracking event. The fragment listens on EventBus from onCreate to onDestroy. Its
 * main-thread handlers switch tabs, reload my courses after a login, toggle the floating icon,
 * show a loading dialog, set the window alpha or show the login-conflict dialog.
 */
package com.velvora.framework.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.R;
import com.velvora.framework.event.BackPressedEvent;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.event.FloatingIconEvent;
import com.velvora.framework.event.PraiseEvent;
import com.velvora.framework.event.ShowLoadingEvent;
import com.velvora.framework.event.ShowMyCourseEvent;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.model.CourseOpenAppEvent;
import com.velvora.framework.util.LoadingDialog;
import com.velvora.kefulib.KeFuMessageEvent;
import com.velvora.login.LoginActivity;
import com.velvora.login.model.RnLoginEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class CourseHomeFragment extends Fragment implements View.OnClickListener{
	
	private LinearLayout recommendTab;
	private LinearLayout myCourseTab;
	
	private TextView recommendLabel;
	private TextView myCourseLabel;
	
	private View recommendIndicator;
	private View myCourseIndicator;

	private ImageView floatingIcon;
	
	private int currentTab;
	
	private RecommendCourseFragment recommendFragment;
	private MyCourseFragment myCourseFragment;
	
	private FragmentManager fragmentManager;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the child fragments are looked up by tag, so selectTab shows the
		// restored instances instead of adding a second copy to the same container.
		fragmentManager = getChildFragmentManager();
		if (savedInstanceState != null) {
			recommendFragment = (RecommendCourseFragment) fragmentManager.findFragmentByTag("recommend");
			myCourseFragment = (MyCourseFragment) fragmentManager.findFragmentByTag("mycourse");
		}
		//注册eventbus
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		
		View view = inflater.inflate(
				R.layout.frame_course_fragment_course_home,
				container, false);
		
		initViews(view);
		
		return view;
	}
	
	private void initViews(View view) {
		recommendTab = (LinearLayout)view.findViewById(R.id.ll_course_recommend);
		myCourseTab = (LinearLayout)view.findViewById(R.id.ll_course_my_course);
		
		recommendLabel = (TextView)view.findViewById(R.id.tv_course_recommend);
		myCourseLabel = (TextView)view.findViewById(R.id.tv_course_my_course);
		
		recommendIndicator = view.findViewById(R.id.v_course_recommend);
		myCourseIndicator = view.findViewById(R.id.v_course_my_course);

		floatingIcon = (ImageView)view.findViewById(R.id.iv_my_class_floating_icon);
		// Runs before the tab click listeners are set, and needs the label and indicator views
		// found above.
		selectTab(0);
		
		recommendTab.setOnClickListener(this);
		myCourseTab.setOnClickListener(this);
	}
	
	/**
	 * tab is 0 for recommended and 1 for my courses. Any other value gives the my-courses look and
	 * hides both children, but adds or shows no fragment.
	 */
	private void selectTab(int tab) {
		
		currentTab = tab;
		
		if(tab == 0) {
			recommendLabel.setSelected(true);
			myCourseLabel.setSelected(false);
			
			recommendIndicator.setVisibility(View.VISIBLE);
			myCourseIndicator.setVisibility(View.INVISIBLE);
		} else {
			recommendLabel.setSelected(false);
			myCourseLabel.setSelected(true);
			
			recommendIndicator.setVisibility(View.INVISIBLE);
			myCourseIndicator.setVisibility(View.VISIBLE);
		}

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Hiding both children first means exactly one child is visible after the commit, or none
		// for an unknown tab.
		hideFragments(ft);
		switch (tab) {
		case 0:
			EventTracker.onEvent(getActivity(),"course_home_recommend",Arrays.asList("page_code") , Arrays.asList("course_recommend"));
			if(recommendFragment == null) {
				recommendFragment = new RecommendCourseFragment();
				ft.add(R.id.frag,recommendFragment,"recommend");
			} else {
				ft.show(recommendFragment);
			}
			break;
		case 1:
			EventTracker.onEvent(getActivity(),"course_home_mycourse",Arrays.asList("page_code") , Arrays.asList("course_mycourse"));
			if(myCourseFragment == null) {
				myCourseFragment = new MyCourseFragment();
				ft.add(R.id.frag,myCourseFragment,"mycourse");
			} else {
				ft.show(myCourseFragment);
			}
			break;

		default:
			break;
		}
		// Allowing state loss lets the switch go through even when an event triggers it after the
		// host's state has been saved.
		ft.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (recommendFragment != null) {
			ft.hide(recommendFragment);
		}
		if (myCourseFragment != null) {
			ft.hide(myCourseFragment);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(CommentDialogData event){
		Log.d("王小明", "onEventMainThread: ");
	}

	public void onEventMainThread(BackPressedEvent event) {
	}

	/**
	 * Switches straight to my courses with no login check, unlike a tap on that tab.
	 */
	public void onEventMainThread(ShowMyCourseEvent event) {
		selectTab(1);
	}

	/**
	 * Only shows the loading dialog; a false flag does nothing here.
	 */
	public void onEventMainThread(ShowLoadingEvent showEvent){
		if (showEvent!=null){
			if(showEvent.show){
				if (getActivity()!=null){
					LoadingDialog.show(getActivity());
				}
			}
		}
	}
	public void onEventMainThread(CourseOpenAppEvent event) {
	}

	public void onEventMainThread(FloatingIconEvent event) {
		String status = event.status;
		Log.d("wxm",status);
		// Status 1 shows the floating icon. Any other value, including null, makes it invisible
		// but keeps its space in the layout.
		if("1".equals(status)) {
			floatingIcon.setVisibility(View.VISIBLE);
		}else{
			floatingIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void onEventMainThread(KeFuMessageEvent event) {
		if(event.getStatus().equals("0")) {
		}
	}

	public void onEventMainThread(RnLoginEvent event){
		// Status 0 moves from the my-courses tab back to recommended; status 1 reloads my courses
		// if that tab is showing.
		if(event.loginStatus== 0){
			Log.d("收到了",event.loginStatus+"");
			if(currentTab == 1) {
				selectTab(0);
			}

		}
		if(event.loginStatus == 1){
			Log.d("收到了",event.loginStatus+"");
			if(currentTab == 1 && myCourseFragment != null) {
				myCourseFragment.loadCourses();
			}
		}
	}
	public void onEventMainThread(ChangePopupBgEvent event){
		if(event!=null && event!=null){
			setWindowAlpha(event.getAlpha());
		}
	}

	public void onEventMainThread(PraiseEvent event) {
		if (event != null) {
	        if(getActivity()!=null){
	        	FrameworkHelper.showLoginConflictDialog(getActivity());
	        }
        }
	}
	/**
	 * Sets the host window's alpha, where 0.5 is half transparent and 1.0 fully opaque;
	 * getActivity must not be null here.
	 */
	public void setWindowAlpha(float alpha){
		WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
		params.alpha=alpha;
		getActivity().getWindow().setAttributes(params);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_course_recommend) {
			// Tapping the tab that is already shown is ignored, so no repeat transaction or
			// tracking event fires.
			if(currentTab != 0){
				selectTab(0);
			}
		} else if(v.getId() == R.id.ll_course_my_course) {
			// My courses needs a logged-in user; otherwise the login screen opens and the tab
			// stays as it is.
			if (!UserInfo.getInstance(this.getActivity()).isLogin()) {
				Intent intent = new Intent(this.getActivity(),LoginActivity.class);
				startActivity(intent);
			}else{
				if(currentTab != 1) {
					selectTab(1);
				}
			}

		}
	}
	
}
