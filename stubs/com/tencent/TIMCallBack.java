// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the result of a call without a value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
