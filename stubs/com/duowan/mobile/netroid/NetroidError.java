// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): a failed request (network, server status or parse).
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {
    public final NetworkResponse networkResponse;

    public NetroidError() {
        networkResponse = null;
    }

    public NetroidError(NetworkResponse response) {
        networkResponse = response;
    }

    public NetroidError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
