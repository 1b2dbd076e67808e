package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** FrameworkHelper.openLesson: each lesson type opens its own screen with the lesson's id. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkHelperTest {

    private Intent open(String type) {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkHelper.openLesson(app, type, "301");
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachLessonTypeOpensItsScreen() {
        Intent live = open("live");
        assertEquals(PlayCourseActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("301", live.getStringExtra("lesson_id"));

        Intent delayed = open("delayed");
        assertEquals(PlayRecordActivity.class.getName(), delayed.getComponent().getClassName());
        assertEquals("delayed", delayed.getStringExtra("lesson_type"));

        Intent imitation = open("imitation_live");
        assertEquals(PlayCopyLiveActivity.class.getName(), imitation.getComponent().getClassName());
        assertEquals("imitation_live", imitation.getStringExtra("lesson_type"));
    }

    @Test
    public void unknownLessonTypeOpensNothing() {
        assertNull(open("audio"));
    }
}
