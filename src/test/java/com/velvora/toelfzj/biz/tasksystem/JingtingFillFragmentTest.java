/*
 * Checks the fill-in and word-choice practice screens, each committed into a bare FragmentActivity
 * with commitNow so its view exists as soon as the helper returns. show puts the answers JSON in
 * "key", the sentence with "###" marking each blank in question_text, and a fresh question_data
 * into a TaskQuestion, and hands it over as the "TaskQuestion" argument. A sentence without blanks
 * must post exactly one TaskJinttingNextEvent and show the bad-data toast. The word-choice test
 * sets static fields of JingTingPracticeMainFragment and JingTingErrorFragment and resets them in
 * finally, so no later test inherits them.
 */
package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Job k, fill-in rules: a sentence without "###" has no blanks (the question is reported as bad
 * data and the practice moves on to the next one); the submit stays off until every blank is filled. */
@RunWith(RobolectricTestRunner.class)
public class JingtingFillFragmentTest {

    /**
     * The class and its onEvent method are public because greenrobot EventBus finds subscriber
     * methods by the name onEvent and calls them from outside the class.
     */
    public static class NextRecorder {
        final List<TaskJinttingNextEvent> events = new ArrayList<TaskJinttingNextEvent>();

        public void onEvent(TaskJinttingNextEvent event) {
            events.add(event);
        }
    }

    private static JingtingFillFragment show(String key, String text) {
        TaskQuestion question = new TaskQuestion();
        question.question_id = "q1";
        // key is put into the JSON as it stands, so callers pass array text; text is wrapped in
        // quotes and must not contain a quote.
        question.question_desc = JSONObject.parseObject("{\"key\":" + key + ",\"question_text\":\"" + text
                + "\",\"question_text_origin\":\"The river is long.\",\"question_explanation\":\"河很长。\"}");
        question.question_data = JSONObject.parseObject("{\"question_id\":\"q1\",\"question_status\":0,\"answer\":[]}");
        Bundle args = new Bundle();
        args.putSerializable("TaskQuestion", question);
        JingtingFillFragment fragment = new JingtingFillFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void sentenceWithoutBlanksSkipsToNextQuestion() {
        NextRecorder recorder = new NextRecorder();
        // Registered before show, because the fragment posts its event while it is being created
        // and an event posted earlier would be missed.
        EventBus.getDefault().register(recorder);
        try {
            show("[]", "The river is long.");

            // Exactly one event, so the move to the next question is posted only once.
            assertEquals(1, recorder.events.size());
            assertEquals("数据错误进入下一题", ShadowToast.getTextOfLatestToast());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the recorder on the
            // default bus for later tests.
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void submitStaysOffUntilEveryBlankIsFilled() {
        // Two "###" markers and two answers in key give the sentence two blanks.
        View view = show("[\"long\",\"wide\"]", "The river is ### and ### today.").getView();
        ViewGroup sentence = (ViewGroup) view.findViewById(R.id.view_wordwrap_content);
        List<EditText> blanks = new ArrayList<EditText>();
        // The blanks are the EditText children of the word-wrap container, in sentence order.
        for (int i = 0; i < sentence.getChildCount(); i++) {
            if (sentence.getChildAt(i) instanceof EditText) {
                blanks.add((EditText) sentence.getChildAt(i));
            }
        }
        View submit = view.findViewById(R.id.btn_next);
        assertFalse(submit.isEnabled());
        blanks.get(0).setText("long");
        // One filled blank out of two must still keep submit off.
        assertFalse(submit.isEnabled());
        blanks.get(1).setText("wide");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void wordChoiceRedrawsItsOptionsWhenShownAgainAfterAReview() {
        TaskQuestion question = new TaskQuestion();
        question.question_id = "q2";
        question.question_desc = JSONObject.parseObject("{\"questions\":[{\"question_desc\":{\"word\":\"coral\","
                + "\"phonetic\":\"ˈkɒrəl\",\"options\":[{\"select_num\":\"A\",\"select_text\":\"珊瑚\",\"is_right\":1},"
                + "{\"select_num\":\"B\",\"select_text\":\"河流\",\"is_right\":0}]}}]}");
        question.question_data = JSONObject.parseObject("{\"question_id\":\"q2\",\"question_status\":0}");
        Bundle args = new Bundle();
        args.putSerializable("TaskQuestion", question);
        args.putString("task_status", "");
        JingTingWordFragment fragment = new JingTingWordFragment();
        fragment.setArguments(args);
        // wordList is static, so it is cleared first to keep a list left by an earlier test from
        // being used.
        JingTingPracticeMainFragment.wordList = null;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ListView options = (ListView) fragment.getView().findViewById(R.id.lv_choose);
            // Idling lays out the list, so both options exist as child views.
            assertEquals(2, options.getChildCount());

            // back from the word's review (the explain screen sets the flag), the screen shows again
            JingTingPracticeMainFragment.isWordReviewed = true;
            // Pausing and resuming replays the screen showing again after the review, with
            // isWordReviewed set.
            controller.pause().resume();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The adapter count is checked after the resume, so the options must still be there
            // after they are redrawn.
            assertEquals(2, options.getAdapter().getCount());
        } finally {
            // All three static fields are reset even when an assertion fails, since they persist
            // across tests run in the same JVM.
            JingTingPracticeMainFragment.wordList = null;
            JingTingPracticeMainFragment.isWordReviewed = false;
            JingTingErrorFragment.isWordReviewed = false;
        }
    }
}
