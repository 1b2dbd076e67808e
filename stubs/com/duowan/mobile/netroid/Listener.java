// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): the callbacks of a request, called on the main thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {
    /** Before the request goes out. */
    public void onPreExecute() {
    }

    /** After success, error or cancel. */
    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onCancel() {
    }
}
