/*
 * Runs one card of a word-memorizing session: it shows the first word in the shared list not yet
 * marked passed, filled from the offline word, instance and meaning tables, and plays the word or
 * its first example aloud. The list, target total and passed count come from the application's
 * WordStudyingData. Each remember or not-remember answer appends a timed StudyRecord, marks or
 * reorders the list, writes records, list, current word and a WordStudyStatus to MyApplication,
 * then asks the parent WordStudyManagerFragment for page 1. pauseStudy saves the session through
 * NewWordService and an offline row, then finishes the activity.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.Models.WordStudyStatus;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.autofittextview.AutofitTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词系统的背单词。
 */
public class WordFirstStudyFragment extends Fragment implements View.OnClickListener {
    private static final String tag = WordFirstStudyFragment.class.getSimpleName();
    private AutofitTextView wordView;
    private TextView phoneticView;
    private Button thinkedButton, unthinkedButton;
    private LinearLayout speakLayout, exampleLayout;
    private TextView examplesView;
    private ImageView speakIcon;
    private ImageView speakExampleIcon;
    private AnimationDrawable wordAnimation;
    private AnimationDrawable exampleAnimation;

    /**
     * currentIndex points into words at the card on screen; passed counts remember answers and
     * total is the target, so no card is shown once passed reaches total.
     */
    private int currentIndex, total, passed;
    /**
     * Same list object held by WordStudyingData; answers change it in place, both flags and order,
     * and bindViews compares it by identity with the application's list.
     */
    private List<WordBean> words;
    private WordStudyingData studyingData;
    /**
     * One entry per answer, in answer order, so a word answered not-remember several times appears
     * several times; pauseStudy and saveOfflineProgress serialize it as JSON.
     */
    private List<StudyRecord> records;
    //离线数据库
    private EwordDao wordDao;
    private InstanceDao instanceDao;
    private MeaningDao meaningDao;
    ProgressDialog progressDialog;
    /**
     * Set each time a card is shown; both answer handlers measure thinking time from it.
     */
    private long lastTimestamp = 0;
    /**
     * Captured on creation from DateUtils.now(); used as the offline row's start time when no
     * temporary start time is stored in preferences.
     */
    private String startTimeText;
    TaskDetailDao studyTimeDao;
    String taskId;
    private StringResponseCallback requestCallback = new FirstStudySummaryCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        records = new ArrayList<StudyRecord>();
        wordAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
        exampleAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
        wordDao = new EwordDao(getActivity());
        instanceDao = new InstanceDao(getActivity());
        meaningDao = new MeaningDao(getActivity());

