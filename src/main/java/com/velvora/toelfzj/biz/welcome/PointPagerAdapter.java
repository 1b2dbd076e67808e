/*
 * Pager adapter that serves the activity's prebuilt page views by position: instantiating an item
 * adds its view to the pager and returns the view as the key, and destroying an item removes it
 * again.
 */
package com.velvora.toelfzj.biz.welcome;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PointPagerAdapter extends PagerAdapter {
    final PointActivity activity;

    PointPagerAdapter(PointActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test is enough because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pages.get(position));
        return activity.pages.get(position);
    }
}
