/*
 * Sends two calls on the same invitation path: a GET that reads an invitation by id, and a POST
 * that submits an invitation id with a WeChat id. Both check the network first and share the
 * request tag "InvitationRequest". Results reach the caller's RequestCallback through
 * HandlerRequestCallback.
 */
package com.velvora.toelfzj.biz.invitation;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.course.BaseRequest;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the invitation requests on ServerConfig.easyApiUrl, sent through BaseRequest.sendWithoutCache.
 */
public class InvitationApi extends BaseRequest {

    public InvitationApi() {
    }

    /**
     * Without a network this shows a no-network toast and sends nothing, so the callback is never
     * called.
     */
    public static void requestInvitation(Context context, String invitationId, RequestCallback requestcallback){
        if(!NetworkUtils.isNetworkAvailable(context))
        {
            ErrorToaster.show(context, R.string.no_network);
        } else
        {
            StringBuilder stringbuilder = new StringBuilder(ServerConfig.easyApiUrl);
            stringbuilder.append("/activities/invitation");
            stringbuilder.append("?invitation_id=");
            // The id goes into the query string exactly as given.
            stringbuilder.append(invitationId);
            BaseHttpRequest basehttprequest =
                    new BaseHttpRequest(context, Request.Method.GET, stringbuilder.toString(), null,
                            new HandlerRequestCallback(requestcallback, context, "/activities/invitation", true));
            // Both methods use the same tag, so requests from either one are grouped under one
            // name.
            sendWithoutCache(basehttprequest, "InvitationRequest");
        }
    }

    public static void submitInvitation(Context context, String invitationId, String weichatId, RequestCallback requestcallback){
        // Unlike requestInvitation, the offline case here does nothing at all, with no toast and
        // no callback.
        if(NetworkUtils.isNetworkAvailable(context))
        {
            StringBuilder stringbuilder = new StringBuilder(ServerConfig.easyApiUrl);
            stringbuilder.append("/activities/invitation");
            // The two values go as the POST body under the keys invitation_id and weichat_id.
            Map<String, Object> hashmap = new HashMap<>();
            hashmap.put("invitation_id", invitationId);
            hashmap.put("weichat_id", weichatId);
            BaseHttpRequest basehttprequest = new BaseHttpRequest(context, Request.Method.POST, stringbuilder.toString(), hashmap,
                    new HandlerRequestCallback(requestcallback, context, "/activities/invitation", true));
            sendWithoutCache(basehttprequest, "InvitationRequest");
        }
    }
}
