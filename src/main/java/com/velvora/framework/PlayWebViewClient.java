package com.velvora.framework;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.framework.util.CommonUtils;

/**
 * When a page has loaded: the page scripts go in, the page shows, and the controls accept taps.
 */
class PlayWebViewClient extends WebViewClient {

    final PlayRecordActivity activity;

    PlayWebViewClient(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetText(activity, "js/jQuery-2.2.0.min.js"));
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetText(activity, "js/label.js"));
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetText(activity, "js/auidoStyle.js"));
        int width = activity.webView.getWidth();
        // narrow views are scaled as if 900 pixels wide
        activity.webView.loadUrl("javascript:" + CommonUtils.readAssetScaled(activity, "js/pptScale.js",
                width <= 720 ? 900 : width, activity.webView.getHeight()));
        activity.webView.setVisibility(View.VISIBLE);
        activity.pageReady = true;
    }
}
