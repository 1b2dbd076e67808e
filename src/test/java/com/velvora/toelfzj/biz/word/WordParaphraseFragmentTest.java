/*
 * Drives a review quiz to a wrong answer and back, with the class's server running. The paraphrase
 * page must show the quizzed word with its meanings, and its ok must return to the quiz on another
 * word.
 */
package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The paraphrase page of a review (WordParaphraseFragment), reached by a wrong answer in the quiz. */
@RunWith(RobolectricTestRunner.class)
public class WordParaphraseFragmentTest extends WordScreenTest {

    /** A wrong answer opens the word's paraphrase (its meanings); its "ok" goes back to the quiz with the next word. */
    @Test
    public void wrongAnswerShowsTheParaphraseThenTheNextWord() throws Exception {
        MyApplication app = loggedIn();
        Activity review = ReviewStudyManagerFragmentTest.openReview(app, "g705", 16, 17);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        ReviewSummaryFragment quiz = ReviewStudyManagerFragmentTest.page(review, ReviewSummaryFragment.class);
        String first = quiz.wordView.getText().toString();
        // Finds the index of the first choice whose isIs_right is false. The quiz must hold a
        // wrong choice, or get throws.
        int wrong = 0;
        while (quiz.questions.get(wrong).isIs_right()) {
            wrong++;
        }
        Thread.sleep(600);
        ListView choices = (ListView) quiz.getView().findViewById(R.id.choose);
        WordTaps.tapRow(choices, wrong);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        WordParaphraseFragment paraphrase = ReviewStudyManagerFragmentTest.page(review, WordParaphraseFragment.class);
        assertEquals(false, paraphrase.isHidden());
        // The paraphrase names the word that was on the quiz before the wrong tap.
        assertEquals(first, ((android.widget.TextView) paraphrase.getView().findViewById(R.id.word)).getText().toString());
        assertEquals(false, ((android.widget.TextView) paraphrase.getView().findViewById(R.id.meaning_words)).getText().toString().isEmpty());
        WordTaps.tap(review, R.id.ok);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(false, quiz.isHidden());
        // After ok, the quiz is shown again and has moved on from the first word.
        assertEquals(false, first.equals(quiz.wordView.getText().toString()));
    }

}
