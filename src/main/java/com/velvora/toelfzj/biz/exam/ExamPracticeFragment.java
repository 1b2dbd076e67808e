/*
 * Runs a reading-practice session. It loads questions either for one reading category or from the
 * user's wrong-question list, shows each question's paragraph, prompt and choices, grades the
 * selection, and passes the graded question to an answer-analysis screen. Control cycles through
 * loadNextQuestion, submitAnswer, the analysis activity, and onActivityResult, which either loads
 * the next question or saves and closes. The field position always indexes the next question to
 * load, and per-question results gather in answerRecords until saveProgress writes one offline
 * study record. An optional local dictionary database supports word highlighting and translation
 * dialogs.
 */
package com.velvora.toelfzj.biz.exam;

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
import android.util.Log;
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
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.exam.readfinish.ReadFinishHelper;
import com.velvora.toelfzj.db.bean.BaseDataBookParagraphs;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.bean.ReadingCategoryBean;
import com.velvora.toelfzj.db.dao.BookParagraphDao;
import com.velvora.toelfzj.db.dao.BookPassageDao;
import com.velvora.toelfzj.db.dao.BookTitleDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.QuestionDao;
import com.velvora.toelfzj.db.dao.ReadingCategoryDao;
import com.velvora.toelfzj.db.dao.WrongQuestionDao;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.NewWordRemindDialog;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.WordIteratorTextView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import easy.core.Decryption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 刷题界面
 */
public class ExamPracticeFragment extends Fragment {

    private static final String tag = ExamPracticeFragment.class.getSimpleName();


    /**
     * True for a reading-category session keyed by typeId, false for a wrong-question session; it
     * chooses the question source, the titles, whether the category position is saved, and the
     * study-record type.
     */
    boolean fromType;

    Context context;
    private String typeId;
    private String typeName;

    /**
     * Index into questions of the next question to show. It starts at the category's saved
     * position (0 otherwise), and loadNextQuestion increments it after each question it displays.
     */
    int position;

    /**
     * Set by showFinishLayout once position passes the last question; saveProgress then stores 0
     * as the category position, and exitPractice no longer saves or finishes.
     */
    private boolean finished;

    /**
     * One inflated row per choice, in the order of the parsed answers JSON; submitAnswer pairs row
     * i with answer i, so both must be rebuilt together.
     */
    List<View> answerViews = new ArrayList<>();

    private ScrollView practiceScrollView;


    // 练习模块
    private BaseDataBookParagraphs currentParagraph;
    private BaseDataBookQuestions currentQuestion;
    /**
     * Filled once in onViewCreated; loadNextQuestion and submitAnswer also write selection state
     * back into these objects.
     */
    private List<BaseDataBookQuestions> questions;


    // 全屏原文，单词翻译
    private ImageView originalToggle;
    WordIteratorTextView bigTextView;
    LinearLayout bigViewLayout;
    private ImageView closeBigViewButton;
    CheckBox coreWordCheckBox;
    // 翻译弹出框
    private PopupWindow popupWindow;
    private TextView popupTextView;

    private BookTitleDao bookDao;

    private String sourceLabel;

    private WordIteratorTextView paragraphTextView;
    private TextView questionDescView;
    private LinearLayout answersContainer;
    Button checkButton;
    /**
     * True when the current question has more than one right answer; it selects checkbox rows over
     * radio rows, and submitAnswer reads the matching button id.
     */
    private boolean multiSelect;


    private BookParagraphDao paragraphDao;
    private BookPassageDao passageDao;
    private QuestionDao questionDao;


    // 答题时间
    private String sessionStartTime;
    private String sessionFinishTime;
    // 回答本次session的结果
    private List<Map<String, Object>> answerRecords = new ArrayList<>();


    /**
     * Stamped on each call to loadNextQuestion and stored as the start_time of that question's
     * answer record.
     */
    private String questionStartTime;

    private WrongQuestionDao errorQuestionDao;
    private ReadingCategoryDao readingCategoryDao;
    private OsrDao osrDao;
    private UserInfo userInfo;


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, since unregistering a receiver that is not
        // registered throws.
        context.unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every DAO and the dictionary check below depend on this activity context, so it must be
        // set first.
        context = getActivity();

