/*
 * Follows the my-speaking path from the profile tab. The list screen shows two answered questions,
 * and a tap opens the recordings screen for question 101. There, a swipe-menu delete confirmed in
 * a dialog removes one recording both at the server and from the list. Each screen is a
 * BaseActivity built from the intent the previous screen started, and each check waits for data
 * loaded from the MainTestServer.
 */
package com.velvora.toelfzj.biz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My spoken answers: the questions answered, then one question's recordings, one deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MySpeakTest {

    private MainTestServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new MainTestServer();
        MainTestServer.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void listsTheAnswersAndDeletesARecording() throws Exception {
        FragmentActivity profile = MyProfileFragmentTest.openProfileTab();
        profile.findViewById(R.id.speakinfo_layout).performClick();
        Intent toList = shadowOf(profile).getNextStartedActivity();
        assertEquals(R.layout.fragment_my_speak_list, toList.getIntExtra("param_layout_res", 0));

        final FragmentActivity listScreen = Robolectric.buildActivity(BaseActivity.class, toList).setup().get();
        final ListView list = (ListView) listScreen.findViewById(R.id.listView);
        MainTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // each row's task from its label ("T1" is task 1)
        assertEquals("TASK1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.taskNum)).getText().toString());
        assertEquals("TASK2", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.taskNum)).getText().toString());
        // A click on row 0 passes that row's MySpeakData in the next intent under mySpeakListBean.
        shadowOf(list).performItemClick(0);
        Intent toVoices = shadowOf(listScreen).getNextStartedActivity();
        assertEquals("101", ((MySpeakData) toVoices.getSerializableExtra("mySpeakListBean")).getQuestion_id());

        final FragmentActivity voiceScreen = Robolectric.buildActivity(BaseActivity.class, toVoices).setup().get();
        // The title shows the question's label T1 unchanged, while the list row rendered the same
        // label as TASK1.
        assertEquals("T1", ((TextView) voiceScreen.findViewById(R.id.tv_voice_title)).getText().toString());
        final XListView voices = (XListView) voiceScreen.findViewById(R.id.lv_my_voice);
        // XListView counts its header and footer views in the adapter, so they are subtracted to
        // count only recordings.
        MainTestServer.waitFor(() -> voices.getAdapter().getCount() - voices.getHeaderViewsCount() - voices.getFooterViewsCount() == 2);

        // Menu index 0 on position 0 asks to delete the first recording; nothing is removed until
        // the confirm dialog's yes button is clicked.
        voices.onMenuItemClick(0, null, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        // The server's voices table, which covers all questions, is expected to drop to two rows.
        MainTestServer.waitFor(() -> standIn.server.store().table("voices").size() == 2);
        // The list is then left with one recording for this question.
        assertEquals(1, voices.getAdapter().getCount() - voices.getHeaderViewsCount() - voices.getFooterViewsCount());
    }
}
