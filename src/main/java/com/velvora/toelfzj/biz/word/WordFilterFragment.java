/*
 * Runs a word-sorting screen in which the user marks each candidate word as known or unknown, one
 * at a time, against a timer. Candidates come from the application-wide FilterWordData, and each
 * word's text, phonetic and meanings are read from the local database when the word is shown. Each
 * answer records the word's position, advances currentIndex and restarts the timer by reposting
 * message 2222 to the handler. More candidates are appended when about ten remain. The session
 * ends when 20 words are unknown or the list runs out, which either opens the group-build screen
 * or shows a finish dialog.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.biz.word.offline.util.WguidsParser;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.FilterTimeRoundProgressBar;
import com.velvora.toelfzj.views.PreDialog;
import com.velvora.toelfzj.views.autofittextview.AutofitTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词筛选界面
 *
 */
public class WordFilterFragment extends Fragment implements View.OnClickListener {

	private final static String TAG = WordFilterFragment.class.getSimpleName();

	private Button unknownButton, knownButton;
	private TextView phoneticText;
	private AutofitTextView wordText;
	private ImageView backButton, speakButton;
	private TextView titleText;

	/**
	 * Word list being sorted; entries are only ever appended, so positions stored in knownIds and
	 * unknownIds stay valid.
	 */
	List<CadicatesBean> candidates;
	private FilterWordData filterWordData;
	/**
	 * Positions into candidates, not word ids; QuestionUtils.joinWidsByIndexes maps them to wids
	 * when results are stored.
	 */
	List<Integer> knownIds;
	List<Integer> unknownIds;

	/**
	 * Position of the word on screen; it equals candidates.size() once every word has been
	 * answered or skipped.
	 */
	int currentIndex;
	private String startTime;

	private EwordDao wordDao;
	private MeaningDao meaningDao;
	private Context context;
	private AnimationDrawable speakAnimation;
	private ProgressBar progressBar;
	
	/**
	 * Read when the list runs out: if true, the loading dialog is shown instead of leaving for
	 * group build.
	 */
	boolean showProgressOnFinish;
	/**
	 * When true, goToGroupBuild only shows an error toast and never leaves the screen.
	 */
	boolean hasError;

	FilterTimeRoundProgressBar timeProgressBar;
	ProgressDialog progressDialog;
	
	boolean exitShown;
	private OsrDao osrDao;
	private String finishTime;

	private int sessionCount = 0;
	int timerProgress = 0;
	
	/**
	 * Progress bar limit; only unknown answers raise progressValue, and 20 unknowns also ends the
	 * session in markUnknown.
	 */
	private int progressMax = 20;
	private int progressValue = 0;
	public boolean fromTestWord = false;
	public String taskType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity is kept as the context for the dialogs and analytics calls made later.
		context = getActivity();
		progressDialog = DialogUtils.createLoadingDialog(context);
		
		// May be null; bindViews then keeps the empty list created below, and showNextWord shows
		// nothing.
		filterWordData = ((MyApplication) getActivity().getApplication())
				.getFilterWordData();
		
		candidates = new ArrayList<CadicatesBean>();
		knownIds = new ArrayList<Integer>();
		unknownIds = new ArrayList<Integer>();
		
		wordDao = new EwordDao(getActivity());
		meaningDao = new MeaningDao(getActivity());
		osrDao = new OsrDao(context);

		// Session start time, written into the offline study record by saveRecord.
		startTime = DateUtils.now();
		
		speakAnimation = SpeakerAnimations
				.createSpeakerFrames(getActivity());
		
