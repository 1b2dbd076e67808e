/*
 * Keeps session values both in memory and in private preferences. init loads the stored values
 * into the fields, each setter updates its field and writes it through, and the getters read only
 * the fields. Before init there is no context, so setters change memory only and nothing is
 * persisted.
 */
package com.velvora.baselib.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session kept in the "session_preferences" file: the server setting, the app tag, uid and
 * login key, and the course-bell window state. BaseApplication binds it to the app context.
 */
public class SessionManager {
    private static final String PREFS = "session_preferences";
    /**
     * Created eagerly, so getInstance never returns null, even before init.
     */
    private static final SessionManager instance = new SessionManager();
    private Context context;
    private String server;
    private String appTag;
    private String uid;
    private String loginKey;
    private boolean windowState;

    public static SessionManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        // The current field values serve as defaults, so a value set before init survives when the
        // file lacks that key.
        server = prefs.getString("server", server);
        appTag = prefs.getString("app_tag", appTag);
        uid = prefs.getString("uid", uid);
        loginKey = prefs.getString("login_key", loginKey);
        windowState = prefs.getBoolean("window_state", windowState);
    }

    private SharedPreferences prefs() {
        // Null until init has stored a context.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save(String key, String value) {
        if (context != null) {
            // commit writes synchronously, so the value is on disk when the setter returns.
            prefs().edit().putString(key, value).commit();
        }
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
        save("server", server);
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
        save("app_tag", appTag);
    }

    public void setUid(String uid) {
        this.uid = uid;
        save("uid", uid);
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
        save("login_key", loginKey);
    }

    /**
     * Either value is enough. For example, uid "0" with an empty login key is logged out, while
     * uid "0" with key "k" counts as logged in.
     */
    public boolean isLoggedIn() {
        return (uid != null && uid.length() > 0 && !"0".equals(uid))
                || (loginKey != null && loginKey.length() > 0);
    }

    public boolean getWindowState() {
        return windowState;
    }

}
