/*
 * Runs the word-study home screen: it shows how many words are being studied today and how many
 * reviews remain, shows the count of new words, and has buttons to the core-word and new-word
 * screens, sending signed-out users to login first. homeData is filled by loadHomeData from
 * NewWordService's local JSON, and that load is skipped while OfflineDataService.isSyncing is set.
 * A SyncMessageEvent delivered by EventBus closes the loading dialog and, when the sync completed,
 * reloads. On every resume after the first, the counters kept in WordPrefs are merged into
 * homeData and then cleared, or on a new day the daily figures are zeroed and reloaded. homeData
 * is written back to WordPrefs in onPause and saveAndExit.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.toelfzj.views.TitleTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * 单词学习fragment
 */
public class WordPracticeFragment extends Fragment implements
        View.OnClickListener {

    /**
     * 日志对象
     */
    private static final String TAG = WordPracticeFragment.class
            .getSimpleName();
    /**
     * 第一次执行onResume
     */
    private boolean firstResume;
    private Button coreButton;
    private Button wordButton;
    Context context;

    private TextView studyStateView;
    private TextView wordNumView;
    /**
     * Source for studyStateView; it can be replaced by loadHomeData or by the cached copy, and it
     * stays null when nothing was saved today and no local JSON exists, in which case
     * updateProgressText does nothing.
     */
    private WordHomeData homeData;
    ProgressDialog progressDialog;
    private EwordDao wordDb;

    private SelectableRoundedImageView coreIcon;
    private SelectableRoundedImageView wordIcon;

    /**
     * Shows the loading dialog, binds this fragment to EventBus and has NewWordService move due
     * word groups on in every time zone, all before the view exists. The dialog is cancelled
     * only in onEventMainThread, when a SyncMessageEvent arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         *获取上下文
         */
        context = getActivity();

        progressDialog = DialogUtils.createLoadingDialog(context);

        wordDb = new EwordDao(getActivity());

        this.firstResume = true;

        NewWordService.getInstance(getActivity()).updateAgendasForTimezones();

        /*
         * 注册EventBus服务
         */
        EventBus.getDefault().register(this);

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_word_practice2,
                container, false);
        initViews(layout);
        return layout;
    }

    /**
     * Receives the /word/news response started by fetchNews; field initialisers run at
     * construction, so it exists before onCreateView needs it.
     */
    private StringResponseCallback syncListener = new PracticeCheckRequestCallback(this);

    private StringResponseCallback refreshListener = new PracticeHomeRequestCallback(this);

    /**
     * Fills the screen in this order: title bar and buttons, then today's cached home data shown
     * without animation, then the new-word count, a local reload, a server update check, and
     * finally OfflineDataService is started. Nothing happens while the fragment has no activity.
     */
    private void initViews(View view) {

        if (getActivity() != null) {
            view.findViewById(R.id.navi_back_btn).setOnClickListener(
                    new PracticeButtonClickListener(this));
            view.findViewById(R.id.title_line).setVisibility(View.GONE);
            ((TitleTextView) view.findViewById(R.id.navi_title_text))
                    .setText(R.string.word_practice_title);
            coreButton = (Button) view.findViewById(R.id.btn_word_core);
            wordButton = (Button) view.findViewById(R.id.btn_word);

            coreButton.setOnClickListener(this);
            wordButton.setOnClickListener(this);

            wordNumView = (TextView) view.findViewById(R.id.word_num);
            studyStateView = (TextView) view.findViewById(R.id.word_study_state);

            coreIcon = ((SelectableRoundedImageView) view
                    .findViewById(R.id.word_core_icon));
            wordIcon = ((SelectableRoundedImageView) view
                    .findViewById(R.id.word_icon));

            coreIcon.setCornerRadiiDP(6, 0, 6, 0);
            wordIcon.setCornerRadiiDP(6, 0, 6, 0);

            //如果今天更新了单词，就加载保存的信息
            if(WordPrefs.isWordSavedToday(getActivity())){
                // Cached data lets the text appear at once, and loadHomeData below replaces it
                // when local JSON exists and no sync is running.
                homeData = WordPrefs.getWordHomeData(getActivity());
                updateProgressText(false);
            }

            //设置新词个数
            int newWordNum = NewWordDao.getInstance(getActivity()).getNewWordCount(UserInfo.getInstance(getActivity()).userId);

            // A zero count leaves the layout's default text; onResume then swaps in the collect
            // hint.
            if(newWordNum>0){
                wordNumView.setText(getActivity().getResources().getString(R.string.new_words_num,newWordNum));
            }

            loadHomeData();

            //检查数据更新
            fetchNews();

            getActivity().startService(new Intent(getActivity(), OfflineDataService.class));
        }

    }

    /**
     * Refreshes the new-word label on every resume, but skips the merge on the first resume
     * because onCreateView has just loaded fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("word_practice_page");
        MobclickAgent.onResume(getActivity());

        int newWordNum = NewWordDao.getInstance(getActivity()).getNewWordCount(UserInfo.getInstance(getActivity()).userId);

        if(newWordNum>0){
            wordNumView.setText(getActivity().getResources().getString(R.string.new_words_num,newWordNum));
        }else{
            wordNumView.setText(getActivity().getResources().getString(R.string.new_words_collect_hint));
        }



        if (this.firstResume) {
            this.firstResume = false;
        } else {
            if (getActivity() != null) {
                // 如果有子模块执行了更新操作,则(只)更新首页显示状态,然后清空更新操作的数量记录
                if(WordPrefs.isWordSavedToday(getActivity())){

                    // Reread from what onPause saved, so the counters below are added to the last
                    // figures shown.
                    homeData = WordPrefs.getWordHomeData(getActivity());

                    int studiedNum = WordPrefs.getTodayStudied(getActivity());
                    int studyingNum = WordPrefs.getTodayStudying(getActivity());
                    int reviewNum = WordPrefs.getReviewNum(getActivity());
                    int reviewedNum = WordPrefs.getReviewedNum(getActivity());
                    int studyNum = WordPrefs.getStudyingNum(getActivity());
                    int masterNum = WordPrefs.getMasterNum(getActivity());



                    if (homeData != null) {

                        //如果有学习新词
                        if(studyingNum!=-1){
                            // -1 means no new study was recorded, so today_studying is replaced by
                            // the counter rather than added to.
                            homeData.setToday_studying(studyingNum);
                        }

                        // Added without a check, e.g. a stored 10 plus a counter of 3 gives 13; a
                        // counter of 0 leaves it unchanged.
                        homeData.setToday_studied(studiedNum + homeData.getToday_studied());

                        //如果有复习词汇
                        if(reviewNum>0){
                            homeData.setReview(homeData.getReview()+reviewNum);
                        }

                        //如果有复习完成的词汇
                        if(reviewedNum>0){
                            homeData.setReviewed(homeData.getReviewed()+reviewedNum);
                        }

                        //有斩词完成
                        if(studyNum!=0){
                            // Tested with != 0, so a negative counter also applies and lowers
                            // studying.
                            homeData.setStudying(homeData.getStudying()+studyNum);
                        }

                        //有已掌握的单词
                        if(masterNum>0){
                            homeData.setComplete(homeData.getComplete()+masterNum);
                        }

                    }
                    // Counters are cleared after merging so the next resume does not add them
                    // again; today_studying is not reset in this branch, so its value is reapplied
                    // on later resumes.
                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewedNum(getActivity());
                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());
                    // If homeData was null the counters above were cleared without being merged,
                    // and only the stored data is shown.
                    if(homeData==null){
                        homeData = WordPrefs.getWordHomeData(getActivity());
                    }
                    updateProgressText(true);
                }else{
                    //如果是第二天情况数据，并重新加载
                    if (homeData != null) {
                        // New day: daily figures are zeroed before the reload so yesterday's
                        // numbers are not shown.
                        homeData.setReview(0);
                        homeData.setToday_studied(0);
                        homeData.setToday_studying(0);
                    }

                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewedNum(getActivity());
                    // Unlike the same-day branch, today_studying is cleared here as well.
                    WordPrefs.resetTodayStudying(getActivity());
                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());

                    // With review at 0, reviewed is capped to 0 and studying is 0, so the default
                    // state text shows until loadHomeData finds fresh JSON.
                    updateProgressText(false);
                    //重新加载数据
                    loadHomeData();
                }

            }

        }
        // Clears the last-dialog time that onClick records when it opens a screen, so a tap right
        // after returning is not judged against that earlier time.
        ClickThrottle.setLastDialogTime(0);

    }

    /**
     * Runs only with network; it asks /word/news, with type=check and the stored update time, and
     * the response goes to syncListener.
     */
    private void fetchNews() {
        if (getActivity() != null
                && NetworkUtils.isNetworkAvailable(getActivity())) {

            // Builds easyApiUrl + "/word/news?time=<stored time>&type=check".
            StringBuilder builder = new StringBuilder(ServerConfig.easyApiUrl);
            builder.append("/word/news");

            builder.append("?time=");
            builder.append(WordPrefs.getWordUpdateTime(getActivity()));
            builder.append("&type=");
            builder.append("check");

            ParamStringRequest wordNewsRequest = new ParamStringRequest(
                    getActivity(), Request.Method.GET, builder.toString(),
                    null, new StringResponseListener(this.syncListener,
                    getActivity(), "/word/news", false));

            // Sends the user's session cookie so the server answers for this account.
            wordNewsRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            wordNewsRequest.setTag(RequestManager.buildTag(TAG));
            // Forcing update with a zero cache lifetime makes each check reach the server instead
            // of a cached reply.
            wordNewsRequest.setForceUpdate(true);
            wordNewsRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(wordNewsRequest);
        }
    }

    /**
     * Saves homeData, which may be null, so the merge in onResume starts from what was last shown.
     */
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("word_practice_page");
        MobclickAgent.onPause(getActivity());

        if (getActivity() != null) {
            WordPrefs.saveWordHomeData(getActivity(), homeData);
        }
    }

    /**
     * Same save as onPause, done before the host activity is finished.
     */
    public void saveAndExit() {
        if (getActivity() != null) {
            WordPrefs.saveWordHomeData(getActivity(), homeData);
            getActivity().finish();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted SyncMessageEvent. The loading dialog
     * is cancelled whether or not the sync completed, but data is reloaded only when it completed.
     */
    public void onEventMainThread(SyncMessageEvent event) {
        if (getActivity() == null || event == null) {
            return;
        }
        if (getActivity() != null && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (event.isComplete()) {
            loadHomeData();
            //设置新词个数
            int newWordNum = NewWordDao.getInstance(getActivity()).getNewWordCount( UserInfo.getInstance(getActivity()).userId);

            // A zero count leaves the label as it was.
            if(newWordNum>0){
                wordNumView.setText(getActivity().getResources().getString(R.string.new_words_num,newWordNum));
            }
        }
    }

    /**
     * Both buttons share the ClickThrottle check. Signed-out users go to login with request code
     * 1111, which onActivityResult handles by reloading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_word_core:
                if (getActivity() != null && !ClickThrottle.isFastDialogClick()) {
                    EventTracker.onEvent(getActivity(), "word_wordHome_cordWord");
                    if (!UserInfo.getInstance(context).isLogin()) {
                        this.startActivityForResult(BaseActivity.createLoginIntent(context), 1111);
                    } else {
                        this.startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_word_core));
                        // Records the open time so quick repeat taps are ignored until onResume
                        // clears it.
                        ClickThrottle.setLastDialogTime(System.currentTimeMillis());
                    }
                }

                break;

            case R.id.btn_word:

                if (getActivity() != null && !ClickThrottle.isFastDialogClick()) {
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "study_coreWord_myRawWord", null, null);
                    EventTracker.onEvent(getActivity(), "word_wordHome_wordNote");

                    if (!UserInfo.getInstance(context).isLogin()) {
                        this.startActivityForResult(BaseActivity.createLoginIntent(context), 1111);
                    } else {
                        openNewWords();
                    }

                }

                break;
        }
    }

    /**
     * Reads the count again from NewWordDao, and shows a toast instead of opening the new-word
     * screen when the count is 0.
     */
    private void openNewWords(){
        int newWordNum = NewWordDao.getInstance(getActivity()).getNewWordCount( UserInfo.getInstance(getActivity()).userId);
        if(newWordNum>0){
            startActivity(BaseActivity.createIntent(context, R.layout.fragment_new_word));
            ClickThrottle.setLastDialogTime(System.currentTimeMillis());
        }else{

            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.new_word_null),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Login returned RESULT_OK; reload so the screen reflects the signed-in user.
            case 1111:
                if (Activity.RESULT_OK == resultCode) {
                    //刷新界面

                    loadHomeData();

                }

                break;
            default:
                break;
        }
    }


    /**
     * 显示更新提示
     */
    private void showUpdateDialog() {

        // The dialog can't be dismissed by touching outside; only its yes and no buttons close it,
        // through listeners that are given the dialog.
        if (getActivity() != null) {
            // 初始化提示框
            View robWarnView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_rob_warn_dialog, null);
            final Dialog robWarnDialog = new Dialog(getActivity(),
                    R.style.customDialog);
            robWarnDialog.setCanceledOnTouchOutside(false);
            robWarnDialog.setContentView(robWarnView);

            //显示
            robWarnDialog.show();

            //配置文字
            ((TextView) robWarnView.findViewById(R.id.tv_content))
                    .setText(R.string.word_practice_have_update);

            LinearLayout layout1 = (LinearLayout) robWarnView
                    .findViewById(R.id.ll_layout1);
            LinearLayout layout2 = (LinearLayout) robWarnView
                    .findViewById(R.id.ll_layout2);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);

            Button ok = (Button) robWarnView.findViewById(R.id.btn_yes);
            Button no = (Button) robWarnView.findViewById(R.id.btn_no);

            no.setOnClickListener(new PracticeDismissDialogClickListener(this,
                    robWarnDialog));

            ok.setOnClickListener(new OpenOfflineManageClickListener(this,
                    robWarnDialog));
        }

    }

    /**
     * 本地加载首页数据
     */

    private void loadHomeData() {

        // Skipped during a sync; onEventMainThread calls it again once a SyncMessageEvent reports
        // completion.
        if(!OfflineDataService.isSyncing){
            // The JSON is picked by the device's time-zone offset from DateUtils.
            String json = NewWordService.getInstance(getActivity()).getNewWordsJsonByIndex(DateUtils.timeZoneOffset());

            // Null or empty JSON keeps the current homeData and leaves the WordPrefs counters
            // untouched.
            if(!TextUtils.isEmpty(json)){

                // 记录本地更新的时间
                if (getActivity() != null) {
                    WordPrefs.saveWordSaveDate(getActivity());
                }

                homeData = JSON.parseObject(json, WordHomeData.class);

                // Fresh data already counts today's progress, so the counters are cleared to keep
                // onResume from adding them a second time.
                if (getActivity() != null) {
                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewedNum(getActivity());

                    WordPrefs.resetTodayStudying(getActivity());
                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());
                }

                // 重置剩余天数
                WordPrefs.setDaysFuture(getActivity(), -1);

                updateProgressText(true);
            }
        }

    }

    /**
     * 更改学习状态文字
     */
    void updateProgressText(boolean animation){
        // Remaining reviews are review minus reviewed, with reviewed capped at review. If both
        // remaining reviews and studying are nonzero, both texts are joined with a comma; if only
        // one is nonzero, that one is shown; if neither is, the default string is shown. For
        // example, review 20, reviewed 25 and studying 5 gives remaining 0, so only the study text
        // is shown.
        if(homeData!=null){

            int studiedNum = homeData.getToday_studied();
            int studyingNum = homeData.getToday_studying();
            int reviewNum = homeData.getReview();
            int reviewedNum = homeData.getReviewed();

            if(reviewedNum>reviewNum){
                reviewedNum = reviewNum ;
            }

            String reviewString = String.format(getResources().getString(R.string.word_practice_review_progress_str),(reviewNum-reviewedNum)+"");
            String studyString = String.format(getResources().getString(R.string.word_practice_studying_progress_str),""+studyingNum);

            if(reviewNum-reviewedNum!=0 && studyingNum!=0 ){
                studyStateView.setText(studyString+","+reviewString);
            }else if(reviewNum-reviewedNum==0 && studyingNum!=0){
                studyStateView.setText(studyString);
            }else if(reviewNum-reviewedNum!=0 && studyingNum==0){
                studyStateView.setText(reviewString);
            }else{
                studyStateView.setText(R.string.word_study_state);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so EventBus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        LogUtil.logDebug("WordPracticeFragment onDestroy");

        releaseBackground(coreIcon);
        releaseBackground(wordIcon);

        System.gc();
    }

    /**
     * Setting the background drawable's callback to null means the drawable no longer points back
     * at the view.
     */
    private void releaseBackground(View view){
        //释放图片对象
        if(view.getBackground()!=null){
            view.getBackground().setCallback(null);
        }
    }
}
