/*
 * Runs the core-word study home screen: mastered and pending-review counts, a pager of review word
 * groups, and buttons that open new-word study, the mastered list and the review agenda. After
 * creation, setupViews starts loadReviewGroups, which shows a loading dialog and starts a worker
 * thread, and it calls updateProgressText, which fills the counts from WordHomeData cached in
 * WordPrefs. ReviewDataHandler gets the worker's result on its looper, closes the dialog and
 * passes the parsed groups to setReviewGroup. onResume either reloads the groups after a
 * CompleteFirstStudyEvent or copies study progress from preferences into the current group, and
 * onPause writes WordHomeData back to WordPrefs.
 */
package com.velvora.toelfzj.biz.word;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordGroup;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteFirstStudyEvent;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.SizeTagHandler;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves all five clickable views, which setupViews registers with this fragment.
 */
public class WordCoreFragment extends Fragment implements View.OnClickListener {

    private ImageView backButton;
    private ImageView studyWordIcon;
    private TextView titleText;
    private LinearLayout noReviewLayout;

    /**
     * Index into wordGroups of the group treated as current. It starts at 0; setReviewGroup and
     * onResume read it when they store or patch that group's progress.
     */
    ViewPager pager;
    int currentIndex = 0;

    private RelativeLayout reviewJobLayout;

    private TextView reviewNumText;
    private TextView graspNumText;
    /**
     * Reloaded from WordPrefs on every updateProgressText call; while it is null, the click paths
     * that need it do nothing.
     */
    private WordHomeData wordHomeData;
    /**
     * Replaced with the bean's list on each setReviewGroup call, so it can become null when the
     * result carries no groups.
     */
    List<WordGroup> wordGroups;
    private ReviewDetailAdapter adapter;
    LinearLayout pagerLayout;
    ProgressDialog progressDialog;

    Context context;
    private RelativeLayout graspWordLayout;
    ReviewGroupBean reviewGroup;

    private EwordDao ewordDao;
    /**
     * True until the first non-empty group list arrives; while it is true, onPause writes no
     * "groupNum" key.
     */
    private boolean firstLoad = true;
    /**
     * Set when a screen opened with request 666 returns result 123456; the next onResume then
     * returns early without touching the groups.
     */
    private boolean skipNextResume;

