/*
 * Opens the listening player with MainTestServer running and a Wi-Fi connection reported, shows
 * the transcript, and checks that moving the seek bar selects the matching transcript line. The
 * static play list that the player fills is cleared after each test, along with stopping the
 * server.
 */
package com.velvora.toelfzj.views.lrcview_master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.biz.fanting.FantingPracticeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The transcript of the listening player (fragment_fanting) follows the playback position. */
@RunWith(RobolectricTestRunner.class)
public class LrcPlayerTest {
    private MainTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new MainTestServer();
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric now reports a connected Wi-Fi network as active, and the broadcast tells
        // receivers of network changes that the state changed.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @After
    public void stopServer() {
        // playList is static, so if it were not cleared the next test could find it non-empty
        // before anything loaded and pass its wait too early.
        FantingPracticeFragment.playList.clear();
        server.stop();
    }

    @Test
    public void theTranscriptLineFollowsThePlaybackPosition() throws Exception {
        MainTestServer.login(RuntimeEnvironment.getApplication());
        BaseActivity player = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_fanting)).setup().get();
        // A non-empty play list means the player has loaded its material from the server.
        MainTestServer.waitFor(() -> FantingPracticeFragment.playList.size() > 0);

        player.findViewById(R.id.ll_info_synopsis).performClick();
        final LrcView transcript = (LrcView) player.findViewById(R.id.words_list);
        assertEquals(View.VISIBLE, transcript.getVisibility());
        final View languageToggle = player.findViewById(R.id.iv_e_zh_change);
        // The test treats the language toggle becoming visible as the sign that the transcript has
        // loaded, and only then moves the seek bar.
        MainTestServer.waitFor(() -> languageToggle.getVisibility() == View.VISIBLE);

        SeekBar bar = (SeekBar) player.findViewById(R.id.sb_play_bar);
        // Progress is counted in milliseconds here, so a max of 60000 is one minute.
        bar.setMax(60000);
        bar.setProgress(8000); // 0:08, past the third line's start at 0:07
        assertEquals(2, transcript.getCurrentRow());
        // Seeking back to 0:04 selects row 1, so the row follows the position in both directions;
        // rows count from 0.
        bar.setProgress(4000);
        assertEquals(1, transcript.getCurrentRow());
    }
}
