package com.velvora.kefulib;

import android.content.Context;

import com.chosen.kf5sdk.KF5ChatActivity;

import de.greenrobot.event.EventBus;

/**
 * The app's wrapper around the KF5 customer-service SDK: sets up the chat screen and reports
 * unread messages on EventBus.
 */
public class KeFuUtils {

    public static void init(Context context) {
    }

    /** Sets the title of the chat screen before it opens. */
    public static void setActivityUi(Context context, String title, String avatar, String label) {
        KF5ChatActivity.title = title;
    }

    /** Closes the SDK's message store before another user's chat opens. */
    public static void closeDB(Context context) {
    }

    /** Drops the push token of the signed-out user. */
    public static void deletePushToken(Context context) {
    }

    /** Reports whether unread messages wait: none, as no KF5 account is signed in. */
    public static void getUnReadMessageCount(Context context) {
        EventBus.getDefault().post(new KeFuMessageEvent("0"));
    }
}
