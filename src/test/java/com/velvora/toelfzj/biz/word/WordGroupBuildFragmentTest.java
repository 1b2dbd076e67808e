/*
 * Runs the filter-to-group-build flow under Robolectric with the word database copied out and user
 * 701 set as the current user. Both tests open the filter over words 7 and 8, mark each one
 * unknown with one tap per word, and then open the group build screen from the intent the second
 * tap starts. The first test taps Start and checks the stored group and the last queued learning
 * record. The second swipes a row of the unknown list open and clicks its first menu item.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.offlineService.LocalData;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The group build after filtering: Start stores the group (words marked unknown are its new
 * words), queues a word_select record in t_osr and opens the study of the group.
 */
@RunWith(RobolectricTestRunner.class)
public class WordGroupBuildFragmentTest {

    @Test
    public void startStoresTheGroupRecordsTheChoiceAndOpensTheStudy() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DictionaryManager.initDataDir(app);
        DictionaryManager.getInstance().startWordDbCopy(app);
        UserInfo.getInstance(app).userId = 701;

        FragmentActivity filter = WordDb.openFilter(app, 7, 8);
        Intent buildIntent = null;
        // There is one pass per filter word. Each pass advances the main looper 600 ms and waits
        // 510 ms of wall time before the tap. buildIntent keeps only what the last tap started,
        // and the next assertion requires that to be the group build screen.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Thread.sleep(510);
            buildIntent = WordTaps.tap(filter, R.id.btn_unknown);
        }
        assertEquals(R.layout.fragment_word_group_build, buildIntent.getIntExtra("param_layout_res", 0));

        Thread.sleep(2100); // ClickThrottle: 2 s between screens
        Intent study = WordTaps.tap(WordTaps.open(buildIntent), R.id.btn_start);
        assertEquals(R.layout.fragment_word_study_manager, study.getIntExtra("param_layout_res", 0));
        // The stored group is read back as JSON. Its words array must hold both words marked
        // unknown, and its wguid is matched against the record below.
        JSONObject group = JSON.parseObject(NewWordService.getInstance(app).getReviewWordsJson());
        assertEquals(2, group.getJSONArray("words").size());
        // queryLearningRecords returns a map, and its learningRecord entry is cast to a list of
        // records, which makes the cast unchecked.
        @SuppressWarnings("unchecked")
        List<LocalData.LearningRecordEntity> records = (List<LocalData.LearningRecordEntity>)
                new OsrDao(app).queryLearningRecords(app, false).get("learningRecord");
        // The last entry is taken as the record that Start queued. An empty list would throw here
        // rather than fail an assertion.
        LocalData.LearningRecordEntity last = records.get(records.size() - 1);
        assertEquals("word_select", last.type);
        assertEquals(group.getString("wguid"), last.parameters.getString("wguid"));
        // The two words marked unknown must serialize exactly as the JSON array string [7,8].
        assertEquals("[7,8]", last.parameters.getJSONArray("new_words").toJSONString());
    }

    @Test
    public void swipingAnUnknownWordMovesItToTheKnownWords() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DictionaryManager.initDataDir(app);
        DictionaryManager.getInstance().startWordDbCopy(app);
        UserInfo.getInstance(app).userId = 701;

        FragmentActivity filter = WordDb.openFilter(app, 7, 8);
        Intent buildIntent = null;
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Thread.sleep(510);
            buildIntent = WordTaps.tap(filter, R.id.btn_unknown);
        }
        Activity build = WordTaps.open(buildIntent);
        ShadowLooper.idleMainLooper();
        ListView unknown = (ListView) build.findViewById(R.id.lv_unknow);
        SwipeMenuLayout row = (SwipeMenuLayout) unknown.getChildAt(0);
        // The touch aims at the vertical middle of the first row, 10 px in from the list's right
        // edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = unknown.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        unknown.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves, 10 ms apart, each one twentieth of the list width further left.
        // With a 480 px list each step is 24 px, taking x from 470 to 230, half the width in all.
        for (int step = 1; step <= 10; step++) {
            unknown.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x - step * unknown.getWidth() / 20f, y, 0));
        }
        // The finger lifts 120 ms after the down, at the same point as the last move, which ends
        // the swipe.
        unknown.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - unknown.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper();
        // The row's second child holds the swipe menu, and its first child is the item the test
        // clicks. That item must be on screen after the swipe.
        View item = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertTrue("the swipe menu shows", item != null && item.getGlobalVisibleRect(new Rect()));
        item.performClick();

        // Both counts read 1: of the two words marked unknown, clicking the menu item moved one to
        // the known words.
        assertEquals("1", ((TextView) build.findViewById(R.id.tv_unknowNum)).getText().toString());
        assertEquals("1", ((TextView) build.findViewById(R.id.tv_knowNum)).getText().toString());
    }
}
