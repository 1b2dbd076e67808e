/*
 * Runs a reading exam for one passage. It loads the passage's questions from the local database
 * and shows them one at a time with their paragraph and options. It records each answer and, after
 * the last question, stores the results and opens a report screen. The next and last buttons
 * change questionIndex first and then call saveAnswer, which grades the still-displayed
 * currentQuestion before showQuestion renders the new index; once the index passes the end,
 * showQuestion hands off to submitExam. Content whose is_epo is "1" is passed through Decryption
 * before display, and a full-screen original view can highlight dictionary words.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.db.bean.BaseDataBookParagraphs;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.BookParagraphDao;
import com.velvora.toelfzj.db.dao.BookPassageDao;
import com.velvora.toelfzj.db.dao.BookTitleDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.QuestionDao;
import com.velvora.toelfzj.db.dao.WrongQuestionDao;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.NewWordRemindDialog;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.WordIteratorTextView;
import com.umeng.analytics.MobclickAgent;

import easy.core.Decryption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamExerciseFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = ExamExerciseFragment.class.getSimpleName();
	
	/**
	 * Cleared by every showQuestion call; showQuestionDialog-style quit prompting in
	 * showQuitDialog happens only while it is false.
	 */
	private boolean finished;

	private TitleTextView titleView;
	private BookParagraphDao paragraphDao;
	private BookPassageDao passageDao;
	private BookTitleDao bookDao;

	/**
	 * At submit, recordAnswers receives the whole question list with the grading that saveAnswer
	 * wrote onto each question.
	 */
	private WrongQuestionDao examRecordDao;

	/**
	 * One map per answered question (question_id, start_time, finish_time, is_right). saveAnswer
	 * replaces any existing entry for the same question, so the list holds at most one record per
	 * question; it is sent as "learn" on submit.
	 */
	private List<Map<String, Object>> answerRecords = new ArrayList<Map<String, Object>>();

	/**
	 * Loaded once from passageId in onViewCreated; when it is null, showQuestion does nothing at
	 * all.
	 */
	private List<BaseDataBookQuestions> questions;

	Button nextButton;
	private Button lastButton;
	//true为多选题
	private boolean multipleChoice;

	/**
	 * Plain text of the current paragraph after any decryption; it is the source for word
	 * splitting and highlighting.
	 */
	private String paragraphPlainText = null;
	/**
	 * HTML-parsed paragraph before decryption; showParagraph decrypts it again when the paragraph
	 * is flagged.
	 */
	private Spanned paragraphSpanned = null;

	private String passageTitle;

	private ScrollView practiceScrollView;

	private LinearLayout answersContainer;



	Context context;

	/**
	 * Reset by each showQuestion call, so revisiting a question gives its new record a fresh start
	 * time.
	 */
	private String questionStartTime;
	private int passageId;
	private UserInfo user;

	private String finishTime;

	private OsrDao osrDao;

	private String startTime;

	/**
	 * Stays null when the dictionary file is absent, which leaves findKnownWords with an empty
	 * result.
	 */
	private SQLiteDatabase  dictDb;

	private List<String> knownWords;

	/**
	 * Tokens from splitting paragraphPlainText on single spaces, so punctuation stays attached and
	 * "cat," is looked up as written.
	 */
	private String[] words;

	private QuestionDao questionDao;

	private TextView questionDesc;

	private WordIteratorTextView paragraphView;
	private ImageView closeBigView;
	WordIteratorTextView bigTextView;
	LinearLayout originalContainer;
	List<View> optionViews = new ArrayList<>();

	/**
	 * Zero-based position in questions. A value equal to questions.size() means every question has
	 * been passed and triggers submission.
	 */
	private int questionIndex;
	private BaseDataBookQuestions currentQuestion;
	private BaseDataBookParagraphs currentParagraph;
	private ImageView toggleOriginalView;
	CheckBox coreWordCheckBox;
	private PopupWindow wordPopup;
	private TextView popupText;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver quitReceiver = new QuitReceiver(this);

	@Override
	public void onDestroy() {
		context.unregisterReceiver(quitReceiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as context for the DAOs, receiver registration and analytics
		// for the fragment's whole life.
		context = getActivity();

		questionDao = new QuestionDao(context);
		paragraphDao = new BookParagraphDao(context);
		passageDao = new BookPassageDao(context);
		bookDao = new BookTitleDao(context);
		examRecordDao = new WrongQuestionDao(context);

		user = UserInfo.getInstance(context);
		osrDao = new OsrDao(context);

		IntentFilter intentFilter = new IntentFilter("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION");
		context.registerReceiver(quitReceiver, intentFilter);

		knownWords = new ArrayList<>();
		
		String path = DictionaryManager.easyDirPath + "/easy_dic.db";
		File file = new File(path);
		// Only an existing dictionary file is opened, so openOrCreateDatabase never creates an
		// empty one here.
		if (file.exists()) {
			dictDb = SQLiteDatabase.openOrCreateDatabase(path, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_exam_exercise2, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener(this));
		titleView = (TitleTextView) view.findViewById(R.id.navi_title_text);
		titleView.setText(R.string.reading_content_title);

		toggleOriginalView = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
		toggleOriginalView.setOnClickListener(this);

		Intent intent = getActivity().getIntent();
		// passageId comes from the host activity's intent and defaults to 0 when absent.
		passageId = intent.getIntExtra("passageId", 0);
		questions = questionDao.queryByPassageId(passageId);

		// bindViews must run before showQuestion, which writes to the buttons, paragraph view and
		// option container.
		bindViews(view);

		// Marks the start of the whole exam for the offline study record; per-question times are
		// kept separately in questionStartTime.
		startTime = DateUtils.now();

		showQuestion();
		
		practiceScrollView = (ScrollView) view.findViewById(R.id.practice_scrollview);
		InnerScrollView textScrollView = (InnerScrollView) view.findViewById(R.id.text_scrollview);
		textScrollView.setOnClickListener(this);
		// Hands the inner text scroll view a reference to the outer practice scroll view.
		textScrollView.parentScrollView = practiceScrollView;
		bigTextView = (WordIteratorTextView) view.findViewById(R.id.big_text_view);
		bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(DensityUtil.dpToPx(context, 15.0f), DensityUtil.dpToPx(context, 5.0f), "word"));
		originalContainer = (LinearLayout) view.findViewById(R.id.rl_big_view);
		coreWordCheckBox = (CheckBox) view.findViewById(R.id.cb_coreWord);
		// INVISIBLE rather than GONE keeps the check box's layout space in that package.
		if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))) {
			coreWordCheckBox.setVisibility(View.INVISIBLE);
		}else {
			coreWordCheckBox.setVisibility(View.VISIBLE);
		}
		coreWordCheckBox.setOnCheckedChangeListener(new CoreWordCheckListener(this));
		closeBigView = (ImageView) view.findViewById(R.id.iv_close_big_view);
		closeBigView.setOnClickListener(new CloseBigViewListener(this));
		bigTextView.setMovementMethod(new ScrollingMovementMethod());
		
		LinearLayout popLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null);
		int windowWidth = ScreenUtils.getScreenWidth(context);
		int margin = DensityUtil.dpToPx(context, 20.0f);
		int height = DensityUtil.dpToPx(context, 40.0f);
		// Width is the screen width less 20dp on each side. If dpToPx returns 60 for 20dp and 120
		// for 40dp, a 1080-pixel screen gives a 960 by 120 pixel popup.
		wordPopup = new PopupWindow(popLayout, windowWidth - margin * 2, height);
		wordPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_bg));
		wordPopup.setOutsideTouchable(true);
		wordPopup.setOnDismissListener(new PopupDismissListener(this));
		popupText = (TextView) popLayout.findViewById(R.id.pop_text_view);
		
		new NewWordRemindDialog(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same page name and must stay paired.
		MobclickAgent.onPageStart("learning_list_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("learning_list_page");
		MobclickAgent.onPause(context);
	}

	public boolean isOriginalVisible() {
		// True only when the container exists and is VISIBLE; INVISIBLE counts as hidden.
		return originalContainer != null && originalContainer.getVisibility() != View.GONE && originalContainer.getVisibility() == View.VISIBLE;
	}


	/**
	 * Showing is immediate. Hiding only starts the full_screen_text_out animation and leaves any
	 * visibility change to the attached listener.
	 */
	public void setOriginalVisible(boolean visible) {
		if (originalContainer != null) {
			if (visible) {
				originalContainer.setVisibility(View.VISIBLE);
			} else {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.full_screen_text_out);
				originalContainer.startAnimation(animation);
				animation.setAnimationListener(new OriginalAnimationListener(this));
			}
		}
	}

	private void bindViews(View view) {
		paragraphView = (WordIteratorTextView) view.findViewById(R.id.paragraph_textview);
		paragraphView.setOnLongClickListener(paragraphView.getOnLongClickListener(DensityUtil.dpToPx(context, 5.0f), DensityUtil.dpToPx(context, 12.5f), "word")); // 长按事件
		questionDesc = (TextView) view.findViewById(R.id.question_desc);
		answersContainer = (LinearLayout) view.findViewById(R.id.answers_container_layout);
		lastButton = (Button) view.findViewById(R.id.btn_the_last);
		nextButton = (Button) view.findViewById(R.id.btn_the_next);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}


	/**
	 * Rebuilds the question area for questionIndex: button labels, title counter, paragraph,
	 * question text and option views, restoring any saved selection. With 3 questions, index 0
	 * labels the last button back_passage, index 2 labels the next button with the check text, and
	 * index 3 calls submitExam.
	 */
	private void showQuestion() {
		finished = false;
		questionStartTime = DateUtils.now();
		if (questions != null) {
			if (questionIndex == 0) {
				lastButton.setText(R.string.back_passage);
				// Next starts disabled and is enabled below only when the question already has a
				// saved selection.
				nextButton.setEnabled(false);
				nextButton.setText(R.string.the_next);
			} else if (questionIndex <= questions.size() - 1){
				lastButton.setText(R.string.the_last);
				nextButton.setEnabled(false);
				if (questionIndex == questions.size() - 1) {
					nextButton.setText(R.string.exam_exercise_check);
				}else{
					nextButton.setText(R.string.the_next);
				}
			}
			if (questionIndex < questions.size()) {
				// Example: index 1 of five questions shows "(2/5)" after the title.
				titleView.setText(getString(R.string.reading_content_title) + "(" + (questionIndex + 1) + "/" + questions.size() + ")");
				
				currentParagraph = null;
				currentQuestion = null;
				if (questionIndex <= questions.size() ) {
					currentQuestion = questions.get(questionIndex);
				}
				int paragraph_id = currentQuestion.paragraph_id;
				currentParagraph = paragraphDao.getParagraphById(paragraph_id + "");
				if (currentParagraph != null) {
					String bookTitle = bookDao.getTitle(currentParagraph.book_num);
					BaseDataBookPassages passage = passageDao.getPassageById(currentParagraph.passage_id);
					if (passage != null) {
						passageTitle = bookTitle + "-" + passage.passage_title;
					} else {
						passageTitle = bookTitle;
					}
				}
				// A missing paragraph falls back to empty content.
				Spanned content = Html.fromHtml(currentParagraph != null ? currentParagraph.paragraph_content : "");
				if ("1".equals(currentQuestion.is_epo + "")) {
					// The decrypted result is itself HTML, so it is parsed again; the plain copy
					// feeds the word list below.
					paragraphPlainText = Html.fromHtml(Decryption.instance().decrypt(String.valueOf(content))).toString();
					paragraphView.setText(Html.fromHtml(Decryption.instance().decrypt(String.valueOf(content))), TextView.BufferType.SPANNABLE);
				}else {
					paragraphPlainText = Html.fromHtml(content + "").toString();
					paragraphView.setText(Html.fromHtml(content + ""), TextView.BufferType.SPANNABLE);
				}
				paragraphSpanned = Html.fromHtml(String.valueOf(content));
				words = paragraphPlainText.split(" ");

				Spanned question = Html.fromHtml(currentQuestion.question);
				if ("1".equals(currentQuestion.is_epo + "")) {
					
					questionDesc.setText(Html.fromHtml(Decryption.instance().decrypt(question + "")));
				}else {
					questionDesc.setText(Html.fromHtml(question + ""));
				}

				String answers = currentQuestion.answers;
				// answers holds a JSON array of option maps with select_num, selection_text and
				// is_right.
				final List<Map> answerList = new com.google.gson.Gson().fromJson(answers, new OptionsTypeToken(this).getType());

				//判断单选多选
				multipleChoice = false;
				// The loop stops at the second right option. With is_right true, false, true it
				// breaks at the third option, sets multipleChoice, and checkbox rows are used
				// instead of radio rows.
				int count = 0;
				for (Map optionMap : answerList) {
					Boolean rightAnswer = (Boolean) optionMap.get("is_right");
					if (rightAnswer) {
						count++;
					}
					if (count > 1) {
						multipleChoice = true;
						break;
					}
				}

				// selectedIndex is set only by saveAnswer, so it is non-empty only when revisiting
				// a question.
				ArrayList<Integer> checkedList = currentQuestion.selectedIndex;
				if (checkedList != null && checkedList.size() > 0) {
					nextButton.setEnabled(true);
				}

				// Clearing both keeps optionViews index-aligned with answerList, which saveAnswer
				// relies on when it reads optionViews.get(j) for option j.
				answersContainer.removeAllViews();
				optionViews.clear();
				int size = answerList.size();
				for (int i = 0; i < size; i++) {
					Map map = answerList.get(i);
					View view;
					if (multipleChoice) {
						view = View.inflate(context, R.layout.layout_task_practice_checkbox_item, null);
					} else {
						view = View.inflate(context, R.layout.layout_task_practice_radiobutton_item, null);
					}
					answersContainer.addView(view);
					// Each row carries its option map as tag, and each radio button carries its
					// option index.
					view.setTag(map);
					optionViews.add(view);
					TextView answerTextView = (TextView) view.findViewById(R.id.answer_text_view);
					String selectNum = (String) map.get("select_num");
					String selectionText = (String) map.get("selection_text");
					if ("1".equals(currentQuestion.is_epo + "")) {
						
						selectionText = Decryption.instance().decrypt(selectionText);
					}
					
					answerTextView.setText(Html.fromHtml(selectNum + ". " + selectionText));
					if (!multipleChoice) {
						RadioButton radioButton = (RadioButton) view.findViewById(R.id.answer_radio_button);
						radioButton.setTag(i);
						if (checkedList != null && checkedList.size() > 0 && checkedList.contains(i)) {
							radioButton.setChecked(true);
							answerTextView.setSelected(true);
						}
						view.setOnClickListener(new RadioOptionClickListener(this,radioButton));
						radioButton.setOnCheckedChangeListener(new RadioCheckListener(this,radioButton));
					} else {
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_check_box);
						if (checkedList != null && checkedList.size() > 0 && checkedList.contains(i)) {
							checkBox.setChecked(true);
							answerTextView.setSelected(true);
						}
						view.setOnClickListener(new CheckOptionClickListener(this,checkBox));
						checkBox.setOnCheckedChangeListener(new CheckOptionCheckListener(this));
					}
				}
			} else {
				submitExam();
			}
		}
	}



	/**
	 * Grades and stores the question still held in currentQuestion, although onClick has already
	 * moved questionIndex, then shows the new index. It re-parses answers and reads each option's
	 * button from optionViews in the same order.
	 */
	private void saveAnswer() {
		if (optionViews != null && currentQuestion != null) {
			ArrayList<Integer> checkedItems = new ArrayList<>();
			ArrayList<Integer> correctItems = new ArrayList<>();
			String answers = currentQuestion.answers;
			final List<Map> answerList = new com.google.gson.Gson().fromJson(answers, new SelectionTypeToken(this).getType());
			int allSize = answerList.size();
			boolean isAnswerCorrect = true;
			for (int j = 0; j < allSize; j++) {
				Map optionMap = answerList.get(j);
				Boolean rightAnswer = (Boolean) optionMap.get("is_right");
				if (rightAnswer) {
					correctItems.add(j);
				}
				View view = optionViews.get(j);
				CompoundButton compoundButton;
				if (multipleChoice) {
					compoundButton = (CompoundButton) view.findViewById(R.id.answer_check_box);
				} else {
					compoundButton = (CompoundButton) view.findViewById(R.id.answer_radio_button);
				}
				if (compoundButton.isChecked()) {
					checkedItems.add(j);
				}
				// An answer is correct only if every option's checked state matches its is_right
				// flag. With right answers A and C, checking A and C passes, checking only A fails
				// at C, and checking A, B and C fails at B.
				isAnswerCorrect = isAnswerCorrect && compoundButton.isChecked() == rightAnswer;
			}
			currentQuestion.selectedIndex = checkedItems;
			currentQuestion.correctIndex = correctItems;
			currentQuestion.isAnswerCorrect = isAnswerCorrect ? 1 : 0;
			Map AnswerMap = new HashMap<>();
			AnswerMap.put("question_id", currentQuestion.id + "");
			AnswerMap.put("start_time", questionStartTime);
			AnswerMap.put("finish_time", DateUtils.now());
			AnswerMap.put("is_right", isAnswerCorrect ? "1" : "0" );
			// An older record for the same question is dropped, so the new one moves to the end of
			// the list.
			int index = QuestionUtils.indexOfQuestionId(currentQuestion.id + "", answerRecords);
			if (index != -1) {
				answerRecords.remove(index);
			}
			answerRecords.add(AnswerMap);
			showQuestion();
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10000 scrolls the practice view back to the top and redraws the current
		// question.
		if (requestCode == 10000) {
			practiceScrollView.scrollTo(0, 0);
			showQuestion();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	private void onReportReady() {
	}

	/**
	 * Runs once questionIndex passes the last question, and does nothing if answerRecords is empty
	 * or user is null. It stores the graded questions for the user and writes an offline study
	 * record whose parameters are JSON of the answer records and passage id. It then hands the
	 * questions to the application object, opens the report screen with the question count and
	 * closes this activity.
	 */
	private void submitExam() {
		finishTime = DateUtils.now();
		if (questions != null && !QuestionUtils.isListEmpty(answerRecords) && user != null) {
			//完成进度
			int size = questions.size();
			// The progress flag is read only for the debug log.
			int questionnum = LearningProgressPrefs.getLearningProcessFlag(getActivity());
			LogUtil.logDebug("allExam=" + size + "--successNumEveryTime=" + questionnum);
			if (getActivity() != null) {
				onReportReady();
				if (user != null) {
					examRecordDao.recordAnswers(questions, user.userId + "");
				}
				Map map = new HashMap<>();
				map.put("learn", answerRecords);
				map.put("passage_id", passageId + "");
				OsrBean osrBean = new OsrBean();
				osrBean.finish_time = finishTime;
				osrBean.start_time = startTime;
				osrBean.type = OfflineStudyType.READINGEXAM.getName();
				osrBean.uid = user.userId + "";
				osrBean.parameters = JSON.toJSONString(map);
				osrDao.insertOsr(osrBean);
				System.out.println(osrBean);
				//存储题目答案
				((MyApplication) getActivity().getApplication()).setBookQuestions(questions);
				Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_report_view);
				intent.putExtra("allSize", size);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	/**
	 * When active, dictionary words in the plain text become clickable spans. Otherwise the HTML
	 * paragraph is shown, decrypted again when the paragraph is flagged.
	 */
	final void showParagraph(boolean active, TextView textView) {
		if (active) {
			knownWords = findKnownWords();
			// The link movement method lets the clickable spans receive taps.
			textView.setMovementMethod(LinkMovementClickMethod.getInstance());
			textView.setText(highlightWords(paragraphPlainText), TextView.BufferType.SPANNABLE);
		} else {
			if (currentParagraph != null && "1".equals(currentParagraph.is_epo + "")) {
				textView.setText(Html.fromHtml(Decryption.instance().decrypt(String.valueOf(paragraphSpanned))));
			}else {
				textView.setText(paragraphSpanned);
			}
		}
	}

	/**
	 * Queries t_words once per token and keeps a token when at least one row matches it exactly. A
	 * token repeated in the paragraph is added once per occurrence.
	 */
	private List<String> findKnownWords() {
		List<String> result = new ArrayList<>();
		if (words != null && words.length > 0 && dictDb != null) {
			for (String word : words) {
				Cursor cursor = dictDb.rawQuery("select * from t_words where english = ?", new String[] { word });
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// The first matching row is enough, so the loop ends after it.
						result.add(word);
						break;
					}
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Only the first whole occurrence of each word gets a span. Example: in "a cat sat", the span
	 * covers 2 to 5.
	 */
	private SpannableStringBuilder highlightWords(String content) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
		spannableStringBuilder.append(content);
		int size = 0;
		if (knownWords.size() > 0) {
			size = knownWords.size();
			for (int i = 0; i < size; i++) {
				String word = knownWords.get(i);
				int start = StringUtils.findWord(content, word);
				if (start < 0) {
					continue;
				}
				spannableStringBuilder.setSpan(new WordSpanClickListener(this), start, start + word.length(), 0);
			}
		}
		return spannableStringBuilder;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Shows a yes/no give-up prompt that cannot be dismissed by touching outside it; nothing is
	 * shown once finished is true.
	 */
	public void showQuitDialog() {
		if (!finished) {
			EventTracker.onEvent(context, "readExam_quitYesOrNo");

			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.layout_rob_warn_dialog, null);
			final Dialog dialog = new Dialog(context, R.style.customDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.show();
			TextView contentTextView = (TextView) layout.findViewById(R.id.tv_content);
			contentTextView.setText(R.string.exam_give_up_content);

			final LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.ll_layout1);
			final LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.ll_layout2);
			// Only the first button row of the shared dialog layout is used.
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			Button button1 = (Button) layout.findViewById(R.id.btn_yes);
			button1.setText(R.string.dialog_yes);
			button1.setOnClickListener(new QuitYesListener(this, dialog));

			Button button2 = (Button) layout.findViewById(R.id.btn_no);
			button2.setText(R.string.dialog_no);
			button2.setOnClickListener(new QuitNoListener(this, dialog));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_the_last:
				EventTracker.onEvent(context, "readExam_lastTpoic");
				questionIndex--;
				// Going back from the first question opens the reading screen for this passage
				// with is_look_original true. It resets the index to 0 without saving the answer.
				if (questionIndex == -1) {
					Intent intent = BaseActivity.createIntent(context, R.layout.fragment_reading_content);
					intent.putExtra("passageId", passageId);
					intent.putExtra("is_look_original", true);
					startActivity(intent);
					questionIndex = 0;
					break;
				}else {
					// Otherwise the displayed answer is graded and saved before the previous
					// question is shown.
					saveAnswer();
				}
				break;
			case R.id.btn_the_next:
				try {
					if (questions != null) {
						// On the last question the next button carries the check label, so a
						// different event is logged.
						if (questionIndex == questions.size()-1) {
							EventTracker.onEvent(context, "readExam_checkAnswer");
						}else {
							EventTracker.onEvent(context, "readExam_nextTopic");
						}
					}
					questionIndex++;
					// Disabled before saveAnswer so the next question stays locked until
					// showQuestion finds a saved selection.
					nextButton.setEnabled(false);
					saveAnswer();
				} catch (Exception e) {
				}
				break;
			case R.id.iv_top_original_toggle:
				// Opens the full-screen original only when it is GONE. The text is rendered
				// highlighted or plain according to coreWordCheckBox before the entry animation
				// starts.
				if (originalContainer.getVisibility() == View.GONE) {
					EventTracker.onEvent(context, "readExam_doubleClick");
					originalContainer.setVisibility(View.VISIBLE);
					if (coreWordCheckBox != null) {
						if (coreWordCheckBox.isChecked()) {
							showParagraph(true, bigTextView);
						}else {
							showParagraph(false, bigTextView);
						}
					}
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.full_screen_text_in);
					originalContainer.startAnimation(animation);
					originalContainer.setEnabled(true);
				}
			default:
				break;
		}
	}
}
