/*
 * Dismiss listener attached to the coupon recommendation dialog. Its callback body is empty.
 */
package com.velvora.framework.view;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final CouponRecommendDialog dialog;

    DismissListener(CouponRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
    }
}
