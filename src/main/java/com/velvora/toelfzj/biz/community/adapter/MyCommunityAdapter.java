/*
 * Supplies three fixed pager pages: position 0 gives a MyCommunityReceivedFragment, 1 a
 * MyCommunityReleaseFragment and 2 a MyCommunityCollectionFragment, each made by its static
 * newInstance factory. getCount is fixed at 3, so the pager asks only for those positions; any
 * other position would return null.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvora.toelfzj.biz.community.MyCommunityCollectionFragment;
import com.velvora.toelfzj.biz.community.MyCommunityReceivedFragment;
import com.velvora.toelfzj.biz.community.MyCommunityReleaseFragment;

public class MyCommunityAdapter extends FragmentPagerAdapter {

	public MyCommunityAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = MyCommunityReceivedFragment.newInstance();
			break;
		case 1:
			fragment = MyCommunityReleaseFragment.newInstance();
			break;
		case 2:
			fragment = MyCommunityCollectionFragment.newInstance();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