    private SelectableRoundedImageView newWordBg;
    /**
     * Set by CompleteFirstStudyEvent; the next onResume reloads the review groups instead of
     * patching the current one.
     */
    private boolean firstStudyCompleted = false;
    private boolean studyPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is attached by onCreate, so context is non-null from here on;
        // ReviewDataHandler checks this field before touching the views.
        context = getActivity();
        ewordDao = new EwordDao(getActivity());
        // Must stay paired with the unregister in onDestroy; EventBus delivers
        // CompleteFirstStudyEvent to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mWordCoreView = inflater.inflate(
                R.layout.layout_word_core, container, false);

        initViews(mWordCoreView);
        setupViews();
        return mWordCoreView;
    }

    private void initViews(View view) {

        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        titleText = (TextView) view.findViewById(R.id.navi_title_text);

        newWordBg = (SelectableRoundedImageView) view.findViewById(R.id.study_new_word_bg);
        newWordBg.setCornerRadiiDP(5, 5, 5, 5);
        studyWordIcon = (ImageView) view.findViewById(R.id.iv_study_word);

        noReviewLayout = (LinearLayout) view.findViewById(R.id.ll_no_review);

        pager = (ViewPager) view.findViewById(R.id.city_view_pager);
        // Keeps three pages on each side of the current one alive, so swiping among nearby groups
        // does not recreate their fragments.
        pager.setOffscreenPageLimit(3);
        // The pager gets a fixed width of 284dp converted to pixels and is centred, whatever the
        // screen width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 284), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        pager.setLayoutParams(lp);
        wordGroups = new ArrayList<>();

        pagerLayout = (LinearLayout) view.findViewById(R.id.pager_ll);

        adapter = new ReviewDetailAdapter(getChildFragmentManager());
        reviewJobLayout = (RelativeLayout) view.findViewById(R.id.rl_review_job);
        graspWordLayout = (RelativeLayout) view.findViewById(R.id.rl_grasp_word);
        reviewNumText = (TextView) view.findViewById(R.id.tv_review_num);
        graspNumText = (TextView) view.findViewById(R.id.tv_grasp_num);
        pagerLayout.setOnTouchListener(new PagerTouchListener(this));
    }

    private void setupViews() {
        titleText.setText("学习核心词");
        backButton.setOnClickListener(this);
        studyWordIcon.setOnClickListener(this);
        graspWordLayout.setOnClickListener(this);
        reviewJobLayout.setOnClickListener(this);
        newWordBg.setOnClickListener(this);
        // The pager gets an adapter backed by the still-empty list before any data arrives;
        // setReviewGroup later replaces the list.
        adapter.setData(wordGroups, 0);
        pager.setAdapter(adapter);
        pager.setPageMargin(40);
        pager.setOnPageChangeListener(new WordGroupPageChangeListener(this));
        // The group load runs in the background, while updateProgressText fills the counts at once
        // from preferences.
        loadReviewGroups();
        updateProgressText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.study_new_word_bg:
            case R.id.iv_study_word:
                // Drops repeated taps; onResume resets the throttle's stored time to 0 each time
                // the screen returns.
                if (!ClickThrottle.isFastDialogClick()) {
                    EventTracker.onEvent(getActivity(), "study_coreWord_studyNewWord", null, null);
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(context, "word_coreWord_learnNewWord");
                    checkLocalWords();
                }
                break;
            case R.id.rl_grasp_word:
                EventTracker.onEvent(getActivity(), "study_coreWord_studyMasterWord", null, null);
                com.velvora.easyofflinelib.service.EventTracker.onEvent(context, "word_coreWord_learnedWord");
                if (getActivity() != null && wordHomeData != null) {
                    // With no mastered words only a toast appears; otherwise the progress screen
                    // receives total and complete as extras.
                    if (wordHomeData.getComplete() == 0){
                        ToastUtils.showToast(context, "暂无已掌握词汇");
                    }else {
                        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_word_practice_progress);
                        intent.putExtra("total", wordHomeData.getTotal());
                        intent.putExtra("complete", wordHomeData.getComplete());
                        startActivity(intent);
                    }

                }
                break;
            case R.id.rl_review_job:
                EventTracker.onEvent(getActivity(), "study_coreWord_reviewWord", null, null);
                com.velvora.easyofflinelib.service.EventTracker.onEvent(context, "word_coreWord_reviewTask");
                // Logged-out users are sent to login with request 1111, which onActivityResult
                // does not act on.
                if (!UserInfo.getInstance(context).isLogin()) {
                    startActivityForResult(BaseActivity.createLoginIntent(context), 1111);
                } else {
                    if (getActivity() != null && wordHomeData != null) {
                        // Pending reviews are review minus reviewed; for example 5 minus 5 gives
                        // 0, so a toast appears instead of the agenda.
                        if (wordHomeData.getReview() - wordHomeData.getReviewed() == 0){
                            ToastUtils.showToast(context, "暂无复习任务");
                        }else {
                            startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_word_agenda));
                        }

                    }
                }
                break;
            case R.id.navi_back_btn:
                // Clicks arrive only while the view is shown, and the activity is attached at that
                // point.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Logs the local active word count when the DAO exists, then hands off to dispatchStudy;
     * without wordHomeData nothing happens.
     */
    private void checkLocalWords() {
        if (wordHomeData != null) {
            int total = wordHomeData.getTotal();
            int complete = wordHomeData.getComplete();
            int unactive = wordHomeData.getStudying();
            if (ewordDao != null) {
                LogUtil.logDebug("本地单词的数量：" + ewordDao.countActiveWords());
            }
            dispatchStudy();
        }
    }


    /**
     * today_studying chooses the path: for example 3 resumes the day's study, 0 starts a new
     * filter round, and a negative value does nothing.
     */
    private void dispatchStudy() {
        if (wordHomeData != null) {
            int today_studying = wordHomeData.getToday_studying();
            if (today_studying > 0) { // 继续学习
                if (getActivity() != null) {
                    openStudyManager();
                }
            } else if (today_studying == 0) { // 开始新的学习
                openFilterPractice();
            }
        }
    }

    /**
     * An empty JSON string does nothing, not even a toast. A non-empty one is parsed and stored on
     * the application before the word list is checked, so the stored data is replaced even when it
     * has no words.
     */
    private void openStudyManager() {
        String json = NewWordService.getInstance(getActivity()).getReviewWordsJson();
        if (!TextUtils.isEmpty(json)){
            WordStudyingData reviewWordData = JSON.parseObject(json, WordStudyingData.class);
            if (getActivity() != null) {
                ((MyApplication) getActivity().getApplication()).setWordStudyingData(reviewWordData);
                if(reviewWordData !=null&&reviewWordData.getWords().size() > 0){
                    // Shares request code 666 with openFilterPractice, so onActivityResult treats
                    // a result from either screen the same way.
                    startActivityForResult(BaseActivity.createIntent(getActivity(),
                            R.layout.fragment_word_study_manager), 666);
                }else{
                    ToastUtils.showToast(getActivity(), R.string.word_practice_new_finish_click);
                }

            }
        }
    }

    /**
     * Works like openStudyManager but with the new-word candidates. It checks getActivity before
     * parsing, and a parsed result is stored on the application even when it has no candidates.
     */
    private void openFilterPractice() {
        String json = NewWordService.getInstance(getActivity()).getNewWordsJson();
        if (!TextUtils.isEmpty(json) && getActivity() != null){
            FilterWordData filterWordData = JSON.parseObject(json, FilterWordData.class);
            ((MyApplication) getActivity().getApplication()).setFilterWordData(filterWordData);
            if(filterWordData !=null && filterWordData.getCandidates().size() > 0){
                startActivityForResult(BaseActivity.createIntent(getActivity(),
                            R.layout.fragment_word_filter), 666);
            }else{
                ToastUtils.showToast(getActivity(), R.string.word_practice_new_finish_click);
            }
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new ReviewDataHandler(this);

    /**
     * Static, and holds the fragment weakly, so a queued message does not keep a destroyed
     * fragment reachable.
     */
    private static class ReviewDataHandler extends Handler {

        private WeakReference<WordCoreFragment> fragment;

        public ReviewDataHandler(WordCoreFragment fragment) {
            this.fragment = new WeakReference<WordCoreFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message when the fragment has been collected or never reached onCreate.
            if (fragment.get() == null || fragment.get().context == null) {
                return;
            }
            // Every message closes the loading dialog, even one without review data.
            // progressDialog is created in loadReviewGroups before the worker thread starts, so it
            // is set here.
            fragment.get().progressDialog.dismiss();
            // LoadReviewDataTask sends the review groups as JSON text.
            if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                fragment.get().setReviewGroup(JSON.parseObject((String) msg.obj, ReviewGroupBean.class));
            }
        }
    }

    /**
     * A null result leaves the UI as it is; a non-null one replaces wordGroups, even with null.
     */
    private void setReviewGroup(ReviewGroupBean result) {
        if (result != null) {
            if (adapter == null) {
                adapter = new ReviewDetailAdapter(getChildFragmentManager());
            }
            wordGroups = result.getW_groups();
            if (firstLoad && wordGroups != null && wordGroups.size() > 0) {
                firstLoad = false;
                int num = wordGroups.size();
                // The key is built from the group count, the user id and the first group's
                // creation time, so it changes when any of them changes.
                String wGcreateTime = wordGroups.get(0).getCreate_time().toString();
                String key = num + UserInfo.getInstance(context).userId + wGcreateTime;
                //记录当前进入的词组列表中词组数量
                PrefsUtil.putString(context, "groupNum", key);
            }
            for (int i = 0; wordGroups != null && i < wordGroups.size(); i++) {
                // Groups are numbered in reverse order: with 3 groups, indices 0, 1 and 2 get temp
                // ids 3, 2 and 1.
                wordGroups.get(i).setTemp_id(wordGroups.size() - i);
            }
            if (wordGroups != null && wordGroups.size() > 0) {
                if (wordGroups != null && wordGroups.size() > 0) {
                    noReviewLayout.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    //记录下次进入复习时第一个要复习的词组
                    if (currentIndex + 1 == wordGroups.size()) {
                        PrefsUtil.putString(context, "nextWgid", "-1");
                    } else {
                        PrefsUtil.putString(context, "nextWgid", wordGroups.get(currentIndex + 1).getWguid());
                    }
                }else{
                    PrefsUtil.putString(context, "nextWgid", "-1");
                }
                // Stores the current group's status only when currentIndex is inside the list.
                if(wordGroups != null && wordGroups.size() > currentIndex){
                    PrefsUtil.putInt(context, "status", wordGroups.get(currentIndex).getStatus());
                }
                adapter.setData(wordGroups, 0);
                if (firstLoad) {
                    pager.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }


                // Moves to the first group whose temp_status is not 2; for statuses [2, 2, 1] the
                // pager shows page 2. If every group has status 2, the page stays where it was.
                for (int i = 0; i < wordGroups.size(); i++) {
                    if (wordGroups.get(i).getTemp_status() != 2) {
                        pager.setCurrentItem(i);
                        return;
                    }
                }
            } else {
                // A null or empty list hides the pager and shows the no-review layout.
                noReviewLayout.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this no more events reach onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only raises a flag; onResume does the reload, so the screen refreshes once it is visible
     * again.
     */
    public void onEventMainThread(CompleteFirstStudyEvent event) {
        if (event != null){
            firstStudyCompleted = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("coreWord");
        MobclickAgent.onPause(getActivity());
        // Saves wordHomeData, including the deltas updateProgressText merged in, so the next
        // updateProgressText starts from these totals.
        if (getActivity() != null && wordHomeData != null) {
            WordPrefs.saveWordHomeData(getActivity(), wordHomeData);
            if (!firstLoad && wordGroups != null && wordGroups.size() > 0) {
                int num = wordGroups.size();
                String wGcreateTime = wordGroups.get(0).getCreate_time().toString();
                // Same key formula as in setReviewGroup, recomputed from the list as it is now.
                String key = num + UserInfo.getInstance(context).userId + wGcreateTime;
                PrefsUtil.putString(getActivity(), "groupNum", key);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("coreWord");
        MobclickAgent.onResume(getActivity());
        // Runs before the branches below so the counts show the latest stored deltas.
        updateProgressText();
        if (firstStudyCompleted){//首次学习完成返回
            loadReviewGroups();
            firstStudyCompleted = false;
        }else{
            // Returning here also skips the margin adjustment and the throttle reset at the end of
            // this method.
            if (skipNextResume) {
                skipNextResume = false;
                return;
            }
            if (adapter != null && wordGroups != null && wordGroups.size() > 0 && wordGroups.size() >= currentIndex) {
                // When study was not paused, the finish count and temp status saved in preferences
                // are copied into the current group and the pager is refreshed. A pause only
                // clears the flag and leaves the group unchanged.
                studyPaused = PrefsUtil.getBoolean(context, "is_study_pause", false);
                if (!studyPaused) {
                    // temp_status is stored as a string and parsed here, whereas finish_num is
                    // stored as an int.
                    int temp_status = Integer.parseInt(PrefsUtil.getString(context, "temp_status", "0"));
                    int finish_num = PrefsUtil.getInt(context, "finish_num", 0);
                    LogUtil.logDebugWithTag("summer", currentIndex + "--" + temp_status + "--" + finish_num);
                    wordGroups.get(currentIndex).setPassed(finish_num);
                    wordGroups.get(currentIndex).setTemp_status(temp_status);
                    adapter.setData(wordGroups, 0);
                    adapter.notifyDataSetChanged();
                } else {
                    PrefsUtil.putBoolean(getActivity(), "is_study_pause", false);
                }
            }
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // On the first page the pager's container gets a -60 pixel left margin; on any other page
        // the margin is zero. The values are pixels, not dp.
        if (pager != null && pager.getCurrentItem() == 0) {
            lp.setMargins(-60, 0, 0, 0);
            pagerLayout.setLayoutParams(lp);
        } else {
            lp.setMargins(0, 0, 0, 0);
            pagerLayout.setLayoutParams(lp);
        }
        //重置上次快速点击dialog的时间
        ClickThrottle.setLastDialogTime(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 123456 from request 666 has an effect; every other request or result is
        // ignored.
        if (requestCode == 666) {
            switch (resultCode) {
                case 123456:
                    skipNextResume = true;
                    break;
            }
        }
    }

    /**
     * Starts from the stored WordHomeData and, when words were saved today, merges the stored
     * delta counters into it. For example, review 10 and reviewed 4 plus deltas 2 and 3 give 12
     * and 7, so 5 groups show as pending.
     */
    private void updateProgressText() {
        wordHomeData = WordPrefs.getWordHomeData(getActivity());

        if (WordPrefs.isWordSavedToday(getActivity())) {
            int todayStudied = WordPrefs.getTodayStudied(getActivity());
            int todayStudying = WordPrefs.getTodayStudying(getActivity());
            int review = WordPrefs.getReviewNum(getActivity());
            int reviewed = WordPrefs.getReviewedNum(getActivity());
            int studying = WordPrefs.getStudyingNum(getActivity());
            int master = WordPrefs.getMasterNum(getActivity());
            if (wordHomeData != null) {
                // -1 means no value was stored, so the fetched today_studying is kept. Studied
                // counts are always added, review, reviewed and master only when positive, and
                // studying whenever it is nonzero, so it can go down.
                if (todayStudying != -1) {
                    wordHomeData.setToday_studying(todayStudying);
                }
                wordHomeData.setToday_studied(todayStudied + wordHomeData.getToday_studied());
                if (review > 0) {
                    wordHomeData.setReview(wordHomeData.getReview() + review);
                }
                if (reviewed > 0) {
                    wordHomeData.setReviewed(wordHomeData.getReviewed() + reviewed);
                }
                if (studying != 0) {
                    wordHomeData.setStudying(wordHomeData.getStudying() + studying);
                }
                if (master > 0) {
                    wordHomeData.setComplete(wordHomeData.getComplete() + master);
                }
            }

            // The deltas are cleared once merged, so a second call on the same day adds nothing.
            // The merged totals persist only when onPause saves them.
            WordPrefs.resetTodayStudied(getActivity());
            WordPrefs.resetReviewNum(getActivity());
            WordPrefs.resetReviewedNum(getActivity());
            WordPrefs.resetStudyingNum(getActivity());
            WordPrefs.resetMasterNum(getActivity());


            // When no home data existed, it is read again after the reset, and the deltas read
            // above are not applied to it.
            if (wordHomeData == null) {
                wordHomeData = WordPrefs.getWordHomeData(getActivity());
            }
        }

        if (wordHomeData != null) {
            int reviewNum = wordHomeData.getReview() - wordHomeData.getReviewed();
            int total = wordHomeData.getTotal();
            int complete = wordHomeData.getComplete();

            boolean night_style = PrefsUtil.getBoolean(context, "night_style", false);
            // Html.fromHtml passes the custom size tag to SizeTagHandler, which gets 16dp
            // converted to pixels. A zero mastered count shows placeholder text before the total.
            if (complete == 0){
                graspNumText.setText(Html.fromHtml(
                        "<size>暂无/</size>"
                                + total,
                        null,
                        new SizeTagHandler(
                                DensityUtil.dpToPx(context, 16))));

            }else {
                // Night style changes only the grey of the "/total" part; the mastered count stays
                // in the same highlight colour.
                if (night_style) {
                    graspNumText.setText(Html.fromHtml(
                            "<font color='#ffb200'><size>"
                                    + complete
                                    + "</size></font>" +
                                    "<font color='#9a9daa'>" + "/" + total + "</font>",
                            null,
                            new SizeTagHandler(
                                    DensityUtil.dpToPx(context, 16))));
                } else {
                    graspNumText.setText(Html.fromHtml(
                            "<font color='#ffb200'><size>"
                                    + complete
                                    + "</size></font>" +
                                    "<font color='#9b9b9b'>" + "/" + total + "</font>",
                            null,
                            new SizeTagHandler(
                                    DensityUtil.dpToPx(context, 16))));
                }
            }

            // A zero or negative pending count shows placeholder text; otherwise the count is
            // highlighted, with the same night-style grey rule.
            if (reviewNum <= 0) {
                reviewNumText.setText(Html.fromHtml(
                        "<size>暂无</size>",
                        null,
                        new SizeTagHandler(
                                DensityUtil.dpToPx(context, 16))));
            } else {
                if (night_style) {
                    reviewNumText.setText(Html.fromHtml(
                            "<font color='#ffb200'><size>"
                                    + reviewNum
                                    + "</size></font>" +
                                    "<font color='#9a9daa'>" + "组单词在复习中" + "</font>",
                            null,
                            new SizeTagHandler(
                                    DensityUtil.dpToPx(context, 16))));
                } else {
                    reviewNumText.setText(Html.fromHtml(
                            "<font color='#ffb200'><size>"
                                    + reviewNum
                                    + "</size></font>" +
                                    "<font color='#9b9b9b'>" + "组单词在复习中" + "</font>",
                            null,
                            new SizeTagHandler(
                                    DensityUtil.dpToPx(context, 16))));
                }
            }
        }

    }

    /**
     * One dialog is reused for every load and shown before the worker starts; ReviewDataHandler
     * dismisses it. Each call starts a new thread, once from setupViews and again after each
     * first-study completion.
     */
    private void loadReviewGroups() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(context);
        }
        progressDialog.show();
        Thread thread = new Thread(new LoadReviewDataTask(this));
        thread.start();
    }

}
