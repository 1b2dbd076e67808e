/*
 * Uses FantingTestSupport to host screens, sign in and set the network type, and checks the
 * listening entry and the extensive-listening player. openPlayer opens the player layout and waits
 * until the server's five tracks are in FantingPracticeFragment.playList. That list is static and
 * outlives each fragment, so tearDown clears it before stopping the support. The tests cover
 * fetching the track list and keeping it in LocalDataStore, the three-day refetch, the mobile-data
 * prompt, a stored transcript, a play tap while the list is empty, a failed prepare, and
 * unregistering the network receiver when the fragment goes.
 */
package com.velvora.toelfzj.biz.fanting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.velvora.login.LoginActivity;
import com.velvora.toelfzj.Models.LrcBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.receiver.ConnectionChangeReceiver2;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** The listening entry and the extensive-listening player, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FantingPracticeTest {
    private FantingTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new FantingTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        // playList is static; if it were not cleared, the next test would start with these tracks
        // and openPlayer's wait for five would pass at once.
        FantingPracticeFragment.playList.clear();
        support.stop();
    }

    private FantingPracticeFragment openPlayer() throws Exception {
        BaseActivity activity = support.open(R.layout.fragment_fanting);
        final FantingPracticeFragment fragment = (FantingPracticeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fantingPracticeFragment);
        // The five tracks split into three of one type and two of the other, as the store checks
        // in the next test show.
        FantingTestSupport.waitFor("the track list", () -> FantingPracticeFragment.playList.size() == 5);
        return fragment;
    }

    @Test
    public void listeningEntryOpensThePlayerOnlyWhenSignedIn() {
        BaseActivity entry = support.open(R.layout.fragment_listening_main);
        entry.findViewById(R.id.btn_fanting).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        support.signIn();
        entry.findViewById(R.id.btn_fanting).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.layout.fragment_fanting, next.getIntExtra("param_layout_res", 0));
    }

    @Test
    public void playerShowsTheServersTrackListAndKeepsIt() throws Exception {
        support.signIn();
        FantingPracticeFragment fragment = openPlayer();

        // Each fetch adds one row to listen_lists, so the size of that table counts fetches.
        assertEquals(1, support.server.store().table("listen_lists").size());
        String title = FantingPracticeFragment.playList.get(fragment.playIndex).getTitle();
        // The title shown is that of the track at playIndex.
        assertEquals(title, fragment.titleZhText.getText().toString());
        LocalDataStore store = new LocalDataStore(support.app);
        assertEquals(3, store.getDownloadListenType1().size());
        assertEquals(2, store.getDownloadListenType0().size());
        // The saved fetch date is today, and the three-day rule measures from that date.
        assertEquals(DateUtils.today(), DownloadListenLimit.getListenDate(support.app));
    }

    @Test
    public void storedTrackListIsFetchedAgainOnlyAfterThreeDays() throws Exception {
        support.signIn();
        openPlayer();
        // Cleared so that the second open must fill the list again, either from storage or from
        // the server.
        FantingPracticeFragment.playList.clear();

        openPlayer();
        assertEquals("a list kept since today is not fetched again", 1,
                support.server.store().table("listen_lists").size());

        FantingPracticeFragment.playList.clear();
        String threeDaysAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        // Backdating download_listen_list by three days makes the next open fetch again, so
        // listen_lists grows to 2.
        PrefsUtil.putString(support.app, "download_listen_list", threeDaysAgo);
        openPlayer();
        assertEquals(2, support.server.store().table("listen_lists").size());
    }

    @Test
    public void onMobileDataThePlayerAsksBeforePlaying() throws Exception {
        support.signIn();
        FantingPracticeFragment fragment = openPlayer();
        // The network switches to mobile only after loading, so the tap on play meets the warning.
        support.network(ConnectivityManager.TYPE_MOBILE);

        fragment.getView().findViewById(R.id.iv_play).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = (TextView) dialog.findViewById(R.id.tv_content);
        assertEquals(support.app.getString(R.string.listenDownload_wifi_change), message.getText().toString());
        // needPrepare stays true while the dialog waits for an answer.
        assertTrue("nothing is prepared before the answer", fragment.needPrepare);

        // Registers the current track's mp3 path with ShadowMediaPlayer at 60000 ms long, so that
        // preparing it after yes can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FantingPracticeFragment.playList.get(fragment.playIndex).getMp3_path()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        dialog.findViewById(R.id.btn_yes).performClick();
        // Answering yes turns off further warnings and starts preparing the track.
        assertFalse(fragment.warnOnMobileData);
        assertFalse("the track is being prepared", fragment.needPrepare);
    }

    @Test
    public void aStoredOneLineTranscriptIsShown() throws Exception {
        support.signIn();
        FantingPracticeFragment fragment = openPlayer();
        support.network(ConnectivityManager.TYPE_WIFI);
        // A single transcript line, linked to the current track by its e_id and timed at 1.5
        // seconds, is saved so that the synopsis tap finds it.
        LrcBean line = new LrcBean();
        line.setE_id(FantingPracticeFragment.playList.get(fragment.playIndex).getE_id());
        line.setEn("Good morning.");
        line.setCh("早上好。");
        line.setTime("1.500");
        new LocalDataStore(support.app).saveLrcs(Collections.singletonList(line));

        fragment.getView().findViewById(R.id.ll_info_synopsis).performClick();
        // lrcView is a static field of the fragment class.
        assertEquals(View.VISIBLE, FantingPracticeFragment.lrcView.getVisibility());
        assertEquals(View.VISIBLE, fragment.langToggleBtn.getVisibility());
    }

    @Test
    public void onlinePlayTappedBeforeTheListHasLoadedDoesNothing() throws Exception {
        support.signIn();
        // With no active network the track list cannot load, so playList stays empty.
        shadowOf((ConnectivityManager) support.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BaseActivity activity = support.open(R.layout.fragment_fanting);
        FantingPracticeFragment fragment = (FantingPracticeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fantingPracticeFragment);

        fragment.getView().findViewById(R.id.iv_play_list).performClick();
        // The popup's online-play row is tapped while no tracks exist; nothing fails and the list
        // stays empty.
        fragment.listPopup.getContentView().findViewById(R.id.rl_wifi_play).performClick();
        assertTrue(FantingPracticeFragment.playList.isEmpty());
    }

    @Test
    public void aTrackWhoseSourceCannotBeSetIsPreparedAgainOnTheNextTap() throws Exception {
        support.signIn();
        FantingPracticeFragment fragment = openPlayer();
        support.network(ConnectivityManager.TYPE_WIFI);
        View play = fragment.getView().findViewById(R.id.iv_play);

        play.performClick();   // the player knows no media at the track's path
        // No media is registered for the track's path, so setting the source fails and needPrepare
        // is left true, ready for the next tap.
        assertTrue(fragment.needPrepare);
        assertNull("the loading animation stops", play.getAnimation());
    }

    @Test
    public void closingThePlayerUnregistersItsNetworkReceiver() throws Exception {
        support.signIn();
        FantingPracticeFragment fragment = openPlayer();
        // commitNow removes the fragment synchronously, so its teardown has run before the check.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        // Goes through every receiver still registered on the application, and none of them may be
        // a ConnectionChangeReceiver2.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof ConnectionChangeReceiver2);
        }
    }
}
