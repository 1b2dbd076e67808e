/*
 * Hides the ShareSDK logo on the authorization page once the base onCreate has run.
 */
package com.velvora.toelfzj.biz.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();// 隐藏ShareSDK打的logo
    }
}
