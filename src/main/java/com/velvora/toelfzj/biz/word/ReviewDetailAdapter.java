/*
 * Pager adapter that builds one ReviewContentFragment per word group, giving every page the shared
 * list, its index and the mode set through setData.
 */
package com.velvora.toelfzj.biz.word;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.velvora.toelfzj.Models.WordGroup;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailAdapter extends FragmentStatePagerAdapter {

    private List<WordGroup> groups;
    private int type;

    public ReviewDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only stores the data; the pager sees the change only after notifyDataSetChanged.
     */
    public void setData(List<WordGroup> groups, int type) {
        this.groups = groups;
        this.type = type;
    }


    @Override
    public Fragment getItem(int position) {
        // The cast requires the stored list to be an ArrayList.
        return ReviewContentFragment.newInstance(position, (ArrayList<WordGroup>) groups, type);
    }

    @Override
    public int getCount() {
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (groups != null) {
            return groups.get(position).toString();
        } else {
            return super.getPageTitle(position);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so each card
        // re-reads its group's changed state.
        return PagerAdapter.POSITION_NONE;
    }
}
