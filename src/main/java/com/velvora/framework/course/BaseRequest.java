/*
 * Sends a Netroid request through the shared RequestManager with caching turned off. It tags the
 * request, forces a network fetch and sets a cache lifetime of zero seconds before queueing it.
 * The request classes beside it all dispatch through this method.
 */
package com.velvora.framework.course;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;

import java.util.concurrent.TimeUnit;

public class BaseRequest {

    /**
     * 发送无缓存的请求
     */
    public static void sendWithoutCache(Request request, String tag) {
        request.setTag(RequestManager.buildTag(tag));
        // Forcing an update together with a zero expiry keeps responses from being served from the
        // cache.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }
}
