/*
 * Schedules and cancels repeating AlarmManager alarms that start background services every five
 * minutes, and starts a window service with a show flag. The start and stop methods build the
 * course-message alarm identically, with the same service, action and request code 0, which is
 * what lets AlarmManager match and cancel it. The task alarm uses request code 1, so the two
 * PendingIntents stay distinct.
 */
package com.velvora.toelfzj.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.velvora.toelfzj.biz.service.MyWindowService;
import com.velvora.toelfzj.biz.service.PullCourseMsgService;
import com.velvora.toelfzj.biz.service.TaskPullMsgService;

/**
 * 轮询Service相关帮助类
 */
public class PollingUtils {

    // 设置轮询的时间间隔
    private static final int POLL_INTERVAL_MS = 5 * 60 * 1000;//5分钟
    private static final String POLL_ACTION = "com.velvora.toelfzj.course.msg";

    /**
     * 启动pullCourseMsgService服务
     * @param context
     */
    public static void startPollingService(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,PullCourseMsgService.class);
        intent.setAction(POLL_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAtTime = SystemClock.elapsedRealtime();
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device. A trigger time of
        // now means the first start happens immediately.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,triggerAtTime,POLL_INTERVAL_MS,pendingIntent);
    }

    public static void stopPollingService(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,PullCourseMsgService.class);
        intent.setAction(POLL_ACTION);
        // This must mirror the intent and PendingIntent built in startPollingService exactly;
        // otherwise cancel finds no matching alarm and polling goes on.
        PendingIntent pendingIntent = PendingIntent.getService(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 启动TaskPullMsgService消息轮询服务
     */
    public static void startTaskPullService(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,TaskPullMsgService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context,1,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime(),POLL_INTERVAL_MS,pendingIntent);
    }

    public  static void startWindowService(Context context,boolean isShow){
        Intent windowServiceIntent = new Intent(context, MyWindowService.class);
        // Passes the flag to the service under the "isShow" extra key.
        windowServiceIntent.putExtra("isShow",isShow);
        context.startService(windowServiceIntent);
    }

}
