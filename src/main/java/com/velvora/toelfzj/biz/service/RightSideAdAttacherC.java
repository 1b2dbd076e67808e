/*
 * Receives EasyPageService's decision for the right-side ad. On yes, with forceRefresh unset, it
 * takes the center dialog ad off screen, adds its own RightSideAdView to the shared window manager
 * with the stored params and resumes it.
 */
package com.velvora.toelfzj.biz.service;

import android.view.WindowManager;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.ads.CenterDialogAdView;
import com.velvora.toelfzj.views.ads.RightSideAdView;

final class RightSideAdAttacherC implements EasyPageService.ResultCallback {

    final RightSideAdView adView;
    final WindowManager.LayoutParams layoutParams;

    RightSideAdAttacherC(RightSideAdView adView, WindowManager.LayoutParams layoutParams) {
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
            // addView rejects a view that is already attached. The exception ends here with a log
            // line, and the current view stays.
            LogUtil.logDebug("not add this view again");
        }
    }
}
