// Stand-in for the Tencent IM SDK (com.tencent.TIM*): signs in without a service and hands out the in-memory conversations.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Login and logout reach no service and never report failure, unlike the SDK; the status listener
 * is stored but never called, and conversations live only in memory.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    private TIMUser user;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        this.user = user;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private TIMUserStatusListener userStatusListener;

    /** The identifier of the signed-in account, or "" before login. */
    public String getLoginUser() {
        return user == null ? "" : user.getIdentifier();
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void logout(final TIMCallBack callback) {
        user = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
