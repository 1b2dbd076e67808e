/*
 * Runs the speaking practice screen. onCreateView reads entryNum and ids from the activity's
 * intent, restores the saved question index and sends the question request that fits that entry. A
 * page change in the pager goes to onPageSelected, which saves the new index, resets paging and
 * asks for the first 20 answers recorded for that question. VoiceListCallback puts those answers
 * into voiceResponses, the list the record adapter is built on. Tapping play stops any current
 * MediaPlayer, clears the play flags and requests the chosen answer's audio. Every request goes
 * through requestQuestions or requestMap, which add the login cookie, a tag built from TAG and no
 * caching.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.GreSpeakListBean;
import com.velvora.toelfzj.Models.OralContent;
import com.velvora.toelfzj.Models.OralContentResponse;
import com.velvora.toelfzj.Models.SpeakQuestionBean;
import com.velvora.toelfzj.Models.TpoSpeakBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.exam.ExamProgressPreferences;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.Constant;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.StartRecordPopupWindow;
import com.velvora.toelfzj.views.view.XListView;
import com.velvora.toelfzj.views.view2.XListView.IXListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Speaking practice: the question pager on top, the answers others recorded below (play, like,
 * swipe to delete), a filter popup of predict sets and tasks, and the button that records an
 * answer. entryNum tells where it was opened from: 1 topic of the day, 3 predict set, 4 TPO,
 * 5 TPO task, 6 collected set, 7 course lesson, 8 a task chosen in the filter.
 */
public class OralPracticeFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        IXListViewListener, GreSpeakAdapter.OnPlayClickListener {

    /**
     * Base of the tag put on each request sent from this fragment.
     */
    private static final String TAG = "OralPracticeFragment";

    Context context;
    /**
     * Read from the intent extras, defaulting to 3. It chooses the request paths and whether
     * tpoSpeaks or oralContents feeds the question text.
     */
    int entryNum;
    /**
     * Index of the question shown in the pager. Most entries restore it from
     * ExamProgressPreferences under taskKey, and onPageSelected saves it again on each change.
     */
    int questionIndex;
    /**
     * Page of a predict set's question list, stored under taskKey plus "index". A stored 0 is
     * turned into 1.
     */
    int questionPage = 1;
    /**
     * The page last asked for by requestQuestionPage.
     */
    int currentPage = 1;
    /**
     * Set back to 1 when the pager moves to another question.
     */
    int pageNumber = 1;
    double pageLimit;
    double totalPages;
    /**
     * Key for saved progress, built per entry (for example "topic" plus t_id, or predict_id plus
     * base_type), so different entries keep separate indexes.
     */
    String taskKey = "";
    String taskName = "";
    String taskTime = "";
    String titleText = "";
    String emptyText = "";
    String predictId = "";
    String currentPredictId = "";
    /**
     * Set by requestVoices and handed to the record popup as the current question.
     */
    String currentQuestionId = "";
    /**
     * Id of the question whose answers were last requested from onPageSelected.
     */
    String lastQuestionId = "";
    String audioPath;
    String refreshMode = "1";
    List<OralContent> oralContents = new ArrayList<>();
    List<TpoSpeakBean> tpoSpeaks;
    List<SpeakQuestionBean> speakQuestions;
    /**
     * The same list object is handed to GreSpeakAdapter. The code changes it in place (clear,
     * addAll, remove) and then calls notifyDataSetChanged.
     */
    List<OralContentResponse> voiceResponses = new ArrayList<>();
    List<String> labels;
    ViewPager pager;
    OralContentPagerAdapter pagerAdapter;
    GreSpeakAdapter recordAdapter;
    SpeakFilterAdapter filterAdapter;
    ExpandableListView filterList;
    PopupWindow filterPopup;
    ProgressDialog loadingDialog;
    View voiceProgress;
    View emptyView;
    MediaPlayer mediaPlayer;
    /**
     * Position whose audio onPlay last asked for.
     */
    int playingIndex;
    /**
     * When true, the voice progress view appears as an answer request starts. onPageSelected and
     * onPlay set it.
     */
    boolean showProgress;
    /**
     * Set by onPageSelected so that the next page of answers replaces the list instead of being
     * appended to it.
     */
    boolean clearOnLoad;
    TextView thoughtText;
    TextView cnTitleView;
    TextView enTitleView;
    View startAnswerButton;
    Animation showAnimation;
    Animation hideAnimation;
    float scaleValue;
    Handler scrollHandler = new PracticeHandler(this);
    Dialog deleteDialog;
    /**
     * Row picked for deletion. The yes branch of onClick checks it against voiceResponses before
     * using it.
     */
    int deletePosition;

