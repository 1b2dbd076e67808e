/*
 * Runs once EasyPageService has decided whether an ad may be shown. When shouldShow is true and
 * forceRefresh is false, the right-side ad is removed first and the stored CenterDialogAdView is
 * then added to the shared window manager with the stored layout params, so the two ads are not on
 * screen together.
 */
package com.velvora.toelfzj.biz.service;

import android.view.WindowManager;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.ads.CenterDialogAdView;
import com.velvora.toelfzj.views.ads.RightSideAdView;

final class CenterAdAttacherA implements EasyPageService.ResultCallback {

    final CenterDialogAdView centerAdView;
    final WindowManager.LayoutParams layoutParams;

    CenterAdAttacherA(CenterDialogAdView centerAdView, WindowManager.LayoutParams layoutParams) {
        this.centerAdView = centerAdView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onResult(boolean shouldShow) {
        try {
            if (shouldShow && !EasyPageService.forceRefresh) {
                EasyPageService.removeAdView(RightSideAdView.getInstance(EasyPageService.appContext));
                EasyPageService.windowManager.addView(centerAdView, layoutParams);
                centerAdView.setResume();
            }
        } catch (Exception e) {
            // WindowManager.addView throws if the view is already attached. The catch only logs
            // this, so asking twice leaves the one view that is already showing.
            LogUtil.logDebug("not add this view again");
        }
    }
}
