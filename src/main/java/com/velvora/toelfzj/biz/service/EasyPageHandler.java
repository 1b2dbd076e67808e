/*
 * Runs EasyPageService's numbered messages on this handler's thread. Callbacks and threads
 * elsewhere only post codes 11 and 20–27, and all the work happens here. A normal cycle: 27 asks
 * for the timestamp; that reply posts 22 (fetch ads) or 23 (start AdLoadThread); a fetched list
 * posts 21, which notifies loadCallback, preloads home images, rebuilds the ad lists and starts
 * AdUploadThread once uploading is set.
 */
package com.velvora.toelfzj.biz.service;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.IntentRouter;
import com.velvora.toelfzj.views.ads.CenterDialogAdView;
import com.velvora.toelfzj.views.ads.RightSideAdView;

final class EasyPageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                IntentRouter.showUpdateDialog(EasyPageService.appContext);
                break;
            case 20:
                EasyPageService.rebuildAdLists();
                // uploading is set only here. A later message 21 starts AdUploadThread only after
                // this case has run at least once.
                EasyPageService.uploading = true;
                if (!EasyPageService.forceRefresh) {
                    EasyPageService.showCommonSideAd();
                }
                break;
            case 21:
                if (null != EasyPageService.loadCallback) {
                    EasyPageService.loadCallback.onAdsLoaded();
                }
                // Images are preloaded and the lists rebuilt after loadCallback has been told, so
                // the callback runs before this work, not after it.
                EasyPageService.preloadHomeImages();
                EasyPageService.rebuildAdLists();
                if (EasyPageService.uploading) {
                    new EasyPageService.AdUploadThread().start();
                }
                break;
            case 22:
                EasyPageService.requestAds();
                break;
            // Cases 23 and 24 do the same thing: each starts a new AdLoadThread.
            case 23:
                new EasyPageService.AdLoadThread().start();
                break;
            case 24:
                new EasyPageService.AdLoadThread().start();
                break;
            case 25:
                EasyPageService.showAdOnCurrentPage();
                break;
            case 26:
                // getInstance needs appContext. If the context is null the case does nothing, and
                // any ad views already showing stay attached.
                if (null != EasyPageService.appContext) {
                    final CenterDialogAdView centerAdView = CenterDialogAdView.getInstance(EasyPageService.appContext);
                    final RightSideAdView sideAdView = RightSideAdView.getInstance(EasyPageService.appContext);
                    EasyPageService.removeAdView(centerAdView);
                    EasyPageService.removeAdView(sideAdView);
                }
                break;
            case 27:
                EasyPageService.requestTimestamp();
                break;
        }
    }
}
