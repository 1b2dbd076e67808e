// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the result of a call with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
