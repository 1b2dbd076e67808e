/*
 * Tests the new-word book and its test on top of WordScreenTest's loggedIn setup. Four words are
 * seeded into the new-word database through NewWordDao, shaped as a lookup would save them. The
 * first test taps from the word home to the book and from the book to the random test, checking
 * each intent's param_layout_res. The second builds the test screen directly, waits for every
 * word's questions, and taps each right option with the click throttle's gap. It then checks the
 * result intent, the newest OsrDao learning record and the right rate shown.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The new-word book: words added from a lookup appear in the book opened from the word home,
 * and its random test opens the new-word test.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewWordsFragmentTest extends WordScreenTest {

    @Test
    public void bookFromTheWordHomeOpensTheRandomTest() throws Exception {
        MyApplication app = loggedIn();
        int uid = UserInfo.getInstance(app).userId;
        // The words are saved under the logged-in userId, so the book opened below lists them for
        // this user.
        saveLookedUpWords(app, uid);

        Intent bookIntent = WordTaps.tap(WordTaps.wordHome().get(), R.id.btn_word);
        assertEquals(R.layout.fragment_new_word, bookIntent.getIntExtra("param_layout_res", 0));

        Activity book = WordTaps.open(bookIntent);
        // Forty passes of a 50 ms sleep plus a looper drain, about 2 s in all, let the book's load
        // post its results before the random test is tapped.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent test = WordTaps.tap(book, R.id.ll_random_test);
        assertEquals(R.layout.fragment_new_word_test, test.getIntExtra("param_layout_res", 0));
    }

    /**
     * The new-word test: every question answered right ends on the result with all right, and the
     * test is recorded in t_osr, each answer's time counted from the question's showing.
     */
    @Test
    public void rightAnswersEndOnTheResult() throws Exception {
        long began = System.currentTimeMillis();
        MyApplication app = loggedIn();
        saveLookedUpWords(app, UserInfo.getInstance(app).userId);

        Activity test = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_new_word_test)).setup().get();
        // Keeps the last NewWordTestFragment in the manager's list; the waits below assume one was
        // found.
        NewWordTestFragment fragment = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) test)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof NewWordTestFragment) {
                fragment = (NewWordTestFragment) f;
            }
        }
        // Waits up to 100 × 50 ms, about 5 s, until wordDetails exists and its last entry has
        // questions; only the last entry is checked.
        for (int i = 0; i < 100 && (fragment.wordDetails == null
                || fragment.wordDetails.get(fragment.wordDetails.size() - 1).questions == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        // Rows in order A to D: the index of the first question marked isRight picks the row, so
        // index 2 taps ll_C.
        int[] options = {R.id.ll_A, R.id.ll_B, R.id.ll_C, R.id.ll_D};
        for (int k = 0; k < fragment.wordDetails.size(); k++) {
            int right = 0;
            while (!fragment.wordDetails.get(k).questions.get(right).isRight) {
                right++;
            }
            Thread.sleep(510); // ClickThrottle.isFastClick
            WordTaps.tap(test, options[right]);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        // After the fourth word the test screen has started the result screen; right_count 4
        // matches the four seeded words.
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(R.layout.fragment_new_word_test_result, result.getIntExtra("param_layout_res", 0));
        assertEquals(4, result.getBundleExtra("bundle").getInt("right_count"));
        @SuppressWarnings("unchecked")
        java.util.List<com.velvora.toelfzj.offlineService.LocalData.LearningRecordEntity> records =
                (java.util.List<com.velvora.toelfzj.offlineService.LocalData.LearningRecordEntity>)
                new com.velvora.toelfzj.db.dao.OsrDao(app).queryLearningRecords(app, false).get("learningRecord");
        // The newest learning record must be a test_new_word record; its first result's sec is the
        // time taken on the first question.
        assertEquals("test_new_word", records.get(records.size() - 1).type);
        int firstSec = records.get(records.size() - 1).parameters.getJSONArray("results").getJSONObject(0).getIntValue("sec");
        // sec may not exceed the whole seconds since the test began. For example, if the run so
        // far took 6 s, firstSec must be 6 or less, so a time counted from a much earlier start
        // fails.
        assertTrue("first answer took " + firstSec + " s", firstSec <= (System.currentTimeMillis() - began) / 1000);
        Activity shown = Robolectric.buildActivity(BaseActivity.class, result).setup().get();
        // Four right answers out of four are shown as 100% on the result screen.
        assertEquals("100%", ((android.widget.TextView) shown.findViewById(R.id.tv_word_right_rate)).getText().toString());
    }

    /**
     * Each word gets one noun meaning, empty American and British phonetics and an empty instance
     * list, and is saved for user uid.
     */
    private static void saveLookedUpWords(Application app, int uid) {
        String[][] words = {{"abandon", "放弃"}, {"benefit", "益处"}, {"climate", "气候"}, {"adapt", "适应"}};
        for (String[] w : words) { // what the word lookup (WordIteratorTextView) saves
            NewWordDetail detail = new NewWordDetail();
            detail.key = new NewWord();
            detail.key.word = w[0];
            detail.key.ph_am = "";
            detail.key.ph_en = "";
            NewWordMeaning meaning = new NewWordMeaning();
            meaning.pos = "n.";
            meaning.text = w[1];
            detail.meanings = new ArrayList<NewWordMeaning>();
            detail.meanings.add(meaning);
            detail.instances = new ArrayList<NewWordInstance>();
            NewWordDao.getInstance(app).saveWord(detail, uid, 0);
        }

    }
}
