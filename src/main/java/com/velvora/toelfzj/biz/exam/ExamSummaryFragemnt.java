/*
 * Runs the learning summary screen. onViewCreated fills the title, wires the back and practice
 * buttons, shows progress as day/total from LearningProgressPrefs, and starts loadInfos, which
 * GETs /data/infos and passes the response to infoListener. loadTpos sends the /question/tpos
 * request to tpoListener. parseAndSaveTpos flattens a TPO list into ParagraphBean rows, saves them
 * through db and records a "k_tpos" timestamp. tpoKey and loadFlags must be set before
 * parseAndSaveTpos runs, because it writes tpoKey and branches on loadFlags.first. The two
 * receivers and the db live from onCreate to onDestroy.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.db.bean.DataTimestampBean;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExamSummaryFragemnt extends Fragment {

    static final String TAG = ExamSummaryFragemnt.class.getSimpleName();

    Context context;
    LocalDataStore db;
    ProgressDialog progressDialog;
    ArrayList<DataTimestampBean> timestamps = new ArrayList<>();
    /**
     * Timestamp value stored for the "k_tpos" row; it stays empty until something assigns it
     * before parseAndSaveTpos.
     */
    String tpoKey = "";
    /**
     * first tells parseAndSaveTpos whether the "k_tpos" timestamp row is updated or inserted; it
     * is null until assigned, so parseAndSaveTpos cannot run before it is set.
     */
    Pair<Boolean,Boolean> loadFlags;
    /**
     * Callbacks and receivers are built with a reference to this fragment; loadInfos and loadTpos
     * wrap the two request callbacks in MapResponseListener.
     */
    private MapResponseCallback infoListener = new SummaryTimestampRequestCallback(this);
    private MapResponseCallback tpoListener = new SummaryListRequestCallback(this);
    private BroadcastReceiver goMainReceiver = new SummaryFinishReceiver(this);
    private BroadcastReceiver logoutReceiver = new SummaryExitReceiver(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Opened once per fragment instance and released in onDestroy; parseAndSaveTpos writes
        // through it.
        db = new LocalDataStore(context);

        // Registered on the host activity here and unregistered in onDestroy, so the pairing must
        // stay in these two callbacks; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        context.registerReceiver(goMainReceiver, new IntentFilter("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION"));
        context.registerReceiver(logoutReceiver, new IntentFilter("com.velvora.toelfzj.LOGOUT_ACTION"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_exam_summary, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDialog = DialogUtils.createLoadingDialog(context);

        view.findViewById(R.id.navi_back_btn).setOnClickListener(new SummaryCloseClickListener(this));
        TextView tvNaviTitle = (TextView) view.findViewById(R.id.navi_title_text);
        tvNaviTitle.setTextSize(DensityUtil.scaleSize(context,54));
        tvNaviTitle.setText("\u5b66\u4e60");

        Button practiceBtn = (Button) view.findViewById(R.id.practice_action_btn);
        practiceBtn.setOnClickListener(new SummaryRetryClickListener(this));

        TextView tvLearning = (TextView) view.findViewById(R.id.learning_text);
        tvLearning.setTextSize(DensityUtil.scaleSize(context,40));

        TextView tvProcess = (TextView) view.findViewById(R.id.learn_progress_text);
        // Progress reads as day count over total question count, for example 12 and 300 give
        // "12/300".
        String process = LearningProgressPrefs.getLearningDayProcess(context) + "/"
                + LearningProgressPrefs.getAllQuestionNum(context);
        tvProcess.setText(process);
        tvProcess.setTextSize(DensityUtil.scaleSize(context,40));

        // Runs on every view creation, so a recreated view sends a fresh /data/infos request.
        loadInfos();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page timing starts here and ends in onPause; the two must stay paired.
        MobclickAgent.onPageStart("learning_summary_page");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("learning_summary_page");
        MobclickAgent.onPause(context);
    }

    private void loadInfos() {
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.easyApiUrl)
                .append("/data/infos");
        UserInfo userInfo = UserInfo.getInstance(context);

        ParamJsonRequest jsonRequest = new ParamJsonRequest(context, Request.Method.GET, urlBuilder.toString(),
                null, new MapResponseListener(infoListener));

        jsonRequest.addHeader("Cookie", userInfo.requestCookieKey());
        jsonRequest.setTag(RequestManager.buildTag(TAG));
        // Force update plus a zero-second cache expiry send every call to the server instead of
        // reusing a cached response.
        jsonRequest.setForceUpdate(true);
        jsonRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);

        // Queued under this fragment's tag; the parsed map reaches infoListener through
        // MapResponseListener.
        RequestManager.addRequest(jsonRequest);
    }

    final void loadTpos() {
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.easyApiUrl)
                .append("/question/tpos");
        UserInfo userInfo = UserInfo.getInstance(context);

        Map<String,String> params = new HashMap<>();

        // Same setup as loadInfos with no body; the result reaches tpoListener.
        ParamJsonRequest jsonRequest = new ParamJsonRequest(context, Request.Method.GET, urlBuilder.toString(),
                null, new MapResponseListener(tpoListener));

        jsonRequest.addHeader("Cookie", userInfo.requestCookieKey());
        jsonRequest.setTag(RequestManager.buildTag(TAG));
        jsonRequest.setForceUpdate(true);
        jsonRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(jsonRequest);
    }

    /**
     * Expects a list of TPO maps, each holding a "passages" list whose entries hold a "paragraphs"
     * list. One ParagraphBean is made per paragraph, and the TPO title and passage fields are
     * copied into each one. For example, two TPOs with four passages of five paragraphs give 40
     * beans. An absent list key throws NullPointerException, and a non-String value throws
     * ClassCastException.
     */
    final void parseAndSaveTpos(List<Map<String,Object>> result) {
        List<ParagraphBean> data = new ArrayList<>();

        for (Map<String, Object> vo : result) {
            String tpoTitle = (String)vo.get("tpo_title");

            for (Map<String, Object> passage : (List<Map<String, Object>>) vo.get("passages")) {
                String tpoId = (String)passage.get("tpo_num");
                String passageId = (String)passage.get("passage_id");
                String passageNum = (String)passage.get("passage_num");
                String passageTitle = (String)passage.get("passage_title");
                String passageClassifyId = (String)passage.get("classify_id");
                String passageType = (String)passage.get("passage_type");
                String passageImageUrl = (String)passage.get("img_url");

                for (Map<String, Object> paragraph : (List<Map<String, Object>>) passage.get("paragraphs")) {
                    ParagraphBean bean = new ParagraphBean();
                    bean.tpoId = tpoId;
                    bean.tpoTitle = tpoTitle;
                    bean.passageId = passageId;
                    bean.passageNum = passageNum;
                    bean.passageTitle = passageTitle;
                    bean.passageClassifyId = passageClassifyId;
                    bean.passageType = passageType;
                    bean.passageImageUrl = passageImageUrl;
                    bean.paragraphId = (String) paragraph.get("paragraph_id");
                    bean.paragraphNum = (String) paragraph.get("paragraph_num");
                    // Paragraph titles come from the paragraph's "passage_title" and
                    // "passage_title_cn" keys; an absent key leaves an empty string instead of
                    // null.
                    String pt = "";
                    if (paragraph.containsKey("passage_title")) {
                        pt += paragraph.get("passage_title");
                    }
                    bean.paragraphTitle = pt;
                    String ptc = "";
                    if (paragraph.containsKey("passage_title_cn")) {
                        ptc += paragraph.get("passage_title_cn");
                    }
                    bean.paragraphTitleCn = ptc;
                    bean.paragraphClassifyId = (String) paragraph.get("classify_id");
                    bean.paragraphAudioUrl = (String) paragraph.get("audio_url");
                    bean.paragraphContent = (String) paragraph.get("paragraph_content");
                    bean.paragraphImageUrl = (String) paragraph.get("img_url");

                    data.add(bean);
                }
            }
        }

        // All beans are saved in one call before the timestamp, so the timestamp is written only
        // after the data save returns.
        db.saveParagraphs(data);

        // true updates the existing "k_tpos"/"tpo" row with tpoKey; false inserts that row.
        if (loadFlags.first) {
            db.updateTimestamp("k_tpos", "tpo", tpoKey);
        } else {
            db.insertTimestamp("k_tpos", "tpo", tpoKey);
        }

        // Set last, only after the save and the timestamp write have returned without throwing.
        PrefsUtil.putBoolean(context, "tpo_data_load_success", true);
    }

    @Override
    public void onDestroy() {
        // Releases the db and unregisters both receivers from onCreate before the superclass call.
        db.release();
        context.unregisterReceiver(goMainReceiver);
        context.unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

}