    private XListView recordList;
    private View titleBar;
    /**
     * A Handler made without a looper argument binds to the looper of the thread that creates the
     * fragment. onRefresh and onLoadMore post their 500 ms delayed tasks on it.
     */
    private final Handler loadHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity. Every request, toast and adapter below uses it, so it is set before
        // anything else.
        context = getActivity();
        View view = inflater.inflate(R.layout.layout_oral_practice, container, false);
        titleBar = view.findViewById(R.id.oral_title_bar);
        view.findViewById(R.id.oral_back).setOnClickListener(this);
        View screenButton = view.findViewById(R.id.oral_screen);
        screenButton.setOnClickListener(new ScreenButtonClickListener(this));
        view.findViewById(R.id.oral_share).setOnClickListener(new ShareClickListener(this));
        pager = (ViewPager) view.findViewById(R.id.oral_pager);
        pager.addOnPageChangeListener(this);
        thoughtText = (TextView) view.findViewById(R.id.oral_thought);
        cnTitleView = (TextView) view.findViewById(R.id.oral_title_cn);
        enTitleView = (TextView) view.findViewById(R.id.oral_title_en);
        voiceProgress = view.findViewById(R.id.oral_voice_progress);
        emptyView = view.findViewById(R.id.oral_empty);
        startAnswerButton = view.findViewById(R.id.oral_start_answer);
        startAnswerButton.setOnClickListener(this);
        recordList = (XListView) view.findViewById(R.id.oral_record_list);
        // Pull-to-refresh and load-more both reach onRefresh and onLoadMore through the listener
        // set on the next line.
        recordList.setPullRefreshEnable(true);
        recordList.setPullLoadEnable(true);
        recordList.setXListViewListener(this);
        recordList.setMenuCreator(new DeleteMenuCreator(this));
        recordList.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
        recordList.setOnTouchListener(new ScrollTouchListener(this));
        // Slides up from one own height below into place. hideAnimation does the reverse, and both
        // last 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(300);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(300);
        // Must run after context is set, because the filter adapter is built with it.
        initFilterPopup(inflater);

