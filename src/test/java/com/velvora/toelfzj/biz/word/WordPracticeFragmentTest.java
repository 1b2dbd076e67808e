package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The word home on the app's first start (no word database copied yet): opened from the study
 * tab, it shows today's state, and "learn new" in the core-word hub opens the word filter on the
 * shipped words.
 */
@RunWith(RobolectricTestRunner.class)
public class WordPracticeFragmentTest extends WordScreenTest {

    @Test
    public void firstStartWordHomeLeadsToTheWordFilter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTestServer.login(app);

        ActivityController<BaseActivity> homeScreen = WordTaps.wordHome();
        Activity home = homeScreen.get();
        assertEquals(app.getString(R.string.word_study_state),
                ((TextView) home.findViewById(R.id.word_study_state)).getText().toString());
        Intent coreIntent = WordTaps.tap(home, R.id.btn_word_core);
        assertEquals(R.layout.fragment_word_core, coreIntent.getIntExtra("param_layout_res", 0));
        homeScreen.pause(); // the core-word hub covers the word home

        Thread.sleep(2100); // ClickThrottle lets a second screen open 2 s after the first
        Activity core = WordTaps.open(coreIntent);
        Intent next = WordTaps.tap(core, R.id.study_new_word_bg);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), next != null);
        assertEquals(R.layout.fragment_word_filter, next.getIntExtra("param_layout_res", 0));
        // all 40 shipped words are candidates: the word base was there when the word home opened
        assertEquals(40, ((MyApplication) app).getFilterWordData().getCandidates().size());
    }
}
