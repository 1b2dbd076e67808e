/*
 * Shows the review screen for one answered exam question, with data read from the host activity's
 * intent extras: the question, its paragraph, and the user's and the correct answer index lists.
 * onViewCreated binds the views, then judges the answer by comparing the two lists. It renders the
 * selected and correct choices, the explanation, the paragraph and the question text, then calls
 * populateAnswers to list every choice as a read-only control with the user's picks checked. Three
 * tab buttons switch between the answer, question and text panels through onCheckedChanged. Page
 * views are reported to MobclickAgent from onResume and onPause.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.db.bean.QuestionBean;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered in onViewCreated as the checked-change listener of the three tab radio buttons.
 */
public class CheckQuestionCorrectFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private TextView bigTextView;
    private LinearLayout teamLayout;
    private LinearLayout answerLayout;
    private RadioGroup radioGroup;
    private RadioButton teamBtn, answerBtn, textBtn;
    private ImageView backButton;

    private TextView questionDescView;
    private LinearLayout answersContainer;
    /**
     * Rows inflated by populateAnswers in choice order, each tagged with its answer map; cleared
     * and refilled on every call.
     */
    private List<View> answerViews = new ArrayList<>();
    /**
     * True when at least two choices are marked right; populateAnswers uses it to choose check-box
     * rows over radio-button rows.
     */
    private boolean isCheckbox;
    private ParagraphBean paragraph;
    private QuestionBean question;
    private String title;
    private List<Integer> selectedIndexes;
    /**
     * The extras value read in onViewCreated is overwritten right after by the list comparison, so
     * the comparison decides.
     */
    private boolean isCorrect;
    private List<Integer> correctIndexes;
    /**
     * Zero-based indexes into the parsed answer array that the user chose; populateAnswers reads
     * it, so it must be set before that call.
     */
    private ArrayList<Integer> selectedList;
    private ImageView answerFlagImage;
    private int selectedCount = 0;
    private int correctCount = 0;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, kept for inflating rows, loading animations and the analytics calls.
        context = getActivity();
        correctIndexes = new ArrayList<Integer>();
        selectedIndexes = new ArrayList<Integer>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_exam_check_question, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = (TextView) view.findViewById(R.id.navi_title_text);
        bindViews(view);
        // All input comes from the activity's intent, so any activity hosting this fragment must
        // supply these extras.
        Bundle extras = getActivity().getIntent().getExtras();
        question = extras.getParcelable("question");
        paragraph = extras.getParcelable("paragraph");
        isCorrect = extras.getBoolean("isCorrect");
        selectedList = extras.getIntegerArrayList("selectedList");
        ArrayList<Integer> correctList = extras.getIntegerArrayList("correctList");

        LinearLayout userSelectedLayout = (LinearLayout) view.findViewById(R.id.user_selected_answers);
        LinearLayout correcAnswersLayout = (LinearLayout) view.findViewById(R.id.correct_answers_layout);
        String answers = question.answers;
        // Gson parses the answers JSON into one map per choice; AnswerListTypeToken supplies the
        // generic list type Gson needs.
        List<Map<String, Object>> answerList = new com.google.gson.Gson().fromJson(answers,
                new AnswerListTypeToken(this).getType());
        // List.equals compares size, order and elements, so [0, 2] against [2, 0] counts as wrong;
        // selectedList must be present in the extras for this call.
        if (selectedList.equals(correctList)) {
            isCorrect = true;
            // 心形Img动画
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.heart_img);
            backButton.setAnimation(animation);
        } else {
            isCorrect = false;
        }
        // Concatenation with an empty string turns the number from LearningProgressPrefs into the
        // title text.
        titleTextView.setText(LearningProgressPrefs.getSuccQuestionAddSum(context) + "");
        // The same parsed list serves both sections; each list's indexes pick which choices
        // appear.
        addAnswerItems(userSelectedLayout, answerList, selectedList);
        addAnswerItems(correcAnswersLayout, answerList, correctList);
        ((TextView) view.findViewById(R.id.answer_explain_textview)).setText(Html.fromHtml(Html.fromHtml(question.explain) + ""));

        view.findViewById(R.id.continue_to_practice_btn).setOnClickListener(new ContinuePracticeClickListener(this));

        // The flag image stays hidden in this code even though its drawable is chosen below.
        answerFlagImage = ((ImageView) view.findViewById(R.id.answer_flag_imageview));
        answerFlagImage.setVisibility(View.GONE);
        if (isCorrect) {
            answerFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.study_red_heart));
        } else {
            answerFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.answer_page_gray_heart));
        }

        teamBtn.setOnCheckedChangeListener(this);
        answerBtn.setOnCheckedChangeListener(this);
        textBtn.setOnCheckedChangeListener(this);

        if (paragraph != null)
            title = paragraph.tpoTitle + paragraph.passageTitle;

        // A null paragraph gives an empty text panel instead of a crash.
        Spanned toSpanned = Html.fromHtml(paragraph != null ? paragraph.paragraphContent : "");
        bigTextView.setText(Html.fromHtml(toSpanned + ""));

        Spanned toSpanned2 = Html.fromHtml(question.questionDsc);
        questionDescView.setText(Html.fromHtml(toSpanned2 + ""));

        populateAnswers();
    }

    /**
     * Must run before anything touches these fields; onViewCreated uses backButton and the tab
     * buttons right after it.
     */
    private void bindViews(View inflate) {
        bigTextView = ((TextView) inflate.findViewById(R.id.big_text_view));

        teamLayout = (LinearLayout) inflate.findViewById(R.id.team_layout);
        answerLayout = (LinearLayout) inflate.findViewById(R.id.answer_layout);
        teamBtn = (RadioButton) inflate.findViewById(R.id.team_btn);
        textBtn = (RadioButton) inflate.findViewById(R.id.text_btn);
        answerBtn = (RadioButton) inflate.findViewById(R.id.answer_btn);

        // Making the answer panel visible here makes the answer tab the starting view.
        answerLayout.setVisibility(View.VISIBLE);
        questionDescView = (TextView) inflate.findViewById(R.id.question_desc);
        answersContainer = (LinearLayout) inflate.findViewById(R.id.answers_container_layout);
        radioGroup = (RadioGroup) inflate.findViewById(R.id.btn_gruop);
        backButton = (ImageView) inflate.findViewById(R.id.navi_back_btn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each page start here is paired with the page end in onPause under the same name, so time
        // on this screen is measured per visit.
        MobclickAgent.onPageStart("check_answer_page");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("check_answer_page");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Appends one row per index, in list order, so a duplicate index gives a duplicate row. A null
     * list adds nothing, and an index at or past the answer count is skipped. For example, index 1
     * with select_num "B" and text "cat" shows "B. cat".
     */
    private void addAnswerItems(LinearLayout userSelectedLayout, List<Map<String, Object>> answerList, List<Integer> selectedList) {
        if (selectedList != null) {
            for (int selectedIndex : selectedList) {
                if (selectedIndex < answerList.size()) {
                    Map<String, Object> answerMap = answerList.get(selectedIndex);
                    String answerText = answerMap.get("select_num") + ". " + answerMap.get("selection_text");
                    View answerItemView = View.inflate(context, R.layout.layout_exam_check_answer_item, null);
                    ((TextView) answerItemView.findViewById(R.id.answer_item_textview)).setText(Html.fromHtml(answerText));
                    userSelectedLayout.addView(answerItemView);
                }
            }
        }
    }

    /**
     * Sends result code 10000 with an empty intent to the caller's onActivityResult, then closes
     * the activity.
     */
    final void finishWithResult() {
        Intent resultIntent = new Intent();
        getActivity().setResult(10000, resultIntent);
        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that became checked does the work; it restyles all three tabs itself, so
        // the unchecked callbacks are ignored.
        switch (buttonView.getId()) {
            case R.id.answer_btn:
                if (isChecked) {
                    answerBtn.setTextColor(Color.parseColor("#FFB202"));
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.answer_press);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so each
                    // icon is sized to its minimum size first.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    answerBtn.setCompoundDrawables(drawableLeft, null, null, null);

                    teamBtn.setTextColor(Color.BLACK);
                    Drawable drawableLeftTeam = getResources().getDrawable(R.drawable.question_normal);
                    drawableLeftTeam.setBounds(0, 0, drawableLeftTeam.getMinimumWidth(), drawableLeftTeam.getMinimumHeight());
                    teamBtn.setCompoundDrawables(drawableLeftTeam, null, null, null);

                    textBtn.setTextColor(Color.BLACK);
                    Drawable drawableLeftText = getResources().getDrawable(R.drawable.content_normal);
                    drawableLeftText.setBounds(0, 0, drawableLeftText.getMinimumWidth(), drawableLeftText.getMinimumHeight());
                    textBtn.setCompoundDrawables(drawableLeftText, null, null, null);
                    // The answer tab shows only the answer panel and hides the paragraph text and
                    // question panels.
                    answerLayout.setVisibility(View.VISIBLE);
                    bigTextView.setVisibility(View.GONE);
                    teamLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.team_btn:
                if (isChecked) {
                    teamBtn.setTextColor(Color.parseColor("#FFB202"));
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.question_press);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    teamBtn.setCompoundDrawables(drawableLeft, null, null, null);

                    textBtn.setTextColor(Color.BLACK);
                    Drawable drawableLeftText = getResources().getDrawable(R.drawable.content_normal);
                    drawableLeftText.setBounds(0, 0, drawableLeftText.getMinimumWidth(), drawableLeftText.getMinimumHeight());
                    textBtn.setCompoundDrawables(drawableLeftText, null, null, null);

                    answerBtn.setTextColor(Color.BLACK);
                    Drawable stateDrawableRight = getResources().getDrawable(R.drawable.answer_normal);
                    stateDrawableRight.setBounds(0, 0, stateDrawableRight.getMinimumWidth(), stateDrawableRight.getMinimumHeight());
                    answerBtn.setCompoundDrawables(stateDrawableRight, null, null, null);
                    answerLayout.setVisibility(View.GONE);
                    bigTextView.setVisibility(View.GONE);
                    // The question tab shows only the team layout.
                    teamLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.text_btn:
                if (isChecked) {
                    textBtn.setChecked(true);
                    textBtn.setTextColor(Color.parseColor("#FFB202"));
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.content_press);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    textBtn.setCompoundDrawables(drawableLeft, null, null, null);

                    teamBtn.setTextColor(Color.BLACK);
                    Drawable drawableLeftTeam = getResources().getDrawable(R.drawable.question_normal);
                    drawableLeftTeam.setBounds(0, 0, drawableLeftTeam.getMinimumWidth(), drawableLeftTeam.getMinimumHeight());
                    teamBtn.setCompoundDrawables(drawableLeftTeam, null, null, null);

                    answerBtn.setTextColor(Color.BLACK);
                    Drawable stateDrawableRight = getResources().getDrawable(R.drawable.answer_normal);
                    stateDrawableRight.setBounds(0, 0, stateDrawableRight.getMinimumWidth(), stateDrawableRight.getMinimumHeight());
                    answerBtn.setCompoundDrawables(stateDrawableRight, null, null, null);
                    answerLayout.setVisibility(View.GONE);
                    // The text tab shows only the paragraph text set up in onViewCreated.
                    bigTextView.setVisibility(View.VISIBLE);
                    teamLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists all answer choices and marks the user's selections; uses check boxes
     * when more than one choice is right, radio buttons otherwise.
     */
    public void populateAnswers() {
        String answers = question.answers;
        // Parses the answers JSON again, separately from onViewCreated, so this method depends
        // only on question and selectedList.
        List<Map<String, Object>> maps = new com.google.gson.Gson().fromJson(answers,
                new AnswerListTypeToken(this).getType());

        int correctAnswerCount = 0;
        isCheckbox = false;
        // Counts right choices and stops at the second one. With is_right flags [true, false,
        // true] the count reaches 2 at index 2 and check boxes are used. With one right choice, or
        // none, radio buttons stay. Each entry must carry a boolean is_right for the cast and
        // unboxing.
        for (Map<String, Object> map : maps) {
            if ((Boolean) map.get("is_right")) {
                correctAnswerCount++;
            }
            if (correctAnswerCount > 1) {
                isCheckbox = true;
                break;
            }
        }
        // Clearing first keeps rows from doubling if this method runs more than once.
        answersContainer.removeAllViews();
        answerViews.clear();
        for (int i = 0; i < maps.size(); i++) {
            Map<String, Object> answerMap = maps.get(i);
            int layoutID;
            if (isCheckbox) {
                layoutID = R.layout.layout_exam_practice_checkbox_item;
            } else {
                layoutID = R.layout.layout_exam_practice_radiobutton_item;
            }
            View answerView = View.inflate(context, layoutID, null);
            answersContainer.addView(answerView);
            // The tag lets a row view be mapped back to its choice data.
            answerView.setTag(answerMap);
            answerViews.add(answerView);

            // Both fields must be JSON strings here for the casts; addAnswerItems uses
            // concatenation and so accepts any type.
            String selectNum = (String) answerMap.get("select_num");
            String selectionText = (String) answerMap.get("selection_text");
            String text = selectNum + ". " + selectionText;
            Spanned spanned = Html.fromHtml(text);

            ((TextView) answerView.findViewById(R.id.answer_text_view)).setText(spanned);
            if (!isCheckbox) {
                RadioButton radioButton = (RadioButton) answerView.findViewById(R.id.answer_radio_button);
                // Controls are made non-clickable so the review cannot change the recorded
                // selection.
                radioButton.setClickable(false);
                // contains autoboxes i to an Integer, matching the boxed indexes in selectedList.
                if (selectedList.contains(i)) {
                    radioButton.setChecked(true);
                }
            } else {
                CheckBox checkBox = (CheckBox) answerView.findViewById(R.id.answer_check_box);
                checkBox.setClickable(false);
                if (selectedList.contains(i)) {
                    checkBox.setChecked(true);
                }
            }
        }
    }
}
