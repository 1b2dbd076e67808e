/*
 * Shows a two-page ViewPager switched by a listen button and a read button, with a back button and
 * a fixed title. A button click logs two tracking events and calls selectTab, which moves the
 * pager and restyles both buttons, so the buttons and page stay in step. Swipes go to a
 * PageChangeListener built with this fragment, and selectTab is package-visible for callers in
 * this package. onResume and onPause report page start and end under one shared page name.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.TitleTextView;
import com.umeng.analytics.MobclickAgent;

public class LearningProcessFragment extends Fragment implements View.OnClickListener
{

	/**
	 * Created in onViewCreated; selectTab dereferences it, so it must not run before the view
	 * exists.
	 */
	private ViewPager pager;
	private LearningProcessAdapter pagerAdapter;

	private Button listenButton;
	private Button readButton;

	/* EVENTS START */
	@Override
	public void onResume()
	{
		super.onResume();
		// The same page name is passed to onPageEnd in onPause so the analytics start and end pair
		// up.
		MobclickAgent.onPageStart("test_learningProg");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("test_learningProg");
		MobclickAgent.onPause(getActivity());
	}

	/* EVENTS END */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_learningprocess, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// 处理返回
		view.findViewById(R.id.navi_back_btn).setOnClickListener(new CloseActivityClickListener(this));
		// 设置标题
		((TitleTextView) view.findViewById(R.id.navi_title_text)).setText(R.string.learn_process);

		// 选项卡
		listenButton = (Button) view.findViewById(R.id.btn_process_listen);
		listenButton.setOnClickListener(this);
		readButton = (Button) view.findViewById(R.id.btn_process_read);
		readButton.setOnClickListener(this);

		// 分页
		pager = (ViewPager) view.findViewById(R.id.viewpager);
		// The child fragment manager nests the page fragments in this fragment's own lifecycle
		// instead of the activity's.
		pagerAdapter = new LearningProcessAdapter(this.getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		// Opens on the listen tab; it must come after the pager and both buttons are assigned,
		// since selectTab uses all three.
		selectTab(true);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_process_listen:
			EventTracker.onEvent(getActivity(), "study_today_clickListeningTab", null, null);
			// A second tracking call with a different event name, logged alongside the
			// four-argument one above.
			com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "test_learningProg_listen");
			selectTab(true);
			break;
		case R.id.btn_process_read:
			EventTracker.onEvent(getActivity(), "study_today_clickReadingTab", null, null);
			com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "test_learningProg_read");
			selectTab(false);
			break;
		default:
			break;
		}
	}

	/**
	 * true selects page 0 and the listen button, false page 1 and the read button; the selected
	 * button gets its tab colour and the other turns white.
	 */
	final void selectTab(boolean listen)
	{
		if (listen)
		{
			pager.setCurrentItem(0);
			listenButton.setSelected(true);
			readButton.setSelected(false);
			listenButton.setTextColor(getResources().getColor(R.color.color_9E72D6));
			readButton.setTextColor(getResources().getColor(R.color.white));
		}
		else
		{
			pager.setCurrentItem(1);
			listenButton.setSelected(false);
			readButton.setSelected(true);
			listenButton.setTextColor(getResources().getColor(R.color.white));
			readButton.setTextColor(getResources().getColor(R.color.color_7FBAFF));
		}
	}
}
