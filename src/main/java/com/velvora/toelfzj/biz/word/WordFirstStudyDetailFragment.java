/*
 * Shows the word currently being studied in a first-pass word session, then records how the
 * session ends. Whenever the fragment is built or shown again, it reads the current word, study
 * records and study status from the application object. It fills the word, phonetic, meaning and
 * example views, then reports progress to a parent WordStudyManagerFragment. The OK button either
 * sends the parent back to page 0 or, once progress reaches maxProgress, posts
 * CompleteFirstStudyEvent and calls finishStudy. finishStudy saves the word JSON, queues an
 * offline study record, then either closes the activity as paused or opens the summary screen.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.Models.WordStudyStatus;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteFirstStudyEvent;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.autofittextview.AutofitTextView;
import com.velvora.toelfzj.views.stikkyheader.StikkyHeaderBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Name: WordFirstStudyDetailFragment
 * Description: 第一次背单词时的单词详情页面。
 */
public class WordFirstStudyDetailFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WordFirstStudyDetailFragment.class.getSimpleName();
    WordBean currentWord;
    private AutofitTextView wordView;
    private ScrollView scrollView;
    private TextView phoneticView;
    private TextView explanationView;
    private ListView examplesList;
    private Button okButton;
    private TextView explanationHint;
    private LinearLayout speakLayout;
    private ImageView speakIcon;
    AnimationDrawable speakAnimation;
    AnimationDrawable pronounceAnimation;
    private InstanceAdapter examplesAdapter;
    /**
     * The status object and the four fields below it are copied in refreshWordData; the fields
     * keep their old values when the application returns no status.
     */
    private WordStudyStatus studyStatus;
    private int maxProgress;
    private int progress;
    private int status;
    private String wguid;
    private List<StudyRecord> studyRecords;
    ProgressDialog progressDialog;
    /**
     * When true, finishStudy takes the pause-and-exit branch; the OK completion path clears it
     * before finishing.
     */
    boolean isPaused;
    /**
     * Captured once in onCreate and used as the fallback start time of the offline study record.
     */
    private String todayDate;// 获取时间，记录开始学习时间，结束学习时间
    TaskDetailDao studyTimeDao;
    String taskId;


    private StringResponseCallback studyListener = new FirstStudyDetailCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        // Two separate frame animations are built so the speaker icon's animation can run while
        // the other one is stopped on its own.
        speakAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
        pronounceAnimation = SpeakerAnimations.createSpeakerFrames(getActivity());
        // The shared player is prepared here, before any click can ask it to play a word.
        SoundPlayer.getInstance(getActivity()).prepare();
        todayDate = DateUtils.now();
        studyTimeDao = new TaskDetailDao(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_word_first_study_detail, container, false);
        // If the fragment has no activity, initViews returns early and the root is returned with
        // its views left unbound.
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is already the inflated root at this point because onCreateView has run; a
        // minimum header height of 0 dp lets the word header scroll fully out of sight.
        StikkyHeaderBuilder.stickTo(scrollView)
                .setHeader(R.id.ll_word, (ViewGroup) getView())
                .minHeightHeader(DensityUtil.dpToPx(getActivity(), 0.0F))
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is picked by the same static flag as in onResume, so each page start is
        // closed under the same name.
        if (WordStudyManagerFragment.isFromTestWord) {
            MobclickAgent.onPageEnd("task_learning");
        } else {
            MobclickAgent.onPageEnd("word_first_study_detail_page");
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WordStudyManagerFragment.isFromTestWord) {
            MobclickAgent.onPageStart("task_learning");
        } else {
            MobclickAgent.onPageStart("word_first_study_detail_page");
        }
        MobclickAgent.onResume(getActivity());
        // finishStudy stamps the current time into this throttle value; resuming resets it to
        // zero.
        ClickThrottle.setLastDialogTime(0L);
    }

    private void initViews(View root) {
        if (getActivity() == null)
            return;
        wordView = (AutofitTextView) root.findViewById(R.id.tv_word);
        wordView.setOnClickListener(this);
        phoneticView = (TextView) root.findViewById(R.id.tv_phonetic);
        explanationView = (TextView) root.findViewById(R.id.tv_explanes);
        examplesList = (ListView) root.findViewById(R.id.lv_examples);
        examplesList.setOnItemClickListener(new WordItemClickListener(this));
        okButton = (Button) root.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        explanationHint = (TextView) root.findViewById(R.id.tv_explaneHint);
        scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        speakLayout = (LinearLayout) root.findViewById(R.id.ll_speak);
        speakLayout.setOnClickListener(this);
        speakIcon = (ImageView) root.findViewById(R.id.iv_speak);
        // The adapter must exist before refreshWordData, which fills it and attaches it to the
        // list.
        examplesAdapter = new InstanceAdapter(getActivity());
        refreshWordData();
    }

    private void refreshWordData() {
        // Assumes an attached activity, because onHiddenChanged calls this without the null check
        // in initViews.
        MyApplication app = (MyApplication) getActivity().getApplication();

        studyRecords = app.getStudyRecords();
        currentWord = app.getCurrentWord();
        studyStatus = app.getStudyStatus();
        if (studyStatus != null) {
            maxProgress = studyStatus.getMax();
            progress = studyStatus.getProgress();
            status = studyStatus.getStatus();
            wguid = studyStatus.getWguid();
        }


        // With no current word the views keep their old text and the parent gets no progress
        // update.
        if (currentWord != null) {
            wordView.setText(Html.fromHtml(currentWord.getWord()));
            phoneticView.setText(Html.fromHtml(currentWord.getPhonetic()));
            // The meanings are joined into one HTML string, so tags in the data render as
            // formatting.
            explanationView.setText(Html.fromHtml(QuestionUtils.joinMeanStrings(currentWord.getMeans())));
            examplesAdapter.setInstances(currentWord.getInstances());
            examplesAdapter.setKeyword(currentWord.getWord());
            examplesList.setAdapter(examplesAdapter);
            // Progress is pushed to the parent on every refresh, so its bar follows the values
            // just read from the status.
            notifyParentProgress();
            explanationHint.setFocusable(true);
            explanationHint.setFocusableInTouchMode(true);
            // Moves input focus onto the explanation hint so that the example list does not hold
            // focus.
            explanationHint.requestFocus();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The parent hides and shows this fragment instead of recreating it, so the word data is
        // read again each time it becomes visible.
        if (!hidden) {
            refreshWordData();
        }
    }

    private void notifyParentProgress() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof WordStudyManagerFragment) {
            ((WordStudyManagerFragment) fragment).updateProgress(maxProgress, progress);
        }
    }

    private void notifyParentReset() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof WordStudyManagerFragment) {
            WordStudyManagerFragment studyManager = (WordStudyManagerFragment) fragment;
            // Sound is stopped before the page switch so a pronunciation does not keep playing
            // over the next page.
            SoundPlayer.getInstance(getActivity()).stop();
            studyManager.showPage(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button id leads to the exit confirmation dialog, not to a direct exit.
            case R.id.navi_back_btn:
                showExitDialog();
                break;
            case R.id.tv_word:
            case R.id.ll_speak:
                if (WordStudyManagerFragment.isFromTestWord) {
                    EventTracker.onEvent(getActivity(), "task_learning_wordPronounce");
                }
                // Both the word text and the speaker row play the word, with the speaker icon
                // animating while it plays.
                speakIcon.setImageDrawable(speakAnimation);
                speakAnimation.start();
                // If the second animation is still running, it is set to frame 2 and stopped so
                // the two do not animate together.
                if (pronounceAnimation != null && pronounceAnimation.isRunning()) {
                    pronounceAnimation.selectDrawable(2);
                    pronounceAnimation.stop();
                }
                // Reads the rendered view text, so any HTML markup in the word is already stripped
                // before it is spoken.
                String word = wordView.getText().toString();
                if (!TextUtils.isEmpty(word)) {
                    SoundPlayer.getInstance(getActivity()).play(word, speakAnimation, false);
                }
                break;
            case R.id.btn_ok:
                // The throttle check drops a repeated click, for example a second tap while
                // finishStudy is running.
                if (getActivity() != null && !ClickThrottle.isFastDialogClick()) {
                    // Example: when progress is 10 and maxProgress is 10 the session ends; at 7 of
                    // 10 the parent goes back to page 0 for the next word.
                    if (progress == maxProgress) {
                        LogUtil.logDebug("第一次练习结束，该交卷了，哈哈");
                        isPaused = false;
                        EventBus.getDefault().post(new CompleteFirstStudyEvent());
                        finishStudy();
                    } else {
                        notifyParentReset();
                    }
                }
                break;
        }
    }

    public void showExitDialog() {
        if (getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
            Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.show();
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent.setText(R.string.word_first_exit_msg);
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
            // The shared dialog layout holds two button rows; only the first, with yes and no, is
            // shown here.
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            // Both listeners receive this fragment and the dialog they act on.
            btn_no.setOnClickListener(new DismissDetailDialogListener(this, dialog));
            btn_yes.setOnClickListener(new LearningExitListener(this, dialog));
        }
    }

    private void saveStudyRecord() {
        try {
            // The word group is read back from the JSON that finishStudy has just saved for wguid,
            // so this must run after saveWordJson.
            WordGroupBean wordGroup = JSON.parseObject(NewWordService.getInstance(getActivity())
                    .getWordDetailJson(wguid), WordGroupBean.class);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("is_pause", isPaused);
            paramsMap.put("status", status);
            // The word lists and the serialised records are wrapped before the whole map is turned
            // into one JSON string in parameters.
            paramsMap.put("known_words", new JsonValueWrapper(wordGroup.getKnown_words()));
            paramsMap.put("new_words", new JsonValueWrapper(wordGroup.getNew_words()));
            paramsMap.put("timezone", DateUtils.timeZoneOffset());
            paramsMap.put("wguid", wordGroup.getWguid());
            paramsMap.put("words", new JsonValueWrapper(JSON.toJSONString(studyRecords)));
            paramsMap.put("wtid", 1);

            OsrBean osrBean = new OsrBean();
            // Uses the start time stored in preferences when there is one, otherwise the time this
            // fragment was created.
            osrBean.start_time = PrefsUtil.getString(getActivity(), "study_start_time_temp", todayDate);
            osrBean.finish_time = DateUtils.now();
            osrBean.type = OfflineStudyType.WORDEVENT.getName();
            osrBean.parameters = JSON.toJSONString(paramsMap);
            // The numeric user id is turned into a string by concatenation.
            osrBean.uid = UserInfo.getInstance(getActivity()).userId + "";

            OsrDao osrDao = new OsrDao(getActivity());
            osrDao.insertOsr(osrBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存学习结果并结束本次学习
     */
    final synchronized void finishStudy() {
        // An empty or null message counts as a failed save: the else branch shows a toast, no
        // record is queued and the activity stays open.
        String studyOverMsg = NewWordService.getInstance(getActivity()).saveWordJson(wguid, status, isPaused, JSON.toJSONString(studyRecords));
        // Stamping the time here makes the throttle treat an immediate second OK click as too
        // fast.
        ClickThrottle.setLastDialogTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(studyOverMsg)) {
            // The offline record is queued before either branch finishes the activity.
            saveStudyRecord();
            if (isPaused) {
                // 暂停并退出学习
                Intent backIntent = getActivity().getIntent();
                backIntent.putExtra("isOver", true);
                getActivity().setResult(Activity.RESULT_OK, backIntent);
                SoundPlayer.getInstance(getActivity()).release();
                // The stored pause flag marks the session as paused before the activity closes.
                PrefsUtil.putBoolean(getActivity(), "is_study_pause", true);
                getActivity().setResult(123456);
                getActivity().finish();
            } else {
                // A completed session clears today's in-progress count, adds one studied group and
                // one to the review count.
                WordPrefs.setTodayStudying(getActivity(), 0);
                WordPrefs.increaseTodayStudied(getActivity());
                WordPrefs.addReviewNum(getActivity(), 1);
                // The key is per user, and the "2000-01-01" default makes the first completion
                // differ from today, so the block below runs at most once per user per day.
                String task_word_data_time_key = PrefsUtil.getString(getActivity(), "task_word_data_time_key" + "_" + UserInfo.getInstance(getActivity()).userId, "2000-01-01");
                if (!task_word_data_time_key.equals(DateUtils.today())) {
                    LogUtil.logDebugWithTag("robin", "今天我已经学习过了");
                    PrefsUtil.putString(getActivity(), "task_word_data_time_key" + "_" + UserInfo.getInstance(getActivity()).userId, DateUtils.today());
                    PrefsUtil.putString(getActivity(),"task_new_word_key" + UserInfo.getInstance(getActivity()).userId, wguid);
                    PrefsUtil.putBoolean(getActivity(),"task_is_new_word_key" + UserInfo.getInstance(getActivity()).userId, false);
                }
                // 隐藏界面跳到完成界面
                Intent extra = BaseActivity.createIntent(getActivity(), R.layout.fragment_word_first_study_summary);
                extra.putExtra("is_from_test_word", WordStudyManagerFragment.isFromTestWord);
                extra.putExtra("totalTask", WordStudyManagerFragment.totalTask);
                extra.putExtra("currTask", WordStudyManagerFragment.currentTask);
                startActivity(extra);
                // The player is released because this activity finishes right after the summary
                // screen starts.
                SoundPlayer.getInstance(getActivity()).release();
                getActivity().finish();
            }
        } else {
            ToastUtils.showToast(getActivity(), "数据异常，请稍后重试！");
        }
    }
}
