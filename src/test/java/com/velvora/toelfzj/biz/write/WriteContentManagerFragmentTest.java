/*
 * Drives the writing question screen inside a bare FragmentActivity against the server that
 * StandInServer starts. Each test opens the screen for a class id and waits until the title shows
 * a position. It then checks the navigation buttons, the position kept after leaving, or the
 * release of the lecture audio. Setup must run first: it starts the server, applies the host
 * setting and initialises RequestManager, because the screen sends its request as soon as open()
 * brings it up. open() keeps the controller in a field so a test can later drive the same activity
 * to destroy.
 */
package com.velvora.toelfzj.biz.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

/** Reading a writing question: the question screen loads a class's questions from the server. */
@RunWith(RobolectricTestRunner.class)
public class WriteContentManagerFragmentTest {
    private StandInServer server;
    private ActivityController<FragmentActivity> controller;

    /**
     * Order matters: the server and the host setting must be in place before RequestManager.init,
     * and all three before any screen is opened.
     */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Removes the system property named by HostSetting.PROPERTY so the next test does not
        // start with it set.
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    private FragmentActivity open(String classId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        // The screen reads both extras. The class name becomes the title prefix, as in
        // "Integrated(1/2)".
        intent.putExtra("class_id", classId);
        intent.putExtra("class_name", "Integrated");
        controller = Robolectric.buildActivity(FragmentActivity.class, intent).create();
        // The layout is set on the bare activity after create and before start, resume and visible
        // bring it on screen.
        controller.get().setContentView(R.layout.fragment_write_content);
        controller.start().resume().visible();
        TextView title = (TextView) controller.get().findViewById(R.id.navi_title_text);
        // Polls for up to ten seconds until the title contains "/", which it only does once the
        // questions have loaded. Idling the main looper runs posted callbacks, and the sleep gives
        // the request time to return. On timeout the activity is returned anyway and the
        // assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (!title.getText().toString().contains("/") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return controller.get();
    }

    private String title(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.navi_title_text)).getText().toString();
    }

    @Test
    public void showsTheFirstQuestionOfTheClass() throws Exception {
        FragmentActivity activity = open("c1");
        assertEquals("Integrated(1/2)", title(activity));
        // On the first question of a class the previous button is disabled.
        assertFalse(activity.findViewById(R.id.btn_prev).isEnabled());
        String question = ((TextView) activity.findViewById(R.id.tv_question)).getText().toString();
        assertTrue(question, question.startsWith("Summarize the points made in the lecture"));
    }

    @Test
    public void nextWrapsAndBackRemembersThePosition() throws Exception {
        FragmentActivity activity = open("c2");
        Button next = (Button) activity.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals("Integrated(2/2)", title(activity));
        assertTrue(activity.findViewById(R.id.btn_prev).isEnabled());
        // Next on the last question wraps back to the first, so 2/2 becomes 1/2.
        next.performClick();
        assertEquals("Integrated(1/2)", title(activity));
        next.performClick();
        // Next brings the screen to 2/2 again before back finishes the activity. Reopening c2 then
        // shows 2/2, so the position outlives the activity.
        activity.findViewById(R.id.navi_back_btn).performClick();
        assertTrue(activity.isFinishing());

        assertEquals("Integrated(2/2)", title(open("c2")));
    }

    @Test
    public void leavingWithSystemBackReleasesTheLectureAudio() throws Exception {
        // Registers the lecture URL with ShadowMediaPlayer: a 60000 ms duration and a preparation
        // delay of 0. Without this entry the shadow player would not know the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://data.studyapp.example/audio/write_lecture.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every MediaPlayer the screen creates, so the test can count them and read their
        // state after the activity is gone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FragmentActivity activity = open("c1");
        // Lets pending main-looper work run before the play button is tapped.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_playOrPause).performClick();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // Takes the same lifecycle path as leaving with system back. A player that has been
        // released is in the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
