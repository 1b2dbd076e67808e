/*
 * Shows one card of a word-group pager. Each instance receives the whole group list, its own index
 * and a learn/review flag as arguments, then picks its group in bindViews and styles the start
 * button, the counters and the background from that group's state. Once the views exist,
 * startWordAnimation hands the group's words to the animated word view and starts a message
 * handler and a progress runnable, both built with this fragment. Tapping the button does one of
 * two things: it opens the detail page of a finished group, or it hands the group to the
 * application object, launches the review activity and records in preferences which unfinished
 * group comes next.
 */
package com.velvora.toelfzj.biz.word;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ReviewWordData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordGroup;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.db.dao.QuestionDao2;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.MyWordsView;
import com.velvora.toelfzj.views.ProgressCircle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReviewContentFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private Button startButton;
    MyWordsView wordsView;
    private EwordDao wordDao;
    private InstanceDao instanceDao;
    private MeaningDao meaningDao;
    private QuestionDao2 questionDao;
    private List<WordGroup> reviewGroups;
    /**
     * True only when the group's temp_status is 2; it decides whether a tap opens the detail page
     * or starts the review activity, and it is passed on in ReviewWordData.
     */
    private boolean isFinished = false;
    private ArrayList<WordGroup> wordGroups;
    private int position;
    private TextView todayJobText;
    private TextView groupNumText;
    /**
     * 0 selects the learn styling and 1 the review styling; any other value leaves the button and
     * texts as inflated.
     */
    private int isReview;
    WordGroup wordGroup;
    private WordGroupBean wordGroupBean;
    private FrameLayout reviewBgLayout;
    private ProgressDialog progressDialog;
    ProgressCircle progressCircle;
    private FrameLayout llLayout;

    /**
     * Every page gets the full list, not just its own group, so it can show "n of total" and find
     * the next unfinished group on a tap; the list must have an element at page, or bindViews
     * fails in get.
     */
    public static Fragment newInstance(int page, ArrayList<WordGroup> content, int isReview) {
        Fragment fragment = new ReviewContentFragment();
        Bundle args = new Bundle();
        args.putInt("pos", page);
        args.putInt("isReview", isReview);
        args.putParcelableArrayList("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        context = getActivity();
        reviewGroups = new ArrayList<>();
        wordDao = new EwordDao(context);
        instanceDao = new InstanceDao(context);
        meaningDao = new MeaningDao(context);
        questionDao = new QuestionDao2(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_viewpager_content, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Must run after bindViews, which sets wordGroup, keywords and isReview that the UI update
        // and word view read.
        startWordAnimation();
    }

    /**
     * 开始第一页动画
     */
    private void startWordAnimation() {

        if (isReview == 0) {
            updateLearnUi();

        } else if (1 == isReview) {
            updateReviewUi();
        }

        // keywords is the bound group's word list; the handler message and the refresh runnable
        // start only after the word view and progress circle are bound.
        wordsView.setKeywords(keywords);
        wordsView.setDuration(5000L);
        messageHandler.sendEmptyMessage(1);
        handler.post(refreshRunnable);
    }

    private void updateReviewUi() {
        boolean isNight = PrefsUtil.getBoolean(context, "night_style", false);
        // temp_status 0 and 1 mean not finished and only change the label, keeping the inflated
        // color and background; 2 marks the group finished and greys the button for day or night
        // style.
        if (wordGroup.getTemp_status() == 0) {
            isFinished = false;
            startButton.setText(R.string.start_strengthen);
        } else if (1 == wordGroup.getTemp_status()) {
            isFinished = false;
            startButton.setText(R.string.go_strengthen);
        } else if (2 == wordGroup.getTemp_status()) {
            isFinished = true;
            startButton.setText(R.string.see_details);
            if (isNight) {
                startButton.setTextColor(getResources().getColor(R.color.color_9a9daa));
                startButton.setBackgroundResource(R.drawable.start_review_bg_night);
            } else {
                startButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                startButton.setBackgroundResource(R.drawable.finish_review_bg);
            }
        }
        startButton.setOnClickListener(this);
        if (wordGroup.getPassed() == 0) {
        }
        String vocabularyText = String.format(getResources().getString(R.string.vocabulary_num), wordGroup.getTotal() + "");
        SpannableStringBuilder spannable = new SpannableStringBuilder(vocabularyText);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#DDDDDD")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The counter is 1-based, e.g. position 2 in a list of 5 is formatted with 3 and 5.
        String todayReviewText = String.format(context.getResources().getString(R.string.today_review_num), position + 1, wordGroups.size());
        groupNumText.setText(wordGroup.getTemp_id() + "");
        todayJobText.setText(todayReviewText);

    }

    /**
     * Same state mapping as updateReviewUi, but states 0 and 1 also reset the button to white text
     * on start_review_bg, and the card background depends on the group's creation day.
     */
    public void updateLearnUi() {
        boolean isNight = PrefsUtil.getBoolean(context, "night_style", false);
        if (wordGroup.getTemp_status() == 0) {
            isFinished = false;
            startButton.setTextColor(getResources().getColor(R.color.white));
            startButton.setBackgroundResource(R.drawable.start_review_bg);
            startButton.setText(R.string.start_learn);
        } else if (1 == wordGroup.getTemp_status()) {
            isFinished = false;
            startButton.setTextColor(getResources().getColor(R.color.white));
            startButton.setBackgroundResource(R.drawable.start_review_bg);
            startButton.setText(R.string.go_learn);
        } else if (2 == wordGroup.getTemp_status()) {
            isFinished = true;
            startButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            startButton.setText(R.string.see_details);

            if (isNight) {
                startButton.setTextColor(getResources().getColor(R.color.color_9a9daa));
                startButton.setBackgroundResource(R.drawable.start_review_bg_night);
            } else {
                startButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                startButton.setBackgroundResource(R.drawable.finish_review_bg);
            }
        }
        startButton.setOnClickListener(this);
        if (wordGroup.getPassed() == 0) {
        }
        String vocabularyText = String.format(getResources().getString(R.string.vocabulary_num), wordGroup.getTotal() + "");
        SpannableStringBuilder spannable = new SpannableStringBuilder(vocabularyText);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#DDDDDD")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String todayReviewText = String.format(context.getResources().getString(R.string.today_review_num), position + 1, wordGroups.size());
        groupNumText.setText(wordGroup.getTemp_id() + "");
        todayJobText.setText(todayReviewText);

        // A group whose creation day, as DateUtils formats it, equals today gets the "today" logo
        // background; older groups get the warning-dialog background, each in a day or night
        // variant.
        if (DateUtils.today().equals(DateUtils.dayOfMonthOf(wordGroup.getCreate_time()))) {
            if (isNight) {
                reviewBgLayout.setBackgroundResource(R.drawable.today_review_logo_night);
            } else {
                reviewBgLayout.setBackgroundResource(R.drawable.today_review_logo);
            }
        } else {
            if (isNight) {
                reviewBgLayout.setBackgroundResource(R.drawable.warn_dialog_night_bg);
            } else {
                reviewBgLayout.setBackgroundResource(R.drawable.warn_dialog_bg);
            }
        }
    }

    private void bindViews(View view) {
        wordsView = (MyWordsView) view.findViewById(R.id.animword);
        progressCircle = (ProgressCircle) view.findViewById(R.id.review_progress);
        startButton = (Button) view.findViewById(R.id.start_learn);
        reviewBgLayout = (FrameLayout) view.findViewById(R.id.fl_review_bg);
        llLayout = (FrameLayout) view.findViewById(R.id.ll);
        todayJobText = (TextView) view.findViewById(R.id.tv_today_job);
        groupNumText = (TextView) view.findViewById(R.id.group_num);
        // Arguments are read here rather than in onCreate, so everything below depends on
        // bindViews having run.
        wordGroups = getArguments().getParcelableArrayList("content");
        position = getArguments().getInt("pos");
        isReview = getArguments().getInt("isReview");
        wordGroup = wordGroups.get(position);
        keywords = wordGroup.getWord_list();
        // Six progress units per word, e.g. 20 words give a maximum of 120.
        progressCircle.setMax(keywords.size() * 6);
        String groupNum = PrefsUtil.getString(getActivity(), "groupNum", "");

        // The key is list size, user id and the first group's creation time concatenated, e.g. 5
        // groups for user 42 give "542" followed by the time's string form. While it differs from
        // the stored groupNum, the first two pages slide in.
        String equalNum = wordGroups.size() + UserInfo.getInstance(context).userId + wordGroups.get(0).getCreate_time().toString();
        // Page 0 slides from 500 px right and 250 px up over 800 ms and starts at once. Page 1
        // slides from 100 px left over 1000 ms, set with setAnimation so it runs when the view is
        // next drawn.
        TranslateAnimation translateAnimation = new TranslateAnimation(500, 0, -250, 0);
        translateAnimation.setDuration(800);

        if (!groupNum.equals(equalNum)) {
            if (position == 0) {
                llLayout.startAnimation(translateAnimation);

            }
            if (position == 1) {
                TranslateAnimation translateAnimation2 = new TranslateAnimation(-100, 0, 0, 0);
                translateAnimation2.setDuration(1000);
                llLayout.setAnimation(translateAnimation2);
            }
        }
    }

    Handler handler = new Handler();

    int count = 0;
    /**
     * Starts empty and is replaced by the group's word list in bindViews.
     */
    List<String> keywords = new ArrayList<>();
    private Handler messageHandler = new ReviewContentHandler(this);


    Runnable refreshRunnable = new ReviewProgressRunnable(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("review_content_page"); // 统计页面
        MobclickAgent.onResume(context);
        ClickThrottle.setLastDialogTime(0L);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("review_content_page"); //统计页面
        MobclickAgent.onPause(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.start_learn:
                if (!ClickThrottle.isFastDialogClick()) {
                    EventTracker.onEvent(context, "word_coreWord_review");
                    if (context != null) {
                        // A finished group opens its detail page; otherwise the group id, finished
                        // flag and mode are stored on the application object before the review
                        // activity starts.
                        if (isFinished) {
                            showFinishPage(wordGroup.getWguid() + "");
                        } else {
                            ((MyApplication) getActivity().getApplication()).setReviewWordData(new ReviewWordData(wordGroup.getWguid(), isFinished, isReview));
                            startActivity(BaseActivity.createIntent(context, R.layout.fragment_review_manager));
                            int size = wordGroups.size();
                            reviewGroups.clear();
                            // Collects every group whose temp_status is not 2. reviewGroups is a
                            // field and is cleared first, so each tap collects afresh.
                            for (int i = 0; i < size; i++) {
                                if (wordGroups.get(i).getTemp_status() != 2) {
                                    reviewGroups.add(wordGroups.get(i));
                                }

                            }
                            // Finds the tapped group among the unfinished ones and stores its
                            // successor's status and wguid, or its own status and "-1" if it is
                            // the last. E.g. with temp_status [2, 0, 1] and the group at index 1
                            // tapped, reviewGroups holds two groups, the match is at index 0, and
                            // nextWguid becomes the third group's wguid. An empty list stores only
                            // "-1", and a group with no match writes nothing.
                            int reviewSize = reviewGroups.size();
                            if (reviewGroups != null && reviewSize > 0) {
                                for (int index = 0; index < reviewSize; index++) {
                                    if (reviewGroups.get(index).getWguid().equals(wordGroup.getWguid())) {
                                        if (index < reviewGroups.size() - 1) {
                                            PrefsUtil.putInt(context, "status", reviewGroups.get(index + 1).getStatus());
                                            PrefsUtil.putString(context, "nextWguid", reviewGroups.get(index + 1).getWguid());
                                        } else {
                                            PrefsUtil.putInt(context, "status", reviewGroups.get(index).getStatus());
                                            PrefsUtil.putString(context, "nextWguid", "-1");
                                        }
                                    }

                                }
                            } else {
                                PrefsUtil.putString(context, "nextWguid", "-1");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when the service returns a null or empty JSON string; otherwise it stores the
     * parsed bean on the application object for the finish page and passes the finished flag as
     * isFinish.
     */
    private void showFinishPage(String wgId) {
        String json = NewWordService.getInstance(getActivity()).getWordDetailJson(wgId);
        if (!android.text.TextUtils.isEmpty(json)) {
            wordGroupBean = JSON.parseObject(json, WordGroupBean.class);
            ((MyApplication) getActivity().getApplication()).setWordGroup(wordGroupBean);
            Intent intent = BaseActivity.createIntent(context, R.layout.fragment_review_finish);
            intent.putExtra("isFinish", isFinished);
            startActivity(intent);
        }
    }

}
