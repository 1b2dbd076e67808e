/*
 * Seeds a group for the logged-in user with words 24 and 25 known and word 26 new. It then walks
 * from the word home through the core-word hub to the mastered-words list and acts on its rows.
 * The list fills asynchronously, so each test polls the looper until the adapter holds both known
 * words and a row view exists. The first test deletes a word through the swipe menu, and the
 * second taps a row and reads its meanings.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.db.CompleteWordStore;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.offlineService.LocalData;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Mastered words, opened from the core-word hub: the words marked known are listed; the swipe
 * menu's delete takes one out of the mastered words and queues a delete_complete_word record.
 */
@RunWith(RobolectricTestRunner.class)
public class WordPracticeProgressFragmentTest extends WordScreenTest {

    @Test
    public void swipeDeleteRemovesAMasteredWord() throws Exception {
        MyApplication app = loggedIn();
        int uid = UserInfo.getInstance(app).userId;
        // The arguments are the group id, the known words, the new words and the time zone. The
        // two known words, 24 and 25, are what the mastered list is expected to show.
        NewWordService.getInstance(app).addNewWordJson("g704", "[24,25]", "[26]", DateUtils.timeZoneOffset());

        ActivityController<BaseActivity> home = WordTaps.wordHome();
        Intent hub = WordTaps.tap(home.get(), R.id.btn_word_core);
        home.pause(); // the word home keeps today's counts for the hub
        Intent progressIntent = WordTaps.tap(WordTaps.open(hub), R.id.rl_grasp_word);
        assertEquals(R.layout.fragment_word_practice_progress, progressIntent.getIntExtra("param_layout_res", 0));

        Activity progress = WordTaps.open(progressIntent);
        ExpandableListView list = (ExpandableListView) progress.findViewById(R.id.mylistview);
        // Polls at most 100 times, 50 ms apart (about 5 s), until there is an adapter with at
        // least two entries and a row view. Measuring with zero specs (unspecified) and laying out
        // at 480 by 800 give the list a size, so it creates rows.
        for (int i = 0; i < 100 && (list.getExpandableListAdapter() == null
                || list.getExpandableListAdapter().getGroupCount() < 2 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
        }
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // Opens the menu directly rather than by a swipe. The next line then clicks the menu's
        // first item, which is the delete.
        row.open();
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();

        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // There were two mastered words before and one after, both in the list and in the stored
        // word_count.
        assertEquals(1, (int) CompleteWordStore.getInstance(app).findByUser(uid).word_count);
        @SuppressWarnings("unchecked")
        List<LocalData.LearningRecordEntity> records = (List<LocalData.LearningRecordEntity>)
                new OsrDao(app).queryLearningRecords(app, false).get("learningRecord");
        assertEquals("delete_complete_word", records.get(records.size() - 1).type);
    }

    @Test
    public void tappingAMasteredWordShowsItsMeanings() throws Exception {
        MyApplication app = loggedIn();
        NewWordService.getInstance(app).addNewWordJson("g705", "[24,25]", "[26]", DateUtils.timeZoneOffset());

        ActivityController<BaseActivity> home = WordTaps.wordHome();
        Intent hub = WordTaps.tap(home.get(), R.id.btn_word_core);
        home.pause(); // the word home keeps today's counts for the hub
        Activity progress = WordTaps.open(WordTaps.tap(WordTaps.open(hub), R.id.rl_grasp_word));
        ExpandableListView list = (ExpandableListView) progress.findViewById(R.id.mylistview);
        for (int i = 0; i < 100 && (list.getExpandableListAdapter() == null
                || list.getExpandableListAdapter().getGroupCount() < 2 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Tapping the first entry expands it. The view right after it, child 1, is the expanded
        // part that carries tv_means.
        WordTaps.tapRow(list, 0);
        ShadowLooper.idleMainLooper();

        TextView means = (TextView) list.getChildAt(1).findViewById(R.id.tv_means);
        assertTrue("the meanings show", means != null && means.getText().length() > 0);
    }
}
