package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.offlineService.LocalData;
import com.velvora.toelfzj.utils.DictionaryManager;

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
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Thread.sleep(510);
            buildIntent = WordTaps.tap(filter, R.id.btn_unknown);
        }
        assertEquals(R.layout.fragment_word_group_build, buildIntent.getIntExtra("param_layout_res", 0));

        Thread.sleep(2100); // ClickThrottle: 2 s between screens
        Intent study = WordTaps.tap(WordTaps.open(buildIntent), R.id.btn_start);
        assertEquals(R.layout.fragment_word_study_manager, study.getIntExtra("param_layout_res", 0));
        JSONObject group = JSON.parseObject(NewWordService.getInstance(app).getReviewWordsJson());
        assertEquals(2, group.getJSONArray("words").size());
        @SuppressWarnings("unchecked")
        List<LocalData.LearningRecordEntity> records = (List<LocalData.LearningRecordEntity>)
                new OsrDao(app).queryLearningRecords(app, false).get("learningRecord");
        LocalData.LearningRecordEntity last = records.get(records.size() - 1);
        assertEquals("word_select", last.type);
        assertEquals(group.getString("wguid"), last.parameters.getString("wguid"));
        assertEquals("[7,8]", last.parameters.getJSONArray("new_words").toJSONString());
    }
}
