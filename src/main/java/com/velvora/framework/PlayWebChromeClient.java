/*
 * Chrome client for the recorded-lesson player page; it keeps the activity it was built for and
 * adds no behaviour beyond WebChromeClient's own alert handling.
 */
package com.velvora.framework;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlayWebChromeClient extends WebChromeClient {

    final PlayRecordActivity activity;

    PlayWebChromeClient(PlayRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Alerts from page scripts get the default handling.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
