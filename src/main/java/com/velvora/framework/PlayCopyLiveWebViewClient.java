/*
 * When the page finishes loading, marks the activity's page as loaded and injects asset scripts
 * into the web view in order: jQuery, label.js, auidoStyle.js, then pptScale.js filled with a
 * width and the view height. It then schedules message 123456 on the activity handler after 400
 * ms.
 */
package com.velvora.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.framework.util.CommonUtils;

class PlayCopyLiveWebViewClient extends WebViewClient {
    final PlayCopyLiveActivity activity;

    PlayCopyLiveWebViewClient(PlayCopyLiveActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pageLoaded = true;
        System.out.println("webview高度："+activity.webView.getHeight()+","+activity.webView.getWidth());
        String js = CommonUtils.readAssetText(activity, "js/jQuery-2.2.0.min.js");
        activity.webView.loadUrl("javascript:"+js);
        js = CommonUtils.readAssetText(activity, "js/label.js");
        activity.webView.loadUrl("javascript:"+js);
        js = CommonUtils.readAssetText(activity, "js/auidoStyle.js");
        activity.webView.loadUrl("javascript:"+js);

        // narrow views are scaled as if 900 pixels wide
        activity.webViewWidth = activity.webView.getWidth();
        int fixWidth = activity.webViewWidth;
        // For example, a width of 540 passes 900 to the script, while 1080 passes through
        // unchanged.
        if (activity.webViewWidth <= 720){
            fixWidth = 900;
        }

        js = CommonUtils.readAssetScaled(activity, "js/pptScale.js",fixWidth,activity.webView.getHeight());
        activity.webView.loadUrl("javascript:"+js);

        activity.handler.sendEmptyMessageDelayed(123456, 400L);
    }
}
