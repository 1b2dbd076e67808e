/*
 * Runs DBHelper on Robolectric's SQLite through two paths. The first stores a question and reads
 * it back by type id, including its answered status. The second checks the pair that
 * dataNeedToUpdate returns for a key and id, before and after insertOrUpdate stores a timestamp.
 * Each test builds its own helper on the application context.
 */
package com.velvora.toelfzj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.velvora.toelfzj.db.bean.QuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The question bank and the data timestamps that decide whether TPO data is fetched again. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void storedQuestionsReadBackByTypeWithStatusUnsetUntilAnswered() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        QuestionBean question = new QuestionBean();
        question.questionId = "q7";
        question.tpoId = "3";
        question.passageId = "p1";
        question.typeId = "11";
        question.questionDsc = "What is the main idea?";
        question.answers = "[\"A\"]";
        // insertQuestion takes a list; here it holds one question.
        helper.insertQuestion(Arrays.asList(question));

        List<QuestionBean> read = helper.queryQuestions("11");
        assertEquals(1, read.size());
        assertEquals("q7", read.get(0).questionId);
        assertEquals("What is the main idea?", read.get(0).questionDsc);
        // questionStatus stays null until updateQuestionStatus sets it.
        assertNull(read.get(0).questionStatus);
        // A query for another type id returns an empty list, not null.
        assertTrue(helper.queryQuestions("12").isEmpty());

        helper.updateQuestionStatus("q7", "1");
        assertEquals("1", helper.queryQuestions("11").get(0).questionStatus);
    }

    @Test
    public void timestampDecidesWhetherDataIsFetchedAgain() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        // With nothing stored, first is false (no row) and second is true (fetch). Traced: after
        // storing "1500", asking with "1500" gives (true, false), and asking with "1501" gives
        // second true. After storing "1501", asking with "1501" gives second false again.
        Pair<Boolean, Boolean> unknown = helper.dataNeedToUpdate("k_tpos", "tpo", "1500");
        assertFalse(unknown.first);
        assertTrue(unknown.second);

        helper.insertOrUpdate("k_tpos", "tpo", "1500");
        Pair<Boolean, Boolean> same = helper.dataNeedToUpdate("k_tpos", "tpo", "1500");
        assertTrue(same.first);
        assertFalse(same.second);
        assertTrue(helper.dataNeedToUpdate("k_tpos", "tpo", "1501").second);

        helper.insertOrUpdate("k_tpos", "tpo", "1501");
        assertEquals("1501", helper.queryTimeByKeyAndId("k_tpos", "tpo"));
        assertFalse(helper.dataNeedToUpdate("k_tpos", "tpo", "1501").second);
    }
}
