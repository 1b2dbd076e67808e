/*
 * Drives StartRecordPopupWindow from the speaking practice screen with MainTestServer running:
 * recording for a time measured on the main looper's clock, sending, and playing back. Setup opens
 * the screen, waits for its answer list, opens the record window and keeps the record file name
 * from before and after the click. The tests then check that 35 seconds uploads one answer with
 * the expected fields and that 12 seconds is refused. They also check that a failed start or a
 * failed send can be retried, and that the uploaded bytes come back unchanged when played from the
 * profile.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.MySpeakData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.views.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Recording an answer on a TPO speaking question (entry 4), uploading it from the record window, playing it from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StartRecordPopupWindowTest {

    /**
     * Its server field holds the request log and the stored tables that the tests read.
     */
    private MainTestServer standIn;
    private ListView answers;
    private PopupWindow window;
    /**
     * The record file names read just before and just after opening the window; record writes
     * both, so the file exists whichever name the window uses.
     */
    private String[] fileNames;
    /** What the recorder's file holds: bytes of every kind, a line end last. */
    private static final byte[] SOUND = {'#', '!', 'A', 'M', 'R', '\n', 0, (byte) 0xFF, '-', '-', '\r', '\n'};

    @Before
    public void openTheQuestionAndTheRecordWindow() throws Exception {
        standIn = new MainTestServer();
        HostSetting.apply();
        MainTestServer.login(RuntimeEnvironment.getApplication());
        // Storage must report as mounted before the window opens; the fourth test unmounts it so
        // that a start fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_oral_practice);
        intent.putExtra("entryNum", 4);
        intent.putExtra("tpo_id", "5");
        intent.putExtra("tpo_title", "TPO 5");
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        answers = (ListView) activity.findViewById(R.id.oral_record_list);
        MainTestServer.waitFor(() -> answers.getAdapter() != null);

        String before = StartRecordPopupWindow.getRecordFileName();
        activity.findViewById(R.id.oral_start_answer).performClick();
        fileNames = new String[]{before, StartRecordPopupWindow.getRecordFileName()};
        // The window is the application's latest popup, so no other popup may open between the
        // click and this line.
        window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private View view(int id) {
        return window.getContentView().findViewById(id);
    }

    /** Records for this many seconds of the main looper's clock; the recorder's file then holds a few bytes. */
    private void record(int seconds) throws Exception {
        // The first click starts recording, idling advances the looper clock by the given seconds,
        // and the second click stops it; a 35-second run is later stored as voice_length "35".
        view(R.id.record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        view(R.id.record_btn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "WifiChat/voiceRecord");
        // mkdirs creates the folder when it is missing; FileOutputStream replaces any earlier
        // content, so every later read of either file returns exactly SOUND.
        dir.mkdirs();
        for (String name : fileNames) {
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".amr"));
            out.write(SOUND);
            out.close();
        }
    }

    private int answerCount() {
        // A ListView adapter also counts header and footer rows, so they are subtracted to leave
        // only answers; for example, one answer with one header and one footer gives 3 - 1 - 1 =
        // 1.
        return answers.getAdapter().getCount() - answers.getHeaderViewsCount() - answers.getFooterViewsCount();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aRecordingOfThirtySecondsOrMoreIsUploadedAndListed() throws Exception {
        // The list starts empty, so the single row after sending can only be the new upload.
        assertEquals(0, answerCount());
        record(35);
        view(R.id.send_btn).performClick();
        MainTestServer.waitFor(() -> answerCount() == 1);
        // the row fits a phone's screen: the list loads no more by itself, one GET follows the upload
        for (int i = 0; i < 20; i++) {
            // Each pass advances the looper by 200 ms and sleeps 20 ms of real time so that
            // background requests can finish; 20 passes give 4 seconds in which any further load
            // would show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(1, answerCount());
        String log = standIn.server.log().toString();
        // Counts the GETs after the first POST: splitting on the GET text gives one piece more
        // than its occurrences, so one GET gives 2 pieces and a count of 1.
        assertEquals(1, log.substring(log.indexOf("POST http://mainapi.studyapp.example/tpospeak/voices"))
                .split("GET http://mainapi.studyapp.example/tpospeak/voices").length - 1);

        List<Map<String, Object>> voices = standIn.server.store().table("voices");
        assertEquals(1, voices.size());
        // The stored row holds the question for the opened entry, the recorded 35 seconds, the
        // request path and the task label.
        assertEquals("501", voices.get(0).get("question_id"));
        assertEquals("35", voices.get(0).get("voice_length"));
        assertEquals("/tpospeak/voices", voices.get(0).get("path"));
        assertEquals("T1", voices.get(0).get("label")); // the task, as the user's answer list reads it
        // A successful send also closes the record window.
        assertFalse(window.isShowing());
    }

    @Test
    public void theUploadedRecordingPlaysFromMySpokenAnswers() throws Exception {
        record(35);
        view(R.id.send_btn).performClick();
        MainTestServer.waitFor(() -> answerCount() == 1);
        // The address is built from the v_id the server stored for this upload, so it names this
        // recording only.
        String address = "http://mainapi.studyapp.example/toeflpractice/voicefile/"
                + standIn.server.store().table("voices").get(0).get("v_id");
        // Robolectric's player can prepare a source only after media info is registered for it;
        // here the source is 35000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(35000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every player created from here on is collected, so the last one is the player started by
        // the tap below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        FragmentActivity profile = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_myprofile)).setup().get();
        profile.findViewById(R.id.speakinfo_layout).performClick();
        FragmentActivity mine = Robolectric.buildActivity(BaseActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        final ListView questions = (ListView) mine.findViewById(R.id.listView);
        // The question list is complete at three rows, and the row for question 501 is searched
        // for instead of assumed to be at a fixed index.
        MainTestServer.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 3);
        int row = 0;
        while (!"501".equals(((MySpeakData) questions.getAdapter().getItem(row)).getQuestion_id())) {
            row++;
        }
        shadowOf(questions).performItemClick(row);
        Intent toVoices = shadowOf(mine).getNextStartedActivity();
        final XListView voices = (XListView) Robolectric.buildActivity(BaseActivity.class, toVoices).setup().get()
                .findViewById(R.id.lv_my_voice);
        MainTestServer.waitFor(() -> voices.getAdapter().getCount() - voices.getHeaderViewsCount() - voices.getFooterViewsCount() == 1);
        // Header rows come first in a ListView, so position getHeaderViewsCount is the first
        // voice.
        shadowOf(voices).performItemClick(voices.getHeaderViewsCount());

        // the player plays the address it was given (it knows no other), and that address gives the recorded bytes
        MainTestServer.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        // Reading the same address through HostSetting must return the bytes that record wrote,
        // compared byte for byte with SOUND.
        InputStream in = HostSetting.open(address).getInputStream();
        assertArrayEquals(SOUND, in.readAllBytes());
        in.close();
    }

    @Test
    public void aShorterRecordingIsRefused() throws Exception {
        // Twelve seconds is too short to send, so a toast shows answer_time, and nothing reaches
        // the server or the list.
        record(12);
        view(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.answer_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIn.server.store().table("voices").size());
        assertEquals(0, answerCount());
    }

    @Test
    public void aRecordingThatCouldNotStartCanBeStartedAgainAndSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted this click cannot start a recording; record then starts again on
        // mounted storage, and the upload still stores the full 35 seconds.
        view(R.id.record_btn).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        record(35);
        view(R.id.send_btn).performClick();
        MainTestServer.waitFor(() -> answerCount() == 1);
        assertEquals("35", standIn.server.store().table("voices").get(0).get("voice_length"));
    }

    @Test
    public void afterAFailedSendTheRecordingPlaysAgain() throws Exception {
        record(35);
        File dir = new File(Environment.getExternalStorageDirectory(), "WifiChat/voiceRecord");
        for (String name : fileNames) {
            // Media info is registered for both candidate paths, so the shadow player can prepare
            // whichever file the window plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, name + ".amr").getPath()),
                    new ShadowMediaPlayer.MediaInfo(35000, 0));
        }
        view(R.id.record_btn).performClick(); // plays the recording
        // btn_zanting shows while the recording plays; the same check after the failed send shows
        // that playback still works.
        assertEquals(R.drawable.btn_zanting, recordButtonImage());
        // Robolectric's player stops at the second prepare() of playRecorder, which a device refuses
        // while it plays; here it plays on, and once released it throws as a device's does.
        MediaPlayer player = ((StartRecordPopupWindow) window).mMediaPlayer;
        player.start();
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        standIn.stop(); // the upload cannot reach the server
        view(R.id.send_btn).performClick();
        MainTestServer.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.network_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A failed send leaves the window open, so the recording can still be played and sent
        // again.
        assertTrue(window.isShowing());

        view(R.id.record_btn).performClick(); // plays it again
        assertEquals(R.drawable.btn_zanting, recordButtonImage());
    }

    private int recordButtonImage() {
        // Returns the resource id the button's current drawable was created from, so images are
        // compared by id.
        return shadowOf(((ImageButton) view(R.id.record_btn)).getDrawable()).getCreatedFromResId();
    }
}
