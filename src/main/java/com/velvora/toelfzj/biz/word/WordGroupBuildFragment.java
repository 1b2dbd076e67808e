/*
 * Shows the result of word filtering as two lists, the words the user marked unknown and the words
 * already known, and turns that split into a saved study group. During view creation it reads the
 * candidate words and two index lists from the application object, builds both lists by index
 * lookup, and binds them to swipeable list views. Tapping either header row shows that list and
 * hides the other. Pressing start stores the group through NewWordService, refreshes future-day
 * and count preferences, and queues an offline study record in the OSR table. It then either opens
 * the study manager or closes the activity, depending on finishOnSave. The back button asks for
 * confirmation through a dialog whose buttons are handled by separate listener classes.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.biz.word.offline.util.WguidsParser;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 分组结果界面
 */
public class WordGroupBuildFragment extends Fragment implements
        View.OnClickListener {

    private static final String TAG = WordGroupBuildFragment.class.getSimpleName();

    private ImageView backButton;
    private TextView titleText;

    private TextView hintText;
    TextView unknownNumText;
    TextView knownNumText;
    private Button startButton;

    private Context context;

    private RelativeLayout unknownLayout;
    private RelativeLayout knowLayout;
    private ImageView unknownArrow;
    private ImageView knowArrow;

    private SwipeMenuListView unknownListView;
    private SwipeMenuListView knownListView;
    WordGroupAdapter2 unknownAdapter;
    WordGroupAdapter2 knownAdapter;

    private boolean isFromTestWord;

    /**
     * Both stay -1 until buildWordGroups runs with a non-empty candidate list; unknownCount is set
     * to 0 only when there are new-word indexes.
     */
    private int knownCount = -1;
    private int unknownCount = -1;

    private static Random random = new Random(47);

    /**
     * Beans with an empty word, created by buildWordGroups but never added to either list there.
     */
    private CadicatesBean unknownPlaceholder;
    private CadicatesBean knownPlaceholder;
    // wordsJson 用于生成wword和nword
    List<CadicatesBean> words;
    /**
     * Positions into words, not word ids: knownIndexes comes from the application's pending ids
     * and newIndexes from its selected ids. Each entry is passed to words.get, so an out-of-range
     * value throws IndexOutOfBoundsException.
     */
    List<Integer> knownIndexes;
    List<Integer> newIndexes;
    List<CadicatesBean> knownWords;
    List<CadicatesBean> unknownWords;
    /**
     * True only when buildWordGroups produced at least one unknown word; otherwise the unknown
     * count text keeps its layout default.
     */
    private boolean hasUnknownWords;

    /**
     * Each callback is built with a reference to this fragment; futureDaysCallback receives the
     * /word/homepage response sent by requestHomepage.
     */
    private StringResponseCallback wordGroupSaveCallback = new WordGroupSaveRequestCallback(
            this);
    private StringResponseCallback futureDaysCallback = new FutureDaysRequestCallback(
            this);
    private StringResponseCallback studyingDataCallback = new StudyingDataRequestCallback(
            this);
    private RelativeLayout finishLayout;

    /**
     * startTime is stamped in onCreate and finishTime in saveAndProceed; together they bound the
     * offline record written by saveStudyEvent, so saveStudyEvent must run after finishTime is
     * set.
     */
    private String startTime;
    private String finishTime;
    ProgressDialog progressDialog;
    /**
     * Read by saveAndProceed to choose between opening the study manager and only closing the
     * activity; the start button clears it before saving.
     */
    boolean finishOnSave;
    private OsrDao osrDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        progressDialog = DialogUtils.createLoadingDialog(context);
        // Empty lists give the adapters and count texts something to show when buildWordGroups
        // finds no candidates and leaves these lists in place.
        knownWords = new ArrayList<CadicatesBean>();
        unknownWords = new ArrayList<CadicatesBean>();
        MyApplication myApp = (MyApplication) getActivity().getApplication();
        osrDao = new OsrDao(context);
        startTime = DateUtils.now();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_word_group_build, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFromTestWord) {
            MobclickAgent.onPageEnd("task_filterFinished");
        } else {
            MobclickAgent.onPageEnd("word_group_build_page");
        }
        MobclickAgent.onPause(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFromTestWord) {
            MobclickAgent.onPageStart("task_filterFinished");
        } else {
            MobclickAgent.onPageStart("word_group_build_page");
        }
        MobclickAgent.onResume(getActivity());
    }

    private void initViews(View view) {
        if (getActivity() != null) {
            // The test-word flag drives the analytics page names in onPause and onResume, the
            // title text, and the extras forwarded to the study screen. It is set here during
            // onCreateView, before the first onResume reads it.
            isFromTestWord = getActivity().getIntent()
                    .getBooleanExtra("is_from_test_word", false);
            MyApplication myApp = (MyApplication) getActivity().getApplication();
            // words, knownIndexes and newIndexes must be set before the buildWordGroups call
            // below, which replaces knownWords and unknownWords with new lists. That call must in
            // turn precede the adapter setItems calls, or the adapters would hold the empty lists
            // from onCreate.
            words = myApp.getCandidates();
            knownIndexes = myApp.getPendingIds();
            newIndexes = myApp.getSelectedIds();

            // 筛词结束，构建生词组和熟词组
            buildWordGroups();
            // 更新提示信息
            hintText = (TextView) view.findViewById(R.id.tv_hint);
            int dayOffset = DateUtils.timeZoneOffset();
            // The hint shows the service's new-word count plus one; for example a count of 3
            // formats the hint with "4". The count is read with the current time-zone offset, the
            // same offset used when the group is saved.
            int allNewWordCount = NewWordService.getInstance(getActivity()).getNewWordCount(dayOffset)+1;
            hintText.setText(String.format(getResources().getString(R.string.word_group_build_num),""+allNewWordCount));
            //筛词完成整个块内容
            finishLayout = (RelativeLayout) view.findViewById(R.id.word_group_build_finish_rl);
            unknownNumText = (TextView) view.findViewById(R.id.tv_unknowNum);//陌生词数目
            knownNumText = (TextView) view.findViewById(R.id.tv_knowNum);//已掌握词数目
            unknownListView = (SwipeMenuListView) view.findViewById(R.id.lv_unknow);//陌生单词listView
            knownListView = (SwipeMenuListView) view.findViewById(R.id.lv_know);//已经掌握词listView
            unknownLayout = (RelativeLayout) view.findViewById(R.id.rl_unknow);//陌生单词
            knowLayout = (RelativeLayout) view.findViewById(R.id.rl_know);//已掌握单词
            unknownLayout.setOnClickListener(this);
            knowLayout.setOnClickListener(this);
            knowArrow = (ImageView) view.findViewById(R.id.iv_knowSanjiao);
            unknownArrow = (ImageView) view
                    .findViewById(R.id.iv_unknowSanjiao);
            if (unknownWords != null && unknownWords.size() > 0) {

                hasUnknownWords = true;
                unknownNumText.setText("" + unknownWords.size());
            }
            // knownWords is never null here, since onCreate creates it and buildWordGroups only
            // replaces it, so the known count is always written and shows 0 when nothing is known.
            if (knownWords != null) {
                knownNumText.setText("" + knownWords.size());
            }


            knownAdapter = new WordGroupAdapter2(getActivity());
            unknownAdapter = new WordGroupAdapter2(getActivity());
            knownAdapter.setItems(knownWords);
            unknownAdapter.setItems(unknownWords);
            knownListView.setAdapter(knownAdapter);
            unknownListView.setAdapter(unknownAdapter);
            backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
            backButton.setOnClickListener(this);
            titleText = (TextView) view.findViewById(R.id.navi_title_text);
            // In test-word mode the title formats currTask and totalTask from the launching
            // intent, each defaulting to 0 when absent.
            if (isFromTestWord) {
                int currTask = getActivity().getIntent().getIntExtra("currTask",
                        0);
                int totalTask = getActivity().getIntent().getIntExtra("totalTask",
                        0);
                titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title),
                        currTask, totalTask));
            } else {
                titleText.setText(R.string.word_filter_title2);
            }

            startButton = (Button) view.findViewById(R.id.btn_start);
            startButton.setOnClickListener(this);
            KnownSwipeMenuCreator knownswipeMenuCreator = new KnownSwipeMenuCreator(this);
            UnknownSwipeMenuCreator unknownSwipeMenuCreator = new UnknownSwipeMenuCreator(this);
            knownListView.setMenuCreator(knownswipeMenuCreator);
            unknownListView.setMenuCreator(unknownSwipeMenuCreator);

            knownListView.setOnMenuItemClickListener(new KnownMenuItemClickListener(this));
            unknownListView.setOnMenuItemClickListener(new UnknownMenuItemClickListener(this));

        }
    }

    /**
     * Returns without touching the lists when words is null or empty. Otherwise it creates fresh
     * lists and copies words.get for each index, in index order. For example, words [a,b,c] with
     * newIndexes [2,0] and knownIndexes [1] give unknownWords [c,a] and knownWords [b]. A
     * duplicate index adds the same bean twice.
     */
    final void buildWordGroups() {
        if (words != null && words.size() > 0) {
            unknownWords = new ArrayList<CadicatesBean>();
            knownWords = new ArrayList<CadicatesBean>();
            if (newIndexes != null && newIndexes.size() > 0) {
                unknownCount = 0;
                unknownPlaceholder = new CadicatesBean();
                unknownPlaceholder.setWord("");
                int size = newIndexes.size();
                for (int i = 0; i < size; i++) {
                    unknownWords.add(words.get(newIndexes.get(i)));
                }
            }
            knownCount = unknownWords.size();
            knownPlaceholder = new CadicatesBean();
            knownPlaceholder.setWord("");
            if (knownIndexes != null && knownIndexes.size() > 0) {
                int size = knownIndexes.size();
                for (int i = 0; i < size; i++) {
                    knownWords.add(words.get(knownIndexes.get(i)));
                }
            }
        }
    }

    @Override
    public void onClick(View v)

    {

        switch (v.getId()) {
            case R.id.navi_back_btn:
                showExitDialog();
                break;
            case R.id.btn_start:
                if (getActivity() != null) {
                    // Cleared so that saveAndProceed continues to the study manager rather than
                    // closing the activity.
                    finishOnSave = false;
                    // The throttle drops rapid repeated taps, so a double tap does not call
                    // saveAndProceed twice.
                    if (!ClickThrottle.isFastDialogClick()) {
                        if (isFromTestWord) {
                            EventTracker.onEvent(getActivity(), "task_filterFinished_learn");
                        } else {
                            EventTracker.onEvent(getActivity(), "word_start_learnBtn");
                        }
                        saveAndProceed();
                    }
                }

                break;
            case R.id.rl_unknow:
                // The two header rows act as tabs: each one shows its own list and arrow and hides
                // the other pair.
                knownListView.setVisibility(View.GONE);
                unknownListView.setVisibility(View.VISIBLE);
                unknownArrow.setVisibility(View.VISIBLE);
                knowArrow.setVisibility(View.GONE);
                break;
            case R.id.rl_know:
                knownListView.setVisibility(View.VISIBLE);
                unknownListView.setVisibility(View.GONE);
                unknownArrow.setVisibility(View.GONE);
                knowArrow.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Order matters here. finishTime is stamped first for the offline record. addNewWordJson
     * stores the group before updateFutureDays reads the service's homepage data back, and the
     * record is queued before navigation finishes the activity. Both word arrays are the joined
     * ids of the indexed words wrapped in square brackets.
     */
    final void saveAndProceed() {
        finishTime = DateUtils.now();

        // 组成wguid
        String wguid = WguidsParser.generateWguid();
        NewWordService myService = NewWordService.getInstance(getActivity());
        myService.addNewWordJson(wguid, "[" + QuestionUtils.joinWidsByIndexes(knownIndexes, words) + "]", "[" + QuestionUtils.joinWidsByIndexes(newIndexes, words) + "]", DateUtils.timeZoneOffset());

        // 保存后更新未来天数
        updateFutureDays();

        // 更新学习中最新一组数据
        WordPrefs.setTodayStudying(getActivity(), 1);
        // A null index list skips its counter; otherwise the studying and mastered totals grow by
        // the sizes of the new and known index lists.
        if (newIndexes != null) {
            WordPrefs.addStudyingNum(getActivity(), newIndexes.size());
        }
        if (knownIndexes != null) {
            WordPrefs.addMasterNum(getActivity(), knownIndexes.size());
        }
        saveStudyEvent(wguid);
        if (!finishOnSave) {
            startStudyManager();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Builds the same known and new word arrays as saveAndProceed, plus wtid "1", the time-zone
     * offset and the wguid. These are serialised with fastjson into the record's parameters, and
     * one WORDSELECT row is inserted through osrDao with the user id as a string uid.
     */
    private void saveStudyEvent(String wguid) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("known_words", new JsonValueWrapper("[" + QuestionUtils.joinWidsByIndexes(knownIndexes, words) + "]"));
        paramsMap.put("new_words", new JsonValueWrapper("[" + QuestionUtils.joinWidsByIndexes(newIndexes, words) + "]"));
        paramsMap.put("wtid", "1");
        paramsMap.put("timezone", DateUtils.timeZoneOffset());
        paramsMap.put("wguid", wguid);

        OsrBean bean = new OsrBean();
        bean.start_time = startTime;
        bean.finish_time = finishTime;
        bean.type = OfflineStudyType.WORDSELECT.getName();
        bean.parameters = JSON.toJSONString(paramsMap);
        bean.uid = "" + UserInfo.getInstance(context).userId;

        osrDao.insertOsr(bean);
    }

    /**
     * Reads the homepage JSON from NewWordService after the new group has been stored. If it is
     * empty or the fragment is detached, nothing is saved; otherwise the save date and days_future
     * are written to WordPrefs.
     */
    private void updateFutureDays() {
        int timezone_offset = DateUtils.timeZoneOffset();
        NewWordService myService = NewWordService.getInstance(getActivity());
        String json = myService.getNewWordsJsonByIndex(timezone_offset);
        if (!TextUtils.isEmpty(json)) {
            if (getActivity() != null) {
                WordPrefs.saveWordSaveDate(getActivity());
                WordHomeData data = com.alibaba.fastjson.JSON.parseObject(json,
                        WordHomeData.class);
                int daysFuture = data.getDays_future();
                WordPrefs.setDaysFuture(getActivity(), daysFuture);
            }
        }
    }

    /**
     * Without a network it only shows a toast. Otherwise it issues a GET to /word/homepage with
     * wtid=1 and the current time-zone offset, sending the user's cookie, forcing a fresh fetch
     * with zero cache lifetime, and tagging the request with a tag built from TAG. The reply goes
     * to futureDaysCallback.
     */
    final void requestHomepage() {
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
            } else {
                StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
                sb.append("/word/homepage");
                sb.append("?wtid=1");
                sb.append("&timezone=").append(DateUtils.timeZoneOffset());
                ParamStringRequest request = new ParamStringRequest(context,
                        Request.Method.GET, sb.toString(), null,
                        new StringResponseListener(futureDaysCallback, context,
                                "/word/homepage", true));
                request.addHeader("Cookie", UserInfo.getInstance(context)
                        .requestCookieKey());
                request.setTag(RequestManager.buildTag(TAG));
                request.setForceUpdate(true);
                request.setCacheExpireTime(TimeUnit.SECONDS, 0);
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * 进入单词学习界面
     */
    final void startStudyManager() {
        // Parses the review words JSON into WordStudyingData and stores it on the application
        // object for the next screen. When the JSON is empty or the fragment is detached, nothing
        // happens and the user stays on this screen.
        NewWordService myService = NewWordService.getInstance(getActivity());
        String reviewWordsJson = myService.getReviewWordsJson();
        if (!TextUtils.isEmpty(reviewWordsJson)) {
            WordStudyingData data = com.alibaba.fastjson.JSON.parseObject(
                    reviewWordsJson, WordStudyingData.class);
            if (getActivity() != null) {
                MyApplication myApp = (MyApplication) getActivity()
                        .getApplication();
                myApp.setWordStudyingData(data);
                Intent intent = BaseActivity.createIntent(getActivity(),
                        R.layout.fragment_word_study_manager);
                intent.putExtra("is_from_test_word", isFromTestWord);
                if (isFromTestWord) {
                    int currTask = getActivity().getIntent().getIntExtra("currTask",
                            0);
                    int totalTask = getActivity().getIntent().getIntExtra("totalTask",
                            0);
                    intent.putExtra("totalTask", totalTask);
                    intent.putExtra("currTask", currTask);
                }
                // The study manager is launched before this activity finishes, carrying the
                // test-word flag and, in test mode, the task counters.
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Builds a custom dialog from the shared warning layout, showing the first button row and
     * hiding the second; tapping outside dismisses it. CancelFinishClickListener handles the no
     * button and SaveFinishClickListener handles yes, each given this fragment and the dialog.
     */
    public void showExitDialog() {
        if (getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.layout_rob_warn_dialog, null);
            final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
            TextView descriptionText = (TextView) view.findViewById(R.id.tv_content);
            descriptionText.setText(R.string.word_first_study_summary_exit_msg);
            LinearLayout linearLayout1 = (LinearLayout) view
                    .findViewById(R.id.ll_layout1);
            final LinearLayout linearLayout2 = (LinearLayout) view
                    .findViewById(R.id.ll_layout2);
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            Button btnYes = (Button) view.findViewById(R.id.btn_yes);
            btnYes.setText(R.string.word_filter_summary_exit_yes);
            Button btnNo = (Button) view.findViewById(R.id.btn_no);
            btnNo.setText(R.string.word_filter_summary_exit_no);
            btnNo.setOnClickListener(new CancelFinishClickListener(this, dialog));
            btnYes.setOnClickListener(new SaveFinishClickListener(this, dialog));
        }
    }


}
