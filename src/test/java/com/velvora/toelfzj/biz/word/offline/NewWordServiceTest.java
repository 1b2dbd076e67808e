/*
 * Tests NewWordService directly on a freshly copied word database, without any screen. Each test
 * sets its own user id and group id, adds groups, saves study results, and reads the candidate and
 * review JSON back. The last test also reaches into WordGroupStore to back-date a group and checks
 * what updateAgendasForTimezones does to it.
 */
package com.velvora.toelfzj.biz.word.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.WordDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local word service on the shipped word database: groups, their rules and the review list. */
@RunWith(RobolectricTestRunner.class)
public class NewWordServiceTest {
    /**
     * A new instance is created per test, built in setUp after the copy.
     */
    private NewWordService service;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WordDb.copy(app);
        service = new NewWordService(app);
    }

    @Test
    public void candidatesComeFromTheWordDatabase() {
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).userId = 501;
        JSONObject candidates = JSON.parseObject(service.getNewWordsJson());
        // The shipped database holds 40 words, and all of them are candidates for this user.
        assertEquals(40, candidates.getIntValue("total"));
        assertTrue(candidates.getJSONArray("candidates").getJSONObject(0).containsKey("wid"));
    }

    @Test
    public void noNewGroupWhileOneIsInProgress() {
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).userId = 502;
        String first = service.addNewWordJson("g502a", "[4,5]", "[1,2,3]", 8);
        assertEquals(200, JSON.parseObject(first).getIntValue("status_code"));
        // While g502a is in progress, a second group is refused, and the service answers with the
        // string null rather than a status.
        assertEquals("null", service.addNewWordJson("g502b", "[6]", "[7,8]", 8));
    }

    @Test
    public void groupWithAWordNotInTheDatabaseIsRefused() {
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).userId = 504;
        // Word 999 is not in the database, so the whole group is refused even though word 1 is.
        assertEquals("null", service.addNewWordJson("g504", "[]", "[1,999]", 8));
    }

    @Test
    public void studiedGroupFillsTheReviewList() {
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).userId = 503;
        service.addNewWordJson("g503", "[]", "[10,11]", 8);
        // There is one entry per word, each with sec and is_passed, and both words passed.
        String records = "[{\"wid\":10,\"sec\":3,\"is_passed\":true},{\"wid\":11,\"sec\":2,\"is_passed\":true}]";
        assertEquals(200, JSON.parseObject(service.saveWordJson("g503", 1, true, records)).getIntValue("status_code"));

        ReviewGroupBean review = JSON.parseObject(service.getNewWordsJsonPage(8), ReviewGroupBean.class);
        assertEquals(1, review.getW_groups().size());
        assertEquals("g503", review.getW_groups().get(0).getWguid());
        // The review list holds one group, carrying both of its words.
        assertEquals(2, review.getW_groups().get(0).getWord_list().size());
    }

    /** Review scheduling: the day after a review, opening the word home moves the group to its next stage, due at once. */
    @Test
    public void reviewedGroupMovesToItsNextStageTheNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo.getInstance(app).userId = 505;
        int zone = com.velvora.toelfzj.utils.DateUtils.timeZoneOffset();
        service.addNewWordJson("g505", "[]", "[16]", zone);
        String passed = "[{\"wid\":16,\"sec\":2,\"is_passed\":true}]";
        // Two saves with passed words leave the group at temp_status 2, as asserted below.
        service.saveWordJson("g505", 1, false, passed);
        service.saveWordJson("g505", 2, false, passed);
        com.velvora.toelfzj.biz.word.offline.db.WordGroupStore store =
                com.velvora.toelfzj.biz.word.offline.db.WordGroupStore.getInstance(app);
        com.velvora.toelfzj.biz.word.offline.bean.WordGroup group = store.findByWguid("g505");
        assertEquals(2, (int) group.temp_status);
        java.sql.Date today = com.velvora.toelfzj.biz.word.offline.offline.WordDates.today(zone);
        group.review_date = com.velvora.toelfzj.biz.word.offline.offline.WordDates.addDays(today, -1); // reviewed yesterday
        store.save(group);

        service.updateAgendasForTimezones(); // what WordPracticeFragment.onCreate calls

        group = store.findByWguid("g505");
        // The group was reviewed at stage 2 with review_date set to yesterday. The update gives it
        // status 3, resets temp_status to 0, and sets review_date to today.
        assertEquals(3, (int) group.status);
        assertEquals(0, (int) group.temp_status);
        assertEquals(today.toString(), group.review_date.toString());
    }
}