		// The sound player is prepared here and released in goToGroupBuild just before the
		// activity finishes.
		SoundPlayer.getInstance(getActivity()).prepare();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_word_filter,
				container, false);

		bindViews(rootView);

		return rootView;
	}

	@SuppressWarnings("deprecation")
	private void bindViews(View rootView) {
		
		// Both extras come from the host activity's intent and drive titles, analytics event names
		// and the one-time core-word dialog.
		taskType = getActivity().getIntent().getStringExtra("task_type");
		fromTestWord = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
		
		backButton = (ImageView) rootView.findViewById(R.id.navi_back_btn);
		backButton.setOnClickListener(this);
		titleText = (TextView) rootView.findViewById(R.id.navi_title_text);

		unknownButton = (Button) rootView.findViewById(R.id.btn_unknown);
		unknownButton.setOnClickListener(this);

		knownButton = (Button) rootView.findViewById(R.id.btn_known);
		knownButton.setOnClickListener(this);

		wordText = (AutofitTextView) rootView.findViewById(R.id.tv_word);
		phoneticText = (TextView) rootView.findViewById(R.id.tv_phonetic);
		timeProgressBar = (FilterTimeRoundProgressBar) rootView.findViewById(R.id.rpb_timeProgress);
		speakButton = (ImageView) rootView.findViewById(R.id.iv_speak);
		speakButton.setOnClickListener(this);

		// Sets the limits of the round timer view; the handler that advances it is not in this
		// class.
		timeProgressBar.setOutMax(60);
		timeProgressBar.setInMax(5000);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
		
		if (filterWordData != null) {
			candidates = filterWordData.getCandidates();
		}
		
		// Code 0 shows the first word without any answer handling.
		showNextWord(0);
		
		// The preference key is the task type itself, defaulting to true, so the core-word dialog
		// appears at most once per task type. Once it is shown, the flag is cleared and the timer
		// is not started here.
		boolean showCoreDialog = PrefsUtil.getBoolean(getActivity(),taskType,true);
		if(EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(taskType) && showCoreDialog && fromTestWord){
			PrefsUtil.putBoolean(getActivity(),taskType,false);
			showCoreWordDialog();
		}else{
			startTimer();
		}
		updateProgress(progressMax, progressValue);
	}

	/**
	 * Sets the bar to value out of max and rebuilds the title. In task mode, the title shows the
	 * task position from the intent extras (both default to 0) instead of the word count.
	 */
	public void updateProgress(int max,int value){
		progressBar.setMax(max);
		progressBar.setProgress(value);
		
		if (fromTestWord) {
			Intent intent = getActivity().getIntent();
			int currTask = intent.getIntExtra("currTask", 0);
			int totalTask = intent.getIntExtra("totalTask", 0);
			
			titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title),currTask,totalTask));
		}else{
			titleText.setText(String.format(context.getResources().getString(R.string.word_filter_title),value,max));
		}
	}
	
	/**
	 * The page name must match the one started in onResume, so both use the same fromTestWord
	 * test.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (fromTestWord) {
			MobclickAgent.onPageEnd("task_filter");
		}else{
			MobclickAgent.onPageEnd("word_filter_page");
		}
		
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (fromTestWord) {
			MobclickAgent.onPageStart("task_filter");
		}else{
			MobclickAgent.onPageStart("word_filter_page");
		}
		
		MobclickAgent.onResume(context);
	}
	
	/**
	 * Every timer tick in this class uses what 2222 on this handler, which lets the answer methods
	 * cancel a pending tick with removeMessages(2222).
	 */
	final void startTimer(){
		Message message = handler.obtainMessage();
		message.what = 2222;
		handler.sendMessageDelayed(message, 100);
	}
	
	private void showNextWord(int isKnown) {
		// An index equal to size passes this guard but fails the bounds check below, so the call
		// then does nothing visible.
		if (getActivity() == null || candidates == null || candidates.size() <= 0 || currentIndex > candidates.size()) {
			return;
		}
		
		//1:认识  2:不认识  0:进来第一个单词  3.跳过
		if (isKnown == 1) {
			ScaleAnimation animation = new ScaleAnimation(
					1f, 1.5f, 1f, 1.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(250);
			animation.setFillAfter(true);
			animation.setAnimationListener(new KnownAnimationListener(this));
		} else if (isKnown == 2) {
			ScaleAnimation animation = new ScaleAnimation(
					1f, 1.5f, 1f, 1.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(250);
			animation.setFillAfter(true);
			animation.setAnimationListener(new UnknownAnimationListener(this));
		}
		
		// If the database has no text for the word, it is skipped. skipCurrentWord calls back into
		// this method, so runs of missing words are stepped over one by one, and each step raises
		// currentIndex.
		if (currentIndex <= (candidates.size() - 1)) {
				CadicatesBean candidate = candidates.get(currentIndex);
				Eword eword = wordDao.getWord(candidate.getWid());
				List<EwordMeaning> means = meaningDao.listByWordId(candidate.getWid());
				
				if (eword == null || TextUtils.isEmpty(eword.getWord())) {
					skipCurrentWord();
				}else {
					// The text, phonetic and meanings are cached on the candidate so later screens
					// that receive the candidate list can use them.
					candidate.setWord(eword.getWord());
					candidate.setPhonetic(eword.getPhonetic());
					candidate.setMeans(QuestionUtils.toMeans(means));
					
					wordText.setText(Html.fromHtml(eword.getWord()));
					phoneticText.setText(Html.fromHtml(eword.getPhonetic()));
				}
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		// 返回按钮
		case R.id.navi_back_btn:
			if (this.getActivity() != null) {
				showExitDialog();
			}
			break;

		case R.id.iv_speak:// 点击音标播放声音
			if(fromTestWord){
				EventTracker.onEvent(getActivity(), "task_filter_wordPronounce");
			}
			// The speaker animation starts even when there is no word text. markKnown, markUnknown
			// and skipCurrentWord stop it by selecting frame 2 and calling stop.
			speakButton.setImageDrawable(speakAnimation);
			speakAnimation.start();
			// The text spoken is whatever wordText currently shows, not the candidate's stored
			// word.
			String word = wordText.getText().toString();
			if (!TextUtils.isEmpty(word)) {
				SoundPlayer.getInstance(getActivity()).play(word,speakAnimation,true);
			}
			break;
			
		case R.id.btn_known: // 单词认识
			// Fast repeated taps are dropped so a single word is not recorded twice.
			if (!ClickThrottle.isFastClick()) {
				if(fromTestWord){
					EventTracker.onEvent(getActivity(), "task_filter_recognize");
				}
				markKnown(true);
			}
			break;

		case R.id.btn_unknown: // 单词不认识
			if (!ClickThrottle.isFastClick()) {
				if(fromTestWord){
					EventTracker.onEvent(getActivity(), "task_filter_notRecognize");
				}
				markUnknown(true);
			}
			break;
		}
	}

	/**
	 * function:对话框：单词筛选时退出提醒
	 */
	private void showExitDialog() {
		// exitShown is set before the dialog appears; its yes, no and cancel handling live in the
		// listener classes.
		exitShown = true;
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_rob_warn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(R.string.word_filter_exit_msg);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		// The shared dialog layout has two button rows; this dialog shows the yes/no row and hides
		// the single-button row, the reverse of showFinishDialog.
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		Button no = (Button) view.findViewById(R.id.btn_no);
		Button yes = (Button) view.findViewById(R.id.btn_yes);
		no.setOnClickListener(new DismissFilterDialogListener(this,dialog));
		yes.setOnClickListener(new ExitFilterListener(this,dialog));
		dialog.setOnCancelListener(new FilterCancelListener(this));
	}

	/**
	 * 显示核心词汇提示
	 */
	private void showCoreWordDialog(){
		
		PreDialog preDialog = new PreDialog(getActivity(), R.style.customDialog);
		String array[] = getActivity().getResources().getStringArray(R.array.task_core_word_explain);
		preDialog.setDataResources(R.drawable.core_word_icon, 
				getString(R.string.task_core_word_title), 
				getString(R.string.task_core_word_tips, 3));
		preDialog.setList(array);
		preDialog.setCanceledOnTouchOutside(true);
		preDialog.show();
		
		Button btn_gogogo = (Button) preDialog.findViewById(R.id.btn_gogogo);
		btn_gogogo.setOnClickListener(new StartFilterListener(this,preDialog));
	}
	
	/**
	 * 显示完成对话框
	 */
	private void showFinishDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_rob_warn_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(R.string.word_filter_finish);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.VISIBLE);
		Button know = (Button) view.findViewById(R.id.btn_know);
		// The dialog cannot be dismissed by touching outside it, so this button is the only way
		// out.
		know.setOnClickListener(new ConfirmFilterListener(this,dialog));
	}

	/*
	 * 保存用于背词报告的数据
	 */
	private void saveRecord(final String wguid) {
		// Known and unknown words are stored as JSON array text built from candidate positions.
		// For example, knownIds [0, 2] becomes "[wid0,wid2]" if joinWidsByIndexes joins with
		// commas.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("known_words",
				new JsonValueWrapper("["
						+ QuestionUtils.joinWidsByIndexes(knownIds, candidates)
						+ "]"));
		parameters.put("new_words",
				new JsonValueWrapper("["
						+ QuestionUtils
								.joinWidsByIndexes(unknownIds, candidates)
						+ "]"));
		parameters.put("wtid", "1");
		parameters.put("timezone", DateUtils.timeZoneOffset());
		parameters.put("wguid", wguid);
		
		OsrBean osrBean = new OsrBean();
		// finishTime must already be set by submitResults, which assigns it before calling this
		// method.
		osrBean.start_time = startTime;
		osrBean.finish_time = finishTime;
		osrBean.type = OfflineStudyType.WORDSELECT.getName();
		osrBean.parameters = JSON.toJSONString(parameters);
		osrBean.uid = ""+UserInfo.getInstance(context).userId;
		osrDao.insertOsr(osrBean);
		
	}


	/**
	 * 选词结束时提交用户选词的结果，保存离线数据
	 */
	final void submitResults() {
		// Work happens in order: the finish time is set, the result is queued under a new wguid,
		// daily counters are updated, and the study record is saved under the same wguid before
		// the activity finishes.
		finishTime = DateUtils.now();
		final String wguid = WguidsParser.generateWguid();

		NewWordService wordService = NewWordService.getInstance(getActivity());
		wordService.addNewWordJson(wguid,
				"[" + QuestionUtils.joinWidsByIndexes(knownIds, candidates) + "]",
				"[" + QuestionUtils.joinWidsByIndexes(unknownIds, candidates) + "]",
				Integer.valueOf(DateUtils.timeZoneOffset()));

		WordPrefs.setTodayStudying(getActivity(), 1);
		if(unknownIds != null){
			WordPrefs.addStudyingNum(getActivity(), unknownIds.size());
		}
		if(knownIds != null){
			WordPrefs.addMasterNum(getActivity(), knownIds.size());
		}

		saveRecord(wguid);
		getActivity().finish();
	}

	private void markKnown(boolean getNext) {
		// The current position is recorded before the index advances, so the stored value is the
		// word just answered.
		knownIds.add(currentIndex);
		currentIndex++;
		if(speakAnimation != null && speakAnimation.isRunning()){
			speakAnimation.selectDrawable(2);
			speakAnimation.stop();
		}
		// When the last word is answered, the index equals size; this call then builds the
		// animation and returns without showing a word.
		if (currentIndex == candidates.size()) {
			showNextWord(1);
		}
		if (currentIndex <= candidates.size()) {
			if (currentIndex <= (candidates.size() - 1)) {
				showNextWord(1);
				if (getNext) {
					// The pending tick is cancelled and the timer reset before a new tick is
					// posted, so only one 2222 message is queued at a time.
					handler.removeMessages(2222);
					timeProgressBar.setInProgress(0);
					timerProgress = 0;
					Message message = handler.obtainMessage();
					message.what = 2222;
					handler.sendMessageDelayed(message, 100);
				}
				// 数据快要没有了，加载下一组数据
				if (currentIndex == candidates.size() - 1 - 10) {
					loadMoreCandidates();
				}
			} else {
				// Here currentIndex equals size, so every candidate has been handled.
				LogUtil.logDebug("所有的都已经筛选完了");
				if (showProgressOnFinish) {
					if (this.getActivity() != null && progressDialog != null &&  !progressDialog.isShowing()) {
						progressDialog.show();
					}
				} else {
					goToGroupBuild(true);
				}
			}
		}
	}

	/**
	 * Advances past the current word without recording it or touching the progress bar or the
	 * timer.
	 */
	private void skipCurrentWord() {
		currentIndex++;
		
		if(speakAnimation != null && speakAnimation.isRunning()){
			speakAnimation.selectDrawable(2);
			speakAnimation.stop();
		}
		
		if (currentIndex == candidates.size()) {
			showNextWord(3);
		}
		
		if (currentIndex <= candidates.size()) {
			if (currentIndex <= (candidates.size() - 1)) {
				showNextWord(3);
				if (currentIndex == candidates.size() - 1 - 10) {
					loadMoreCandidates();
				}
			} else {
				LogUtil.logDebug("所有的都已经筛选完了");
				if (showProgressOnFinish) {
					if (this.getActivity() != null && progressDialog != null &&  !progressDialog.isShowing()) {
						progressDialog.show();
					}
				} else {
					goToGroupBuild(true);
				}
			}
		}
	}
	
	/**
	 * Returns true when the method handed control to goToGroupBuild. That call may still only show
	 * the error toast or the finish dialog instead of leaving.
	 */
	final boolean markUnknown(boolean getNext) {
		boolean leftForGroupBuild = false;
		unknownIds.add(currentIndex);
		currentIndex++;
		
		// Only unknown answers move the progress bar. For example, the 5th unknown makes the title
		// read 5 out of 20.
		progressValue++;
		
		updateProgress(progressMax, progressValue);
		
		if(speakAnimation != null && speakAnimation.isRunning()){
			speakAnimation.selectDrawable(2);
			speakAnimation.stop();
		}
		
		if (currentIndex == candidates.size()) {
			showNextWord(2);
		}
		
		if (currentIndex <= candidates.size()) {
			if (currentIndex <= (candidates.size() - 1)) {
				showNextWord(2);
				if (getNext) {
					handler.removeMessages(2222);
					timeProgressBar.setInProgress(0);
					timerProgress = 0;
					Message message = handler.obtainMessage();
					message.what = 2222;
					handler.sendMessageDelayed(message, 100);
				}
				// On the 20th unknown, the timer is stopped and group build opens with checkFinish
				// false, so the empty-list finish dialog is never considered here.
				if (unknownIds.size() >= 20) {
					LogUtil.logDebug("不认识的已经到了20个");
					// 不认识的已满20，跳转
					handler.removeMessages(2222);
					goToGroupBuild(false);
					leftForGroupBuild = true;
				} else if (currentIndex == candidates.size() - 1 - 10) {
					// 数据快要没有了，加载下一组数据
					loadMoreCandidates();
				}
			} else {
				LogUtil.logDebug("所有的都已经筛选完了");
				if (showProgressOnFinish) {
					if (this.getActivity() != null && progressDialog != null &&  !progressDialog.isShowing()) {
						progressDialog.show();
					}
				} else {
					goToGroupBuild(true);
					leftForGroupBuild = true;
				}
			}
		}
		
		return leftForGroupBuild;
	}

	/**
	 * checkFinish is true when the list ran out; with no unknown words, the user then sees the
	 * finish dialog and stays on this screen.
	 */
	private void goToGroupBuild(boolean checkFinish) {
		if (this.getActivity() == null || handler == null || unknownIds == null) {
			return;
		}
		
		if(hasError){
			ToastUtils.showToast(getActivity(), R.string.word_filter_error);
			return;
		}
		// 在跳转之前先把handle里面的消息全部消除，并且保存有效的数据
		handler.removeMessages(2222);

		// The results are handed to the next screen through the application object: known
		// positions as pending ids and unknown positions as selected ids, along with the candidate
		// list they index into.
		MyApplication application = (MyApplication) getActivity().getApplication();
		application.setCandidates(candidates);
		application.setPendingIds(knownIds);
		application.setSelectedIds(unknownIds);

		if (checkFinish && (unknownIds == null || unknownIds.size() == 0)) {
			this.showFinishDialog();
		} else {
			int resId = R.layout.fragment_word_group_build;
			Intent intent = BaseActivity.createIntent(getActivity(), resId);
			intent.putExtra("is_from_test_word", fromTestWord);
			if (fromTestWord) {
				Intent from = getActivity().getIntent();
				int currTask = from.getIntExtra("currTask", 0);
				intent.putExtra("totalTask", from.getIntExtra("totalTask", 0));
				intent.putExtra("currTask", currTask);
			}
			startActivity(intent);
			// The sound player is released before finishing; the tts setup from onCreate is not
			// used after this point.
			SoundPlayer.getInstance(getActivity()).release();
			getActivity().finish();
		}
	}

	/**
	 * Shows the same exit confirmation as the title bar's back button.
	 */
	public void onBackPressed() {
		showExitDialog();
	}

	/*
	 * 重新获取数据，主要用于获取单词数据不足的时候
	 */
	private void loadMoreCandidates() {
		NewWordService newWordService = NewWordService
				.getInstance(getActivity());
		// The current wids are passed as a JSON array text; a null or empty reply leaves the list
		// unchanged.
		String filterWordDataJson = newWordService
				.getNewWordsJsonByWord("[" + QuestionUtils.joinWids(candidates)
						+ "]");
		// The fragment being detached also stops the load, because getActivity() is null after
		// detaching.
		if (TextUtils.isEmpty(filterWordDataJson) || getActivity() == null) {
			return;
		}

		FilterWordData filterWordData = JSON.parseObject(
				filterWordDataJson, FilterWordData.class);
		if (filterWordData != null) {
			// New words are appended at the end, which keeps the stored positions and currentIndex
			// valid.
			candidates.addAll(filterWordData.getCandidates());
		}
	}


	/**
	 * Created with this fragment as it is built, so it exists before startTimer or any answer
	 * method posts to it.
	 */
	Handler handler = new ProgressHandler(this);

	private StringResponseCallback downloadListener = new FilterWordCallback(this); 
	
	private StringResponseCallback dataListener = new FilterSubmitCallback(this); 
	
}
