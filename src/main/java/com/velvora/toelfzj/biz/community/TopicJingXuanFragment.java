/*
 * Hosts the topic screen: a back button, a title, three tabs (jingxuan, chat and vote) and a
 * ViewPager fed by TopicJingXuanAdapter. Tapping a tab records a "social_topic_clickTab" event,
 * highlights that tab and moves the pager. Swiping the pager calls onPageSelected, which
 * highlights the matching tab, so both paths go through selectTab. initViews fills in the view
 * references from onCreateView, and they must exist before selectTab or onClick run. The lifecycle
 * overrides only call through to the superclass.
 */
package com.velvora.toelfzj.biz.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.TopicJingXuanAdapter;
import com.velvora.toelfzj.views.TitleTextView;

import java.util.Arrays;

public class TopicJingXuanFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private ImageView backButton;
	private TitleTextView titleText;
	
	/**
	 * Each tab is a trio of text, icon and underline that selectTab switches together.
	 */
	private TextView jingxuanTab;
	private ImageView jingxuanIcon;
	private View jingxuanLine;
	
	private TextView chatTab;
	private ImageView chatIcon;
	private View chatLine;
	
	private TextView voteTab;
	private ImageView voteIcon;
	private View voteLine;
	
	private ViewPager pager;
	private TopicJingXuanAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_topic_jingxuan, container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		titleText = (TitleTextView) view.findViewById(R.id.navi_title_text);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.huati_label);
		
		jingxuanTab = (TextView) view.findViewById(R.id.tv_jingxuan);
		jingxuanIcon = (ImageView) view.findViewById(R.id.iv_jingxuan);
		jingxuanLine = view.findViewById(R.id.line_jingxuan);
		
		chatTab = (TextView) view.findViewById(R.id.tv_chat);
		chatIcon = (ImageView) view.findViewById(R.id.iv_chat);
		chatLine = view.findViewById(R.id.line_chat);
		
		voteTab = (TextView) view.findViewById(R.id.tv_vote);
		voteIcon = (ImageView) view.findViewById(R.id.iv_vote);
		voteLine = view.findViewById(R.id.line_vote);
		
		chatTab.setOnClickListener(this);
		jingxuanTab.setOnClickListener(this);
		voteTab.setOnClickListener(this);
		
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Building the adapter on the child fragment manager makes its pages nested fragments of
		// this one.
		adapter = new TopicJingXuanAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// The fragment is its own page listener, so swipes keep the tab highlight in step with the
		// pager.
		pager.setOnPageChangeListener(this);
		
		// The jingxuan tab starts highlighted to match the pager's first page, item 0.
		selectTab(true, false, false);
	}
	
	/**
	 * Each true flag selects its own trio and clears the other two, and the blocks run in the
	 * order jingxuan, chat, vote. With more than one flag true the last one wins, so (true, true,
	 * false) ends with chat selected. All false leaves the current state unchanged.
	 */
	private void selectTab(boolean jingxuan, boolean chat, boolean vote) {
		if (jingxuan) {
			jingxuanTab.setSelected(true);
			jingxuanIcon.setSelected(true);
			jingxuanLine.setVisibility(View.VISIBLE);
			
			chatTab.setSelected(false);
			chatIcon.setSelected(false);
			chatLine.setVisibility(View.INVISIBLE);
			
			voteTab.setSelected(false);
			voteIcon.setSelected(false);
			voteLine.setVisibility(View.INVISIBLE);
		}
		
		if (chat) {
			chatTab.setSelected(true);
			chatIcon.setSelected(true);
			chatLine.setVisibility(View.VISIBLE);
			
			jingxuanTab.setSelected(false);
			jingxuanIcon.setSelected(false);
			jingxuanLine.setVisibility(View.INVISIBLE);
			
			voteTab.setSelected(false);
			voteIcon.setSelected(false);
			voteLine.setVisibility(View.INVISIBLE);
		}
		
		if (vote) {
			voteTab.setSelected(true);
			voteIcon.setSelected(true);
			voteLine.setVisibility(View.VISIBLE);
			
			jingxuanTab.setSelected(false);
			jingxuanIcon.setSelected(false);
			jingxuanLine.setVisibility(View.INVISIBLE);
			
			chatTab.setSelected(false);
			chatIcon.setSelected(false);
			chatLine.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the hosting activity, and does nothing if the fragment has already detached.
		case R.id.navi_back_btn:
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;
		case R.id.tv_jingxuan:
			// The tab_id values sent are "1" for jingxuan, "3" for chat and "2" for vote, so they
			// differ from the tabs' order on screen.
			EventTracker.onEvent(getActivity(), "social_topic_clickTab", Arrays.asList("tab_id"), Arrays.asList("1"));
			selectTab(true, false, false);
			pager.setCurrentItem(0);
			break;
		case R.id.tv_chat:
			EventTracker.onEvent(getActivity(), "social_topic_clickTab", Arrays.asList("tab_id"), Arrays.asList("3"));
			selectTab(false, true, false);
			pager.setCurrentItem(1);
			break;
		case R.id.tv_vote:
			EventTracker.onEvent(getActivity(), "social_topic_clickTab", Arrays.asList("tab_id"), Arrays.asList("2"));
			selectTab(false, false, true);
			pager.setCurrentItem(3);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page indices 0, 1 and 2 map to jingxuan, chat and vote. Any other index leaves the tabs
		// as they were.
		switch (arg0) {
		case 0:
			selectTab(true, false, false);
			break;
		case 1:
			selectTab(false, true, false);
			break;
		case 2:
			selectTab(false, false, true);
			break;
		}
	}

}
