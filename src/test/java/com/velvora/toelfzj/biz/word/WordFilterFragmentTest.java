/*
 * Two tests on the word filter screen over candidates 1..30, opened through WordDb.openFilter. One
 * taps btn_unknown twenty times, with the throttle's gap between taps. It expects the twentieth
 * tap to open fragment_word_group_build, with 20 selected ids and the filter finishing. The other
 * advances only looper time to check the 5 s per-word timer.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.DictionaryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Picking new words: the 20th unknown word ends filtering and opens the group build screen. */
@RunWith(RobolectricTestRunner.class)
public class WordFilterFragmentTest {

    @Test
    public void twentiethUnknownWordOpensGroupBuild() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        WordDb.copy(app);

        FragmentActivity filter = WordDb.openFilter(app, 1, 30);
        Intent next = null;
        // Before each tap, 600 ms of looper time lets posted work run and a real 510 ms sleep
        // clears the throttle; next keeps only the last tap's intent.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Thread.sleep(510); // ClickThrottle drops taps less than 500 ms apart (wall clock)
            next = WordTaps.tap(filter, R.id.btn_unknown);
        }

        assertEquals(R.layout.fragment_word_group_build, next.getIntExtra("param_layout_res", 0));
        assertEquals(20, app.getSelectedIds().size());
        assertEquals(true, filter.isFinishing());
    }

    /** The per-word timer: a word left unanswered for 5 seconds counts as unknown and the next is shown. */
    @Test
    public void wordLeftFiveSecondsCountsAsUnknown() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Starts the database copy without waiting for it, unlike WordDb.copy; only the timer's
        // count is checked here.
        DictionaryManager.initDataDir(app);
        DictionaryManager.getInstance().startWordDbCopy(app);
        FragmentActivity filter = WordDb.openFilter(app, 1, 30);
        WordFilterFragment fragment = null;
        for (android.support.v4.app.Fragment f : filter.getSupportFragmentManager().getFragments()) {
            if (f instanceof WordFilterFragment) {
                fragment = (WordFilterFragment) f;
            }
        }
        // 4800 ms of looper time is still under the 5 s limit, so nothing is counted yet. The next
        // 400 ms brings the total to 5200 ms, past the limit, so the first word is recorded as
        // unknown and currentIndex moves to 1.
        ShadowLooper.idleMainLooper(4800, TimeUnit.MILLISECONDS);
        assertEquals(0, fragment.unknownIds.size());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(1, fragment.unknownIds.size());
        assertEquals(1, fragment.currentIndex);
    }
}
