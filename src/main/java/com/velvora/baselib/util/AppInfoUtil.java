/*
 * Reads the version name and version code of this app or another installed package from
 * PackageManager, returning fallback values when the package is unknown.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfoUtil {

    public static  String getPackageName(Context context){
        return context.getPackageName();
    }
    
    public static String getVersionName(Context context) {
        return getVersionNameOf(context, context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    /**
     * Returns null when the package name is null or empty, or when PackageManager reports the
     * package as not installed.
     */
    public static String getVersionNameOf(Context context, String packageName) {

        String vname = null;

        try {
            if (!TextUtils.isEmpty(packageName)) {

                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                vname = info.versionName;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return vname;
    }

    /**
     * Returns 0 in the same cases, so 0 stands both for a missing package and for a real version
     * code of 0.
     */
    public static int getVersionCodeOf(Context context, String packageName) {

        int versionCode = 0;

        try {
            if (!TextUtils.isEmpty(packageName)) {

                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionCode = info.versionCode;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return versionCode;
    }
}
