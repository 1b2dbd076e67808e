/*
 * Pager adapter that always offers two pages, each a new LearningProcessContentFragment built with
 * its page index, 0 or 1.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class LearningProcessAdapter extends FragmentPagerAdapter {

    public LearningProcessAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return new LearningProcessContentFragment(i);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
