/*
 * Shows a lesson question in a full-window dialog, lets the user pick one or several options,
 * posts the choice and then shows answer counts per option as a histogram. After construction,
 * showQuestion must be called: it shows the dialog, looks up the views, inflates one row per
 * option into optionViews and wires the row listeners. If the question already carries my_check,
 * showQuestion goes straight to the answered state. Submitting runs processAnswers(false), which
 * posts through CourseApi with SubmitAnswerCallback. On success that callback calls
 * loadAnswerDetail, and AnswerDetailCallback then reaches processAnswers(true) and showStatistics
 * through the static bridges. The listener and callback classes share the package-visible fields
 * optionViews, submitButton, progressDialog and multipleChoice.
 */
package com.velvora.framework.view;

import com.velvora.framework.R;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.PptQuestionOptions;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.TrackingEventBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程内容全屏问题弹出框
 */
public class PptQuestionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = PptQuestionDialog.class.getSimpleName();
    /**
     * 默认值
     */
    private static int sharedDefault = -1;
    private static int savedIndex = -1;
    private LinearLayout histogramLayout;//直方图
    private LinearLayout optionLabelLayout;//选项文字(A,B,C,D)
    /**
     * The two scroll views are linked to each other in showQuestion, so the bars and their letter
     * labels scroll together.
     */
    private SyncHorizontalScrollView histogramScrollView;
    private SyncHorizontalScrollView labelScrollView;
    private ImageView closeButton;
    private LinearLayout statsContainer;
    /**
     * Set by showQuestion. loadAnswerDetail does nothing while it is null, and the upload reads
     * its question_id.
     */
    private PptQuestion currentQuestion;
    private String lessonId;//课程id

    /**
     * Holds one inflated row per option, in the order of question.options. It is rebuilt on each
     * showQuestion call and scanned by every option listener.
     */
    List<View> optionViews = new ArrayList<View>();

    /**
     * Created once in the constructor. Both request callbacks show and cancel this same instance
     * around their network calls.
     */
    ProgressDialog progressDialog;

    /**
     * Assigned in showQuestion before any row listener is attached, because the check listeners
     * enable and disable it.
     */
    Button submitButton;

    /**
     * Chooses the row layout, the button id (cb_option or rb_option) and the upload format. Any
     * choice_type other than SINGLE_CHOICE counts as multiple choice.
     */
    boolean multipleChoice = false;

    /**
     * Each callback is created once per dialog, is reused for every request and keeps a reference
     * back to this dialog.
     */
    private RequestCallback submitCallback = new SubmitAnswerCallback(this);
    private RequestCallback answerDetailCallback = new AnswerDetailCallback(this);

    //供同包的回调类调用
    static void callShowStatistics(PptQuestionDialog dialog, List<PptQuestionOptions> optionItems) {
        // showStatistics is private, so the callback classes in this package reach it through this
        // bridge.
        dialog.showStatistics(optionItems);
    }

    //供同包的回调类调用
    static void callProcessAnswers(PptQuestionDialog dialog, boolean isExisting) {
        // processAnswers is private, so AnswerDetailCallback reaches it through this bridge.
        dialog.processAnswers(isExisting);
    }

    /**
     * The window takes the full screen width. A windowHeight of 0 or less means the screen height
     * minus 25dp; for example, a 1920px screen where dpToPx(25) returns 75 gives a height of 1845.
     */
    public PptQuestionDialog(Context context, int windowY, int windowHeight, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_ppt_question);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DensityUtil.init(context);
        int[] dimension = DensityUtil.getScreenSize(context);
        attributes.width = dimension[0];
        if (windowHeight <= 0 ) {
            attributes.height = dimension[1] - DensityUtil.dpToPx(getContext(), 25);
        }else{
            attributes.height = windowHeight;
        }
        System.out.println("计算的高：" + (dimension[1] - DensityUtil.dpToPx(getContext(), 25)));
        System.out.println("传递的高："+windowHeight);
        attributes.gravity = Gravity.FILL;
        window.setAttributes(attributes);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        progressDialog = DialogUtil2.createProgressDialog(getContext());

        // Taps on the content area reach onClick but match neither handled id, so they are
        // consumed without any action.
        findViewById(R.id.layout_content).setOnClickListener(this);
        setOnDismissListener(new QuestionDismissListener(this));
    }

    /**
     * Passes sharedDefault (-1) as windowY and, once the main constructor has sized the window,
     * also makes it fullscreen.
     */
    public PptQuestionDialog(Context context, int windowHeight, int theme) {
        this(context, sharedDefault, windowHeight, theme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 加载数据
     *
     * @param question
     * @param lessonId 课程id
     */
    public void showQuestion(PptQuestion question, String lessonId) {
        // Page tracking starts on every call, including when question is null and nothing is
        // shown.
        MobclickAgent.onPageStart("course_onLessonQuestion");
        this.lessonId = lessonId;
        if (null != question) {
            String myCheck = question.my_check;
            this.currentQuestion = question;

            show();

            LinearLayout optionContainerLayout = (LinearLayout) findViewById(R.id.options_layout);
            submitButton = (Button) findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(this);

            statsContainer = (LinearLayout) findViewById(R.id.result_layout);
            histogramScrollView = (SyncHorizontalScrollView) findViewById(R.id.histogram_scroll);
            labelScrollView = (SyncHorizontalScrollView) findViewById(R.id.label_scroll);
            // Each scroll view mirrors the other, so scrolling either the bars or the labels moves
            // both.
            histogramScrollView.setSyncView(labelScrollView);
            labelScrollView.setSyncView(histogramScrollView);
            histogramLayout = (LinearLayout) findViewById(R.id.histogram_layout);
            optionLabelLayout = (LinearLayout) findViewById(R.id.label_layout);

            TextView questionLabelDescriptionText = (TextView) findViewById(R.id.tv_question_stem);
            //设置问题的文字描述
            if (!TextUtils.isEmpty(question.question_stem)) {
                // Paragraph tags are stripped before HTML parsing, which would otherwise add blank
                // lines around the stem.
                questionLabelDescriptionText.setText(Html.fromHtml(question.question_stem.replace("<p>", "").replace("</p>", "")));
            }

            //正式处理选项，结果
            optionContainerLayout.removeAllViews();
            // Clearing the container and the list together keeps optionViews matching the rows on
            // screen when the dialog is reused for another question.
            optionViews.clear();
            List<PptQuestionOptions> options = question.options;
            // Submit starts disabled; the check listeners enable it once a choice is made.
            submitButton.setEnabled(false);
            if ("SINGLE_CHOICE".equals(question.choice_type)) {
                multipleChoice = false;
            } else {
                multipleChoice = true;
            }
            // options is read without a null check, so question.options must not be null. An empty
            // list gives no rows.
            for (int i = 0; i < options.size(); i++) {
                View singleOption = View.inflate(getContext(), multipleChoice ? R.layout.item_question_checkbox
                        : R.layout.item_question_radio, null);
                optionContainerLayout.addView(singleOption);
                optionViews.add(singleOption);
                TextView optionDescription = (TextView) singleOption.findViewById(R.id.tv_option);
                PptQuestionOptions pptQuestionOptions = options.get(i);
                optionDescription.setText(pptQuestionOptions.select_num + ". " + pptQuestionOptions.select_text);
                //多选还是单选
                if (!multipleChoice) {
                    final RadioButton singleChoiceButton = (RadioButton) singleOption.findViewById(R.id.rb_option);
                    // For single choice, my_check holds one select_num. setChecked runs before the
                    // check listener is attached, so restoring an answer does not enable submit or
                    // uncheck other rows.
                    if (!TextUtils.isEmpty(myCheck)) {
                        if (myCheck.equals(pptQuestionOptions.select_num))
                            singleChoiceButton.setChecked(true);
                    }
                    //设置数据，选项标记及选项正确与否，方便根据选择结果处理UI
                    singleChoiceButton.setTag(R.id.tag_option_index, i);
                    // RadioOptionCheckListener uses the index tag to find this row in optionViews.
                    // processAnswers reads the option tag back to get is_right and select_num.
                    singleChoiceButton.setTag(R.id.tag_option, pptQuestionOptions);
                    singleOption.setOnClickListener(new OptionClickListener(this, singleChoiceButton));
                    singleChoiceButton.setOnCheckedChangeListener(new RadioOptionCheckListener(this, singleChoiceButton));
                } else {
                    CheckBox checkBox = (CheckBox) singleOption.findViewById(R.id.cb_option);
                    if (!TextUtils.isEmpty(myCheck)) {
                        // For multiple choice, my_check is a comma list split around commas with
                        // optional spaces. For example, "A, C" checks rows A and C.
                        if (Arrays.asList(myCheck.split("\\s*,\\s*")).contains(pptQuestionOptions.select_num))
                            checkBox.setChecked(true);
                    }
                    // Checkboxes get no index tag because CheckBoxOptionCheckListener rescans all
                    // rows instead.
                    checkBox.setTag(R.id.tag_option, pptQuestionOptions);
                    singleOption.setOnClickListener(new CheckBoxOptionClickListener(this, checkBox));
                    checkBox.setOnCheckedChangeListener(new CheckBoxOptionCheckListener(this));
                }
            }

            // A stored answer skips submission. processAnswers(true) locks and colours the rows,
            // and the question's own options feed the histogram without a server call.
            if (!TextUtils.isEmpty(myCheck)) {
                submitButton.setVisibility(View.GONE);
                processAnswers(true);
                showStatistics(options);
            } else {
                submitButton.setVisibility(View.VISIBLE);
                // Statistics stay hidden until an answer is posted and AnswerDetailCallback draws
                // them.
                statsContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) { //点击了关闭按钮
            dismiss();
        } else if (v.getId() == R.id.btn_submit) {//点击了提交答案按钮
            // false marks a fresh answer: the rows are locked and the choice is uploaded, while
            // colouring waits for the server reply.
            processAnswers(false);
        }
    }

    /**
     * 处理选项UI，并上传答题结果
     *
     * @param isExisting 是否是已有的答案
     */
    private void processAnswers(boolean isExisting) {
        try {
            // With no rows, nothing is locked or uploaded.
            if (!ListUtils.isEmpty(optionViews)) {//有选项的情况下
                List<String> checkedList = new ArrayList<String>();
                String checkedNum = "";
                for (int i = 0; i < optionViews.size(); i++) {//遍历一遍所有选项
                    View singleOption = optionViews.get(i);
                    CompoundButton button;
                    if (multipleChoice) {
                        button = (CompoundButton) singleOption.findViewById(R.id.cb_option);
                    } else {
                        button = (CompoundButton) singleOption.findViewById(R.id.rb_option);
                    }
                    TextView optionDescription = (TextView) singleOption.findViewById(R.id.tv_option);
                    // The row listener is removed and the row made unclickable, so after this call
                    // tapping a row can no longer change the answer.
                    singleOption.setOnClickListener(null);
                    singleOption.setClickable(false);
                    // showQuestion sets this tag on both radio buttons and checkboxes, so is_right
                    // and select_num are available in either mode.
                    PptQuestionOptions pptQuestionOptions = (PptQuestionOptions) button.getTag(R.id.tag_option);
                    int rightChoised = pptQuestionOptions.is_right;
                    if ((rightChoised == 1 && !button.isChecked()) || (rightChoised == 0 && button.isChecked())) {
                    }
                    // Right options are always marked right; a checked wrong option is marked
                    // wrong and an unchecked wrong one stays normal. For example, with B right and
                    // C checked, B shows right and C wrong.
                    if (isExisting) { //已有答案时特殊处理答复结果
                        if (button.isChecked()) {
                            //试题选择结果修改文字颜色
                            optionDescription.setSelected(true);
                            if (rightChoised == 1) {
                                button.setBackgroundResource(R.drawable.bg_option_right);
                            } else {
                                button.setBackgroundResource(R.drawable.bg_option_wrong);
                            }
                        } else {
                            optionDescription.setSelected(false);
                            if (rightChoised == 1) {
                                button.setBackgroundResource(R.drawable.bg_option_right);
                            } else {
                                button.setBackgroundResource(R.drawable.bg_option_normal);
                            }
                        }
                    }
                    //获得选择的答案的选项标号，方便上传服务器
                    if (multipleChoice) {
                        // Multiple choice collects every checked select_num in row order. Single
                        // choice also keeps the last checked one in checkedNum, which is what gets
                        // uploaded.
                        if (button.isChecked()) {
                            checkedList.add(pptQuestionOptions.select_num);
                        }
                    } else {
                        if (button.isChecked()) {
                            checkedList.add(pptQuestionOptions.select_num);
                            checkedNum = pptQuestionOptions.select_num;
                        }
                    }
                }
                //上传结果
                if (!isExisting) { //点击了提交按钮的上传
                    // The upload carries question_id, choice, lesson_id and user_id. For multiple
                    // choice, choice is the checked list joined by ListUtils.joinWithComma;
                    // otherwise it is a single select_num.
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("question_id", currentQuestion.question_id);
                    if (multipleChoice) {
                        dataMap.put("choice", ListUtils.joinWithComma(checkedList));
                    } else {
                        dataMap.put("choice", checkedNum);
                    }
                    dataMap.put("lesson_id", lessonId);
                    dataMap.put("user_id", "" + UserInfo.getInstance(getContext()).userId);
                    postAnswer(dataMap);
                }
            }
        } catch (Exception exc) {
        }
    }

    /**
     * 上传数据到后台
     */
    private void postAnswer(Map<String, Object> dataMap) {
        // Without a network the post, both tracking events and the request are all skipped, while
        // the rows stay locked from processAnswers.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            EventTracker.onEvent(getContext(), "course_onLesson_submitAnswer");
            FrameworkHelper.trackEvent(getContext(), "course_onLesson_submitAnswer", TrackingEventBuilder.build("course_onLesson_submitAnswer", this.lessonId, "", "course_onLessonQuestion", this.currentQuestion.question_id));
            // submitCallback shows the progress dialog and, on a 200 reply, chains into
            // loadAnswerDetail.
            CourseApi.postCourseType(getContext(), dataMap, "1", submitCallback);
        }
    }

    /**
     * 获得答案统计
     */
    final void loadAnswerDetail() {
        // Called by SubmitAnswerCallback after a successful post. A null question ends here
        // silently, and a missing network ends here with a toast.
        if (currentQuestion != null) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ErrorToaster.show(getContext(), R.string.network_unavailable);
            } else {
                // answerDetailCallback handles the reply and cancels the progress dialog when the
                // request finishes.
                CourseApi.getLessonQuestion(getContext(), lessonId, currentQuestion.question_id, currentQuestion.source, answerDetailCallback);
            }
        }
    }

    /**
     * 展示问题统计
     */
    private void showStatistics(List<PptQuestionOptions> optionItems) {
        // A null or empty list leaves the statistics area as it was.
        if (!ListUtils.isEmpty(optionItems)) {
            statsContainer.setVisibility(View.VISIBLE);
            int optionNum = optionItems.size();
            // Both rows are cleared first, so repeated calls replace the bars and labels instead
            // of appending to them.
            optionLabelLayout.removeAllViews();
            histogramLayout.removeAllViews();

            for (int i = 0; i < optionNum; i++) {//添加直方图
                View sampleBlockStats = LayoutInflater.from(getContext()).inflate(R.layout.item_histogram, null);//获取直方图
                PptQuestionOptions option = optionItems.get(i);
                HistogramView sampleBlock = (HistogramView) sampleBlockStats.findViewById(R.id.histogram_view);
                View histogramLine = sampleBlockStats.findViewById(R.id.view_line);
                // Only the last bar shows its trailing line, and the labels below follow the same
                // rule.
                if (i == optionNum - 1) {
                    histogramLine.setVisibility(View.VISIBLE);
                } else {
                    histogramLine.setVisibility(View.GONE);
                }
                sampleBlock.setNumber(option.number);
                // Each bar is scaled against the largest count. For example, counts 2, 5 and 10
                // give ratios 0.2, 0.5 and 1.0.
                sampleBlock.setRatio(1.0 * option.number / findMaxNumber(optionItems));
                // Correct options get green text and a green bar; the others get black text and a
                // grey bar. The labels use the same colour rule.
                if (option.is_right == 1) {
                    sampleBlock.setNumberColor(Color.rgb(0x99, 0xd4, 0x5e));
                    sampleBlock.setBarColor("#99d45e");
                } else {
                    sampleBlock.setNumberColor(Color.rgb(0x00, 0x00, 0x00));
                    sampleBlock.setBarColor("#d8d8d8");
                }
                sampleBlock.setMode(1);
                histogramLayout.addView(sampleBlockStats);
            }
            // Labels are built in a second pass in the same order as the bars, so each letter sits
            // under its bar in the synced scroll views.
            for (int i = 0; i < optionNum; i++) {//添加文字选项，A,B,C,D
                View sampleBlockLabel = LayoutInflater.from(getContext()).inflate(R.layout.item_histogram_label, null);
                PptQuestionOptions optionLabelItem = optionItems.get(i);
                TextView optionLabel = (TextView) sampleBlockLabel.findViewById(R.id.tv_label);
                if (optionLabelItem.is_right == 1) {
                    optionLabel.setTextColor(Color.rgb(0x99, 0xd4, 0x5e));
                } else {
                    optionLabel.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                }
                optionLabel.setText(optionLabelItem.select_num);
                View labelLine = sampleBlockLabel.findViewById(R.id.view_line);
                if (i == optionNum - 1) {
                    labelLine.setVisibility(View.VISIBLE);
                } else {
                    labelLine.setVisibility(View.GONE);
                }
                optionLabelLayout.addView(sampleBlockLabel);
            }
        }
    }


    /**
     * 找出最大的选项结果数值
     */
    private int findMaxNumber(List<PptQuestionOptions> optionItems) {
        // The search starts from the first item, so the list must be non-empty; showStatistics
        // checks this before any call.
        int maxNum = optionItems.get(0).number;
        for (PptQuestionOptions optionItem : optionItems) {
            maxNum = optionItem.number > maxNum ? optionItem.number : maxNum;
        }
        return maxNum;
    }
}
