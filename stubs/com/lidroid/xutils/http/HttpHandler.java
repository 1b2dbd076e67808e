// Stand-in for xUtils 2 (com.lidroid.xutils.http): runs one request or download over HttpURLConnection (opened through HostSetting); a download is written into its file (resumed with a Range request when asked); callbacks run on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvora.baselib.config.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private volatile RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String method, String url, RequestParams params, String target, boolean autoResume,
                boolean autoRename, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // Only a flag is set, and it is checked before connecting, between read chunks and after
        // the copy, so a connect or read that is blocked runs on; xUtils aborts the request
        // itself.
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            finishCancelled();
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) HostSetting.open(url);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            File file = target == null ? null : new File(target);
            long existing = file != null && autoResume && file.exists() ? file.length() : 0;
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (params != null) {
                for (Map.Entry<String, String> header : params.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (!params.bodyParams.isEmpty()) {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : params.bodyParams.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                    }
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                }
            }
            final int status = connection.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            Object result;
            long length = connection.getContentLength();
            if (file == null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes, length, 0);
                result = new String(bytes.toByteArray(), "UTF-8");
            } else {
                boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file, append);
                try {
                    copy(in, out, length < 0 ? -1 : length + (append ? existing : 0), append ? existing : 0);
                } finally {
                    out.close();
                }
                result = autoRename ? rename(file, connection.getHeaderField("Content-Disposition")) : file;
            }
            in.close();
            if (cancelled) {
                finishCancelled();
                return;
            }
            state = State.SUCCESS;
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result, status, length);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (final Exception e) {
            if (cancelled) {
                finishCancelled();
                return;
            }
            state = State.FAILURE;
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Copies the body, telling onLoading at most once per callback rate; stops when cancelled. */
    private void copy(InputStream in, OutputStream out, final long total, long current) throws IOException {
        byte[] buffer = new byte[8192];
        long lastReport = 0;
        int count;
        while (!cancelled && (count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            current += count;
            long now = System.currentTimeMillis();
            if (now - lastReport >= callBack.getRate()) {
                lastReport = now;
                state = State.LOADING;
                final long done = current;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, done, false);
                    }
                });
            }
        }
    }

    /** The file under the name that the server gives in Content-Disposition, if it gives one. */
    private static File rename(File file, String disposition) {
        int at = disposition == null ? -1 : disposition.indexOf("filename=");
        if (at < 0) {
            return file;
        }
        String name = disposition.substring(at + 9).replace("\"", "").trim();
        File renamed = new File(file.getParentFile(), name);
        return name.length() > 0 && file.renameTo(renamed) ? renamed : file;
    }

    private void finishCancelled() {
        state = State.CANCELLED;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private void post(Runnable runnable) {
        if (callBack != null) {
            MAIN.post(runnable);
        }
    }
}
