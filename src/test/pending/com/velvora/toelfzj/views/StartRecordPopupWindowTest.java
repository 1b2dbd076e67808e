package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.velvora.toelfzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartRecordPopupWindowTest {

    private StandInServer server;
    private Activity activity;
    private StartRecordPopupWindow window;
    private int uploaded;
    private String[] fileNames;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useForApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String before = StartRecordPopupWindow.getRecordFileName();
        window = new StartRecordPopupWindow(activity, 1, "S1", "q42", new StartRecordPopupWindow.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                uploaded++;
            }
        });
        fileNames = new String[]{before, StartRecordPopupWindow.getRecordFileName()};
        window.showShareWindow();
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    private View view(int id) {
        return window.getContentView().findViewById(id);
    }

    /** Records for this many seconds; the recorder's file then holds a few bytes. */
    private void record(int seconds) throws Exception {
        view(R.id.record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        view(R.id.record_btn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "WifiChat/voiceRecord");
        dir.mkdirs();
        for (String name : fileNames) {
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".amr"));
            out.write("#!AMR\n recorded answer".getBytes("ISO-8859-1"));
            out.close();
        }
    }

    @Test
    public void aRecordingOfThirtySecondsOrMoreIsUploaded() throws Exception {
        record(35);
        view(R.id.send_btn).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (uploaded == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (uploaded == 0) {
            fail("no upload reply; server log: " + server.log());
        }
        List<Map<String, Object>> voices = server.store().table("voices");
        assertEquals(1, voices.size());
        assertEquals("q42", voices.get(0).get("question_id"));
        assertEquals("35", voices.get(0).get("voice_length"));
        assertEquals("/toeflpractice/voices", voices.get(0).get("path"));
        assertTrue(!window.isShowing());
    }

    @Test
    public void aShorterRecordingIsRefused() throws Exception {
        record(12);
        view(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.answer_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().table("voices").size());
        assertEquals(0, uploaded);
    }
}
