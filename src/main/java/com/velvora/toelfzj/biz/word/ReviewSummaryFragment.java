/*
 * Runs one review pass over a word group inside ReviewStudyManagerFragment. On view creation it
 * reads the group id from the application's ReviewWordData and loads the group JSON through
 * NewWordService. It then shows the first word not yet passed, with choice questions built from
 * the local word, meaning, question and instance tables, and pushes total and passed counts to the
 * parent for its progress display. advanceOrFinish either schedules the next word or, once passed
 * reaches total, saves the group through NewWordService, queues an offline study row via OsrDao,
 * stores the group in the application and opens the finish screen. The shared prefs temp_status
 * and finish_num record whether the group was left unfinished.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.Question;
import com.velvora.toelfzj.Models.ReviewWordData;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.bean.EwordQuestion;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.QuestionDao2;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewSummaryFragment extends Fragment implements View.OnClickListener {
	private final static String TAG = ReviewSummaryFragment.class.getSimpleName();
	
	Context context;

	private RelativeLayout summaryLayout;
	
	private LinearLayout wordLayout;
	
	TextView wordView;
	
	TextView soundmarkView;
	
	private RelativeLayout judgeLayout;
	
	private ImageButton yesButton;
	
	private ImageButton noButton;
	
	private ListView choiceList;
	
	private ReviewChooseAdapter adapter;
	
	ImageView playButton;
	
	private RelativeLayout sentenceLayout;
	
	private GridView fillInGrid;

	List<Question> questions;

	/**
	 * totalCount and passedCount come from the group's total and passed strings in applyWordGroup;
	 * advanceOrFinish compares them to choose between the next word and finishing.
	 */
	int totalCount;
	int passedCount;
	
	ProgressDialog progressDialog;
	/**
	 * 缓存结果
	 */
	WordGroupBean wordGroup;
	
	List<WordBean> words;
	/**
	 * 当前触发的单词索引
	 */
	int currentIndex;
	/**
	 * 记录做题情况
	 */
	List<StudyRecord> records;
	
	/**
	 * Selects which answer widget initViews shows: 0 the choice list, 1 the yes/no pair, 2 the
	 * fill-in grid; any other value leaves visibility as inflated.
	 */
	private int viewMode = 0;
	
	private AnimationDrawable soundAnimation;
	/**
	 * Reset each time a word is located in showCurrentWord or applyWordGroup.
	 */
	long studyStartMillis = 0;
	int isReview;
	
	private EwordDao ewordDao;
	private QuestionDao2 questionDao;
	private InstanceDao instanceDao;
	private MeaningDao meaningDao;
	/**
	 * Captured in onCreate and saved as the start time of the offline study row, so that row spans
	 * from fragment creation to saving.
	 */
	private String startTime;
	TextView leftLabel;
	TextView rightLabel;

	
	private Handler handler = new Handler();
	
	/**
	 * Posted 120 ms after an answer while words remain, see advanceOrFinish.
	 */
	Runnable nextRunnable = new ReviewSummaryRefresher(this);
	TaskDetailDao reviewDataDao;
	String wordGroupGuid;
	String label;
	
	/**
	 * Posted 60 ms after selectRightTab switches the parent to page 1.
	 */
	Runnable switchRunnable = new TextColorResetTask(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this.getActivity();
		words = new ArrayList<WordBean>();
		records = new ArrayList<StudyRecord>();
		
		SoundPlayer.getInstance(getActivity()).prepare();
		soundAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
		
		ewordDao = new EwordDao(context);
		instanceDao = new InstanceDao(context);
		meaningDao = new MeaningDao(context);
		questionDao = new QuestionDao2(context);
		
		startTime = DateUtils.now();
		
		reviewDataDao = new TaskDetailDao(getActivity());
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		return inflater.inflate(R.layout.layout_review_summary, null); 
	} 


	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
				
		initViews(view);
		
		// Without ReviewWordData nothing is loaded, words stays the empty list from onCreate and
		// the views stay blank.
		ReviewWordData data = ((MyApplication) getActivity().getApplication()).getReviewWordData();
		if(data != null){
			String wguid = data.getWguid();
			isReview = data.getIsReview();
			LogUtil.logDebugWithTag("summer", wguid);
			loadWordGroup(wguid);
		}

		setListeners();
	}

	/**
	 * Does nothing when this fragment is not nested in ReviewStudyManagerFragment.
	 */
	private void notifyParentProgress() {
		Fragment parent = getParentFragment();
		if(parent instanceof ReviewStudyManagerFragment){
			ReviewStudyManagerFragment manager = (ReviewStudyManagerFragment)parent;
			manager.updateProgress(totalCount, passedCount);
		}
	}
	
	final void selectLeftTab() {
		Fragment parent = getParentFragment();
		if(parent instanceof ReviewStudyManagerFragment){
			ReviewStudyManagerFragment manager = (ReviewStudyManagerFragment)parent;
			manager.showPage(0);
			// Both tab labels go back to white, but only when the parent is
			// ReviewStudyManagerFragment; otherwise neither the page nor the colors change.
			leftLabel.setTextColor(getActivity().getResources().getColor(R.color.white));
			rightLabel.setTextColor(getActivity().getResources().getColor(R.color.white));
		}
	}
	
	final void selectRightTab() {
		Fragment parent = getParentFragment();
		if(parent instanceof ReviewStudyManagerFragment){
			ReviewStudyManagerFragment manager = (ReviewStudyManagerFragment)parent;
			manager.showPage(1);
			handler.postDelayed(switchRunnable, 60);
		}
	}
	
	//点击事件
	private void setListeners() {
		
		wordLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
		
		choiceList.setOnItemClickListener(new AnswerItemClickListener(
				this));
	}



	/**
	 * 点击答案后后播放下一个单词
	 */
	public void advanceOrFinish() {
		// Proceeds while currentIndex is at most the group size, e.g. index 10 with 10 words still
		// proceeds, index 11 does nothing.
		if(currentIndex <= wordGroup.getWords().size()){
			if(passedCount < totalCount){
				isInProgress = true;
				handler.postDelayed(nextRunnable, 120);
				
			}else{  
				isInProgress = false;
				//先保存数据，再跳转
				WordPrefs.increaseReviewedNum(context);
				// When the status parses to 7 (7 - 1 == 6), the group's word count moves from the
				// studying total to the mastered total, e.g. 10 words add 10 and subtract 10; a
				// non-numeric status throws here.
				if(6 == Integer.parseInt(wordGroup.getStatus()) - 1){
					WordPrefs.addMasterNum(context, wordGroup.getWords().size());
					WordPrefs.addStudyingNum(context, -wordGroup.getWords().size());
				}
				
				if(wordGroup != null){
					// isInProgress was just set to false on this path, so the group is saved as
					// not paused and temp_status becomes 2.
					saveProgress(wordGroup, isInProgress);
					if(isInProgress){
						//未完成当前组词
						PrefsUtil.putString(context, "temp_status", "1");
						PrefsUtil.putInt(context, "finish_num", passedCount);
					}else{
						//完成当前组词	
						PrefsUtil.putString(context, "temp_status", "2");
						PrefsUtil.putInt(context, "finish_num", passedCount);
					}
				}
				
				MyApplication app = (MyApplication)getActivity().getApplication();
				// The finish screen gets this group through the application object.
				app.setWordGroup(wordGroup);
				
				Intent intent = BaseActivity.createIntent(context, R.layout.fragment_review_finish);
				intent.putExtra("is_from_test_word", ReviewStudyManagerFragment.fromTestWord);
				// Task position extras are added only when the review came from a word task.
				if(ReviewStudyManagerFragment.fromTestWord){
					intent.putExtra("currTask", ReviewStudyManagerFragment.currTask);
					intent.putExtra("totalTask", ReviewStudyManagerFragment.totalTask);
				}
				intent.putExtra("is_need_study", ReviewStudyManagerFragment.needStudy);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	/**
	 * 绑定组件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		questions = new ArrayList<Question>();
		
		playButton = (ImageView) view.findViewById(R.id.play);

		wordView = (TextView) view.findViewById(R.id.word);
		soundmarkView = (TextView) view.findViewById(R.id.soundmark);

		judgeLayout = (RelativeLayout) view.findViewById(R.id.judge_rl);
		yesButton = (ImageButton) view.findViewById(R.id.yes);
		noButton = (ImageButton) view.findViewById(R.id.no);
		
		choiceList = (ListView) view.findViewById(R.id.choose);
		fillInGrid = (GridView) view.findViewById(R.id.fill_in);

		sentenceLayout = (RelativeLayout) view.findViewById(R.id.sentence_ll);

		summaryLayout = (RelativeLayout) view
				.findViewById(R.id.review_summery_rl);
		wordLayout = (LinearLayout) view.findViewById(R.id.word_ll);
		
		if (viewMode == 0) {
			choiceList.setVisibility(View.VISIBLE);
			judgeLayout.setVisibility(View.GONE);
			fillInGrid.setVisibility(View.GONE);
		} else if (1 == viewMode) {
			choiceList.setVisibility(View.GONE);
			judgeLayout.setVisibility(View.VISIBLE);
			fillInGrid.setVisibility(View.GONE);
		} else if (2 == viewMode) {
			choiceList.setVisibility(View.GONE);
			judgeLayout.setVisibility(View.GONE);
			fillInGrid.setVisibility(View.VISIBLE);
		}

		// On first binding words is still the empty list from onCreate, so this call shows
		// nothing; the group is loaded afterwards in onViewCreated.
		showCurrentWord();
	}

	/**
	 * 显示目前单词
	 */
	private void showCurrentWord(){
		// Each call re-selects the first unpassed word, so a word marked passed in the meantime is
		// skipped.
		if (getActivity() != null) {
			if (words != null && words.size() > 0) {
				findFirstUnpassed();

				studyStartMillis = System.currentTimeMillis();
			}
		}
		if(words != null && words.size() > currentIndex){
			WordBean word = words.get(currentIndex);
			//本地
			Eword wordItem = ewordDao.getWord(word.getWid());
			List<EwordMeaning> meaningList = meaningDao.listByWordId(word.getWid());
			List<EwordQuestion> questionList = questionDao.listByWordId(word.getWid());
			List<EwordInstance> instances = instanceDao.listByWordId(word.getWid());
			
			List<EwordQuestion> choiceQuestions = QuestionUtils.filterChoiceQuestions(questionList);
			// A word with no choice questions is dropped and the method recurses; it stops once a
			// usable word is found or currentIndex is no longer inside the shrinking list.
			if(choiceQuestions.size() == 0){
				//当遇到无数据word时,重新显示word
				words.remove(word);
				showCurrentWord();
				
			}else if(wordItem != null && choiceQuestions != null){
				word.setWord(wordItem.getWord());
				word.setPhonetic(wordItem.getPhonetic());
				word.setMeans(QuestionUtils.toMeans(meaningList));
				word.setInstances(QuestionUtils.toInstances(instances));
				word.setQuestion_type(QuestionUtils.lastQuestionType(choiceQuestions));
				word.setQuestions(QuestionUtils.parseQuestions(choiceQuestions));
				
				questions = word.getQuestions();
				if (questions != null && questions.size() > 0 && word != null) {

					// Word and phonetic go through Html.fromHtml so markup in the stored text is
					// rendered rather than shown literally.
					wordView.setText(Html.fromHtml(word.getWord()));

					soundmarkView.setText(Html.fromHtml(word.getPhonetic()));
					
					// The adapter exists only after applyWordGroup has run; before that only the
					// labels change.
					if (adapter != null) {
						adapter.setQuestions(questions);
						adapter.notifyDataSetChanged();
					}
				}
				notifyParentProgress();
			}
		}
	}
	
	/**
	 * 查找第一个未完成的单词
	 */
	private void findFirstUnpassed() {
		// If every word is passed, currentIndex keeps its previous value, e.g. 0 for a freshly
		// loaded group.
		if(words != null && words.size() > 0){
			for (int i = 0; i < words.size(); i++) {
				if (!words.get(i).isIs_passed()) {
					currentIndex = i;
					break;
				}
			}
		}
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		//可见状态下加载数据
		if(!hidden){
			showCurrentWord();
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		
		SoundPlayer.getInstance(getActivity()).release();
		SoundPlayer.getInstance(getActivity()).stop();
		
		// Same values as advanceOrFinish writes: temp_status 1 while the group is in progress, 2
		// once finished; finish_num is the passed count either way.
		if(isInProgress){
			//未完成当前组词
			PrefsUtil.putString(context, "temp_status", "1");
			PrefsUtil.putInt(context, "finish_num", passedCount);
		}else{
			//完成当前组词	
			PrefsUtil.putString(context, "temp_status", "2");
			PrefsUtil.putInt(context, "finish_num", passedCount);
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// The page name depends on whether the review came from a word task, matching onResume.
		if(ReviewStudyManagerFragment.fromTestWord){
			MobclickAgent.onPageStart("task_reviewing"); // 统计页面
		}else{
			MobclickAgent.onPageStart("review_summary_page"); // 统计页面
		}
		
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(ReviewStudyManagerFragment.fromTestWord){
			MobclickAgent.onPageStart("task_reviewing"); // 统计页面
		}else{
			MobclickAgent.onPageStart("review_summary_page"); // 统计页面
		}
		
		MobclickAgent.onResume(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button asks for confirmation before leaving.
		case R.id.navi_back_btn:
			showExitDialog();
			break;
		// Tapping the word or the play icon speaks the displayed word text, with the speaker
		// animation replacing the icon; an empty text still starts the animation but plays
		// nothing.
		case R.id.word_ll:
		case R.id.play:
			if(ReviewStudyManagerFragment.fromTestWord){
				EventTracker.onEvent(getActivity(), "task_reviewing_wordVoice");
			}
			playButton.setImageDrawable(soundAnimation);
			soundAnimation.start();

			String word = wordView.getText().toString();
			if (!TextUtils.isEmpty(word)) 
				SoundPlayer.getInstance(getActivity()).play(word, soundAnimation, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 退出弹窗
	 */
	public void showExitDialog() {
		// No dialog once the fragment is detached from its activity.
		if (null == getActivity()) {
			return;
		}
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
		final Dialog exitDialog = new Dialog(getActivity(), R.style.customDialog);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setContentView(v);
		exitDialog.show();
		((TextView) v.findViewById(R.id.tv_content)).setText(R.string.word_first_exit_msg);
		LinearLayout hasTwoButtonLayout = (LinearLayout) v.findViewById(R.id.ll_layout1);
		LinearLayout hasOneButtonLayout = (LinearLayout) v.findViewById(R.id.ll_layout2);
		// The shared dialog layout has one- and two-button variants; only the two-button one is
		// used here.
		hasTwoButtonLayout.setVisibility(View.VISIBLE);
		hasOneButtonLayout.setVisibility(View.GONE);
		Button okBtn = (Button) v.findViewById(R.id.btn_yes);
		Button cancelBtn = (Button) v.findViewById(R.id.btn_no);
		cancelBtn.setOnClickListener(new DialogDismissClickListener(this, exitDialog));
		okBtn.setOnClickListener(new BackButtonClickListener(this, exitDialog));
	}
	
	public com.velvora.toelfzj.net.StringResponseCallback callback = new WordGroupRequestCallback(this);
	
	private void loadWordGroup(String wguid) {
		NewWordService service = NewWordService.getInstance(getActivity()); 
		String data = service.getWordDetailJson(wguid);
		// An empty result leaves wordGroup null and nothing is shown.
		if(!TextUtils.isEmpty(data)){
			wordGroup = JSON.parseObject(data, WordGroupBean.class);
			applyWordGroup(wordGroup);
		}
	}

	void applyWordGroup(WordGroupBean group) {
		
		// Nothing is applied unless the group has more words than currentIndex, which is 0 on
		// first load.
		if (group.getWords().size() > currentIndex ) {
			words = group.getWords();
			if (getActivity() != null) {
				if (words != null && words.size() > 0) {
					findFirstUnpassed();

					studyStartMillis = System.currentTimeMillis();
				}
			}
			
			// On a fresh load this is false only when every word is already passed, and then
			// nothing is bound.
			if(!words.get(currentIndex).isIs_passed())
			{
				adapter = new ReviewChooseAdapter(context);
				
				WordBean word = words.get(currentIndex);
				
				//本地
				Eword wordItem = ewordDao.getWord(word.getWid());
				List<EwordMeaning> meaningList = meaningDao.listByWordId(word.getWid());
				List<EwordQuestion> questionList = questionDao.listByWordId(word.getWid());
				List<EwordInstance> instances = instanceDao.listByWordId(word.getWid());
				
				List<EwordQuestion> choiceQuestions = QuestionUtils.filterChoiceQuestions(questionList);
				// When the chosen word has no choice questions it is removed, totalCount becomes
				// the remaining list size rather than the group's total (e.g. 10 words give 9),
				// and showCurrentWord picks the next word using the adapter attached here.
				if(choiceQuestions.size() == 0){
					//当遇到无数据word时,重新显示word
					words.remove(word);
					choiceList.setAdapter(adapter);
					totalCount = words.size();
					passedCount = Integer.parseInt(group.getPassed());
					showCurrentWord();
					
				}else if(wordItem != null && choiceQuestions != null){
					word.setWord(wordItem.getWord());
					word.setPhonetic(wordItem.getPhonetic());
					word.setMeans(QuestionUtils.toMeans(meaningList));
					word.setInstances(QuestionUtils.toInstances(instances));
					word.setQuestion_type(QuestionUtils.lastQuestionType(choiceQuestions));
					word.setQuestions(QuestionUtils.parseQuestions(choiceQuestions));
					
					questions = word.getQuestions();
					if (questions != null  && word != null && questions.size() > 0) {
						wordView.setText(Html.fromHtml(word.getWord()));
						soundmarkView.setText(Html.fromHtml(word.getPhonetic()));
						adapter.setQuestions(questions);
						
					}
					choiceList.setAdapter(adapter);
					// Both counts are parsed from the group's strings; a non-numeric value throws
					// NumberFormatException.
					totalCount = Integer.parseInt(group.getTotal());
					passedCount = Integer.parseInt(group.getPassed());
					
					//初始化时进度展示在标题上
					if(words != null && words.size() > 0){
						notifyParentProgress();
					}
					
				}
			}
		}
		
	}
	
	private com.velvora.toelfzj.net.StringResponseCallback dataCallback = new FinishRequestCallback(this);

	/**
	 * Starts true; advanceOrFinish sets it on each answer, and onDestroy reads it to pick
	 * temp_status.
	 */
	boolean isInProgress = true;
	
	/**
	 * Queues an offline study event: the map holds the group's known and new word values, status,
	 * the device time-zone offset, group id, the answers in records as JSON and a fixed wtid of 1,
	 * stored as the parameters of an OsrBean row with the user id.
	 */
	private void saveStudyRecord(WordGroupBean wordGroup, boolean isPause) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("is_pause", isPause);
		map.put("known_words", new JsonValueWrapper(wordGroup.getKnown_words()));
		map.put("new_words", new JsonValueWrapper(wordGroup.getNew_words()));
		map.put("status", wordGroup.getStatus());
		map.put("timezone", DateUtils.timeZoneOffset());
		map.put("wguid", wordGroup.getWguid());
		map.put("words", new JsonValueWrapper(JSON.toJSONString(records)));
		map.put("wtid", 1);		
		
		OsrBean osr = new OsrBean();
		osr.start_time=startTime;
		osr.finish_time=DateUtils.now();
		osr.type= OfflineStudyType.WORDEVENT.getName();
		osr.parameters = JSON.toJSONString(map);
		osr.uid=""+UserInfo.getInstance(context).userId;
		
		OsrDao dao = new OsrDao(context);
		dao.insertOsr(osr);
	}

	/**
	 * Writes the group status, pause flag and records through NewWordService. Only a non-empty
	 * returned id leads to queuing the study row and finishing the activity; an empty id just
	 * shows an error toast and queues nothing. Integer.valueOf throws on a non-numeric status.
	 */
	final void saveProgress(WordGroupBean wordGroup, boolean isPause) {
		NewWordService service = NewWordService.getInstance(getActivity());
		String group_id = service.saveWordJson(wordGroup.getWguid(), Integer.valueOf(wordGroup.getStatus()), isPause, JSON.toJSONString(records)); 

		if(!TextUtils.isEmpty(group_id)){
			saveStudyRecord(wordGroup, isPause);
			getActivity().finish();
		}else{
			ToastUtils.showToast(getActivity(), "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
		}
	}
	
}
