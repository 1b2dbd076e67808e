package com.velvora.baselib.application;

import android.support.multidex.MultiDexApplication;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.session.SessionManager;
import com.velvora.baselib.util.Logger;

/**
 * The app's base Application: points the app at the server the setting names, loads the session
 * and sets up the log.
 */
public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        HostSetting.apply();
        SessionManager.getInstance().init(this);
        Logger.init(this);
    }
}
