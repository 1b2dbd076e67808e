/*
 * Creates a lesson order by POSTing expiry_day, goods_current_price and goods_id as form
 * parameters to the payment service's create-order endpoint, bypassing the cache. The reply
 * reaches the caller's callback through a HandlerRequestCallback given a null API path.
 */
package com.velvora.framework.course;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.paythem.config.PayApiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单相关请求
 */
public class OrderRequest extends BaseRequest {

    /**
     * 创建课时订单
     *
     * @param expiry_day         课时有效期
     * @param goods_current_price 当前价格
     */
    public static void createOrder(Context context, String expiry_day, String goods_current_price, String goods_id, RequestCallback callback) {
    	// The URL is the payment base URL followed directly by the create-order path.
    	StringBuffer parent = new StringBuffer(PayApiConfig.BASE_URL);
    	String url = parent.append(PayApiConfig.CREATE_ORDER).toString();

        Map<String, Object> params = new HashMap<>();
        // All three values are put into the map exactly as passed, with no checks, so a null
        // argument is sent as a null entry.
        params.put("expiry_day", expiry_day);
        params.put("goods_current_price", goods_current_price);
        params.put("goods_id", goods_id);

        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(context, Request.Method.POST, url, params, new HandlerRequestCallback(callback, context, null, true));
        sendWithoutCache(baseHttpRequest, "OrderRequest");
    }
}
