/*
 * Opens the share popup for the current question at the bottom of the activity content. The share
 * link is built from the web base URL, a speak type derived from entryNum, and currentQuestionId.
 * Both entryNum and currentQuestionId must therefore describe the shown question before a tap. The
 * last two arguments of initShareParam give the shared title and text.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

import java.util.Arrays;

class ShareClickListener implements View.OnClickListener {
    final OralPracticeFragment fragment;

    ShareClickListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        EventTracker.onEvent(this.fragment.getActivity(), "study_speaking_clickShareButton", Arrays.asList(new String[] { "position" }), Arrays.asList(new String[] { "position" }));
        CommunitySharePopupWindow csp = new CommunitySharePopupWindow(this.fragment.getActivity());
        csp.initPopupWindow();
        csp.setFrom(0);
        FrameLayout v = (FrameLayout)this.fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // Opaque white as the content background behind the popup.
        v.setBackgroundColor(Color.WHITE);
        csp.showAtLocation(v.getChildAt(0), Gravity.BOTTOM, 0, 0);
        csp.initShareParam(ServerConfig.wapUrl + "/speak?speak_type=" + StringUtils.toSpeakType(this.fragment.entryNum) + "&question_id=" + this.fragment.currentQuestionId, "", "这道口语题值得一练！", "不开口怎么提升口语成绩？快来和我一起刷题~");
    }
}
