package com.velvora.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** The after-class exercise: opened from a SIMPLE homework, graded on the device by is_right. */
@RunWith(RobolectricTestRunner.class)
public class CourseExerciseTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static CourseExerciseFragment fragmentOf(CourseExerciseMainActivity activity) {
        return (CourseExerciseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int background(View option) {
        View button = option.findViewById(R.id.option_radio);
        return Shadows.shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void wrongChoiceIsMarkedAndTheRightOneShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the exercises are for a signed-in user
        standin.server.Store.User user = server.store().addUser("13800000001", null, "student", "secret1");
        UserInfo.getInstance(app).saveUserInfo(user.toMap(), server.store().login(user), "0");
        JSONObject homework = new JSONObject();
        homework.put("homework_type", "SIMPLE");
        homework.put("lesson_id", "301");
        homework.put("question_index", 0);
        homework.put("total", 2);
        FrameworkHelper.openHomeworkByType(app, homework);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        final CourseExerciseMainActivity activity = Robolectric.buildActivity(CourseExerciseMainActivity.class, intent).setup().get();

        waitFor(() -> fragmentOf(activity) != null && fragmentOf(activity).optionViews.size() == 2);
        CourseExerciseFragment fragment = fragmentOf(activity);

        fragment.optionViews.get(1).performClick();
        fragment.submitButton.performClick();
        waitFor(() -> !server.store().table("lesson_answers").isEmpty());

        assertEquals(R.drawable.option_right_bg, background(fragment.optionViews.get(0)));
        assertEquals(R.drawable.option_wrong_bg, background(fragment.optionViews.get(1)));
        Map<String, Object> answer = server.store().table("lesson_answers").get(0);
        assertEquals("B", answer.get("choice"));
        assertEquals("2", answer.get("type"));
    }
}
