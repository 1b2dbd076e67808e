/*
 * Chrome client for the activity's web view whose alert hook adds nothing: onJsAlert returns the
 * WebChromeClient default, so JavaScript alerts behave as if not overridden.
 */
package com.velvora.framework;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlayCopyLiveChromeClient extends WebChromeClient {
    final PlayCopyLiveActivity activity;

    PlayCopyLiveChromeClient(PlayCopyLiveActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
