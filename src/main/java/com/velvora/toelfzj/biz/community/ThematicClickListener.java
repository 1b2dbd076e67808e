/*
 * Handles a tap on one topic item in NewsFragment. It logs two tracking events, then opens the
 * topic screen for a logged-in user or sends others to login. The topic bean and its list position
 * are captured when the listener is built.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.Arrays;

class ThematicClickListener implements View.OnClickListener{
    private ZhuanTiBean bean;
    private int position;
    final NewsFragment fragment;

    ThematicClickListener(NewsFragment fragment, ZhuanTiBean bean, int position){
        this.fragment=fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both events are sent before the login check, so they are logged even when the tap ends
        // on the login screen or the no-network toast.
        EventTracker.onEvent(fragment.getActivity(), "social_topic_clickTopic", Arrays.asList("topic_id", "position"),Arrays.asList(bean.getThematic_id(), ""+position));
        EventTracker.onEvent(fragment.getActivity(), "social_topic_topicDetail", Arrays.asList("topic_id", "source"),Arrays.asList(bean.getThematic_id(), "2"));
        //已登录时打开专题页，类型为 3 时打开聊天页
        if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
            Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_thematic_sift);
            // A thematic_type of 3 swaps the intent for the chat layout. The extras are added
            // afterwards, so either screen gets thematic_id and the type as a string; for example,
            // 3 becomes "3".
            if (3 == bean.getThematic_type()) {
                intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_chat);
            }
            intent.putExtra("thematic_id", bean.getThematic_id());
            intent.putExtra("thematic_type", ""+bean.getThematic_type());
            fragment.startActivity(intent);
        } else {
            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                Intent intent = BaseActivity.createLoginIntent(fragment.getActivity());
                fragment.startActivity(intent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.login_nonetwork_tips);
            }
        }
    }
}
