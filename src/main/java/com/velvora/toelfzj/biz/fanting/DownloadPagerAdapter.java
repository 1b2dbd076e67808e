/*
 * Feeds a two-page pager: page 0 is a DownloadTpoFragment and page 1 a DownloadOldFragment, both
 * built with the current localData flag.
 */
package com.velvora.toelfzj.biz.fanting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvora.toelfzj.utils.LogUtil;

public class DownloadPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager fragmentManager;
	private boolean localData;

	public DownloadPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}
	
	public void setLocalData(boolean isLocalData){
		localData = isLocalData;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment result = null;
		// FragmentPagerAdapter calls getItem only when it must create a page's fragment, so
		// setLocalData has to run before that. Any position other than 0 and 1 returns null.
		switch (i) {
		case 0:
			result = DownloadTpoFragment.newInstance(localData);
			LogUtil.logDebug("isLocalData" + localData);
			break;
		case 1:
			result = DownloadOldFragment.newInstance(localData);
			break;
		}
		return result;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
