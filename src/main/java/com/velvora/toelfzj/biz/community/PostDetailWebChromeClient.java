/*
 * Chrome client holding the post detail fragment; its onJsAlert override only calls the
 * WebChromeClient default, so alerts behave as usual.
 */
package com.velvora.toelfzj.biz.community;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PostDetailWebChromeClient extends WebChromeClient {

    final PostDetailFragment fragment;
    PostDetailWebChromeClient(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
