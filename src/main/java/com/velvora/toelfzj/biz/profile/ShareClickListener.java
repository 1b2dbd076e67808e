/*
 * Opens the share popup for the current speaking question when the share button is tapped. It logs
 * an analytics event, then builds a CommunitySharePopupWindow from the host activity. The popup is
 * anchored at the bottom of the first child of the window's content frame. Finally it receives a
 * link built from ServerConfig.wapUrl and the fragment's questionId, plus fixed title and
 * description text.
 */
package com.velvora.toelfzj.biz.profile;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

import java.util.Arrays;

class ShareClickListener implements View.OnClickListener {
    final MySpeakVoiceFragment fragment;

    ShareClickListener(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(fragment.getActivity(), "study_mySpeaking_clickShareButton", Arrays.asList("position"), Arrays.asList("position"));
        CommunitySharePopupWindow popupWindow = new CommunitySharePopupWindow(fragment.getActivity());
        popupWindow.initPopupWindow();
        popupWindow.setFrom(1);
        // getActivity must be non-null here; the standard android.R.id.content frame is looked up
        // and its background set to white.
        FrameLayout parent = (FrameLayout) fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        parent.setBackgroundColor(Color.WHITE);
        popupWindow.showAtLocation(parent.getChildAt(0), Gravity.BOTTOM, 0, 0);
        // Example: questionId 42 gives wapUrl followed by "/speak?speak_type=jj&question_id=42".
        popupWindow.initShareParam(ServerConfig.wapUrl + "/speak?speak_type=jj&question_id=" + fragment.questionId, "", "这道口语题值得一练！", "不开口怎么提升口语成绩？快来和我一起刷题~");

    }
}
