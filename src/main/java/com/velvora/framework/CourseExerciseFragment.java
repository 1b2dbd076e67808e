/*
 * Shows one after-class exercise question: the question and its flags come from the fragment
 * arguments, the text views are filled from its HTML fields, and one radio or check row is built
 * per answer option. The state field goes from 0 to 1 on the first submit, or at once when the
 * question carries a saved choice. updateViewState redraws labels for the current state, and
 * gradeChoices colours and locks the rows and, only on a real submit, posts the answer. A second
 * submit posts a TaskFanduNextEvent to the host, a MediaPlayer plays the question audio, and a
 * pop-up panel can show the passage with dictionary words made clickable.
 */
package com.velvora.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.animation.AnimationFactory;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.QuestionDesc;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.framework.model.TaskQuestionDesc_CHOICE;
import com.velvora.framework.model.TaskQuestionDesc_CHOICE.QuestionChoiceOption;
import com.velvora.framework.util.ClickableLinkMovement;
import com.velvora.framework.util.CommonUtils;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.TrackingEventBuilder;
import com.velvora.framework.view.ExerciseInnerScrollView;
import com.velvora.framework.view.SizedDialog;
import com.velvora.toelfzj.views.WordIteratorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own views; onClick dispatches on the view id.
 */
public class CourseExerciseFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = CourseExerciseFragment.class
            .getSimpleName();

    private ImageView toggleIcon;
    private LinearLayout panel;
    private ImageView closeIcon;
    private LinearLayout bottomLayout, optionsContainer;

    /**
     * Tokens of the plain passage, split on single spaces, so punctuation stays attached: "Hello,
     * world." gives "Hello," and "world.", and each token is looked up verbatim.
     */
    private String[] words;
    /**
     * Subset of words found in the dictionary table, rebuilt every time showText is asked for the
     * plain form.
     */
    private List<String> knownWords;
    /**
     * Stays null when the dictionary file is absent; findKnownWords then returns an empty list and
     * no word gets a span.
     */
    private SQLiteDatabase dictDatabase;
    WordIteratorTextView wordTextView, questionTextView;
    /**
     * Plain-text form of the whole passage, used for the word spans; styledText is the same
     * passage with its HTML formatting kept.
     */
    private String plainText;
    private Spanned styledText;
    CheckBox markBox;
    private ScrollView scrollView;
    private ExerciseInnerScrollView innerScrollView;

    AnimationDrawable voiceAnimation;
    private ImageView voiceIcon;
    private TextView stemView, instructionView, explanationView;
    /**
     * Read from the "isFinally" argument; once the question is answered it picks the finish label
     * over the next-question label.
     */
    private boolean isFinal;
    private int type; // 音频(type = 0)，文字(type = 1)
    private int state;// 答题前为0，答题后改为1

    private LinearLayout voiceButton;
    private MediaPlayer mediaPlayer;
    /**
     * On a voice-button click, playing decides whether the player is prepared from scratch or only
     * started or paused.
     */
    boolean shouldPlay, playing;
    private String voiceUrl;

    Button submitButton;

    private QuestionDesc question;

    /**
     * One row per option, in the same order as question.options; gradeChoices pairs them by index.
     */
    List<View> optionViews = new ArrayList<View>();
    /**
     * Set when more than one option has is_right == 1; it picks the row layout and whether rows
     * hold a check box or a radio button.
     */
    boolean multipleChoice = false;
    private String lessonId;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_course_exercise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        state = 0;
        this.voiceAnimation = AnimationFactory
                .createFrameAnimation(getActivity());
        mediaPlayer = new MediaPlayer();
        if (getArguments() != null)
        {
            isFinal = getArguments().getBoolean("isFinally", false);
            // The default of -1 takes the text branch in updateViewState, because only 0 selects
            // the audio layout.
            type = getArguments().getInt("type", -1);
            question = (QuestionDesc) getArguments().getSerializable(
                    "question");
            // A null question ends setup here, before any view is looked up or any listener set,
            // so the layout stays as inflated.
            if (question == null)
                return;
            voiceUrl = question.question_voice;
            lessonId = getArguments().getString("lesson_id");
            userId = getArguments().getString("user_id");
        }

        toggleIcon = (ImageView) view.findViewById(R.id.toggle_icon);
        toggleIcon.setOnClickListener(this);
        panel = (LinearLayout) view.findViewById(R.id.panel_layout);

        wordTextView = (WordIteratorTextView) view
                .findViewById(R.id.word_text);
        // The two offsets are converted from dp, so they scale with screen density.
        wordTextView.setOnLongClickListener(wordTextView
                .getOnLongClickListener(
                        DensityUtil.dpToPx(getActivity(), 10.0F),
                        DensityUtil.dpToPx(getActivity(), 15.0F), "course"));

        closeIcon = (ImageView) panel.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);
        markBox = (CheckBox) panel.findViewById(R.id.mark_box);
        markBox.setVisibility(View.VISIBLE);
        knownWords = new ArrayList<String>();
        String dictPath = CommonUtils.appDir + "/easy_dic.db";
        // The database is opened only when the file already exists, so no empty dictionary is
        // created.
        if (new File(dictPath).exists())
        {
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(dictPath, null);
        }
        markBox.setOnCheckedChangeListener(new PanelCheckedChangeListener(this));

        optionsContainer = (LinearLayout) view
                .findViewById(R.id.options_container);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        instructionView = (TextView) view.findViewById(R.id.instruction_text);
        explanationView = (TextView) view.findViewById(R.id.explanation_text);
        voiceButton = (LinearLayout) view.findViewById(R.id.voice_button);
        voiceButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        voiceIcon = (ImageView) view.findViewById(R.id.voice_icon);
        stemView = (TextView) view.findViewById(R.id.stem_text);
        questionTextView = (WordIteratorTextView) view
                .findViewById(R.id.question_text);
        questionTextView.setOnLongClickListener(questionTextView
                .getOnLongClickListener(
                        DensityUtil.dpToPx(getActivity(), 5.0F),
                        DensityUtil.dpToPx(getActivity(), 22.5F), "course"));

        if (question != null)
        {
            if (!TextUtils.isEmpty(question.question_stem))
            {
                // Paragraph tags are stripped before Html.fromHtml, which would otherwise add
                // paragraph spacing around the text.
                stemView.setText(Html.fromHtml(question.question_stem.replace(
                        "<p>", "").replace("</p>", "")));
            }
            if (!TextUtils.isEmpty(question.question_explanation))
            {
                explanationView.setText(Html
                        .fromHtml(question.question_explanation.replace("<p>",
                                "").replace("</p>", "")));
            }
            if (!TextUtils.isEmpty(question.question_text))
            {
                questionTextView.setText(Html
                        .fromHtml(question.question_text
                                .replace("<p>", "").replace("</p>", "")));
                wordTextView.setText(Html.fromHtml(question.question_text
                        .replace("<p>", "").replace("</p>", "")));
            }
            // plainText and styledText are parsed from the raw HTML, with paragraph tags kept,
            // while the two text views get the stripped form.
            if (question.question_text != null)
            {
                plainText = Html.fromHtml(question.question_text).toString();
                styledText = Html.fromHtml(question.question_text);
                words = plainText.split(" ");
            }
        }

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        innerScrollView = (ExerciseInnerScrollView) view
                .findViewById(R.id.inner_scroll_view);
        innerScrollView.setOnClickListener(this);
        innerScrollView.parentScrollView = scrollView;
        // Player listeners are set before any play. updateViewState must run before renderOptions,
        // because renderOptions may switch state to 1 and redraw.
        setupMediaListeners();
        updateViewState();
        renderOptions();
    }

    /**
     * In state 0 the explanation is hidden. Audio questions (type 0) show the voice button and
     * hide the bottom layout; text questions show the bottom layout only when passage text exists.
     * In state 1 the explanation is shown and the submit label depends on isFinal.
     */
    private void updateViewState()
    {
        if (state == 0)
        {
            explanationView.setVisibility(View.GONE);
            if (type == 0)// 听力
            {
                instructionView.setText("听音频并回答以下问题");
                voiceButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
            else
            {
                if (TextUtils.isEmpty(question.question_text))
                {
                    voiceButton.setVisibility(View.GONE);
                    instructionView.setText("请回答以下问题");
                    bottomLayout.setVisibility(View.GONE);
                }
                else
                {
                    voiceButton.setVisibility(View.GONE);
                    instructionView.setText(R.string.instruction_reading);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            submitButton.setText(R.string.submit);
        }
        else
        {
            explanationView.setVisibility(View.VISIBLE);
            instructionView.setText(R.string.instruction_answered);
            if (isFinal)
            {
                submitButton.setText(R.string.finish);
            }
            else
            {
                submitButton.setText(R.string.next_question);
            }
        }
    }

    private void setupMediaListeners()
    {
        mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
        mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
    }

    /**
     * Rebuilds the option rows from question.options, counts correct options to choose single or
     * multiple mode, and restores any saved choice in my_check. Returns early when the fragment is
     * detached or has no question.
     */
    private void renderOptions()
    {
        if (getActivity() == null || question == null)
            return;
        optionsContainer.removeAllViews();
        optionViews.clear();
        String status = question.status;
        String my_check = question.my_check;
        List<QuestionChoiceOption> options = question.options;
        // Null options act as an empty list: no rows are built and multipleChoice stays false.
        if (options == null)
            options = new ArrayList<TaskQuestionDesc_CHOICE.QuestionChoiceOption>();
        int rightCount = 0;
        for (QuestionChoiceOption option : options)
        {
            if (option.is_right == 1)
            {
                rightCount++;
            }
        }
        // Example: is_right values 1, 0, 1 give rightCount 2, so multipleChoice becomes true and
        // check-box rows are used.
        if (rightCount > 1)
        {
            multipleChoice = true;
        }
        for (int i = 0; i < options.size(); i++)
        {
            View view = View
                    .inflate(
                            getActivity(),
                            multipleChoice ? R.layout.item_option_multiple
                                    : R.layout.item_option_single, null);
            optionsContainer.addView(view);
            optionViews.add(view);
            QuestionChoiceOption option = options.get(i);
            ((TextView) view.findViewById(R.id.option_text))
                    .setText(option.select_num + ". " + option.select_text);
            if (!multipleChoice)
            {
                RadioButton button = (RadioButton) view
                        .findViewById(R.id.option_radio);
                // Single mode needs an exact match: my_check "B" checks only the option whose
                // select_num is "B".
                if (!TextUtils.isEmpty(my_check)
                        && my_check.equals(option.select_num))
                {
                    button.setChecked(true);
                    // A restored choice enables submit, since an answer already exists.
                    submitButton.setEnabled(true);
                }
                // Index and option are stored on the button for its listeners; gradeChoices reads
                // the option back from R.id.tag_option.
                button.setTag(R.id.tag_option_index, i);
                button.setTag(R.id.tag_option, option);
                view.setOnClickListener(new RadioOptionClickListener(this, button));
                button.setOnCheckedChangeListener(new RadioOptionCheckedListener(this, button));
            }
            else
            {
                CheckBox box = (CheckBox) view
                        .findViewById(R.id.option_check);
                // Multiple mode uses a substring test on the saved string: my_check "A,C" checks
                // the rows labelled "A" and "C".
                if (!TextUtils.isEmpty(my_check)
                        && my_check.contains(option.select_num))
                {
                    box.setChecked(true);
                    submitButton.setEnabled(true);
                }
                box.setTag(R.id.tag_option, option);
                view.setOnClickListener(new CheckBoxOptionClickListener(this, box));
                box.setOnCheckedChangeListener(new CheckBoxOptionCheckedListener(this));
            }
        }
        // A saved choice puts the question straight into the answered state, graded with isPost
        // false so nothing is sent again.
        if (!TextUtils.isEmpty(my_check))
        {
            state = 1;
            updateViewState();
            gradeChoices(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.submit_button)
        {
            handleSubmit();
        }
        else if (v.getId() == R.id.voice_button)
        {
            // The voice animation starts on every click, before the player is prepared or toggled.
            voiceIcon.setImageDrawable(voiceAnimation);
            voiceAnimation.start();
            if (!playing)
            {
                prepareVoice();
            }
            else
            {
                toggleVoice();
            }
        }
        else if (v.getId() == R.id.toggle_icon)
        {
            if (panel.getVisibility() == View.GONE)
            {
                // The host activity hides its control bar on "hide" and shows it again on "show",
                // so the panel and the bar are never both visible from these clicks.
                EventBus.getDefault().post("hide");
                panel.setVisibility(View.VISIBLE);
                panel.setEnabled(true);
            }
        }
        else if (v.getId() == R.id.close_icon)
        {
            EventBus.getDefault().post("show");
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * The first call grades and posts the answer. Later calls post TaskFanduNextEvent, which makes
     * the host activity swap in the next question.
     */
    private void handleSubmit()
    {
        Logger.log("showType = " + state);
        if (state == 0)// 未答题前状态
        {
            state = 1;
            updateViewState();
            gradeChoices(true);
        }
        else
        // 回答过问题的状态
        {
            EventBus.getDefault().post(new TaskFanduNextEvent());
        }

    }

    /**
     * Walks the rows by index and pairs each with options.get(i).is_right. A checked wrong option
     * gets the wrong background, an unchecked wrong one the normal background, and every correct
     * option the right background whether checked or not. Example: A correct, B wrong, user
     * checked B gives A right and B wrong. Then it collects the checked labels, locks each row,
     * and posts only when isPost is true.
     */
    private void gradeChoices(boolean isPost)
    {
        try
        {
            if (ListUtils.isEmpty(optionViews) || question == null)
                return;
            List<QuestionChoiceOption> options = question.options;
            if (ListUtils.isEmpty(options))
                return;
            List<String> selectNums = new ArrayList<String>();
            String selectNum = "";
            for (int i = 0; i < optionViews.size(); i++)
            {
                View view = optionViews.get(i);
                CompoundButton button = null;
                if (multipleChoice)
                {
                    button = (CompoundButton) view
                            .findViewById(R.id.option_check);
                }
                else
                {
                    button = (CompoundButton) view
                            .findViewById(R.id.option_radio);
                }
                // This is the option object renderOptions tagged at this same index.
                QuestionChoiceOption option = (QuestionChoiceOption) button
                        .getTag(R.id.tag_option);
                if (button.isChecked() && options.get(i).is_right == 0)// 选中且错误
                {
                    button.setBackgroundResource(R.drawable.option_wrong_bg);
                }
                else if (!button.isChecked() && options.get(i).is_right == 0)// 未选中且错误
                {
                    button.setBackgroundResource(R.drawable.option_normal_bg);
                }
                else
                {
                    button.setBackgroundResource(R.drawable.option_right_bg);
                }
                if (multipleChoice)
                {
                    if (button.isChecked())
                    {
                        selectNums.add(option.select_num);
                    }
                }
                else
                {
                    if (button.isChecked())
                    {
                        selectNum = option.select_num;
                    }
                }
                // Rows are locked so the answer cannot change after grading.
                button.setClickable(false);
                view.setOnClickListener(null);
                view.setClickable(false);
            }
            if (isPost && getActivity() != null)
            {
                Map<String, Object> subMap = new HashMap<String, Object>();
                subMap.put("question_id", question.question_id);
                if (multipleChoice)
                {
                    subMap.put("choice", ListUtils.joinWithComma(selectNums));
                }
                else
                {
                    // With no row checked, the single-choice value stays the empty string.
                    subMap.put("choice", selectNum);
                }
                subMap.put("lesson_id", lessonId);
                // The user id comes from the UserInfo singleton, not from the userId argument.
                subMap.put("user_id", UserInfo.getInstance(getActivity()).userId);
                submitAnswer(subMap);
            }
        }
        catch (Exception e)
        {
            // A failure partway leaves the rows already handled coloured and locked, and nothing
            // is posted.
            Logger.error(e);
        }
    }

    private RequestCallback requestCallback = new SubmitAnswerCallback(this);

    /**
     * Without network it returns silently: no tracking and no post, though the grading is already
     * shown. Otherwise it records two analytics events and posts the map with course type "2".
     */
    private void submitAnswer(Map<String, Object> map)
    {
        if (!NetworkUtils.isNetworkAvailable(getContext()))
            return;

        EventTracker.onEvent(getActivity(), "course_homework_submitAnswer");
        FrameworkHelper.trackEvent(getContext(), "course_homework_submitAnswer", TrackingEventBuilder.build("course_homework_submitAnswer",
                lessonId, "", "course_unfinishedHomework",question.question_id));

        CourseApi.postCourseType(getActivity(), map, "2", requestCallback);
    }

    /**
     * Sets the source and prepares asynchronously; preparation completes through the
     * VoicePreparedListener set in setupMediaListeners. Any error is logged and a load-failed
     * toast shown.
     */
    private void prepareVoice()
    {
        try
        {
            mediaPlayer.setDataSource(voiceUrl);
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            Logger.error(e);
            ErrorToaster.show(getActivity(), R.string.voice_load_failed);
        }
    }

    /**
     * Starts the player when it is not playing and pauses it when it is. In both cases a running
     * animation is first stopped on frame 2.
     */
    final void toggleVoice()
    {
        shouldPlay = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            shouldPlay = false;
        }
        if (shouldPlay)
        {
            if (this.voiceAnimation != null && this.voiceAnimation.isRunning())
            {
                this.voiceAnimation.selectDrawable(2);
                this.voiceAnimation.stop();
            }
            this.voiceIcon.setImageDrawable(this.voiceAnimation);
            this.voiceAnimation.start();
            mediaPlayer.start();
        }
        else
        {
            if (this.voiceAnimation != null && this.voiceAnimation.isRunning())
            {
                this.voiceAnimation.selectDrawable(2);
                this.voiceAnimation.stop();
            }
            mediaPlayer.pause();
        }
    }

    /**
     * The player is released only when it is playing at detach time. Listeners are cleared before
     * stop so no callback reaches a detached fragment.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.stop();
            mediaPlayer = null;
            this.voiceAnimation.stop();
        }
    }

    /**
     * The plain form looks up the known words, sets a link movement method so the word spans
     * receive taps, and shows the highlighted text. The other form shows the styled passage.
     */
    final void showText(boolean showPlainText, TextView target)
    {
        if (showPlainText)
        {
            knownWords = this.findKnownWords();
            target.setMovementMethod(ClickableLinkMovement.getInstance());
            target.setText(this.buildHighlightedText(plainText),
                    TextView.BufferType.SPANNABLE);
        }
        else
        {
            target.setText(styledText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs one parameterised query per token and closes each cursor before the next. Duplicates
     * count each time: "the cat the" yields "the", "cat", "the" when both words are in the table.
     */
    private List<String> findKnownWords()
    {
        List<String> ret = new ArrayList<String>();
        if (words != null && words.length > 0 && dictDatabase != null)
        {
            Cursor cursor;
            for (String word : words)
            {
                cursor = this.dictDatabase.rawQuery(
                        "select * from t_words where english = ?",
                        new String[] { word });
                if (cursor.moveToNext())
                {
                    ret.add(word);
                }
                cursor.close();
                cursor = null;
            }
        }
        return ret;
    }

    /**
     * Marks only the first occurrence of each known word that is bounded by whitespace or the text
     * ends. Example: text "a cat sat", word "cat": the match is at 2, so the span covers 2 to 5.
     */
    private SpannableStringBuilder buildHighlightedText(String plainText)
    {
        SpannableStringBuilder ret = new SpannableStringBuilder("");
        ret.append(plainText);
        if (knownWords.size() > 0)
        {
            int len = knownWords.size();
            String word;
            int start, end;
            for (int i = 0; i < len; i++)
            {
                word = knownWords.get(i);
                start = StringUtils.findWord(plainText, word);
                if (start < 0)
                    continue;
                end = start + word.length();
                // Each span carries this fragment and its word; flag 0 sets no inclusive or
                // exclusive span flags.
                ret.setSpan(new WordClickSpan(this, word),
                        start, end, 0);

            }
        }
        return ret;
    }

    /**
     * Reads the chinese column for the word and falls back to the no-translation string when no
     * row matches, then shows the word and its meaning in a dialog that closes on an outside
     * touch.
     */
    final void showWordTranslation(String word)
    {
        EventTracker.onEvent(getActivity(), "readPractice_oneWordTransfer");

        Cursor cursor = this.dictDatabase.rawQuery(
                "select chinese from t_words where english = ?",
                new String[] { word });
        String noTextString = this.getResources().getString(
                R.string.no_translation);
        String meaning = cursor.moveToNext() ? cursor.getString(0)
                : noTextString;
        SizedDialog dialog = new SizedDialog(getActivity(),
                R.layout.dialog_word_translation, R.style.word_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView wordView = (TextView) dialog
                .findViewById(R.id.dialog_word);
        TextView cnView = (TextView) dialog
                .findViewById(R.id.dialog_meaning);
        // The word is wrapped in u tags so Html.fromHtml renders it underlined.
        wordView.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Literal backslash-n pairs in the stored meaning become real line breaks, so "n.\n v."
        // shows on two lines.
        meaning = meaning.replace("\\n", "\n");
        cnView.setText(meaning);
    }
}
