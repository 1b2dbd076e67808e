package com.velvora.toelfzj.biz.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** Reading categories from the server, a reading test up to its report, and listening questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ExamJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        ExamPracticeFragmentTest.installQuestionBank();
        Store.User user = server.store().addUser(null, "exam@example.com", "exam", "secret1");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.uid);
        map.put("nick_name", user.nickName);
        com.velvora.baselib.model.UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(map, server.store().login(user), "0");
    }

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void categoriesComeFromTheServerAndOpenTheirPractice() throws Exception {
        Activity activity = open(BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_subject_type));
        GridView grid = (GridView) activity.findViewById(R.id.subject_type_grideview);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_exam_practice, next.getIntExtra("param_layout_res", 0));
        assertEquals("1", next.getStringExtra("typeId"));
    }

    @Test
    public void answeredReadingTestEndsInAPerfectReport() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_exercise);
        intent.putExtra("passageId", 1);
        Activity exam = open(intent);
        int[][] rightRows = {{0}, {0}, {0, 1}};
        for (int[] rows : rightRows) {
            LinearLayout answers = (LinearLayout) exam.findViewById(R.id.answers_container_layout);
            for (int row : rows) {
                answers.getChildAt(row).performClick();
            }
            exam.findViewById(R.id.btn_the_next).performClick();
        }
        Intent report = Shadows.shadowOf(exam).getNextStartedActivity();
        assertNotNull(report);
        assertEquals(3, report.getIntExtra("allSize", 0));
        Activity reportView = open(report);
        assertEquals("PERFECT!", ((TextView) reportView.findViewById(R.id.tv_exam_status)).getText().toString());
    }

    @Test
    public void listeningQuestionsWaitForAChoice() throws Exception {
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_exam_listening_practice);
        intent.putExtra("paragraphId", "5");
        Activity activity = open(intent);
        assertEquals("Why does the student go to the library?",
                ((TextView) activity.findViewById(R.id.question_desc)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_the_next).isEnabled());
    }
}
