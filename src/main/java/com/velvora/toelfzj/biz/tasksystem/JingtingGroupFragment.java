/*
 * Shows a word-choice question as a list and moves on without grading. The TaskQuestion and
 * isFinally come from the arguments, question_desc is parsed into TaskQuestionDesc_WORD_CHOICE,
 * and its questions list feeds a WordGroupAdapter. The button only posts a TaskJinttingNextEvent
 * to the host.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JingtingGroupFragment extends Fragment implements View.OnClickListener{
	private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> questions;
	private Button btnNext;
	private ListView lvGroup;
	private WordGroupAdapter adapter;
	
	private TaskQuestionDesc_WORD_CHOICE questionDesc;
	private TaskQuestion question;
	private boolean isFinally;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_jingting_group, container, false);
        initViews(view);
        return view;
    }
	private void initViews(View view) {
		btnNext = (Button) view.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		lvGroup = (ListView) view.findViewById(R.id.lv_group);
		if (getArguments() != null) {
			question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
			isFinally =getArguments().getBoolean("isFinally", false);
			// The last question in the task shows the finish label instead of the default.
			if (isFinally) {
				btnNext.setText(R.string.task_finish);
			}
			if (question != null) {
				questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_WORD_CHOICE.class);
			}
			// The adapter is attached only when the list is non-empty and its first entry is
			// non-null; otherwise the list view stays empty.
			if (questionDesc != null && questionDesc.questions != null && !questionDesc.questions.isEmpty() && questionDesc.questions.get(0) != null) {
				questions = questionDesc.questions;
				adapter = new WordGroupAdapter(getActivity());
				adapter.setWords(questions);
				lvGroup.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Uses the no-argument event, unlike the fill fragment, which passes 1 or 0 for right
			// or wrong.
			EventBus.getDefault().post(new TaskJinttingNextEvent());
			break;

		default:
			break;
		}
	}

}
