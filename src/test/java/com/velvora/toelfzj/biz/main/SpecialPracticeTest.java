/*
 * Runs against a MainTestServer with a logged-in user and the question bank installed. It opens
 * the study tab and follows its reading entry into special practice, checking the server's note
 * and the count of right wrong-question answers done today. It then adds one local wrong question
 * and clicks wrong-question practice, starting the recorded services itself because the shadow
 * application only records them. The practice screen must open with fromType false and show that
 * question's text. Uploads are seeded with ExamJobsTest.uploaded, and tearDown stops the server.
 */
package com.velvora.toelfzj.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.exam.ExamJobsTest;
import com.velvora.toelfzj.biz.exam.ExamPracticeFragmentTest;
import com.velvora.toelfzj.db.dao.WrongQuestionDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Special practice (the study tab's reading entry): the server's note and the count of wrong
 * questions done today, and the wrong-question practice that opens after the word sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialPracticeTest {

    private MainTestServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        MainTestServer.login(app);
        // The practice screen reads its question text from this bank, which the final assertion
        // depends on.
        ExamPracticeFragmentTest.installQuestionBank();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongQuestionPracticeOpensAfterTheSync() throws Exception {
        // wrong questions answered today: three of four right by this user, two by another
        int uid = server.server.store().findUser("13800000000").uid;
        // Only this user's right answers count: 3 of these four rows, not 4 rows and not 3 + 2 =
        // 5. The other user's rows go in under uid + 1000, a different uid.
        ExamJobsTest.uploaded(server.server.store(), uid, "reading_error_category", "{\"learn\": [{\"is_right\": \"1\"}, "
                + "{\"is_right\": \"1\"}, {\"is_right\": \"0\"}, {\"is_right\": \"1\"}]}");
        ExamJobsTest.uploaded(server.server.store(), uid + 1000, "reading_error_category", "{\"learn\": [{\"is_right\": \"1\"}, {\"is_right\": \"1\"}]}");
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        final StudyMainFragment study = (StudyMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main3_content);
        // Waiting for readingWarn means the study tab's data has loaded before the reading entry
        // is clicked.
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return study.readingWarn != null;
            }
        });
        main.findViewById(R.id.ll_read_study).performClick();
        final Activity reading = Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("今日reading练习建议：20分钟", ((TextView) reading.findViewById(R.id.tv_content)).getText().toString());
        final TextView done = (TextView) reading.findViewById(R.id.success_goal);
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "今日已完成 3 题".equals(done.getText().toString());
            }
        });

        // Stores wrong question "1" locally under the current user's id as a string, giving the
        // practice exactly one question to open.
        new WrongQuestionDao(app).add("1", UserInfo.getInstance(app).userId + "");
        // Clearing the recorded services means startServices below runs only those the click
        // starts.
        shadowOf(app).clearStartedServices();
        reading.findViewById(R.id.practice_with_err).performClick();
        // The practice activity is only expected after the services started by the click have run,
        // so they are started here before the wait.
        MainTestServer.startServices(app);
        // A one-element array lets the anonymous Callable hand back the intent it found, since a
        // captured local must be effectively final.
        final Intent[] next = new Intent[1];
        MainTestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the recorded intent, so it is saved on the very
                // poll that finds it.
                next[0] = shadowOf(reading).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(R.layout.fragment_exam_practice, next[0].getIntExtra("param_layout_res", 0));
        // The default of true means a missing extra also fails this check.
        assertFalse(next[0].getBooleanExtra("fromType", true));

        Activity practice = Robolectric.buildActivity(BaseActivity.class, next[0]).setup().get();
        // The text is read right after setup with no wait, so the question is expected to load
        // from the installed bank during setup.
        assertEquals("According to paragraph 1, groundwater is found",
                ((TextView) practice.findViewById(R.id.question_desc)).getText().toString());
    }
}
