/*
 * Shows one choice question or one listening sorting question inside a parent practice fragment,
 * built from a serialized TaskQuestion passed in the arguments. onViewCreated parses the
 * question's desc and data JSON, builds one option row and one sort slot per option in
 * setupOptions, then uses the task type, the question status and the task status to decide between
 * showing the question and jumping straight to the answer analysis through commitAnswer. The
 * shared state is showType: it is 0 while answering and becomes 1 once commitAnswer or goNext has
 * collected the checked options with collectAnswers and sent them with submitAnswer. Moving on is
 * signalled by posting TaskFanduNextEvent or TaskJinttingNextEvent on EventBus. When a local
 * dictionary database exists, the enlarged passage view can highlight known words and show their
 * translation.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskException;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.toelfzj.Models.TaskJinttingNextEvent;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_CHOICE;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.bean.ExceptionBean;
import com.velvora.toelfzj.db.dao.ExceptionDao;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.AnswerSubmitter;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.WordIteratorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Choose fragment used to show Choose type.
 *
 * @see TestReadMainFragment
 * @see FanduPracticeMainFragment
 *
 */
public class ChooseTypeFragment extends Fragment implements View.OnClickListener{
	/**
	 * Passed as the request tag to AnswerSubmitter.submit.
	 */
	private static final String TAG = ChooseTypeFragment.class.getSimpleName();
	private TextView tipsView;

	private ImageView toggleIcon;
	private WordIteratorTextView topOriginalView;
	private TextView titleView;
	private TextView answerKeysView;
	Button commitButton;
	private Button backButton;
	Button nextButton;
	private LinearLayout commitLayout;
	private LinearLayout bigViewLayout;
	CheckBox coreWordCheckBox;
	WordIteratorTextView bigTextView;
    List<String> originalWords;
	private ImageView closeBigViewIcon;
	TaskQuestion question;
	TaskQuestionData_MULTIPLE_CHOICE questionData;
	private TaskQuestionDesc_CHOICE questionDesc;
	private List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> options;
	private ImageView knowledgePointsIcon;
	/**
	 * Decides whether the restart button runs prepareVoice first or only calls startVoice; this
	 * class reads it but does not set it.
	 */
	boolean voiceReady;
	/**
	 * Recomputed on each startVoice call; it ends true only when the player is not already
	 * playing.
	 */
	boolean shouldPlayVoice;
	ProgressDialog loadingDialog;
    private ScrollView parentScrollView;
    private InnerScrollView innerScrollView;
	/**
	 * Defaults to true. onViewCreated sets it from choice_type, and the sorting types force it to
	 * true. It picks the checkbox or radio row layout and tells collectAnswers which button id to
	 * read.
	 */
	boolean isMultipleChoice = true;
	int optionCount;
	/**
	 * One inflated row per option, in option order, so index i matches options.get(i) and the
	 * letter collectAnswers assigns.
	 */
	List<View> optionViews = new ArrayList<View>();
	private int showType; //0代表展示题目，1 代表显示答案解析
	/**
	 * Stays "" when there are no arguments, so every task type comparison fails and the default
	 * branches run.
	 */
	String taskType = "";
	private List<String> highlightWords;
	private boolean isZhuzhi;
	TaskQuestionDao taskQuestionDao;
	private String voiceUrl = "";
	// 是否含有原文
	private boolean isYouyuanwen;
	private TestReadMainFragment testReadFragment;
	private LinearLayout checkboxLayout;
	private boolean isLast;
	/**
	 * Stays -1 without arguments; for TPO and NIU tasks, any value above 0 relabels the back
	 * button.
	 */
	private int currentIndex = -1;
	private String taskStatus ="";
	/**
	 * Starts from question_isrigth. In this class collectAnswers overwrites it for non-sorting
	 * questions, and the next events send it as 1 or 0.
	 */
	boolean isRight;
	/**
	 * Starts true and is only ever set to false, in collectAnswers, so one wrong mark lasts for
	 * the life of this fragment instance.
	 */
	private boolean correctFlag = true;
	private boolean fromReport = false;

	//正文
	private String  originalText;
	private Spanned originalSpanned;
	/**
	 * Split on single spaces, so each token keeps any punctuation next to it and is looked up in
	 * the dictionary exactly as it appears.
	 */
	private String[] originalWordArray;
	private boolean hasAnswer;

	/**
	 * 排序题用到的字段
	 */
	private LinearLayout restartLayout;
	private RelativeLayout sortLayout;
	LinearLayout userSortLayout;
	private LinearLayout rightSortLayout;

	/**
	 * Option indexes in the order the user entered them; this class only reads it, converting it
	 * to letters at the end of collectAnswers.
	 */
	ArrayList<Integer> userSortOrder;  //用户填入的序号
	private ArrayList<String> rightKeys;
	/**
	 * Set to the same list object as questionData.answer, so changes to one show in the other
	 * until that field is given a new list.
	 */
	ArrayList<String> userAnswers;

	/**
	 * When true, the analysis screen labels the commit button task_finish instead of
	 * choose_type_next.
	 */
	boolean isFinally;


	ImageView speakIcon;
	AnimationDrawable speakerAnimation;