        readingCategoryDao = new ReadingCategoryDao(context);
        questionDao = new QuestionDao(context);
        paragraphDao = new BookParagraphDao(context);
        passageDao = new BookPassageDao(context);
        bookDao = new BookTitleDao(context);
        errorQuestionDao = new WrongQuestionDao(context);
        osrDao = new OsrDao(getActivity());

        userInfo = UserInfo.getInstance(context);

        // logoutReceiver is a field initializer, so it already exists when this runs; it receives
        // the logout broadcast action named here.
        context.registerReceiver(logoutReceiver, new IntentFilter("com.velvora.toelfzj.LOGOUT_ACTION"));

        // Starts as an empty list, so highlightWords can call size() even before any dictionary
        // query has run.
        knownWords = new ArrayList<>();

        String dictionaryFilePath = DictionaryManager.easyDirPath + "/easy_dic.db";
        File file = new File(dictionaryFilePath);
        // The dictionary is optional. When the file is missing, dictDatabase stays null,
        // queryKnownWords returns an empty list, and showWordTranslation shows the no-result text.
        if (file.exists()) {
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(dictionaryFilePath, null);
        }
    }

    private SQLiteDatabase dictDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_exam_practice, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // The fallback is the current field value, which is null on a fresh fragment.
        typeId = bundle.getString("typeId",typeId);
        fromType = bundle.getBoolean("fromType", false);
        // Gives the category's display name and saved position; if no row exists, typeName stays
        // null and position stays 0.
        ReadingCategoryBean categoryBean = readingCategoryDao.queryByTypeAndUid(typeId, userInfo.userId + "");
        if (categoryBean != null) {
            typeName = categoryBean.name;
        }

        rootView.findViewById(R.id.navi_back_btn).setOnClickListener(new PracticeRetryClickListener(this));
        TitleTextView tv_title = (TitleTextView) rootView.findViewById(R.id.navi_title_text);
        ImageView giveupIcon = (ImageView) rootView.findViewById(R.id.iv_button_red_heart);
        if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))) {
            giveupIcon.setVisibility(View.GONE);
        } else {
            giveupIcon.setVisibility(View.GONE);
        }
        tv_title.setVisibility(View.VISIBLE);
        if (fromType) {// from阅读刷题
            tv_title.setText(typeName);
        } else {// from错题模考
            tv_title.setText(R.string.error_exercise_title);
        }


        if (fromType) {
            questions = questionDao.queryByTypeId(typeId);
        } else {
            // The daily wrong-question target from preferences is passed to the id lookup, and the
            // questions are then loaded by those ids.
            int errorDayAimNum = LearningProgressPrefs.getErrorDayAimNum(context);
            List<String> questionIds = errorQuestionDao.getQuestionIds(userInfo.userId + "", errorDayAimNum);
            questions = questionDao.queryByIds(questionIds);
        }

        // 获取刷题的position
        if (fromType && categoryBean != null && StringUtils.isNumeric(categoryBean.position)) {
            position = Integer.parseInt(categoryBean.position);
        }

        Log.i(tag, position + "");

        // Must run before loadNextQuestion, which writes into the paragraph, question, answers and
        // check-button views assigned here.
        initParagraphViews(rootView);


        sessionStartTime = DateUtils.now();

        // 加载第一道题目
        loadNextQuestion();

        practiceScrollView = (ScrollView) rootView.findViewById(R.id.practice_scrollview);
        InnerScrollView scrollView = (InnerScrollView) rootView.findViewById(R.id.text_scrollview);
        // Gives the inner text scroller a reference to the outer practice scroller it sits in.
        scrollView.parentScrollView = practiceScrollView;


        originalToggle = (ImageView) rootView.findViewById(R.id.iv_top_original_toggle);
        originalToggle.setOnClickListener(new FullScreenTextClickListener(this));

        // 长按弹出小窗口，翻译单词
        bigTextView = (WordIteratorTextView) rootView.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(DensityUtil.dpToPx(context, 15f), DensityUtil.dpToPx(context, 5f), "word"));

        bigViewLayout = (LinearLayout) rootView.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) rootView.findViewById(R.id.cb_coreWord);
        // INVISIBLE hides the checkbox but keeps its space in the layout.
        if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))) {
            coreWordCheckBox.setVisibility(View.INVISIBLE);
        } else {
            coreWordCheckBox.setVisibility(View.VISIBLE);
        }
        coreWordCheckBox.setOnCheckedChangeListener(new CoreWordCheckedListener(this));
        closeBigViewButton = (ImageView) rootView.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(new TransferCloseClickListener(this));

        bigTextView.setMovementMethod(new ScrollingMovementMethod());

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int margin = DensityUtil.dpToPx(context, 20f);
        int popHeight = DensityUtil.dpToPx(context, 40f);
        // The popup spans the screen minus a 20dp margin on each side and is 40dp tall. For
        // example, on a 1080px-wide screen at density 3, margin is 60px, width 960px and height
        // 120px.
        popupWindow = new PopupWindow(layout, screenWidth - margin * 2, popHeight);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_bg));
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it, which then runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new TransferDismissListener(this));
        popupTextView = (TextView) layout.findViewById(R.id.pop_text_view);

        new NewWordRemindDialog(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("learning_page");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd("learning_page");
        MobclickAgent.onPause(context);
    }

    /**
     * Built at construction, before onCreate registers it and before onDestroy unregisters it.
     */
    private BroadcastReceiver logoutReceiver = new PracticeFinishReceiver(this);


    /**
     * Returns true only for VISIBLE; a null layout, GONE or INVISIBLE all give false.
     */
    public boolean isBigViewShowing() {
        if (bigViewLayout == null || bigViewLayout.getVisibility() == View.GONE) {
            return false;
        }
        if (bigViewLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Showing is immediate. Hiding only starts the exit animation, and this method does not change
     * visibility itself; the listener built with this fragment handles the end of the animation.
     */
    public void setBigViewVisible(boolean visible) {
        if (bigViewLayout != null) {
            if (visible) {
                bigViewLayout.setVisibility(View.VISIBLE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.full_screen_text_out);
                bigViewLayout.startAnimation(animation);
                animation.setAnimationListener(new FullScreenAnimationListener(this));
            }
        }
    }








    // 初始化段落、题目和选项视图
    private void initParagraphViews(View rootView) {
        // Long-pressing a word in the paragraph uses the same "word" mode as the full-screen text
        // view, with different dp offsets.
        paragraphTextView = (WordIteratorTextView) rootView.findViewById(R.id.paragraph_textview);
        paragraphTextView.setOnLongClickListener(paragraphTextView.getOnLongClickListener(DensityUtil.dpToPx(context, 5f), DensityUtil.dpToPx(context, 10f), "word"));
        questionDescView = (TextView) rootView.findViewById(R.id.question_desc);
        answersContainer = (LinearLayout) rootView.findViewById(R.id.answers_container_layout);
        checkButton = (Button) rootView.findViewById(R.id.check_question_btn);
        // submitAnswer is reached through this listener, which is built with this fragment.
        checkButton.setOnClickListener(new CheckAnswerClickListener(this));
    }

    private void loadNextQuestion() {
        // Stamped before the guards, so it updates even when no question is shown.
        questionStartTime = DateUtils.now();

        // With a null or empty list nothing is shown, and the finish screen is not shown either.
        if (QuestionUtils.isListEmpty(questions)) {
            return;
        }
        // For example, with 5 questions, position 5 means all were shown, so the finish layout
        // appears instead.
        if (position >= questions.size()) {
            showFinishLayout();
            return;
        }

        currentParagraph = null;
        currentQuestion = null;
        currentQuestion = questions.get(position);
        int paragraphId = currentQuestion.paragraph_id;

        // When no paragraph is found, sourceLabel keeps its old value and the paragraph text below
        // becomes empty.
        currentParagraph = paragraphDao.getParagraphById(paragraphId + "");
        if (currentParagraph != null) {
            String bookTitle = bookDao.getTitle(currentParagraph.book_num);
            BaseDataBookPassages passages = passageDao.getPassageById(currentParagraph.passage_id);
            if (passages != null) {
                sourceLabel = bookTitle + "-" + passages.passage_title;
            } else {
                sourceLabel = bookTitle;
            }
        }

        // When is_epo is "1", the paragraph, the question and every choice text go through
        // Decryption before display; appending "" turns is_epo into a string for the comparison.
        Spanned paragraphContent = Html.fromHtml(currentParagraph != null ? ("1".equals(currentQuestion.is_epo + "") ? Decryption.instance().decrypt(currentParagraph.paragraph_content) : currentParagraph.paragraph_content) : "");
        // Concatenating a Spanned gives its plain text, so HTML is parsed twice: plainText holds
        // the text without spans, and spannedText keeps the styled form shown by default.
        plainText = Html.fromHtml(paragraphContent + "").toString();
        spannedText = Html.fromHtml(paragraphContent + "");
        // Splitting on single spaces leaves punctuation attached, so "cat." is a separate token
        // from "cat"; queryKnownWords looks up exactly these tokens.
        words = plainText.split(" ");

        // 文章段落文本显示
        paragraphTextView.setText(spannedText, TextView.BufferType.SPANNABLE);


        // The question is parsed as HTML first, and its text is then decrypted or reparsed.
        Spanned question = Html.fromHtml(currentQuestion.question);
        if ("1".equals(currentQuestion.is_epo + "")) {
            questionDescView.setText(Html.fromHtml(Decryption.instance().decrypt(question + "")));
        } else {
            questionDescView.setText(Html.fromHtml(question + ""));
        }


        String answersJson = currentQuestion.answers;
        Gson gson = new Gson();

        // Each map carries is_right, select_num and selection_text; the list order fixes the
        // choice index used everywhere below.
        List<Map> answersSource = gson.fromJson(answersJson, new PracticeListTypeToken(this).getType());

        int rightCount = 0;
        multiSelect = false;
        // Counting stops at the second right answer. For example, is_right of [true, false, true,
        // false] makes rightCount 2 at index 2, so multiSelect is true; a single true keeps radio
        // buttons.
        for (Map m : answersSource) {
            if ((Boolean) m.get("is_right")) {
                rightCount++;
            }
            if (rightCount > 1 ) {
                multiSelect = true;
                break;
            }
        }

        // selectedIndex is written onto the question object by submitAnswer, so when the same
        // question object is loaded again its earlier choices come back and the check button is
        // enabled.
        ArrayList<Integer> selectedIndexes = currentQuestion.selectedIndex;
        if (selectedIndexes != null && selectedIndexes.size() > 0) {
            checkButton.setEnabled(true);
        }


        // Clearing both together keeps answerViews index-aligned with answersSource for
        // submitAnswer.
        answersContainer.removeAllViews();
        answerViews.clear();
        int size = answersSource.size();
        for (int i = 0; i < size; ++i) {
            Map answerMap = answersSource.get(i);

            // 选项有多个正确选项则为多选，否则为单选
            View answerView = View.inflate(context, multiSelect ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
            answersContainer.addView(answerView);
            answerView.setTag(answerMap);
            answerViews.add(answerView);

            TextView answerText = (TextView) answerView.findViewById(R.id.answer_text_view);
            String select_num = (String) answerMap.get("select_num");
            String selection_text = (String) answerMap.get("selection_text");
            if ("1".equals(currentQuestion.is_epo + "")) {
                selection_text = Decryption.instance().decrypt(selection_text);
            }
            answerText.setText(Html.fromHtml(select_num + ". " + selection_text));

            if (! multiSelect) {
                RadioButton answerRadioButton = (RadioButton) answerView.findViewById(R.id.answer_radio_button);
                // The tag stores the choice index for the listeners.
                answerRadioButton.setTag(i);
                answerView.setOnClickListener(new RadioButtonClickListener(this, answerRadioButton));

                // The earlier choice is restored before the listener is attached below, so the
                // restore does not trigger it.
                if (selectedIndexes != null && selectedIndexes.size() > 0 && selectedIndexes.contains(i)) {
                    answerRadioButton.setChecked(true);
                    answerText.setSelected(true);
                }

                answerRadioButton.setOnCheckedChangeListener(new PracticeRadioCheckedListener(this, answerRadioButton));
            } else {
                CheckBox answerCheckBox = (CheckBox) answerView.findViewById(R.id.answer_check_box);
                answerCheckBox.setTag(i);
                answerView.setOnClickListener(new PracticeCheckBoxClickListener(this, answerCheckBox));

                if (selectedIndexes != null && selectedIndexes.size() > 0 && selectedIndexes.contains(i)) {
                    answerCheckBox.setChecked(true);
                    answerText.setSelected(true);
                }

                // Same ordering as the radio case: restored state is set before the listener
                // exists.
                answerCheckBox.setOnCheckedChangeListener(new PracticeCheckBoxCheckedListener(this));
            }
        }

        // 开始做一个新的题目
        ++position;
    }

    // 答完题，点击下一题的响应
    final void submitAnswer() {

        // Guards against a detached fragment, since getActivity() is needed for the application
        // object and for the new intent.
        if (answerViews == null || getActivity() == null) {
            return;
        }


        ArrayList<Integer> rightIndexes = new ArrayList<>();
        ArrayList<Integer> selectedIndexes = new ArrayList<>();

        String answersJson = currentQuestion.answers;
        Gson gson = new Gson();

        // Reparses the same JSON as loadNextQuestion, so answer i matches answerViews.get(i).
        List<Map> answersSource = gson.fromJson(answersJson, new PracticeDataTypeToken(this).getType());
        int size = answersSource.size();

        boolean isAllAnswerCorrect = true;
        for (int i = 0; i < size; ++i) {
            Boolean is_right = (Boolean) answersSource.get(i).get("is_right");
            if (is_right) {
                // 真实选项索引
                rightIndexes.add(i);
            }
            View answerView = answerViews.get(i);
            CompoundButton answerButton;
            if (multiSelect) {
                answerButton = (CompoundButton) answerView.findViewById(R.id.answer_check_box);
            } else {
                answerButton = (CompoundButton) answerView.findViewById(R.id.answer_radio_button);
            }

            if (answerButton.isChecked()) {
                // 用户选择的选项索引
                selectedIndexes.add(i);
            }
            // The question counts as correct only if every choice's checked state equals its
            // is_right flag. For example, with right choices {0, 2}, selecting only {0} fails at
            // choice 2, and selecting {0, 1, 2} fails at choice 1.
            isAllAnswerCorrect = (isAllAnswerCorrect && answerButton.isChecked() == is_right);
        }



        // Written onto the list's own question object, which is what lets loadNextQuestion restore
        // these choices later; the application object then carries it to the analysis screen.
        currentQuestion.selectedIndex = selectedIndexes;
        currentQuestion.correctIndex = rightIndexes;
        currentQuestion.isAnswerCorrect = isAllAnswerCorrect ? 1 : 0;
        ((MyApplication) getActivity().getApplication()).setBookQuestion(currentQuestion);

        // 跳转到解析页面
        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_answer_analyze);
        intent.putExtra("fromPractice", true);
        intent.putExtra("fromType", fromType);
        startActivityForResult(intent, 10000);

        // 答错了则收集该题，以方便错题模考
        if (userInfo != null) {
            // Removing first and adding only on a wrong answer keeps at most one entry per
            // question and user; a correct answer drops the question from the wrong list.
            errorQuestionDao.remove(currentQuestion.id + "", userInfo.userId + "");
            if (! isAllAnswerCorrect) {
                errorQuestionDao.add(currentQuestion.id + "", userInfo.userId + "");
            }
            // Counted only in wrong-question sessions, and only for fully correct answers.
            if (isAllAnswerCorrect && !fromType) {
                ReadFinishHelper.incrementReadFinish(getActivity());
            }
        }

        Map<String, Object> answerRecord = new HashMap<>();
        answerRecord.put("question_id", currentQuestion.id + "");
        answerRecord.put("start_time", questionStartTime);
        answerRecord.put("finish_time", DateUtils.now());
        answerRecord.put("is_right", isAllAnswerCorrect ? "1" : "0");

        // A repeated answer to the same question replaces its earlier record, so answerRecords has
        // one entry per question id.
        int index = QuestionUtils.indexOfQuestionId(currentQuestion.id + "", answerRecords);
        if (index != -1) {
            answerRecords.remove(index);
        }
        answerRecords.add(answerRecord);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 10000 moves on to the next question, 20000 saves and closes, and any other result
        // leaves the screen as it is.
        if (resultCode == 10000) {
            // 获取下一题
            if (requestCode == 10000) {
                // 设置滚动条置顶
                practiceScrollView.scrollTo(0, 0);
                loadNextQuestion();
            }
        } else if (resultCode == 20000 && getActivity() != null) {
            saveProgress();
            getActivity().finish();
        }
    }

    public void saveProgress() {
        sessionFinishTime = DateUtils.now();
        cleanup();
        // 保存每次刷题的纪录
        if (getActivity() == null || QuestionUtils.isListEmpty(answerRecords) || userInfo == null || position <= 0) {
            return;
        }

        // position has already moved past the last loaded question. For example, starting at 3 and
        // loading questions 3 and 4 leaves position at 5, so 4 is saved and a resumed session
        // shows question 4 again.
        int lastIndex = position - 1;

        System.out.println("记录位置index:" + lastIndex);
        if (fromType) {
            if (finished) { // 已经完成了所有题目
                // A finished category starts over from the first question next time.
                readingCategoryDao.updatePosition(0, typeId, userInfo.userId + "");
            } else {
                readingCategoryDao.updatePosition(lastIndex, typeId, userInfo.userId + "");
            }
        }
        // The record's parameters JSON holds the learn list; category sessions add type_id and the
        // position as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("learn", answerRecords);
        if (fromType) {
            map.put("type_id", typeId);
            map.put("position", lastIndex + "");
        }
        OsrBean osrBean = new OsrBean();
        osrBean.finish_time = sessionFinishTime;
        osrBean.start_time = sessionStartTime;
        if (fromType) {
            osrBean.type = OfflineStudyType.READINGCATEGORY.getName();
        } else {
            osrBean.type = OfflineStudyType.READINGERRORCATEGORY.getName();
        }
        osrBean.uid = userInfo.userId + "";
        osrBean.parameters = JSON.toJSONString(map);
        osrDao.insertOsr(osrBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Lets callers tell whether the finish layout has been reached.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Always logs an exit event for the session kind, but saves and closes only while unfinished
     * and attached.
     */
    public void exitPractice() {
        if (! fromType) {
            EventTracker.onEvent(context, "readErrorExercise_exit");
        } else {
            EventTracker.onEvent(context, "readType_practiceExit");
        }

        if (!finished && getActivity() != null) {
            saveProgress();
            getActivity().finish();
        }
    }

    private void cleanup() {
    }

    private void showFinishLayout() {
        // Set before the view work, so saveProgress and exitPractice see the finished state even
        // when the context check below fails.
        finished = true;

        if (context != null) {
            LinearLayout finishLayout = (LinearLayout) getView().findViewById(R.id.finish_layout_en);

            TextView titleTv = (TextView) finishLayout.findViewById(R.id.navi_title_text);
            TextView promptTv = (TextView) finishLayout.findViewById(R.id.prompt);
            TextView carnetTv = (TextView) finishLayout.findViewById(R.id.carnet);
            Button goMainButton = (Button) finishLayout.findViewById(R.id.go_main_page);
            // Category sessions show the category name, and wrong-question sessions show the
            // wrong-question strings.
            if (fromType) {
                titleTv.setText(typeName);
                goMainButton.setText(R.string.go_main);
                promptTv.setText(R.string.prompt_txt);
                carnetTv.setText(R.string.carnet);
            } else {
                goMainButton.setText(R.string.error_go_main);
                titleTv.setText(R.string.error_exercise_title);
                promptTv.setText(R.string.error_prompt_txt);
                carnetTv.setText(R.string.error_carnet);
            }
            finishLayout.setVisibility(View.VISIBLE);
            // The return button's action comes from a listener built with this fragment.
            goMainButton.setOnClickListener(new PracticeCloseClickListener(this));
        }
        cleanup();
    }



    /**
     * Dictionary-matched tokens of the current paragraph, refreshed by setParagraphText on each
     * highlight.
     */
    private List<String> knownWords;
    /**
     * Space-separated tokens of plainText, rebuilt by loadNextQuestion for each question.
     */
    private String[] words;


    /**
     * The HTML-rendered paragraph, used for the default display and restored when highlighting is
     * turned off.
     */
    private Spanned spannedText;

    private String plainText;


    /**
     * Highlighting rebuilds the text from plainText, so HTML styling is replaced by clickable word
     * spans; the link movement method is what makes those spans respond to taps. Turning it off
     * shows spannedText again but keeps that movement method on the view.
     */
    final void setParagraphText(boolean highlightKnownWords, WordIteratorTextView textView) {
        if (highlightKnownWords) {
            knownWords = queryKnownWords();

            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setText(highlightWords(plainText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(spannedText, TextView.BufferType.SPANNABLE);
        }
    }


    /**
     * Runs one exact-match query per token, so repeated tokens are added again. For example,
     * tokens "the cat the", with both words in the dictionary, give [the, cat, the].
     */
    private List<String> queryKnownWords() {

        List<String> knownWords = new ArrayList<>();
        // With no words or no dictionary, nothing is queried.
        if (words == null || words.length <= 0 || dictDatabase == null) {
            return knownWords;
        }

        for (String s : words) {
            // 只保留词典中存在的单词
            Cursor cursor = dictDatabase.rawQuery("select * from t_words where english = ?", new String[] {s});
            if (cursor.moveToNext()) {
                knownWords.add(s);
            }
            cursor.close();
        }

        return knownWords;
    }

    private SpannableStringBuilder highlightWords(String content) {
        SpannableStringBuilder spannable = new SpannableStringBuilder("");
        spannable.append(content);


        // The loop sets one span per list entry; a duplicate word puts another span over the same
        // range.
        if (knownWords.size() > 0) {
            int size = knownWords.size();

            for (int i = 0; i < size; ++i) {
                String word = knownWords.get(i);
                // The span marks the first whole occurrence of the word. For example, in "a cat
                // sat", the span covers 2 to 5.
                int start = StringUtils.findWord(content, word);
                if (start < 0) {
                    continue;
                }
                // The span is built with this fragment and the word, and its taps lead to the
                // word's translation.
                spannable.setSpan(new PracticeWordClickableSpan(this, word), start, start + word.length(), 0);
            }
        }
        return spannable;
    }



    /**
     * With no dictionary, or no row for the word, the dialog shows the no-result string instead of
     * a translation.
     */
    final void showWordTranslation(String word) {
        EventTracker.onEvent(context, "readPractice_oneWordTransfer");
        Cursor cursor = dictDatabase == null ? null : dictDatabase.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String noResultStr = getResources().getString(R.string.exam_transfer_no_result);


        // Only the first matching row's chinese column is used.
        String translation = cursor != null && cursor.moveToNext() ? cursor.getString(0) : noResultStr;
        if (cursor != null) {
            cursor.close();
        }

        SizedDialog sizedDialog = new SizedDialog(context, R.layout.layout_chinese_mean, R.style.customDialog);
        sizedDialog.setCanceledOnTouchOutside(true);
        sizedDialog.show();
        TextView english = (TextView) sizedDialog.findViewById(R.id.tv_english);
        TextView chinese = (TextView) sizedDialog.findViewById(R.id.tv_chinese);
        english.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Literal backslash-n sequences in the stored translation become real line breaks, while
        // the English word is shown underlined.
        chinese.setText(translation.replace("\\n", "\n"));

    }
}
