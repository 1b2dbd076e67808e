/*
 * Seeds one learned group through NewWordService, then taps from the word home to the core-word
 * hub and on to the review calendar. It then searches the text of every TextView in the calendar's
 * window for the sentence saying that one group needs its first review round.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The review calendar (fragment_word_agenda), opened from the core-word hub, shows today's
 * reviews of a group just learned.
 */
@RunWith(RobolectricTestRunner.class)
public class WordAgendaFragmentTest extends WordScreenTest {

    @Test
    public void learnedGroupIsDueForItsFirstReviewToday() throws Exception {
        MyApplication app = loggedIn();
        NewWordService service = NewWordService.getInstance(app);
        // The same zone offset is passed when the group is added, so its dates are counted in the
        // device's time zone.
        int zone = DateUtils.timeZoneOffset();
        service.addNewWordJson("g601", "[]", "[20,21]", zone);
        // Records two words for g601, both passed in 2 s each.
        service.saveWordJson("g601", 1, true,
                "[{\"wid\":20,\"sec\":2,\"is_passed\":true},{\"wid\":21,\"sec\":2,\"is_passed\":true}]");

        ActivityController<BaseActivity> home = WordTaps.wordHome();
        Intent hub = WordTaps.tap(home.get(), R.id.btn_word_core);
        home.pause(); // the word home keeps today's counts for the hub
        Intent agenda = WordTaps.tap(WordTaps.open(hub), R.id.rl_review_job);
        assertEquals(R.layout.fragment_word_agenda, agenda.getIntExtra("param_layout_res", 0));
        Activity calendar = WordTaps.open(agenda);
        // Drains pending main-thread work so the calendar's texts are in place before they are
        // read.
        ShadowLooper.idleMainLooper();

        StringBuilder texts = new StringBuilder();
        collect(calendar.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("有1组单词需要进行第一轮复习"));
    }

    /**
     * Depth-first walk that appends each TextView's text and a '|' separator, so text in any
     * nested view can match. The joined string is also the assertion's failure message.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
