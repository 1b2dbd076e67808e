/*
 * Forwards a click on a pager page to the adapter's image click listener, mapping the page
 * position back to one entry of the adapter's ad list.
 */
package com.velvora.toelfzj.biz.main;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final MyViewPagerAdapter adapter;
    final int index;
    AdClickListener(MyViewPagerAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        if (adapter.adInfos != null && adapter.adInfos.size() > 0) {
            // The page position can run past the list, so it is wrapped: with 3 ads, index 7 gives
            // 7 % 3 = 1.
            int realIndex = index % adapter.adInfos.size();
            if (adapter.adInfos.size() != 2 && adapter.adInfos.size() > realIndex) {
                adapter.imageClickListener.onImageClick(adapter.adInfos.get(realIndex),realIndex,v);
            } else if (adapter.adInfos.size() <= 2) {
                if (realIndex == 0 || realIndex == 2) {
                    adapter.imageClickListener.onImageClick(adapter.adInfos.get(0),0,v);
                } else if (realIndex == 1 || realIndex == 3) {
                    adapter.imageClickListener.onImageClick(adapter.adInfos.get(1),1,v);
                }
            }
        }
    }
}
