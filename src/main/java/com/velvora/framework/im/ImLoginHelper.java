/*
 * Logs a user into the TIM instant messaging SDK. It builds a TIMUser from the account type, app
 * id and username, then passes it with the signature to TIMManager's login, and the result goes to
 * the given callback. A null username or signature returns early without calling the callback.
 */
package com.velvora.framework.im;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

/**
 * 登录腾讯云
 */
public class ImLoginHelper {

    // 腾讯云分配的应用配置
    private static final int SDK_APPID = 0;
    private static final int ACCOUNT_TYPE = 0;

    /**
     * 登录
     *
     * @param userSig 腾讯云的签名
     */
    public static void login(String username, String userSig, TIMCallBack callback) {
        if (username == null || userSig == null) {
            return;
        }

        TIMManager im = TIMManager.getInstance();
        TIMUser user = new TIMUser();
        // The user object takes the account type and app id as strings, while login below takes
        // the app id as an int.
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APPID));
        user.setIdentifier(username);

        im.login(
                SDK_APPID,
                user,
                userSig,
                callback);
    }
}
