/*
 * Click handler for one hashtag chip on the tag fragment. Each tap first logs a
 * "social_discover_moreTagChoose" analytics event carrying the chip's tag id. It then opens
 * TagDetailActivity for that tag when the user is logged in, or the login screen otherwise.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;

import java.util.Map;

class TagChipClickListener implements View.OnClickListener {
    final TagFragment fragment;
    final HashTagBean bean;

    TagChipClickListener(TagFragment fragment, HashTagBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // buildParams turns the tag id into the key/value map that EventTracker sends with the
        // event.
        Map<String, String> params = ChooseEventType.SOCIAL_DISCOVER_MORETAGS
                .buildParams(bean.getTag_id());
        EventTracker.onEvent(fragment.getActivity(),
                "social_discover_moreTagChoose", params);
        // The tag detail screen is reached only by logged-in users. Anyone else is sent to the
        // login intent instead, and the tag is not remembered.
        if (UserInfo.getInstance(fragment.getActivity()).isLogin()) {
            Intent intent = new Intent(fragment.getActivity(), TagDetailActivity.class);
            // TagDetailActivity reads "tag_title" and "tag_id" under these exact keys, as
            // TagDetailPostClickListener and TagDetailItemListener also use them.
            intent.putExtra("tag_title", bean.getTag_name());
            intent.putExtra("tag_id", bean.getTag_id());
            fragment.startActivity(intent);
        } else {
            Intent intent = BaseActivity.createLoginIntent(fragment.getActivity());
            fragment.startActivity(intent);
        }

    }
}