	/**
	 * Created in onViewCreated. It is set to null after playback is stopped on commit or detach,
	 * and prepareVoice creates a new one when it is null.
	 */
	MediaPlayer mediaPlayer;
	private ExceptionDao exceptionDao;
	/**
	 * Opened only when the dictionary file exists; while it is null, loadHighlightWords returns an
	 * empty list.
	 */
	private SQLiteDatabase dictDb;
	private LinearLayout topOriginalLayout;

	private FanduPracticeMainFragment fanduFragment;
	private JingTingPracticeMainFragment jingTingFragment;
	private JingTingErrorFragment jingTingErrorFragment;

	/**
	 * Starting point for duration_in_sec, which submitAnswer computes in whole seconds.
	 */
	private long startTime;

	//回调
	private StringResponseCallback callback = new ChooseTypeRequestCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout only; all view lookups and setup happen in onViewCreated.
		return inflater.inflate(R.layout.layout_task_choose, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		super.onViewCreated(view, savedInstanceState);
		exceptionDao = new ExceptionDao(getActivity());
		// Starts in question mode; commitAnswer or goNext switches it to 1.
		showType = 0; //将当前题目状态定义为展示
		//计时器
		startTime = System.currentTimeMillis();
		//初始化mediaplayer
		mediaPlayer = new MediaPlayer();

		rightKeys = new ArrayList<String>();

		userAnswers = new ArrayList<String>();

		userSortOrder = new ArrayList<Integer>();

		speakerAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());

		Bundle bundle = getArguments();
		if (bundle != null) {
			taskType = getArguments().getString("task_key", "");
			isZhuzhi = getArguments().getBoolean("is_zhuzhi", false);
			// Defaults to true, so the passage bar stays visible unless the caller turns it off.
			isYouyuanwen =  getArguments().getBoolean("is_youyuanwen",true);
			fromReport = getArguments().getBoolean("fromReport", false);
			currentIndex = getArguments().getInt("current_index", -1);
			question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
			isFinally = getArguments().getBoolean("isFinally",false);
			isLast = getArguments().getBoolean("is_last", false);
			taskStatus = getArguments().getString("task_status","");
			if (question != null) {
			// question_desc is serialized back to a string and parsed into the typed choice
			// description.
			questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);
			isRight = question.question_isrigth;

					// Returning here skips every view lookup and listener below, so the fragment
					// shows the bare inflated layout.
					if (questionDesc == null) {
						return;
					}
					// Only the exact string "MULTIPLE_CHOICE" gives checkboxes; any other value,
					// including null, gives radio buttons.
					isMultipleChoice = "MULTIPLE_CHOICE".equals(questionDesc.choice_type);

					//强制性设置单、多选
					if ( EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) ||  EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
						isMultipleChoice = true;
					}

