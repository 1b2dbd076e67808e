/*
 * Shows one reading pretest question with its passage and submits the chosen answer. onViewCreated
 * binds the views, opens the local dictionary database if its file exists and sends a GET for a
 * READING question, passing TestReadQuestionCallback as the callback for the reply. showOptions
 * builds one radio or checkbox row per option. The commit button, or an outside call to
 * requestSubmit, gathers the checked options into JSON and POSTs them, and TestReadStatusCallback
 * gets the reply. The passage can be opened in a larger view where dictionary words become
 * clickable spans that pop up their Chinese meaning.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.Models.TestReadData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.WordIteratorTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TestReadChooseFragment extends Fragment implements View.OnClickListener{
	
	private static final String TAG = TestReadChooseFragment.class.getSimpleName(); 
	
	int questionCount;
	
	private TextView tipsText;
	private ImageView toggleImage;
	WordIteratorTextView originalText;
	TextView chooseTitle;
	
	private LinearLayout checkboxLayout;
	private ScrollView parentScrollView;
	private InnerScrollView innerScrollView;
	Button commitButton;
	private TestReadMainFragment parentReadFragment;
	
	/**
	 * Only ever set to 0 in this class; onClick submits only while it is 0.
	 */
	private int displayMode;//练习模式，0为选择模式（答题），1为展示模式
	private LinearLayout bigView;
	CheckBox coreWordBox;
	WordIteratorTextView bigTextView;
	private ImageView closeBigView;
	
	ProgressDialog progressDialog;
	 
	private TextView answerKeys;
	
	//词典
	private SQLiteDatabase dictDb;
	private List<String> dictWords ;
	
	/**
	 * Subtracted from the submit time in submitAnswer to give duration_in_sec.
	 */
	long startTime = 0L;
	
	/**
	 * The plain text feeds the highlighted rendering, the word array feeds the dictionary lookups
	 * and the Spanned is the plain rendering.
	 */
	String originalContent;
	String[] originalWords;
	Spanned originalSpanned;
	
	List<String> wordList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		
		wordList = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_task_choose, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Mode is set to 0 before updateHintViews runs, so the answer keys start hidden.
		displayMode = 0;
		
		tipsText = (TextView) view.findViewById(R.id.tv_task_choose_tips);
		toggleImage = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
		toggleImage.setOnClickListener(this);
		originalText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
		chooseTitle = (TextView) view.findViewById(R.id.tv_choose_title);
		answerKeys = (TextView) view.findViewById(R.id.tv_answer_keys);
		
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		
		bigView = (LinearLayout) view.findViewById(R.id.rl_big_view);
		coreWordBox = (CheckBox) bigView.findViewById(R.id.cb_coreWord);
		coreWordBox.setVisibility(View.GONE);
		closeBigView = (ImageView) bigView.findViewById(R.id.iv_close_big_view);
		closeBigView.setOnClickListener(this);
		bigTextView = (WordIteratorTextView) bigView.findViewById(R.id.big_text_view);
		
		dictWords = new ArrayList<String>();
		// dictDb is opened only when easy_dic.db exists at this point; every dictionary query in
		// this class goes through it.
		String dicPath = DictionaryManager.easyDirPath + "/easy_dic.db";
		if(new File(dicPath).exists()){
			dictDb = SQLiteDatabase.openOrCreateDatabase(dicPath, null);
		}

		/**核心词汇CheckBox点击监听*/
		coreWordBox.setOnCheckedChangeListener(new TestReadTextColorToggleListener(this));
		
		checkboxLayout = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
		
		parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
		innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
		innerScrollView.setOnClickListener(this);
		// Gives the inner scroll view a reference to its enclosing ScrollView.
		innerScrollView.parentScrollView = parentScrollView;
		
		
		originalText.setText("");
		chooseTitle.setText("");
		showOriginal(false,originalText);
		updateHintViews();
		
		loadQuestion();
		
	}
	
	/**
	 * 更新提示View，包括顶部文章Hint和底部Button文字提醒
	 */
	private void updateHintViews(){
		// Both modes use the same button text; only the hint text and the visibility of the answer
		// keys differ.
		if(displayMode == 0){
			answerKeys.setVisibility(View.GONE);
			tipsText.setText(R.string.choose_type_question_hint);
			commitButton.setText(R.string.task_continue);
		} else {
			answerKeys.setVisibility(View.VISIBLE);
			tipsText.setText(R.string.choose_type_answer_hint);
			commitButton.setText(R.string.task_continue);

		}
	}
	/**
	 * Built during construction with this fragment and reused for every question request.
	 */
	private StringResponseCallback questionCallback = new TestReadQuestionCallback(this);

	
	final void loadQuestion(){
		// When offline, no request is sent and nothing is shown to the user.
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		if(isNetworkAvailable){
			StringBuilder requestPath = new StringBuilder(ServerConfig.adaptiveLearningApiUrl).append("/pretest/question")
					.append("?learning_type=READING");
			
			// 0：GET请求
			ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, requestPath.toString(), null,
					new StringResponseListener(questionCallback, getActivity(), "/pretest/question", true));
			// The user's session cookie from UserInfo goes on each request.
			request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			// Force update plus zero cache expiry makes each load fetch a fresh question instead
			// of a cached reply.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
		
	}
	
	/**
	 * 多选还是单选
	 */
	boolean isMultipleChoice = false;
	
	/**
	 * 选项视图集合
	 */
	List<View> optionViews = new ArrayList<View>();
	
	/**
	 * 问题标识
	 */
	String questionId = "";
	

	private StringResponseCallback answerCallback = new TestReadStatusCallback(this);
	
	/**
	 * Replaces any previous rows, so it can be called again for the next question. With an empty
	 * option list or a detached fragment, only questionId changes. The commit button is disabled
	 * for each new set of rows.
	 */
	void showOptions(String renewedQid, List<TestReadData.TestReadQuestion.TestReadOptions> options){
		questionId = renewedQid;
		if(!QuestionUtils.isListEmpty(options) && getActivity() != null){
			checkboxLayout.removeAllViews();
			optionViews.clear();
			commitButton.setEnabled(false);
			for (int i = 0; i < options.size(); i++) {
				// isMultipleChoice must be set before this call: it picks the row layout, the
				// listener types and the button id, and submitAnswer reads the same flag to find
				// each button again.
				final View inflaterView = View.inflate(getActivity(), 
						isMultipleChoice ? R.layout.layout_task_practice_checkbox_item : 
							R.layout.layout_task_practice_radiobutton_item, null);
				checkboxLayout.addView(inflaterView);
				optionViews.add(inflaterView);
				TextView answerTextView = (TextView) inflaterView.findViewById(R.id.answer_text_view);
				TestReadData.TestReadQuestion.TestReadOptions option = options.get(i);
				answerTextView.setText(option.select_num + ". " + option.select_text);
				if(!isMultipleChoice){//单选
					RadioButton radio = (RadioButton)inflaterView.findViewById(R.id.answer_radio_button);
					// The index and option object are stored as tags; submitAnswer reads
					// test_tag_second to recover the option.
					radio.setTag(R.id.test_tag_first, i);
					radio.setTag(R.id.test_tag_second, option);
					
					//点击整行即选中当前选项
					inflaterView.setOnClickListener(new TestReadOptionClickListener(this,radio));
					
					//RadioButton点击事件
					radio.setOnCheckedChangeListener(new TestReadRadioCheckedListener(this,radio));
				} else {//多选
					final CheckBox  checkBox = (CheckBox)inflaterView.findViewById(R.id.answer_check_box);
					// Checkboxes get only the option tag; the index tag is set only for single
					// choice.
					checkBox.setTag(R.id.test_tag_second, option);
					//点击整行即切换当前选项
					inflaterView.setOnClickListener(new TestReadCheckBoxClickListener(this ,checkBox));
					
					checkBox.setOnCheckedChangeListener(new TestReadCheckedStateListener(this));
					
				}
			}

		}
	}
	
	/**
	 * 提交答案
	 */
	private void submitAnswer(){
		try {
			// Nothing is sent when no rows exist.
			if(!QuestionUtils.isListEmpty(optionViews)){
				List<String> answers = new ArrayList<String>();
				for (int i = 0; i < optionViews.size(); i++) {
					View answerBox = optionViews.get(i);
					CompoundButton button = null ;
					if(isMultipleChoice){
						button = (CompoundButton) answerBox.findViewById(R.id.answer_check_box);
					}else{
						button = (CompoundButton)answerBox.findViewById(R.id.answer_radio_button);
					}
					// Row clicks are removed before sending.
					answerBox.setOnClickListener(null);
					answerBox.setClickable(false);
					TestReadData.TestReadQuestion.TestReadOptions option = 
							(TestReadData.TestReadQuestion.TestReadOptions)button.getTag(R.id.test_tag_second);
					int rightType = option.is_right;
					if(rightType ==1 && !button.isChecked()){
					}
					if(rightType == 0 && button.isChecked()){
						
					}
					// Both branches collect the select_num of each checked button in row order, so
					// a single-choice answer is a one-element list.
					if(isMultipleChoice){
						if(button.isChecked()){
							answers.add(option.select_num);
						}
					}else{
						if(button.isChecked()){
							answers.add(option.select_num);
						}
					}
					
				}
				
				Map<String, Object> bodyObject = new HashMap<String, Object>();
				bodyObject.put("question_id", questionId);
				if(isMultipleChoice){
					bodyObject.put("answer", answers);
				}else{
					bodyObject.put("answer", answers);
				}
				long endTime = System.currentTimeMillis();
				// Milliseconds become whole seconds by integer division, so 95400 ms gives "95",
				// sent as a string.
				bodyObject.put("duration_in_sec", "" + (endTime - startTime)/1000);
				
				// The body holds question_id, the answer list and duration_in_sec; key order
				// follows HashMap iteration.
				String serializeString = JSON.toJSONString(bodyObject);
				LogUtil.logDebug("测评阅读提交的数据：" + serializeString);
				postAnswer(serializeString);
			}
		} catch (Exception e) {
			// Any exception while collecting or serializing is only logged, and no answer is
			// posted.
			LogUtil.logException(e);
		}
	}
	
	private void postAnswer(String params){
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		if(isNetworkAvailable){
			StringBuilder requestPath = new StringBuilder(ServerConfig.adaptiveLearningApiUrl).append("/pretest/answer");
			
			Map<String, Object> bodyObject = new HashMap<String,Object>();
			// The JSON text built by submitAnswer is sent as the string value of the data
			// parameter.
			bodyObject.put("data", params);
			
			// 1：POST请求
			ParamStringRequest postRequest = new ParamStringRequest(getActivity(), Request.Method.POST, requestPath.toString(), bodyObject,
					new StringResponseListener(answerCallback, getActivity(), "/pretest/answer", true));
			postRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			postRequest.setTag(RequestManager.buildTag(TAG));
			postRequest.setForceUpdate(true);
			postRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(postRequest);
		}
	}
	
	public TestReadChooseFragment() {
	}
	/**
	 * 提交请求标识
	 */
	boolean submitRequested;
	
	public void requestSubmit() {
		//在可点击时可提交
		submitRequested = true;
		if(commitButton.isEnabled()){
			submitAnswer();
		}
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_big_view:
			bigView.setVisibility(View.GONE);
			if(parentReadFragment != null){
				parentReadFragment.navigationBarContainer.setVisibility(View.VISIBLE);
			}else{
				// The parent is looked up on first use and cached; the cast requires this fragment
				// to sit inside a TestReadMainFragment.
				parentReadFragment = (TestReadMainFragment)getParentFragment();
				parentReadFragment.navigationBarContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_top_original_toggle://放大全文
			EventTracker.onEvent(this.getActivity(), "test_readTest_unfold");
			// Only acts while the big view is hidden; the navigation bar stays hidden while it
			// shows and comes back through the close button.
			if(bigView.getVisibility() == View.GONE){
				if(parentReadFragment != null){
					parentReadFragment.navigationBarContainer.setVisibility(View.GONE);
				}else{
					parentReadFragment = (TestReadMainFragment)getParentFragment();
					parentReadFragment.navigationBarContainer.setVisibility(View.GONE);
				}
				bigView.setVisibility(View.VISIBLE);
				
				// The enlarged passage gets dictionary links only when coreWordBox is checked.
				if(coreWordBox !=  null){//非null时
					if(coreWordBox.isChecked()){
						showOriginal(true,bigTextView);
					} else {
						showOriginal(false,bigTextView);
					}
				}
				
				bigView.setEnabled(true);
				
			}
			
			break;
		case R.id.btn_commit:
			EventTracker.onEvent(this.getActivity(), "test_readTest_continue");
			if(displayMode ==0){
				submitAnswer();//提交
			}
			break;
		}
		
	}
	
	void showOriginal(boolean isHighLight,WordIteratorTextView textView){
		if(isHighLight){
			// Re-queries the dictionary on every highlighted render, one query per passage word.
			dictWords = queryDictWords();
			textView.setMovementMethod(LinkMovementClickMethod.getInstance());
			textView.setText(buildClickableText(originalContent),TextView.BufferType.SPANNABLE);
		}else{
			textView.setText(originalSpanned,TextView.BufferType.SPANNABLE);
		}
	}
	
	private List<String> queryDictWords(){
		List<String> words = new ArrayList<String>();
		if(originalWords != null && originalWords.length > 0){
			int wordCount = originalWords.length;
			for (int i = 0; i < wordCount; i++) {
				String wordToQuery = originalWords[i];
				// Parameterised lookup; a word counts when t_words has at least one row for it. A
				// passage word that occurs several times is added once per occurrence.
				Cursor cursor = dictDb.rawQuery("select * from t_words where english = ?", new String[]{wordToQuery});
				if(cursor.moveToNext()){
					words.add(wordToQuery);
				}
				cursor.close();
			}
		}
		
		return words;
	}
	
	private SpannableStringBuilder buildClickableText(String content) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder("");
		spannableString.append(content);
		// A word that appears twice in dictWords gets a second span over the same range; words
		// that StringUtils.findWord cannot find are skipped.
		if(dictWords.size() > 0){
			int size = dictWords.size();
			for (int i = 0; i < size; i++) {
				String word = dictWords.get(i);
				// Only the first whole occurrence is found. In "the cat sat", the span covers 4–7.
				int start = StringUtils.findWord(content, word);
				if (start < 0) {
					continue;
				}
				ClickableSpan span = new TestReadClickableSpan(this,word);
				spannableString.setSpan(span, start, start + word.length(), 0);
			}
		}
		return spannableString;
	}

	/**
	 * 进行单词查询和展现
	 * @param userSelectedWord 用户选中的英文单词
	 */
	final void showWordMeaning(String userSelectedWord){
		EventTracker.onEvent(getActivity(), "readPractice_oneWordTransfer");
		// Only the first matching row's chinese column is used; with no row, the no-result string
		// is shown.
		Cursor cursor = dictDb.rawQuery("select chinese from t_words where english = ?", new String[]{userSelectedWord});
		String chinese = getResources().getString(R.string.exam_transfer_no_result);
		if(cursor.moveToNext()){
			chinese = cursor.getString(0);
		}
		SizedDialog sizedDialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
		sizedDialog.setCanceledOnTouchOutside(true);
		TextView wordText = (TextView) sizedDialog.findViewById(R.id.tv_english);
		TextView meaningText = (TextView) sizedDialog.findViewById(R.id.tv_chinese);
		
		//设置英文单词具有下划线的样式
		wordText.setText(Html.fromHtml("<u>" + userSelectedWord + "</u>"));
		
		// Turns each literal backslash followed by n into a real line break.
		meaningText.setText(chinese.replace("\\n", "\n"));
		sizedDialog.show();
		
	}
	
}
