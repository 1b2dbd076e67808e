/*
 * Shows the review screen for one question that has already been answered. It takes the question
 * held by the application object, loads its paragraph, passage and book title, and fills in the
 * passage, the question text, the answer options marked by right, wrong and chosen, the sort-order
 * rows and the explanation. Content whose is_epo is "1" goes through Decryption before its final
 * Html parse. Long presses on either passage view look words up through the popup. The toggle
 * button opens a full-screen passage whose checkbox switches between plain text and text with
 * click spans on words found in the local dictionary database. onCreate must run first to set up
 * the DAOs and dictionary, then onCreateView calls initViews, which fills the fields that
 * setBigTextMode and findKnownWords read later.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.db.bean.BaseDataBookParagraphs;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.db.dao.BookParagraphDao;
import com.velvora.toelfzj.db.dao.BookPassageDao;
import com.velvora.toelfzj.db.dao.BookTitleDao;
import com.velvora.toelfzj.db.dao.QuestionDao;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.InnerScrollView;
import com.velvora.toelfzj.views.LinkMovementClickMethod;
import com.velvora.toelfzj.views.NewWordRemindDialog;
import com.velvora.toelfzj.views.WordIteratorTextView;

import easy.core.Decryption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnswerAnalyzeFragment extends Fragment implements View.OnClickListener{

    /**
     * The hosting activity, set in onCreate; it is used for inflating views, the DAOs, dimension
     * conversion and event logging.
     */
    Context context;

    //套题des
    private String headerTitle;

    //数据库
    private QuestionDao questionDao;
    private BookParagraphDao paragraphDao;
    private BookTitleDao bookDao;
    private BookPassageDao passageDao;

    BaseDataBookParagraphs paragraph;
    private TextView questionDesc;     //题目描述
    private TextView answerKeysText;  //答案解析

    // 答案选项容器
    private LinearLayout answersContainer;
    /**
     * Positions in the answer list, taken from the question in initViews and read by
     * showSortIndicators; showAnswers matches its loop index against the same kind of position.
     */
    private ArrayList<Integer> correctIndexes;
    /**
     * The user's chosen positions; this may be null, and showSortIndicators and showAnswers both
     * check for that before reading it.
     */
    private ArrayList<Integer> selectedIndexes;

    //排序
    private RelativeLayout sortLayout;

    //排序题是否正确标识符
    private ImageView answerFlagImage;

    //上个页面传来的值
    private boolean fromPractice;
    /**
     * Only consulted by exitAnalysis when fromPractice is true, to pick which exit event is
     * logged.
     */
    private boolean fromType;

    //查单词
    private WordIteratorTextView paragraphTextView;
    private PopupWindow popupWindow;
    private TextView popupText;

    //文章展示
    private BaseDataBookQuestions question;
    /**
     * Reset to false and then set by showAnswers once a second right option is counted; it picks
     * the checkbox layout over the radio-button layout.
     */
    private boolean multipleChoice;
    private ImageView originalToggleButton;
    private ScrollView practiceScrollView;
    /**
     * Plain text of the passage after the second Html parse; it is split into paragraphWords and
     * is the source text for the highlighted version.
     */
    private String paragraphText;
    /**
     * Styled passage shown in the normal view, and put back in the big view when core-word mode is
     * switched off.
     */
    private Spanned paragraphSpanned;

    private LinearLayout continueButton;

    private LinearLayout ll_user_sort;
    private LinearLayout ll_right_sort;

    //展开控件,以及生词,核心词逻辑耦合进来
    LinearLayout bigViewLayout;
    WordIteratorTextView bigTextView;
    private ImageView closeBigViewButton;
    CheckBox coreWordCheckBox;

    /**
     * Replaced with a fresh list each time focus mode is turned on, so words from an earlier pass
     * are not kept.
     */
    private List<String> highlightedWords;
    /**
     * Split on single spaces only, so tokens keep attached punctuation and line breaks; "cat." is
     * queried as "cat." and will not match an entry "cat".
     */
    private String[] paragraphWords;
    /**
     * Stays null when the dictionary file is absent, and findKnownWords then returns an empty
     * list.
     */
    private SQLiteDatabase dictDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        //数据库
        questionDao = new QuestionDao(context);
        paragraphDao = new BookParagraphDao(context);
        bookDao = new BookTitleDao(context);
        passageDao = new BookPassageDao(context);

        //单词处理存储
        highlightedWords = new ArrayList<>();

        //打开词典
        String path = DictionaryManager.easyDirPath + "/easy_dic.db";
        File file = new File(path);
        // openOrCreateDatabase would create a new empty file if none existed, so the dictionary is
        // opened only when the file is already there.
        if (file.exists()){
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_exam_exercise2, container, false);
        // Any exception while filling the views is logged, and the partly built view is still
        // returned, so the screen shows whatever was set before the failure.
        try {
            initViews(root);
        }catch (Exception e){
            LogUtil.logException(e);
        }
        return root;
    }

    private void initViews(View root) {
        // initViews reads the activity's intent and application, so it does nothing if the
        // fragment is detached.
        if(getActivity() == null){
            return;
        }

        //单词查询popwindow
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The popup spans the screen width minus a 20dp margin on each side; if dpToPx(20) gives
        // 60, a 1080px screen yields a 960px-wide popup.
        int popWidth = screenWidth - 2 * DensityUtil.dpToPx(context,20);
        int popHeight =  DensityUtil.dpToPx(context, 40);
        popupWindow = new PopupWindow(layout, popWidth, popHeight);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_bg));
        popupWindow.setOutsideTouchable(true);
        // The dismiss listener is given this fragment so it can reach the fragment's state when
        // the popup closes.
        popupWindow.setOnDismissListener(new AnswerAnalyzeDismissListener(this));
        popupText = (TextView) layout.findViewById(R.id.pop_text_view);

        //获取上个页面传递过来的值
        fromPractice = getActivity().getIntent().getBooleanExtra("fromPractice", false);
        fromType = getActivity().getIntent().getBooleanExtra("fromType", false);

        //获取实体bean
        question = ((MyApplication) getActivity().getApplication()).getBookQuestion();

        // 返回按钮
        root.findViewById(R.id.navi_back_btn).setOnClickListener(new AnswerAnalyzeClickListener(this));
        // 标题
        ((TextView)root.findViewById(R.id.navi_title_text)).setText(R.string.answer_analyze_title);
        root.findViewById(R.id.tv_task_choose_tips).setVisibility(View.GONE);
        root.findViewById(R.id.ll_read_tpo_commit).setVisibility(View.GONE);

        //切换原文
        originalToggleButton = (ImageView) root.findViewById(R.id.iv_top_original_toggle);
        originalToggleButton.setOnClickListener(this);

        // 如果为排序，显示布局
        sortLayout = (RelativeLayout) root.findViewById(R.id.ll_sort);
        ll_user_sort = (LinearLayout) root.findViewById(R.id.ll_user_sort);
        ll_right_sort = (LinearLayout) root.findViewById(R.id.ll_right_sort);

        //文章(原文/译文)
        practiceScrollView = (ScrollView) root.findViewById(R.id.practice_scrollview);
        InnerScrollView textScrollView = (InnerScrollView) root.findViewById(R.id.text_scrollview);
        // 解决文章在滑动时父容器ScrollView的滚动问题
        textScrollView.setOnClickListener(this);
        // The inner passage scroll view keeps a reference to the outer ScrollView, which it uses
        // to deal with nested scrolling.
        textScrollView.parentScrollView = practiceScrollView;

        //文章
        paragraphTextView = (WordIteratorTextView) root.findViewById(R.id.paragraph_textview);

        //问题描述
        questionDesc = (TextView) root.findViewById(R.id.question_desc);
        //答案
        answersContainer = (LinearLayout) root.findViewById(R.id.answers_container_layout);
        //解析
        answerKeysText = (TextView) root.findViewById(R.id.tv_answer_keys);

        // 文章的单词查询长摁监听
        int xOff = DensityUtil.dpToPx(context, 5);
        // 25f / 2 gives a vertical offset of 12.5dp for the lookup popup, with 5dp horizontally,
        // relative to the long-pressed word.
        int yOff = DensityUtil.dpToPx(context, 25f / 2);
        paragraphTextView.setOnLongClickListener(paragraphTextView.getOnLongClickListener(xOff, yOff,"word"));

        continueButton = (LinearLayout) root.findViewById(R.id.continue_to_practice_btn);
        answerFlagImage = (ImageView) root.findViewById(R.id.answer_flag_imageview);
        // The continue button only appears when the screen was opened from practice; otherwise the
        // user leaves through the back button.
        if (fromPractice) {
            continueButton.setVisibility(View.VISIBLE);
            if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))) {
                answerFlagImage.setVisibility(View.GONE);
            } else {
                //隐藏标志
                answerFlagImage.setVisibility(View.GONE);
            }
        } else {
            continueButton.setVisibility(View.GONE);
        }

        continueButton.setOnClickListener(this);

        //展开页逻辑添加进来
        bigTextView = (WordIteratorTextView) root.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.getOnLongClickListener(
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 5), "word"));
        bigViewLayout = (LinearLayout) root.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) root.findViewById(R.id.cb_coreWord);
        if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))){
            // INVISIBLE keeps the checkbox's space in the layout, unlike GONE, so the surrounding
            // views do not shift.
            coreWordCheckBox.setVisibility(View.INVISIBLE);
        }else {
            coreWordCheckBox.setVisibility(View.VISIBLE);
        }
        coreWordCheckBox.setOnCheckedChangeListener(new CoreWordModeListener(this));
        closeBigViewButton = (ImageView) root.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(new CloseBigViewClickListener(this));
        // Lets the big view scroll its text; setBigTextMode(true) replaces this with
        // LinkMovementClickMethod, and the false branch does not restore it.
        bigTextView.setMovementMethod(new ScrollingMovementMethod());

        //获取文章paragraph表实体对象(获取原文)
        if (question != null && questionDao != null) {
            String id = question.paragraph_id + "";
            // The paragraph id is turned into a string for the lookup; if no paragraph is found,
            // nothing about the question is shown.
            paragraph = paragraphDao.getParagraphById(id);
            if (paragraph != null){
                String bookName = bookDao.getTitle(paragraph.book_num);
                BaseDataBookPassages passages = passageDao.getPassageById(paragraph.passage_id);
                if (passages != null){
                    String passages_type = passages.passage_type;
                    // Listening passages take their header from the paragraph title and others
                    // from the passage title; without a passage the book name stands alone.
                    if ("listening".equals(passages_type)){
                        headerTitle = bookName +"-"+ paragraph.paragraph_title;
                    }else {
                        headerTitle = bookName + "-"+ passages.passage_title;
                    }
                }else {
                    headerTitle = bookName;
                }

                /**判断是否是epo*/
                String isEpo = paragraph.is_epo + "";
                if ("1".equals(isEpo)){
                    Spanned spanned = Html.fromHtml(Decryption.instance().decrypt(paragraph.paragraph_content));
                    // The first parse's text, with the markup already removed, is parsed again, so
                    // paragraphText and paragraphSpanned both come from this second pass.
                    paragraphText = Html.fromHtml("" + spanned).toString();
                    paragraphSpanned = Html.fromHtml(spanned + "");
                    paragraphWords = paragraphText.split(" ");
                    paragraphTextView.setText(paragraphSpanned, TextView.BufferType.SPANNABLE);
                }else {
                    Spanned spanned = Html.fromHtml(paragraph.paragraph_content);
                    paragraphText = Html.fromHtml("" + spanned).toString();
                    paragraphSpanned = Html.fromHtml(spanned + "");
                    paragraphWords = paragraphText.split(" ");
                    paragraphTextView.setText(paragraphSpanned, TextView.BufferType.SPANNABLE);
                }

                /**题目问题部分*/
                Spanned questionS = Html.fromHtml(question.question);
                String questionEpo = question.is_epo +"";
                if ("1".equals(questionEpo)){
                    /**加载时显示问题*/
                    Spanned decryptQuestion = Html.fromHtml(Decryption.instance().decrypt("" + questionS));
                    questionDesc.setText(decryptQuestion);
                }else {
                    /**加载时显示问题*/
                    Spanned qestionSpanned = Html.fromHtml(questionS +"");
                    questionDesc.setText(qestionSpanned);
                }

                /**加载时题目解析中答案部分*/
                String answers = question.answers;
                // Each map holds the keys is_right, select_num and selection_text, which
                // showAnswers reads; a JSON null gives a null list, and showAnswers returns early
                // on that.
                List<Map<String, Object>> ansList = new com.google.gson.Gson().fromJson(answers,
                        new AnswerListTypeToken(this).getType());
                /**排序题 计算正确顺序*/
                if (question.structure == 4) {
                    // For sort questions, structure 4, the stored correctIndex is replaced with
                    // the order worked out from the answer list, before it is compared or
                    // displayed.
                    question.correctIndex = QuestionUtils.getRightAnswerOrders(ansList);
                }
                System.out.println("\u5b9e\u4f53bean:" + question);
                // ArrayList.equals compares elements in order, so [0, 2] against [2, 0] shows the
                // gray heart, and so does a null selectedIndex.
                if (question.correctIndex.equals(question.selectedIndex)) {
                    answerFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.study_red_heart));
                } else {
                    answerFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.answer_page_gray_heart));
                }

                correctIndexes = question.correctIndex;
                selectedIndexes = question.selectedIndex;
                showSortIndicators();
                showAnswers(ansList);

                /**答案解析*/
                Spanned spanned = Html.fromHtml(question.explain);
                if (getActivity() != null) {
                    if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))) {
                        answerKeysText.setVisibility(View.GONE);
                    } else {
                        answerKeysText.setVisibility(View.VISIBLE);
                    }
                }
                String epo = question.is_epo +"";
                if ("1".equals(epo)) {
                    String decryptExplain = Decryption.instance().decrypt("" + spanned);
                    Spanned spanExplain = Html.fromHtml(decryptExplain);
                    answerKeysText.setText(spanExplain);
                } else {
                    Spanned spannedExplain = Html.fromHtml("" + spanned);
                    answerKeysText.setText(spannedExplain);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化弹窗,处理生词查询
        NewWordRemindDialog newWordRemindDialog = new NewWordRemindDialog(this.getActivity());
    }

    /**显示题目的形式; 答案 */
    private void showAnswers(List<Map<String, Object>> answers) {

        // A null list leaves the container and the sort layout untouched.
        if (answers == null)
            return;
        //先清空答案选项
        answersContainer.removeAllViews();
        multipleChoice = false;

        // 排序题，显示排序布局
        if (question.structure == 4) {
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            sortLayout.setVisibility(View.GONE);
        }

        // 题目选项标记是否为多选题型
        int count = 0;
        // The loop stops on the second right option; a map without is_right throws when the cast
        // value is unboxed.
        for (Map<String, Object> answer :
                answers) {
            if ((boolean) answer.get("is_right")) {
                count++;
            }
            // 多选
            if (count > 1) {
                multipleChoice = true;
                break;
            }
        }

        for (int i = 0; i < answers.size(); i++) { //添加答案信息
            Map<String, Object> answer = answers.get(i);
            boolean right = (boolean) answer.get("is_right");
            View item = View.inflate(context,
                    multipleChoice ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item,
                    null);
            answersContainer.addView(item);
            //答案文字选项
            TextView answerText = (TextView)item.findViewById(R.id.answer_text_view);
            String selctNum = (String) answer.get("select_num");
            String selectionText = (String) answer.get("selection_text");
            String isEpo = question.is_epo +"";
            if ("1".equals(isEpo)){
                selectionText = Decryption.instance().decrypt(selectionText);
            }
            answerText.setText(Html.fromHtml(selctNum + ". " + selectionText));
            // With choices present, each option is marked in one of four ways: chosen and right
            // gives task_right, chosen and wrong gives task_error, right but not chosen gives
            // task_right, and otherwise task_uncheck; with no choices, no background is set.
            ArrayList<Integer> locals = question.selectedIndex;
            //答案选项按钮
            CompoundButton compound = null;
            if (multipleChoice){
                compound = (CompoundButton) item.findViewById(R.id.answer_check_box);
            }else {
                compound = (CompoundButton) item.findViewById(R.id.answer_radio_button);
            }
            if (locals != null && locals.size() > 0){
                if (locals.contains(i)){
                    compound.setChecked(true);
                    answerText.setSelected(true);
                    if (right){
                        compound.setBackgroundResource(R.drawable.task_right);
                    }else {
                        compound.setBackgroundResource(R.drawable.task_error);
                    }
                }else {
                    if (right){
                        compound.setBackgroundResource(R.drawable.task_right);
                    }else {
                        compound.setBackgroundResource(R.drawable.task_uncheck);
                    }
                }
            }
            // 排序题，checkbox显示为选中
            if (4 == question.structure) {
                compound.setBackgroundResource(R.drawable.task_checkbox_checked);
            }
            // Options are display-only on this screen, so neither the button nor the row reacts to
            // touches.
            compound.setClickable(false);
            item.setOnClickListener(null);
            item.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //继续练习
            case R.id.continue_to_practice_btn:
                Intent intent = new Intent();
                // Result code 10000 tells the caller that the user chose to continue practising;
                // the attached intent carries no extras.
                getActivity().setResult(10000, intent);
                getActivity().finish();
                break;

            //展开原文
            case R.id.iv_top_original_toggle:
                // The big view only opens when it is hidden, and the checkbox state is applied to
                // the text on each opening.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    EventTracker.onEvent(context, "readExam_doubleClick");
                    bigViewLayout.setVisibility(View.VISIBLE);
                    if (coreWordCheckBox != null) {
                        if (coreWordCheckBox.isChecked()) {
                            setBigTextMode(true, bigTextView);
                        } else {
                            setBigTextMode(false, bigTextView);
                        }
                    }
                    bigViewLayout.startAnimation(AnimationUtils.loadAnimation(context,
                            R.anim.full_screen_text_in));
                    bigViewLayout.setEnabled(true);
                }
                break;
            default:break;
        }
    }

    public boolean isFromPractice() {
        return fromPractice;
    }


    /**
     * Both branches set result 20000 and finish; only the practice path logs an event, chosen by
     * fromType.
     */
    public void exitAnalysis() {
        if (fromPractice) {
            if (!fromType) {
                EventTracker.onEvent(context, "readErrorExercise_exit");
            } else {
                EventTracker.onEvent(context, "readType_practiceExit");
            }
            if (getActivity() != null) {
                getActivity().setResult(20000);
                getActivity().finish();
            }
        } else {
            if (getActivity() != null) {
                getActivity().setResult(20000);
                getActivity().finish();
            }
        }
    }

    //设置展开控件以及生词,核心词状态
    public void setBigViewVisible(boolean visible) {
        if (bigViewLayout != null) {
            // Showing the view is immediate; hiding it plays the out animation and hands the end
            // of the animation to FullScreenOutListener.
            if (visible) {
                bigViewLayout.setVisibility(View.VISIBLE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context,
                        R.anim.full_screen_text_out);
                bigViewLayout.startAnimation(animation);
                animation.setAnimationListener(new FullScreenOutListener(this));
            }
        }
    }

    //展开单词设置不同的点击事件
    final void setBigTextMode(boolean focusMode, WordIteratorTextView textView) {
        if (focusMode) {
            highlightedWords = findKnownWords();
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            // An empty passage, for example when loading failed, keeps whatever text the big view
            // already had.
            if (!TextUtils.isEmpty(paragraphText)) {
                textView.setText(buildHighlightedText(paragraphText), TextView.BufferType.SPANNABLE);
            }
        } else {
            textView.setText(paragraphSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    //查找词典中存在的单词
    private List<String> findKnownWords() {
        List<String> highlightedWords = new ArrayList<>();
        if (dictDatabase != null && paragraphWords != null && paragraphWords.length > 0) {
            for (String paragraphWord : paragraphWords) {
                Cursor cursor = dictDatabase.rawQuery("select * from t_words where english = ?",
                        new String[]{paragraphWord});
                // Only whether at least one row exists matters; the cursor is closed right after
                // that check.
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        highlightedWords.add(paragraphWord);
                    }
                    cursor.close();
                }
            }
        }
        return highlightedWords;
    }

    //高亮生词并加监听
    private SpannableStringBuilder buildHighlightedText(String content) {
        SpannableStringBuilder spannedContent = new SpannableStringBuilder("");
        spannedContent.append(content);
        // A repeated word in the list sets another span over the same first occurrence rather than
        // a later one.
        if (highlightedWords.size() > 0) {
            for (int j = 0; j < highlightedWords.size(); j++) {
                String currentWord = highlightedWords.get(j);
                // Only the first whole occurrence gets a span. For content "a cat sat" and word
                // "cat", the span covers 2 to 5.
                int position = StringUtils.findWord(content, currentWord);
                if (position < 0) {
                    continue;
                }
                spannedContent.setSpan(new WordSpanClickListener(this),
                        position, position + currentWord.length(), 0);
            }
        }
        return spannedContent;
    }


    /** 设置排序指示符 */
    private void showSortIndicators() {
        // This runs for every question type, not only sort questions. If the correct index list is
        // null it throws, and onCreateView logs the exception and returns the partly filled view.
        boolean isAllRight = correctIndexes.toString().equals(String.valueOf(selectedIndexes));
        //布局初始化
        for (int i = 0; i < correctIndexes.size(); i++) {
            TextView textView = new TextView(getActivity());
            // Sizes and margins here are raw pixels (60 by 60, left margin 20), not dp, so the
            // slots look smaller on denser screens.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 60);
            lp.leftMargin = 20;
            lp.gravity = Gravity.CENTER;
            textView.setLayoutParams(lp);
            textView.setTextColor(Color.rgb(153, 212, 94));
            textView.setGravity(Gravity.CENTER);
            textView.setText(QuestionUtils.indexToLetter(correctIndexes.get(i)));
            ll_right_sort.addView(textView);
        }
        for (int i = 0; i < correctIndexes.size(); i++) {
            TextView textView = new TextView(getActivity());
            // Slot ids 0 to n-1 let the fill loop below find the slot for each position of the
            // user's order.
            textView.setId(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 60);
            lp.leftMargin = 20;
            lp.gravity = Gravity.CENTER;
            textView.setBackgroundResource(R.drawable.sort_bg);
            textView.setLayoutParams(lp);
            textView.setTextColor(Color.rgb(253, 137, 130));
            textView.setGravity(Gravity.CENTER);
            ll_user_sort.addView(textView);
        }
        //填充content
        for (int i = 0; selectedIndexes != null && i < selectedIndexes.size(); i++) {
            TextView textView=(TextView) ll_user_sort.findViewById(i);
            if (textView!=null){
                textView.setText(QuestionUtils.indexToLetter(selectedIndexes.get(i)));
            }
        }
    }
}
