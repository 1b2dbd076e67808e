/*
 * Shows one reading question's text, taken from the fragment arguments, in a list with a header
 * image and title and a footer button. Setup stops early, leaving the list and button unset,
 * unless both the question status and the question text are present. Pressing the footer button
 * posts TaskFanduNextEvent and then submits a READING_WORDS answer carrying the seconds spent,
 * unless the question status is "1". The submission goes through AnswerSubmitter with a
 * ReadTypeRequestListener that holds this fragment.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_READING_WORDS;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.views.SelectableRoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReadTypeFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = ReadTypeFragment.class.getSimpleName();
	private ListView listView;
	private View headerView,footerView;
	private TextView tipsView; // listView上方提示
	private TextView titleView; // 原文标题
	private SelectableRoundedImageView imageView;
	private Button practiceButton;
	private List<String> contents = new ArrayList<String>();
	private WordListAdapter adapter;
	/**
	 * When true, the footer button reads as a finish button instead of moving to the next step.
	 */
	private boolean isFinally;
	
	TaskQuestion taskQuestion;
	TaskQuestionDao questionDao;
	/**
	 * Set when the views are built; the reading time sent with the answer is measured from here.
	 */
	private long startTime;
	private String questionStatus;
	private String questionText;
	/**
	 * Created with a reference to this fragment at construction, so the request callback can reach
	 * it.
	 */
	private StringResponseCallback submitListener = new ReadTypeRequestListener(this);
	private String questionTitle;
	ProgressDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headerView = inflater.inflate(R.layout.original_headerview, null);
        footerView = inflater.inflate(R.layout.original_footerview, null);

        return inflater.inflate(R.layout.layout_task_read, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() != null) {
			initViews(view);
		}
	}

	private void initViews(View view) {
		startTime = System.currentTimeMillis();
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		if(getArguments()!=null){
			taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
			isFinally = getArguments().getBoolean("isFinally",false);
			questionTitle = getArguments().getString("question_title");
			if(taskQuestion != null && taskQuestion.question_data != null && taskQuestion.question_desc != null){
				questionStatus = taskQuestion.question_data.getString("question_status");
	    		questionText = taskQuestion.question_desc.getString("question_text");
			}
		}
		// Without status or text, none of the views below are bound and the footer button gets no
		// listener, so nothing can be submitted from this fragment.
		if (questionStatus == null || questionText == null) {
			return;
		}
		listView = (ListView) view.findViewById(R.id.lv_original);
		tipsView = (TextView) headerView.findViewById(R.id.tv_original_tips);
		titleView = (TextView) headerView.findViewById(R.id.tv_original_title);
		
		titleView.setText("this is title");
		imageView = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_original_img);
        imageView.setCornerRadiiDP(5, 5, 0, 0);
        practiceButton = (Button) footerView.findViewById(R.id.start_practice_button);
        practiceButton.setOnClickListener(this);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        
        adapter = new WordListAdapter(getActivity());
        contents.add(questionText);
		// The adapter is told the READING_WORDS question type rather than a task type string.
		adapter.setTaskType(EnumQuestionType.TYPE_READING_WORDS.getType());
		adapter.setData(contents);
        listView.setAdapter(adapter);
        
        tipsView.setText(R.string.read_type_top_hint);
        
        // getArguments() is non-null here, because questionStatus could only be set inside the
        // arguments check above.
        String imgUrl = getArguments().getString("question_pic");
        if(imgUrl == null || "".equals(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        	MediaFetcher.loadFileIntoView(getActivity(), imgUrl, imageView);
        }
        
        if(isFinally){
        	practiceButton.setText(R.string.task_finish);
        } else {
        	practiceButton.setText(R.string.read_type_btn);
        }
        titleView.setText(questionTitle);
	}
	
	private void submitReadingWords(){
        if (getActivity() != null) {
        	questionDao  =  new TaskQuestionDao(getActivity());
        	if(questionStatus != null && taskQuestion != null && taskQuestion.question_data != null && questionDao != null){
        		// A status of "1" skips submission. Any other status builds answer data with the
        		// task id, the question id and the whole seconds since startTime, so 45,300 ms
        		// gives "45".
        		if(!questionStatus.equalsIgnoreCase("1")){
        			TaskQuestionData_READING_WORDS questionData = new TaskQuestionData_READING_WORDS(1,
		                    taskQuestion.task_id,taskQuestion.question_id,(System.currentTimeMillis() - startTime)/1000 + "");
        			// The answer object replaces the question's data through fastjson's toJSON,
        			// and that replacement is what gets submitted.
        			taskQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData);
        			// 提交答案
    				AnswerSubmitter.submit(getActivity(), taskQuestion.question_data, submitListener, TAG);
        		}
        	}
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			if(getActivity() != null){
				getActivity().finish();
			}
			break;
		case R.id.start_practice_button:
			// The next-step event is posted before the answer is submitted and whether or not
			// submission happens.
			EventBus.getDefault().post(new TaskFanduNextEvent());
			submitReadingWords();
			break;
		}
	}
}
