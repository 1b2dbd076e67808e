/*
 * Handles the share popup on the learning-progress screen. A blank-area or cancel tap dismisses
 * the popup and hides the empty view. A share tap dismisses the popup, finishes the host activity
 * with an exit animation, logs an analytics event tagged with the content type and a channel, and
 * sends the fragment's shareParams to the chosen target. Positions 0, 1 and 3 go to WeChat
 * Moments, WeChat and Sina Weibo through ShareSDK, with the fragment as result listener; positions
 * 2 and 4 go to the fragment's own QQ and QZone methods. Each branch edits the fragment's
 * shareParams in place.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

import java.util.HashMap;
import java.util.Map;

 class SharePopupListener implements CommunitySharePopupWindow.onBtnClickListener{
    final LearningProcessContentFragment fragment;

     SharePopupListener(LearningProcessContentFragment contentFragment){
        fragment = contentFragment;
    }

    public void onBlankClick(){
        fragment.sharePopup.dismiss();
        fragment.emptyView.setVisibility(View.GONE);
    }

    public void onCancelClick(){
        fragment.sharePopup.dismiss();
        fragment.emptyView.setVisibility(View.GONE);
    }

    public void onShareClick(int position){

        fragment.sharePopup.dismiss();
        // finish only schedules the activity to close, so getActivity still returns it for the
        // analytics and share calls below.
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.shengji_push_up_out);

        // Positions map to channel strings out of order: 0 logs "2", 1 logs "1", and 2, 3 and 4
        // log "3", "4" and "5".
        switch (position){

            case 0://微信朋友圈

                Map<String, String> data1 = new HashMap<>();

                // A contentType of 1 is logged as READING; any other value, including 0, is logged
                // as LISTENING.
                if (fragment.contentType == 1)
                    data1.put("type", "READING");
                else
                    data1.put("type", "LISTENING");

                data1.put("channel", "2");
                EventTracker.onEvent(fragment.getActivity(), "test_learningProg_share", data1);

                // The text is cleared in the fragment's own params before the page is shared, so
                // the cleared text stays in shareParams afterwards.
                fragment.shareParams.setText("");
                fragment.shareParams.setUrl(fragment.shareParams.getUrl());
                Platform wechatMoments = ShareSDK.getPlatform(fragment.getActivity(), WechatMoments.NAME);
                fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                wechatMoments.setPlatformActionListener(fragment);
                wechatMoments.share(fragment.shareParams);
                break;

            case 1:
                Map<String, String> data2 = new HashMap<>();

                if (fragment.contentType == 1)
                    data2.put("type", "READING");
                else
                    data2.put("type", "LISTENING");

                data2.put("channel", "1");
                EventTracker.onEvent(fragment.getActivity(), "test_learningProg_share", data2);

                Platform wechat = ShareSDK.getPlatform(fragment.getActivity(), Wechat.NAME);
                fragment.shareParams.setShareType(Platform.SHARE_WEBPAGE);
                fragment.shareParams.setUrl(fragment.shareParams.getUrl());
                wechat.setPlatformActionListener(fragment);
                wechat.share(fragment.shareParams);
                break;

            case 2:
                Map<String, String> data3 = new HashMap<>();

                if (fragment.contentType == 1)
                    data3.put("type", "READING");
                else
                    data3.put("type", "LISTENING");

                data3.put("channel", "3");
                EventTracker.onEvent(fragment.getActivity(), "test_learningProg_share", data3);

                // QQ sharing is handed entirely to the fragment's method, with no share type or
                // URL set here.
                fragment.shareToQQ();
                break;

            case 3:
                Map<String, String> data4 = new HashMap<>();

                if (1 == fragment.contentType)
                    data4.put("type", "READING");
                else
                    data4.put("type", "LISTENING");

                data4.put("channel", "4");
                EventTracker.onEvent(fragment.getActivity(), "test_learningProg_share", data4);
                fragment.shareParams.setUrl(fragment.shareParams.getUrl());
                // The Weibo text is built from the current text, a full stop and the URL on a new
                // line, behind a fixed account mention; SSO is switched on before the share call.
                fragment.shareParams.setText("@托福Easy姐 " + fragment.shareParams.getText() + "。\n" + fragment.shareParams.getUrl());
                Platform sina = ShareSDK.getPlatform(fragment.getActivity(), "SinaWeibo");
                sina.SSOSetting(true);
                sina.setPlatformActionListener(fragment);
                sina.share(fragment.shareParams);
                break;

            case 4:
                Map<String, String> data5 = new HashMap<>();

                if (1 == fragment.contentType)
                    data5.put("type", "READING");
                else
                    data5.put("type", "LISTENING");

                data5.put("channel", "5");
                EventTracker.onEvent(fragment.getActivity(), "test_learningProg_share", data5);
                fragment.shareToQZone();

                break;
        }
    }
}
