/*
 * Seeds two learned groups, g602a and g602b, of two passed words each, and opens the core-word hub
 * from the word home. It waits for WordCoreFragment to load its groups, then checks that the
 * review pager holds both and that the no-review view is hidden.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The core-word hub, opened from the word home: the review pager fills with the groups due for review. */
@RunWith(RobolectricTestRunner.class)
public class WordCoreFragmentTest extends WordScreenTest {

    @Test
    public void reviewPagerShowsDueGroups() throws Exception {
        MyApplication app = loggedIn();
        NewWordService service = NewWordService.getInstance(app);
        int zone = DateUtils.timeZoneOffset();
        service.addNewWordJson("g602a", "[]", "[3,4]", zone);
        service.saveWordJson("g602a", 1, true,
                "[{\"wid\":3,\"sec\":2,\"is_passed\":true},{\"wid\":4,\"sec\":2,\"is_passed\":true}]");
        service.addNewWordJson("g602b", "[]", "[5,6]", zone);
        service.saveWordJson("g602b", 1, true,
                "[{\"wid\":5,\"sec\":2,\"is_passed\":true},{\"wid\":6,\"sec\":2,\"is_passed\":true}]");

        FragmentActivity hub = (FragmentActivity) WordTaps.open(WordTaps.tap(WordTaps.wordHome().get(), R.id.btn_word_core));
        WordCoreFragment core = null;
        // Keeps the last WordCoreFragment found; assertNotNull below fails clearly if none is
        // attached.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof WordCoreFragment) {
                core = (WordCoreFragment) f;
            }
        }
        assertNotNull(core);
        // Up to 100 passes of 50 ms, about 5 s, for wordGroups to fill; the adapter count of 2
        // then matches the two seeded groups.
        for (int i = 0; i < 100 && core.wordGroups.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, core.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, core.pager.getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.ll_no_review).getVisibility());
    }
}
