/*
 * On a tap, sends a jump broadcast with the url, page and params of the detail screen's ad. The
 * fragment's adInfo is used when it is set; otherwise the banner's itemData is used. With neither,
 * nothing happens.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

import com.velvora.framework.FrameworkHelper;

class SeatDetailJumpListener implements View.OnClickListener{
    final SeatDetailListFragment fragment;
    SeatDetailJumpListener(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.adInfo==null){
            if(fragment.itemData!=null){
                FrameworkHelper.sendJumpBroadcast(fragment.getActivity(), fragment.itemData.jump_url , fragment.itemData.jump_page, fragment.itemData.jump_params);
            }
        }else{
            FrameworkHelper.sendJumpBroadcast(fragment.getActivity(), fragment.adInfo.jump_url , fragment.adInfo.jump_page, fragment.adInfo.jump_params);
        }
    }
}
