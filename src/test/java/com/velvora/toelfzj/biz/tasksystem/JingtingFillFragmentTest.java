package com.velvora.toelfzj.biz.tasksystem;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Job k, fill-in rule: a sentence without "###" has no blanks; the question is reported as bad
 * data and the practice moves on to the next one. */
@RunWith(RobolectricTestRunner.class)
public class JingtingFillFragmentTest {

    public static class NextRecorder {
        final List<TaskJinttingNextEvent> events = new ArrayList<TaskJinttingNextEvent>();

        public void onEvent(TaskJinttingNextEvent event) {
            events.add(event);
        }
    }

    @Test
    public void sentenceWithoutBlanksSkipsToNextQuestion() {
        TaskQuestion question = new TaskQuestion();
        question.question_id = "q1";
        question.question_desc = JSONObject.parseObject(
                "{\"key\":[],\"question_text\":\"The river is long.\",\"question_text_origin\":\"The river is long.\",\"question_explanation\":\"河很长。\"}");
        question.question_data = JSONObject.parseObject("{\"question_id\":\"q1\",\"question_status\":0,\"answer\":[]}");
        Bundle args = new Bundle();
        args.putSerializable("TaskQuestion", question);
        JingtingFillFragment fragment = new JingtingFillFragment();
        fragment.setArguments(args);
        NextRecorder recorder = new NextRecorder();
        EventBus.getDefault().register(recorder);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            assertEquals(1, recorder.events.size());
            assertEquals("数据错误进入下一题", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }
}
