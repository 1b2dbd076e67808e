package com.velvora.toelfzj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.velvora.toelfzj.Models.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's prefs: what one screen stores, the next one reads back. */
@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void putObjectKeepsStringsForTheTypedGettersAndOtherValuesForGetObject() {
        // The task poll stores the task id with putObject; the word screens read it with getString.
        PrefsUtil.putObject(context, "task_id", "t42");
        assertEquals("t42", PrefsUtil.getString(context, "task_id", ""));
        // and the plain reads share one store with the baselib prefs
        assertEquals("t42", com.velvora.baselib.util.PrefsUtil.getString(context, "task_id", ""));

        List<AdInfo> ads = new ArrayList<>();
        AdInfo ad = new AdInfo();
        ads.add(ad);
        PrefsUtil.putObject(context, "last_home_page_ad", ads);
        assertEquals(1, ((List<?>) PrefsUtil.getObject(context, "last_home_page_ad")).size());
        assertNull(PrefsUtil.getObject(context, "never_stored"));
    }

    @Test
    public void takeCorrectCountReadsTheCountAndStartsItAgain() {
        PrefsUtil.incrementCorrectCount(context, "learning_process_pref_file");
        PrefsUtil.incrementCorrectCount(context, "learning_process_pref_file");
        assertEquals(Integer.valueOf(2), LearningProgressPrefs.getLearningProcessFlag(context));
        assertEquals(Integer.valueOf(0), LearningProgressPrefs.getLearningProcessFlag(context));
    }
}
