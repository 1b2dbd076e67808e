package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DictionaryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Learning a group: each word remembered and its detail read; after the last one the group is
 * saved as learned (due for its first review) and the summary lists the words.
 */
@RunWith(RobolectricTestRunner.class)
public class WordStudyManagerFragmentTest {

    @Test
    public void learningEveryWordSavesTheGroupAndShowsTheSummary() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DictionaryManager.initDataDir(app);
        DictionaryManager.getInstance().startWordDbCopy(app);
        UserInfo.getInstance(app).userId = 702;
        NewWordService service = NewWordService.getInstance(app);
        service.addNewWordJson("g702", "[]", "[12,13]", DateUtils.timeZoneOffset());
        // as the group build screen opens the study
        app.setWordStudyingData(JSON.parseObject(service.getReviewWordsJson(), WordStudyingData.class));
        Activity study = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_word_study_manager)).setup().get();

        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper();
            study.findViewById(R.id.btn_thinked).performClick();
            ShadowLooper.idleMainLooper();
            study.findViewById(R.id.btn_ok).performClick();
        }

        Intent summary = shadowOf(study).getNextStartedActivity();
        assertEquals(R.layout.fragment_word_first_study_summary, summary.getIntExtra("param_layout_res", 0));
        ReviewGroupBean review = JSON.parseObject(service.getNewWordsJsonPage(DateUtils.timeZoneOffset()), ReviewGroupBean.class);
        assertEquals("g702", review.getW_groups().get(0).getWguid());

        Activity done = Robolectric.buildActivity(BaseActivity.class, summary).setup().get();
        assertEquals(2, ((ExpandableListView) done.findViewById(R.id.review_list)).getExpandableListAdapter().getGroupCount());
    }
}
