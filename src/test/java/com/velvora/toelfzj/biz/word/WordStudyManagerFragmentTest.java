/*
 * Seeds an in-progress group with only new words and opens it from the hub's learn-new control.
 * Each word is answered with the remembered button and then ok. The intent started by the last ok
 * must be the first-study summary, whose list holds one entry per word. The second test recreates
 * the activity after one word to check that the page is not duplicated and that the remembered
 * word still counts. Tests run in name order over a shared word database, each with its own group
 * id and words.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Learning a group, opened by "learn new words" in the core-word hub while the group is in
 * progress: each word remembered and its detail read; after the last one the group is saved as
 * learned (due for its first review) and the summary lists the words.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the groups stay in the word database between tests
public class WordStudyManagerFragmentTest extends WordScreenTest {

    @Test
    public void learningEveryWordSavesTheGroupAndShowsTheSummary() throws Exception {
        MyApplication app = loggedIn();
        NewWordService service = NewWordService.getInstance(app);
        // There are no known words and two new words, 12 and 13, so the group has two words to
        // learn.
        service.addNewWordJson("g702", "[]", "[12,13]", DateUtils.timeZoneOffset());
        ActivityController<BaseActivity> home = WordTaps.wordHome();
        Intent hub = WordTaps.tap(home.get(), R.id.btn_word_core);
        home.pause(); // the word home keeps today's counts for the hub
        Intent studyIntent = WordTaps.tap(WordTaps.open(hub), R.id.study_new_word_bg);
        assertEquals(R.layout.fragment_word_study_manager, studyIntent.getIntExtra("param_layout_res", 0));
        Activity study = WordTaps.open(studyIntent);

        Intent summary = null;
        // There is one pass per word. summary is overwritten on each pass, so only the intent from
        // the last ok is checked.
        for (int i = 0; i < 2; i++) {
            WordTaps.tap(study, R.id.btn_thinked);
            summary = WordTaps.tap(study, R.id.btn_ok);
        }

        assertEquals(R.layout.fragment_word_first_study_summary, summary.getIntExtra("param_layout_res", 0));
        // The review page lists g702 first, which shows that the finished group was saved as
        // learned.
        ReviewGroupBean review = JSON.parseObject(service.getNewWordsJsonPage(DateUtils.timeZoneOffset()), ReviewGroupBean.class);
        assertEquals("g702", review.getW_groups().get(0).getWguid());

        Activity done = WordTaps.open(summary);
        assertEquals(2, ((ExpandableListView) done.findViewById(R.id.review_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void turningTheScreenKeepsTheWordsAlreadyRemembered() throws Exception {
        MyApplication app = loggedIn();
        NewWordService service = NewWordService.getInstance(app);
        service.addNewWordJson("g703", "[]", "[12,13,14]", DateUtils.timeZoneOffset());
        ActivityController<BaseActivity> home = WordTaps.wordHome();
        Intent hub = WordTaps.tap(home.get(), R.id.btn_word_core);
        home.pause();
        Intent studyIntent = WordTaps.tap(WordTaps.open(hub), R.id.study_new_word_bg);
        // The activity is built through an ActivityController rather than WordTaps.open, so the
        // test can recreate the same activity.
        ActivityController<BaseActivity> study = Robolectric.buildActivity(BaseActivity.class, studyIntent).setup();
        WordTaps.tap(study.get(), R.id.btn_thinked);
        WordTaps.tap(study.get(), R.id.btn_ok);

        study.recreate(); // the screen turned
        ShadowLooper.idleMainLooper();
        int pages = 0;
        // Counts the WordFirstStudyFragment pages among the children of the first top-level
        // fragment. Exactly one means recreation restored the page instead of adding a second.
        for (Fragment f : study.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof WordFirstStudyFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
        // The title formatted with 1 and 3 must survive the recreation of this three-word group.
        assertEquals(app.getString(R.string.word_first_study_title, 1, 3),
                ((TextView) study.get().findViewById(R.id.navi_title_text)).getText().toString());
        Intent summary = null;
        // Two more words finish the group: one before the turn plus two after gives the three
        // summary entries asserted below.
        for (int i = 0; i < 2; i++) {
            WordTaps.tap(study.get(), R.id.btn_thinked);
            summary = WordTaps.tap(study.get(), R.id.btn_ok);
        }

        assertEquals(R.layout.fragment_word_first_study_summary, summary.getIntExtra("param_layout_res", 0));
        Activity done = WordTaps.open(summary);
        assertEquals(3, ((ExpandableListView) done.findViewById(R.id.review_list)).getExpandableListAdapter().getGroupCount());
    }
}