        startTimeText = DateUtils.now();
        studyTimeDao = new TaskDetailDao(getActivity());
        // Stops whatever the shared player was still playing from an earlier screen before this
        // session starts.
        SoundPlayer.getInstance(getActivity()).stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_first_study,
                container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page names must match those used in onResume so each page start is paired with its
        // end; the static flag picks which name both use.
        if (WordStudyManagerFragment.isFromTestWord) {
            MobclickAgent.onPageEnd("task_learning");
        } else {
            MobclickAgent.onPageEnd("word_first_study_page");
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WordStudyManagerFragment.isFromTestWord) {
            MobclickAgent.onPageStart("task_learning");
        } else {
            MobclickAgent.onPageStart("word_first_study_page");
        }
        MobclickAgent.onResume(getActivity());
    }

    /**
     * 初始化控件
     */
    private void bindViews(View view) {
        wordView = (AutofitTextView) view.findViewById(R.id.tv_word);
        wordView.setOnClickListener(this);
        phoneticView = (TextView) view.findViewById(R.id.tv_phonetic);
        thinkedButton = (Button) view.findViewById(R.id.btn_thinked);
        unthinkedButton = (Button) view.findViewById(R.id.btn_unthinked);
        thinkedButton.setOnClickListener(this);
        unthinkedButton.setOnClickListener(this);
        examplesView = (TextView) view.findViewById(R.id.tv_examples);
        speakLayout = (LinearLayout) view.findViewById(R.id.ll_speak);
        speakLayout.setOnClickListener(this);
        exampleLayout = (LinearLayout) view.findViewById(R.id.ll_example);
        exampleLayout.setOnClickListener(this);
        speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
        speakExampleIcon = (ImageView) view.findViewById(R.id.iv_speakExample);

        if (getActivity() != null) {
            // Reads the session kept in the application; onSaveInstanceState puts the same object
            // back there, so a recreated fragment resumes from it.
            studyingData = ((MyApplication) getActivity().getApplication()).getWordStudyingData();

            if (studyingData != null) {
                words = studyingData.getWords();
                total = studyingData.getTotal();
                passed = studyingData.getPassed();
                MyApplication app = (MyApplication) getActivity().getApplication();
                // A recreated activity gets a new page from the parent; the answers given so far
                // went to the application with this same word list after each answer.
                if (words != null && words == app.getWords() && app.getStudyStatus() != null) {
                    passed = app.getStudyStatus().getProgress();
                    records = app.getStudyRecords();
                }
                if (words != null && words.size() > 0) {
                    //通知父Fragment更新进度
                    notifyParentProgress();
                }
            }
            showCurrentWord();
        }
    }

    /**
     * 通知父Fragment更新进度
     */
    private void notifyParentProgress() {
        Fragment parent = getParentFragment();
        // Only a WordStudyManagerFragment parent is notified; under any other parent the progress
        // update is dropped.
        if (parent instanceof WordStudyManagerFragment) {
            WordStudyManagerFragment studyFragment = (WordStudyManagerFragment) parent;
            studyFragment.updateProgress(total, passed);
        }
    }

    /**
     * 通知父Fragment切换页面
     */
    private void notifyParentFinished() {
        Fragment parent = getParentFragment();
        if (parent instanceof WordStudyManagerFragment) {
            WordStudyManagerFragment studyFragment = (WordStudyManagerFragment) parent;
            // Playback is stopped before the parent switches pages so this card's audio does not
            // keep playing over page 1.
            SoundPlayer.getInstance(this.getActivity()).stop();
            studyFragment.showPage(1);
        }
    }

    private void showCurrentWord() {
        // Shows nothing once the session is complete, for example with total 10 and passed 10, or
        // when the fragment is detached.
        if (getActivity() != null && words != null && words.size() > 0 && passed < total) {
            // Picks the first word whose is_passed flag is false; if none is, currentIndex keeps
            // its previous value.
            findFirstUnpassed();

            // The clock for this card starts here, before the database reads, so lookup time is
            // counted in the answer's seconds.
            lastTimestamp = System.currentTimeMillis();
            if (currentIndex < words.size()) {
                WordBean word = words.get(currentIndex);
                // Spelling, phonetic, examples and meanings are loaded by word id and copied onto
                // the WordBean, so the bean stored in MyApplication after an answer carries them.
                Eword eword = wordDao.getWord(word.getWid());
                List<EwordInstance> instances = instanceDao.listByWordId(word.getWid());
                List<EwordMeaning> means = meaningDao.listByWordId(word.getWid());
                // If the id is not in the offline word table, the views keep the previous card's
                // text and the parent gets no progress update.
                if (eword != null) {
                    word.setWord(eword.getWord());
                    word.setPhonetic(eword.getPhonetic());
                    word.setInstances(QuestionUtils.toInstances(instances));
                    word.setMeans(QuestionUtils.toMeans(means));
                    wordView.setText(Html.fromHtml(eword.getWord()));
                    phoneticView.setText(Html.fromHtml(eword.getPhonetic()));
                    // Only the first example is shown, passed with the word to KeywordHighlighter
                    // so the word is marked inside it.
                    String example = QuestionUtils.firstOrigin(word.getInstances());
                    examplesView.setText(KeywordHighlighter.highlightKeywordHtml(getActivity(), word.getWord(), example));
                    notifyParentProgress();
                }
            }
        }
    }

    /**
     * 重新显示时刷新当前单词，并通知父fragment更新进度
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showCurrentWord();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The session object is parked in the application so bindViews on a recreated fragment can
        // find it.
        super.onSaveInstanceState(outState);
        ((MyApplication) getActivity().getApplication()).setWordStudyingData(studyingData);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                showExitDialog();
                break;
            case R.id.tv_word:
            case R.id.ll_speak:
                if (WordStudyManagerFragment.isFromTestWord) {
                    EventTracker.onEvent(getActivity(), "task_learning_wordPronounce");
                }
                // Swaps the speaker icon to its animation and stops the example animation so only
                // one speaker animates; the word is spoken from the view's text, not from the
                // WordBean.
                speakIcon.setImageDrawable(wordAnimation);
                wordAnimation.start();
                if (exampleAnimation != null && exampleAnimation.isRunning()) {
                    exampleAnimation.selectDrawable(2);
                    exampleAnimation.stop();
                }
                String text = wordView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    SoundPlayer.getInstance(getActivity()).play(text, wordAnimation, false);
                }
                break;
            case R.id.ll_example:
                if (WordStudyManagerFragment.isFromTestWord) {
                    EventTracker.onEvent(getActivity(), "task_learning_sentencePronounce");
                }
                // Mirror of the word case; toString drops the highlighting, so the plain example
                // text is what gets played.
                speakExampleIcon.setImageDrawable(exampleAnimation);
                exampleAnimation.start();
                if (wordAnimation != null && wordAnimation.isRunning()) {
                    wordAnimation.selectDrawable(2);
                    wordAnimation.stop();
                }
                String exp = examplesView.getText().toString();
                if (!TextUtils.isEmpty(exp)) {
                    SoundPlayer.getInstance(getActivity()).play(exp, exampleAnimation, true);
                }
                break;
            case R.id.btn_thinked:
                if (WordStudyManagerFragment.isFromTestWord) {
                    EventTracker.onEvent(getActivity(), "task_learning_remember");
                }
                // The guards make a tap do nothing when no session is loaded or currentIndex is
                // past the end of the list.
                if (getActivity() != null && words != null && currentIndex < words.size()
                        && studyingData != null) {
                    WordBean word = words.get(currentIndex);
                    //将此单词标记为已记住
                    word.setIs_passed(true);
                    // Only this branch raises passed; the not-remember branch leaves it unchanged.
                    passed++;
                    // Whole seconds since the card appeared plus one, so a quick tap still records
                    // at least 1: 2,400 ms gives 2 + 1 = 3.
                    int seconds = (int) ((System.currentTimeMillis() - lastTimestamp) / 1000) + 1;
                    StudyRecord record = new StudyRecord();
                    record.setWid(word.getWid());
                    record.setIs_passed(true);
                    record.setSec(seconds);
                    records.add(record);
                    //将新的记录存放到缓存中
                    MyApplication app = (MyApplication) getActivity().getApplication();
                    // Records, list, current word and status go to the application after every
                    // answer; bindViews restores passed and records from there when the list is
                    // the same object.
                    app.setStudyRecords(records);
                    app.setWords(words);
                    app.setCurrentWord(word);
                    WordStudyStatus wordStudyStatus = new WordStudyStatus();
                    wordStudyStatus.setMax(total);
                    wordStudyStatus.setProgress(passed);
                    wordStudyStatus.setStatus(studyingData.getStatus());
                    wordStudyStatus.setWguid(studyingData.getWguid());
                    app.setStudyStatus(wordStudyStatus);
                    // If the parent later shows this fragment again, onHiddenChanged picks the
                    // next unpassed word.
                    notifyParentFinished();

                }
                break;
            case R.id.btn_unthinked:
                if (WordStudyManagerFragment.isFromTestWord) {
                    EventTracker.onEvent(getActivity(), "task_learning_notRemember");
                }
                if (getActivity() != null && words != null && currentIndex < words.size()
                        && studyingData != null) {
                    // Moving the word to the end makes the next card the following unpassed word:
                    // [A passed, B, C] with B not remembered becomes [A, C, B], so C is shown
                    // next; a lone remaining word comes straight back.
                    WordBean word = words.get(currentIndex);
                    // 将此单词标记为未记住
                    word.setIs_passed(false);
                    // 找到这个对象
                    words.remove(currentIndex);
                    //添加到 末尾
                    words.add(word);
                    int seconds = (int) ((System.currentTimeMillis() - lastTimestamp) / 1000) + 1;
                    StudyRecord record = new StudyRecord();
                    record.setWid(word.getWid());
                    record.setIs_passed(false);
                    record.setSec(seconds);
                    records.add(record);
                    //将新的记录存放到缓存中
                    MyApplication app = (MyApplication) getActivity().getApplication();
                    app.setStudyRecords(records);
                    app.setWords(words);
                    app.setCurrentWord(word);
                    WordStudyStatus wordStudyStatus = new WordStudyStatus();
                    wordStudyStatus.setMax(total);
                    // Progress is stored unchanged because a not-remember answer does not count as
                    // passed.
                    wordStudyStatus.setProgress(passed);
                    wordStudyStatus.setStatus(studyingData.getStatus());
                    wordStudyStatus.setWguid(studyingData.getWguid());
                    app.setStudyStatus(wordStudyStatus);
                    notifyParentFinished();
                }
                break;
            default:
                break;
        }
    }

    // 找到第一个未记住的单词的索引
    private void findFirstUnpassed() {
        if (words != null && words.size() > 0) {
            // Linear scan from the front; remember answers set the flag and not-remember answers
            // push words back, so the first false flag is the next card.
            for (int i = 0; i < words.size(); i++) {
                if (!words.get(i).isIs_passed()) {
                    currentIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 with the isOver extra ends the whole study activity, releasing the
        // player first; any other OK result just redraws the current card.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 111) {
            if (data != null && data.getBooleanExtra("isOver", false)) {
                SoundPlayer.getInstance(this.getActivity()).release();
                getActivity().finish();
            } else if (words != null) {
                showCurrentWord();
            }

        }
    }

    public void showExitDialog() {
        if (getActivity() != null) {
            // Inflated with no parent since it becomes the dialog's content; only the confirm row
            // is shown, its yes and no buttons getting SummaryExitListener and
            // DismissSummaryDialogListener, each holding this fragment and the dialog.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
            final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
            // Touching outside does not dismiss, so the user has to choose a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.show();
            TextView msg = (TextView) view.findViewById(R.id.tv_content);
            msg.setText(R.string.word_first_exit_msg);
            LinearLayout confirmLayout = (LinearLayout) view.findViewById(R.id.ll_layout1);
            LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.ll_layout2);
            confirmLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            Button exitButton = (Button) view.findViewById(R.id.btn_yes);
            Button backButton = (Button) view.findViewById(R.id.btn_no);
            backButton.setOnClickListener(new DismissSummaryDialogListener(this, dialog));
            exitButton.setOnClickListener(new SummaryExitListener(this, dialog));
        }
    }

    /**
     * 保存离线数据
     */
    private void saveOfflineProgress() {
        // These keys and values become the JSON parameters of the offline row; records, known
        // words and new words go in through JsonValueWrapper.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_pause", true);
        params.put("status", studyingData.getStatus());// 当前的状态
        params.put("wtid", 1);// 默认传1
        params.put("words", new JsonValueWrapper(JSON.toJSONString(records)));
        params.put("known_words", new JsonValueWrapper(studyingData.getKnown_words()));
        params.put("new_words", new JsonValueWrapper(studyingData.getNew_words()));
        params.put("timezone", DateUtils.timeZoneOffset());// 增加时区
        params.put("wguid", studyingData.getWguid());
        OsrBean osr = new OsrBean();
        // Start time comes from the study_start_time_temp preference when present, else the time
        // this fragment was created; finish time is now.
        osr.start_time = PrefsUtil.getString(getActivity(), "study_start_time_temp", startTimeText);
        osr.finish_time = DateUtils.now();
        osr.type = OfflineStudyType.WORDEVENT.getName();
        osr.parameters = JSON.toJSONString(params);
        // Concatenating with an empty string turns the numeric user id into the uid text.
        osr.uid = "" + UserInfo.getInstance(getActivity()).userId;
        OsrDao dao = new OsrDao(getActivity());
        dao.insertOsr(osr);
    }

    /**
     * 暂停背单词
     */
    final void pauseStudy() {
        // Does nothing when no session is loaded.
        if (studyingData != null) {
            String result = NewWordService.getInstance(getActivity()).saveWordJson(studyingData.getWguid(), studyingData.getStatus(), true, JSON.toJSONString(records));
            // An empty result from saveWordJson counts as failure: nothing else is saved, the
            // activity stays open and a toast asks the user to retry.
            if (!TextUtils.isEmpty(result)) {
                //缓存暂停未完成状态
                PrefsUtil.putBoolean(getActivity(), "is_study_pause", true);
                //存离线数据库
                saveOfflineProgress();
                //终止处于播放状态的语音
                SoundPlayer.getInstance(this.getActivity()).release();
                //设置返回码并退出
                getActivity().setResult(123456);
                getActivity().finish();
            } else {
                ToastUtils.showToast(getActivity(), "数据异常，请稍后重试！");
            }
        }
    }

}
