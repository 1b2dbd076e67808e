/*
 * Supplies three fixed pager pages built by static newInstance factories: JingXuanFragment at 0,
 * QingLiaoFragment at 1 and VoteFragment at 2. getCount returns 3, so only those positions are
 * requested; other positions fall through to null.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvora.toelfzj.biz.community.JingXuanFragment;
import com.velvora.toelfzj.biz.community.QingLiaoFragment;
import com.velvora.toelfzj.biz.community.VoteFragment;

/**
 * 社区精选话题adapter
 *
 */
public class TopicJingXuanAdapter extends FragmentPagerAdapter {

	public TopicJingXuanAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = JingXuanFragment.newInstance();
			break;
		case 1:
			fragment = QingLiaoFragment.newInstance();
			break;
		case 2:
			fragment = VoteFragment.newInstance();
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
