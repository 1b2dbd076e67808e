/*
 * Renders the post body into the fragment's WebView by wrapping it with StringUtils.buildHtml and
 * loading it as UTF-8 HTML with an empty base URL.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.utils.StringUtils;

class LoadHtmlRunnable implements Runnable {

    final PostDetailCallback callback;
    
    LoadHtmlRunnable(PostDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.webView.loadDataWithBaseURL("", StringUtils.buildHtml(callback.fragment.getActivity(),
                callback.fragment.postDetail.getContent()), "text/html", "utf-8", "");
    }

}
