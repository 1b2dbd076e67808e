/*
 * Loads the list of predicted question sets into the filter list. The JSON text is parsed with
 * fastjson into speakQuestions, which ChildClickListener later indexes by child position, and the
 * adapter is then refreshed. If isOpenGroup was saved as 1 after a set was chosen, the task group
 * is opened and the set group is collapsed. Parse errors are logged and leave the previous list in
 * place, and the other hooks do nothing.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.SpeakQuestionPredictResponse;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

class PredictResponseCallback implements StringResponseCallback {
	final OralPracticeFragment fragment;

    PredictResponseCallback(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute() {}

    @Override
    public void onRequestSuccess(String result) {
        try {
            SpeakQuestionPredictResponse predictresponse = JSON.parseObject(result,	SpeakQuestionPredictResponse.class);
            if (predictresponse != null) {
                this.fragment.speakQuestions = predictresponse.getData();
                this.fragment.filterAdapter.setQuestions(this.fragment.speakQuestions);
                this.fragment.filterAdapter.notifyDataSetChanged();
                // The default of 0, used when nothing is saved, leaves the groups as they are.
                int openGroup = PrefsUtil.getInt(this.fragment.context, "isOpenGroup", 0);
                if (1 == openGroup) {
                    this.fragment.filterList.collapseGroup(0);
                    this.fragment.filterList.expandGroup(1);
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestError(ResponseResult arg0) {}

    @Override
    public void onRequestFinish() {}

    @Override
    public void onRequestCancel() {}
}