        // Missing extras become an empty Bundle, so every getter falls back to its default and the
        // default case runs with entryNum 3.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        entryNum = extras.getInt("entryNum", 3);
        TextView title = (TextView) view.findViewById(R.id.oral_title);
        // The filter of predict sets and tasks belongs to the predict entries only.
        screenButton.setVisibility(3 == entryNum ? View.VISIBLE : View.GONE);
        // Each case sets taskKey, picks the start index and sends the matching question request.
        // Any value not listed, including 3, takes the predict-set path.
        switch (entryNum) {
            case 1:
                title.setText(extras.getString("title", ""));
                // The topic entry always starts at question 0 and does not restore saved progress.
                taskKey = "topic" + extras.getString("t_id");
                questionIndex = 0;
                requestQuestions(Constant.ORALCONTENTQUESTION_PATH + "?t_id=" + extras.getString("t_id"),
                        new OralContentRequestListener(this));
                break;
            case 4:
                taskName = extras.getString("tpo_title", "");
                title.setText(taskName);
                taskKey = extras.getString("tpo_id");
                // Restores the saved index for this tpo_id, so reopening the same TPO returns to
                // the last question viewed.
                questionIndex = ExamProgressPreferences.loadProgress(context, taskKey);
                requestQuestions(Constant.TPOSPEAK_TASK + "?tpo_id=" + taskKey, new TpoResponseCallback(this));
                break;
            case 5:
                taskKey = extras.getString("classify_id");
                questionIndex = ExamProgressPreferences.loadProgress(context, taskKey);
                requestQuestions(Constant.TPOSPEAK_TASK + "?classify_id=" + taskKey, new TpoResponseCallback(this));
                break;
            case 6:
                predictId = extras.getString("predict_id", "");
                taskName = extras.getString("name", "");
                taskTime = extras.getString("task_time", "");
                title.setText(taskName);
                // predict_id and base_type together form the key, so each base type of one set
                // keeps its own index.
                taskKey = predictId + extras.getString("base_type", "");
                questionIndex = ExamProgressPreferences.loadProgress(context, taskKey);
                requestQuestions(Constant.ORALCONTENTQUESTION_PATH + "?predict_id=" + predictId + "&base_type="
                        + extras.getString("base_type", ""), new OralContentRequestListener(this));
                break;
            case 7:
                taskKey = "lesson" + extras.getString("lesson_id");
                // The lesson entry starts at the position passed in, not at saved progress.
                questionIndex = extras.getInt("position", 0);
                requestQuestions(Constant.TPOSPEAK_TASK + "?lesson_id=" + extras.getString("lesson_id"),
                        new TpoResponseCallback(this));
                break;
            default:
                // The predicted-set list (GreSpeakListFragment) hands on its row as "greSpeakListBean".
                GreSpeakListBean listBean = (GreSpeakListBean) extras.getSerializable("greSpeakListBean");
                // Falls back to plain extras when no bean was passed.
                predictId = listBean != null ? listBean.getPredict_id() : extras.getString("predict_id", "");
                currentPredictId = predictId;
                taskName = listBean != null ? listBean.getName() : extras.getString("predict_name", "");
                taskTime = listBean != null ? listBean.getExam_date() : extras.getString("task_time", "");
                title.setText(taskName);
                taskKey = predictId;
                questionIndex = ExamProgressPreferences.loadProgress(context, taskKey);
                questionPage = ExamProgressPreferences.loadProgress(context, taskKey + "index");
                // Page numbers start at 1, so a stored 0 is treated as page 1.
                if (questionPage == 0) {
                    questionPage = 1;
                }
                requestQuestionPage(predictId, questionPage + "");
                break;
        }
        return view;
    }

    /**
     * Builds the filter popup of predict sets and tasks once. toggleFilterPopup later shows it or
     * hides it.
     */
    private void initFilterPopup(LayoutInflater inflater) {
        View popupView = inflater.inflate(R.layout.popup_oral_filter, null);
        filterList = (ExpandableListView) popupView.findViewById(R.id.oral_filter_list);
        filterAdapter = new SpeakFilterAdapter(context);
        filterList.setAdapter(filterAdapter);
        filterList.setOnGroupClickListener(new GroupClickListener(this));
        filterList.setOnGroupExpandListener(new GroupExpandListener(this));
        filterList.setOnChildClickListener(new ChildClickListener(this));
        popupView.findViewById(R.id.oral_filter_close).setOnClickListener(new PopupCloseClickListener(this));
        popupView.findViewById(R.id.oral_filter_outside).setOnClickListener(new PopupDismissClickListener(this));
        // Full-screen and focusable (last argument true), so the popup takes touches and the back
        // key until it is dismissed.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /** GET easyApiUrl + pathAndQuery, the answer going to a String callback. */
    private void requestQuestions(String pathAndQuery, StringResponseCallback callback) {
        // With no network a toast is shown and neither a request nor any callback follows, so
        // nothing on screen changes.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.no_network);
            return;
        }
        // The part before "?" is passed to StringResponseListener. For example "/a/b?t_id=5" gives
        // "/a/b", and a path without a query is passed whole.
        String path = pathAndQuery.contains("?") ? pathAndQuery.substring(0, pathAndQuery.indexOf('?')) : pathAndQuery;
        ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, ServerConfig.easyApiUrl + pathAndQuery, null,
                new StringResponseListener(callback, context, path, false));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        // Forced update with a zero cache lifetime, so each call goes to the server instead of a
        // cached answer.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Same request setup as requestQuestions, but it parses into a map callback and does not check
     * the network first.
     */
    private void requestMap(int method, String url, Map<String, Object> params, MapResponseCallback callback) {
        ParamJsonRequest request = new ParamJsonRequest(context, method, url, params,
                new MapResponseListener(callback, context));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /** One page of a predict set's questions (entry 3). */
    void requestQuestionPage(String predictId, String page) {
        // Integer.parseInt throws NumberFormatException on non-numeric text. The call in
        // onCreateView passes an int turned into a string.
        currentPage = Integer.parseInt(page);
        requestMap(Request.Method.GET, ServerConfig.easyApiUrl + Constant.SPEAK_QUESTION_PREDICT + "?predict_id=" + predictId + "&page=" + page,
                null, new OralContentListRequestListener(this));
    }

    /** The questions of task N of a predict set (entry 8). */
    void requestTaskQuestions(int task, String predictId) {
        // Entry 8: asks for the questions of one task number within a predict set.
        requestQuestions(Constant.ORALCONTENTQUESTION_PATH + "?predict_id=" + predictId + "&task=" + task,
                new OralContentRequestListener(this));
    }

    /** The predict sets shown in the filter popup. */
    void requestPredictInfo() {
        requestQuestions(Constant.SPEAK_QUESTION_PREDICT + "/list", new PredictResponseCallback(this));
    }

    void toggleFilterPopup() {
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            // emptyView is made visible before the popup opens under the title bar.
            emptyView.setVisibility(View.VISIBLE);
            filterPopup.showAsDropDown(titleBar);
        }
    }

    /** One page of the answers recorded for a question: path ? key id & page & pagesize. */
    void requestVoices(String path, String key, String id, String page, String size) {
        // Stored before sending, so the record popup gets the question whose answers are shown.
        currentQuestionId = id;
        // key carries its own "=". For example, key "speak_id=", id "12", page "1" and size "20"
        // give path?speak_id=12&page=1&pagesize=20. A new callback is made for each call, and it
        // reads clearOnLoad and showProgress when the response arrives.
        requestQuestions(path + "?" + key + id + "&page=" + page + "&pagesize=" + size, new VoiceListCallback());
    }

    void stopListLoading() {
        recordList.stopRefresh();
        recordList.stopLoadMore();
    }

    /** Plays a recording kept on this device, when the stream cannot be played. */
    void playRecordFile(String fileName) {
        // Returns quietly for a null name or a file that does not exist.
        if (fileName == null || !new File(fileName).exists()) {
            return;
        }
        try {
            // Any earlier player is released first, so at most one is held.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileName);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // If any setup step throws, mediaPlayer is left null, and stopPlaying and onPlay then
            // skip it.
            mediaPlayer = null;
        }
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in states that cannot be stopped.
                // The exception is ignored so that release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPlay(int position) {
        // Positions beyond the current list are ignored.
        if (position >= voiceResponses.size()) {
            return;
        }
        // Read before the flags are reset. Tapping the row that is playing therefore only stops
        // it, while tapping another row stops the current one and starts the new one.
        boolean wasPlaying = voiceResponses.get(position).getIsPlay() == 1;
        stopPlaying();
        recordAdapter.resetPlayStates(voiceResponses);
        if (!wasPlaying) {
            playingIndex = position;
            voiceResponses.get(position).setIsPlay(1);
            showProgress = true;
            // Asks the server for this answer's audio by v_id. AudioRequestCallback handles the
            // reply.
            requestMap(Request.Method.GET, ServerConfig.easyApiUrl + Constant.PLAY_PATH + "?v_id=" + voiceResponses.get(position).getV_id(),
                    null, new AudioRequestCallback(this));
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One handler for the back button, the record button and the delete dialog's yes and no
        // buttons, told apart by view id.
        if (id == R.id.oral_back) {
            getActivity().finish();
        } else if (id == R.id.oral_start_answer) {
            // A user who is not logged in is sent to the login screen, and the record popup is not
            // shown.
            if (!UserInfo.getInstance(context).isLogin()) {
                startActivity(com.velvora.toelfzj.app.BaseActivity.createLoginIntent(context));
                return;
            }
            StartRecordPopupWindow recordWindow = new StartRecordPopupWindow(context, entryNum, taskName, currentQuestionId,
                    new StartRecordPopupWindow.OnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            // The popup's button callback reloads the answers through onRefresh.
                            onRefresh();
                        }
                    });
            recordWindow.showShareWindow();
            recordWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.yes) {
            deleteDialog.dismiss();
            // The bounds check keeps a stale deletePosition from indexing past the list.
            if (deletePosition >= 0 && deletePosition < voiceResponses.size()) {
                Map<String, Object> params = new HashMap<>();
                params.put("v_id", voiceResponses.get(deletePosition).getV_id());
                requestMap(Request.Method.POST, ServerConfig.easyApiUrl + "/toeflpractice/myvoices/delete", params, new DeleteResultCallback(this));
                // v_id is put into params before the row is removed, so the removal has to come
                // after. The row leaves the list at once, before the server answers.
                voiceResponses.remove(deletePosition);
                recordAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.no) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Runs VoiceLoadTask after 500 ms on loadHandler. onLoadMore does the same with
        // VoiceReloadTask.
        loadHandler.postDelayed(new VoiceLoadTask(this), 500);
    }

    @Override
    public void onLoadMore() {
        loadHandler.postDelayed(new VoiceReloadTask(this), 500);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the index that is already current does nothing.
        if (position == questionIndex) {
            return;
        }
        questionIndex = position;
        // Saved at once, so reopening with the same taskKey returns to this question.
        ExamProgressPreferences.saveProgress(context, taskKey, position);
        stopPlaying();
        pageNumber = 1;
        showProgress = true;
        clearOnLoad = true;
        // Entries 4, 5 and 7 read tpoSpeaks and the TPO answer path, and the others read
        // oralContents. A TPO entry whose tpoSpeaks is still null falls through to oralContents.
        if (tpoSpeaks != null && (4 == entryNum || 5 == entryNum || 7 == entryNum)) {
            if (position < tpoSpeaks.size()) {
                thoughtText.setText(Html.fromHtml(tpoSpeaks.get(position).getIdea()));
                lastQuestionId = tpoSpeaks.get(position).getQuestion_id();
                // First page of 20 answers. For example, question id "q9" requests
                // VOICE_TPO_PATH?speak_id=q9&page=1&pagesize=20.
                requestVoices(Constant.VOICE_TPO_PATH, "speak_id=", lastQuestionId, "1", "20");
            }
        } else if (position < oralContents.size()) {
            thoughtText.setText(Html.fromHtml(oralContents.get(position).getThought()));
            lastQuestionId = oralContents.get(position).getQuestion_id();
            requestVoices(Constant.VOICE_PATH, "question_id=", lastQuestionId, "1", "20");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        // Releases the player so that audio does not outlive the screen.
        stopPlaying();
        super.onDestroy();
    }

    /** The answers of one question: replaces the list when clearOnLoad is set, else appends. */
    private class VoiceListCallback implements StringResponseCallback {
        @Override
        public void onRequestPreExecute() {
            // The progress view is shown only when showProgress was set.
            if (showProgress) {
                voiceProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            JSONObject json = JSON.parseObject(response);
            // A response without a "data" array leaves the list as it was.
            if (json == null || json.getJSONArray("data") == null) {
                return;
            }
            List<OralContentResponse> page = json.getJSONArray("data").toJavaList(OralContentResponse.class);
            // With clearOnLoad set the page replaces the list. Otherwise it is appended, so 20
            // held plus 20 new gives 40.
            if (clearOnLoad) {
                voiceResponses.clear();
            }
            voiceResponses.addAll(page);
            // The adapter is created with the first answers. Its level is the current TPO
            // question's task, or null when tpoSpeaks is absent or too short. Later loads only
            // call notifyDataSetChanged.
            if (recordAdapter == null) {
                String level = null;
                if (tpoSpeaks != null && questionIndex < tpoSpeaks.size()) {
                    level = tpoSpeaks.get(questionIndex).getTask();
                }
                recordAdapter = new GreSpeakAdapter(context, entryNum, level, voiceResponses, OralPracticeFragment.this);
                recordList.setAdapter(recordAdapter);
            } else {
                recordAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRequestError(ResponseResult result) {
            // The error toast is shown only while the fragment is attached.
            if (getActivity() != null) {
                ToastUtils.showError(getActivity(), result);
            }
        }

        @Override
        public void onRequestFinish() {
            // Hides the progress view and ends the list's refresh and load-more animations.
            voiceProgress.setVisibility(View.GONE);
            stopListLoading();
        }

        @Override
        public void onRequestCancel() {
        }
    }
}
