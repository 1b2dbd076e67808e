/*
 * Handles EasyPageService's show/hide decision for the right-side ad. When showing is allowed and
 * no forced refresh is pending, it removes the center dialog ad, attaches the stored
 * RightSideAdView with its layout params to the shared window manager and resumes it.
 */
package com.velvora.toelfzj.biz.service;

import android.view.WindowManager;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.ads.CenterDialogAdView;
import com.velvora.toelfzj.views.ads.RightSideAdView;

final class RightSideAdAttacherA implements EasyPageService.ResultCallback {

    final RightSideAdView adView;
    final WindowManager.LayoutParams layoutParams;

    RightSideAdAttacherA(RightSideAdView adView, WindowManager.LayoutParams layoutParams) {
        this.adView = adView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onResult(boolean shouldShow) {
        try {
            if (shouldShow && !EasyPageService.forceRefresh) {
                EasyPageService.removeAdView(CenterDialogAdView.getInstance(EasyPageService.appContext));
                EasyPageService.windowManager.addView(adView, layoutParams);
                adView.setResume();
            }
        } catch (Exception e) {
            // Adding an already-attached view makes addView throw. The catch only logs it, so the
            // view already on screen is kept.
            LogUtil.logDebug("not add this view again");
        }
    }
}
