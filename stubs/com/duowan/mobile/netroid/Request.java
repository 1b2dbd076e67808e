// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): one HTTP request, its headers, body, retry policy and cache time; RequestQueue runs it.
package com.duowan.mobile.netroid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int method;
    private final String url;
    private Listener<T> listener;
    private Object tag;
    private final Map<String, String> headers = new HashMap<String, String>();
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private long cacheExpireTimeMs;
    private boolean forceUpdate;
    private volatile boolean canceled;

    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    Listener<T> getListener() {
        return listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** How long a GET reply may be answered from the queue's cache (0: never). */
    public void setCacheExpireTime(TimeUnit unit, int amount) {
        cacheExpireTimeMs = unit.toMillis(amount);
    }

    long getCacheExpireTimeMs() {
        return cacheExpireTimeMs;
    }

    /** False: the reply is never kept in the cache. */
    public void setShouldCache(boolean shouldCache) {
        if (!shouldCache) {
            cacheExpireTimeMs = 0;
        }
    }

    /** True: always ask the server, never a cached reply. */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The body to send, or null for none. */
    public byte[] getBody() {
        return null;
    }

    /** A request that answers itself (a file, a resource) returns its reply here; null goes to the network. */
    public NetworkResponse perform() {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected byte[] encodeParameters(Map<String, ?> params, String paramsEncoding) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
            }
            return encoded.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }
}
