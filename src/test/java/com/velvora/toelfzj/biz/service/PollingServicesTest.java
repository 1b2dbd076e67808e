/*
 * Checks the background work that keeps course messages and ads up to date, against one
 * MainTestServer shared by the whole class. The first test takes the repeating alarm that
 * PollingUtils schedules, starts PullCourseMsgService with that alarm's saved intent, and waits
 * for the reply to land in preferences. The ad tests create EasyPageService and wait for its
 * static start ad before reading its static getters. The last test stores two clicks for one ad,
 * reports one as sent through ClickRecordCallback, and reads the table back to see which rows
 * remain.
 */
package com.velvora.toelfzj.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.velvora.toelfzj.Models.AdClickInfo;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.db.dao.AdClickDao;
import com.velvora.toelfzj.utils.PollingUtils;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The polls that MainActivity3 schedules (PollingUtils) and the ad service, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingServicesTest {

    private static MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MainTestServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void courseMessagePollStoresWhatTheHomeShows() throws Exception {
        // Schedules the alarm on the Robolectric AlarmManager without firing it, so the test has
        // to start the service by hand below.
        PollingUtils.startPollingService(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 5 * 60 * 1000 = 300000 ms, so the course-message poll must repeat every five minutes;
        // any other interval fails here.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        // The intent saved in the alarm's PendingIntent is what the alarm would deliver, so
        // starting the service with it copies a real alarm firing.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();

        Robolectric.buildService(PullCourseMsgService.class, intent).create().startCommand(0, 1);
        // The service's request finishes after startCommand returns, so the test waits on the
        // stored flag instead of checking at once.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(PrefsUtil.getString(app, "show_seat", ""));
            }
        });
        // Read only after show_seat is "1", so the reply that sets both flags has already been
        // stored.
        assertEquals("1", PrefsUtil.getString(app, "show_tpo", ""));
    }

    @Test
    public void adServiceLoadsTheAdsOfEachPage() throws Exception {
        // Only create() is called, so the ad loading has to begin in the service's onCreate for
        // the wait below to end.
        Robolectric.buildService(EasyPageService.class).create();
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EasyPageService.getStartAd() != null;
            }
        });
        // Ids 101, 102 and 103 are the ads the test server returns for the start page, the
        // learning page's top slot and its rolling notice.
        assertEquals("101", EasyPageService.getStartAd().ad_id);
        // the learning page: its top ad, and its rolling notice apart
        assertEquals("102", EasyPageService.getLearningAds().get(0).ad_id);
        assertEquals("103", EasyPageService.getRollingLearningAds().get(0).ad_id);
        assertNotNull(server.server.log());
    }

    @Test
    public void aSentStoredClickLeavesTheOtherStoredClickOfTheAd() throws Exception {
        Robolectric.buildService(EasyPageService.class).create();
        // Waits for the service's own start-up load to finish, so the two click rows below are
        // added after it.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EasyPageService.getStartAd() != null;
            }
        });
        AdClickDao clicks = new AdClickDao(app);
        AdClickInfo sent = new AdClickInfo();
        sent.ad_id = "101";
        sent.click_time = "2024-05-01 10:00:00";
        AdClickInfo kept = new AdClickInfo();
        kept.ad_id = "101";
        kept.click_time = "2024-05-01 10:05:00";
        clicks.insert(sent);
        clicks.insert(kept);

        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("status_code", 200);
        // A reply map with status_code 200 plays the server accepting the click, which is what
        // makes the callback remove stored rows.
        new EasyPageService.ClickRecordCallback(sent, false).onRequestSuccess(reply);

        List<String> stored = new ArrayList<String>();
        Cursor cursor = clicks.queryAll();
        while (cursor.moveToNext()) {
            // Columns are read by position: index 1 holds the ad id and index 4 the click time in
            // queryAll's cursor, so changing AdClickDao's column order breaks these reads.
            if ("101".equals(cursor.getString(1))) {
                stored.add(cursor.getString(4));
            }
        }
        cursor.close();
        // Only the later click may remain, so the callback has to delete the row of the click that
        // was sent and not every row stored for ad 101.
        assertEquals(Collections.singletonList("2024-05-01 10:05:00"), stored);
    }
}
