package com.velvora.toelfzj.utils;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;

/**
 * On a first start (or after a new login) the listening, reading and wrong-question lists pull
 * the user's earlier results from the data server once; a flag per list says whether that pull is
 * still due. The callbacks clear the flag once records came back.
 */
public class FirstKeyManager {

    public enum FirstKeyType {
        TYPE_LISTEN("first_key_listen", "/pull/listening"),
        TYPE_READ("first_key_read", "/pull/reading"),
        TYPE_ERROR("first_key_error", "/pull/error");

        final String key;
        final String path;

        FirstKeyType(String key, String path) {
            this.key = key;
            this.path = path;
        }
    }

    private static final FirstKeyManager instance = new FirstKeyManager();

    public static FirstKeyManager getInstance() {
        return instance;
    }

    /** Whether the pull of this list is still due; it is until setFirstKeyShown clears it. */
    public static boolean isFirstKeyShown(FirstKeyType type, Context context) {
        return PrefsUtil.getBoolean(context, type.key, true);
    }

    public static void setFirstKeyShown(Context context, FirstKeyType type, boolean due) {
        PrefsUtil.putBoolean(context, type.key, due);
    }

    public void fetchListeningPosts(Context context, StringResponseCallback callback) {
        fetch(context, FirstKeyType.TYPE_LISTEN, callback);
    }

    public void fetchReadingPosts(Context context, StringResponseCallback callback) {
        fetch(context, FirstKeyType.TYPE_READ, callback);
    }

    public void fetchDailyErrorPosts(Context context, StringResponseCallback callback) {
        fetch(context, FirstKeyType.TYPE_ERROR, callback);
    }

    private void fetch(Context context, FirstKeyType type, StringResponseCallback callback) {
        ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, ServerConfig.dataUrl + type.path, null,
                new StringResponseListener(callback, context, type.path, true));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        RequestManager.addRequest(request);
    }
}
