/*
 * Shows the grammar topic page of a reading-grammar task whose TaskBean arrives in the activity
 * intent. init loads the stored TaskDetails for the current user and task, parses its
 * question_set_desc into a GrammarBean, and shows the title and picture. showTopic then uses two
 * preference flags to decide whether to show an intro dialog, stay on the topic page, or jump
 * straight to practice. onClick opens explanation or example dialogs built from the GrammarBean,
 * or starts practice. init must run before showTopic because the practice jump passes on the
 * taskBean that init sets.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.GrammarBean;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

public class GrammarFragment extends Fragment implements OnClickListener{
	
	private TextView tipsText;
	private TaskDetailDao taskDao;
	private SelectableRoundedImageView grammarImage;
	private TaskDetails taskDetails;
	/**
	 * Stays null when the task details are missing or fail to parse; the two dialog clicks check
	 * it before opening.
	 */
	private GrammarBean grammarBean;
	private TaskBean taskBean;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("task_grammar"); 
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("task_grammar"); 
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_grammar,container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both steps need the activity for the intent, the preferences and the DAO.
		if(getActivity() != null){
			init(view);
			showTopic();
		}
	}

	private void showTopic() {
		if(getActivity() != null){
			// The study timer is marked before the flags are read, on every branch, including the
			// direct jump to practice.
			StudyTimer.getInstance().markStart();
			// Both flags default to true, so a first visit takes the first branch.
			boolean firstShow = PrefsUtil.getBoolean(getActivity(), EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName(), true);
			boolean needShowTopic = PrefsUtil.getBoolean(getActivity(), "isShowTopic"+EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName(), true);
			// The first visit clears both flags and shows the intro dialog, so the next visit
			// skips to practice. The middle branch runs only when the type-name flag is already
			// false while the topic flag is still true; it clears the topic flag and stays on this
			// page once.
			if(firstShow){
				PrefsUtil.putBoolean(getActivity(), EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName(), false);
				PrefsUtil.putBoolean(getActivity(), "isShowTopic"+EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName(), false);
				showPreDialog();
			}else if(needShowTopic){
				PrefsUtil.putBoolean(getActivity(), "isShowTopic"+EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName(), false);
			}else{
				// topic already seen: go straight to the practice screen
				Intent grammarPracticeIntent = BaseActivity.createIntent(getActivity(), R.layout.fragment_grammar_practice);
				grammarPracticeIntent.putExtra("task_bean_key", taskBean);
				startActivity(grammarPracticeIntent);
				getActivity().finish();
			}
		}
	}
	
	private void init(View view) {
		view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
		TextView titleText = (TextView) view.findViewById(R.id.navi_title_text);
		view.findViewById(R.id.ll_explanation).setOnClickListener(this);
		view.findViewById(R.id.ll_more_instance).setOnClickListener(this);
		view.findViewById(R.id.btn_start_practice).setOnClickListener(this);
		tipsText = (TextView)view.findViewById(R.id.tv_task_choose_tips);
		grammarImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_grammar);
		// Only the top two corners are rounded, by 5dp each.
		grammarImage.setCornerRadiiDP(5, 5, 0, 0);
		taskDao = new TaskDetailDao(getActivity());
		taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");

		if(taskBean != null){
			titleText.setText(R.string.read_grammar_title);
			LogUtil.logInfo("taskId:"+taskBean.task_id);
			// Details are looked up by the user id as a string and by the task id.
			taskDetails = taskDao.getTaskDetail(UserInfo.getInstance(getActivity()).userId+"", taskBean.task_id);
			if(taskDetails != null && taskDetails.question_set_desc != null){
				try {
					// question_set_desc is re-serialised to JSON text and parsed into a
					// GrammarBean. Any exception here closes the activity and shows a toast.
					grammarBean = JSON.parseObject(taskDetails.question_set_desc.toJSONString(), GrammarBean.class);
					if(grammarBean != null){
						// grammar_title holds HTML and is rendered through Html.fromHtml.
						tipsText.setText(Html.fromHtml(grammarBean.grammar_title));
						MediaFetcher.loadFileIntoView(getActivity(), grammarBean.grammar_pic, grammarImage);
					}
				} catch (Exception e) {
					getActivity().finish();
					Toast.makeText(getActivity(), "数据整理中。。。。。。", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}
	
	private void showPreDialog() {
		PreDialog preDialog = new PreDialog(getActivity(),R.style.customDialog);
		String[] grammarTips = getActivity().getResources().getStringArray(R.array.read_grammar_explain);
		// The tips text gets the task's need_time_in_min, or 10 when there is no TaskBean.
		preDialog.setDataResources(R.drawable.read_grammar_pre_img, getString(R.string.read_grammar_title), getString(R.string.read_grammar_tips, taskBean != null?taskBean.need_time_in_min:10));
		preDialog.setList(grammarTips);
		preDialog.setCanceledOnTouchOutside(true);
		preDialog.show();
		// The start button is found on the dialog's own views after show, and its listener also
		// receives the dialog.
		preDialog.findViewById(R.id.btn_gogogo).setOnClickListener(new GrammarStartClickListener(GrammarFragment.this,preDialog));
	}

	/**
	 * Opens a near-full-width dialog with a title resource and an HTML message. With
	 * isInstanceList set, the message is a JSON array that is first turned into HTML.
	 */
	private void showExplanationDialog(int titleId,String messageText, boolean isInstanceList) {
		Dialog tipsDialog = new Dialog(getActivity(),R.style.customDialog);
		tipsDialog.setContentView(R.layout.layout_grammar_dialog);
		Window dialogWindow = tipsDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float density = getScreenDensity(getActivity());
        // The width is the screen width minus 15dp in pixels; for example, 1080 px at density 3
        // gives 1080 - 45 = 1035 px.
        lp.width = (int) (getScreenSize(getActivity())[0] - 15 * density);
        lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		tipsDialog.setCanceledOnTouchOutside(true);
		tipsDialog.show();
		TextView titleText = (TextView)tipsDialog.findViewById(R.id.tv_title);
		TextView messageTextView = (TextView)tipsDialog.findViewById(R.id.tv_message);
		titleText.setText(titleId);
		if(isInstanceList){
			// the instances come as a JSON array; join them into one HTML text
			StringBuffer sBuffer = new StringBuffer();
			JSONArray  jsonArray = JSON.parseArray(messageText);
			for(int i=0; i<jsonArray.size() ; i++){
				JSONObject json = jsonArray.getJSONObject(i);
				// Each item adds its outline, a line break, its explanation and a blank line, so
				// two items give "o1<br/>e1<br/><br/>o2<br/>e2<br/><br/>".
				sBuffer.append(json.get("instance_outline")).append("<br/>").append(json.get("instance_explanation")).append("<br/><br/>");
			}
			messageText = sBuffer.toString();
		}
		messageTextView.setText(Html.fromHtml(messageText));
		ImageView close = (ImageView)tipsDialog.findViewById(R.id.iv_close_dialog);
		close.setOnClickListener(new GrammarDismissClickListener(GrammarFragment.this,tipsDialog));
	}
	
	private float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
	
	/**
	 * Returns {width, height} of the default display in pixels.
	 */
	private int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm =  (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			getActivity().finish();
			break;
		case R.id.ll_explanation:
			// Both dialogs open only when task details and their grammarBean were found. They
			// then read from grammarBean.
			if(taskDetails != null && grammarBean != null){
				EventTracker.onEvent(getActivity(), "task_grammar_grammarKnowledge");
				showExplanationDialog(R.string.grammar_explanation, grammarBean.grammar_knowledge, false);
			}
			break;
		case R.id.ll_more_instance:
			if(taskDetails != null && grammarBean != null){
				EventTracker.onEvent(getActivity(), "task_grammar_moreExample");
				showExplanationDialog(R.string.grammar_more_instance, grammarBean.grammar_instance, true);
			}
			break;
		// Starting practice passes the same TaskBean on and finishes this screen, just as the
		// direct jump in showTopic does.
		case R.id.btn_start_practice:
			EventTracker.onEvent(getActivity(), "task_grammar_beginPractice");
			Intent grammarPracticeIntent = BaseActivity.createIntent(getActivity(), R.layout.fragment_grammar_practice);
			grammarPracticeIntent.putExtra("task_bean_key", taskBean);
			startActivity(grammarPracticeIntent);
			getActivity().finish();
			break;
		default:
			break;
		}
		
	}
	
}
