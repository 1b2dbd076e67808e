/*
 * Click handler for one coupon row. A tap toggles that row's index in the dialog's shared
 * selection, or clears it to -1 if already selected, then redraws selection and price.
 */
package com.velvora.framework.view;

import android.view.View;

class CouponClickListener implements View.OnClickListener {
    final CouponRecommendDialog dialog;
    final int index;

    CouponClickListener(CouponRecommendDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 切换选择
        if (dialog.selectedCoupon == index) {
            dialog.selectedCoupon = -1;
        } else {
            dialog.selectedCoupon = index;
        }

        dialog.updateCouponSelection();
    }
}
