/*
 * Supplies holders for a banner: createHolder delegates to createBannerHolder, so each call
 * returns a new BannerItemView with its own image view.
 */
package com.velvora.framework.home;

import com.velvora.framework.view.recycleview.holder.ItemFactory;

class BannerItemFactory implements ItemFactory {

    final RecommendCourseFragment fragment;

    BannerItemFactory(RecommendCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object createHolder() {
        return createBannerHolder();
    }

    public BannerItemView createBannerHolder() {
        return new BannerItemView();
    }
}
