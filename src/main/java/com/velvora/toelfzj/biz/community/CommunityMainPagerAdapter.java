/*
 * Supplies the two community pages, NewsFragment at position 0 and FindFragment at position 1. It
 * also records each live page fragment in a map by position: entries are added in instantiateItem
 * and removed in destroyItem. getFragment returns the instance currently attached at a position,
 * or null if there is none.
 */
package com.velvora.toelfzj.biz.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

public class CommunityMainPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public CommunityMainPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields null; getCount returning 2 keeps the pager from
        // asking for one.
        Fragment ret = null;
        switch (position) {
            case 0:
                ret = NewsFragment.newInstance();
                break;

            case 1:
                ret = FindFragment.newInstance();
                break;
        }

        return ret;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds instead of calling
        // getItem. Recording it here rather than in getItem also captures restored instances.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.fragments.remove(position);
    }

    @Override
    public int getCount() {
        return 2;
    }


    public Fragment getFragment(int position) {
        return this.fragments.get(position);
    }
}
