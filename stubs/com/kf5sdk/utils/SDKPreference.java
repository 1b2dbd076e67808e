// Stand-in for the KF5 customer-service SDK (com.kf5sdk.utils): whether the user is signed in to KF5; no KF5 service is reachable, so never.
package com.kf5sdk.utils;

import android.content.Context;

public class SDKPreference {
    public static boolean isLoginSuccess(Context context) {
        return false;
    }
}
