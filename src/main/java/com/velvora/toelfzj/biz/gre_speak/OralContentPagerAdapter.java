/*
 * Pager adapter that builds pages from one of two lists, chosen by whichever setter ran last:
 * setContents yields OralContentFragment pages and setSpeakBeans yields OralContentFragment2
 * pages. getItem copies every value into the new fragment's arguments, so setEntry and the setters
 * must run before pages are created.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvora.toelfzj.Models.OralContent;
import com.velvora.toelfzj.Models.TpoSpeakBean;

import java.util.List;

public class OralContentPagerAdapter extends FragmentStatePagerAdapter {
	private List<OralContent> contents;
	private List<TpoSpeakBean> speakBeans;
	private String greName;
	private double score;
	private String recordNum;
	private String speakRecordNum;
	private int allPage;
	private int entry;
	private String entryType;
	/**
	 * Switched by setContents and setSpeakBeans; getItem, getCount and getPageTitle all read the
	 * list it selects.
	 */
	private boolean useSpeakList = false;

	public OralContentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public void setContents(int allPage,List<OralContent> contents,String greName,double score,String recordNum,String entryType){
		useSpeakList = false;
		this.contents = contents;
		this.greName = greName;
		this.score = score;
		this.recordNum = recordNum;
		this.allPage = allPage;
		this.entryType = entryType;
	}
	public void setSpeakBeans(List<TpoSpeakBean> speakBeans,String greName,String recordNum){
		useSpeakList = true;
		this.speakBeans = speakBeans;
		this.greName = greName;
		this.speakRecordNum = recordNum;
	}

	public void setEntry(int entry){
		this.entry = entry;
	}
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if(useSpeakList){
			TpoSpeakBean speakbean = speakBeans.get(position);
			fragment = OralContentFragment2.newInstance(position,speakBeans.size(),speakbean,greName,speakRecordNum,entry);
		}else {
			OralContent oralContent = contents.get(position);
			fragment = OralContentFragment.newInstance(position,contents.size(),oralContent,score,recordNum,greName,allPage,this.entryType);
		}
		return fragment;
	}
	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
		// so switching lists replaces the pages already shown.
		return POSITION_NONE;
	}
	@Override
	public int getCount() {
		if(useSpeakList){
				// A list that was never set counts as zero pages.
				return speakBeans == null ? 0 : speakBeans.size();
		}else {
			return contents == null ? 0 : contents.size();
		}
	}
	@Override
	public CharSequence getPageTitle(int position) {
		if(useSpeakList){
			// Titles come from the element's toString.
			return speakBeans == null ? super.getPageTitle(position) : speakBeans.get(position).toString();
		}else {
			return contents == null ? super.getPageTitle(position) : contents.get(position).toString();
		}
	}

}
