// Stand-in for the Tencent IM SDK (com.tencent.TIM*): told when the account is signed out by the service.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
