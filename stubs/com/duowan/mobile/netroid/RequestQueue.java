// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): runs requests on worker threads over HttpURLConnection (opened through HostSetting), retries, caches GET replies for their cache time, and calls the listeners on the main thread.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.velvora.baselib.config.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object[]> cache = new ConcurrentHashMap<String, Object[]>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Work starts as soon as add is called; the onPreExecute post and the worker task are both
     * queued at once, with no separate start step.
     */
    public <T> Request<T> add(final Request<T> request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (request.getListener() != null && !request.isCanceled()) {
                    request.getListener().onPreExecute();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
        return request;
    }

    private <T> void execute(Request<T> request) {
        Response<T> response = null;
        if (!request.isCanceled()) {
            try {
                NetworkResponse reply = request.perform();
                if (reply == null) {
                    // A cache hit goes straight to parseNetworkResponse without calling the
                    // listener's onUsedCache, which Netroid calls for replies served from its
                    // cache.
                    reply = cached(request);
                }
                if (reply == null) {
                    reply = perform(request);
                    if (request.getMethod() == Request.Method.GET && request.getCacheExpireTimeMs() > 0) {
                        // Cached replies live only in this queue's in-memory map, keyed by URL, so
                        // they are lost with the queue; Netroid keeps them in its disk cache.
                        cache.put(request.getUrl(), new Object[]{reply,
                                System.currentTimeMillis() + request.getCacheExpireTimeMs()});
                    }
                }
                response = request.parseNetworkResponse(reply);
            } catch (NetroidError error) {
                response = Response.error(error);
            } catch (RuntimeException e) {
                response = Response.error(new NetroidError(e));
            }
        }
        deliver(request, response);
    }

    private NetworkResponse cached(Request<?> request) {
        if (request.isForceUpdate() || request.getMethod() != Request.Method.GET) {
            return null;
        }
        Object[] entry = cache.get(request.getUrl());
        if (entry == null || (Long) entry[1] < System.currentTimeMillis()) {
            return null;
        }
        return (NetworkResponse) entry[0];
    }

    private <T> void deliver(final Request<T> request, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Listener<T> listener = request.getListener();
                if (listener == null) {
                    return;
                }
                if (request.isCanceled() || response == null) {
                    listener.onCancel();
                } else if (response.isSuccess()) {
                    listener.onSuccess(response.result);
                } else {
                    listener.onError(response.errorDetail);
                }
                listener.onFinish();
            }
        });
    }

    /** One HTTP exchange, tried again on timeouts as the request's retry policy allows. */
    private static NetworkResponse perform(Request<?> request) throws NetroidError {
        while (true) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) HostSetting.open(request.getUrl());
                int timeout = request.getRetryPolicy().getCurrentTimeout();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setUseCaches(false);
                int method = request.getMethod();
                connection.setRequestMethod(method >= 0 && method < METHODS.length ? METHODS[method] : "GET");
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                byte[] body = method == Request.Method.POST || method == Request.Method.PUT ? request.getBody() : null;
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = in == null ? new byte[0] : readAll(in);
                Map<String, String> headers = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data, headers,
                        charset(connection.getContentType()));
                if (status < 200 || status > 299) {
                    throw new NetroidError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                // A timeout is retried with no onRetry call to the listener, which Netroid makes
                // before each new attempt.
                request.getRetryPolicy().retry(new NetroidError(e));
            } catch (IOException e) {
                throw new NetroidError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