					options = questionDesc.options;
					voiceUrl = questionDesc.question_voice;
					questionData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_MULTIPLE_CHOICE.class);
					if (questionData == null ) {
						return;
					}

					//保证answer字段不为空
					if (questionData.answer == null) {
						questionData.answer = new ArrayList<String>();
					}
					//未作答时清空已有答案
					if (questionData.question_status == 0 && questionData.answer != null) {
						questionData.answer.clear();
					}

					// Both casts assume the parsed lists are ArrayList instances; these fields
					// then point at the lists held inside desc and data.
					rightKeys = (ArrayList<String>) questionDesc.key;
					userAnswers = (ArrayList<String>) questionData.answer;

					//容错
					if (options.size() == 0) {
						ToastUtils.showToast(getActivity(),"数据错误进入下一题");
						if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type) || EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
								|| EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type) || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskType)) {
							//如果是就听部分，那么直接跳转下一题
							EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
						}else {
							if (exceptionDao == null) {
								exceptionDao = new ExceptionDao(getActivity());
							}
							exceptionDao.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(),System.currentTimeMillis() +"",question.toString(),UserInfo.getInstance(getActivity()).userId+""));
							EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));
						}
					}else {

						hasAnswer = false; //用来标志是否存在答案

						//容错：检查是否存在正确答案
						if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
							for (TaskQuestionDesc_CHOICE.QuestionChoiceOption option : options) {
								if (option.is_right == 1) {
									hasAnswer = true;
								}
							}
						}else {
							if (questionDesc.key.size()>0) {
								hasAnswer = true;
							}
						}
						// Unlike the empty-options case, this only shows a toast and, outside
						// listening questions, records an ERROR_CODE_CHOICE_NO_ANSWER row; no next
						// event is posted, so the question stays on screen.
						if (!hasAnswer) {
							ToastUtils.showToast(getActivity(),"数据错误进入下一题");
							if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type) || EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
									|| EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type) || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskType)){
								//听力部分不记录异常
							}else {
								if (exceptionDao == null) {
									exceptionDao = new ExceptionDao(getActivity());
								}
								exceptionDao.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(),System.currentTimeMillis() +"",question.toString(),UserInfo.getInstance(getActivity()).userId+""));
							}
						}
					}
			}
			}
		tipsView = (TextView) view.findViewById(R.id.tv_task_choose_tips);
		toggleIcon = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
		toggleIcon.setOnClickListener(this);
		topOriginalView = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
		// Long-press lookup on the passage is attached except in NIU reading tasks, which still
		// get it when opened from a report.
		if (!EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType) || fromReport ) {
			topOriginalView.setOnLongClickListener(topOriginalView.getOnLongClickListener(
					DensityUtil.dpToPx(getActivity(),5),
					DensityUtil.dpToPx(getActivity(),10),
					"task"));
		}
		titleView = (TextView) view.findViewById(R.id.tv_choose_title);
		answerKeysView = (TextView) view.findViewById(R.id.tv_answer_keys);
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		commitLayout = (LinearLayout) view.findViewById(R.id.ll_read_tpo_commit);
		backButton = (Button) view.findViewById(R.id.btn_back);
		nextButton = (Button) view.findViewById(R.id.btn_next);

		bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
		// Hidden by default; it is shown only when the enlarged text view gets the long-press
		// listener below.
		coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
		coreWordCheckBox.setVisibility(View.GONE);

		closeBigViewIcon = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
		closeBigViewIcon.setOnClickListener(this);

		bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
		if (!EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType) || fromReport )  {
			bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(
					DensityUtil.dpToPx(getActivity(),12),
					DensityUtil.dpToPx(getActivity(),5),
					"task"));
			coreWordCheckBox.setVisibility(View.VISIBLE);

		}
		highlightWords = new ArrayList<String>();
		// The dictionary file sits under DictionaryManager.easyDirPath; openOrCreateDatabase runs
		// only when the file is present, so no empty database is created.
		String dictPath = DictionaryManager.easyDirPath + "/easy_dic.db";

		File dictFile = new File(dictPath);
		if (dictFile.exists()) {
			dictDb = SQLiteDatabase.openOrCreateDatabase(dictPath, null);
		}


		// 选中核心词
		coreWordCheckBox.setOnCheckedChangeListener(new ChooseTypeCheckListener(this));

		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		knowledgePointsIcon = (ImageView) view.findViewById(R.id.iv_knowledge_points);

		// TPO 和牛题不显示提交按钮
		if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskType)
				|| EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType) ) {
			commitButton.setVisibility(View.GONE);
			commitLayout.setVisibility(View.VISIBLE);

			if (currentIndex > 0) {
				backButton.setText(R.string.the_last);
			}

			if (isLast) {
				nextButton.setText(R.string.exam_exercise_check);
			}
		}

		checkboxLayout = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
		parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
		innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
		// Gives the inner scroll view a reference to its outer scroll view.
		innerScrollView.parentScrollView = parentScrollView;
		restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
		restartLayout.setOnClickListener(this);
		sortLayout = (RelativeLayout) view.findViewById(R.id.ll_sort); //排序的布局
		userSortLayout = (LinearLayout) view.findViewById(R.id.ll_user_sort); //排序的布局
		rightSortLayout = (LinearLayout) view.findViewById(R.id.ll_right_sort); //排序的布局

		speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
		topOriginalLayout =  (LinearLayout) view.findViewById(R.id.task_top_original);

		//错题重做时重置作答状态
		if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskType) ||
				EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskType) ||
				EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskType) ||
                EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskType)) {

			// Redoing an error question resets it to unanswered with a fresh answer list, unless
			// it was answered and the task is done. This runs before setupOptions so no option is
			// restored as checked. The new list no longer aliases userAnswers.
			if (questionData.question_status != 1 || !taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
				questionData.question_status = 0;
				questionData.answer = new ArrayList<String>();
			}
		}
		// Builds the option rows before the title and passage so that the commitAnswer call below
		// finds optionViews filled.
		setupOptions();
		setupExtra();

		// 配置标题
		if (taskType.equals(EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName()) || taskType.equals(EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName())) {
			titleView.setText(Html.fromHtml(questionDesc.question_stem));
		} else {
			titleView.setText(Html.fromHtml(Html.fromHtml(questionDesc.question_stem).toString().replace("<p>","").replace("<p ", "<").replace("</p>", "")), TextView.BufferType.SPANNABLE);
		}
		// Any exception while decoding the passage falls back to a placeholder text. The passage
		// bar is then hidden only when the caller said there is no passage.
		try {
			originalText = Html.fromHtml(Html.fromHtml(questionDesc.question_text).toString().replace("<p>","").replace("</p>","")).toString();
			originalSpanned =Html.fromHtml(Html.fromHtml(questionDesc.question_text).toString().replace("<p>","").replace("</p>",""));
			originalWordArray = this.originalText.split(" ");
			// With no passage, either flagged off or an empty question_text, the passage bar is
			// hidden and the knowledge-points icon takes its place.
			if (!isYouyuanwen || questionDesc.question_text.equals("")) {
				topOriginalLayout.setVisibility(View.GONE);
				knowledgePointsIcon.setVisibility(View.VISIBLE);
				knowledgePointsIcon.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			originalText = "原文为空";
			originalSpanned =new SpannableString("原文为空");
			if (!isYouyuanwen) {
				topOriginalLayout.setVisibility(View.GONE);
				knowledgePointsIcon.setVisibility(View.VISIBLE);
				knowledgePointsIcon.setOnClickListener(this);
			}
		}

		// The explanation uses the same two-pass decode as the passage and is revealed only on the
		// analysis screen.
		answerKeysView.setText(Html.fromHtml(Html.fromHtml(questionDesc.question_explanation).toString().replace("<p>","").replace("</p>","")), TextView.BufferType.SPANNABLE);

		// The passage starts plain, without dictionary highlights; only the enlarged view can show
		// them.
		showOriginal(false, topOriginalView);

		// 如果是错题，直接显示结果
		if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskType)
				|| EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskType)
				|| EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskType)
				|| EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskType)
				|| EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskType)) {
			// Error tasks jump to the analysis only when the question was answered and the whole
			// task is done; otherwise the reset above left the question fresh.
			if (questionData.question_status == 1 && taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
				commitButton.setEnabled(true);
				nextButton.setEnabled(true);
				// 开始显示答案
				commitAnswer();
			}
		} else if (questionData.question_status == 1) {
            // Because && binds tighter than ||, this reads: the task is neither TPO nor NIU, or
            // the task is done. Answered TPO and NIU questions stay in question mode until the
            // task finishes.
            if ( !EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskType) && !EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType) || taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                if (questionData.answer == null) {
                    // Returning here also skips setupViewsForState below.
                    return;
                }
                commitButton.setEnabled(true);
                nextButton.setEnabled(true);
                // 开始显示答案
                commitAnswer();
            }
		}

		//已完成的排序题不再重设视图
		if (!(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) || questionData.question_status != 1) {
			// For sorting questions already answered, this skips a second call. When commitAnswer
			// has already shown the analysis, that call would run fillSortViews again and append
			// the correct keys a second time.
			setupViewsForState();
		}
	}

	/**
	 * 根据状态设定答案
	 */
	private void setupViewsForState() {
		// Sets labels and visibility from showType and the question or task type, and does not
		// touch the options. In question mode the review choice type returns early, so its commit
		// button keeps the choose_type_next label instead of commit_answer.
		if (showType == 0) {
			answerKeysView.setVisibility(View.GONE);
			if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskType)) {
				knowledgePointsIcon.setVisibility(View.VISIBLE);
				tipsView.setText(R.string.grammar_choose_type_question_hint);
			} else if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {
				tipsView.setText("听音频并回答以下问题");
				knowledgePointsIcon.setVisibility(View.GONE);
				commitButton.setText(R.string.choose_type_next);
				return;

            }else if ( EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
				rightSortLayout.setVisibility(View.GONE);
				tipsView.setText("听音频并回答以下问题");
				tipsView.setVisibility(View.VISIBLE);

				knowledgePointsIcon.setVisibility(View.GONE);
			}else if ( EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
				rightSortLayout.setVisibility(View.GONE);
				tipsView.setText("听音频并回答以下问题");
				tipsView.setVisibility(View.VISIBLE);

				knowledgePointsIcon.setVisibility(View.GONE);
			}
			else if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskType) ) {
				tipsView.setVisibility(View.GONE);
				knowledgePointsIcon.setVisibility(View.GONE);
			}else {
				knowledgePointsIcon.setVisibility(View.GONE);
				tipsView.setText(R.string.choose_type_question_hint);
			}
			commitButton.setText(R.string.commit_answer);
		} else { //此时为答案解析界面
			//听后回顾单选的特殊处理
			if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(R.string.answer_analyze_title);
				//布局的初始化
				restartLayout.setVisibility(View.GONE);

				topOriginalLayout.setVisibility(View.VISIBLE);
				knowledgePointsIcon.setVisibility(View.GONE);
				if (isFinally ) {
					commitButton.setText(R.string.task_finish);
				}else {
					commitButton.setText(R.string.choose_type_next);
				}
				answerKeysView.setVisibility(View.VISIBLE);

			} else if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(R.string.answer_analyze_title);
				rightSortLayout.setVisibility(View.VISIBLE);
				//布局的初始化
				restartLayout.setVisibility(View.GONE);
				sortLayout.setVisibility(View.VISIBLE);
				topOriginalLayout.setVisibility(View.VISIBLE);
				knowledgePointsIcon.setVisibility(View.GONE);
				fillSortViews();
				if (isFinally ) {
					commitButton.setText(R.string.task_finish);
				}else {
					commitButton.setText(R.string.choose_type_next);
				}
				answerKeysView.setVisibility(View.VISIBLE);
			}else  if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(R.string.answer_analyze_title);
				rightSortLayout.setVisibility(View.VISIBLE);
				//布局的初始化
				restartLayout.setVisibility(View.GONE);
				sortLayout.setVisibility(View.VISIBLE);
				topOriginalLayout.setVisibility(View.VISIBLE);
				knowledgePointsIcon.setVisibility(View.GONE);
				fillSortViews();
				if (isFinally ) {
					commitButton.setText(R.string.task_finish);
				}else {
					commitButton.setText(R.string.choose_type_next);
				}
				answerKeysView.setVisibility(View.VISIBLE);
			}else {

				// Grammar reading hides the passage and shows the knowledge-points icon. Both
				// grammar types hide the written explanation, since their explanation comes
				// through the knowledge-points popup.
				if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskType) ) {
					topOriginalLayout.setVisibility(View.GONE);
					knowledgePointsIcon.setVisibility(View.VISIBLE);
					answerKeysView.setVisibility(View.GONE);
				}

				if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskType)) {
					answerKeysView.setVisibility(View.GONE);
				} else {
					answerKeysView.setVisibility(View.VISIBLE);
				}
				tipsView.setText(R.string.choose_type_answer_hint);
				if (isFinally ) {
					commitButton.setText(R.string.task_finish);
				}else {
					commitButton.setText(R.string.choose_type_next);
				}
			}
		}
	}

	/*
		排序的问题時的填空
	 */
	private void fillSortViews() {
		//填入正确答案 rightKeys userAnseers
		for(int i = 0; i < rightKeys.size();i++) {
			// Appends one green label per correct key to rightSortLayout. Nothing is removed
			// first, so each call adds another row of labels.
			TextView item = new TextView(getActivity());
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 20;
			lp.gravity = Gravity.CENTER;
			item.setLayoutParams(lp);
			item.setTextColor(Color.rgb(153, 212, 94));
			item.setGravity(Gravity.CENTER);
			item.setText(rightKeys.get(i));

			rightSortLayout.addView(item);
		}

		//填用户所填经
		for (int j =0; j < userAnswers.size();j++) {
			// Slot ids were set to option indexes in setupOptions, so the user's j-th answer lands
			// in slot j and is tinted red.
			TextView useritem = (TextView)userSortLayout.findViewById(j);
			useritem.setTextColor(Color.rgb(253, 137, 130));
			useritem.setText(userAnswers.get(j));
		}

	}

	/**
	 * 设置选择下面的答案
	 * 根据是多选还是单选，设置相应的view
	 */
	private void setupOptions() {
		// Rebuilds the option rows and the sort slots from options, restoring saved checks when
		// the status is 1. Without an activity the views cannot be created, so it returns.
		if (getActivity() == null) {
			return;
		}
		// The option container and list are cleared so a repeat call does not duplicate rows.
		checkboxLayout.removeAllViews();
		optionViews.clear();

		//听后回顾单选的特殊
		if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {
			restartLayout.setVisibility(View.VISIBLE);
		} else if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
			sortLayout.setVisibility(View.VISIBLE);
			isMultipleChoice = true;
		} else if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)){
			sortLayout.setVisibility(View.VISIBLE);
			restartLayout.setVisibility(View.VISIBLE);
			isMultipleChoice = true;
		}

		optionCount = options.size();
		for (int i = 0; i < optionCount;i++) { //给出一个顺序填入的顺序控件
			//动态生成TextView
			TextView userItem = new TextView(getActivity());
			// The id equals the option index; fillSortViews finds each slot through it.
			userItem.setId(i);

			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(),25), DensityUtil.dpToPx(getActivity(),25));
			lp.leftMargin = 20;
			lp.gravity = Gravity.CENTER;
			userItem.setBackgroundResource(R.drawable.sort_bg);
			userItem.setLayoutParams(lp);
			// Slots are tinted red on the analysis screen and black while answering.
			if (showType == 1) {
				userItem.setTextColor(Color.rgb(253, 137, 130));
			}else {
				userItem.setTextColor(Color.BLACK);
			}
			userItem.setGravity(Gravity.CENTER);
			userSortLayout.addView(userItem);

			View view = View.inflate(getActivity(), isMultipleChoice ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
			checkboxLayout.addView(view);
			optionViews.add(view);
			TextView answerTextView = (TextView) view.findViewById(R.id.answer_text_view);
			// Each row reads "select_num. select_text", for example "B. a cat".
			answerTextView.setText(options.get(i).select_num + ". " +options.get(i).select_text);
			if (!isMultipleChoice) {
				RadioButton radioButton = (RadioButton) view.findViewById(R.id.answer_radio_button);
				// The tag carries the option index for the click and check listeners.
				radioButton.setTag(i);
				view.setOnClickListener(new ChooseTypeButtonClickListener(this, radioButton));
				// 单选
				if (questionData.question_status == 1 && !questionData.answer.isEmpty() && questionData.answer.get(0).equals(options.get(i).select_num)) {
					radioButton.setChecked(true);
					answerTextView.setSelected(true);
					nextButton.setEnabled(true);
				}
				radioButton.setOnCheckedChangeListener(new ChooseTypeRadioListener(this, radioButton));
			} else {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_check_box);
				checkBox.setTag(i);
				view.setOnClickListener(new ChooseTypeCheckBoxClickListener(this, checkBox));
				// 多选
				if (questionData.question_status == 1) {
					// Each saved answer is compared with this option's select_num, so saved
					// ["A","C"] checks the options numbered A and C.
					for (String answer : questionData.answer) {
						if (answer.equals(options.get(i).select_num)) {
							checkBox.setChecked(true);
							answerTextView.setSelected(true);
							nextButton.setEnabled(true);
						}
					}
				}
				checkBox.setOnCheckedChangeListener(new ChooseTypeCheckListener2(this, checkBox));
			}
		}

		// TPO和牛题要展示答案
		if ((EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskType))  && taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
            commitLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
			if (questionData.question_status == 0) {
				// 收集答案
				collectAnswers();
			}
		}
	}

	/**
	 * 将选中的选项按 "A"-"B"-... 填入 questiondata.answer，
	 * 排序题则填入用户排序
	 *
	 * 显示正确、错误的部分
	 */
	private void collectAnswers() {
		// Any exception inside is logged and swallowed, which leaves the answer list as filled so
		// far.
		try {
			// With no option rows there is nothing to read, and the saved answer is left
			// untouched.
			if (QuestionUtils.isListEmpty(optionViews)) {
				return;
			}

			// The answer is rebuilt from the current check states rather than added to.
			questionData.answer.clear();

			for (int i = 0; i < optionViews.size();i++) {
				View view = optionViews.get(i);
				CompoundButton optionView;
				if (isMultipleChoice) {
					optionView = (CompoundButton) view.findViewById(R.id.answer_check_box);
				} else {
					optionView = (CompoundButton) view.findViewById(R.id.answer_radio_button);
				}
				// 读取选中的选项
				if (optionView.isChecked() && !(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type))) {
					switch (i) {
					case 0:
						questionData.answer.add("A");
						break;
					case 1:
						questionData.answer.add("B");
						break;
					case 2:
						questionData.answer.add("C");
						break;
					case 3:
						questionData.answer.add("D");
						break;
					case 4:
						questionData.answer.add("E");
						break;
					case 5:
						questionData.answer.add("F");
						break;
					case 6:
						questionData.answer.add("G");
						break;
					}
				}
				// 显示结果
				if ((EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType)) && !taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
					// 如果是TPO和牛题，暂时不做正误判断
				} else {
					//不是排序题才服用
					if (!(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type))) {
						// Marking for each row: checked and wrong shows an error; unchecked and
						// wrong stays plain; a correct option always shows right, and is a miss if
						// unchecked. With B and D correct and only B checked, D is missed and
						// isRight ends false.
						if (optionView.isChecked() && options.get(i).is_right == 0) {
							optionView.setBackgroundResource(R.drawable.task_error);
							correctFlag = false;
						} else if (!optionView.isChecked() && options.get(i).is_right == 0) {
							optionView.setBackgroundResource(R.drawable.task_uncheck);
						} else  {
							optionView.setBackgroundResource(R.drawable.task_right);
							if (!optionView.isChecked() && 1==options.get(i).is_right) {
								correctFlag = false;
							}
						}
						isRight =  correctFlag;
					}else {
						optionView.setBackgroundResource(R.drawable.task_checkbox_checked);
					}
					// 设置为不可点击
					optionView.setClickable(false);
					view.setOnClickListener(null);
					view.setClickable(false);
				}
			}

			//排序题：将记录的 userSortOrder 从序号转换为字母填入 questionData.answer
			if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)  || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
				//此处将填入的用户顺序编制为最后需要的顺序
				LogUtil.logDebugWithTag("sorting","添加排序："+userSortOrder.toString());
				for (int index = 0; index < userSortOrder.size(); ++index) {
					questionData.answer.add(index, QuestionUtils.indexToLetter(userSortOrder.get(index)));
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; each handled id belongs to a view that
		// onViewCreated gave this listener.
		switch (v.getId()) {
		// Closing the enlarged passage restores the navigation bar hidden on open. NIU tasks look
		// two fragments up for TestReadMainFragment and fall back to the direct parent as
		// FanduPracticeMainFragment.
		case R.id.iv_close_big_view:
			bigViewLayout.setVisibility(View.GONE);
			if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType)) {
				testReadFragment = (TestReadMainFragment) getParentFragment().getParentFragment();
				if (testReadFragment != null && testReadFragment.navigationBarContainer != null) {
					testReadFragment.navigationBarContainer.setVisibility(View.VISIBLE);
				} else {
					fanduFragment = (FanduPracticeMainFragment) getParentFragment();
					if (fanduFragment != null && fanduFragment.navigationBarContainer != null) {
						fanduFragment.navigationBarContainer.setVisibility(View.VISIBLE);
					}
				}
			} else if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				jingTingFragment = (JingTingPracticeMainFragment) getParentFragment();
				if (jingTingFragment != null && jingTingFragment.navigationBar != null) {
					jingTingFragment.navigationBar.setVisibility(View.VISIBLE);
				}
			} else if (EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				jingTingErrorFragment = (JingTingErrorFragment) getParentFragment();
				if (jingTingErrorFragment != null && jingTingErrorFragment.navigationBar != null) {
					jingTingErrorFragment.navigationBar.setVisibility(View.VISIBLE);
				}
			} else {
				fanduFragment = (FanduPracticeMainFragment) getParentFragment();
				if (fanduFragment != null && fanduFragment.navigationBarContainer != null) {
					fanduFragment.navigationBarContainer.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.iv_top_original_toggle:
			if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
				EventTracker.onEvent(getActivity(), "task_fandu_unfold");
			} else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingdu_unfold");
			}
            if (getActivity() == null) {
                return;
            }

			originalWords = new ArrayList<String>();

			// The enlarged passage opens only while it is hidden; tapping the toggle again while
			// it is shown does nothing. Opening hides the parent's navigation bar the same way
			// closing restores it.
			if (bigViewLayout.getVisibility() == View.GONE) {
				if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType)) {
					testReadFragment = (TestReadMainFragment) getParentFragment().getParentFragment();
					if (testReadFragment != null && testReadFragment.navigationBarContainer != null) {
						testReadFragment.navigationBarContainer.setVisibility(View.GONE);
					} else {
						fanduFragment = (FanduPracticeMainFragment) getParentFragment();
						if (fanduFragment != null && fanduFragment.navigationBarContainer != null) {
							fanduFragment.navigationBarContainer.setVisibility(View.GONE);
						}
					}
				} else if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					jingTingFragment = (JingTingPracticeMainFragment) getParentFragment();
					if (jingTingFragment != null && jingTingFragment.navigationBar != null) {
						jingTingFragment.navigationBar.setVisibility(View.GONE);
					}
				} else if (EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					jingTingErrorFragment = (JingTingErrorFragment) getParentFragment();
					if (jingTingErrorFragment != null && jingTingErrorFragment.navigationBar != null) {
						jingTingErrorFragment.navigationBar.setVisibility(View.GONE);
					}
				} else {
					fanduFragment = (FanduPracticeMainFragment) getParentFragment();
					if (fanduFragment != null && fanduFragment.navigationBarContainer != null) {
						fanduFragment.navigationBarContainer.setVisibility(View.GONE);
					}
				}
				bigViewLayout.setVisibility(View.VISIBLE);
				if (coreWordCheckBox != null) {
					// Highlights appear only while the core-word checkbox is checked; otherwise
					// the plain passage is shown.
					if (coreWordCheckBox.isChecked()) {
						showOriginal(true, bigTextView);
					} else {
						showOriginal(false, bigTextView);
					}
				}
				bigViewLayout.setEnabled(true);
			}
			break;
		case R.id.ll_restart:  //点击听音频重听按钮
			if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingting_playVoice");
			}
			// The first replay tap prepares and plays the audio; later taps, once voiceReady is
			// true, only resume playback.
			if (!voiceReady) {
				prepareVoice();
			} else {
				startVoice();
			}
			break;
		case R.id.btn_next:
			if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskType)) {
				EventTracker.onEvent(getActivity(), "task_readTpo_nextQuestion");
			}
			goNext();
			break;
		case R.id.btn_commit:
			// Playback is stopped before the analysis is shown. Listeners are cleared first so no
			// prepare or completion callback fires on the discarded player.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer.setOnErrorListener(null);
				mediaPlayer.setOnSeekCompleteListener(null);
				mediaPlayer.stop();
				mediaPlayer = null;

				speakerAnimation.stop();
			}
			commitAnswer();
			break;
		case R.id.iv_knowledge_points:
			if (getActivity() != null) {
				TaskDetailDao taskDetailDao = new TaskDetailDao(getActivity());
				String userId = UserInfo.getInstance(getActivity()).userId+"" ;
				// Task details are looked up by user id and question set; the grammar popup opens
				// only when a record is found.
				TaskDetails taskDetails =  taskDetailDao.getTaskDetailBySet(userId,question.question_set_id);
				if (taskDetails != null) {
					GrammarPopup.showGrammarPopup(getActivity(), v, taskDetails);
				}
			}
			break;
		case R.id.btn_back:
			// Posts the Fandu event with true, through a different constructor from the 1 or 0
			// form used when moving forward.
			EventBus.getDefault().post(new TaskFanduNextEvent(true));
			break;
		}
	}

	/**
	 * 进入下一题
	 */
	private void goNext() {
		
		// First press in question mode switches to the analysis state, collects and submits the
		// answer, then posts the Fandu event. Unlike commitAnswer it does not call
		// setupViewsForState, so the labels stay as they were.
		LogUtil.logInfo("showType = " + showType);
		if (showType == 0) {
			showType = 1;
			// 收集答案
			collectAnswers();
			//上传答案
			submitAnswer();
		}


		if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType)
				&& EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskType)) {
			if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType) && !isFinally) {
				EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));
			} else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskType) && !isFinally) {
				EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));
			}
		} else {
			// The event carries 1 when isRight, else 0, as read after collectAnswers may have
			// updated it.
			EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));
		}
	}

	/**
	 * commit answer of this question.
	 */
	private void commitAnswer() {
		// Two-step button: the first call, with showType 0, switches to the analysis screen, marks
		// and collects the options, and submits. The next call tracks the per-type event and moves
		// on. setupViewsForState runs before collectAnswers, so labels change before the options
		// are marked.
		LogUtil.logInfo("showType = " + showType);
		if (showType == 0) {
			showType = 1;
			// 展示答案
			setupViewsForState();
			// 收集答案
			collectAnswers();
			// 提交答案
			submitAnswer();
		} else {
			if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equals(taskType)) {
				EventTracker.onEvent(getActivity(), "task_grammar_nextQuestion");
			} else if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
				EventTracker.onEvent(getActivity(), "task_fandu_nextQuestion");
			} else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
				EventTracker.onEvent(getActivity(), "task_jingdu_nextQuestion");
			}
            // Listening questions and listening error tasks go through the Jintting event; every
            // other task uses the Fandu event.
            if ( EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type) || EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                  || EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)  || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskType)) {
                EventBus.getDefault().post(new TaskJinttingNextEvent(isRight ? 1 : 0));
            } else {
                // 开始下一题目
			    EventBus.getDefault().post(new TaskFanduNextEvent(isRight ? 1 : 0));
            }
		}
	}

	private void submitAnswer() {
		// With no activity nothing is sent. The dao is created fresh on each call.
		if (getActivity() != null) {
			taskQuestionDao = new TaskQuestionDao(getActivity());
			// A question already submitted with status 1 is not sent again, but TPO and NIU
			// answers are re-sent on every call.
			if ((questionData != null && question != null && question.question_data != null && taskQuestionDao != null
					&& questionData.question_status != 1) ||EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskType) || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType)) {
				// The status takes showType, which is 1 by the time commitAnswer or goNext gets
				// here.
				questionData.question_status = showType;
				questionData.question_id = question.question_id;
				questionData.task_id = question.task_id;
				// Integer division truncates: a start 95,400 ms earlier gives "95".
				questionData.duration_in_sec = (System.currentTimeMillis()-startTime)/1000 +"";
				// The updated data is stored back on the question as a JSONObject, and that object
				// is what gets submitted.
				question.question_data = (JSONObject) JSONObject.toJSON(questionData);
				question.question_isrigth = isRight;
				AnswerSubmitter.submit(getActivity(),question.question_data,callback,TAG);
			}
		}
	}

	private void setupExtra() {
	}
	/**
	 * 配置听力音频
	 * 播放
	 */
	private void prepareVoice() {
		// A player nulled after an earlier stop is replaced before MediaFetcher loads voiceUrl
		// into it; the listeners are attached after that call.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		MediaFetcher.playAudio(getActivity(), voiceUrl, mediaPlayer);
		mediaPlayer.setOnPreparedListener(new ChooseTypeMediaPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new ChooseTypeCompletionListener(this));
	}

	/**
	 * 开始播放声音
	 */
	final void startVoice() {
		// Playback starts only when the player is not already playing, so a tap during playback
		// does not restart it.
		shouldPlayVoice = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			shouldPlayVoice = false;
		}
		if (shouldPlayVoice) {
			mediaPlayer.start();
		}
	}

	@Override
	public void onDetach() {
		// Stops playback only while it is playing, clearing listeners first as the commit button
		// does, and stops the speaker animation.
		super.onDetach();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.stop();
			mediaPlayer = null;

			speakerAnimation.stop();
		}
	}

	/**阅读模式:
	 * @param showTransfer true显示突出单词的文章
	 */
	final void showOriginal(boolean showTransfer, WordIteratorTextView view) {
		// With showTransfer true, dictionary words are looked up each time and turned into
		// clickable spans over the plain text, which loses any markup styling.
		// LinkMovementClickMethod lets those spans respond to taps. With false, the decoded
		// passage is shown with its formatting and no word spans.
		if (showTransfer) {
			highlightWords = loadHighlightWords();
            view.setMovementMethod(LinkMovementClickMethod.getInstance());
            SpannableStringBuilder stringBuilder = buildHighlightedText(originalText);
			view.setText(stringBuilder, TextView.BufferType.SPANNABLE);
		} else {
			view.setText(originalSpanned, TextView.BufferType.SPANNABLE);
		}
	}

	/**从词库中查询突出显示的单词
	 */
	private List<String> loadHighlightWords() {
		// One query runs per space-separated token, and a token repeated in the text is added once
		// per occurrence. "the cat the" with both words known gives ["the","cat","the"].
		List<String> list = new ArrayList<String>();
		if (dictDb != null && originalWordArray != null && originalWordArray.length > 0) {
			for (String word : this.originalWordArray) {
				// The token is passed as a bound argument, so quotes inside it are not read as
				// SQL.
				Cursor cursor = dictDb.rawQuery("select * from t_words where english = ?", new String[]{ word});
				if (cursor.moveToNext()) {
					list.add(word);
				}
				// Each cursor is closed before the next query.
				cursor.close();
			}
		}
		return list;
	}

	private SpannableStringBuilder buildHighlightedText(String text) {
		// Works on a copy of the text so the spans never touch originalText; a word with no
		// whole-word match is skipped.
		SpannableStringBuilder resultStr = new SpannableStringBuilder("");
		resultStr.append(text);
		if (highlightWords.size() > 0) {
			int wordsSize = highlightWords.size();
			for (int i = 0; i < wordsSize; ++i) {
				String word = highlightWords.get(i);
                // Each highlighted word is found as a whole word. For example, "cat" in "a cat
                // sat" gives index = 2 and the span covers 2..5. Only the first occurrence of each
                // word gets a span.
                int index = StringUtils.findWord(text, word);
                if (index < 0) {
                    continue;
                }
                // Each span keeps its own word, so a tap translates exactly that word.
                ClickableSpan span = new ChooseTypeClickableSpan(this, word);
				resultStr.setSpan(span, index, index + word.length(), 0);
			}
		}
		return resultStr;
	}

	/**显示单词
	 * @param word
	 */
	final void showWordTranslation(String word) {
		// Reads the chinese column for the exact word and falls back to the no-result string when
		// no row matches.
		EventTracker.onEvent(getActivity(), "readPractice_oneWordTransfer");
        Cursor cursor = dictDb.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String resultMean = getResources().getString(R.string.exam_transfer_no_result);
        if (cursor.moveToNext()) {
            resultMean = cursor.getString(0);
		}
		SizedDialog singleWord = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
		// The dialog closes when the user taps outside it.
		singleWord.setCanceledOnTouchOutside(true);
        TextView english = (TextView)singleWord.findViewById(R.id.tv_english);
        TextView chinese = (TextView)singleWord.findViewById(R.id.tv_chinese);
        english.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Stored text holds a literal backslash followed by n; replacing it gives real line
        // breaks, so "a\nb" shows on two lines.
        chinese.setText(resultMean.replace("\\n","\n"));
        singleWord.show();
	}
}
