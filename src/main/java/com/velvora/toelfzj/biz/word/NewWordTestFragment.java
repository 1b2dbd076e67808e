/*
 * Runs a four-choice vocabulary quiz, one word at a time, over the list wordDetails, which is
 * indexed by the 1-based currentIndex. Loading starts on a background thread once the views exist.
 * buildQuestions gives each word its first meaning as the right option and fills the rest with
 * random meanings from the database, shuffled. Picking an option records a timed result, updates
 * the word's right or wrong count, colours the pick and posts a delayed message to the handler.
 * advance then switches between the question view and the detail view. After the last word it
 * stores the results as an offline study record and opens the result page.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordTestResult;
import com.velvora.toelfzj.biz.word.offline.bean.QuestionBean;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao2;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.views.TitleTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWordTestFragment extends Fragment implements View.OnClickListener {

    private TitleTextView titleView;
    private ProgressBar progressBar;
    private TextView wordView;
    private TextView instanceTitleView;
    private TextView phView;

    //单词详细内容
    private TextView wordDetailView;
    private TextView phDetailView;
    private ImageView speakView;
    /**
     * 1-based position of the current word, so every lookup uses currentIndex - 1; it also feeds
     * the "n of total" title and the progress bar.
     */
    private int currentIndex = 1;
    int totalCount;
    private ImageView speakDetailView;
    private LinearLayout chooseLayout;
    private TextView optionAView;
    private TextView optionBView;
    private TextView optionCView;
    private TextView optionDView;

    private LinearLayout detailLayout;
    private TextView meaningView;
    private LinearLayout exampleLayout;
    private TextView numAView;
    private TextView numBView;
    private TextView numCView;
    private TextView numDView;
    /**
     * Shown in onCreate while the word list loads.
     */
    ProgressDialog progressDialog;

    /**
     * Words under test, each carrying its key, meanings, examples, generated questions and the
     * isRight flag set when answered; the whole list is passed to the result page.
     */
    ArrayList<NewWordDetail> wordDetails;
    AnimationDrawable speakDrawable;

    /**
     * Time of the previous answer in milliseconds, used to time each answer in selectAnswer.
     */
    long lastAnswerTime;
    private int rightCount;
    /**
     * One entry per answered question, serialized to JSON by saveResults; empty means nothing gets
     * saved.
     */
    private List<NewWordTestResult> testResults;
    /**
     * Captured when the fragment is created and stored as the study record's start time.
     */
    private String startTime;

    /**
     * Receives the message posted 100 ms after each answer, with what = 1 and obj set to the
     * Boolean result.
     */
    Handler handler = new WordTestHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wordDetails = new ArrayList<>();
        // Prepares the shared SoundPlayer here; advance releases it when the test ends.
        SoundPlayer.getInstance(getActivity()).prepare();
        testResults = new ArrayList<NewWordTestResult>();
        // One animation instance is shared by both speaker icons; it is reset to frame 2 and
        // stopped whenever an answer is chosen or "ok" is pressed.
        speakDrawable = SpeakerAnimations.createSpeakerFrames(getActivity());
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        progressDialog.show();
        startTime = DateUtils.now();
    }

    private void loadData() {

        // DataLoader runs off the UI thread.
        new Thread(new DataLoader(this)).start();

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with a null parent, so layout params on the layout's root element are not
        // applied from a container.
        View view = inflater.inflate(R.layout.layout_new_word_test, null);
        initViews(view);
        return view;
    }

    /*
    界面展示待考试的随机词语
     */
    protected void refreshQuestion() {
        // Returns when the fragment is detached, because updateTitle and showQuestion need the
        // activity's resources.
        if (getActivity() == null){
            return;
        }
        updateTitle();
        showQuestion();
    }

    private void updateTitle() {
        // Fills the title string with two numbers, e.g. "3" and "20" when on the third of twenty
        // words.
        titleView.setText(String.format(getActivity().getResources().getString(R.string.new_word_test_title), currentIndex, totalCount));
        progressBar.setProgress(currentIndex);
    }

    private void showQuestion() {
        // Needs wordDetails loaded and questions built first; it reads indexes 0 to 3 of
        // questions, so each word must have at least four.
        NewWordDetail wordDetail = wordDetails.get(currentIndex - 1);
        wordView.setText(wordDetail.key.word);
        phView.setText(wordDetail.key.ph_am);
        // When there is no phonetic text, both the phonetic and the speaker icon are hidden.
        if (TextUtils.isEmpty((wordDetails.get(currentIndex - 1)).key.ph_am)) {
            phView.setVisibility(View.GONE);
            speakView.setVisibility(View.GONE);
        } else {
            phView.setVisibility(View.VISIBLE);
            speakView.setVisibility(View.VISIBLE);
        }

        // Resets all eight labels to white, because selectAnswer recoloured one pair on the
        // previous question.
        optionAView.setTextColor(getActivity().getResources().getColor(R.color.white));
        optionBView.setTextColor(getActivity().getResources().getColor(R.color.white));
        optionCView.setTextColor(getActivity().getResources().getColor(R.color.white));
        optionDView.setTextColor(getActivity().getResources().getColor(R.color.white));

        numAView.setTextColor(getActivity().getResources().getColor(R.color.white));
        numBView.setTextColor(getActivity().getResources().getColor(R.color.white));
        numCView.setTextColor(getActivity().getResources().getColor(R.color.white));
        numDView.setTextColor(getActivity().getResources().getColor(R.color.white));

        optionAView.setText(wordDetail.questions.get(0).text);
        optionBView.setText(wordDetail.questions.get(1).text);
        optionCView.setText(wordDetail.questions.get(2).text);
        optionDView.setText(wordDetail.questions.get(3).text);

        chooseLayout.setVisibility(View.VISIBLE);

    }

    /**
     * For each word, builds the option list: one right option from the first meaning, then wrong
     * options until there are four, then a shuffle.
     */
    final void buildQuestions() {
        for (int i = 0; i < wordDetails.size(); i++) {
            ArrayList<QuestionBean> questions = new ArrayList<>();

            QuestionBean question = new QuestionBean();
            question.isRight = true;
            if(wordDetails.get(i).meanings.size() > 0){

                // Option text is the part of speech, two spaces, then the meaning text; a word
                // with no meanings gets an empty right option.
                question.text = wordDetails.get(i).meanings.get(0).pos + "  " + wordDetails.get(i).meanings.get(0).text;
            }else{
                question.text = "";
            }
            questions.add(question);

            // Looks the word up again through NewWordDao2; if its word field comes back null,
            // vocabulary_id is forced to -1 before being passed to the random-meaning query.
            NewWord word = new NewWordDao2(getActivity()).findKey(wordDetails.get(i).key.word);

            if(word.word == null){
                word.vocabulary_id = -1;
            }

            MeaningDao meaningDao = new MeaningDao(getActivity());
            // Asks only for the number still missing and keeps looping if the query returns fewer.
            // Example: after the right option it asks for 3; if 2 come back it asks again for 1.
            while(questions.size() < 4){
                ArrayList<NewWordMeaning> randomMeanings = meaningDao.queryRandomMeanings(word.vocabulary_id, 4-questions.size());
                for(int j =0; j<randomMeanings.size(); j++){

                    QuestionBean oneQuestion = new QuestionBean();
                    oneQuestion.isRight = false;
                    oneQuestion.text = randomMeanings.get(j).pos + "  " + randomMeanings.get(j).text;
                    questions.add(oneQuestion);
                }
            }

            // Shuffling stops the right answer from always being option A; isRight travels with
            // each QuestionBean, so selectAnswer needs no separate index.
            Collections.shuffle(questions);

            wordDetails.get(i).questions = questions;
        }


    }

    private void initViews(View view) {

        titleView = (TitleTextView) view.findViewById(R.id.navi_title_text);
        // Placeholder title with a count of 0 until the first question is shown.
        titleView.setText(getResources().getString(R.string.my_new_words_num,0));
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);

        wordView = (TextView) view.findViewById(R.id.tv_word);
        instanceTitleView = (TextView) view.findViewById(R.id.tv_instance_title);
        phView = (TextView) view.findViewById(R.id.tv_ph);

        wordDetailView = (TextView) view.findViewById(R.id.tv_word_detail);
        phDetailView = (TextView) view.findViewById(R.id.tv_ph_detail);

        speakView = (ImageView) view.findViewById(R.id.iv_speak);
        speakDetailView = (ImageView) view.findViewById(R.id.iv_speak_detail);
        speakView.setOnClickListener(this);
        speakDetailView.setOnClickListener(this);

        chooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose);
        optionAView = (TextView) view.findViewById(R.id.tv_A);
        optionBView = (TextView) view.findViewById(R.id.tv_B);
        optionCView = (TextView) view.findViewById(R.id.tv_C);
        optionDView = (TextView) view.findViewById(R.id.tv_D);
       
        numAView = (TextView) view.findViewById(R.id.select_numA);
        numBView = (TextView) view.findViewById(R.id.select_numB);
        numCView = (TextView) view.findViewById(R.id.select_numC);
        numDView = (TextView) view.findViewById(R.id.select_numD);

        detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
        meaningView = (TextView) view.findViewById(R.id.tv_meaning_detail);
        exampleLayout = (LinearLayout) view.findViewById(R.id.example_sentence);

        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);

        view.findViewById(R.id.ll_A).setOnClickListener(this);
        view.findViewById(R.id.ll_B).setOnClickListener(this);
        view.findViewById(R.id.ll_C).setOnClickListener(this);
        view.findViewById(R.id.ll_D).setOnClickListener(this);


        // Loading starts only after every view is bound, so anything that fills the UI from the
        // loaded data finds the views ready.
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_back_btn:
                showExitDialog();
                break;
            case R.id.iv_speak:
            case R.id.iv_speak_detail: {

                // A hidden choice layout means the detail view is showing, so the tracked event
                // tells detail-page pronunciation apart from question-page pronunciation.
                if(chooseLayout.getVisibility() == View.GONE){

                    EventTracker.onEvent(getActivity(), "word_randomTest_wordSound");
                }else{
                    EventTracker.onEvent(getActivity(), "word_randomTest_pronounce");
                }

                ((ImageView) view).setImageDrawable(speakDrawable);
                speakDrawable.start();

                //发音
                if (!TextUtils.isEmpty(wordDetails.get(currentIndex - 1).key.word)) {
                    // Plays the current word and passes the shared animation to the player;
                    // nothing is played for an empty word.
                    SoundPlayer.getInstance(getActivity()).play(wordDetails.get(currentIndex - 1).key.word, speakDrawable, false);
                }
            }
                break;
            case R.id.ll_A:
                // Each option click goes through ClickThrottle.isFastClick, which filters out
                // quick repeated taps.
                if (!ClickThrottle.isFastClick())
                    selectAnswer(0);
                break;
            case R.id.ll_B:
                if (!ClickThrottle.isFastClick())
                    selectAnswer(1);

                break;
            case R.id.ll_C:
                if (!ClickThrottle.isFastClick())
                    selectAnswer(2);
                break;
            case R.id.ll_D:
                if (!ClickThrottle.isFastClick())
                    selectAnswer(3);
                break;

            case R.id.ok:
                EventTracker.onEvent(getActivity(), "word_randomTest_nextQuestion");
                // Stops any playing sound and parks the speaker animation on frame 2 before moving
                // on.
                SoundPlayer.getInstance(getActivity()).stop();
                if (speakDrawable != null && speakDrawable.isRunning()) {
                    speakDrawable.selectDrawable(2);
                    speakDrawable.stop();
                }
                advance(true);
                break;
        }


    }

    /**
     * position is the index of the tapped option, 0 to 3.
     */
    private void selectAnswer(int position) {

        EventTracker.onEvent(getActivity(), "word_randomTest_clickAnswer");
        SoundPlayer.getInstance(getActivity()).stop();
        if (speakDrawable != null && speakDrawable.isRunning()) {
            speakDrawable.selectDrawable(2);
            speakDrawable.stop();
        }

        // Marks the word itself as right or wrong; the result page gets this list.
        boolean isRight = wordDetails.get(currentIndex - 1).questions.get(position).isRight;
        wordDetails.get(currentIndex - 1).isRight = isRight;
        
        NewWordTestResult result = new NewWordTestResult();
        result.is_passed = isRight;
        // Whole seconds since the previous answer, truncated. Example: 2,500 ms gives 2.
        result.sec = (int) ((System.currentTimeMillis() - lastAnswerTime) / 1000);
        result.word = wordDetails.get(currentIndex - 1).key.word;

        testResults.add(result);

        lastAnswerTime = System.currentTimeMillis();

        int color = R.color.color_FD8982;
        if (isRight) {
            // rightCount goes to the result page; the DAO call updates the stored per-user counter
            // for this vocabulary_id.
            rightCount++;
            NewWordDao.getInstance(getActivity()).increaseRightCount(UserInfo.getInstance(getActivity()).userId, wordDetails.get(currentIndex - 1).key.vocabulary_id);
            color = R.color.color_99D45E;
        } else {
            NewWordDao.getInstance(getActivity()).increaseWrongCount(UserInfo.getInstance(getActivity()).userId, wordDetails.get(currentIndex - 1).key.vocabulary_id);

        }
        // Colours only the tapped number and text. A wrong pick does not reveal which option was
        // right.
        switch (position) {
            case 0:
                numAView.setTextColor(getActivity().getResources().getColor(color));
                optionAView.setTextColor(getActivity().getResources().getColor(color));
                break;
            case 1:
                numBView.setTextColor(getActivity().getResources().getColor(color));
                optionBView.setTextColor(getActivity().getResources().getColor(color));
                break;
            case 2:
                numCView.setTextColor(getActivity().getResources().getColor(color));
                optionCView.setTextColor(getActivity().getResources().getColor(color));
                break;
            case 3:
                numDView.setTextColor(getActivity().getResources().getColor(color));
                optionDView.setTextColor(getActivity().getResources().getColor(color));
                break;
        }

        Message msg = handler.obtainMessage();
        msg.obj = isRight;
        msg.what = 1;
        // The result is handed to the handler 100 ms later, after the chosen option has been
        // recoloured.
        handler.sendMessageDelayed(msg, 100);

    }


    /**
     * isQuestion true moves to the next question; false shows the current word's details. On the
     * last word either value ends the test: it saves, opens the result page and finishes the
     * activity.
     */
    void advance(boolean isQuestion) {
        if (currentIndex >= wordDetails.size()) {
            // Saved before the result activity starts, so the record exists even though this
            // activity then finishes.
            saveResults();
            //跳转结果页
            Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_new_word_test_result);
            Bundle bundle = new Bundle();
            bundle.putSerializable("new_word_test_key", wordDetails);
            bundle.putInt("right_count", rightCount);
            intent.putExtra("bundle", bundle);
            startActivity(intent);

            SoundPlayer.getInstance(getActivity()).stop();
            // The player is stopped and released here because the test activity is finishing.
            SoundPlayer.getInstance(getActivity()).release();
            getActivity().finish();
        } else {

            if (isQuestion) {
                //下一道
                currentIndex++;
                refreshQuestion();
                chooseLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                chooseLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.open_from_right));

            } else {
                showDetail();

                chooseLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                detailLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoomin));

            }

        }
    }

    /**
     * Writes one offline study record for the whole test. The results list is serialized to JSON,
     * wrapped under "results", and the map is serialized again into parameters.
     */
    final void saveResults() {
        if (testResults == null || testResults.size() == 0) return;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("results", new JsonValueWrapper(JSON.toJSONString(testResults)));
        OsrBean osrBean = new OsrBean();
        osrBean.start_time = startTime;
        osrBean.finish_time = DateUtils.now();
        osrBean.type = OfflineStudyType.TESTNEWWORD.getName();
        osrBean.parameters = JSON.toJSONString(parameters);
        // The user id is stored as a string.
        osrBean.uid = "" + UserInfo.getInstance(getActivity()).userId;
        new OsrDao(getActivity()).insertOsr(osrBean);
    }


    private void showDetail() {


        wordDetailView.setText(wordDetails.get(currentIndex - 1).key.word);
        phDetailView.setText(wordDetails.get(currentIndex - 1).key.ph_am);

        // Joins every meaning as "pos text", one per line, with "\r\n" only between entries, so
        // there is no trailing line break.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < wordDetails.get(currentIndex - 1).meanings.size(); i++) {
            NewWordMeaning meaning = wordDetails.get(currentIndex - 1).meanings.get(i);
            buffer.append(meaning.pos + " ").append(meaning.text);
            if (i < wordDetails.get(currentIndex - 1).meanings.size() - 1) {
                buffer.append("\r\n");
            }
        }
        meaningView.setText(buffer);

        exampleLayout.removeAllViews();
        // Shows at most two example sentences: length is min(size, 2). Example: 5 instances give
        // 2, 1 gives 1, and none gives 0, which hides the example title.
        int length = 2;
        if (wordDetails.get(currentIndex - 1).instances.size() > 2) {
            length = 2;
        } else {
            length = wordDetails.get(currentIndex - 1).instances.size();
        }

        if (length == 0) {
            instanceTitleView.setVisibility(View.GONE);
        }

        for (int i = 0; i < length; i++) {
            NewWordInstance instance = wordDetails.get(currentIndex - 1).instances.get(i);
            // Each example row is inflated fresh; removeAllViews above clears the previous word's
            // rows.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View layout = inflater.inflate(R.layout.example_sentence_item, null);

            TextView sentence = (TextView) layout.findViewById(R.id.sentence);
            TextView translation = (TextView) layout.findViewById(R.id.translate);
            ImageView speakImg = (ImageView) layout.findViewById(R.id.play_img);

            sentence.setTextColor(getActivity().getResources().getColor(R.color.color_d5d5d5));
            // Highlights the tested word inside the example sentence.
            sentence.setText(KeywordHighlighter.highlightKeywordHtml(getActivity(), wordDetails.get(currentIndex - 1).key.word, instance.origin));

            translation.setTextColor(getActivity().getResources().getColor(R.color.color_d5d5d5));
            translation.setText(instance.translation);

            exampleLayout.addView(layout);

            // Each row's play button gets a listener bound to its own instance.
            speakImg.setOnClickListener(new ExampleSoundListener(this, instance));
        }

        // Hides the phonetic and speaker in the detail view by the same rule showQuestion uses.
        if (TextUtils.isEmpty((wordDetails.get(currentIndex - 1)).key.ph_am)) {
            phDetailView.setVisibility(View.GONE);
            speakDetailView.setVisibility(View.GONE);
        } else {
            phDetailView.setVisibility(View.VISIBLE);
            speakDetailView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 退出对话框
     */
    public void showExitDialog() {
        // Returns when detached, since the dialog needs the activity as its context.
        if (getActivity() == null){
            return;
        }

        View exitView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
        final Dialog exitDialog = new Dialog(getActivity(), R.style.customDialog);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setContentView(exitView);
        exitDialog.show();
        TextView tvContent = (TextView) exitView.findViewById(R.id.tv_content);
        tvContent.setText(R.string.new_words_test_warn);
        LinearLayout layout1 = (LinearLayout) exitView.findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) exitView.findViewById(R.id.ll_layout2);
        // The layout is shared with other dialogs; only the first button row is shown here.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        Button btn1 = (Button) exitView.findViewById(R.id.btn_yes);
        btn1.setText(R.string.new_words_test_exit);
        Button btn2 = (Button) exitView.findViewById(R.id.btn_no);
        btn2.setText(R.string.reg_no);

        // The listeners get this fragment and the dialog; "no" goes to CancelExitListener and
        // "yes" to ConfirmExitListener.
        btn2.setOnClickListener(new CancelExitListener(this, exitDialog));

        btn1.setOnClickListener(new ConfirmExitListener(this, exitDialog));

    }

}
