/*
 * Reloads the coupon list when the redeem dialog closes, but only when the fragment's needRefresh
 * flag is true. With no network it shows an error toast instead. Either way the flag is reset to
 * false, so a later dismissal does not fetch again unless the flag is set once more.
 */
package com.velvora.framework.coupon;

import android.content.DialogInterface;

import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;

class CouponDismissListener implements DialogInterface.OnDismissListener {

    private final MyCouponFragment fragment;

    CouponDismissListener(MyCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //当兑换弹窗成功后再刷新优惠券列表
        if (fragment.needRefresh) {
            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                // Reuses the fragment's own request callback, so the reloaded list goes through
                // the same parse-and-display path as the first load.
                CourseApi.fetchMyCoupons(fragment.getContext(), fragment.requestCallback);
            } else {
                ErrorToaster.show(fragment.getContext(), (fragment.getResources().getString(R.string.no_network)));
            }
            fragment.needRefresh = false;
        }

    }
}
