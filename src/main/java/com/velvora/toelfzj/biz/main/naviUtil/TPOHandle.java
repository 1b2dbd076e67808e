/*
 * Keeps the local paragraph database in step with the server's question data through two chained
 * GET requests. checkTpoDataIsNew fetches timestamps, stores the question, passage and paragraph
 * timestamp lists through DataTimeUtil, and asks DBHelper whether the tpo timestamp calls for an
 * update. Only then does loadNewTpoData download the full tree, which handleRequestData flattens
 * into ParagraphBean rows, saves, and follows with timestamp bookkeeping. The first response
 * leaves its timestamp and decision in fields that the second step reads, so the download must
 * follow a successful check. Results reach the FetchDataFromNetListener, which may be null.
 */
package com.velvora.toelfzj.biz.main.naviUtil;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.duowan.mobile.netroid.Request;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.api.MapApiBizListener;
import com.velvora.toelfzj.api.MapApiManagerListener;
import com.velvora.toelfzj.db.DBHelper;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.request.MapRequest;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.utils.DataTimeUtil;
import com.velvora.baselib.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TPOHandle {
    /**
     * Used both as the log tag and to build the request tag handed to RequestManager.
     */
    private static final String TAG = TPOHandle.class.getSimpleName();

    private Context mContext;
    private DBHelper mHelper;

    /**
     * Both are filled by the timestamp response and read later in handleRequestData; they stay
     * null until a check succeeds.
     */
    private String mTpoTimestamp;
    /**
     * Comes from DBHelper.dataNeedToUpdate: second decides whether to download, and first chooses
     * between refreshing the stored tpo timestamp and inserting every timestamp record.
     */
    private Pair<Boolean, Boolean> mDataTimestamp;

    private FetchDataFromNetListener mListener;

    public TPOHandle(Context context, FetchDataFromNetListener listener) {
        mContext = context;
        mListener = listener;

        mHelper = new DBHelper(mContext);
    }

    /**
     * 检查tpo数据是否需要更新
     */
    public void checkTpoDataIsNew() {
        StringBuilder url = new StringBuilder("https://api.example");
        url.append("/data/infos");
        Map<String, String> params = new HashMap<String, String>();
        MapRequest mapRequest = new MapRequest(mContext, Request.Method.GET, url.toString(),
                null, new MapApiManagerListener(mDataInfoBizListener));

        // Each request sends the user's cookie from UserInfo as its Cookie header.
        mapRequest.addHeader("Cookie", UserInfo.getInstance(mContext).requestCookieKey());
        mapRequest.setTag(RequestManager.buildTag(TAG));
        //加入强制刷新,不使用缓存
        mapRequest.setForceUpdate(true);
        mapRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(mapRequest);
    }

    /**
     * Private, and called only from the timestamp callback, so the fields its response handler
     * depends on are already set when that response arrives.
     */
    private void loadNewTpoData() {
        StringBuilder url = new StringBuilder("https://api.example");
        url.append("/question/tpos");
        Map<String, String> params = new HashMap<String, String>();
        MapRequest mapRequest = new MapRequest(mContext, Request.Method.GET, url.toString(),
                null, new MapApiManagerListener(mCategoriesBizListener));

        mapRequest.addHeader("Cookie", UserInfo.getInstance(mContext).requestCookieKey());
        mapRequest.setTag(RequestManager.buildTag(TAG));
        //加入强制刷新,不使用缓存
        mapRequest.setForceUpdate(true);
        mapRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(mapRequest);
    }


    /**
     * 数据时间戳请求回调
     */
    private MapApiBizListener mDataInfoBizListener = new MapApiBizListener() {
        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestSuccess(Map<String, Object> data) {
            Map<String, Object> map = (Map<String, Object>) data.get("data");
            Map<String, Object> timestampMap = (Map<String, Object>) map.get("timestamps");
            Map<String, Object> tpoDate = (Map<String, Object>) timestampMap.get("tpos");

            List<Map<String, Object>> questionList = (List<Map<String, Object>>) timestampMap.get("questions");
            List<Map<String, Object>> passageList = (List<Map<String, Object>>) timestampMap.get("question_by_passage");
            List<Map<String, Object>> paragraphList = (List<Map<String, Object>>) timestampMap.get("question_by_paragraph");

            // These three lists are only cached in preferences here. They reach the database later
            // in handleRequestData, and only on its insert path.
            DataTimeUtil.setDataTimeQuestion(mContext, questionList);
            DataTimeUtil.setDataTimePassage(mContext, passageList);
            DataTimeUtil.setDataTimeParagraph(mContext, paragraphList);


            mTpoTimestamp = (String) tpoDate.get("timestamp");

            //对比时间戳，判断是否需要更新最新的数据
            mDataTimestamp = mHelper.dataNeedToUpdate("k_tpos", "tpo", mTpoTimestamp);
            // When second is false nothing is downloaded, and the listener gets noTPODataUpdate
            // instead.
            if (mDataTimestamp.second) {
                loadNewTpoData();
            } else {
                if (mListener != null) {
                    mListener.noTPODataUpdate();
                }
            }
        }

        @Override
        public void onRequestError(RequestError error) {
            // A failure in either request reports checkTpoError, so the listener cannot tell which
            // step failed.
            Log.i(TAG, "onRequestError code:" + error.errCode);
            if (mListener != null) {
                mListener.checkTpoError();
            }
        }

        @Override
        public void onRequestCancel() {
        }
    };


    private MapApiBizListener mCategoriesBizListener = new MapApiBizListener() {
        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestSuccess(Map<String, Object> data) {
            // The data field holds a list of tpo entries; each has a passages list whose items
            // carry a paragraphs list.
            List<Map<String, Object>> tpos = (List<Map<String, Object>>) data.get("data");
            handleRequestData(tpos);
        }

        @Override
        public void onRequestError(RequestError error) {
            Log.i(TAG, "onRequestError code:" + error.errCode);
            if (mListener != null) {
                mListener.checkTpoError();
            }
        }

        @Override
        public void onRequestCancel() {
        }
    };

    /**
     * Builds one row per paragraph and copies the owning tpo title and passage fields into each
     * one, so a tpo with 2 passages of 5 paragraphs each yields 10 rows that share that tpo title.
     */
    private void handleRequestData(List<Map<String, Object>> tpos) {
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        for (Map<String, Object> obj : tpos) {
            String tpoTitle = (String) obj.get("tpo_title");
            List<Map<String, Object>> passages = (List<Map<String, Object>>) obj.get("passages");
            for (Map<String, Object> passage : passages) {
                String tpoId = (String) passage.get("tpo_num");
                String passageId = (String) passage.get("passage_id");
                String passageNum = (String) passage.get("passage_num");
                String passageTitle = (String) passage.get("passage_title");
                String passageTitleCn = (String) passage.get("passage_title_cn");
                String passageClassityId = (String) passage.get("classify_id");
                String passageType = (String) passage.get("passage_type");
                String passageImageUrl = (String) passage.get("img_url");
                List<Map<String, Object>> paragraphs = (List<Map<String, Object>>) passage.get("paragraphs");
                for (Map<String, Object> paragraph : paragraphs) {
                    ParagraphBean paragraphBean = new ParagraphBean();
                    paragraphBean.tpoId = tpoId;
                    paragraphBean.tpoTitle = tpoTitle;
                    paragraphBean.passageId = passageId;
                    paragraphBean.passageNum = passageNum;
                    paragraphBean.passageTitle = passageTitle;
                    paragraphBean.passageTitleCn = passageTitleCn;
                    paragraphBean.passageClassifyId = passageClassityId;
                    paragraphBean.passageType = passageType;
                    paragraphBean.passageImageUrl = passageImageUrl;
                    paragraphBean.paragraphId = (String) paragraph.get("paragraph_id");
                    paragraphBean.paragraphNum = (String) paragraph.get("paragraph_num");

                    String paragraphTitle = "";
                    // Titles are optional: a missing key leaves an empty string, and appending ""
                    // turns a present value of any type into text.
                    if (paragraph.containsKey("paragraph_title")) {
                        paragraphTitle = paragraph.get("paragraph_title") + "";
                    }
                    paragraphBean.paragraphTitle = paragraphTitle;

                    String paragraphTitleCn = "";
                    if (paragraph.containsKey("paragraph_title_cn")) {
                        paragraphTitleCn = paragraph.get("paragraph_title_cn") + "";
                    }
                    paragraphBean.paragraphTitleCn = paragraphTitleCn;

                    paragraphBean.paragraphClassifyId = (String) paragraph.get("classify_id");
                    paragraphBean.paragraphAudioUrl = (String) paragraph.get("audio_url");
                    paragraphBean.paragraphContent = (String) paragraph.get("paragraph_content");
                    paragraphBean.paragraphImageUrl = (String) paragraph.get("img_url");

                    list.add(paragraphBean);
                }
            }
        }

        // Rows are written first, so timestamps are recorded only after the paragraph insert call
        // returns.
        mHelper.insertParagraph(list);

        // True means the existing tpo timestamp record is just refreshed. Otherwise the question,
        // passage and paragraph timestamp lists cached by the check step are inserted along with
        // the tpo timestamp.
        if (mDataTimestamp.first) {
            mHelper.updateDataTimestamp("k_tpos", "tpo", mTpoTimestamp);
        } else {
            List<Map<String, Object>> questionPairs = DataTimeUtil.getDataTimeQuestion(mContext);
            mHelper.insertDataTimestampList("k_question", questionPairs);

            List<Map<String, Object>> passagePairs = DataTimeUtil.getDataTimePassage(mContext);
            mHelper.insertDataTimestampList("k_passage", passagePairs);

            List<Map<String, Object>> paragraphPairs = DataTimeUtil.getDataTimeParagraph(mContext);
            mHelper.insertDataTimestampList("k_paragraph", paragraphPairs);

            mHelper.insertDataTimestamp("k_tpos", "tpo", mTpoTimestamp);
        }

        // Set in preferences once a full load has been stored, before the listener is told.
        PrefsUtil.putBoolean(mContext, "tpo_data_load_success", true);
        if (mListener != null) {
            mListener.updateTPODataFinish();
        }

    }

    /**
     * Reports the outcome of a check. Normally one of the three methods fires per check; a
     * cancelled request calls none, since the cancel handlers are empty.
     */
    public interface FetchDataFromNetListener {
        /**
         * tpo数据存储完成
         */
        public void updateTPODataFinish();

        /**
         * tpo方法请求，网络或者请求参数错误
         */
        public void checkTpoError();

        /**
         * 不需要请求最新数据
         */
        public void noTPODataUpdate();
    }

}
