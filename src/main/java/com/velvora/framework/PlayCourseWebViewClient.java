/*
 * When a page finishes loading, marks it loaded, runs the jQuery, label and audio-style scripts
 * from assets, then a scaling script filled with a width and the web view height, and 400 ms later
 * posts code 123456 to the activity handler.
 */
package com.velvora.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.framework.util.CommonUtils;

/**
 * 页面加载完成后注入脚本，并按webview宽度缩放ppt
 */

class PlayCourseWebViewClient extends WebViewClient {

    final PlayCourseActivity activity;

    PlayCourseWebViewClient(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pageLoaded = true;
        System.out.println("webview高度：" + activity.webView.getHeight() + "," + activity.webView.getWidth());
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetText(activity, "js/jQuery-2.2.0.min.js"));
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetText(activity, "js/label.js"));
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetText(activity, "js/auidoStyle.js"));
        int width = activity.webView.getWidth();
        activity.webViewWidth = width;
        // Widths of 720 px or less are scaled as 900; for example, 720 gives 900, while 1080 stays
        // 1080.
        int scaleWidth = width <= 720 ? 900 : width;
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetScaled(activity, "js/pptScale.js", scaleWidth, activity.webView.getHeight()));
        activity.handler.sendEmptyMessageDelayed(123456, 400);
    }
}
