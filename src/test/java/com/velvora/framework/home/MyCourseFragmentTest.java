/*
 * Checks that a MyCourseFragment attached to a bare activity with no user logged in ends with an
 * empty course list. The fragment is committed synchronously, and the main looper is pumped for a
 * fixed span so any reply can arrive before the list is read.
 */
package com.velvora.framework.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.velvora.framework.CourseServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My courses need a login: logged out, the catalogue answers 401 and no course is listed. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseFragmentTest {
    @Rule
    public final CourseServer server = new CourseServer();

    @Test
    public void loggedOutUserGetsNoCourses() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCourseFragment fragment = new MyCourseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The wait is a fixed three seconds rather than a condition, because the expected outcome
        // is that nothing arrives, so no state change can end the wait early.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(fragment.courses.isEmpty());
    }
}
