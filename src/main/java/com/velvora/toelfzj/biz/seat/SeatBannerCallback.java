/*
 * Handles the month banner response for the seat detail screen. The JSON string is parsed into
 * SeatMonthResponse. On status_code "200" the banner for fragment.month is chosen; its first
 * position item's item_data is stored on the fragment, and its image is loaded into the fragment's
 * ad image view.
 */
package com.velvora.toelfzj.biz.seat;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.Models.SeatMonthBanner;
import com.velvora.toelfzj.Models.SeatMonthData;
import com.velvora.toelfzj.Models.SeatMonthResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

class SeatBannerCallback extends BaseRequestCallback {
    final SeatDetailListFragment fragment;
    SeatBannerCallback(SeatDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String response) {
        super.onRequestSuccess(response);
        // Any parse failure or missing part, such as a null banner or an empty position_items
        // list, is caught and only logged, and the previous banner state is left in place.
        try {
            SeatMonthResponse okResponse = JSON.parseObject(response, SeatMonthResponse.class);
            if (okResponse != null) {
                if ("200".equals(okResponse.getStatus_code())) {
                    SeatMonthData seatMonthData = okResponse.data;
                    if (seatMonthData != null) {
                        SeatMonthBanner seatMonthBanner = SeatMonthData.getCurrentMonth(fragment.month, seatMonthData);
                        // SeatDetailJumpListener uses itemData when the fragment has no adInfo.
                        fragment.itemData = seatMonthBanner.position_items.get(0).item_data;
                        ImageLoader.getInstance().displayImage(seatMonthBanner.position_items.get(0).img_url, fragment.adImage, fragment.adOptions);
                    }
                }
            }

        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.logException(e);
        }
    }
}
